/*
 * Turns JPush broadcasts into app navigation. onReceive branches on the intent action, and
 * registration ids and custom messages are only logged. When a notification of type UN_PJ_CODE
 * arrives, a PJDialog pops up over the newest entry of MyApp's unDestroyActivityList. When a
 * notification is opened, onReceive reads the type and url from its extra JSON. If the app is in
 * the foreground, runningForegroud starts the matching screen; otherwise it opens the update url,
 * or it records type and url in Constant.PUSH_TYPE and PUSH_URL before launching the app. isLogin
 * gates several types and sends a logged-out user to LoginActivity instead.
 */
package com.telradex.shangdoor.client.receiver;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.home.activity.HomeAdActivity;
import com.telradex.shangdoor.client.action.home.model.AdvertBean;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.personal.activity.InvitationActivity;
import com.telradex.shangdoor.client.action.personal.activity.PersonalCouponListActivity;
import com.telradex.shangdoor.client.action.personal.activity.PersonalRemainActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.MyApp;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	/**
	 * Values of the push JSON "type" field for opened notifications; UPDATEAPK and BANNER also use
	 * the JSON "url".
	 */
	public static final int UPDATEAPK = 1;// 更新
	public static final int PAY = 2; // 充值页面
	public static final int PROJCTTJ = 3; // 首页
	public static final int WORKERLIST = 4; // 附近的师傅
	public static final int INVITATION = 5; // 邀请有礼
	public static final int COUPON = 6; // 我的优惠券
	public static final int BANNER = 7; // 跳转广告页

	/**
	 * Order-related types; UN_PJ_CODE is also acted on when the notification merely arrives, not
	 * only when it is opened.
	 */
	public static final int UN_PJ_CODE = 31; // 服务未评价
	public static final int UN_GO_ARRIVED = 32; // 到点抢单

	/**
	 * Holds the rating dialog last created by goPJ; every qualifying notification replaces it with
	 * a new one.
	 */
	private PJDialog payDialog;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 接收Registration Id : "
							+ bundle.get(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "接收到推送下来的自定义消息");
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");

			// The EXTRA_EXTRA string is the JSON payload; without it there is nothing to act on,
			// so the notification is ignored.
			String pushContent = bundle
					.getString(JPushInterface.EXTRA_EXTRA);
			if (StringUtil.isEmpty(pushContent)) {
				return;
			}

			try {
				JSONObject jsObject = new JSONObject(pushContent);
				// Stays -1 when the key is absent, and 0 is given as parseInt's fallback; neither
				// -1 nor 0 matches a known type, so both end as no-ops.
				int type = -1;
				if (jsObject.has("type")) {
					type = StringUtil.parseInt(jsObject.getString("type"), 0);
				}
				if (type == UN_PJ_CODE) {// 未评价，弹出评价提示框
					if (jsObject.has("orderid")) {
						String orderId = jsObject.getString("orderid");
						if (!StringUtil.isEmpty(orderId)) {
							// The dialog appears only while the app is in the foreground and
							// logged in, over the most recently added activity in
							// unDestroyActivityList; an empty list means nothing happens.
							if (ApkUtil.isRunningForeground(context)) {// 前台显示
								if (SMBConfig.isLogin()
										&& MyApp.getMyApp().unDestroyActivityList
												.size() > 0) {
									Activity activity = MyApp.getMyApp().unDestroyActivityList
											.get(MyApp.getMyApp().unDestroyActivityList.size() - 1);
									goPJ(activity, orderId);
								}
							}
						}
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

			String jsContent = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (StringUtil.isEmpty(jsContent)) {
				return;
			}
			System.out.println("jsContent---------->" + jsContent);

			try {
				JSONObject jsObject = new JSONObject(jsContent);
				int type = -1;
				if (jsObject.has("type")) {
					type = StringUtil.parseInt(jsObject.getString("type"), 0);
				}
				// Stays empty when the key is absent; pushUpdate and pushAd still receive it as
				// is.
				String url = "";
				if (jsObject.has("url")) {
					url = jsObject.getString("url");
				}
				// In the foreground the target screen starts directly; in the background only an
				// update link opens directly, and other types are recorded before the app is
				// launched.
				if (ApkUtil.isRunningForeground(context)) {// 前台显示
					runningForegroud(type, context, url);
				} else {// 系统通知栏
					if (type == UPDATEAPK) {
						pushUpdate(context, url);
					} else {
						// Shared static fields set before the launch intent fires; this receiver
						// does not read them back itself.
						Constant.PUSH_TYPE = type;
						Constant.PUSH_URL = url;
						backgroud(context);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 界面显示设置
	 * @param pushType
	 * @param context
	 * @param url
	 */
	public void runningForegroud(int pushType, Context context, String url) {
		// Maps each push type to a screen. PAY, INVITATION, COUPON, UN_PJ_CODE and UN_GO_ARRIVED
		// first pass isLogin, which redirects to LoginActivity and skips the target when logged
		// out. Unknown types, including -1 and 0, do nothing.
		System.out.println("程序已启动---->");
		switch (pushType) {
		case UPDATEAPK:// 更新
			pushUpdate(context, url);
			break;
		case PAY:// 充值
			if (isLogin(context, pushType)) {
				pushPay(context);
			}
			break;
		// PROJCTTJ and WORKERLIST both open HomeActivity and differ only in the refresh extra, 5
		// or 6.
		case PROJCTTJ:
			pushHome(context);
			break;
		case WORKERLIST:// 附近的师傅
			pushWorkerList(context);
			break;
		case INVITATION:// 邀请有礼
			if (isLogin(context, pushType)) {
				pushInvitation(context);
			}
			break;
		case COUPON:// 优惠券
			if (isLogin(context, pushType)) {
				pushCoupon(context);
			}
			break;
		case BANNER:// 广告
			pushAd(context, url);
			break;
		case UN_PJ_CODE:// 提醒评价
			if (isLogin(context, pushType)) {
				// Besides the login flag, a user bean with a non-empty id is required before
				// Order_Logic refreshes the finished orders.
				if (SMBConfig.isLogin()
						&& !StringUtil.isEmptyObject(SMBConfig.getUserBean())
						&& !StringUtil.isEmpty(SMBConfig.getUserBean().getId())) {
					Order_Logic.getInstance().go_refresh_finishOrder_push(
							context);
				}
			}
			break;
		case UN_GO_ARRIVED:// 到点抢单
			if (isLogin(context, pushType)) {
				// Same user checks as UN_PJ_CODE, but the unfinished-order refresh is called, with
				// true passed through unchanged.
				if (SMBConfig.isLogin()
						&& !StringUtil.isEmptyObject(SMBConfig.getUserBean())
						&& !StringUtil.isEmpty(SMBConfig.getUserBean().getId())) {
					Order_Logic.getInstance()
							.go_refresh_unfinishOrder_push(context, true);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the package's launch intent, which brings the app up from the notification tray.
	 */
	private void backgroud(Context context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PackageManager packageManager = context.getPackageManager();
		intent = packageManager.getLaunchIntentForPackage(context
				.getPackageName());
		context.startActivity(intent);
	}

	/**
	 * 登陆判断及跳转
	 * @param context
	 * @param pushType
	 * @return
	 */
	private boolean isLogin(Context context, int pushType) {
		// When logged out, LoginActivity receives isPush=true and the pushType, and false tells
		// the caller to skip the target screen.
		if (!SMBConfig.isLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("isPush", true);
			intent.putExtra("pushType", pushType);
			context.startActivity(intent);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 更新
	 * 
	 * @param context
	 * @param url
	 */
	private void pushUpdate(Context context, String url) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Hands the url to whatever activity can VIEW it; if no handler exists, the failure is
		// only logged and the receiver carries on.
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "no activity to view update url", e);
		}
	}

	/**
	 * 首页
	 * 
	 * @param context
	 */
	private void pushHome(Context context) {

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, HomeActivity.class);
		intent.putExtra("refresh", 5);
		context.startActivity(intent);
	}

	/**
	 * 附近的工人
	 * 
	 * @param context
	 */
	private void pushWorkerList(Context context) {

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, HomeActivity.class);
		intent.putExtra("refresh", 6);
		context.startActivity(intent);
	}

	/**
	 * 充值
	 * 
	 * @param context
	 */
	private void pushPay(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, PersonalRemainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * 邀请有礼
	 * 
	 * @param context
	 */
	private void pushInvitation(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, InvitationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * 优惠券
	 * 
	 * @param context
	 */
	private void pushCoupon(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, PersonalCouponListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * 广告
	 * 
	 * @param context
	 * @param url
	 */
	private void pushAd(Context context, String url) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// HomeAdActivity is given a new AdvertBean that carries only the url, plus isShow=false.
		AdvertBean bean = new AdvertBean();
		bean.setUrl(url);
		intent.putExtra("advertBean", bean);
		intent.putExtra("isShow", false);
		intent.setClass(context, HomeAdActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 弹出评价提示框
	 * @param activity
	 * @param orderId
	 */
	private void goPJ(Activity activity, String orderId) {
		// Null means there is no activity to attach to. The PJDialog constructor loads the order
		// itself and shows the dialog once the data arrives.
		if (activity == null) {
			return;
		}
		payDialog = new PJDialog(activity, R.style.ChanelDialog, orderId);
	}

}
