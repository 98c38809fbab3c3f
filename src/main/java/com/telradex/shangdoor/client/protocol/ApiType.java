/*
 * Catalogues the client's server endpoints as enum constants. Each constant pairs a path with the
 * ResponseResult subtype that its reply maps to. A caller picks a constant, then reads the full
 * address from getOpt, the result class from getClazz, and the HTTP verb and retry count from
 * their getters. Every constant uses a shared default base URL, POST and a single try unless its
 * constructor or setMethod says otherwise. Public static base URLs for uploaded images sit beside
 * the constants.
 */
package com.telradex.shangdoor.client.protocol;

import com.telradex.shangdoor.client.protocol.beans.BillOrderResult;
import com.telradex.shangdoor.client.protocol.beans.CityResult;
import com.telradex.shangdoor.client.protocol.beans.Common_PalceResult;
import com.telradex.shangdoor.client.protocol.beans.DicResult;
import com.telradex.shangdoor.client.protocol.beans.ForBackResult;
import com.telradex.shangdoor.client.protocol.beans.HykBanlaceResult;
import com.telradex.shangdoor.client.protocol.beans.HykResult;
import com.telradex.shangdoor.client.protocol.beans.InfoCountResult;
import com.telradex.shangdoor.client.protocol.beans.LoginResult;
import com.telradex.shangdoor.client.protocol.beans.LookWorkerResult;
import com.telradex.shangdoor.client.protocol.beans.My_Only_CodeResult;
import com.telradex.shangdoor.client.protocol.beans.OrderBeanDetailResult;
import com.telradex.shangdoor.client.protocol.beans.OrderDetailResult;
import com.telradex.shangdoor.client.protocol.beans.OrderPingBeanResult;
import com.telradex.shangdoor.client.protocol.beans.OrderPingResult;
import com.telradex.shangdoor.client.protocol.beans.ServiceCatResult;
import com.telradex.shangdoor.client.protocol.beans.ServiceListResult;
import com.telradex.shangdoor.client.protocol.beans.ServiceListResult1;
import com.telradex.shangdoor.client.protocol.beans.ServiceProjectDetailResult;
import com.telradex.shangdoor.client.protocol.beans.ServiceTwoCatResult;
import com.telradex.shangdoor.client.protocol.beans.TwoCatResult;
import com.telradex.shangdoor.client.protocol.beans.UpdateResult;
import com.telradex.shangdoor.client.protocol.beans.UserImageResult;
import com.telradex.shangdoor.client.protocol.beans.UserLevelResult;
import com.telradex.shangdoor.client.protocol.beans.UserLogoResult;
import com.telradex.shangdoor.client.protocol.beans.VerificateReult;
import com.telradex.shangdoor.client.protocol.beans.WaitPayOrderResult;
import com.telradex.shangdoor.client.protocol.beans.WorkerDetilResult;
import com.telradex.shangdoor.client.protocol.beans.WorkerFreeTimeResult;
import com.telradex.shangdoor.client.protocol.beans.WorkerResult;
import com.telradex.shangdoor.client.protocol.beans.Worker_toUserActivityResult;
import com.telradex.shangdoor.client.protocol.beans.YouHuiResult;
import com.telradex.shangdoor.client.protocol.beans.ZfbResult;

public enum ApiType {
    /**
     * Like most constants here, this one is built with the two-argument constructor, so it keeps
     * the default base URL, POST and one try.
     */
    FIND_PROJECT_LIST_BY_TYPE_ID("/project/findProjectListByTypeId", ServiceListResult1.class),
    PRAISE_STORY("/story/praiseStory", ResponseResult.class), //点赞
    GET_SERVICE_TWO_BY_CITYID("/project/getServiceTwoByCityId", TwoCatResult.class), // 根据城市获取二级分类
    REFUSE_PAY("/order/refusePay", ResponseResult.class), // 拒绝代客支付
    PINGJIA("/evaluate/userEvaluate", ResponseResult.class), // 评价
    CHANGE_MONEY("/bill/recharge", ResponseResult.class), // 充值
    PAY_ORDER("/order/payOrder", ResponseResult.class), // 支付订单
    LOGIN_OUT("/user/logout", ResponseResult.class), // 登出
    GETVERICATION("/user/getVerifyCode", VerificateReult.class), // 获取验证码
    GETVOICEVERICATION("/user/getVerifyCodeByVoice", VerificateReult.class), // 获取语音验证码
    UEER_REGIST("/user/userRegister", ResponseResult.class), // 用户注册
    UEER_REGIST_NEW("/user/userRegisterNew", ResponseResult.class), // 用户注册
    SUBMIT_OPTION("/feedback/feedbackInfo", ResponseResult.class), // 意见反馈

    /**
     * These two constants use different paths but share ServiceCatResult, so a caller switching
     * between them keeps the same result type.
     */
    GET_SERVICE_CAT_BY_CITYID("/project/getShowProject", ServiceCatResult.class), // 根据城市获取分类列表
    GET_SERVICE_CAT_BY_CITYID1("/project/getServiceOneByCityId", ServiceCatResult.class), // 根据城市获取分类列表
    GET_SERVICE_CAT_BY_WORKERID("/project/getProjectByWorkerId", ServiceTwoCatResult.class), // 根据技师获取项目
    GET_WORKER_BY_WORKERID("/worker/getWorkerByworkerId", WorkerResult.class), // 根据技师id获取技师
    WORKER_DETAIL("/worker/workerDetail", WorkerResult.class), // 技师详情
    WORKER_FREE_TIME("/worker/getWorkerFreeTime",
            WorkerFreeTimeResult.class), // 技师空闲时间

    GET_SERVICE_LIST("/project/getServiceList", ServiceListResult.class), // 项目列表
    GET_SERVICE_FIRST_LIST("/project/getServiceByCityIdAndTypeId", ServiceListResult.class), // 根据城市和分类获取项目列表

    MAKE_ORDER("/order/makeOrder", OrderDetailResult.class), // 下单
    CANCEL_ORDER("/order/cancelShoutOrder", ResponseResult.class), // 取消下单
    GET_SERVICE_PROJECT_DETAIL("/project/getProjectDetail",
            ServiceProjectDetailResult.class), // 项目详细信息
    DICT_BY_CODE("/dic/dictByCode", DicResult.class), // 字典
    LOOK_WORKER_LIST("/worker/lookWorkerList_extend", LookWorkerResult.class), // 看看列表
    GET_WORKER_LIST("/worker/getWorkerList_extend", LookWorkerResult.class), // 找代表列表
    RESETPWD("/worker/modify", ResponseResult.class), // 技师修改密码

    USER_LOGIN("/user/login", LoginResult.class), // 登录
    MODIFY("/user/modify", ResponseResult.class), // 修改密码
    GET_VERSION_CODE("/versionUpdate/getVersionByPortAndType", UpdateResult.class), // 获取最新版本号

    CONFIRMPWSD("/user/confirmpwsd", ResponseResult.class),

    COMMON_PACLE("/address/getMyAddressList", Common_PalceResult.class), // 常用地址
    DEL_PACLE("/address/deleteMyAddress", ResponseResult.class), // 删除地址
    ADD_PACLE("/address/modifyMyAddress_extend", ResponseResult.class), // 修改常用地址
    GET_MONEY("/bill/getMyMoney", MyMoneyResult.class), // 用户钱包
    BILLORDER("/bill/getMyBill", BillOrderResult.class), // 账目明细

    MY_INFOCOUNT("/user/myInfoCount", InfoCountResult.class), // 我的信息
    WATI_PAYODER("/order/getMyOrdersToUser", WaitPayOrderResult.class), // 待支付订单
    ORDER_GET_WORKER_TIME("/order/getWorker", WorkerDetilResult.class), // 额外查询订单后续时间
    OVER_ORDER("/order/overOrder", ResponseResult.class), // 完成付款
    SEND_COMPLAINT("/complaint/complaint", ResponseResult.class), // 投诉
    /**
     * HEAD_IMAGE and UPLIOADPICTURE point at the same path but name different result classes, so
     * the constant chosen decides which class getClazz returns for that reply.
     */
    HEAD_IMAGE("/worker/uploadPicture", UserImageResult.class), //用户头像上传
    USER_LEVEL("/user/getMyGrade", UserLevelResult.class), //用户等级
    CANCAL_ORDER("/order/userCancelOrder", ResponseResult.class), // 取消订单
    ADD_ORDER("/order/addOrder", OrderDetailResult.class), // 追单
    ORDER_PINGJIA("/evaluate/getEvaluateLists", OrderPingResult.class), // 评价列表
    ADD_ORDERPINGJIA("/evaluate/userEvaluateAdd", ResponseResult.class), // 评价
    USER_TO_WORKER("/evaluate/getUserEvaluateById", OrderPingBeanResult.class),

    WORKER_TO_USER("/evaluate/getWorkerEvaluateById", Worker_toUserActivityResult.class),

    UPLIOADPICTURE("/worker/uploadPicture", UserLogoResult.class), //上传图片

    DELETE_PICTURE("/worker/deletePicture", ResponseResult.class), // 删除图片

    MYDISCOUNTCOUPON("/coupon/myDiscountCoupon1", YouHuiResult.class), //我的优惠券
    CHECKWORKER("/order/checkWorker", ResponseResult.class), // check 技师
    REFUSE_ORDER_PAY("/order/applyBackMoney", ResponseResult.class), // 退款
    GET_OTHER_PROJECT("/project/findOtherProject", ServiceListResult.class), // 获取其他项目
    DUIHUAN_YHQ("/coupon/exchangeDiscountCouponByCode", ResponseResult.class), // 兑换优惠券
    GET_ZFB_CODE("/bill/getRechangeNum", ZfbResult.class), // 获取支付宝 的订单号
    CHECK_BEST_YHQ("/coupon/findUseDiscountCoupon1", YouHuiResult.class), // 查看可用优惠券
    GET_USER_ALL_ORDER("/order/getUserAllOrdersByUserId", WaitPayOrderResult.class), // 获取用户订单列表
    GET_ORDER_DETAIL_DATA("/order/getDetail", OrderBeanDetailResult.class), // 获取订单详细数据
    GET_YHK_LIST("/card/getMemoryCards", HykResult.class), // 获取预付款列表
    GET_YHK_BANACE_MONEY("/card/getMemoryCardByUserId", HykBanlaceResult.class), // 获取预付款余额
    BUY_CAR_ZHIFUBAO("/card/getAliPayBugCradData", ForBackResult.class), // 用支付宝购买卡信息
    CARD_PAY_FOR("/order/cardPayOrder", ResponseResult.class), // 用卡支付
    GET_MY_ONLY_CODE("/extension/getMyTDC", My_Only_CodeResult.class), // 获取我的唯一推广码
    /**
     * Passes an empty path and the whole address as server_url, so getOpt returns exactly that
     * address. It uses plain http where the default base uses https, and its text matches the
     * static get_city_list string.
     */
    GET_CITY_LIST("", CityResult.class,
            "http://api.homeservice.example:8888/app/city/getCityList"), // 获取城市列表


    /**
     * New constants go above this semicolon, which ends the constant list before the fields.
     */
    ;

    /**
     * These base folder addresses are public and non-final, so any code may reassign them. Each
     * ends in a slash, so appending a file name gives a full address. They are independent of
     * server_url.
     */
    public static String server_user_head = "http://api.homeservice.example:8888/app/uploads/uheadphone/";
    public static String server_life_photo = "http://api.homeservice.example:8888/app/uploads/wlifephone/";
    /**
     * Holds the same address that GET_CITY_LIST produces through getOpt, but the two are stored
     * separately, so changing one leaves the other as it was.
     */
    public static String get_city_list = "http://api.homeservice.example:8888/app/city/getCityList";
    public static String project_photo = "http://api.homeservice.example:8888/app/uploads/tmprojectphoto/";
    public static String work_head = "http://api.homeservice.example:8888/app/uploads/wheadphone/";
    public static String server_idcard_head = "http://api.homeservice.example:8888/app/uploads/uidcard/";
    public static String app_index = "http://api.homeservice.example:8888/app/uploads/tmadvertisingphoto/";
    public static String youhui = "http://api.homeservice.example:8888/app/uploads/tmcouponphoto/";
    public static String activityUrl = "http://api.homeservice.example:8888/app/uploads/wactivityphoto/";
    public static String storyUrl = "http://api.homeservice.example:8888/app/uploads/tmstorypictures/";
    public static String managerUrl = "http://api.homeservice.example:8888/app/uploads/tmheadphone/";


    /**
     * Endpoint path relative to server_url. getOpt joins the two with no separator, so each path
     * here starts with a slash, or is empty as for GET_CITY_LIST.
     */
    private String opt;
    /**
     * Only the constructors taking a Class set this, so it stays null when a RequestMethod
     * constructor is used.
     */
    private Class<? extends ResponseResult> clazz;
    /**
     * No constant overrides this at declaration, so it changes only through setMethod or the
     * RequestMethod constructors.
     */
    private RequestMethod requestMethod = RequestMethod.POST;
    /**
     * Only the three-argument RequestMethod constructor sets a value other than one.
     */
    private int retryNumber = 1;
    /**
     * Default base address that getOpt puts in front of opt. Only the three-argument Class
     * constructor replaces it, as GET_CITY_LIST does.
     */
    private String server_url =  "https://api.homeservice.example:8888/app/smb";

    /**
     * Sets the path and verb but no result class, so getClazz returns null for a constant built
     * this way.
     */
    ApiType(String opt, RequestMethod requestMethod) {
        this.opt = opt;
        this.requestMethod = requestMethod;
    }

    /**
     * Same as the constructor above, but also stores a retry count.
     */
    ApiType(String opt, RequestMethod requestMethod, int retryNumber) {
        this.opt = opt;
        this.requestMethod = requestMethod;
        this.retryNumber = retryNumber;
    }

    /**
     * Verbs a request may be tagged with. FILE is not a standard HTTP method name. Each constant's
     * getRequestMethodName returns the same text as the constant's own name.
     */
    public enum RequestMethod {
        POST("POST"), GET("GET"), FILE("FILE");

        private String requestMethodName;

        private RequestMethod(String requestMethodName) {
            this.requestMethodName = requestMethodName;
        }

        public String getRequestMethodName() {
            return this.requestMethodName;
        }
    }

    ApiType(String opt, Class<? extends ResponseResult> clazz) {
        this.opt = opt;
        this.clazz = clazz;
    }

    /**
     * For an endpoint that lives outside the shared base URL. The given address replaces
     * server_url for this constant alone.
     */
    ApiType(String opt, Class<? extends ResponseResult> clazz,String server_url) {
        this.opt = opt;
        this.clazz = clazz;
        this.server_url = server_url;
    }

    /**
     * Changes the verb on the shared enum constant itself, not on a copy. Every later user of this
     * constant sees the new method for the rest of the process. Returns this so calls can be
     * chained.
     */
    public ApiType setMethod(RequestMethod method) {
        requestMethod = method;
        return this;
    }

    /**
     * Builds the full request address by plain concatenation. For example, LOGIN_OUT gives the
     * default base followed by its logout path. GET_CITY_LIST gives its own full address followed
     * by an empty string.
     */
    public String getOpt() {
        return server_url+opt;
    }

    /**
     * Returns the class given at construction. It returns null for a constant built without a
     * Class argument.
     */
    public Class<? extends ResponseResult> getClazz() {
        return clazz;
    }
    /**
     * Returns POST unless setMethod has been called on this constant.
     */
    public RequestMethod getRequestMethod() {
        return requestMethod;
    }
    /**
     * Returns 1 for every constant declared here, since none passes a retry count and there is no
     * setter for it.
     */
    public int getRetryNumber() {
        return retryNumber;
    }
}
