/*
 * Bottom navigation bar with three icons: home, orders and user. The type attribute read from XML
 * chooses which icon shows pressed and cannot be tapped. A tap builds an Intent for its page, then
 * checks that a city id is saved in the "config" preferences. If so, a logged-in user is sent to
 * that page with every screen but ShangMB_Main closed, while a logged-out user goes to the login
 * screen with the static flag.
 */
package com.telradex.shangdoor.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.MainActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.ac.LoginActivityIng;
import com.telradex.shangdoor.client.ac.My_New_OrderActivity;
import com.telradex.shangdoor.client.ac.SettingPersonInfoActiivty;
import com.telradex.shangdoor.client.ac.ShangMB_Main;
import com.telradex.shangdoor.client.client.utils.PreferenceUtil;
import com.telradex.shangdoor.client.client.utils.ScreenManager;
import com.telradex.shangdoor.client.protocol.beans.LoginResult;

public class MainMenu extends LinearLayout implements View.OnClickListener{
	private Context mContext;
	private ImageView iv_home;
	private ImageView iv_order;
	private ImageView iv_user;
	/**
	 * 0 marks home, 1 orders and 3 user; 2 or any other value marks none. Only the XML constructor
	 * sets it, so the one-argument constructor leaves home marked.
	 */
	private int type = 0;
	/**
	 * Static, so it is shared by every MainMenu. A home tap leaves it unchanged, so login receives
	 * whichever of "order" or "mine" was set last, or null if neither was.
	 */
	private static String flag;

	public MainMenu(Context context) {
		super(context);
		initView(context);
	}
	
	public MainMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must come before initView, because changeView reads the type set here.
		init(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.main_menu, this, true);
		iv_home =(ImageView) findViewById(R.id.iv_home);
		iv_order =(ImageView) findViewById(R.id.iv_order);
		iv_user =(ImageView) findViewById(R.id.iv_user);
		iv_home.setOnClickListener(this);
		iv_order.setOnClickListener(this);
		iv_user.setOnClickListener(this);
		changeView();
	}
	
	private boolean checkLogin() {
		LoginResult.UserInfo iub = CTHApp.getIUserVo();
		// Needs both a stored user object and the static login flag.
		if (iub != null && LoginResult.UserInfo.login == true)
			return true;
		else
			return false;
	}
	
	private void init(Context context, AttributeSet attrs){
		TypedArray attribute = context.obtainStyledAttributes(attrs, R.styleable.MainMenu);
		// Reads index 0 of the MainMenu styleable, defaulting to 0 when the attribute is absent.
		type = attribute.getInteger(0, 0);
		attribute.recycle();
	}
	
	private void changeView() {
		// Resets all three icons to normal first, so exactly the one chosen by type ends up
		// marked.
		iv_home.setClickable(true);
		iv_order.setClickable(true);
		iv_user.setClickable(true);
		iv_home.setImageResource(R.drawable.main_home);
		iv_order.setImageResource(R.drawable.main_file);
		iv_user.setImageResource(R.drawable.main_user);
		switch (type) {
			case 0:
				iv_home.setImageResource(R.drawable.main_home_press);
				iv_home.setClickable(false);
				break;
			case 1:
				iv_order.setImageResource(R.drawable.main_file_press);
				iv_order.setClickable(false);
				break;
			case 3:
				iv_user.setImageResource(R.drawable.main_user_press);
				iv_user.setClickable(false);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.iv_home:
				intent = new Intent(mContext, ShangMB_Main.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// Clicks never change type, so this redraws the same marked icon.
				changeView();
				
				break;
			case R.id.iv_order:
				flag = "order";
				intent = new Intent(mContext, My_New_OrderActivity.class);
				changeView();
				break;
			case R.id.iv_user:
				flag = "mine";
				intent = new Intent(mContext, SettingPersonInfoActiivty.class);
				changeView();
				break;
		}
		boolean isLogin = checkLogin();
		
		PreferenceUtil mPreferenceUtil = new PreferenceUtil();
		mPreferenceUtil.init(mContext, "config");
		String cityid = mPreferenceUtil.getString("cityid", "");
		// A missing or empty city id blocks every tap, including the route to login.
		if (TextUtils.isEmpty(cityid)) {
			Toast.makeText(mContext, "请先选择城市..", Toast.LENGTH_SHORT).show();
		} else {
			if (isLogin) {
				// Stays null for any id the switch does not match, and then nothing starts.
				if (intent != null) {
					MainActivity.isExit = false;
					mContext.startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					//关闭当前其余的界面
					ScreenManager.getScreenManager().popAllActivityExceptOne(ShangMB_Main.class);
				}
			} else {
				// Any of the three icons, home included, leads here when the user is logged out.
				Intent intent2 = new Intent(mContext, LoginActivityIng.class);
				intent2.putExtra("isLogin", true);
				intent2.putExtra("flag", flag);
				((Activity)mContext).overridePendingTransition(R.anim.slide_in_right1, R.anim.slide_out_left1);
				mContext.startActivity(intent2);
			}
		}
	}

}
