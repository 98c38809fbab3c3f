/*
 * Lets the logged-in user replace the phone number bound to the account. The new number is checked
 * locally, and an SMS code is requested through PersonalLogic. The code the server returns is kept
 * in a field and compared with what the user types; only on a match is a modify request sent with
 * the user id and new number. Both responses come back to onResponsed and are told apart by
 * ApiType. The code response starts a 90-second countdown whose ticks reach the handler, and the
 * modify response hands the number back to the caller, updates the cached UserBean and closes the
 * screen.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.login.model.VerificateReult;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyEditText;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改手机号
 *
 */
public class PersonalModifyPhoneNumActivity extends BaseActivity {
	private PersonalLogic personalLogic;
	private MyEditText et_modify_phone;
	private MyTextView modify_sendCode;
	private MyEditText et_modify_code;
	private Button verify_and_modify;
	private UserBean userBean;
	private HashMap<String, String> map;
	/**
	 * Verification code from the last successful GETVERICATION response; until one arrives it is
	 * null, so any typed code fails the match check and shows the "incorrect" toast.
	 */
	private String code;
	/**
	 * Current bound number taken from the "prePhone" extra; judgePhoneNum calls equals on it, so
	 * the caller must supply it.
	 */
	private String prePhone;
	
	
	protected static final int START = 0;
	protected static final int GET = 1;
	private Timer timer;
	/**
	 * Created as a field of the activity, so it is bound to the main thread's Looper and can
	 * update the send-code label for TimerTask ticks that run on the Timer's thread. arg1 carries
	 * the seconds left; at 0 the timer is cancelled and the button is enabled again.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START:
				if(msg.arg1 == 0){
					timer.cancel();
					modify_sendCode.setText("获取验证码");
					modify_sendCode.setEnabled(true);
				}else{
					modify_sendCode.setText("获取验证码(" + msg.arg1 + ")");
					modify_sendCode.setEnabled(false);
				}
				break;
			// Same as START except for the final label, which offers to fetch the code again.
			case GET:
				if(msg.arg1 == 0){
					timer.cancel();
					modify_sendCode.setText("重新获取验证码");
					modify_sendCode.setEnabled(true);
				}else{
					modify_sendCode.setText("获取验证码(" + msg.arg1 + ")");
					modify_sendCode.setEnabled(false);
				}
				break;
			default:
				break;
			}
			
		}
	};
	
	@Override
	protected int getLayout() {
		return R.layout.personal_modify_phonenum;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		
		this.initView();
		this.initData();
		this.initListener();
	}
	
	@Override
	protected void initData() {
		super.initData();
		personalLogic = PersonalLogic.getInstance();
		userBean = SMBConfig.getUserBean();
		Intent intent = getIntent();
		prePhone = intent.getStringExtra("prePhone");
	}

	@Override
	protected void initView() {
		super.initView();
		this.setTitle("修改手机号");
		et_modify_phone = (MyEditText) findViewById(R.id.et_modify_phone);
		modify_sendCode = (MyTextView) findViewById(R.id.modify_sendCode);
		et_modify_code = (MyEditText) findViewById(R.id.et_modify_code);
		verify_and_modify = (Button) findViewById(R.id.verify_and_modify);
		
		// Only a starting instance; onResponsed cancels it and creates a new Timer before each
		// countdown.
		if(timer == null){
			timer = new Timer();
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		this.setViewClick(R.id.modify_sendCode);
		this.setViewClick(R.id.verify_and_modify);
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.modify_sendCode:
			String trim = et_modify_phone.getText().toString().trim();
			if(judgePhoneNum(trim)){
				// The toast appears as soon as the request is sent, before the server has
				// answered.
				this.showLoadingDialog();
				Toast.makeText(PersonalModifyPhoneNumActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
				personalLogic.getVerifyCode(trim, "2", this);
			}
			break;

		case R.id.verify_and_modify:
			boolean judgePhoneNum = judgePhoneNum(et_modify_phone.getText().toString().trim());
			if(judgePhoneNum){
				String verify_code = et_modify_code.getText().toString().trim();
				if(StringUtil.isEmpty(verify_code)){
					Toast.makeText(PersonalModifyPhoneNumActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// The typed code is checked on the device against the stored server code; the
				// modify request is sent only when they are equal.
				if(et_modify_code.getText().toString().trim().equals(code)){
					if(map == null){
						map = new HashMap<String, String>();
					}
					// The map is reused across clicks, so it is cleared to send exactly id and
					// phonenum.
					map.clear();
					map.put("id", userBean.getId());
					map.put("phonenum", et_modify_phone.getText().toString().trim());
					personalLogic.modify(this, map);
				}else{
					Toast.makeText(PersonalModifyPhoneNumActivity.this, "验证码填写不正确", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onResponsed(Request request) {
		this.dismissLoadingDialog();
		if(ApiType.GETVERICATION == request.getApi()){
			VerificateReult d = (VerificateReult) request.getData();
			// Missing or empty info counts as failure; the stored code and any running countdown
			// are left as they were.
			if(d.info == null || StringUtil.isEmpty(d.info)){
				Toast.makeText(PersonalModifyPhoneNumActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
				return;
			}
			code = d.info;
			// A cancelled java.util.Timer cannot be scheduled again, so the old one is stopped
			// (ending any earlier countdown) and replaced.
			if(timer != null){
				timer.cancel();
			}
			timer = new Timer();
			
			// Delay 0 and period 1000 ms: the first tick posts 90 at once, then 89, 88 and so on,
			// until the tick with 0 about 90 s later makes the handler cancel the timer.
			timer.schedule(new TimerTask(){
				
				int secondsLeft = 90;
				
				public void run() {
					Message msg = handler.obtainMessage();
					msg.what = START;
					msg.arg1 = secondsLeft;
					secondsLeft--;
					handler.sendMessage(msg);
				}
			}, 0, 1000);
		}else if(request.getApi() == ApiType.MODIFY){
			Toast.makeText(PersonalModifyPhoneNumActivity.this, "手机号码修改成功", Toast.LENGTH_SHORT).show();
			// The new number goes back as the "newPhone" result extra for a caller that used
			// startActivityForResult.
			Intent intent = new Intent();
			intent.putExtra("newPhone", et_modify_phone.getText().toString().trim());
			setResult(RESULT_OK, intent);
			// The cached user is updated and stored through SMBConfig, so other screens read the
			// new number.
			userBean.setPhonenum(et_modify_phone.getText().toString().trim());
			SMBConfig.getInstance().setUser(userBean);
			finish();
		}
	
	}
	
	/**
	 * The checks run in a fixed order (empty, then format, then equal to the current number), and
	 * the first one that fails shows its toast and returns false.
	 */
	private boolean judgePhoneNum(String phoneNum){
		if(StringUtil.isEmpty(phoneNum)){
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(!StringUtil.isMobileNum(phoneNum)){
			Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(prePhone.equals(phoneNum)){
			Toast.makeText(PersonalModifyPhoneNumActivity.this, "已是绑定手机号码,无需修改", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

}
