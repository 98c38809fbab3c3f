/*
 * Builds an Alipay order string from the PayBaseAgent fields plus partner, seller and private key,
 * signs it with SHA1withRSA, and runs the blocking PayTask on a new thread. The raw result string
 * reaches the caller's Handler as message what 998, on that Handler's own thread, where Result can
 * parse it. signAndPay is static, so it also works with an order string built elsewhere.
 */
package com.telradex.shangdoor.client.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.pay.PayBaseAgent;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付: 组装并签名订单信息, 在子线程调用支付宝, 结果以 what=998 发给 handler
 */
public class AliPayAgent extends PayBaseAgent {
	private String partner;
	private String seller;
	private String privateKey;
	private Handler handler;

	public AliPayAgent(BaseActivity aty, String dingDan, String money, String url, String title, String des, Handler handler) {
		this(aty, dingDan, money, url, title, des, "", "", "", handler);
	}

	/**
	 * @param fw 商户id(partner)
	 * @param zs 收款账号(seller)
	 * @param lj 商户私钥
	 */
	public AliPayAgent(BaseActivity aty, String dingDan, String money, String url, String title, String des,
			String fw, String zs, String lj, Handler handler) {
		super(aty, dingDan, money, url, title, des);
		this.partner = fw;
		this.seller = zs;
		this.privateKey = lj;
		this.handler = handler;
	}

	/** 订单信息 */
	private String getOrderInfo() {
		// Maps dingDan to out_trade_no, title to subject, des to body, money to total_fee and url
		// to notify_url. Each value is placed inside quotes as given, and this exact text is what
		// gets signed.
		return "partner=\"" + partner + "\"&seller_id=\"" + seller + "\"&out_trade_no=\"" + dingDan
				+ "\"&subject=\"" + title + "\"&body=\"" + des + "\"&total_fee=\"" + money
				+ "\"&notify_url=\"" + url + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
	}

	/** RSA 签名, 私钥不可用时为空 */
	private static String sign(String content, String privateKey) {
		try {
			// Expects Base64 PKCS#8 key bytes; every exception, whether bad Base64, a wrong key or
			// a missing algorithm, ends in the catch below. The signature is Base64-encoded
			// without line breaks and then URL-encoded as UTF-8, so '+', '/' and '=' survive
			// inside the quoted sign value.
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(spec));
			signature.update(content.getBytes("UTF-8"));
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void pay() {
		signAndPay(activity, getOrderInfo(), privateKey, handler);
	}

	/** 签名订单信息, 在子线程调用支付宝, 结果字符串以 what=998 发给 handler (旧版 pay.AliPayAgent 也用) */
	public static void signAndPay(final Activity activity, String orderInfo, String privateKey, final Handler handler) {
		// sign and sign_type are appended after the signed text, so they are not part of what was
		// signed.
		final String payInfo = orderInfo + "&sign=\"" + sign(orderInfo, privateKey) + "\"&sign_type=\"RSA\"";
		// PayTask.pay blocks while the Alipay flow runs, so it must stay off the main thread; each
		// call starts its own Thread.
		new Thread() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(payInfo, true);
				// obtainMessage puts the result string in msg.obj, and the Handler's Looper
				// decides which thread reads it.
				handler.sendMessage(handler.obtainMessage(998, result));
			}
		}.start();
	}
}
