/*
 * Builds the "more" settings screen: it registers clicks for its rows, shows the installed version
 * name, and on creation asks the server for the user's unique code so the WeChat share items have
 * a value to put in the share link. Clicks arrive in OnViewClick, which opens other screens, shows
 * the share popup, starts an update check whose outcome returns through mHandler, or asks the user
 * to confirm logout. Server replies arrive in onResponsed, which stores the code's info in
 * ImageUrl or, after a successful logout call, runs closeApp. ImageUrl stays null until that code
 * request succeeds, so sharing before then only shows a toast.
 */
package com.telradex.shangdoor.client.ac;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.DownloadUtil;
import com.telradex.shangdoor.client.client.utils.PreferenceUtil;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.My_Only_CodeResult;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.clienttes.test.TestInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MoreActivity extends BaseActivity {
	private MyTextView tv_version;
	private String version = "";
	private MyTextView title_name_text;
	private MyTextView title_right_text;
	/**
	 * Built once by initPopWindow during OnActCreate and reused for every share click, so it must
	 * exist before any share row or popup item can be clicked.
	 */
	private PopupWindow popupWindow;

	/**
	 * Holds the time OnActCreate ran, formatted as year, month, day, hour and minute.
	 */
	private String showTime;
	private Dialog dialog;

	@Override
	public int getLayout() {
		return R.layout.activity_more;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setViewClick(R.id.ll_title_left_view);
		title_name_text = (MyTextView) findViewById(R.id.title_name_text);
		title_name_text.setText(R.string.more);
		title_right_text = (MyTextView) findViewById(R.id.title_right_text);
		// The right title slot stays hidden on this screen; OnViewClick has no case for its id, so
		// a click on it would only reach default.
		title_right_text.setVisibility(View.GONE);
		title_right_text.setText(R.string.authentication);
		// Runs before any click is registered, so showAtLocation and dismiss in OnViewClick always
		// find a built popup.
		initPopWindow();
		{
			tv_version = (MyTextView) findViewById(R.id.tv_version);
			tv_version.setText("当前版本号为："+ApkUtil.getVersionName());
			TestInterface.getVersionByPortAndType(this, "0", "1");
		}

		setViewClick(R.id.rl_about_us);
		setViewClick(R.id.rl_use_help);
		setViewClick(R.id.rl_feedback);
		setViewClick(R.id.rl_reset_pas);
		setViewClick(R.id.rl_version);
		setViewClick(R.id.title_right_text);
		setViewClick(R.id.rl_share_friend);
		// This button is the logout button: its case in OnViewClick shows the exit confirmation
		// dialog.
		setViewClick(R.id.userinfo_pwd_sure_modify_btn);
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");// 设置日期格式
		showTime = df.format(new Date());

		// Fired once per creation; the reply is handled asynchronously in onResponsed under
		// GET_MY_ONLY_CODE.
		getMyOnly_code();

	}

	/**
	 * Reads the logged-in user's id from CTHApp, so it throws if no user is set; personType "0" is
	 * sent as a fixed value.
	 */
	private void getMyOnly_code() {
		RequestParams params = new RequestParams();
		params.put("personId", CTHApp.getIUserVo().id);
		params.put("personType", "0");
		execApi(ApiType.GET_MY_ONLY_CODE, params);

	}

	/**
	 * Inflates pop_lay into a full-screen popup whose backdrop and two share items all use this
	 * activity as click listener; the backdrop id ll_share_lay only dismisses the popup.
	 */
	private void initPopWindow() {

		// 加载弹出框的布局
		View view = LayoutInflater.from(this).inflate(R.layout.pop_lay, null);

		// 微信和朋友圈分享
		LinearLayout ll_share_lay = (LinearLayout) view
				.findViewById(R.id.ll_share_lay);
		ll_share_lay.setOnClickListener(this);
		MyTextView tv_wx_share = (MyTextView) view
				.findViewById(R.id.tv_wx_share);
		tv_wx_share.setOnClickListener(this);
		MyTextView tv_friend_share = (MyTextView) view
				.findViewById(R.id.tv_friend_share);
		tv_friend_share.setOnClickListener(this);

		// 定义一个PopupWindow
		popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Being focusable with a non-null background drawable lets the popup take back-key and
		// outside-touch events, so either one closes it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.rl_about_us:
			startActivity(AboutUsActivity.class);
			break;
		case R.id.rl_use_help:
			startActivity(UseingHelpActivity.class);
			break;
		case R.id.rl_feedback:
			startActivity(FeedBackActivity.class);
			break;
		case R.id.rl_reset_pas:
			startActivity(RestPwdActivity.class);
			break;
		case R.id.rl_share_friend:
			// tv_version only supplies the window token; CENTER with zero offsets places the popup
			// in the middle of the screen.
			popupWindow.showAtLocation(tv_version, Gravity.CENTER, 0, 0);
			break;
		case R.id.rl_version:
			// mHandler shows a toast for HANDLER_UPDATE_LAST and HANDLER_UPDATE_FAIL messages and
			// ignores every other message.
			DownloadUtil downloadUtil = new DownloadUtil(this,mHandler,null);
			downloadUtil.update();
			break;
		case R.id.userinfo_pwd_sure_modify_btn:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("你确定要退出吗？");
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Online, the server is told first and closeApp waits for a successful
					// LOGIN_OUT reply; offline, the local state is cleared at once instead.
					boolean isConnect = isNetworkConnected(MoreActivity.this);
					if(isConnect){
						RequestParams params = new RequestParams();
						params.put("id", CTHApp.getIUserVo().id);
						execApi(ApiType.LOGIN_OUT, params);
						// If the reply fails, onResponsed only dismisses this dialog and the user
						// stays logged in.
						showProgressDialog("退出中...");
					}else{
						closeApp();
					}
				}
			});
			builder.create().show();
			break;
		case R.id.ll_share_lay:
			popupWindow.dismiss();
			break;
		case R.id.tv_wx_share:
			// ImageUrl is set only by a successful GET_MY_ONLY_CODE reply with non-empty info, so
			// an empty value means that reply has not arrived or failed.
			if (!TextUtils.isEmpty(ImageUrl)) {
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setShareType(4);
				sp.setTitle("上门“大保健” 上一次爽一次");
				sp.setText("上门帮，在家做足疗，首单只需39元，约吗？");
				sp.setUrl("http://share.example:8888/appwx/appshare.html?ewImgUrl="+ImageUrl);
				sp.setImageUrl("http://share.example:8888/appwx/img/autouser.png");
				// Wechat sends to a single chat; the next case sends the same parameters to
				// WechatMoments instead.
				Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
				weixin.share(sp);
			}else{
				showToast("没有获取到二维码图片");
			}
			// The popup closes whether or not sharing started.
			popupWindow.dismiss();
			break;
		case R.id.tv_friend_share:
			if (!TextUtils.isEmpty(ImageUrl)) {
				Platform.ShareParams pengyouquan = new Platform.ShareParams();
				pengyouquan.setShareType(4);
				pengyouquan.setTitle("上门“大保健” 上一次爽一次");
				pengyouquan.setText("上门帮，在家做足疗，首单只需39元，约吗？");
				pengyouquan.setUrl("http://share.example:8888/appwx/appshare.html?ewImgUrl="+ImageUrl);
				pengyouquan.setImageUrl("http://share.example:8888/appwx/img/autouser.png");
				Platform penyou = ShareSDK.getPlatform(this, WechatMoments.NAME);
				penyou.share(pengyouquan);
			}else{
				showToast("没有获取到二维码图片");
			}
			popupWindow.dismiss();
			break;

		case R.id.ll_title_left_view:
			// Uses the same slide animation as the back key in onKeyDown.
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only when context is non-null and an active network exists whose NetworkInfo
	 * reports available; a null context or no active network gives false.
	 */
	@SuppressWarnings("deprecation")
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	/**
	 * 通过发广播通知整个程序退出
	 */
	private void closeApp() {
		// Clears every key in the "config" preferences and the cached user before the "exit"
		// broadcast goes out.
		PreferenceUtil pu = new PreferenceUtil();
		pu.init(this, "config");
		pu.clear();
		CTHApp.setIUserVo(null);
		Intent intent = new Intent();
		intent.setAction("exit");
		sendBroadcast(intent);
	}
	/**
	 * Info string from the code reply, appended to the share link; null until GET_MY_ONLY_CODE
	 * succeeds.
	 */
	private String ImageUrl;
	@Override
	public void onResponsed(Request req) {
		// Called for every reply, including GET_MY_ONLY_CODE, which showed no dialog.
		disMissDialog();
		if (req.isSuccess()) {
			if (req.getApi() == ApiType.LOGIN_OUT) {
				closeApp();
			}else if (req.getApi() == ApiType.GET_MY_ONLY_CODE) {
				final My_Only_CodeResult my_Only_CodeResult= (My_Only_CodeResult)req.getData();
				// An empty or null info leaves any earlier ImageUrl in place.
				if (my_Only_CodeResult.getInfo() != null && !TextUtils.isEmpty(my_Only_CodeResult.getInfo())) {
					ImageUrl = my_Only_CodeResult.getInfo();
				}
			}
		}
	}

	/**
	 * Created during field initialization on the main thread, so this Handler uses the main looper
	 * and its toasts run on the UI thread whatever thread posts to it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.HANDLER_UPDATE_LAST:
				Toast.makeText(MoreActivity.this, "已经是最新版本", Toast.LENGTH_SHORT)
						.show();

				break;
			case Constant.HANDLER_UPDATE_FAIL:
				Toast.makeText(MoreActivity.this, "版本更新失败,请重试",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Looks up this app's own package with flags 0 and returns its versionName, or "" when
	 * NameNotFoundException is thrown.
	 */
	private String getVersionName() {
		// 首先获取packagemanager，然后获取PackInfo类，这个类包含所有同版本信息
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表的是获取版本信息
		PackageInfo packInfo;
		String version = "";
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
			int versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Consumes the back key so the slide animation matches the title back button; other keys go to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
