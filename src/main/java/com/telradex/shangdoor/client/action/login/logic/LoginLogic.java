/*
 * Checks login and registration input on the client, then passes valid values to LoginRequest.
 * Each public request method runs its checks in a fixed order and stops at the first failure. On
 * failure it shows one Toast and posts an error message to the caller's Handler, so a waiting
 * dialog can be cleared. A single shared instance holds no state of its own. The class also
 * colours the bracketed title in a notice text and opens LoginActivity with a refresh code.
 */
package com.telradex.shangdoor.client.action.login.logic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.login.dao.LoginRequest;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;

/**
 * 登陆逻辑层
 */
public class LoginLogic {
	/**
	 * The single shared instance, set on the first getInstance call.
	 */
	private static LoginLogic logic;

	private LoginLogic() {
	}

	/**
	 * Lazily creates the instance on the first call and returns that same object on every later
	 * call.
	 */
	public static LoginLogic getInstance() {
		if (logic == null) {
			logic = new LoginLogic();
		}
		return logic;
	}

	/**
	 * 设置html可颜色变换的字体
	 * 
	 * @param hotel_notice_tv
	 * @param text
	 */
	public void setHtml(MyTextView hotel_notice_tv, String text) {
		// The text must contain a 《 and, after it, a 》. For "同意《用户协议》", start is 2 and end is 7,
		// so the span covers indexes 2 through 7.
		SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text);
		int start = text.indexOf("《"); // 要截取的内容的开始位置
		int end = text.lastIndexOf("》"); // 要截取内容的结束位置
		ForegroundColorSpan fcs = new ForegroundColorSpan(
				Color.parseColor("#18CB6D")); // 设置颜色为绿色
		// The span end is exclusive, so end + 1 is needed to colour the closing 》 as well.
		stylesBuilder.setSpan(fcs, start, end + 1,
				SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		hotel_notice_tv.setText(stylesBuilder);
	}

	/**
	 * 登录相关的请求
	 * 
	 * @param callback
	 * @param phoneNum
	 * @param password
	 */
	public void login(OnApiDataCallback callback, String phoneNum,
			String password, String pushId, String phoneType, String version,
			Context context, Handler handler, String imei) {
		// Checks run in this order: phone empty, phone format, password empty, Chinese characters,
		// length, then phoneType. Only the first failure is reported.
		if (StringUtil.isEmpty(phoneNum)) {
			Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
			StringUtil.sendErrMesg(handler);
			return;
		}
		if (!StringUtil.isMobileNum(phoneNum)) {
			Toast.makeText(context, "手机号格式错误", Toast.LENGTH_SHORT).show();
			StringUtil.sendErrMesg(handler);
			return;
		}
		if (StringUtil.isEmpty(password)) {
			Toast.makeText(context, "请填写密码", Toast.LENGTH_SHORT).show();
			StringUtil.sendErrMesg(handler);
			return;
		}
		if (StringUtil.isChinese(password)) {
			Toast.makeText(context, "密码不能使汉字", Toast.LENGTH_SHORT).show();
			StringUtil.sendErrMesg(handler);
			return;
		}
		// Allowed lengths are 6 to 20 inclusive. For example, "abc12" (5 characters) is rejected
		// and a 20-character password passes.
		if (password.length() < 6 || password.length() > 20) {
			Toast.makeText(context, "请填写6-20位的密码", Toast.LENGTH_SHORT).show();
			StringUtil.sendErrMesg(handler);
			return;
		}
		if (StringUtil.isEmpty(phoneType)) {
			Toast.makeText(context, "没有获取到type", Toast.LENGTH_SHORT).show();
			StringUtil.sendErrMesg(handler);
			return;
		}
		// This is reached only when every check has passed; pushId, version and imei are passed on
		// unchecked.
		LoginRequest.login(callback, phoneNum, password, pushId, phoneType,
				version, context, imei);
	}

	/**
	 * 判断唯一表示
	 * 
	 * @param pushId
	 * @param context
	 * @param handler
	 */
	private boolean judge_pushi(String pushId, Context context, Handler handler) {
		// Unlike the other checks, an empty pushId shows no Toast. The handler message is the only
		// signal of the failure.
		if (StringUtil.isEmpty(pushId)) {
			StringUtil.sendErrMesg(handler);
			return false;
		}
		return true;
	}

	/**
	 * 判断密码
	 * 
	 * @param password
	 * @param context
	 * @param handler
	 */
	private boolean judge_pwd(String password, Context context, Handler handler) {
		// The same password rules as login, shared by registration and password reset.
		if (StringUtil.isEmpty(password)) {
			Toast.makeText(context, "请填写密码", Toast.LENGTH_SHORT).show();
			StringUtil.sendErrMesg(handler);
			return false;
		}
		if (StringUtil.isChinese(password)) {
			Toast.makeText(context, "密码不能使汉字", Toast.LENGTH_SHORT).show();
			StringUtil.sendErrMesg(handler);
			return false;
		}
		if (password.length() < 6 || password.length() > 20) {
			Toast.makeText(context, "请填写6-20位的密码", Toast.LENGTH_SHORT).show();
			StringUtil.sendErrMesg(handler);
			return false;
		}
		return true;
	}

	/**
	 * 获取验证码
	 * 
	 * @param phoneNum
	 *            电话号码
	 * @param callback
	 *            回调
	 * @param context
	 */
	public void getVeriCode(String phoneNum, String type,
			OnApiDataCallback callback, Context context, Handler handler) {

		// Short-circuit evaluation means type is checked only after the phone passes, so at most
		// one Toast appears.
		if (!judge_phone(phoneNum, context, handler) || !judge_type(type, context, handler))
			return;
		LoginRequest.getVeriCode(phoneNum, type, callback, context);
	}

	/**
	 * 判断type
	 * 
	 * @param type
	 * @param context
	 * @param handler
	 */
	private boolean judge_type(String type, Context context, Handler handler) {
		if (StringUtil.isEmpty(type)) {
			Toast.makeText(context, "没有获取到type", Toast.LENGTH_SHORT).show();
			StringUtil.sendErrMesg(handler);
			return false;
		}
		return true;
	}

	/**
	 * 判断电话号码是否符合
	 * 
	 * @param phoneNum
	 * @param context
	 * @param handler
	 */
	private boolean judge_phone(String phoneNum, Context context, Handler handler) {
		if (StringUtil.isEmpty(phoneNum)) {
			Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
			StringUtil.sendErrMesg(handler);
			return false;
		}
		if (!StringUtil.isMobileNum(phoneNum)) {
			Toast.makeText(context, "手机号格式错误", Toast.LENGTH_SHORT).show();
			StringUtil.sendErrMesg(handler);
			return false;
		}
		return true;
	}

	/**
	 * 判断phoneType
	 * 
	 * @param phoneType
	 * @param context
	 * @param handler
	 */
	private boolean judge_phone_type(String phoneType, Context context,
			Handler handler) {
		// Same as judge_type except for the Toast text, which names phoneType.
		if (StringUtil.isEmpty(phoneType)) {
			Toast.makeText(context, "没有获取phoneType", Toast.LENGTH_SHORT).show();
			StringUtil.sendErrMesg(handler);
			return false;
		}
		return true;
	}

	/**
	 * 获取语音验证码
	 * 
	 * @param phoneNum
	 *            电话号码
	 * @param callback
	 *            回调
	 * @param context
	 */
	public void getVeriCode_Voice(String phoneNum, String type,
			OnApiDataCallback callback, Context context, Handler handler) {
		if (!judge_phone(phoneNum, context, handler) || !judge_type(type, context, handler))
			return;
		LoginRequest.getVeriCode_Voice(phoneNum, type, callback, context);
	}

	/**
	 * 注册用户
	 * 
	 * @param password
	 * @param phoneNum
	 * @param pushId
	 * @param phoneType
	 * @param callback
	 * @param context
	 */
	public void register_user(String password, String phoneNum,
			String pushId, String phoneType, OnApiDataCallback callback,
			Context context, String imei, Handler handler) {
		// Order is phone, password, pushId, then phoneType. phoneType goes through judge_type, so
		// its failure Toast mentions "type".
		if (!judge_phone(phoneNum, context, handler) || !judge_pwd(password, context, handler)
				|| !judge_pushi(pushId, context, handler) || !judge_type(phoneType, context, handler))
			return;
		LoginRequest.register_user(password, phoneNum, pushId, phoneType,
				imei, callback, context);

	}

	/**
	 * 找回密码 ，设置新密码
	 * 
	 * @param phoneNum
	 * @param password
	 * @param callback
	 * @param context
	 */
	public void set_new_pwd(String phoneNum, String password,
			OnApiDataCallback callback, Context context, Handler handler) {
		if (!judge_phone(phoneNum, context, handler) || !judge_pwd(password, context, handler))
			return;
		LoginRequest.set_new_pwd(phoneNum, password, callback, context);
	}

	/**
	 * 快速登陆
	 * 
	 * @param phoneNum
	 * @param verifyCode
	 * @param pushId
	 * @param phoneType
	 * @param callback
	 * @param version
	 * @param context
	 */
	public void fastLogin(String phoneNum, String verifyCode, String pushId,
			String phoneType, OnApiDataCallback callback, String version,
			Context context, String imei, Handler handler) {
		// The literal "splash" skips the empty-code check entirely. Any other value must be
		// non-empty.
		if ("splash".equals(verifyCode)) {

		} else {
			if (StringUtil.isEmpty(verifyCode)) {
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
				// An empty code dismisses the dialog with Constant.DISMISS_DIALOG sent directly,
				// instead of going through sendErrMesg. The handler must be non-null here.
				handler.sendEmptyMessage(Constant.DISMISS_DIALOG);
				return;
			}
		}
		// These checks run only after the code check, so an empty code is reported before any
		// phone problem.
		if (!judge_phone(phoneNum, context, handler) || !judge_pushi(pushId, context, handler)
				|| !judge_phone_type(phoneType, context, handler))
			return;
		LoginRequest.fastLogin(phoneNum, verifyCode, pushId, phoneType,
				callback, version, context, imei);

	}

	/**
	 * 跳转Login界面根据传参
	 */
	public void jumpLoginWithParam(Context context, int refreshCode) {
		Intent intent = new Intent(context, LoginActivity.class);
		// LoginActivity reads refreshCode from this extra.
		intent.putExtra("refreshCode", refreshCode);
		context.startActivity(intent);
	}

	/**
	 * 校验验证码
	 * 
	 * @param token
	 * @param verifyCode
	 * @param callback
	 * @param context
	 */
	public void checkPicVerifyCode(String token, String verifyCode,
			OnApiDataCallback callback, Context context) {
		// A direct pass-through: unlike the other request methods, the token and code are not
		// checked here.
		LoginRequest.checkPicVerifyCode(token, verifyCode, callback, context);
	}

	/**
	 * 获取验证码
	 * 
	 * @param token
	 * @param verifyCode
	 * @param callback
	 * @param context
	 */
	public void getVerifyCodeNew(String token, String verifyCode,
			String phoneNum, String type, OnApiDataCallback callback,
			Context context) {
		// Also a direct pass-through with no client-side checks on token, code, phone number or
		// type.
		LoginRequest.getVerifyCodeNew(token, verifyCode, phoneNum, type,
				callback, context);
	}
}
