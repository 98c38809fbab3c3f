/*
 * Starts a Baidu Wallet payment with an order string built from inherited fields and coins. When
 * the SDK reports a result, it hides the loading dialog and shows a toast: success when stateCode
 * is 0, failure otherwise.
 */
package com.telradex.shangdoor.client.pay.baidu;

import android.widget.Toast;

import com.baidu.android.pay.PayCallBack;
import com.baidu.paysdk.api.BaiduPay;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.pay.PayBaseAgent;

import java.util.HashMap;

/**
 * 百度钱包支付
 */
public class BaiduPayAgent extends PayBaseAgent {
	private long coins;

	public BaiduPayAgent(BaseActivity aty, String dingDan, String money, long coins) {
		super(aty, dingDan, money, null, null, null);
		this.coins = coins;
	}

	@Override
	public void pay() {
		// 调用方传入: dingDan 为下单地址, money 为订单id, coins 为下单时间
		String orderInfo = "service_code=1&order_no=" + money + "&order_create_time=" + coins + "&return_url=" + dingDan;
		BaiduPay.getInstance().doPay(activity, orderInfo, new PayCallBack() {
			@Override
			public void onPayResult(int stateCode, String payDesc) {
				activity.dismissLoadingDialog();
				// Every nonzero stateCode gets the same failure text, and payDesc is never shown.
				Toast.makeText(activity, stateCode == 0 ? "支付成功" : "支付失败请重新支付", Toast.LENGTH_SHORT).show();
			}

			@Override
			public boolean isHideLoadingDialog() {
				return true;
			}
		}, new HashMap<String, String>());
	}
}
