/*
 * Builds the legacy Alipay order string from the order number, title, description and amount held
 * by PayAgent, with the partner and seller taken from Keys and the notify address set by
 * pay(String). It then hands the string, the private key and the handler to the client package's
 * signAndPay.
 */
package com.telradex.shangdoor.pay;

import android.os.Handler;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.pay.alipay.Keys;

/**
 * 旧版支付宝支付: 组装订单信息, 签名与支付同新版 client.pay.alipay.AliPayAgent, 结果字符串以 what=998 发给 handler
 */
public class AliPayAgent extends PayAgent {
	private Handler handler;
	/** 支付宝异步通知地址 */
	private String url = "";

	public AliPayAgent(BaseActivity activity, String dingDan, String money, String title, String des, Handler handler) {
		super(activity, dingDan, money, title, des);
		this.handler = handler;
	}

	/** 以 url 为通知地址支付 */
	public void pay(String url) {
		this.url = url;
		// pay() reads url, so it must be set first. Calling pay() directly sends an empty
		// notify_url.
		pay();
	}

	@Override
	public void pay() {
		// Each field is written as key="value", and the fields are joined with & in the order
		// shown.
		String info = "partner=\"" + Keys.DEFAULT_PARTNER + "\"&seller_id=\"" + Keys.DEFAULT_SELLER
				+ "\"&out_trade_no=\"" + dingDan + "\"&subject=\"" + title + "\"&body=\"" + des
				+ "\"&total_fee=\"" + money + "\"&notify_url=\"" + url
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		com.telradex.shangdoor.client.pay.alipay.AliPayAgent.signAndPay(activity, info, Keys.PRIVATE, handler);
	}
}
