/*
 * Runs a three-step sign-up screen (phone number, verification code, password) driven by
 * flag_index, where one button's click handler does different work per step and setTextColor_Hint
 * restyles the labels and input for the current step. Requesting a code calls GETVERICATION, and
 * onResponsed stores the returned code, moves to step 1 and starts a one-second countdown on
 * get_version_agin through handler. Step 1 checks the typed code against that stored value on the
 * device. Step 2 sends UEER_REGIST_NEW; on success onResponsed logs in with USER_LOGIN using the
 * same phone and password, saves them to preferences and opens ShangMB_Main.
 */
package com.telradex.shangdoor.client.ac;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.client.utils.PreferenceUtil;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.LoginResult;
import com.telradex.shangdoor.client.protocol.beans.VerificateReult;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.Timer;
import java.util.TimerTask;

public class My_RegisteActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * START and GET are the message what codes read by handler: START comes from the Timer started
	 * when a code arrives, GET from the resend thread, and they differ only in the label shown
	 * when the count reaches zero.
	 */
	protected static final int START = 0;
	protected static final int GET = 1;
	private LinearLayout ll_title_left_view;
	private MyTextView tv_version_show;
	private MyTextView tv_phone_show;
	private MyTextView set_pwd_show;
	private EditText et_put_info;
	private Button bt_agress_yes;
	private MyTextView show_agress_context_new;
	private MyTextView get_version_agin;
	private LinearLayout ll_get_code;
	private String et_infor;
	private Timer timer;
	private String code;
	/**
	 * Current step: 0 phone, 1 code, 2 password; the code here only sets it to 1 or increments it.
	 */
	private int flag_index = 0;
	private final int GETCODE = 4;
	/**
	 * Countdown start in seconds; each countdown posts values from 90 down to 0, so 91 messages
	 * one second apart.
	 */
	private int number = 90;
	private CheckBox check_agress;
	private LinearLayout ll_agree;
	private MyTextView tv_get_voice_verific;
	/**
	 * Holds the number only after it passed the step 0 checks, so code requests made before that
	 * show the empty-number toast.
	 */
	private String myPhone = "";
	/**
	 * Mirrors check_agress through onCheckedChanged; it starts true, so step 0 proceeds unless the
	 * box is unticked.
	 */
	private boolean ischeck = true;

	@Override
	public int getLayout() {
		return R.layout.my_register_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
		setTextColor_Hint(flag_index);
	}

	private void initView() {
		setTitle("注册");
		tv_phone_show = (MyTextView) findViewById(R.id.tv_phone_show);
		tv_version_show = (MyTextView) findViewById(R.id.tv_version_show);
		set_pwd_show = (MyTextView) findViewById(R.id.set_pwd_show);
		et_put_info = (EditText) findViewById(R.id.et_put_info);
		bt_agress_yes = (Button) findViewById(R.id.bt_agress_yes);
		show_agress_context_new = (MyTextView) findViewById(R.id.show_agress_context_new);
		get_version_agin = (MyTextView) findViewById(R.id.get_version_agin);
		setViewClick(R.id.get_version_agin);
		tv_get_voice_verific = (MyTextView) findViewById(R.id.tv_get_voice_verific);
		setViewClick(R.id.tv_get_voice_verific);
		check_agress = (CheckBox) findViewById(R.id.check_agress);
		check_agress.setOnCheckedChangeListener(this);
		show_agress_context_new.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(AgreeActivity.class);
			}
		});
		ll_get_code = (LinearLayout) findViewById(R.id.ll_get_code);
		ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
		ll_agree.setVisibility(View.VISIBLE);
		setViewClick(R.id.ll_agree);
		setViewClick(R.id.bt_agress_yes);
		ll_title_left_view = (LinearLayout) findViewById(R.id.ll_title_left_view);
		setViewClick(R.id.ll_title_left_view);
		// Created once here; onResponsed cancels and replaces it each time a code arrives, because
		// a cancelled Timer accepts no new tasks.
		if (this.timer == null) {
			timer = new Timer();
		}
	}

	@SuppressWarnings("deprecation")
	private void setTextColor_Hint(int index) {
		switch (index) {
		case 0:
			tv_phone_show.setTextColor(getResources().getColor(
					R.color.mian_tv_color));
			bt_agress_yes.setText("发送验证码");
			tv_version_show.setTextColor(getResources().getColor(R.color.gray));
			set_pwd_show.setTextColor(getResources().getColor(R.color.gray));
			et_put_info.setInputType(InputType.TYPE_CLASS_PHONE);
			et_put_info.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			break;
		case 1:
			tv_phone_show.setTextColor(getResources().getColor(R.color.gray));
			bt_agress_yes.setText("确定");
			tv_version_show.setTextColor(getResources().getColor(
					R.color.mian_tv_color));
			set_pwd_show.setTextColor(getResources().getColor(R.color.gray));
			break;
		case 2:
			tv_phone_show.setTextColor(getResources().getColor(R.color.gray));
			bt_agress_yes.setText("注册");
			tv_version_show.setTextColor(getResources().getColor(R.color.gray));
			set_pwd_show.setTextColor(getResources().getColor(
					R.color.mian_tv_color));
			et_put_info.setInputType(InputType.TYPE_CLASS_TEXT + 128);
			// An empty filter array lifts the 11-character cap so passwords of any length can be
			// typed.
			et_put_info.setFilters(new InputFilter[0]);
			break;
		}
	}

	@Override
	public void OnViewClick(View view) {
		switch (view.getId()) {
		case R.id.bt_agress_yes:
			switch (flag_index) {
			case 0:
				// flag_index stays 0 here; it only moves to 1 when onResponsed gets a non-empty
				// code back.
				et_infor = et_put_info.getText().toString();
				if (ischeck) {
					if (TextUtils.isEmpty(et_infor)) {
						showToast("手机号不能为空");
					} else if (!isMobileNum(et_infor)) {
						showToast("手机号格式错误");
					} else {
						myPhone = et_infor;
						setTextColor_Hint(flag_index);
						sendVerificatinRequst();
					}
				} else {
					showToast("您同意用户协议才能注册哦！");
				}
				break;
			case 1:
				et_infor = et_put_info.getText().toString();
				if (!TextUtils.isEmpty(et_infor)) {
					// Exact match with equals and no trimming of the input, so "1234 " fails
					// against "1234"; the voice path trims the stored code, the SMS path does not.
					if (et_infor.equals(code)) {
						flag_index++;
						setTextColor_Hint(flag_index);
						et_put_info.setText("");
						et_put_info.setHint("请输入密码");
						// Hiding ll_get_code removes the resend and voice links once the code is
						// accepted.
						ll_get_code.setVisibility(View.GONE);
					} else {
						showToast("验证码格式错误");
					}
				} else {
					showToast("请填写验证码");
				}
				break;
			case 2:
				et_infor = et_put_info.getText().toString();
				if (!TextUtils.isEmpty(et_infor)) {
					// et_infor keeps the password after this call and is read again in onResponsed
					// for login and for preferences, so it must not be overwritten while
					// registration is pending.
					RequestParams params = new RequestParams();
					params.put("phonenum", myPhone);
					params.put("password", et_infor);
					params.put("pushid", JPushInterface.getRegistrationID(this));
					params.put("phoneType", "0");
					execApi(ApiType.UEER_REGIST_NEW, params);
					showProgressDialog("正在注册");
				} else {
					showToast("请输入密码");
				}
				break;

			case R.id.ll_agree:
				startActivity(AgreeActivity.class);
				break;
			case R.id.show_agress_context_new:
				startActivity(AgreeActivity.class);
				break;
			}
			break;
		case R.id.get_version_agin:
			// The thread posts GET messages from number down to 0, one per second, and runs
			// independently of timer, so timer.cancel() does not stop it.
			sendVerificatinRequst();
			new Thread() {
				public void run() {
					for (int i = number; i >= 0; i--) {
						Message msg = handler.obtainMessage();
						msg.what = GET;
						msg.arg1 = i;
						handler.sendMessage(msg);
						SystemClock.sleep(1000);
					}

				};
			}.start();
			break;
		case R.id.tv_get_voice_verific:
			sendVoiceVerificatinRequst();
			break;
		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		}
	}

	/**
	 * Uses the same checks as the SMS request on myPhone; after sending it resets and enables the
	 * resend label and cancels timer, which stays unusable until onResponsed creates a new one.
	 */
	private void sendVoiceVerificatinRequst() {
		if (TextUtils.isEmpty(myPhone)) {
			showToast("手机号不能为空");
		} else if (!isMobileNum(myPhone)) {
			showToast("手机号格式错误");
		} else {
			RequestParams params = new RequestParams();
			params.put("phoneNum", myPhone);
			params.put("type", "0");
			execApi(ApiType.GETVOICEVERICATION, params);
			this.get_version_agin.setText("获取验证码");
			this.get_version_agin.setEnabled(true);
			timer.cancel();
			showProgressDialog();
		}
	}

	/**
	 * Validates myPhone, not the input field; step 0 sets myPhone just before calling this.
	 */
	private void sendVerificatinRequst() {
		if (TextUtils.isEmpty(myPhone)) {
			showToast("手机号不能为空");
		} else if (!isMobileNum(myPhone)) {
			showToast("手机号格式错误");
		} else {
			RequestParams params = new RequestParams();
			params.put("phoneNum", myPhone);
			params.put("type", "0");
			execApi(ApiType.GETVERICATION, params);
			showProgressDialog();
		}
	}

	// 处理Handler消息的器
	private Handler handler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// messages posted from the Timer and resend threads are handled there and may touch the
		// views.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case START:
				// Zero ends the countdown: the Timer is cancelled and the label re-enabled; any
				// other value shows the remaining seconds and keeps the label disabled.
				if (msg.arg1 == 0) {
					timer.cancel();
					get_version_agin.setText("获取验证码");
					get_version_agin.setEnabled(true);
				} else {
					get_version_agin.setText("获取验证码(" + msg.arg1 + ")");
					get_version_agin.setEnabled(false);
				}
				break;
			case GET:
				if (msg.arg1 == 0) {
					timer.cancel();
					get_version_agin.setText("重新获取验证码");
					get_version_agin.setEnabled(true);
				} else {
					get_version_agin.setText("获取验证码(" + msg.arg1 + ")");
					get_version_agin.setEnabled(false);
				}
				break;
			}
		}

	};

	@Override
	public void onResponsed(Request mRequest) {
		// The dialog is dismissed for every response, and failed requests are not reported here.
		disMissDialog();
		if (mRequest.isSuccess()) {
			if (mRequest.getApi() == ApiType.GETVERICATION) {
				ll_get_code.setVisibility(View.VISIBLE);
				VerificateReult verificateReult = (VerificateReult) mRequest
						.getData();
				// info carries the code itself, which is stored in code and compared with the
				// input in step 1.
				if (verificateReult.info != null
						&& !TextUtils.isEmpty(verificateReult.info)) {
					code = verificateReult.info;
					flag_index = 1;
					ll_agree.setVisibility(View.GONE);
					setTextColor_Hint(flag_index);
					et_put_info.setText("");
					et_put_info.setHint("请输入验证码");
					// a cancelled Timer cannot be reused, so start a fresh one
					timer.cancel();
					timer = new Timer();
					// Delay 0 and period 1000 give an immediate first tick; i-- posts the current
					// value before decrementing, so ticks carry 90, 89, ... down to 0.
					timer.schedule(new TimerTask() {
						int i = number;

						@Override
						public void run() {
							Message msg = handler.obtainMessage();
							msg.what = START;
							msg.arg1 = i--;
							handler.sendMessage(msg);
						}
					}, 0, 1000);
				} else {
					showToast("获取验证码失败");
				}
			} else if (mRequest.getApi() == ApiType.GETVOICEVERICATION) {
				VerificateReult verificateReult = (VerificateReult) mRequest
						.getData();
				if (verificateReult.info != null
						&& !TextUtils.isEmpty(verificateReult.info)) {
					// The voice path moves to step 1 and shows a notice dialog but starts no
					// countdown and leaves ll_agree visible.
					code = verificateReult.info.trim();
					et_put_info.setText("");
					et_put_info.setHint("请输入验证码");
					flag_index=1;
					setTextColor_Hint(flag_index);
					showInVoiceBuilder();
				} else {
					code = "";
					showToast("获取验证码失败");
				}

			} else if (mRequest.getApi() == ApiType.UEER_REGIST_NEW) {
				// Registration success logs in straight away with the same phone and password plus
				// the app version name.
				RequestParams params = new RequestParams(this);
				params.put("phonenum", myPhone);
				params.put("password", et_infor);
				params.put("pushid", JPushInterface.getRegistrationID(this));
				params.put("phoneType", "0");
				String versionName = ApkUtil.getVersionName();
				params.put("version", versionName);
				execApi(ApiType.USER_LOGIN, params);
				showProgressDialog("注册成功,请求登录中....");
			} else if (mRequest.getApi() == ApiType.USER_LOGIN) {
				showToast("登录成功");
				// Credentials are stored under the isLogin preference file as username and
				// password; user info is stored in CTHApp only when non-null, but the main screen
				// opens either way.
				PreferenceUtil pu = new PreferenceUtil();
				pu.init(this, "isLogin");
				LoginResult loginResult = (LoginResult) mRequest.getData();
				LoginResult.UserInfo result = loginResult.info;
				pu.putString("username", myPhone);
				pu.putString("password", et_infor);
				if (result != null) {
					LoginResult.UserInfo.login = true;
					CTHApp.setIUserVo(result);
				}
				startActivity(ShangMB_Main.class);
				overridePendingTransition(R.anim.slide_in_right1,
						R.anim.slide_out_left1);
				finish();
			}
		}
	}

	/**
	 * Reuses the show_order_submit_lay dialog layout, hiding its header and second button and
	 * keeping one button that only dismisses.
	 */
	private void showInVoiceBuilder() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.show_order_submit_lay, null);
		builder.setView(view);
		final AlertDialog create = builder.create();
		create.setCancelable(true);

		LinearLayout ll_head = (LinearLayout) view.findViewById(R.id.ll_head);
		ll_head.setVisibility(View.GONE);
		MyTextView tvBianCheng = (MyTextView) view
				.findViewById(R.id.order_show_info);
		tvBianCheng.setText("语音验证码发送成功，电话马上就到");
		Button bt_pay_now = (Button) view.findViewById(R.id.bt_pay_now);
		bt_pay_now.setText("确定");
		bt_pay_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				create.dismiss();
			}
		});
		Button bt_pay_wait = (Button) view.findViewById(R.id.bt_pay_wait);
		bt_pay_wait.setVisibility(View.GONE);
		create.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same slide animation as the title back view and consumes the key;
		// other keys go to the superclass.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// ischeck simply follows isChecked and is read only by step 0 of the button handler.
		if (isChecked) {

			ischeck = true;

		} else {
			ischeck = false;
		}
	}
}
