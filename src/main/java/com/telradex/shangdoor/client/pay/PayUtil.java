package com.telradex.shangdoor.client.pay;

import android.os.Handler;

import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.pay.alipay.AliPayAgent;
import com.telradex.shangdoor.client.pay.baidu.BaiduPayAgent;
import com.telradex.shangdoor.client.pay.wx.WXPayAgent;

/**
 * 
 *支付工具类
 */
public class PayUtil {
	
	/**
	 * 
	 * @param aty
	 * @param dingDan  订单号
	 * @param money 支付金额
	 * @param url  http请求地址
	 * @param title  支付订单标题
	 * @param mHandler  支付结果回调结果Handler
	 * 请求支付宝支付
	 */
	public static void payForZFB(BaseActivity aty, String dingDan, String money, 
					String url, String title, Handler mHandler) {
		// The title is passed twice, so it also fills the des field.
		PayBaseAgent agent = new AliPayAgent(aty, dingDan, 
				money, url, title, title, mHandler);
		agent.pay();
	}
	/**
	 * Same as the other overload, but fw, zs and lj are also passed to AliPayAgent.
	 */
	public static void payForZFB(BaseActivity aty, String fw, String zs, String lj,String dingDan, String money, 
			String url, String title, Handler mHandler) {
PayBaseAgent agent = new AliPayAgent(aty, dingDan, 
		money, url, title, title,fw,zs,lj, mHandler);
agent.pay();
}
	/**
	 * 
	 * @param aty
	 * @param dingDan  订单号
	 * @param money 支付金额
	 * @param url  http请求地址
	 * @param title  支付订单标题
	 * 请求微信支付
	 */
	public static void payForWX(BaseActivity aty, String dingDan, String money, 
			String url, String title) {
		// As with Alipay, the title is also used as the description.
		PayBaseAgent agent = new WXPayAgent(aty, dingDan, 
				money, url, title, title);
		agent.pay();
	}
	/**
	 * 
	 * @param aty
	 * @param url
	 * 请求微信支付
	 */
	public static void payForWX(BaseActivity aty, String url) {
		// Only the URL is given, so the agent is built through the short PayBaseAgent constructor.
		PayBaseAgent agent = new WXPayAgent(aty, url);
		agent.pay();
	}
	/**
	 *  请求百度支付
	 * @param aty
	 * @param dingDan  订单号
	 * @param money 支付金额
	 * @param coins
	 */
	public static void payForBaidu(BaseActivity aty, String dingDan, String money, 
			long coins) {
		// coins is passed to the agent as well as the amount, and neither a URL nor a title is
		// passed.
		PayBaseAgent agent = new BaiduPayAgent(aty, dingDan, 
				money, coins);
		agent.pay();
	}
}
