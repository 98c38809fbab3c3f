/*
 * Login screen that fills in a stored phone number and password, checks both fields, and sends a
 * USER_LOGIN request through execApi. The request carries the push registration id and the app
 * version. The reply arrives in onResponsed, which saves the credentials, marks the user as logged
 * in and opens the next screen. The "flag" intent extra, read once at creation, chooses that next
 * screen and also what the back key does.
 */
package com.telradex.shangdoor.client.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.activity.New_FindPassActivity;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.client.utils.PreferenceUtil;
import com.telradex.shangdoor.client.client.utils.ScreenManager;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.LoginResult;
import com.telradex.shangdoor.client.protocol.beans.Project;
import com.telradex.shangdoor.client.protocol.beans.Worker;
import com.telradex.shangdoor.client.tools.SharedPrefereceHelper;
import com.telradex.shangdoor.client.view.AutoClearEditText;
import com.telradex.shangdoor.client.view.MyTextView;

/**
 * 登录页面
 */
public class LoginActivityIng extends BaseActivity {

	/**
	 * 用户名
	 */
	private AutoClearEditText	et_username;

	/**
	 * 密码
	 */
	private AutoClearEditText	et_password;

	private Button bt_login_bt;
	private MyTextView login_title;
	private MyTextView register;
	private Intent intent;
	/**
	 * Opened on the "isLogin" store in OnActCreate; onResponsed writes "password" and "username"
	 * to it, so creation must come before any response.
	 */
	private PreferenceUtil  pu;
	private Project project;
	private Worker worker;
	/**
	 * Stays null when the caller passed no "flag" extra; in that case back sends an "exit"
	 * broadcast and a successful login opens no next screen.
	 */
	private String flag=null;
	
	/**
	 * Refreshed from the fields on every click, before the switch runs.
	 */
	private String username;
	private String userpwd;


	@Override
	public int getLayout() {
		return R.layout.activity_login;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {

		login_title = (MyTextView) findViewById(R.id.login_title);
		login_title.setText("登录");
		
		flag=getIntent().getStringExtra("flag");
		register = (MyTextView) findViewById(R.id.register);
		setViewClick(R.id.register);

		bt_login_bt = (Button) findViewById(R.id.bt_login_bt);
		setViewClick(R.id.bt_login_bt);
		setViewClick(R.id.tv_forget);
		setViewClick(R.id.bt_login_bt);

		et_username = (AutoClearEditText) findViewById(R.id.et_username);
		et_password = (AutoClearEditText) findViewById(R.id.et_password);

		// The prefill reads from SharedPrefereceHelper with "" as the default, so the fields start
		// empty when nothing is stored.
		String username = SharedPrefereceHelper.getString("username", "");
		String password = SharedPrefereceHelper.getString("password", "");
		et_username.setText(username);
		et_password.setText(password);
		pu = new PreferenceUtil();
		pu.init(this, "isLogin");

	}

	@Override
	public void OnViewClick(View v) {
		
		username=et_username.getText().toString().trim();
		userpwd=et_password.getText().toString().trim();
		
		switch (v.getId()) {
		case R.id.register:
				startActivity(My_RegisteActivity.class);
				overridePendingTransition(R.anim.slide_in_right1, R.anim.slide_out_left1);
			break;
		case R.id.bt_login_bt://登录
				// Because the values were trimmed, input made only of spaces counts as empty and
				// gets the toast instead of a request.
				if(username != null && !"".equals(username))
				{
					if(userpwd != null && !"".equals(userpwd))
					{
						login();
					}
					else
					{
						showToast("密码不能为空");
					}
				}
				else
				{
					showToast("用户名不能为空");
				}
			break;
		// This case has no break and falls into default, which only breaks.
		case R.id.tv_forget:
				startActivity(New_FindPassActivity.class);		
				overridePendingTransition(R.anim.slide_in_right1, R.anim.slide_out_left1);
		default:
			break;
		}
	}
	
	
	
	
	
	/**
	 * Reads and trims the fields again, then checks the username with isMobileNum. For example,
	 * "abc" with password "1" shows "请输入正确的手机号" and sends no request.
	 */
	public void login() {
		String	username	= et_username.getText().toString().trim();
		String	password	= et_password.getText().toString().trim();
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			showToast( "请输入手机号和密码");
		} else if(!isMobileNum(username)){
			
			showToast("请输入正确的手机号");
			
		}
		else {
			RequestParams params = new RequestParams(this);
			params.put("phonenum", username);
			params.put("password", password);
			// pushid is the JPush registration id, phoneType is always "0", and version comes from
			// ApkUtil.
			params.put("pushid", JPushInterface.getRegistrationID(this));
			params.put("phoneType", "0");
		     String versionName = ApkUtil.getVersionName();
		     params.put("version", versionName);
			showProgressDialog("正在登录");
			execApi(ApiType.USER_LOGIN, params);
		}
	}


	@Override
	public void onResponsed(Request req){
		// Only USER_LOGIN responses are handled; all other APIs are ignored here.
		if (req.getApi() == ApiType.USER_LOGIN) {
			// The password saved below is read from the field when the response arrives, not taken
			// from the request.
			String password = et_password.getText().toString().trim();
			showToast("登录成功");
			LoginResult	result = ((LoginResult) req.getData());
			LoginResult.UserInfo	info = result.info;
			// The password is saved even when info is null, while the username, the static login
			// flag and the CTHApp user are set only when info is present.
			pu.putString("password", password);
			if (info != null) {
				pu.putString("username", info.phonenum);
				LoginResult.UserInfo.login = true;
				CTHApp.setIUserVo(info);
			}
			// "order" opens My_New_OrderActivity and "mine" opens SettingPersonInfoActiivty.
			// "getservce" and "lookworker" forward the caller's Project or Worker extra to
			// MyAppointmentActiivty with a look_flage value. "Reserve" sends look_flage
			// "want_servce", and "collect" just closes.
			if("order".equals(flag)){	
				
				startActivity(My_New_OrderActivity.class);				 	
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}else if("mine".equals(flag)){			
					
					startActivity(SettingPersonInfoActiivty.class);	
					finish();
		    		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}else if("getservce".equals(flag)){//项目        
				
				// getSerializableExtra returns null when the caller omitted "project", and that
				// null is forwarded as is.
				project=(Project) getIntent().getSerializableExtra("project");
				Intent intent =new Intent(this,MyAppointmentActiivty.class);
				intent.putExtra("project",project);
				intent.putExtra("look_flage","servce_flag");
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    		
		
			}else if("lookworker".equals(flag)){
				
			      worker=(Worker) getIntent().getSerializableExtra("worker");
				Intent intent =new Intent(this,MyAppointmentActiivty.class);
				intent.putExtra("worker",worker);
				intent.putExtra("look_flage","lookworker");
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    		
		
			}else if("Reserve".equals(flag)){
				
				Intent intent =new Intent(this,MyAppointmentActiivty.class);
				intent.putExtra("look_flage","want_servce");
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				
			}else if("collect".equals(flag)){
				
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    		
		
			}else{
				
				// The other known flags are handled here: "collect_worker", "cheap_collect" and
				// "refres_address" only close, and "project_select" forwards the project with
				// no_select true. An unknown or null flag leaves this screen open.
				if(flag != null){
					
					if("collect".equals(flag)){
						
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			    		
				
					}else if("collect_worker".equals(flag)){
						
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

						
					}else if("cheap_collect".equals(flag)){
						
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						
					}else if("project_select".equals(flag)){
						Project project=(Project) getIntent().getSerializableExtra("project");
						Intent intent =new Intent(this,MyAppointmentActiivty.class);
						intent.putExtra("project",project);
						intent.putExtra("no_select", true);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						
					}else if("refres_address".equals(flag)){
						
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	
					}
				}
			}
			// This runs after the flag branch for every USER_LOGIN response, including a null
			// flag.
			ScreenManager.getScreenManager().popAllActivity();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// With a null flag the key is consumed after the "exit" broadcast and finish. For "order",
		// "find" and "mine", ShangMB_Main opens and this screen finishes, but the code still falls
		// through to the default handling. Every other flag gets only the default.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(flag == null){
				Intent intent = new Intent();
				intent.setAction("exit");
				sendBroadcast(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				return true;
			}else{
				if("order".equals(flag)){
					
					startActivity(ShangMB_Main.class);
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}else if("find".equals(flag)){
					
					startActivity(ShangMB_Main.class);
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}else if("mine".equals(flag)){
					
					startActivity(ShangMB_Main.class);
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}

			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
