/*
 * Wraps two WeChat SDK steps. isSupportWxPay asks ApkUtil whether the installed WeChat can pay,
 * and pay() creates an API object for Constant.APP_ID and registers that id with WeChat.
 */
package com.telradex.shangdoor.pay;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 旧版微信支付: 调用方取得预支付参数后自己发 PayReq; 这里判断微信能否支付, 并向微信注册本应用
 */
public class WXPayAgent extends PayAgent {

	public WXPayAgent(BaseActivity activity, String dingDan, String money, String title, String des) {
		super(activity, dingDan, money, title, des);
	}

	/** 已安装支持支付的微信 */
	public boolean isSupportWxPay() {
		return ApkUtil.isSupportWX(activity);
	}

	@Override
	public void pay() {
		// A new API object is created on each call.
		WXAPIFactory.createWXAPI(activity, Constant.APP_ID).registerApp(Constant.APP_ID);
	}
}
