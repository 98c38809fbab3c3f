/*
 * Receives WeChat SDK callbacks after a payment or share. onCreate and onNewIntent pass the
 * launching intent to IWXAPI.handleIntent, which calls back onReq or onResp on this activity.
 * onResp closes the waiting dialog and, for payment results, uses the shared static
 * Constant.PAY_WX_TYPE to choose the toast and the next screen. For other response types it
 * reports a successful advertising share. The activity finishes after every response.
 */
package com.telradex.shangdoor.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.home.logic.HomeLogic;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.worker.activity.WorkerOrderVerifyNewActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.base.SMBMobclickAgent;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付界面
 *
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, OnApiDataCallback {
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;

	private TextView wx_tv_info;

	private Intent intent;

	/**
	 * Starts as "-1" and is overwritten with the SDK error code on each payment response.
	 */
	private String payCode = "-1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_result);

		wx_tv_info = (TextView) findViewById(R.id.wx_tv_info);

		api = WXAPIFactory.createWXAPI(this, Constant.APP_ID);
		// Dispatches the intent's SDK payload to onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent before it is handled again.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		// Fired before any branching, so the dialog closes whatever the result type or code.
		MsgCenter.fireNull("dissMissDialog");
		
		System.out.println("resp.getType()------>" + resp.getType());
		// 微信支付
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Only "0", "-1" and "-2" are handled; any other code produces no toast or navigation
			// and the activity simply finishes.
			payCode = String.valueOf(resp.errCode);
			switch (Constant.PAY_WX_TYPE) {
			// A success records statistics and refreshes unfinished orders, a failure only
			// refreshes, and a cancel returns home with refresh flag 0.
			case 0:// 付款
				if ("0".equals(payCode)) {
					Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
					payEntryWay();
					gotoOrderMsg(true);
				}
				else if ("-1".equals(payCode)) {
					Toast.makeText(this, "支付失败      -1", Toast.LENGTH_SHORT).show();
					gotoOrderMsg(false);
				}
				else if ("-2".equals(payCode)) {
					Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
					goRefresh(0);
				}
				break;

			case 1:// 充值

				if ("0".equals(payCode)) {
					Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show();
				}
				else if ("-1".equals(payCode)) {
					Toast.makeText(this, "充值失败      -1", Toast.LENGTH_SHORT).show();
				}
				else if ("-2".equals(payCode)) {
					Toast.makeText(this, "取消充值", Toast.LENGTH_SHORT).show();
				}
				break;
			// A success returns home with refresh flag 1.
			case 2:// 购卡
				if ("0".equals(payCode)) {
					Toast.makeText(this, "购卡成功", Toast.LENGTH_SHORT).show();
					payEntryWay();
					goRefresh(1);
				}
				else if ("-1".equals(payCode)) {
					Toast.makeText(this, "购卡失败      -1", Toast.LENGTH_SHORT).show();
				}
				else if ("-2".equals(payCode)) {
					Toast.makeText(this, "取消购卡", Toast.LENGTH_SHORT).show();
				}
				break;

			// A success opens the order verification screen with refreshData 0 instead of
			// returning home.
			case 4:// 购卡
				if ("0".equals(payCode)) {
					Toast.makeText(this, "购卡成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(WXPayEntryActivity.this, WorkerOrderVerifyNewActivity.class);
					intent.putExtra("refreshData", 0);
					startActivity(intent);
				}
				else if ("-1".equals(payCode)) {
					Toast.makeText(this, "购卡失败      -1", Toast.LENGTH_SHORT).show();
				}
				else if ("-2".equals(payCode)) {
					Toast.makeText(this, "取消购卡", Toast.LENGTH_SHORT).show();
				}
				break;
			// Other PAY_WX_TYPE values get no feedback.
			default:
				break;
			}
		}
		// 微信分享
		else {
			// Only ERR_OK is reported; cancels and other errors do nothing.
			if (resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
				if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
					// The ad id is reported only when the shared advertising object is present.
					if (!StringUtil.isEmptyObject(Constant.advertisingExtend)) {
						HomeLogic.getInstance().wxShareSuccess(Constant.advertisingExtend.getAdId(), this);
					}
				}
			}
		}

		// Runs on every path, including unhandled codes, so this entry screen never stays open.
		finish();
	}

	/**
	 * 统计支付成功方式跟类型
	 */
	private void payEntryWay() {
		// Records the stored payment entry point with WeChat as the pay type.
		SMBMobclickAgent.payEntryWay(Constant.payEntryWay, SMBMobConfig.PayType.PAY_WX);
	}

	/**
	 * 回到首页并传递刷新标志
	 */
	private void goRefresh(int whetherFrush) {
		Intent intent = new Intent();
		intent.setClass(WXPayEntryActivity.this, HomeActivity.class);
		// CLEAR_TOP drops any activities above an existing HomeActivity, so the user lands back on
		// the home screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("refresh", whetherFrush);
		startActivity(intent);
	}

	@Override
	public void onResponse(Request request) {
	}

	/**
	 * 刷新未完成订单
	 */
	private void gotoOrderMsg(boolean isSuccess) {
		// Delegates to Order_Logic to refresh the unfinished-order list, passing this activity as
		// context.
		Order_Logic.getInstance().go_refresh_unfinishOrder(this, true);
	}

	/**
	 * 微信分享回调函数
	 */

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// The package's launch intent brings this app's main screen to the front.
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Only a WXAppExtendObject payload carries extInfo, so any other media type shows nothing.
		if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
