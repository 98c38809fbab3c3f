/*
 * Lists each server endpoint the client calls as an enum constant, pairing a path with the
 * ResponseResult subtype expected back and a RequestMethod. Most constants keep the default root
 * and POST, four pass their own root, and three declare FILE. getUrl joins root and path by plain
 * concatenation, while getClazz and getRequestMethod expose the other two settings.
 */
package com.telradex.shangdoor.client.http;

import com.telradex.shangdoor.client.action.home.model.CityResult;
import com.telradex.shangdoor.client.action.home.model.HomeImageListResult;
import com.telradex.shangdoor.client.action.home.model.HomeResult;
import com.telradex.shangdoor.client.action.home.model.HomeResult_Old;
import com.telradex.shangdoor.client.action.home.model.HomeWorkerPjResult;
import com.telradex.shangdoor.client.action.home.model.PorjectSortResult;
import com.telradex.shangdoor.client.action.home.model.ProjectSortProjectResult;
import com.telradex.shangdoor.client.action.home.model.SplashResult;
import com.telradex.shangdoor.client.action.home.model.UpdateResult;
import com.telradex.shangdoor.client.action.home.model.WorkerLevelInfo;
import com.telradex.shangdoor.client.action.login.model.UserResult;
import com.telradex.shangdoor.client.action.login.model.VerificateReult;
import com.telradex.shangdoor.client.action.order.model.BasedataResult;
import com.telradex.shangdoor.client.action.order.model.CheckActivityResult;
import com.telradex.shangdoor.client.action.order.model.ChouJiangResult;
import com.telradex.shangdoor.client.action.order.model.OrderDeatil_Request;
import com.telradex.shangdoor.client.action.order.model.OrderShareResult;
import com.telradex.shangdoor.client.action.order.model.OrderShowProjectResult;
import com.telradex.shangdoor.client.action.order.model.OrdersResult;
import com.telradex.shangdoor.client.action.order.model.PjPhtotResult;
import com.telradex.shangdoor.client.action.order.model.PjResult;
import com.telradex.shangdoor.client.action.personal.model.AddressInfo;
import com.telradex.shangdoor.client.action.personal.model.AliPayBuyCradResult;
import com.telradex.shangdoor.client.action.personal.model.BillResult;
import com.telradex.shangdoor.client.action.personal.model.CouponListResult;
import com.telradex.shangdoor.client.action.personal.model.CouponResult;
import com.telradex.shangdoor.client.action.personal.model.PersonalPhotoResult;
import com.telradex.shangdoor.client.action.personal.model.PersonalTDCResult;
import com.telradex.shangdoor.client.action.personal.model.PersonalWorkerListInfo;
import com.telradex.shangdoor.client.action.personal.model.RecommendWorkerResult;
import com.telradex.shangdoor.client.action.personal.model.RemainResult;
import com.telradex.shangdoor.client.action.projects.model.Little_ProjectResult;
import com.telradex.shangdoor.client.action.projects.model.Look_Project_Result;
import com.telradex.shangdoor.client.action.projects.model.MemberProjectResult;
import com.telradex.shangdoor.client.action.projects.model.Project_Detail_Result;
import com.telradex.shangdoor.client.action.projects.model.ShareDataResult;
import com.telradex.shangdoor.client.action.projects.model.XianProjectResult;
import com.telradex.shangdoor.client.action.worker.model.AliPayBeanResult;
import com.telradex.shangdoor.client.action.worker.model.CarMoneyResult;
import com.telradex.shangdoor.client.action.worker.model.FreeMoneyResult;
import com.telradex.shangdoor.client.action.worker.model.HYKResult;
import com.telradex.shangdoor.client.action.worker.model.LockNumberReslut;
import com.telradex.shangdoor.client.action.worker.model.WorkerCouponResult;
import com.telradex.shangdoor.client.action.worker.model.WorkerEvaluateResult;
import com.telradex.shangdoor.client.action.worker.model.WorkerInfo;
import com.telradex.shangdoor.client.action.worker.model.WorkerItem_NewBeanResult;
import com.telradex.shangdoor.client.action.worker.model.WorkerListInfo;
import com.telradex.shangdoor.client.action.worker.model.WorkerOrderBeanResult;
import com.telradex.shangdoor.client.action.worker.model.WorkerPreOrderResult;
import com.telradex.shangdoor.client.action.worker.model.WorkerWaitTimeResult;

/**
 * 接口名称列表
 * 
 */
public enum ApiType {

	/**
	 * Each two-argument constant takes the default root and POST, so GET_HOME resolves to the
	 * default root followed directly by category/homePageInfo.
	 */
	GET_HOME_OLD("user/getHomePageInfo", HomeResult_Old.class),//经纬度获取首页信息
	GET_HOME("category/homePageInfo", HomeResult.class),//首页
	GET_HOME_SORT("category/getHomeCategory", PorjectSortResult.class),//首页分类
	GET_HOME_SORT_PROJECT("category/getHomeCategoryProject",ProjectSortProjectResult.class),
	/**
	 * Passes its own root, which ends in a slash while the path does not start with one, so the
	 * joined URL has exactly one separator between them.
	 */
	GET_CITYDATE("https://service.example/shangmb/","city/getCityList", CityResult.class),//获取所有城市列表
	DICTBYCODE("dic/dictByCode", WorkerLevelInfo.class),
	SPLASH_IMAGE("limit/getAdvertisingPhotoNew", SplashResult.class),
	GET_VERSION_CODE("versionUpdate/getVersionByPortAndType", UpdateResult.class),
	GET_HOME_IV_LIST("category/getHomePhoto", HomeImageListResult.class),
	GET_HOME_WORKER_PJ("worker/getNearWorkerList", HomeWorkerPjResult.class),
	/**
	 * Declared with the base ResponseResult class rather than a subtype, as are other action
	 * endpoints such as cancel, delete and modify.
	 */
	ADD_MYCOLLECT("collect/addMyCollect", ResponseResult.class),
	WATCH_WORKER("worker/watchWorker", WorkerListInfo.class),
	/**
	 * WATCH_WORKER_NEW, WATCH_WORKER_VIDEO and WATCH_WORKER_NEW_CARD share one path and reply
	 * class, so getUrl gives the same address for all three; they differ only as enum constants.
	 */
	WATCH_WORKER_NEW("worker/watchWorkerList", WorkerListInfo.class),
	WATCH_WORKER_VIDEO("worker/watchWorkerList", WorkerListInfo.class),
	WATCH_WORKER_NEW_CARD("worker/watchWorkerList", WorkerListInfo.class),
	WATCH_WORKER_DETAIL("worker/watchWorkerDetail", WorkerInfo.class),
	WATCH_WORKER_DETAIL_NEW("worker/watchWorkerDetail_v3", WorkerItem_NewBeanResult.class),
	/**
	 * The path ends in 1, unlike PROJECT_GET_FREE_TIME further down; both parse into
	 * WorkerWaitTimeResult.
	 */
	GET_AVAILABLE_TIMES("worker/getAvailableTimeslots1", WorkerWaitTimeResult.class),
	/**
	 * MAKE_ORDER_NEW and PROJECT_MAKE_ORDER point at the same path and reply class.
	 */
	MAKE_ORDER_NEW("order/makeOrderNew", WorkerPreOrderResult.class),
	FIND_BEST_COUPONcoupon("coupon/findUseDiscountCoupon1", WorkerCouponResult.class),
	GET_MYCARD_BILL("card/getMemoryCardByUserId", HYKResult.class),
	CARD_PAY_FOR("order/cardPayOrder", ResponseResult.class),
	PAY_ORDER_BY_CASHPAY("order/payOrderByCash", ResponseResult.class),
	SEARCHWORKER("worker/searchWorker", WorkerListInfo.class),
	GET_FREE_MONEY("order/getPolicyMoney", FreeMoneyResult.class),
	GET_EVALUATE_LISTSNEW("evaluate/getEvaluateListsNew", WorkerEvaluateResult.class),
	CHECK_WORKER_DISTANCE("worker/checkWorkerDistance", ResponseResult.class),
	PREPARE_MAKEORDER("order/prepareMakeOrder", CarMoneyResult.class),
	MAKE_MORE_ORDER("order/makeOrderByProject", WorkerOrderBeanResult.class),
	MAKE_MORE_WORKER_ORDER("order/makeOrderByWorker", WorkerOrderBeanResult.class),
	GET_ALIPAYKEY("aliPay/getAliPayKey", AliPayBeanResult.class),
	/**
	 * The three order-list constants all call order/getOrdersToUser and parse into OrdersResult.
	 * Since the URL is identical, any split between all, unfinished and finished orders can only
	 * come from the request parameters or from how callers treat each constant.
	 */
	GET_ORDERS("order/getOrdersToUser", OrdersResult.class),
	GET_UNFINISH_ORDERS("order/getOrdersToUser", OrdersResult.class),
	GET_FINISH_ORDERS("order/getOrdersToUser", OrdersResult.class),
	CHECKLOSEORDERBYPHONENUM("order/checkLoseOrderByPhoneNum", LockNumberReslut.class),
	GET_ORDER_DETAIL_DATA("order/getOrderInfo", OrderDeatil_Request.class),
	SEND_CANCEL_ORDER("order/userCancelOrder", ResponseResult.class),
	CANCEL_SHUT_ORDER("order/orderCancel", ResponseResult.class),
	SEND_SHUT_UP_ORDER("order/overOrder", ResponseResult.class),
	SEND_DELTE_ORDER("order/deleteOrderByOrderId", ResponseResult.class),
	/**
	 * Uses the three-argument constructor, so this request is sent as FILE instead of the default
	 * POST; UPLOAD_PICTURE and UPLOAD_PJ_PHOTO do the same.
	 */
	SEND_ORDER_PJ("evaluate/userEvaluate", ResponseResult.class,RequestMethod.FILE),
	GET_ORDER_SHARE("red/getSum", OrderShareResult.class),
	GET_UNPJ_DATA("order/checkExistOrderEvaluate", PjResult.class),
	CHECK_ACTIVITY("red/getPacket", CheckActivityResult.class),
	CHOU_JIANG("red/lottery", ChouJiangResult.class),
	MODIFY("user/modify", ResponseResult.class),
	CONFIRM_PWSD("user/confirmpwsd", ResponseResult.class),
	GET_INFO_BYUSERID("user/getInfoByUserId", CouponResult.class),
	GET_MYCOLLECTLIST("collect/getMyCollectList",PersonalWorkerListInfo.class),
	DELETE_MYCOLLECT("collect/deleteMyCollect",ResponseResult.class),
	GET_MYADDRESS("address/getMyAddressList",AddressInfo.class),
	MODIFY_ADDRESS("address/modifyMyAddress_extend",ResponseResult.class),
	DELETE_ADDRESS("address/deleteMyAddress",ResponseResult.class),
	GET_MYTDC("extension/getMyTDC",PersonalTDCResult.class),//获取我的推广内容
	MY_DISCOUNT_COUPON("coupon/myDiscountCoupon1",CouponListResult.class),//我的优惠券列表
	EXCHANGE_DISCOUNT_COUPONBYCODE("coupon/exchangeDiscountCouponByCode",ResponseResult.class),//优惠码 
	FEEDBACK_INFO("feedback/feedbackInfo",ResponseResult.class),//反馈意见
	LOGOUT("user/logout",ResponseResult.class),//注销登陆状态
	GET_MEMORY_CARDS("card/getMemoryCards",RemainResult.class),//查询会员卡余额
	GET_MY_CRADBILL("bill/getMyCradBill",BillResult.class),
	UPLOAD_PICTURE("worker/uploadPicture",PersonalPhotoResult.class,RequestMethod.FILE),
	UPLOAD_PJ_PHOTO("evaluate/evalustePhoto",PjPhtotResult.class,RequestMethod.FILE),//评价上传图片
	RECHARGE_CAR_ZHIFUBAO("card/getAliPayBugCradData", AliPayBuyCradResult.class),//支付宝充次 
	BUY_CAR_ZHIFUBAO("card/getAliPayRemainSum", AliPayBuyCradResult.class),//支付宝充值金额
	CANCEL_USER("user/cancelUser", ResponseResult.class),//取消用户账号
	GET_PROJECT_OTHER_DATA("project/findProjectByOtherType",Look_Project_Result.class),
	GET_PROJECT_DATA("project/getProjectListByTypeId", Look_Project_Result.class),
	PROJECT_DETAIL("project/getProjectDetailToNew", Project_Detail_Result.class),
	GET_NEAR_WORKER_LIST_PHOTO("worker/getNearWorkerListPhoto", RecommendWorkerResult.class),
	PROJECT_DETAIL_NEW("project/getProjectInfo", Project_Detail_Result.class),
	MEMEBER_PROJECT("policy/listProjectToMember", MemberProjectResult.class),
	LIST_PROJECT_TO_LIMIT("policy/listProjectToLimit",XianProjectResult.class),
	/**
	 * Same path as GET_AVAILABLE_TIMES minus the trailing 1, with the same reply class.
	 */
	PROJECT_GET_FREE_TIME("worker/getAvailableTimeslots", WorkerWaitTimeResult.class),
	GET_WORKER_LIST_DATA("worker/getWorkerListByrules", WorkerListInfo.class),
	CHECK_WORKER_ARRED("order/checkWorker", ResponseResult.class),
	PROJECT_MAKE_ORDER("order/makeOrderNew", WorkerPreOrderResult.class),
	WORKER_EXEL_PROJECT("worker/getMyProjects_v3", OrderShowProjectResult.class),
	ADD_ORDER("order/addOrderToNewVersion", WorkerPreOrderResult.class),
	/**
	 * Its own root has no trailing slash, so the path starts with one, and the path carries the
	 * shangmb/smb segments that the default root already includes for the other constants.
	 */
	GET_SHARE_TITLE("https://service.example","/shangmb/smb/user/getShareData",ShareDataResult.class),//获取分享数据
	ADD_ORDER_CAR_MONEY("order/prepareAddOrder", CarMoneyResult.class),
	ADD_ORDER_NEW("order/addOrderVersion3_0", WorkerOrderBeanResult.class),
	/**
	 * The path ends in _3, while GET_PROJECT_DATA keeps the earlier path; both reply with
	 * Look_Project_Result.
	 */
	GET_PROJECT_DATA_NEW("project/getProjectListByTypeId_3", Look_Project_Result.class),
	GET_LITTEL_PROJECT("project/findWorkerAddProject", Little_ProjectResult.class),//加钟项目
	GET_LOGIN("user/login", UserResult.class),//登陆
	USER_REGIST_NEW("user/userRegisterNew",ResponseResult.class),//注册
	GETVOICEVERICATION("user/getVerifyCodeByVoice", VerificateReult.class),//获取语音验证码
	GETVERICATION("user/getVerifyCode", VerificateReult.class),//获取验证码
	FAST_LOGIN("user/loginNoPassword", UserResult.class),//快捷登陆
	SERVICED_WORKER("worker/getMyWorkers", WorkerListInfo.class),
	/**
	 * Same pattern as GET_SHARE_TITLE: an explicit root followed by a slash-led path.
	 */
	GET_BASE_DATA("https://service.example","/shangmb/smb/limit/getLimit", BasedataResult.class),
	WX_SHARE("advertising/updateADSAmount",ResponseResult.class),
	/**
	 * Like the two constants above, but with a path outside the smb segment of the default root.
	 */
	CHECK_PIC_VERIFY("https://service.example", "/shangmb/kaptcha/checkVerifyCode", ResponseResult.class),
	/**
	 * Last constant; the semicolon ends the constant list so that fields and constructors can
	 * follow.
	 */
	GET_VERIFY_CODE_NEW("user/getVerifyCodeNew", VerificateReult.class);
	/**
	 * Default for each constant built without a RequestMethod argument; field initializers run
	 * before the constructor body, so the method-taking constructors overwrite it.
	 */
	private RequestMethod requestMethod = RequestMethod.POST;

	/**
	 * Default root; constructors with a url_root argument replace it after this initializer runs,
	 * and the others keep it.
	 */
	private String url_root = "https://service.example/shangmb/smb/";
	private String url;
	/**
	 * Bounded to ResponseResult subtypes, so getClazz always yields a class assignable to
	 * ResponseResult.
	 */
	private Class<? extends ResponseResult> clazz;

	/**
	 * Path-and-class form used by most constants, leaving root and method at their defaults.
	 */
	private ApiType(String url, Class<? extends ResponseResult> clazz_) {
		this.url = url;
		this.clazz = clazz_;
	}
	/**
	 * Overrides only the method; the three FILE uploads use it.
	 */
	private ApiType(String url, Class<? extends ResponseResult> clazz_,RequestMethod method) {
		this.url = url;
		this.clazz = clazz_;
		this.requestMethod=method;
	}
	/**
	 * Overrides only the root; the caller must supply any slash needed between root and path.
	 */
	private ApiType(String url_root,String url, Class<? extends ResponseResult> clazz_) {
		this.url_root = url_root;
		this.url = url;
		this.clazz = clazz_;
	}
	/**
	 * Sets root, path, class and method in one call.
	 */
	private ApiType(String url_root,String url, Class<? extends ResponseResult> clazz_,RequestMethod method) {
		this.url_root = url_root;
		this.url = url;
		this.clazz = clazz_;
		this.requestMethod=method;
	}


	/**
	 * Joins root and path with no slash handling or encoding; for example, GET_CITYDATE gives its
	 * own root followed directly by city/getCityList.
	 */
	public String getUrl() {
		return url_root+url;
	}


	/**
	 * Returned as declared; one class may serve several constants, such as WorkerListInfo.
	 */
	public Class<? extends ResponseResult> getClazz() {
		return clazz;
	}

	/**
	 * POST unless the constant was declared with a RequestMethod.
	 */
	public RequestMethod getRequestMethod() {
		return requestMethod;
	}


	/**
	 * The root alone, without the path; for most constants this is the shared default.
	 */
	public String getUrl_root() {
		return url_root;
	}

}
