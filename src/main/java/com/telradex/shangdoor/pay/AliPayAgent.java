package com.telradex.shangdoor.pay;

import android.os.Handler;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.pay.alipay.Keys;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 旧版支付宝支付: 组装并签名订单信息, 在子线程调用支付宝, 结果字符串以 what=998 发给 handler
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
		pay();
	}

	@Override
	public void pay() {
		String info = "partner=\"" + Keys.DEFAULT_PARTNER + "\"&seller_id=\"" + Keys.DEFAULT_SELLER
				+ "\"&out_trade_no=\"" + dingDan + "\"&subject=\"" + title + "\"&body=\"" + des
				+ "\"&total_fee=\"" + money + "\"&notify_url=\"" + url
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		final String payInfo = info + "&sign=\"" + sign(info) + "\"&sign_type=\"RSA\"";
		new Thread() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(payInfo, true);
				handler.sendMessage(handler.obtainMessage(998, result));
			}
		}.start();
	}

	/** RSA 签名, 私钥不可用时为空 */
	private String sign(String content) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(Keys.PRIVATE, Base64.DEFAULT));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(spec));
			signature.update(content.getBytes("UTF-8"));
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
