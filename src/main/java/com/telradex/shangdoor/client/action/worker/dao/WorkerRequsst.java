/*
 * Builds request parameters for worker-related server calls: finding and searching workers,
 * viewing details and reviews, collecting, fetching free time slots, placing and paying orders,
 * coupons and balances. Each method is static and fills a new RequestParams with the caller's
 * values under fixed keys, sometimes adding constant or conditional entries. It then passes the
 * params, an ApiType constant and the callback to RequestFactory.execApi. The methods return
 * nothing, so any result must come through the callback they hand on.
 */
package com.telradex.shangdoor.client.action.worker.dao;

import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.RequestFactory;
import com.telradex.shangdoor.client.http.RequestParams;
import com.telradex.shangdoor.client.util.StringUtil;

/**
 * Only static methods and no fields, so calls need no instance and share no state.
 */
public class WorkerRequsst
{

	/***
	 * 发现工人
	 * 
	 * @param cid 城市ID
	 * @param type 项目类型
	 * @param rank 按什么排序
	 * @param page 当前页
	 * @param rows 第页最多展示多少条
	 */
	public static void watchWorker(OnApiDataCallback callback, String cid, String lat, String lng, int type, int rank,
			int page, int rows)
	{

		// Here type goes out as projectType, whereas the _New variants send it as workerRange.
		RequestParams requestParams = new RequestParams();
		requestParams.put("cityId", cid);
		requestParams.put("latitude", lat);
		requestParams.put("longitude", lng);
		requestParams.put("projectType", type);
		requestParams.put("ranktype", rank);
		requestParams.put("page", page);
		requestParams.put("rows", rows);

		RequestFactory.execApi(ApiType.WATCH_WORKER, requestParams, callback);
	}

	/***
	 * 发现工人
	 * 
	 * @param cid 城市ID
	 * @param type 工人范围，0 时传空
	 * @param rank 按什么排序
	 * @param page 当前页
	 * @param rows 第页最多展示多少条
	 */
	public static void watchWorker_New(OnApiDataCallback callback, String cid, String lat, String lng, int type,
			int rank, int page, int rows)
	{

		RequestParams requestParams = new RequestParams();
		requestParams.put("cityId", cid);
		requestParams.put("latitude", lat);
		requestParams.put("longitude", lng);
		// A type of 0 sends workerRange as an empty string rather than omitting it or sending 0;
		// for example, type 3 sends 3 and type 0 sends "". The key is present either way.
		if (type != 0)
			requestParams.put("workerRange", type);
		else
			requestParams.put("workerRange", "");
		requestParams.put("ranktype", rank);
		requestParams.put("page", page);
		requestParams.put("rows", rows);

		RequestFactory.execApi(ApiType.WATCH_WORKER_NEW, requestParams, callback);
	}

	/***
	 * 发现工人
	 * 
	 * @param cid 城市ID
	 * @param type 工人范围，0 时传空
	 * @param rank 按什么排序
	 * @param page 当前页
	 * @param rows 第页最多展示多少条
	 */
	public static void watchWorker_VideoNew(OnApiDataCallback callback, String cid, String lat, String lng, int type,
			int rank, int page, int rows)
	{

		// Same parameters and 0-to-empty rule as watchWorker_New; only the ApiType,
		// WATCH_WORKER_VIDEO, differs.
		RequestParams requestParams = new RequestParams();
		requestParams.put("cityId", cid);
		requestParams.put("latitude", lat);
		requestParams.put("longitude", lng);
		if (type != 0)
			requestParams.put("workerRange", type);
		else
			requestParams.put("workerRange", "");
		requestParams.put("ranktype", rank);
		requestParams.put("page", page);
		requestParams.put("rows", rows);

		RequestFactory.execApi(ApiType.WATCH_WORKER_VIDEO, requestParams, callback);
	}

	/***
	 * 发现工人
	 * 
	 * @param cid 城市ID
	 * @param type 工人范围，0 时传空
	 * @param rank 按什么排序
	 * @param page 当前页
	 * @param rows 第页最多展示多少条
	 */
	public static void watchWorker_New_Card(OnApiDataCallback callback, String cid, String lat, String lng, int type,
			int rank, int page, int rows)
	{

		// Again identical to watchWorker_New apart from ApiType WATCH_WORKER_NEW_CARD, so a change
		// to the parameter rules has to be made in all three copies.
		RequestParams requestParams = new RequestParams();
		requestParams.put("cityId", cid);
		requestParams.put("latitude", lat);
		requestParams.put("longitude", lng);
		if (type != 0)
			requestParams.put("workerRange", type);
		else
			requestParams.put("workerRange", "");
		requestParams.put("ranktype", rank);
		requestParams.put("page", page);
		requestParams.put("rows", rows);

		RequestFactory.execApi(ApiType.WATCH_WORKER_NEW_CARD, requestParams, callback);
	}

	/***
	 * 查看工人详情
	 * 
	 * @param wid 工人ID
	 * @param lat 当前纬度
	 * @param lng 当前经度
	 */
	public static void watchWorkerDetail(OnApiDataCallback callback, String wid, String lat, String lng)
	{

		// The viewer's location goes with the worker id; watchWorkerDetail_new sends the same
		// three keys under a different ApiType.
		RequestParams requestParams = new RequestParams();
		requestParams.put("workerId", wid);
		requestParams.put("latitude", lat);
		requestParams.put("longitude", lng);

		RequestFactory.execApi(ApiType.WATCH_WORKER_DETAIL, requestParams, callback);
	}

	/***
	 * 查看工人详情
	 * 
	 * @param wid 工人ID
	 * @param lat 当前纬度
	 * @param lng 当前经度
	 */
	public static void watchWorkerDetail_new(OnApiDataCallback callback, String wid, String lat, String lng)
	{

		RequestParams requestParams = new RequestParams();
		requestParams.put("workerId", wid);
		requestParams.put("latitude", lat);
		requestParams.put("longitude", lng);

		RequestFactory.execApi(ApiType.WATCH_WORKER_DETAIL_NEW, requestParams, callback);
	}

	/***
	 * 工人收藏
	 */
	public static void addWorkerCollect(OnApiDataCallback callback, String uid, String wid)
	{

		// collectType is fixed at "0", so this call only ever collects under that type; wid
		// travels as collectedId.
		RequestParams requestParams = new RequestParams();
		requestParams.put("userId", uid);
		requestParams.put("collectedId", wid);
		requestParams.put("collectType", "0");

		RequestFactory.execApi(ApiType.ADD_MYCOLLECT, requestParams, callback);

	}

	/***
	 * 获取工人的空闲时间
	 * 
	 * @param wid 工人ID
	 * @param count 预订天数
	 * @param time 项目信息
	 */
	public static void getAvailableTimeslots(OnApiDataCallback callback, String wid, int count, String time,
			String lng, String lat)
	{

		// count is sent as timeCount and time as projectInfo; longitude comes before latitude in
		// this signature, the reverse of most methods here.
		RequestParams params = new RequestParams();
		params.put("workerId", wid);
		params.put("timeCount", count);
		params.put("projectInfo", time);
		params.put("longitude", lng);
		params.put("latitude", lat);

		RequestFactory.execApi(ApiType.GET_AVAILABLE_TIMES, params, callback);
	}

	/***
	 * 申请订单
	 */
	public static void makeOrderNew(OnApiDataCallback callback, String uid, String wid, String attr, String startTime,
			String address, String lat, String lng, String name, String phoneNum, int count, String price)
	{

		// attr fills projectId and price fills orderGrade; channel is fixed at "0", unlike
		// makeMoreOrder where the caller chooses it.
		RequestParams params = new RequestParams();
		params.put("userId", uid);
		params.put("workerId", wid);
		params.put("projectId", attr);
		params.put("stime", startTime);
		params.put("orderAddress", address);
		params.put("orderLatitude", lat);
		params.put("orderLongitude", lng);
		params.put("contact", name);
		params.put("contactPhone", phoneNum);
		params.put("count", count);
		params.put("orderGrade", price);
		params.put("channel", "0");

		RequestFactory.execApi(ApiType.MAKE_ORDER_NEW, params, callback);
	}

	/***
	 * 最优优惠券
	 */
	public static void findUseDiscountCoupon1(OnApiDataCallback callback, String uid, String price, String cityId,
			String time, String phoneNum)
	{

		// price goes out as money and time as startOrderTime.
		RequestParams params = new RequestParams();
		params.put("userId", uid);
		params.put("money", price);
		params.put("cityId", cityId);
		params.put("phoneNum", phoneNum);
		params.put("startOrderTime", time);

		RequestFactory.execApi(ApiType.FIND_BEST_COUPONcoupon, params, callback);
	}

	/**
	 * 获取上门卡成交时陪返回的信息--成交页面
	 * 
	 * @param uid
	 */
	public static void getMyCradBill(OnApiDataCallback callback, String uid)
	{
		// Only the user id is sent.
		RequestParams params = new RequestParams();
		params.put("userId", uid);

		RequestFactory.execApi(ApiType.GET_MYCARD_BILL, params, callback);
	}

	/**
	 * 获取项目的空闲时间
	 */
	public static void getProject_time(OnApiDataCallback callback, String sum, String latitude, String longitude,
			String cityId, int num)
	{

		RequestParams params = new RequestParams();
		// sum is sent under projectid and num under number; the ApiType is PROJECT_GET_FREE_TIME,
		// not the per-worker GET_AVAILABLE_TIMES.
		params.put("projectid", sum);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("cityId", cityId);
		params.put("number", num);

		RequestFactory.execApi(ApiType.PROJECT_GET_FREE_TIME, params, callback);
	}

	/***
	 * 用卡支付
	 * 
	 * @param oid 订单ID
	 * @param tid 优惠券ID
	 */
	public static void cardPayOrder(OnApiDataCallback callback, String oid, String tid)
	{

		RequestParams params = new RequestParams();
		// tid travels as ticketid alongside the order id.
		params.put("orderId", oid);
		params.put("ticketid", tid);

		RequestFactory.execApi(ApiType.CARD_PAY_FOR, params, callback);
	}

	// 现金支付

	public static void payOrderByCash(OnApiDataCallback callback, String orderId)
	{

		// Only the order id is sent; the cash route is chosen by ApiType PAY_ORDER_BY_CASHPAY
		// alone.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);

		RequestFactory.execApi(ApiType.PAY_ORDER_BY_CASHPAY, params, callback);

	}

	/***
	 * 搜索工人
	 * @param cond
	 */
	public static void searchWorker(OnApiDataCallback callback, String cond, String cityCode)
	{

		// cond becomes condition and cityCode becomes cityId.
		RequestParams params = new RequestParams();
		params.put("condition", cond);
		params.put("cityId", cityCode);

		RequestFactory.execApi(ApiType.SEARCHWORKER, params, callback);
	}

	/***
	 * 获取工人的评价列表(新)
	 */
	public static void getEvaluateListsNew(OnApiDataCallback callback, String wid, String type, int page, int rows)
	{

		// type is a string here, sent as evaluateGrade, with page and rows for paging.
		RequestParams params = new RequestParams();
		params.put("workerId", wid);
		params.put("evaluateGrade", type);
		params.put("page", page);
		params.put("rows", rows);

		RequestFactory.execApi(ApiType.GET_EVALUATE_LISTSNEW, params, callback);
	}

	// 校验工人距离
	public static void checkWorkerDistance(OnApiDataCallback handler, String worderId, String lat, String lon)
	{
		// The callback is named handler here but is passed on to execApi like the others.
		RequestParams param = new RequestParams();
		param.put("workerId", worderId);
		param.put("latitude", lat);
		param.put("longitude", lon);
		RequestFactory.execApi(ApiType.CHECK_WORKER_DISTANCE, param, handler);
	}

	/**
	 * Gathers worker, order location, project info and start time ahead of placing an order; lng
	 * is put before lat, but each has its own key, so the order of the puts has no effect.
	 */
	public static void prepareMakeOrderGetTraffic(OnApiDataCallback callback, String workerId, String lat, String lng,
			String prujectInfo, String stime)
	{

		RequestParams params = new RequestParams();
		params.put("workerId", workerId);
		params.put("orderLongitude", lng);
		params.put("orderLatitude", lat);
		params.put("projectInfo", prujectInfo);
		params.put("stime", stime);

		RequestFactory.execApi(ApiType.PREPARE_MAKEORDER, params, callback);
	}

	/**
	 * 匹配升档的下单
	 * 
	 * @param callback
	 */
	public static void makeMoreOrder(OnApiDataCallback callback, String orderPrice, String userId, String contact,
			String contactPhone, String workerId, String orderAddress, String orderLatitude, String orderLongitude,
			String projectInfo, String stime, String channel, String orderRemark, String couponId, double carMoney,
			String payOrderType)
	{
		// carMoney is passed as a double. payOrderType is added only when StringUtil.isEmpty
		// reports it non-empty, so an empty value leaves the key out entirely instead of sending a
		// blank.
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderPrice", orderPrice);
		requestParams.put("userId", userId);
		requestParams.put("workerId", workerId);
		requestParams.put("stime", stime);
		requestParams.put("projectInfo", projectInfo);
		requestParams.put("orderAddress", orderAddress);
		requestParams.put("orderLongitude", orderLongitude);
		requestParams.put("orderLatitude", orderLatitude);
		requestParams.put("contact", contact);
		requestParams.put("contactPhone", contactPhone);
		requestParams.put("channel", channel);
		requestParams.put("orderRemark", orderRemark);
		requestParams.put("couponId", couponId);
		requestParams.put("carMoney", carMoney);
		if (!StringUtil.isEmpty(payOrderType))
		{
			requestParams.put("payOrderType", payOrderType);
		}
		RequestFactory.execApi(ApiType.MAKE_MORE_ORDER, requestParams, callback);
	}

	/**
	 * 匹配普通工人的下单
	 * 
	 * @param callback
	 */
	public static void worker_MakeMoreOrder(OnApiDataCallback callback, String orderPrice, String userId,
			String contact, String contactPhone, String workerId, String orderAddress, String orderLatitude,
			String orderLongitude, String projectInfo, String stime, String channel, String orderRemark,
			String couponId, double carMoney, String payOrderType)
	{
		// Same keys and payOrderType rule as makeMoreOrder, with only the ApiType
		// MAKE_MORE_WORKER_ORDER differing; a key change made in one body is not picked up by the
		// other.
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderPrice", orderPrice);
		requestParams.put("userId", userId);
		requestParams.put("workerId", workerId);
		requestParams.put("stime", stime);
		requestParams.put("projectInfo", projectInfo);
		requestParams.put("orderAddress", orderAddress);
		requestParams.put("orderLongitude", orderLongitude);
		requestParams.put("orderLatitude", orderLatitude);
		requestParams.put("contact", contact);
		requestParams.put("contactPhone", contactPhone);
		requestParams.put("channel", channel);
		requestParams.put("orderRemark", orderRemark);
		requestParams.put("couponId", couponId);
		requestParams.put("carMoney", carMoney);
		if (!StringUtil.isEmpty(payOrderType))
		{
			requestParams.put("payOrderType", payOrderType);
		}

		RequestFactory.execApi(ApiType.MAKE_MORE_WORKER_ORDER, requestParams, callback);
	}

	/**
	 * 附加 交通费
	 * 
	 * @param callback
	 */
	public static void add_order_care_money(OnApiDataCallback callback, String orderId, String carMoney)
	{
		// The lowercase orderid key is used here, and the carMoney argument travels under the
		// projectInfo key.
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderid", orderId);
		requestParams.put("projectInfo", carMoney);

		RequestFactory.execApi(ApiType.ADD_ORDER_CAR_MONEY, requestParams, callback);
	}

	public static void getAliPayKey(OnApiDataCallback callback)
	{

		// An empty RequestParams is still built and passed, so the call carries no fields of its
		// own.
		RequestParams requestParams = new RequestParams();

		RequestFactory.execApi(ApiType.GET_ALIPAYKEY, requestParams, callback);
	}

	/***
	 * 查看工人详情--v3
	 * 
	 * @param wid 工人ID
	 * @param lat 当前纬度
	 * @param lng 当前经度
	 */
	public static void watchWorkerDetail_v3(OnApiDataCallback callback, String wid, String lat, String lng)
	{

		// Sends exactly what watchWorkerDetail_new sends, including ApiType
		// WATCH_WORKER_DETAIL_NEW, so the two calls produce the same request.
		RequestParams requestParams = new RequestParams();
		requestParams.put("workerId", wid);
		requestParams.put("latitude", lat);
		requestParams.put("longitude", lng);

		RequestFactory.execApi(ApiType.WATCH_WORKER_DETAIL_NEW, requestParams, callback);
	}

	/***
	 * 获取自己的可用金额和积分
	 * 
	 * @param userId
	 * @param oStartTime
	 * @param projectInfo
	 */
	public static void getTotalMoneyFromService(String userId, String projectInfo, String oStartTime,
			OnApiDataCallback callback)
	{

		// Unlike most methods here, the callback is the last parameter; oStartTime is sent as
		// orderStartTime.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("projectInfo", projectInfo);
		params.put("orderStartTime", oStartTime);
		RequestFactory.execApi(ApiType.GET_FREE_MONEY, params, callback);
	}

	/***
	 * 黑名单判断
	 * 
	 * @param userId
	 */
	public static void getBlackUserFlag(String userId, String contactPhone, OnApiDataCallback callback)
	{

		// The userId argument is sent under the userPhone key, so callers must pass the value that
		// key expects.
		RequestParams params = new RequestParams();
		params.put("userPhone", userId);
		params.put("contactPhone", contactPhone);
		RequestFactory.execApi(ApiType.CHECKLOSEORDERBYPHONENUM, params, callback);
	}

	/***
	 * 获取工人列表和推荐金额
	 * 
	 * @param cityId
	 * @param lat
	 * @param lng
	 * @param stime
	 * @param projectInfo
	 */
	public static void getTuijianWorker(OnApiDataCallback callback, String cityId, String lat, String lng,
			String stime, String projectInfo)
	{

		// stime goes out under the key date, alongside city, location and project info.
		RequestParams params = new RequestParams();
		params.put("cityId", cityId);
		params.put("latitude", lat);
		params.put("longitude", lng);
		params.put("date", stime);
		params.put("projectInfo", projectInfo);
		RequestFactory.execApi(ApiType.GET_WORKER_LIST_DATA, params, callback);

	}
}
