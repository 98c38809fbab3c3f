/*
 * Sends the personal-center requests to the server. Each static method builds a fresh
 * RequestParams, fills in the keys that endpoint expects, and hands it with an ApiType to
 * RequestFactory.execApi, which reports back through the OnApiDataCallback. The class holds no
 * state, so the calls are independent and can be made in any order. Most methods take the callback
 * first, but getVerifyCode, getServiceWorker and getNearWorkerListPhoto take it in a later
 * position. Several methods send a value under a key that differs from its parameter name, so the
 * key strings, not the Java names, decide what the server receives.
 */
package com.telradex.shangdoor.client.action.personal.dao;

import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.RequestFactory;
import com.telradex.shangdoor.client.http.RequestParams;
import com.telradex.shangdoor.client.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PersonalRequest {
	//根据id查找用户
	public static void getInfoByUserId(OnApiDataCallback callback,String userId){
		RequestParams params =new RequestParams();
		params.put("userId", userId);
		RequestFactory.execApi(ApiType.GET_INFO_BYUSERID, params, callback);
	}
	
	//获取我的收藏列表
	public static void getMyCollectList(OnApiDataCallback callback,HashMap<String, String > collectInfoMap){
		RequestParams params =new RequestParams();
		// Every map entry becomes a request parameter under the same key, so the caller chooses
		// the query keys. A null map throws NullPointerException here, before anything is sent.
		for (Map.Entry<String,String> collectInfo : collectInfoMap.entrySet()) {
			params.put(collectInfo.getKey(), collectInfo.getValue());
		}
		RequestFactory.execApi(ApiType.GET_MYCOLLECTLIST, params, callback);
	}

	//查询我的地址
	public static void getMyAddress(OnApiDataCallback callback,String userId) {
		RequestParams params =new RequestParams();
		params.put("userId", userId);
		RequestFactory.execApi(ApiType.GET_MYADDRESS, params, callback);
	}
	
	//修改地址
	public static void modifyAddress(OnApiDataCallback callback,
			String id, String userId, String placeName, String detailAddress,
			String addressLatitude, String addressLongitude,
			String communityName, String userName, String userPhone, String isDefault) {
		// All ten fields are put on every call, with id naming the address being changed.
		RequestParams params=new RequestParams();
		params.put("id", id);
		params.put("userId", userId);
		params.put("placeName", placeName);
		params.put("detailAddress", detailAddress);
		params.put("addressLatitude", addressLatitude);
		params.put("addressLongitude",addressLongitude);
		params.put("communityName", communityName);
		params.put("userName", userName);
		params.put("userPhone", userPhone);
		params.put("isDefault", isDefault);
		RequestFactory.execApi(ApiType.MODIFY_ADDRESS, params, callback);
	}

	//删除地址
	public static void deleteMyAddress(OnApiDataCallback callback, String id) {
		RequestParams requestParams =new RequestParams();
		// deleteMyAddress and deleteMyCollect both send only id and differ only in ApiType, so the
		// ApiType decides which kind of record the id names.
		requestParams.put("id", id);
		RequestFactory.execApi(ApiType.DELETE_ADDRESS, requestParams, callback);
	}
	
	//删除收藏
	public static void deleteMyCollect(OnApiDataCallback callback, String id) {
		RequestParams requestParams=new RequestParams();
		requestParams.put("id", id);
		RequestFactory.execApi(ApiType.DELETE_MYCOLLECT, requestParams, callback);
	}

	/**
	 * 修改用户信息
	 * @param loginfoMap 要提交的参数
	 */
	public static void modify(OnApiDataCallback callback, HashMap<String, String> loginfoMap) {
		RequestParams requestParams =new RequestParams();
		// As in getMyCollectList, each map entry is copied under its own key, so the map decides
		// which user fields this request carries. A null map fails at entrySet.
		for (Map.Entry<String, String> loginfo : loginfoMap.entrySet()) {
			requestParams.put(loginfo.getKey(), loginfo.getValue());
		}
		RequestFactory.execApi(ApiType.MODIFY, requestParams, callback);
	}

	//验证密码
	public static void confirmpwsd(OnApiDataCallback callback, String id,String password) {
		RequestParams requestParams=new RequestParams();
		requestParams.put("id", id);
		requestParams.put("password", password);
		RequestFactory.execApi(ApiType.CONFIRM_PWSD, requestParams, callback);
	}

	public static void getMyTDC(OnApiDataCallback callback,
			String personId, String personType) {
		RequestParams params=new RequestParams();
		params.put("personId", personId);
		params.put("personType", personType);
		RequestFactory.execApi(ApiType.GET_MYTDC, params, callback);
	}

	/**获取我的折扣券，cityId为空时不传
	 */
	public static void myDiscountCoupon(OnApiDataCallback callback, String userId, String cityId) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		if(!StringUtil.isEmpty(cityId))
			params.put("cityId", cityId);
		RequestFactory.execApi(ApiType.MY_DISCOUNT_COUPON, params, callback);
	}

	/**
	 * 根据激活码获取折扣卷
	 * @param exchangCode 折扣卷激活码
	 */
	public static void exchangeDiscountCouponByCode(OnApiDataCallback callback,
			String userId, String exchangCode) {
		RequestParams params =new RequestParams();
		params.put("userId", userId);
		// The parameter is spelled exchangCode, but it is sent under the key exchangeCode.
		params.put("exchangeCode", exchangCode);
		RequestFactory.execApi(ApiType.EXCHANGE_DISCOUNT_COUPONBYCODE, params, callback);
	}

	/**反馈提交
	 * @param userId
	 * @param feedbackContent
	 */
	public static void feedbackInfo(OnApiDataCallback callback, String userId,
			String userPersonName, String feedbackContent,String relationWay) {
		RequestParams params= new RequestParams();
		params.put("userId", userId);
		// userPersonName goes out under the key userName, and relationWay is put next to the
		// feedback text.
		params.put("userName", userPersonName);
		params.put("feedbackContent", feedbackContent);
		params.put("relationWay", relationWay);
		RequestFactory.execApi(ApiType.FEEDBACK_INFO, params, callback);
	}

	/**登出
	 * @param id
	 */
	public static void logout(OnApiDataCallback callback, String id) {
		RequestParams params =new RequestParams();
		// This method only sends the request and clears no local state itself.
		params.put("id", id);
		RequestFactory.execApi(ApiType.LOGOUT, params, callback);
	}

	public static void getMemoryCards(OnApiDataCallback callback) {
		// An empty RequestParams is passed, so this request sends no fields of its own.
		RequestParams params =new RequestParams();
		RequestFactory.execApi(ApiType.GET_MEMORY_CARDS, params, callback);
	}

	public static void getMyCradBill(OnApiDataCallback callback,
			String personId) {
		RequestParams params=new RequestParams();
		// personId is sent under the key userId, not personId.
		params.put("userId", personId);
		RequestFactory.execApi(ApiType.GET_MY_CRADBILL, params, callback);
	}
	public static void uploadPicture(OnApiDataCallback callback, String
			filePath, String personId, String type) {
		RequestParams params =new RequestParams();
		// The file at filePath is attached under the part name dsd, and type goes out under the
		// key phoneType.
		params.putFile("dsd", filePath);
		params.put("personId", personId);
		params.put("phoneType", type);
		RequestFactory.execApi(ApiType.UPLOAD_PICTURE,params, callback);
	}
	/**
	 * 购买时光卡支付宝
	 * @param userId
	 */
	public static void getAliPayBugCradData(OnApiDataCallback callback, String userId, String cardId){
		RequestParams params =new RequestParams();
		// The two Alipay methods take parameters of the same shape but differ in the second key
		// and the ApiType: cardId with RECHARGE_CAR_ZHIFUBAO here, and money with BUY_CAR_ZHIFUBAO
		// below.
		params.put("userId", userId);
		params.put("cardId", cardId);
		RequestFactory.execApi(ApiType.RECHARGE_CAR_ZHIFUBAO,params, callback);
	}
	public static void getAliPayBugCrad(OnApiDataCallback callback, String userId, String money){
		RequestParams params =new RequestParams();
		params.put("userId", userId);
		params.put("money", money);
		RequestFactory.execApi(ApiType.BUY_CAR_ZHIFUBAO,params, callback);
	}
	
	public static void getVerifyCode(String phone, String operationType, OnApiDataCallback callback) {
		RequestParams params = new RequestParams();
		// phone goes out as phoneNum and operationType as type.
		params.put("phoneNum", phone);
		params.put("type", operationType);
		RequestFactory.execApi(ApiType.GETVERICATION, params, callback);
	}
	public static void getServiceWorker(String userId, double latitude,
			double longitude, int page, OnApiDataCallback callback,int roews) {
		RequestParams params= new RequestParams();
		// latitude, longitude, page and roews are handed to put as primitive values rather than
		// strings, and roews is sent under the key rows.
		params.put("userId", userId);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("page", page);
		params.put("rows", roews);
		RequestFactory.execApi(ApiType.SERVICED_WORKER,params,callback);
	}
	public static void getNearWorkerListPhoto(String cityId, String latitude,
			String longitude, OnApiDataCallback callback) {
		RequestParams params= new RequestParams();
		// Unlike getServiceWorker, the coordinates here arrive as strings, and no userId or paging
		// values are sent.
		params.put("cityId", cityId);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		
		RequestFactory.execApi(ApiType.GET_NEAR_WORKER_LIST_PHOTO,params,callback);
	}
	
	/**注销用户
	 * @param callback
	 * @param userId
	 * @param userPhone
	 */
	public static void cancelUser(OnApiDataCallback callback, String userId, String userPhone) {
		RequestParams params = new RequestParams();
		// userId is sent under the key id, and userPhone under the lowercase key phonenum, unlike
		// phoneNum in getVerifyCode.
		params.put("id", userId);
		params.put("phonenum", userPhone);
		RequestFactory.execApi(ApiType.CANCEL_USER, params, callback);
	}

}
