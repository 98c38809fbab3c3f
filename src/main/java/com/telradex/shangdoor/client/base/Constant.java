/*
 * Static holder for the app's configuration: payment ids, storage directories, server URLs, intent
 * extra keys, Handler message codes, request codes and option codes. The final String and int
 * fields set from literals are compile-time constants, which the compiler copies into each class
 * that uses them, so changing one means rebuilding those classes. The non-final statics are
 * shared, unsynchronised, process-wide state that any code may reassign.
 */
package com.telradex.shangdoor.client.base;

import android.os.Environment;

import com.telradex.shangdoor.client.action.home.model.AdvertisingExtend;

import java.io.File;

/**
 * @des 静态变量存放
 */
public class Constant {

    /*是否捕获未处理异常*/
    public static final boolean isCatchUncaughtExceptions = true;

    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String PARTNER_ID = "YOUR_WX_PARTNER_ID";
    public final static String ZFB_NOTIFY_URL = "http://notify.example/api/smb";

    /**
     * 应用基本配置
     */
    public static final int terminalOsType = 0;//0：安卓 1：ios
    public static final int terminalPort = 0;

    //升级路径
    public final static String SAVED_APK_DIR_PATH = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data" + File.separator + "com.telradex.shangdoor.client" + File.separator + "download" + File.separator;//apk下载缓存目录

    //奔溃信息路径
    public final static String SAVED_CRASH_DIR_PATH = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data" + File.separator + "com.telradex.shangdoor.client" + File.separator + "crash" + File.separator;//crash信息目录

    //证件照片路径
    public final static String SAVED_PHOTO_DIR_PATH = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data" + File.separator + "com.telradex.shangdoor.client" + File.separator + "download" + File.separator + "photo" + File.separator;//图片缓存目录 用于裁剪拍照的存储

    /**
     * The directory strings above are computed once, when Constant is first initialised, from
     * Environment.getExternalStorageDirectory(), so they are not compile-time constants. Each ends
     * in File.separator, which lets a file name be appended directly, as here: <external
     * storage>/Android/data/com.telradex.shangdoor.client/download/yunzuliao.apk. The photo
     * directory sits inside the download directory.
     */
    public static final String DOWNLOAD_APK = SAVED_APK_DIR_PATH + "yunzuliao.apk"; //apk下载保存的位置


    /******************************intent 扩展*******/
    public static final String EXTRA_PIC_PATH = "pic_path"; //图片裁剪的路径
    /**
     * Intent extra keys: the sender and the receiver must use the same string.
     */
    public static final String APP_EXIT = "app_exit";//是否退出APP


    //url

    public final static String URL_ROOT = "https://service.example";
    /**
     * These URL prefixes are built from URL_ROOT once, at class initialisation; reassigning one
     * later leaves the others unchanged.
     */
    public static String AD_URL = URL_ROOT + "/api/uploads/tmadvertisingphoto/";//  轮找广告图片
    public static String PROJECT_PHOTO = URL_ROOT + "/api/uploads/tmprojectphoto/";//  项目小图标
    //头像
    public static String URL_WORKER_HEAD = URL_ROOT + "/api/uploads/wheadphone/";
    public static String URL_WORKER_LIEFPHONE = URL_ROOT + "/api/uploads/wlifephone/";
    public static String URL_USER_HEADPHONE = URL_ROOT + "/api/uploads/uheadphone/";
    public static String URL_USER_LIEFPHONE = URL_ROOT + "/api/uploads/ulifephone/";


    public final static String QINIU = "https://img.example/";
    /**
     * Same text as PROJECT_PHOTO, but a separate field: changing one at runtime does not change
     * the other.
     */
    public static String project_photo = URL_ROOT + "/api/uploads/tmprojectphoto/";//  项目详情图标

    public static final String ZULIAO = "足疗";
    public static final String LILIAO = "理疗";
    public static final String JIAOHU = "脚护";
    public static final String BEST_INFO = "查看更多时间";
    public static final String BEST_INFO_TITLE = "师傅太忙啦，换个时间呗";



    /**
     * Fixed id strings; compare them with equals, since strings built at runtime are not the same
     * objects as these literals.
     */
    public static final String ZL_CODE = "40c4b32dd87b4e588e37dc0e907982ad";
    public static final String LL_CODE = "e5fc930f0dad48d1bab288e31b2970b8";
    public static final String JH_CODE = "40c4b32dd87b4e588e37dc0e907982ad";



    public static final String WORKER_LEVEL_DIC_CODE = "100000002";


    public static final String PROJECT_NO_TIME = "project_no_time";
    public static final String WORKER_NO_TIME = "worker_no_time";
    /**
     * 防抖（二次点击）
     */
    public static final int CLICK_TWO = 987;


    //获取时间类型
    public static final int GET_TIME_PROJECT = 0;
    /**
     * Type selector for time lookups: 0 by project, 1 by worker.
     */
    public static final int GET_TIME_WORKER = 1;

    //每页条数
    public static final int ROW = 20;



    /************全局静态变量***************/

    public static String compte_url = "http://forms.example/survey";
    //更多活动
    public static String activity_url = URL_ROOT + "/webs/banner20160128_1.html";
    //问题
    public static String question_url = URL_ROOT + "/webs/QA.html";

    public static String private_url = "https://img.example/privacy.html";


    /**
     * handler
     */
    public static final int HANDLER_ERROR = 2000;
    /**
     * Handler what codes run from 2000 to 2006, apart from the 90 to 99 codes below.
     */
    public static final int HANDLER_URL_TIMEOUT = 2001;
    public static final int HANDLER_UPDATE_LAST = 2002;
    public static final int HANDLER_UPDATE_FAIL = 2003;
    public static final int HANDLER_UPDATE_NEXT = 2004;
    public static final int HANDLER_UPDATE_BEGIN = 2005;
    public static final int HANDLER_COMPRESS_SUCCESS = 2006;

        public static final int MAKE_ORDER_SERVICE_NUM = 500;

    /**
     * 计时
     */
    public static final int COUNT_NUMBER = 90;
    /**
     * Codes 90 to 99 follow COUNT_NUMBER one by one. Since they are compile-time constants, a
     * switch with two equal values among its cases would not compile.
     */
    public static final int ADD_ORDER_NUMBER = 91;
    public static final int JIAN_ORDER_NUMBER = 92;
    public static final int DISMISS_DIALOG = 93;
    public static final int HIDE_IV = 94;
    public static final int BEST_WORKER_TIME = 95;
    public static final int BEST_MORE_TIME = 96;
    public static final int SCROLL_TO = 97;
    public static final int TV_CANCEL = 98;
    public static final int UPDATE_TIME = 99;

    public static final int REFRESH_ORDER = 0;
    public static final int REFRESH_HYK = 1;
    public static final int REFRESH_HOME = 2;
    public static final int REFRESH_ORDER_UNFINSH = 3;
    public static final int REFRESH_ORDER_FINSH = 4;
    public static final int MEMBER_RECHANGE = 4;


    public static final int SPLSH_DELAY = 110;

    /**
     * 工人选择项目
     */
    public static final int CHOICE_FRIST = 0;
    public static final int CHOICE_SECOND = 1;
    public static final int CHOICE_THRID = 2;
    public static final int CHOICE_FOUR = 3;

    public static final String OTHER_ADDRESS = "other_address";

    /**
     * 地址选择
     */
    public static final String PERSON_ADDRESS = "person_address";

    /**
     * 选择城市
     */
    public static final int HOME_INTENT_CITY = 100;
    /**
     * Request codes here take 100, 101, 400, 401 and 200 to 203; a screen that tells results apart
     * needs a distinct value for each.
     */
    public static final int HOME_AD_WORKER_LIST = 101;
    public static final int PERSONAL_INTENT_CONSTACT_CODE = 400;
    /**
     * 选择地址
     */
    public static final int PERSONAL_INTENT_ADD_ADDRESS_CODE = 401;
    public static final int INTENT_ADDRESS_CODE = 200;
    public static final int WORKER_INTENT_ADDRESS_CODE = 201;
    public static final int WORKER_INTENT_DATE_CODE = 202;
    public static final int WORKER_INTENT_YHQ_CODE = 203;
    /**
     * 计算费用
     * 工人科目适用条件
     */
    public static final int WORKER_TYPE_LEVEL = 2;
    /**
     * Fee rule types: 0 for distance, 1 for order count, 2 for level.
     */
    public static final int WORKER_TYPE_ORDER_NUM = 1;
    //距离
    public static final int WORKER_TYPE_DISTANCE = 0;
    /**
     * Codes 204 to 209 continue after WORKER_INTENT_YHQ_CODE (203).
     */
    public static final int WORKER_ADD_SHOPCART = 204;

    public static final int WORKER_POP_CHANGE_SHOPCART = 205;

    public static final int WORKER_POP_Clear_SHOPCART = 206;

    public static final int WORKER_IV_TYPE_TRANS = 207;

    public static final int WORKER_MINUS_SHOPCART = 208;

    public static final int WORKER_PROJECT_ADD = 209;


    //统计页面effect url
    public static final String ADD_ORDER = "add_order";//填写订单页点击下单
    public static final String MAKE_ORDER = "make_order";
    public static final String MAKE_ORDER_PROJECT = "make_order_project";//项目详情页点击预约
    public static final String MOB_MAKE_ORDER_TYPE = "make_order_type"; //下单类型统计
    public static final String BUY_CARD = "buycard";//点击现在充值
    public static final String RECHARGE_CARD = "rechargecard";//点击立即购买
    public static final String MOB_PAY_TYPE = "pay_type";//付款方式
    public static final String MOB_PAY_ENTRY_WAY = "pay_entry_way";//订单支付类型


    /**
     * Mutable shared state that any code can set and read. It lives only in memory for the life of
     * the process and has no synchronisation. isFirstLocation starts out true.
     */
    public static SMBMobConfig.PayEntryWay payEntryWay;
    public static AdvertisingExtend advertisingExtend;
    public static boolean isFirstLocation = true;

    public static final int PAY_ZFB = 0;
    public static final int PAY_WX = 1;
    public static final int PAY_WX_BUGCARD = 2;
    public static final int PAY_HYK = 2;
    public static final int PAY_XJ = 3;
    public static final int PAY_BFB = 4;

    /**
     * WeChat payment purpose: 0 for an order, 1 for a top-up. PAY_WX_TYPE below starts at -1,
     * which matches neither, until code assigns it.
     */
    public static final int PAY_WX_ORDER = 0;
    public static final int PAY_WX_CHONGZHI = 1;

    public static final int ORDER_VERIFY_CHONGZHI = 0;
    public static final int ORDER_VERIFY_BXK = 1;

    public static  int PAY_WX_TYPE = -1;

    // 工人项目类型
    public static final int WORKER_PROJECT_TYPE_ZL = 0;
    public static final int WORKER_PROJECT_TYPE_LL = 1;
    public static final int WORKER_PROJECT_TYPE_JH = 2;

    //  项目配置管理权限
    public static final int PRO_ACCESS_LEVEL = 0;
    public static final int PRO_ACCESS_XIAN = 1;
    public static final int PJ_ACCESS_ORDER = 0;
    public static final int PJ_ACCESS_JPUSH = 1;
    public static final int PJ_ORDER = 3;

    public static final int USER_COMPLAIN = 917;
    public static final int GET_SECRET_PHONE = 916;
    public static final int REQUET_CODE = 914;
    public static final int REFRESH_DATA = 914;
    public static final int RESULT_CODE= 915;


    //默认城市
    public static final String NOMAL_CITYID = "779877228bec4220a687831006bae6a8";
    //高逼格会员id
    public static int MEMBERPROJECT_CODE = 111;

    /**
     * Starts false; like MEMBERPROJECT_CODE above, it is non-final and can be changed at runtime.
     */
    public static boolean FRIST_CHECK_ORDER = false;

    //退出登陆
    public static final int FIRST_IN = 908;
    public static final int NOT_FIRST_IN = 909;

    public static final int START_REQUEST_CODE = 911;

    /**
     * Location outcomes: 912 for success, 913 for no data.
     */
    public static final int LOCATION_SUCESS = 912;
    public static final int LOCATION_NO_DATA = 913;


    /**
     * 订单消息
     */
    public static final int COMPLAIN_LIST = 918;
    public static final int COMPLAIN_CANCEL = 919;
    public static final int COMPLAIN_CHECK = 920;


    //预约服务人数
    public static final int WORKER_ENTER_WAIT_TIME_WORKER = 0;
    public static final int WORKER_ENTER_WAIT_TIME_ORDER= 1;
    //首页活动跳转
    public static final int PUSH_HOME = 5;
    /**
     * PUSH_TYPE below starts at -1, matching neither PUSH_HOME (5) nor PUSH_WORKER_LIST (6), until
     * code assigns it.
     */
    public static final int PUSH_WORKER_LIST = 6;

    //首页活动类型
    public static int PUSH_TYPE = -1;

    /**
     * Non-final companion to PUSH_TYPE, holding a URL string that any code may replace.
     */
    public static String PUSH_URL = "";

}
