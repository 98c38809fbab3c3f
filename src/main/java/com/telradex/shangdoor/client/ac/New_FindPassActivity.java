/*
 * Runs a three-step password reset on one input field: phone number, then verification code, then
 * new password. flag_index records the step, and setTextColor_Hint restyles the labels, the button
 * text and the input rules for it. Verification requests go out through execApi. onResponsed
 * stores the returned code, moves to step 1 and starts a 90-second countdown. Countdown ticks come
 * from a Timer or a plain thread as messages to handler, which updates the resend label on the
 * main thread. A successful MODIFY reply opens LoginActivityIng and finishes this screen.
 */
package com.telradex.shangdoor.client.ac;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.VerificateReult;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.Timer;
import java.util.TimerTask;

public class New_FindPassActivity extends BaseActivity{

	/**
	 * Current step: 0 is phone, 1 is code and 2 is new password. Only cases 0 to 2 of
	 * setTextColor_Hint change the views.
	 */
	private int flag_index=0;
	private EditText et_put_info;
	private MyTextView tv_phone_show;
	private MyTextView tv_version_show;
	private MyTextView set_pwd_show; // 设置密码的textview
	private MyTextView show_agress_context_new; // 获取不到验证码
	private String et_infor;
	private Timer timer; //定时器，读秒用
	private MyTextView get_version_agin; //获取验证码
	private MyTextView tv_get_voice_verific; //获取语音验证码
	/**
	 * Code from the latest verification reply. Step 1 accepts input only if it equals this string
	 * exactly, so while it is still null every entry is rejected.
	 */
	private String code;
	private Button bt_agress_yes; //确定那提交
	protected static final int START = 0; // 读秒的handler，首次获取验证码后的倒计时
	protected static final int GET = 1; // 读秒的handler，重新获取验证码的倒计时
	private final int GETCODE = 4; // 读秒的handler，不做处理
	/**
	 * Countdown start in seconds. With one tick per second the label shows 90 down to 1 and
	 * re-enables at 0, which makes 91 messages in all.
	 */
	private int number = 90; // 读秒的时间
	/**
	 * Phone number accepted at step 0. The resend, voice and reset requests all read this value,
	 * not the input field, so they are refused until step 0 has passed.
	 */
	private String myPhone = "";
	private LinearLayout ll_get_code;  // 重新获取的布局，最后重新布局再显示
	private LinearLayout ll_title_left_view; // 返回箭头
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
		setTitle("重置密码");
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
		setViewClick(R.id.show_agress_context_new);
		ll_get_code = (LinearLayout) findViewById(R.id.ll_get_code);
		ll_title_left_view = (LinearLayout) findViewById(R.id.ll_title_left_view);
		setViewClick(R.id.ll_title_left_view);
		setViewClick(R.id.bt_agress_yes);
		//倒数程序
		if(timer==null)
		{
			timer = new Timer();
		}
		
	}

	private void setTextColor_Hint(int index) {
		switch (index) {
		case 0:
			tv_phone_show.setTextColor(getResources().getColor(R.color.mian_tv_color));
			bt_agress_yes.setText("发送验证码");
			tv_version_show.setTextColor(getResources().getColor(R.color.gray));
			set_pwd_show.setTextColor(getResources().getColor(R.color.gray));
			et_put_info.setInputType(InputType.TYPE_CLASS_PHONE);
			// setFilters replaces any earlier filters, so this 11-character cap and the
			// 16-character cap in case 2 take turns. Case 1 keeps the phone keyboard for code
			// entry.
			et_put_info.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			break;

		case 1:
			tv_phone_show.setTextColor(getResources().getColor(R.color.gray));
			bt_agress_yes.setText("确定");
			tv_version_show.setTextColor(getResources().getColor(R.color.mian_tv_color));
			set_pwd_show.setTextColor(getResources().getColor(R.color.gray));
			break;

		case 2:
			tv_phone_show.setTextColor(getResources().getColor(R.color.gray));
			bt_agress_yes.setText("重置密码");
			tv_version_show.setTextColor(getResources().getColor(R.color.gray));
			set_pwd_show.setTextColor(getResources().getColor(R.color.mian_tv_color));
			et_put_info.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			et_put_info.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
			break;

		default:
			break;
		}
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.bt_agress_yes:
			switch (flag_index) {
			case 0:
				et_infor = et_put_info.getText().toString();
				if (TextUtils.isEmpty(et_infor)) {
					showToast("手机号不能为空");
					return;
				} else if (!isMobileNum(et_infor)) {
					showToast("手机号格式错误");
					return;
				}
				myPhone = et_infor;
				setTextColor_Hint(flag_index);
				// Step 0 does not advance flag_index itself. The move to step 1 happens only in
				// onResponsed, once the reply carries a non-empty code.
				sendVerificatinRequst();

				break;

			case 1:
				et_infor = et_put_info.getText().toString();
				if (TextUtils.isEmpty(et_infor)) {
					showToast("请填写验证码");
					return;
				}
				// The match is exact and case-sensitive, and it is checked on the device against
				// the code the server returned.
				if (!et_infor.equals(code)) {
					showToast("验证码格式错误");
					return;
				}
				flag_index++;
				setTextColor_Hint(flag_index);
				et_put_info.setText("");
				et_put_info.setHint("请输入密码");
				// Hides the resend row once the code step is over, because a new code is no longer
				// needed.
				ll_get_code.setVisibility(LinearLayout.GONE);

				break;
			case 2:
				String pwd = et_put_info.getText().toString();
				String code = this.code;
				// Accepts 6 to 16 characters. For example, "abc12" fails on length, while "abc123"
				// goes on to the isChinese check.
				if (pwd.length() < 6 || pwd.length() > 16) {
					showToast("请输入6-16位的数字和字母为密码");
					return;
				}
				boolean chinese = isChinese(pwd);
				if (chinese) {
					showToast("密码不能为汉字");
					return;
				}
				sendResetPwd(pwd);
				break;

			default:
				break;
			}
			break;
			// 重新获取验证码
		case R.id.get_version_agin:
			sendVerificatinRequst();
			// Sends one GET message per second with arg1 running from number down to 0. This
			// thread is separate from timer, so cancelling timer does not stop it.
			new Thread() {
				public void run() {
					for (int i = number; i >= 0; i--) {
						Message msg = handler.obtainMessage();
						msg.what = GET;
						msg.arg1 = i;
						handler.sendMessage(msg);
						SystemClock.sleep(1000);
					}
					return;
				};
			}.start();
			break;
			
		// 获取语音验证码
		case R.id.tv_get_voice_verific:
			sendVoiceVerificatinRequst();
			break;
		// 返回箭头
		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		}
	}

	private void sendResetPwd(String pwd) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("phonenum", myPhone);
		params.put("password", pwd);
		execApi(ApiType.MODIFY, params);
	}


	private void sendVoiceVerificatinRequst() {
		if (TextUtils.isEmpty(myPhone)) {
			showToast("手机号不能为空");
			return;
		} else if (!isMobileNum(myPhone)) {
			showToast("手机号格式错误");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("phoneNum", myPhone);
		params.put("type", "1");
		execApi(ApiType.GETVOICEVERICATION, params);
		get_version_agin.setText("获取验证码");
		get_version_agin.setEnabled(true);
		// Stops any running countdown and re-enables the resend label. A GETVOICEVERICATION reply
		// does not start a new countdown.
		timer.cancel();
		showProgressDialog();

	}


	private void sendVerificatinRequst() {
		if (TextUtils.isEmpty(myPhone)) {
			showToast("手机号不能为空");
			return;
		} else if (!isMobileNum(myPhone)) {
			showToast("手机号格式错误");
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("phoneNum", myPhone);
		params.put("type", "1");
		execApi(ApiType.GETVERICATION, params);
	}

	@Override
	public void onResponsed(Request req) {
		// Every reply dismisses the dialog first. A failed reply then shows nothing, because all
		// further handling sits inside isSuccess.
		disMissDialog();
		if (req.isSuccess()) {
			if (req.getApi() == ApiType.GETVERICATION) {
				ll_get_code.setVisibility(LinearLayout.VISIBLE);
				VerificateReult verificateReult = ((VerificateReult) req.getData());
				if (verificateReult.info != null && !TextUtils.isEmpty(verificateReult.info)) {
					code = verificateReult.info;
					flag_index = 1;
					setTextColor_Hint(1);
					et_put_info.setText("");
					et_put_info.setHint("请输入验证码");

					// 发送读秒，已取消的定时器不能再用，换一个新的
					timer.cancel();
					timer = new Timer();
					// The task runs with delay 0 and period 1000 ms. Post-decrement sends the
					// current value and then lowers it, so the ticks are 90, 89 and so on down to
					// 0, where handler cancels the timer.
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
			}else if (req.getApi() == ApiType.GETVOICEVERICATION) {
				VerificateReult verificateReult = ((VerificateReult) req.getData());
				if (verificateReult.info != null && !TextUtils.isEmpty(verificateReult.info)) {
					// The voice reply's code is trimmed but the SMS reply's code is not, so stray
					// whitespace in an SMS code would make the step-1 comparison fail.
					code = verificateReult.info.trim();
					et_put_info.setText("");
					et_put_info.setHint("请输入验证码");
					flag_index = 1;
					setTextColor_Hint(1);
				} else {
					// Clearing code makes step 1 reject every entry until a later reply supplies a
					// new code.
					code = "";
					showToast("获取验证码失败");
				}
			}
			else if (req.getApi() == ApiType.MODIFY) {
				disMissDialog();
				showToast("修改成功");
				startActivity(LoginActivityIng.class);
				overridePendingTransition(R.anim.slide_in_right1, R.anim.slide_out_left1);
				finish();
			}
		}
	}

	/**
	 * This field is created with the activity, so it is bound to the main thread's Looper. That
	 * lets the Timer and counting-thread ticks touch views through it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GETCODE:

				break;
			case START:
				// START and GET differ only in the label shown at zero: "获取验证码" after the first
				// request, "重新获取验证码" after a resend.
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
		};
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the title arrow: it finishes with the same slide-out animation.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
