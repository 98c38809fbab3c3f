/*
 * Static entry points for the login, registration, password-reset and verification-code server
 * calls. Each method builds a new RequestParams from its string arguments under fixed key names
 * and hands it, with one ApiType, to RequestFactory.execApi. The response is delivered only
 * through the supplied OnApiDataCallback. No input is checked here; LoginLogic validates values
 * before calling most of these methods.
 */
package com.telradex.shangdoor.client.action.login.dao;

import android.content.Context;

import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.RequestFactory;
import com.telradex.shangdoor.client.http.RequestParams;

/**
 * 登陆相关的请求
 */
public class LoginRequest {
	/**
	 * 登录相关的请求
	 * 
	 * @param callback
	 * @param phoneNum
	 * @param password
	 */
	public static void login(OnApiDataCallback callback, String phoneNum,
			String password, String pushId, String phoneType, String version,
			Context context, String imei) {
		// A new params object per call, so no request ever carries keys left over from an earlier
		// one.
		RequestParams params = new RequestParams();
		params.put("phoneType", phoneType);
		params.put("pushid", pushId);
		params.put("password", password);
		// Login, registration and password reset send the number under the lowercase key
		// "phonenum", while the code requests send "phoneNum". The server sees these as exact key
		// names, so their casing must be kept.
		params.put("phonenum", phoneNum);
		params.put("version", version);
		params.put("imei", imei);
		// The method returns as soon as the call is handed off; success or failure reaches the
		// caller only through the callback.
		RequestFactory.execApi(ApiType.GET_LOGIN, params, callback);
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
	public static void getVeriCode(String phoneNum, String type,
			OnApiDataCallback callback, Context context) {
		RequestParams params = new RequestParams();
		// The key here is camel-case "phoneNum", unlike the "phonenum" used by login.
		params.put("phoneNum", phoneNum);
		params.put("type", type);
		RequestFactory.execApi(ApiType.GETVERICATION, params, callback);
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
	public static void getVeriCode_Voice(String phoneNum, String type,
			OnApiDataCallback callback, Context context) {
		RequestParams params = new RequestParams();
		params.put("phoneNum", phoneNum);
		params.put("type", type);
		// The parameters match getVeriCode exactly; only the ApiType decides whether the code
		// comes as a text or a voice message.
		RequestFactory.execApi(ApiType.GETVOICEVERICATION, params, callback);
	}

	/**
	 * 注册用户
	 * 
	 * @param password
	 * @param phoneNum
	 * @param pushId
	 * @param phoneType
	 * @param imei
	 * @param callback
	 * @param context
	 */
	public static void register_user(String password, String phoneNum,
			String pushId, String phoneType, String imei,
			OnApiDataCallback callback, Context context) {
		RequestParams params = new RequestParams();
		params.put("password", password);
		params.put("pushid", pushId);
		params.put("phoneType", phoneType);
		params.put("phonenum", phoneNum);
		params.put("imei", imei);
		// Registration sends the same pushid, phoneType and imei fields as login, but not version.
		RequestFactory.execApi(ApiType.USER_REGIST_NEW, params, callback);
	}

	/**
	 * 设置新密码
	 * 
	 * @param phoneNum
	 * @param password
	 * @param callback
	 * @param context
	 */
	public static void set_new_pwd(String phoneNum, String password,
			OnApiDataCallback callback, Context context) {
		RequestParams params = new RequestParams();
		params.put("password", password);
		params.put("phonenum", phoneNum);
		// Only the number and the new password are sent to the MODIFY endpoint.
		RequestFactory.execApi(ApiType.MODIFY, params, callback);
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
	public static void fastLogin(String phoneNum, String verifyCode,
			String pushId, String phoneType, OnApiDataCallback callback,
			String version, Context context, String imei) {
		RequestParams params = new RequestParams();
		params.put("phonenum", phoneNum);
		params.put("pushid", pushId);
		params.put("phoneType", phoneType);
		params.put("version", version);
		params.put("imei", imei);
		// The fast-login request sends phonenum, pushid, phoneType, version and imei.
		RequestFactory.execApi(ApiType.FAST_LOGIN, params, callback);
	}

	/**
	 * The token and the user's answer are sent as a pair so the server can match the answer to the
	 * image the token names.
	 */
	public static void checkPicVerifyCode(String token, String verifyCode,
			OnApiDataCallback callback, Context context) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("verifyCode", verifyCode);
		RequestFactory.execApi(ApiType.CHECK_PIC_VERIFY, params, callback);
	}

	/**
	 * 结合图形验证码获取注册验证码
	 * 
	 * @param token
	 * @param verifyCode
	 * @param callback
	 * @param context
	 */
	public static void getVerifyCodeNew(String token, String verifyCode,
			String phoneNum, String type, OnApiDataCallback callback,
			Context context) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("verifyCode", verifyCode);
		params.put("phoneNum", phoneNum);
		params.put("type", type);
		// Combines the image-check pair with the phone number and type, so a code is requested and
		// the image answer checked in one call.
		RequestFactory.execApi(ApiType.GET_VERIFY_CODE_NEW, params, callback);
	}
}
