/*
 * Builds the personal-center screen from the globally held user object (`CTHApp.getIUserVo()`) and
 * two server lookups. On creation it binds the views, registers with `ScreenManager`, and sends
 * the level and info-count requests. `onResponsed` routes each reply by its `ApiType` into the
 * level text or the balance text. `onResume` redraws the nickname and avatar every time the screen
 * returns to the front. Row clicks open other screens, and the back key returns to the main
 * screen.
 */
package com.telradex.shangdoor.client.ac;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.client.utils.ScreenManager;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.InfoCountResult;
import com.telradex.shangdoor.client.protocol.beans.LoginResult;
import com.telradex.shangdoor.client.protocol.beans.UserLevelResult;
import com.telradex.shangdoor.client.view.HeadImageView;
import com.telradex.shangdoor.client.view.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设置个人信息页面
 */
public class SettingPersonInfoActiivty extends BaseActivity {
	private MyTextView title_name_text;
	private HeadImageView userinfo_pic;
	private MyTextView money_number;
	private LinearLayout ll_title_left_view;
	private LinearLayout tv_call_kefu;
	private LinearLayout iv_setting;
	/**
	 * Last info-count payload; its balance is what the money text shows.
	 */
	private InfoCountResult.InfoBean infoBean;
	private MyTextView userinfo_account_text;
	/**
	 * Level text from the last `USER_LEVEL` reply.
	 */
	private String info;
	private MyTextView tv_level;
	private MyTextView title_right_text;
	private View view_lll;

	@Override
	public int getLayout() {
		return R.layout.activity_userinfo_lay;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		title_name_text = (MyTextView) findViewById(R.id.title_name_text);
		title_name_text.setText("个人中心");
		initView();
		// Paired with `popActivity` in `onDestroy`, so the manager's stack only holds live
		// instances.
		ScreenManager.getScreenManager().pushActivity(this);
		// Two requests go out back to back, each raising the progress dialog; their replies arrive
		// separately in `onResponsed`.
		getMyLevel();
		getMyInfoCountData();
	}

	private void getMyLevel() {
		// Writing the default back into the shared user object means the request never carries
		// null, and later readers of `totalCost` also see "0.0".
		if (CTHApp.getIUserVo().totalCost == null) {
			CTHApp.getIUserVo().totalCost = "0.0";
		}
		RequestParams params = new RequestParams();
		params.put("totalCost", CTHApp.getIUserVo().totalCost);
		execApi(ApiType.USER_LEVEL, params);
		showProgressDialog();
	}

	/**
	 * 拉取个人信息统计参数
	 */
	private void getMyInfoCountData() {
		RequestParams params = new RequestParams();
		params.put("userId", CTHApp.getIUserVo().id);
		execApi(ApiType.MY_INFOCOUNT, params);
		showProgressDialog();
	}

	@Override
	protected void onDestroy() {
		ScreenManager.getScreenManager().popActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, so a nickname or avatar changed in
		// `SettingPersonInfoCenterActivity` shows up without reloading.
		super.onResume();
		LoginResult.UserInfo userinfo = CTHApp.getIUserVo();
		userinfo_account_text.setText(userinfo.nickName);
		if (!TextUtils.isEmpty(userinfo.headPhoto)) {
			// A value containing "http" is used as a full URL; otherwise it is a relative path,
			// e.g. "a.jpg" becomes `server_user_head` + "a.jpg".
			if (userinfo.headPhoto.contains("http")) {
				ImageLoader.getInstance().displayImage(userinfo.headPhoto, userinfo_pic);
			} else {
				ImageLoader.getInstance().displayImage(ApiType.server_user_head + userinfo.headPhoto, userinfo_pic);
			}

		} else {
			// No stored photo falls back to the bundled person icon.
			userinfo_pic.setImageResource(R.drawable.person_icon);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		title_right_text = (MyTextView) findViewById(R.id.title_right_text);
		title_right_text.setVisibility(View.VISIBLE);
		title_right_text.setText("账单");
		setViewClick(R.id.title_right_text);
		userinfo_pic = (HeadImageView) findViewById(R.id.userinfo_pic);
		view_lll = findViewById(R.id.view_lll);
		view_lll.setVisibility(View.GONE);
		tv_call_kefu = (LinearLayout) findViewById(R.id.tv_call_kefu);
		setViewClick(R.id.tv_call_kefu);
		setViewClick(R.id.iv_setting);
		setViewClick(R.id.userinfo_pic);
		ll_title_left_view = (LinearLayout) findViewById(R.id.ll_title_left_view);
		ll_title_left_view.setVisibility(View.GONE);
		money_number = (MyTextView) findViewById(R.id.money_number);
		userinfo_account_text = (MyTextView) findViewById(R.id.userinfo_account_text);
		// A null or empty nickname shows an empty label; `onResume` sets the text again right
		// after creation anyway.
		if (CTHApp.getIUserVo().nickName != null && !TextUtils.isEmpty(CTHApp.getIUserVo().nickName)) {
			userinfo_account_text.setText(CTHApp.getIUserVo().nickName);
		} else {
			userinfo_account_text.setText("");
		}
		tv_level = (MyTextView) findViewById(R.id.tv_level);
		setViewClick(R.id.ll_money);
		setViewClick(R.id.rl_goods);
		setViewClick(R.id.rl_setting);
		setViewClick(R.id.rl_huk);
	}

	@Override
	public void OnViewClick(View v) {
		// Each clickable row was registered with `setViewClick` in `initView`; its id picks the
		// screen to open.
		switch (v.getId()) {
		case R.id.userinfo_pic:
			startActivity(SettingPersonInfoCenterActivity.class);
			break;
		case R.id.rl_huk:
			startActivity(HykActivity.class);
			break;
		case R.id.rl_goods:
			startActivity(Reserve_GoodsActivity.class);
			break;
		case R.id.rl_setting:
			startActivity(OrderSettingActivity.class);
			break;
		case R.id.tv_call_kefu: {
			// `ACTION_DIAL` only opens the dialer with the number filled in; the user still has to
			// place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("tel:" + "4000000000"));
			startActivity(intent);
			break;
		}
		case R.id.iv_setting:
			startActivity(MoreActivity.class);
			break;
		case R.id.title_right_text:
			startActivity(Bill_RecordActivity.class);
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
		// Dismissed on each reply, whichever of the two requests it answers.
		disMissDialog();
		if (req.getApi() == ApiType.MY_INFOCOUNT) {
			InfoCountResult infoCountResult = (InfoCountResult) req.getData();
			infoBean = infoCountResult.info;
			// Shown with a currency prefix, e.g. a balance of 12.5 displays as "￥:12.5".
			money_number.setText("￥:" + infoBean.balance);
		}
		if (req.getApi() == ApiType.USER_LEVEL) {
			UserLevelResult userLevelResult = (UserLevelResult) req.getData();
			info = userLevelResult.info;
			tv_level.setText(info);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true): it opens the main screen and finishes this one with a
		// left-to-right slide, instead of popping the task stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(ShangMB_Main.class);
			finish();
			this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
