/*
 * Static helpers that each send one server request. Each method creates a RequestParams from the
 * given BaseActivity, puts named string fields into it, and passes it to baseActivity.execApi with
 * one ApiType constant that picks the endpoint; what happens with the response is up to that
 * activity. The methods share no state and need no call order. Optional fields are put only when
 * TextUtils.isEmpty is false, so a null or "" argument leaves that key out of the request instead
 * of sending an empty value. A few fields are sent as fixed values that do not depend on the
 * arguments.
 */
package com.telradex.shangdoor.clienttes.test;

import android.text.TextUtils;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.RequestParams;

public class TestInterface {
	/**
	 * 根据项目id查询二级服务商
	 * 
	 * @param baseActivity
	 * @param cityid
	 * @param proTypeId
	 */
	public static void getServiceTwoByCityId(BaseActivity baseActivity,
			String cityid, String proTypeId) {
		RequestParams params = new RequestParams(baseActivity);
		// Both values are put exactly as passed, with no empty check, so null or "" arguments
		// reach RequestParams unchanged.
		params.put("cityid", cityid);
		params.put("proTypeId", proTypeId);
		baseActivity.execApi(ApiType.GET_SERVICE_TWO_BY_CITYID, params);
	}

	/**
	 * 拒绝赔付
	 * 
	 * @param baseActivity
	 * @param userId
	 * @param orderId
	 * @param content
	 */
	public static void refusePay(BaseActivity baseActivity, String userId,
			String orderId, String content) {
		RequestParams params = new RequestParams(baseActivity);
		// Keys are case-sensitive strings: this request uses userId and orderId, while payOrder
		// sends userid in lower case, so keep each spelling as it is.
		params.put("userId", userId);
		params.put("orderId", orderId);
		params.put("content", content);
		baseActivity.execApi(ApiType.REFUSE_PAY, params);
	}

	/**
	 * 获取余额
	 * 
	 * @param baseActivity
	 * @param id
	 * @param type
	 */
	public static void getMyMoney(BaseActivity baseActivity, String id,
			String type) {
		RequestParams params = new RequestParams(baseActivity);
		// The same id and type pair is reused by rechargeUser below, which adds paytype and count
		// for the CHANGE_MONEY request.
		params.put("id", id);
		params.put("type", type);
		baseActivity.execApi(ApiType.GET_MONEY, params);
	}

	/**
	 * 充值
	 * 
	 * @param baseActivity
	 * @param id
	 * @param type
	 * @param paytype
	 * @param count
	 */
	public static void rechargeUser(BaseActivity baseActivity, String id,
									String type, String paytype, String count) {
		RequestParams params = new RequestParams(baseActivity);
		params.put("id", id);
		params.put("type", type);
		params.put("paytype", paytype);
		// count is passed through as text with no numeric check here, so any format the caller
		// supplies is what gets sent.
		params.put("count", count);
		baseActivity.execApi(ApiType.CHANGE_MONEY, params);
	}

	/**
	 * 支付订单
	 * 
	 * @param baseActivity
	 * @param userid
	 * @param orderid
	 * @param money
	 * @param ticketid
	 * @param type
	 */
	public static void payOrder(BaseActivity baseActivity, String userid,
			String orderid, String money, String ticketid, String type) {
		RequestParams params = new RequestParams(baseActivity);
		params.put("userid", userid);
		// The argument orderid is sent under the camel-case key orderId, while userid keeps its
		// lower-case key.
		params.put("orderId", orderid);
		params.put("money", money);
		// The ticket is optional: for example, ticketid "" or null sends no ticketid key, while
		// "T1" sends ticketid=T1; type is still put in both cases.
		if (!TextUtils.isEmpty(ticketid)) {
			params.put("ticketid", ticketid);
		}
		params.put("type", type);
		baseActivity.execApi(ApiType.PAY_ORDER, params);
	}

	/**
	 * 根据城市id查询项目类别,
	 * 
	 * @param baseActivity
	 */
	public static void getCatByCityId(BaseActivity baseActivity, String cityid) {
		RequestParams params = new RequestParams(baseActivity);
		params.put("cityid", cityid);
		// This sends cityid to GET_SERVICE_CAT_BY_CITYID1, while getCat below uses
		// GET_SERVICE_CAT_BY_CITYID with no fields, so the two do not share an endpoint.
		baseActivity.execApi(ApiType.GET_SERVICE_CAT_BY_CITYID1, params);
	}

	/**
	 * 查询项目类别
	 * 
	 * @param baseActivity
	 */
	public static void getCat(BaseActivity baseActivity) {
		RequestParams params = new RequestParams(baseActivity);
		// No fields are put, so the request carries only what RequestParams sets up from the
		// activity.
		baseActivity.execApi(ApiType.GET_SERVICE_CAT_BY_CITYID, params);
	}

	/**
	 * 查看工人可以提供哪些服务
	 * 
	 * @param baseActivity
	 */
	public static void getProjectByWorkerId(BaseActivity baseActivity,
			String workerid) {
		RequestParams params = new RequestParams(baseActivity);
		params.put("workerid", workerid);
		baseActivity.execApi(ApiType.GET_SERVICE_CAT_BY_WORKERID, params);
	}

	/**
	 * 根据工人ID查询工人详情
	 * 
	 * @param baseActivity
	 */
	public static void getWorkerDetail(BaseActivity baseActivity,
			String worekrId) {
		RequestParams params = new RequestParams(baseActivity);
		// The key is spelled worekrId, here and in getWorkerByworkerId; changing that spelling
		// changes the field name that is sent.
		params.put("worekrId", worekrId);
		baseActivity.execApi(ApiType.WORKER_DETAIL, params);
	}

	/**
	 * 二级服务商查看工人列表
	 * 
	 * @param baseActivity
	 */
	public static void getWorkerByworkerId(BaseActivity baseActivity,
			String worekrId) {
		RequestParams params = new RequestParams(baseActivity);
		params.put("worekrId", worekrId);
		baseActivity.execApi(ApiType.GET_WORKER_BY_WORKERID, params);
	}

	/**
	 * 当前工人当前时间和递延时间的空闲服务时间
	 * 
	 * @param baseActivity
	 */
	public static void getWorkerFreeTime(BaseActivity baseActivity,
			String date, String workerid) {
		RequestParams params = new RequestParams(baseActivity);
		params.put("date", date);
		// date and workerid are both put unconditionally, so an empty date is still sent as a key.
		params.put("workerid", workerid);
		baseActivity.execApi(ApiType.WORKER_FREE_TIME, params);
	}

	/**
	 * 小工人列表查询工人列表，只查小工人
	 * 
	 * @param baseActivity
	 * @param latitude
	 * @param longitude
	 * @param date
	 * @param sex
	 * @param native1
	 * @param bage
	 * @param lage
	 * @param title
	 * @param meter
	 * @param ranktype
	 * @param projectid
	 */
	public static void lookWorkerList(BaseActivity baseActivity,
			String latitude, String longitude, String date, String sex,
			String native1, String bage, String lage, String title,
			String meter, String ranktype, String projectid) {
		RequestParams params = new RequestParams(baseActivity);
		// latitude and longitude are always put; every filter after them is optional.
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		// Each filter is added only when it is non-empty; for example, sex "" and title null
		// produce neither key, while meter "500" adds meter=500.
		if (!TextUtils.isEmpty(date)) {
			params.put("date", date);
		}
		if (!TextUtils.isEmpty(projectid)) {
			params.put("projectid", projectid);
		}
		if (!TextUtils.isEmpty(sex)) {
			params.put("sex", sex);
		}
		if (!TextUtils.isEmpty(native1)) {
			// native is a reserved word in Java, so the value arrives in a parameter named native1
			// and is sent under the key native.
			params.put("native", native1);
		}
		if (!TextUtils.isEmpty(bage)) {
			params.put("bage", bage);
		}
		if (!TextUtils.isEmpty(lage)) {
			params.put("lage", lage);
		}
		if (!TextUtils.isEmpty(title)) {
			params.put("title", title);
		}
		if (!TextUtils.isEmpty(meter)) {
			params.put("meter", meter);
		}
		// Every call sends ranktype as the fixed string "3", whatever ranktype argument is passed
		// in.
		params.put("ranktype", "3");
		baseActivity.execApi(ApiType.LOOK_WORKER_LIST, params);
	}

	/**
	 * 根据项目id查询所有工人
	 * 
	 * @param baseActivity
	 * @param latitude
	 * @param longitude
	 * @param date
	 * @param sex
	 * @param native1
	 * @param bage
	 * @param lage
	 * @param title
	 * @param meter
	 * @param ranktype
	 * @param projectid
	 */
	public static void getWorkerList(BaseActivity baseActivity,
			String latitude, String longitude, String date, String sex,
			String native1, String bage, String lage, String title,
			String meter, String ranktype, String projectid) {
		// Builds the same fields as lookWorkerList, with latitude and longitude always sent, the
		// same optional filters and a fixed ranktype of "3"; only the ApiType differs.
		RequestParams params = new RequestParams(baseActivity);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		if (!TextUtils.isEmpty(date)) {
			params.put("date", date);
		}
		if (!TextUtils.isEmpty(projectid)) {
			params.put("projectid", projectid);
		}
		if (!TextUtils.isEmpty(sex)) {
			params.put("sex", sex);
		}
		if (!TextUtils.isEmpty(native1)) {
			params.put("native", native1);
		}
		if (!TextUtils.isEmpty(bage)) {
			params.put("bage", bage);
		}
		if (!TextUtils.isEmpty(lage)) {
			params.put("lage", lage);
		}
		if (!TextUtils.isEmpty(title)) {
			params.put("title", title);
		}
		if (!TextUtils.isEmpty(meter)) {
			params.put("meter", meter);
		}
		params.put("ranktype", "3");
		// The endpoint here is GET_WORKER_LIST, where lookWorkerList uses LOOK_WORKER_LIST.
		baseActivity.execApi(ApiType.GET_WORKER_LIST, params);
	}

	/**
	 * 根据id查服务详情
	 * 
	 * @param baseActivity
	 * @param projectId
	 */
	public static void getProjectDetail(BaseActivity baseActivity,
			String projectId) {
		RequestParams params = new RequestParams(baseActivity);
		params.put("projectId", projectId);
		baseActivity.execApi(ApiType.GET_SERVICE_PROJECT_DETAIL, params);
	}

	/**
	 * 根据父类型查询字典，字典编码
	 * 
	 * @param baseActivity
	 * @param pCode
	 */
	public static void dictByCode(BaseActivity baseActivity, String pCode) {
		RequestParams params = new RequestParams(baseActivity);
		params.put("pCode", pCode);
		baseActivity.execApi(ApiType.DICT_BY_CODE, params);
	}

	/**
	 * 服务列表查询
	 * 
	 * @param baseActivity
	 * @param page
	 * @param rows
	 * @param proTypeId
	 * @param cityid
	 * @param price
	 * @param sale
	 * @param projectLocation
	 * @param priceHigh
	 * @param priceLow
	 * @param isBig
	 * @param workerid
	 */
	public static void getServiceList(BaseActivity baseActivity, String page,
			String rows, String proTypeId, String cityid, String price,
			String sale, String projectLocation, String priceHigh,
			String priceLow, boolean isBig, String workerid) {
		RequestParams params = new RequestParams(baseActivity);
		// page, rows, cityid and sale are always put; proTypeId, projectLocation, priceHigh,
		// priceLow and workerid are added only when non-empty.
		params.put("page", page);
		params.put("rows", rows);
		if (!TextUtils.isEmpty(proTypeId)) {
			params.put("proTypeId", proTypeId);
		}
		params.put("cityid", cityid);
		// price is always sent as the fixed string "2", whatever price argument is passed in.
		params.put("price", "2");
		params.put("sale", sale);
		if (!TextUtils.isEmpty(projectLocation)) {
			params.put("projectLocation", projectLocation);
		}
		if (!TextUtils.isEmpty(priceHigh)) {
			params.put("priceHigh", priceHigh);
		}
		if (!TextUtils.isEmpty(priceLow)) {
			params.put("priceLow", priceLow);
		}
		if (!TextUtils.isEmpty(workerid)) {
			params.put("workerid", workerid);
		}
		// isBig picks the endpoint: true goes to GET_SERVICE_FIRST_LIST and false to
		// GET_SERVICE_LIST, with the same fields in both cases.
		if (isBig) {
			baseActivity.execApi(ApiType.GET_SERVICE_FIRST_LIST, params);
		} else {
			baseActivity.execApi(ApiType.GET_SERVICE_LIST, params);

		}
	}

	/**
	 * 根据城市id和项目类别查询项目
	 * 
	 * @param baseActivity
	 * @param projectTypeId
	 * @param cityid
	 */
	public static void findProjectListByTypeId(BaseActivity baseActivity,
			String projectTypeId, String cityid) {
		RequestParams params = new RequestParams(baseActivity);
		params.put("projectTypeId", projectTypeId);
		params.put("cityid", cityid);
		baseActivity.execApi(ApiType.FIND_PROJECT_LIST_BY_TYPE_ID, params);
	}

	/**
	 * 下单
	 * 
	 * @param baseActivity
	 * @param userId
	 * @param workerId
	 * @param projectId
	 * @param orderAddress
	 * @param orderLongitude
	 * @param orderLatitude
	 * @param contact
	 * @param contactPhone
	 * @param stime
	 * @param pgid
	 */
	public static void makeOrder(BaseActivity baseActivity, String userId,
			String workerId, String projectId, String orderAddress,
			String orderLongitude, String orderLatitude, String contact,
			String contactPhone, String stime, String pgid) {
		RequestParams params = new RequestParams(baseActivity);
		// Every order field up to stime is put unconditionally, so empty arguments are sent as
		// given.
		params.put("userId", userId);
		params.put("workerId", workerId);
		params.put("projectId", projectId);
		params.put("orderAddress", orderAddress);
		params.put("orderLongitude", orderLongitude);
		params.put("orderLatitude", orderLatitude);
		params.put("contact", contact);
		params.put("contactPhone", contactPhone);
		params.put("stime", stime);
		// channel is always sent as the fixed string "0"; pgid is the only optional field.
		params.put("channel", "0");
		if (!TextUtils.isEmpty(pgid)) {
			params.put("pgid", pgid);
		}
		baseActivity.execApi(ApiType.MAKE_ORDER, params);
	}

	/***
	 * 取消订单
	 * 
	 * @param baseActivity
	 * @param orderId
	 */
	public static void cancelShoutOrder(BaseActivity baseActivity,
			String orderId) {
		RequestParams params = new RequestParams(baseActivity);
		// Sends only orderId to CANCEL_ORDER; nothing else about the order is included.
		params.put("orderId", orderId);
		baseActivity.execApi(ApiType.CANCEL_ORDER, params);
	}

	/**
	 * 版本查询
	 */
	public static void getVersionByPortAndType(BaseActivity baseActivity,
			String terminalOsType, String terminalPort) {
		RequestParams params = new RequestParams(baseActivity);
		// Both fields are put unconditionally and sent to GET_VERSION_CODE.
		params.put("terminalOsType", terminalOsType);
		params.put("terminalPort", terminalPort);
		baseActivity.execApi(ApiType.GET_VERSION_CODE, params);
	}

	/**
	 * Sends distance, time, workerId and a coordinate pair to CHECKWORKER, all unconditionally;
	 * the coordinates use the keys lat and lng, not the latitude and longitude keys used by the
	 * worker-list requests.
	 */
	public static void checkWorkerArried(BaseActivity baseActivity,
			String distance, String time, String workerId, String lat, String lng) {
		RequestParams params = new RequestParams(baseActivity);
		params.put("distance", distance);
		params.put("time", time);
		params.put("workerId", workerId);
		params.put("lat", lat);
		params.put("lng", lng);
		baseActivity.execApi(ApiType.CHECKWORKER, params);
	}
}
