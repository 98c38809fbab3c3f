/*
 * Base for old screens. onCreate drops the title bar, registers the activity with MyApp, sets the
 * subclass layout, and wires the title back button and an "exit" broadcast receiver, then hands
 * over to OnActCreate. Requests made with execApi call back into onResponse, which closes the
 * loading dialog and routes to onResponsed or onResponsedError by the request's success flag.
 * onDestroy undoes the receiver, the dialog and the registration.
 */
package com.telradex.shangdoor.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.telradex.shangdoor.client.base.MyApp;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.OnApiDataReceivedCallback;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 旧版界面基类: 布局与点击, 旧版接口请求 (成功回调 onResponsed, 失败回调 onResponsedError),
 * 提示与加载框; 收到 "exit" 广播时关闭
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener, OnApiDataReceivedCallback {
	public String TAG = getClass().getSimpleName();
	private LoadingDialog progressDialog;

	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, since Android rejects window features once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApp.getMyApp().unDestroyActivityList.add(this);
		// A layout of 0 means the subclass sets its own content, so no view is set here.
		if (getLayout() != 0) {
			setContentView(getLayout());
		}
		setViewClick(R.id.ll_title_left_view);
		IntentFilter filter = new IntentFilter("exit");
		// From API 33 the not-exported flag limits the receiver to broadcasts sent from inside
		// this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(exitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(exitReceiver, filter);
		}
		// Called last so subclasses find the layout, the title click and the receiver already in
		// place.
		OnActCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(exitReceiver);
		disMissDialog();
		MyApp.getMyApp().unDestroyActivityList.remove(this);
		super.onDestroy();
	}

	public abstract int getLayout();

	public abstract void OnActCreate(Bundle savedInstanceState);

	public abstract void OnViewClick(View v);

	public abstract void onResponsed(Request req);

	/** 请求失败: 默认提示服务器的错误信息 */
	public void onResponsedError(Request req) {
		req.showErrorMsg();
	}

	@Override
	public void onResponse(Request req) {
		// The dialog is closed before either callback, so callbacks may open a new one.
		disMissDialog();
		if (req.isSuccess()) {
			onResponsed(req);
		} else {
			onResponsedError(req);
		}
	}

	public void execApi(ApiType api, RequestParams params) {
		Request req = new Request();
		req.setApi(api);
		req.setParams(params);
		req.executeNetworkApi(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_title_left_view) { // 返回
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		// This runs for the back view too, after finish has been requested.
		OnViewClick(v);
	}

	public View setViewClick(int id) {
		View view = findViewById(id);
		if (view != null) {
			view.setOnClickListener(this);
		}
		return view;
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void setTitle(String title) {
		TextView tv = (TextView) findViewById(R.id.title_name_text);
		if (tv != null) {
			tv.setText(title);
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		showProgressDialog("");
	}

	public void showProgressDialog(String msg) {
		// Only one loading dialog exists at a time; a finishing activity still gets the dialog
		// object, but it is never shown.
		disMissDialog();
		progressDialog = new LoadingDialog(this, msg, R.anim.loading);
		progressDialog.setCanceledOnTouchOutside(false);
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void disMissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.stopAnim();
			progressDialog.dismiss();
		}
		// Cleared even when the dialog was not showing.
		progressDialog = null;
	}

	public boolean isMobileNum(String phone) {
		return StringUtil.isMobileNum(phone);
	}

	/** 含有汉字 */
	public boolean isChinese(String str) {
		return StringUtil.isChinese(str);
	}

	/** 旧版与当前版本共用一个登录用户 */
	public boolean checkLogin() {
		return CTHApp.getIUserVo() != null;
	}

	/** 今天的时刻 "HH:mm" 已经过去 */
	public boolean befroNow(String time) {
		// Zero-padded "HH:mm" strings sort like times, so plain string comparison works: "09:30"
		// is before "10:05". A null time counts as not passed.
		return time != null && time.compareTo(new SimpleDateFormat("HH:mm").format(new Date())) < 0;
	}
}
