/*
 * Bridge object whose annotated methods script in a web page can call to open native screens from
 * a web view. Each method builds an Intent against the activity given at construction. The
 * invitation, balance and share actions first check login; when the user is signed out they open
 * the login screen instead and drop the request. goWorkerList instead closes the hosting activity
 * with a result code.
 */
package com.telradex.shangdoor.client.action.home.logic;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.personal.activity.InvitationActivity;
import com.telradex.shangdoor.client.action.personal.activity.PersonalRemainActivity;
import com.telradex.shangdoor.client.action.projects.activity.Project_Detail_NewActivity;
import com.telradex.shangdoor.client.action.worker.activity.WorkerDetailNewActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.MyApp;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.util.SmbWXUtil;

public class JavaScriptinterface {
	/**
	 * Every navigation starts from this activity, and goWorkerList finishes it.
	 */
	private Activity baseActivity;

	public JavaScriptinterface(Activity activity) {
		baseActivity = activity;
	}

	/**
	 * 项目列表
	 */
	@JavascriptInterface
	public void goProjectList(int index) {
		Order_Logic.getInstance().jumpToProject(baseActivity);
	}

	/**
	 * 项目详情
	 */
	@JavascriptInterface
	public void goProjectDetail(String projectId) {
		Intent intent = new Intent();
		intent.setClass(baseActivity, Project_Detail_NewActivity.class);
		intent.putExtra("project_entry_way",
				SMBMobConfig.ProjectType.HOME_SORT_PROJECT);
		intent.putExtra("projectId", projectId);
		baseActivity.startActivity(intent);
	}

	/**
	 * 关闭页面并返回结果 101（工人列表）
	 */
	@JavascriptInterface
	public void goWorkerList() {
		// The result code is set before finish so it is delivered to the activity that started
		// this one; the zero transitions suppress the closing animation.
		baseActivity.setResult(Constant.HOME_AD_WORKER_LIST);
		baseActivity.finish();
		baseActivity.overridePendingTransition(0, 0);
	}

	/**
	 * 工人详情
	 */
	@JavascriptInterface
	public void goWorkerDetail(String workerId) {
		CurrentCity mCurrentCity = SMBConfig.getInstance().getCurrentCity();
		// Without a current city there is no location to send, so the call does nothing.
		if (mCurrentCity == null) {
			return;
		} else {
			String latitude = mCurrentCity.getLatitude();
			String longitude = mCurrentCity.getLongitude();
			Intent intent = new Intent();
			intent.setClass(baseActivity, WorkerDetailNewActivity.class);
			intent.putExtra("workerId", workerId);
            // The coordinates are passed as the strings CurrentCity holds, not as parsed numbers.
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
			baseActivity.startActivity(intent);
		}
	}

	/**
	 * 邀请有礼
	 */
	@JavascriptInterface
	public void goInvitation() {
		if (isLogin()) {
			Intent intent = new Intent();
			intent.setClass(baseActivity, InvitationActivity.class);
			baseActivity.startActivity(intent);
		}
	}

	/**
	 * 余额
	 */
	@JavascriptInterface
	public void goPay() {
		if (isLogin()) {
			Intent intent = new Intent();
			intent.setClass(baseActivity, PersonalRemainActivity.class);
			baseActivity.startActivity(intent);
		}
	}

	/**
	 * 微信分享
	 */
	@JavascriptInterface
	public void shareWX(String title, String description, String url,
			String imgUrl) {
		if (isLogin()) {
			if (SmbWXUtil.isSupportWX(MyApp.getAppContext())) {
				// The share is not done here; the four strings are sent as an ad_share event
				// through MsgCenter.
				MsgCenter.fireNull("ad_share", title, description, url, imgUrl);
			} else {
				// Shown when isSupportWX reports no WeChat support.
				Toast.makeText(MyApp.getAppContext(), "请安装微信", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 登录验证
	 */
	private boolean isLogin() {
		// Has a side effect: when the user is signed out it opens LoginActivity and returns false,
		// so the calling action is dropped rather than resumed after login.
		if (!SMBConfig.isLogin()) {
			Intent intent = new Intent(baseActivity, LoginActivity.class);
			baseActivity.startActivity(intent);
			return false;
		}
		return true;
	}

}
