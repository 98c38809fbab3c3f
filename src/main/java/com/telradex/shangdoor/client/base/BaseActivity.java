/*
 * Base activity that sets up the status bar, loads the subclass layout, hooks up the title-bar
 * buttons and routes API results. onCreate runs in a fixed order: window feature, status bar
 * colour, registration in MyApp's unDestroyActivityList, layout, context, title clicks, and last
 * the subclass's OnActCreate; onDestroy removes the activity from that list. execApi sends
 * requests with this activity as the callback, and onResponse closes the loading dialog and then
 * calls onResponsed or onResonsedError. Helpers show, hide or fill the title-bar views, keep one
 * LoadingDialog at a time and hide the soft keyboard.
 */
package com.telradex.shangdoor.client.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.http.RequestFactory;
import com.telradex.shangdoor.client.http.RequestParams;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.SystemBarTintManager;
import com.telradex.shangdoor.client.view.LoadingDialog;
import com.telradex.shangdoor.client.view.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, OnApiDataCallback{
	protected Context mContext;
	private LoadingDialog progressDialog;
	public SystemBarTintManager tintManager;
	public boolean hasFragment=false;
;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature inside setFullScreen must run before any content is set, or the
		// platform throws, so it comes ahead of setContentView.
		setFullScreen(false);
		setStatusResourceColor(R.color.common_green);//默认一个状态栏的颜色
		MyApp.getMyApp().unDestroyActivityList.add(this);
		// A subclass returning 0 gets no layout here; the title-bar lookups below then find
		// nothing and are skipped.
		if(getLayout() != 0){
			setContentView(getLayout());
		}

		mContext = this;

		// These must follow setContentView because they look the views up; OnActCreate runs last
		// so subclasses see mContext and the title listeners already in place.
		setViewClick(R.id.lay_title_left);
		setViewClick(R.id.lay_title_right);
		OnActCreate(savedInstanceState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reapplies the default colour after state is restored.
		setStatusResourceColor(R.color.common_green);
	}
	public void setStatusResourceColor(int id){
		// Above KITKAT_WATCH (API 21 and up) the window colours the status bar itself; on API 19
		// and 20 a translucent bar with a tint view is used; older versions are left unchanged.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ){
			setLevelTranslucentStatus(getResources().getColor(id));
		}else {
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				setTranslucentStatus(true);
				tintManager = new SystemBarTintManager(this);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setNavigationBarTintEnabled(true);
				tintManager.setTintResource(id);
			}
		}
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent status bit and leaves the other window flags
			// untouched.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * @param color
	 */
	protected void setLevelTranslucentStatus( int color) {
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			Window window = this.getWindow();
			// The translucent flags must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added
			// for setStatusBarColor to take effect; the layout flags let content extend under the
			// status bar.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}
	protected void transparentStatus(){
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ){
			setLevelTranslucentStatus(getResources().getColor(R.color.transparent));
		}else {
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
				// A tint manager already created by setStatusResourceColor is reused rather than
				// built again.
				if(tintManager!=null){
					tintManager.setTintResource(R.color.transparent);
				}else {
					tintManager = new SystemBarTintManager(this);
					tintManager.setStatusBarTintEnabled(true);
					tintManager.setNavigationBarTintEnabled(true);
					tintManager.setTintResource(R.color.transparent);
				}
			}
		}
	}
	public Context getmContext() {
		return mContext;
	}
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}


	/**
	 * 请求一个api
	 *
	 * @param infoNamePairs
	 *            参数结构
	 */
	public void execApi(ApiType apiType, RequestParams infoNamePairs) {
		// This activity is passed as the callback, so results come back through onResponse.
		RequestFactory.execApi(apiType, infoNamePairs, this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		isHasFragment();
		JPushInterface.onPause(getApplicationContext());
	}
	@Override
	protected
	void onResume(){
		super.onResume();
		isHasFragment();
		JPushInterface.onResume(getApplicationContext());
	}
	@Override
	protected void onDestroy() {
		// Pairs with the add in onCreate; the image loader's memory cache is also emptied each
		// time an activity is destroyed.
		ImageLoader.getInstance().clearMemoryCache();
		MyApp.getMyApp().unDestroyActivityList.remove(this);
		super.onDestroy();
	}
	@Override
	public void onResponse(Request req) {
		// The dialog is closed first in every case. A null request shows a generic toast; a failed
		// request shows it only when it carries no data, and onResonsedError still runs for every
		// failure.
		dismissLoadingDialog();
		if (req == null) {
			if (mContext != null) {
				Toast.makeText(BaseActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (req.isSuccess()) {
				onResponsed(req);
			} else {
				if(req.getData() == null ){
					if (mContext != null) {
						Toast.makeText(BaseActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
					}
				}
				// 请求失败
				onResonsedError(req);

			}
		}
	}
	protected abstract void onResponsed(Request requests);
	/**
	 * Empty by default; subclasses override it to react to failed requests.
	 */
	protected void onResonsedError(Request requests) {

	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.lay_title_left: // 返回
			// The back button finishes the activity, and OnViewClick below is still called for it,
			// as for every other click.
			finish();
			break;

		default:
			break;
		}
		OnViewClick(v);
	}
	protected abstract int getLayout();
	protected abstract void OnViewClick(View v);

	protected abstract void OnActCreate(Bundle savedInstanceState);
	/**
	 * Views that are not found are skipped, so ids absent from a layout are harmless.
	 */
	protected void setViewClick(int id, View.OnClickListener listen) {
		View view = this.findViewById(id);
		if (view != null) {
			view.setOnClickListener(listen);
		}
	}
	protected void setViewClick(int id) {
		setViewClick(id, this);
	}
	// 跳转Activity
	@SuppressWarnings("rawtypes")
	public void startActivity(Class<? extends BaseActivity> cls) {
		// Starts the given activity with an explicit intent and no extras.
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	protected void setTitle(String tittle) {
		// Each title helper assumes the layout contains the matching view; if it does not,
		// findViewById returns null and the call throws.
		MyTextView tv_tittle = (MyTextView) findViewById(R.id.tv_title);
		tv_tittle.setText(tittle);
	}
	protected void setLeftTextView(String text) {
		MyTextView mytextView = (MyTextView) findViewById(R.id.tv_title_left);
		mytextView.setText(text);
	}
	protected void setRightTextView(String text) {
		MyTextView mytextView = (MyTextView) findViewById(R.id.tv_title_right);
		mytextView.setText(text);
	}
	protected void setLeftImageView(int id) {
		ImageView iv = (ImageView) findViewById(R.id.iv_title_left);
		iv.setImageResource(id);
	}
	protected void setRightImageView(int id) {
		ImageView iv = (ImageView) findViewById(R.id.iv_title_right);
		iv.setImageResource(id);
	}
	protected void hideLeftTextView() {
		View mytextView = findViewById(R.id.tv_title_left);
		mytextView.setVisibility(View.GONE);
	}
	protected void hideRightTextView() {
		View mytextView = findViewById(R.id.tv_title_right);
		mytextView.setVisibility(View.GONE);
	}
	protected void showLeftImageView() {
		View iv = findViewById(R.id.iv_title_left);
		iv.setVisibility(View.VISIBLE);
	}
	protected void showRightImageView() {
		View iv = findViewById(R.id.iv_title_right);
		iv.setVisibility(View.VISIBLE);
	}
	protected void hideLeftImageView() {
		View iv = findViewById(R.id.iv_title_left);
		iv.setVisibility(View.GONE);
	}
	protected void hideRightImageView() {
		View iv = findViewById(R.id.iv_title_right);
		iv.setVisibility(View.GONE);
	}
	protected void showLeftTextView() {
		View mytextView = findViewById(R.id.tv_title_left);
		mytextView.setVisibility(View.VISIBLE);
	}
	protected void showRightTextView() {
		View mytextView = findViewById(R.id.tv_title_right);
		mytextView.setVisibility(View.VISIBLE);
	}
	/**
	 *	初始化数据
	 */
	protected void initData()
	{
	}
	/**
	 *	初始化视图
	 */
	protected void initView(View view)
	{
	}

	/**
	 *	初始化视图
	 */
protected void initView()
{	
}
	/**
	 * 初始化监听器
	 */
	protected void initListener()
	{
	}

	/**
	 * 设置全屏or 取消全屏
	 */
	public void setFullScreen(boolean isFullScreen) {
		if (isFullScreen) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Both branches drop the title bar; only the true case also adds the fullscreen flag
			// that hides the status bar.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}
	public void showLoadingDialog() {
		showLoadingDialog("");
	}

	public void showLoadingDialog(String msg) {
		// Only one loading dialog is kept: one that is showing is dismissed before a new one is
		// built.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		progressDialog = new LoadingDialog(this, msg, R.anim.loading);
		if (!StringUtil.isEmpty(msg)) {
			progressDialog.setMessage(msg);
		}
		// The back key can cancel the dialog, but a touch outside it cannot.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	public void dismissLoadingDialog() {
		try {
			// Does nothing when no dialog is showing; the field is cleared so the next show starts
			// fresh.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.stopAnim();
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch ( Exception e) {
			e.printStackTrace();
		}
	}
	public void hideInputMethod(View mEtPass) {
		InputMethodManager imm = (InputMethodManager) getSystemService (
				INPUT_METHOD_SERVICE);
		// Any view in the same window supplies the token needed to hide the keyboard.
		imm.hideSoftInputFromWindow(mEtPass.getWindowToken(), 0);
	}

	public boolean isHasFragment() {
		return hasFragment;
	}

	public void setHasFragment(boolean hasFragment) {
		this.hasFragment = hasFragment;
	}
}
