/*
 * Changes the user's phone number after SMS verification. Clicking get_verification checks the
 * typed number and sends GETVERICATION. Its reply stores the server-issued code in myCode and
 * starts a 90-second countdown on the button. Meanwhile an SMS receiver registered at creation
 * pulls a six-digit code out of incoming messages and fills the verification field through the
 * handler. Clicking alter compares the entered code with myCode and, if they match, sends MODIFY.
 * That reply updates the cached user, returns the number to the caller and closes the screen.
 */
package com.telradex.shangdoor.client.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.VerificateReult;
import com.telradex.shangdoor.client.view.AutoClearEditText;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RestPhoneActivity extends BaseActivity {
	private LinearLayout ll_title_left_view;
	private EditText et_verification;
	private AutoClearEditText et_username;
	private MyTextView title_name_text;
	private IntentFilter filter2;
	private BroadcastReceiver smsReceiver;
	protected static final int START = 0;
	protected static final int GET = 1;
	private String strContent;
	private Intent intent;
	private String myCode="";
	private MyTextView get_verification;
	private final int GETCODE =4;
	/**
	 * Matches six digits with no digit directly before or after them. For example, "code 123456."
	 * yields "123456", while "1234567" yields no match.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	private String telePhone;
	/**
	 * Countdown start in seconds; countTime counts down from this value to 0.
	 */
	private int number =90;
	/**
	 * The countdown thread posts its updates through this handler so they run on the main thread,
	 * where views may be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET:
				// An arg1 of 0 ends the countdown and re-enables the button. Any other value shows
				// the seconds left, e.g. "获取验证码(42)", and keeps the button disabled so no new code
				// can be requested.
				if (msg.arg1 ==0) {
					get_verification.setText("获取验证码");
					get_verification.setEnabled(true);
				} else {
					get_verification.setText("获取验证码" + "(" + msg.arg1 + ")");
					get_verification.setEnabled(false);
				}
				break;
			case GETCODE:
				et_verification.setText(strContent);
				break;
			}
		};
	};
	@Override
	public int getLayout() {
		return R.layout.activity_restphone;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		intent = getIntent();
		title_name_text = (MyTextView) findViewById(R.id.title_name_text);
		title_name_text.setText(R.string.alert_phone);
		et_username = (AutoClearEditText) findViewById(R.id.et_username);
		et_verification = (EditText) findViewById(R.id.et_verification);
		get_verification = (MyTextView) findViewById(R.id.get_verification);
		setViewClick(R.id.get_verification);
		setViewClick(R.id.ll_title_left_view);
		setViewClick(R.id.alter);
		filter2 = new IntentFilter();
		filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Highest priority, so this receiver is offered the SMS broadcast before lower-priority
		// receivers.
		filter2.setPriority(Integer.MAX_VALUE);
		getVerification();
	}

	private void getVerification() {
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each "pdus" entry is parsed into its own SmsMessage, and each message body is
				// scanned for a code on its own.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					// 短信的内容
					String message = sms.getMessageBody();
					// 短信的发送号码
					String from = sms.getOriginatingAddress();
					Log.d("logo", "from     " + from);
					// Messages without a sender address are skipped. Any sender whose text holds a
					// six-digit number is accepted.
					if (!TextUtils.isEmpty(from)) {
						String code = patternCode(message);
						if (!TextUtils.isEmpty(code)) {
							// The code is passed through strContent and the GETCODE message rather
							// than written to the field here.
							strContent = code;
							handler.sendEmptyMessage(GETCODE);
						}
					}
				}
			}

		};
		registerReceiver(smsReceiver, filter2);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.get_verification:
			// The number is captured here. alterPhoneNumber reuses this value rather than
			// re-reading the field, so the number submitted is the one the code was requested for.
			telePhone = et_username.getText().toString().trim();
			if (TextUtils.isEmpty(telePhone)) {
				showToast("手机号不能为空");
			} else {
				if (isMobileNum(telePhone)) {
					sendVerificatinRequst();
				}else{
					showToast("手机号格式错误");
				}
			}
			break;
		case R.id.alter:
			alterPhoneNumber();
			break;
		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			break;
		}
	}

	private void alterPhoneNumber() {
		// telePhone is still null if no code was ever requested, which lands in this empty-number
		// branch.
		if (TextUtils.isEmpty(telePhone)) {
			showToast("手机号不能为空");
		} else {
			if (isMobileNum(telePhone)) {
				String phonenum = CTHApp.getIUserVo().phonenum;
				phonenum.equals(telePhone);
				String verCode= et_verification.getText().toString().trim();
				// The typed code must equal the one from the GETVERICATION reply exactly, so
				// before that reply arrives no non-empty entry can match.
				if(!TextUtils.isEmpty(verCode) && verCode.equals(myCode))
				{
					RequestParams params = new RequestParams();
					params.put("id", CTHApp.getIUserVo().id);
					params.put("phonenum",telePhone);
					execApi(ApiType.MODIFY, params);
					showProgressDialog();
				}else{
					showToast("请输入正确的验证码");
				}
			}else{
				showToast("手机号格式错误");
			}
		}
	}

	/**
	 * 解析获取动态码
	 * 
	 * @param patternContent
	 * @return dynamicCode
	 */
	private String patternCode(String patternContent) {
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		String dynamicCode = null;
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find()) {
			dynamicCode = matcher.group();
		}
		return dynamicCode;
	}

	private void sendVerificatinRequst() {
		RequestParams params = new RequestParams();
		params.put("phoneNum",telePhone);
		params.put("type", "0");
		execApi(ApiType.GETVERICATION, params);
		showProgressDialog();
	}
	@Override
	public void onResponsed(Request req) {
		if (req.getApi() == ApiType.MODIFY) {
			disMissDialog();
			showToast("手机号修改成功");
			if(!TextUtils.isEmpty(telePhone)){
				CTHApp.getIUserVo().phonenum = telePhone;
			}
			CTHApp.getIUserVo().phonenum = telePhone;
			// The new number goes back to the caller as the "phone_number" extra, with RESULT_OK,
			// on the intent that started this screen.
			intent.putExtra("phone_number", telePhone);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
		}
		if(req.getApi() == ApiType.GETVERICATION)
		{
			disMissDialog();
			showToast("验证码已发送");
			VerificateReult verificateReult = (VerificateReult) req.getData();
			// The reply's info field, trimmed, becomes the expected code, and the countdown starts
			// only once this reply arrives.
			String code = verificateReult.info.trim();
			myCode = code;
			countTime();
		}
	}
	
	private void countTime() {
		new Thread() {
			public void run() {
				// Sends 91 messages, for 90 down to 0, about one second apart.
				for (int i = number; i >= 0; i--) {
					Message msg = handler.obtainMessage();
					msg.what = GET;
					msg.arg1 = i;
					handler.sendMessage(msg);// 异步发送

					SystemClock.sleep(1000);
				}
			}
		}.start();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The receiver is unregistered when the screen stops, and the field is cleared so a later
		// onStop does not unregister it a second time.
		if (smsReceiver != null && !smsReceiver.equals("")) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
