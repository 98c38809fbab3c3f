/*
 * Keeps the app's persistent settings in one private SharedPreferences file, behind a lazily
 * created singleton whose state is mostly static. Each setting has a getter and setter tied to a
 * string key; every write is committed at once, and every read supplies a default when the key is
 * absent. The signed-in user is split into one key per field by saveUser and rebuilt by
 * getUserObject, and login status is judged from the stored id. Lists and maps are cached with
 * Java serialization stored as Base64 text. The current city is kept both in memory and in
 * preferences, and the combined setters update both.
 */
package com.telradex.shangdoor.client.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.order.model.BaseDateBean;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.projects.model.ShareBean;
import com.telradex.shangdoor.client.action.projects.model.TempProjectBean;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.action.worker.model.WorkerAddress;
import com.telradex.shangdoor.client.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Instance and static methods reach the same static preferences file and city object. Calling an
 * instance method on any SMBConfig, not only the one from getInstance, therefore touches the same
 * stored data. Only worker_level is held per instance.
 */
public class SMBConfig {

	/**
	 * Created on the first getInstance call. setSmbConfig can replace it or set it to null, and
	 * the next getInstance then builds a new one.
	 */
	public static SMBConfig smbConfig;
	/**
	 * Opened when the class is first loaded, so MyApp.getAppContext() must already return a
	 * context by the first use of SMBConfig. APP_SHARD is a compile-time constant, so naming it
	 * before its declaration still yields its value here.
	 */
	private static SharedPreferences sharePre = MyApp.getAppContext().getSharedPreferences(SMBConfig.APP_SHARD, Context.MODE_PRIVATE);

	public static final String APP_SHARD = "com.telradex.shangdoor.client";	// shared ID
	public static final String PREFERENCES = "preferences";
	public static final String FRIST_APP_START = "isFistStart";
	
	public static final String ZHU_TITLE = "zhu";
	public static final String FU_TITLE = "fu";
	
	public static final String FRIST_HOME_VIDEO_TIPS = "frist_home_video_tips";
	public static final String FIRST_IN_COLLECT = "isFirst_collect";			
	public static final String FRIST_IN_HOME_FRAGMENT = "frist_in_home_fragment";
	public static final String FRIST_WORKER_LEVEL = "frist_worker_level";
	public static final String FRIST_PROJECT_ORDER = "frist_project_order";
	public static final String FRIST_LOOK_COLLECT = "isFristLookCollect";	
	public static final String FRIST_LOOK_WORKER = "isFristLookWorker";	
	public static final String CHECKVERSION = "checkVersion";		// 版本检查
	public static final String CHECKPER = "checkPer";				// 保存检查权限用
	/**
	 * Built lazily by getWorkerLevel, as a separate map for each instance.
	 */
	private HashMap<String, String> worker_level;		// 记录工作人员的等级
		
	public static final String THREESTAR_CODE = "a4ce82ce06604addae0bd741a80c1dac";		// 三星级服务类型
	public static final String FOURSTART_CODE = "a6a7041367d54872ab2b36a88c3d9917";		// 四星级服务类型
	public static final String FIVESTART_CODE = "43b2e92884c4425992a3d19e7d794f99";		// 五星级服务类型
	public static final String LITTLESTART_CODE = "a52b06efccb94335a4f91f62ddd6c678";		// 加钟项目服务类型
	
	public static final String threestar_title = "体验";		// 三星级服务类型
	public static final String fourstart_title = "舒适";		// 四星级服务类型
	public static final String fivestart_title = "尊享";		// 五星级服务类型
	public static final String littlestart_title = "小项目";		// 加钟项目服务类型
	
	public static final String threestar_content = "入门级三星服务";		// 三星级服务类型
	public static final String fourstart_content = "专业级四星服务";		// 四星级服务类型
	public static final String fivestart_content = "享受级五星服务";		// 五星级服务类型
	public static final String littlestart_content = "加钟项目服务";		// 加钟项目服务类型
	
	public static final String SPALSH_PHOTO = "spalsh_photo";
	public static final String LOCATION_CITYNAME = "location_cityname";		// 定位回来的城市名称
	
	/**
	 * Three separate commits, so a failure part way can leave some keys updated and others not.
	 * alipay_param_empty1 reports true until all three hold non-empty text.
	 */
	public static void setAliPay_Params1(String partner, String seller, String private_key) {
		sharePre.edit().putString(ALIPAY_PARTNER, partner).commit();
		sharePre.edit().putString(ALIPAY_SELLER, seller).commit();
		sharePre.edit().putString(ALIPAY_PRIVATE_KEY, private_key).commit();
	}

	/**
	 * TextUtils.isEmpty treats both null and the empty string as empty. Since each getter defaults
	 * to the empty string, a key never written counts as empty.
	 */
	public static boolean alipay_param_empty1() {
		if (TextUtils.isEmpty(get_alipay_partner()) || TextUtils.isEmpty(get_alipay_seller()) || TextUtils.isEmpty(get_alipay_private_key())) {
			return true;
		}
		return false;
	}
	
	/**
	 * These codes serve both as preference keys for the level labels and as keys of the
	 * worker_level map. getProjectRank also compares service levels against three of them.
	 */
	public static final String WORKER_LEVEL_XING = "1000000021";
	public static final String WORKER_LEVEL_GAO = "1000000022";
	public static final String WORKER_LEVEL_TE = "1000000023";
	public static final String WORKER_LEVEL_MING = "1000000024";
	public static final String ALIPAY_PARTNER = "partner";
	public static final String ALIPAY_SELLER = "seller";
	public static final String ALIPAY_PRIVATE_KEY = "private_key";

	public static boolean PIC_OSS = true;
	public static boolean DEBUG_MODE = true;
	public static boolean ISMAX = false;

	public static String BjCityCode = "60abe656675a44dfb160cd159938e0b1"; // 上门保开放北京的code;

	/**
	 * Held only in memory and created empty with the class. It is not filled from the stored city
	 * values at start-up; those are read separately through getCityCode, getLatitude and the like.
	 */
	private static CurrentCity currentCity = new CurrentCity();

	/**
	 * Reassigned from preferences on every getUserBean call, so it mirrors the stored user rather
	 * than keeping an independent copy.
	 */
	private static UserBean mUserBean;

	private SMBConfig() {
	};

	/**
	 * Creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static SMBConfig getInstance() {
		if (smbConfig == null) {
			smbConfig = new SMBConfig();
		}
		return smbConfig;
	}

	/**
	 * Returns the field as it is, which is null before the first getInstance call.
	 */
	public static SMBConfig getSmbConfig() {
		return smbConfig;
	}

	public static void setSmbConfig(SMBConfig smbConfig) {
		SMBConfig.smbConfig = smbConfig;
	}

	public CurrentCity getCurrentCity() {
		return currentCity;
	}

	/**
	 * Replaces the shared static object only. Nothing is written to preferences, so the stored
	 * city keys keep their old contents.
	 */
	public void setCurrentCity(CurrentCity currentCity) {
		SMBConfig.currentCity = currentCity;
	}

	/**
	 * Updates the in-memory city and its stored key together, field by field. An empty argument
	 * leaves both copies of that field as they were, so passing a code with an empty name changes
	 * only the code.
	 */
	public void setCurrentCityCode(String cityCode, String cityName) {
		if (!StringUtil.isEmpty(cityCode)) {
			currentCity.setCityCode(cityCode);
			setCityCode(cityCode);
		}
		if (!StringUtil.isEmpty(cityName)) {
			currentCity.setCityName(cityName);
			setCityName(cityName);
		}
	}

	/**
	 * Follows the same pattern as setCurrentCityCode. Each non-empty latitude, longitude or
	 * address goes to both currentCity and its preference key, and empty ones are skipped.
	 */
	public void setCurrentCityAddress(String lat, String lon, String address) {
		if (!StringUtil.isEmpty(lat)) {
			currentCity.setLatitude(lat);
			setLatitude(lat);
		}
		if (!StringUtil.isEmpty(lon)) {
			currentCity.setLongitude(lon);
			setLongitude(lon);
		}
		if (!StringUtil.isEmpty(address)) {
			currentCity.setAddress(address);
			setCityAddress(address);
		}
	}

	public void setSplashPhoto(String value) {
		sharePre.edit().putString(SPALSH_PHOTO, value).commit();
	}

	public String getSpashPhoto() {
		return sharePre.getString(SPALSH_PHOTO, "");
	}

	
	/**
	 * Defaults to false when the key was never written, as do the home-fragment, worker-level and
	 * project-order flags below. The video-tips, address and collect flags default to true
	 * instead.
	 */
	public boolean isFirstAppStart() {
		return sharePre.getBoolean(FRIST_APP_START, false);
	}
	
	public void setFirstAppStart(boolean value) {
		sharePre.edit().putBoolean(FRIST_APP_START, value).commit();
	}
	
	/**
	 * Uses a literal key rather than one of the constants, and defaults to false.
	 */
	public boolean getLoginAgree() {
		return sharePre.getBoolean("loginAgree", false);
	}

	public void setLoginAgree(boolean agree) {
		sharePre.edit().putBoolean("loginAgree", agree).commit();
	}

	public boolean isfrist_in_home_fragment() {
		return sharePre.getBoolean(FRIST_IN_HOME_FRAGMENT, false);
	}
	
	public void setfrist_in_home_fragment(boolean isFrist) {
		sharePre.edit().putBoolean(FRIST_IN_HOME_FRAGMENT, isFrist).commit();
	}
	
	public boolean isFirst_home_video_tips() {
		return sharePre.getBoolean(FRIST_HOME_VIDEO_TIPS, true);
	}
	
	public void setFirst_home_video_tips(boolean isFrist) {
		sharePre.edit().putBoolean(FRIST_HOME_VIDEO_TIPS, isFrist).commit();
	}
	
	public boolean isFrist_Worker_level(){
		return sharePre.getBoolean(FRIST_WORKER_LEVEL, false);
	}
	
	public void setFrist_Worker_level(boolean isFrist){
		sharePre.edit().putBoolean(FRIST_WORKER_LEVEL, isFrist).commit();
	}
		
	public boolean isFrist_project_make_order(){
		return sharePre.getBoolean(FRIST_PROJECT_ORDER, false);
	}
	
	public void setFrist_project_make_order(boolean isFrist){
		sharePre.edit().putBoolean(FRIST_PROJECT_ORDER, isFrist).commit();
	}
	
	public static final String FRIST_IN_ADDRESS = "isFrist_address";
	public boolean isFristInAddress() {
		return sharePre.getBoolean(FRIST_IN_ADDRESS, true);
	}
	public void setIsFristInAddress(boolean isFrist) {
		sharePre.edit().putBoolean(FRIST_IN_ADDRESS, false).commit();
	}

	public boolean isFirstInCollect() {
		return sharePre.getBoolean(FIRST_IN_COLLECT, true);
	}
	
	/**
	 * Takes no argument, so it can only turn isFirstInCollect from its default true to false.
	 */
	public void setIsFirstInCollect() {
		sharePre.edit().putBoolean(FIRST_IN_COLLECT, false).commit();
	}
	
	public static final String DEFAULT_PHONE = "defaultPhone";

	public String getDefaultPhone() {
		return sharePre.getString(DEFAULT_PHONE, "");
	}

	public void setDefaultPhone(String defaultPhone) {
		sharePre.edit().putString(DEFAULT_PHONE, defaultPhone).commit();
	}

	public static final String DEFAULT_PASSWORD = "defaultPassword";

	public String getDefaultPassword() {
		return sharePre.getString(DEFAULT_PASSWORD, "");
	}

	public void setDefaultPassword(String defaultPassword) {
		sharePre.edit().putString(DEFAULT_PASSWORD, defaultPassword).commit();
	}

	public static final String CITYCODE = "cityCode";

	public String getCityCode() {
		return sharePre.getString(CITYCODE, "");
	}

	/**
	 * Writing here changes only the stored code; currentCity keeps its old value.
	 * setCurrentCityCode updates both.
	 */
	public void setCityCode(String cityCode) {
		sharePre.edit().putString(CITYCODE, cityCode).commit();
	}

	public static final String CITYNAME = "cityName";

	public String getCityName() {
		return sharePre.getString(CITYNAME, "");
	}

	public void setCityName(String cityName) {
		sharePre.edit().putString(CITYNAME, cityName).commit();
	}
	
	public String getLocationCityName() {
		return sharePre.getString(LOCATION_CITYNAME, "");
	}
	
	public void setLocationCityName(String locationCityName) {
	}
	

	public static final String LATITUDE = "latitude";

	public String getLatitude() {
		// Stored as text. When nothing was saved, a fixed default latitude is returned instead of
		// an empty string, so a run without a saved location still yields a coordinate.
		return sharePre.getString(LATITUDE, "40.001804");
	}

	public void setLatitude(String latitude) {
		sharePre.edit().putString(LATITUDE, latitude).commit();
	}

	public static final String LONGITUDE = "longitude";

	public String getLongitude() {
		return sharePre.getString(LONGITUDE, "116.353748");
	}

	public void setLongitude(String longitude) {
		sharePre.edit().putString(LONGITUDE, longitude).commit();
	}

	public String getNationPhone() {
		return sharePre.getString("nationPhone", "");
	}

	public void setNationPhone(String phonenum) {
		sharePre.edit().putString("nationPhone", phonenum).commit();
	}

	// 额外加收钱
	public static final String EXTRACARMONEY = "extraCarMoney";
	// 额外加收钱的时间
	public static final String EXTRACARMONEYTIME = "extraCarMoneyTime";
	// 下单最小金额限制
	public static final String LIMITPROJECTPRICE = "limitProjectPrice";
	// 下单时间限制(距离当前时间的最小值，需要以小时为单位)
	public static final String LIMITTIME = "limittime";
	// 取消支付订单时间(分钟)
	public static final String CANCELORDERTIME = "cancelOrderTime";
	// 新注册的阿姨的时间字段(单位:日)
	public static final String NEW_WORKER_TIME = "isNewWorkerTime";

	/**
	 * Copies server-supplied defaults into preferences. Each text field is stored only when
	 * non-empty, so a missing field keeps the previously stored value, or the getter's built-in
	 * default if none was ever stored.
	 */
	public static void set_default_data(BaseDateBean bean) {
		String extraCarMoney = bean.getExtraCarMoney();
		String extraCarMoneyTime = bean.getExtraCarMoneyTime();
		String limitProjectPrice = bean.getLimitProjectPrice();
		String limitTime = bean.getLimitTime();
		String isNewWorkerTime = bean.getIsNewWorkerTime();
		// A primitive long, so it cannot be null; a zero from the bean would be stored as zero.
		long cancelOrderTime = bean.getCancelOrderTime();

		if (!StringUtil.isEmpty(extraCarMoney)) {
			sharePre.edit().putString(EXTRACARMONEY, extraCarMoney).commit();
		}
		if (!StringUtil.isEmpty(extraCarMoneyTime)) {
			sharePre.edit().putString(EXTRACARMONEYTIME, extraCarMoneyTime).commit();
		}
		if (!StringUtil.isEmpty(limitProjectPrice)) {
			sharePre.edit().putString(LIMITPROJECTPRICE, limitProjectPrice).commit();
		}
		if (!StringUtil.isEmpty(limitTime)) {
			sharePre.edit().putString(LIMITTIME, limitTime).commit();
		}
		// The bean gives minutes and preferences keep milliseconds. For example, 30 minutes
		// becomes 30*60*1000 = 1,800,000, the same as getCancelordertime's default.
		if (!StringUtil.isEmpty(""+cancelOrderTime)) {
			sharePre.edit().putLong(CANCELORDERTIME, cancelOrderTime*60*1000).commit();
		}
		
		if (!StringUtil.isEmpty(isNewWorkerTime)) {
			// Parsed to an int with 30 passed as the fallback, the same value getNewWorkerTime
			// returns when nothing is stored.
			int value = StringUtil.parseInt(isNewWorkerTime, 30);
			sharePre.edit().putInt(NEW_WORKER_TIME, value).commit();
		}

	}

	/**
	 * These defaults apply only until set_default_data stores a server value: 50 for the extra
	 * charge, 22:30:00 for its time, 80 as the minimum order amount and 10 as the booking time
	 * limit.
	 */
	public String getExtraCarMoney() {
		return sharePre.getString(EXTRACARMONEY, "50");
	}

	public String getExtraCarMoneyTime() {
		return sharePre.getString(EXTRACARMONEYTIME, "22:30:00");
	}

	public String getLimitProjectPrice() {
		return sharePre.getString(LIMITPROJECTPRICE, "80");
	}

	public String getLimitTime() {
		return sharePre.getString(LIMITTIME, "10");
	}

	/**
	 * Returns milliseconds, not minutes; the default 30*60*1000 is 1,800,000.
	 */
	public long getCancelordertime() {
		return sharePre.getLong(CANCELORDERTIME, 30*60*1000);
	}
	
	public int getNewWorkerTime(){
		return sharePre.getInt(NEW_WORKER_TIME, 30);
	}

	public static final String CITYADDRESS = "cityAddress";

	/**
	 * Returns a fixed sample address when none is stored.
	 */
	public String getCityAddress() {
		return sharePre.getString(CITYADDRESS, "北京市示例路一号示例楼");
	}

	public void setCityAddress(String cityAddress) {
		sharePre.edit().putString(CITYADDRESS, cityAddress).commit();
	}
	public void setCheckVersion(boolean isCheckVersion) {
		sharePre.edit().putBoolean(CHECKVERSION, isCheckVersion).commit();
	}
	
	/**
	 * Defaults to true, so it reports true until setCheckVersion(false) has been stored.
	 */
	public boolean getCheckVersion() {
		return sharePre.getBoolean(CHECKVERSION, true);
	}


	/**
	 * Judges login only by the id stored through saveUser. After logOut the id key holds the empty
	 * string, and on a fresh install the key is absent and reads back as empty, so both count as
	 * logged out. Each call rebuilds the whole user from preferences.
	 */
	public static boolean isLogin() {
		if (StringUtil.isEmpty(getUserBean().getId()))  // 用id判断
			return false;
		return true;
	}

	public static final String PUSHID = "pushid";

	public void setPushid(String pushid) {
		sharePre.edit().putString(PUSHID, pushid).commit();
	}

	public String getPushid() {
		return sharePre.getString(PUSHID, "");
	}

	/**
	 * Rebuilds the user from preferences via getUserObject on every call and keeps the result in
	 * mUserBean. A previously loaded bean is never returned early.
	 */
	public static UserBean getUserBean() {
		mUserBean = getUserObject();
		return mUserBean;
	}

	/**
	 * Null clears the stored user by writing empty strings to every user key, which makes isLogin
	 * return false. Any other bean is stored field by field.
	 */
	public void setUser(UserBean userbean) {
		if (userbean == null) {
			mUserBean = null;
			saveUser(null);
		} else {
			mUserBean = userbean;
			saveUser(userbean);
		}
	}

	public void logOut() {
		setUser(null);
	}

	/**
	 * Level labels default to fixed names until a setter stores a replacement. getWorkerLevel
	 * copies them into its map only once.
	 */
	public String getWorker_level_xing() {
		return sharePre.getString(WORKER_LEVEL_XING, "星级");
	}

	public void setWorker_level_xing(String worker_level_xing) {
		sharePre.edit().putString(WORKER_LEVEL_XING, worker_level_xing).commit();
	}
	
	public boolean getCheckPer() {
		return sharePre.getBoolean(CHECKPER, false);
	}
	
	public void setCheckPer(boolean value) {
		sharePre.edit().putBoolean(CHECKPER, value).commit();
	}

	public String getWorker_level_gao() {
		return sharePre.getString(WORKER_LEVEL_GAO, "高级");
	}

	public void setWorker_level_gao(String worker_level_gao) {
		sharePre.edit().putString(WORKER_LEVEL_GAO, worker_level_gao).commit();
	}

	public String getWorker_level_te() {
		return sharePre.getString(WORKER_LEVEL_TE, "特级");
	}

	public void setWorker_level_te(String worker_level_te) {
		sharePre.edit().putString(WORKER_LEVEL_TE, worker_level_te).commit();
	}

	public String getWorker_level_ming() {
		return sharePre.getString(WORKER_LEVEL_MING, "明星");
	}

	public void setWorker_level_ming(String worker_level_ming) {
		sharePre.edit().putString(WORKER_LEVEL_MING, worker_level_ming).commit();
	}


	/**
	 * Preference keys for the stored user fields; PREFERENCES, declared above, is used as well.
	 * saveUser writes and getUserObject reads the same set, so a field added to one must be added
	 * to the other.
	 */
	public static final String ID = "id";
	public static final String NICKNAME = "nickName";
	public static final String PASSWORD = "password";
	public static final String USERNAME = "userName";
	public static final String PHONENUM = "phonenum";
	public static final String IDCARD = "idCard";
	public static final String SEX = "sex";
	public static final String YEAR = "year";
	public static final String BIRTHDAY = "birthday";
	public static final String POSTALCODE = "postalCode";
	public static final String SELFSUMMARY = "selfSummary";
	public static final String DETAILADDRESS = "detailAddress";
	public static final String LIFEPHOTO = "lifePhoto";
	public static final String IDCARDPHOTO = "idcardPhoto";
	public static final String HEADPHOTO = "headPhoto";
	public static final String INVITECODE = "inviteCode";
	public static final String RECOMMENDUSERID = "recommendUserId";
	public static final String TOTALCOST = "totalCost";
	public static final String USERCOUNT = "userCount";
	public static final String PAYPASSWORD = "payPassword";
	public static final String PSWDCODE1 = "pswdCode1";
	public static final String PSWDCODE2 = "pswdCode2";
	public static final String PSWDANS1 = "pswdAns1";
	public static final String PSWDANS2 = "pswdAns2";
	public static final String ISDELETE = "isDelete";
	public static final String HEALTHSTATUS = "healthStatus";
	public static final String REGISTERDATE = "registerDate";
	public static final String OPENID = "openId";
	public static final String USERPURSE = "userPurse";
	

	/**
	 * Each field is committed separately, so the stored user is not updated as one unit. A null
	 * user writes "" to every key, so getUserObject then returns a bean whose fields are all
	 * empty. PREFERENCES is a user field here as well. The login and pay passwords and the
	 * security answers are not kept: their keys are always written empty.
	 */
	public static void saveUser(UserBean user) {
		if (user != null) {
			sharePre.edit().putString(ID, user.getId()).commit();
			sharePre.edit().putString(NICKNAME, user.getNickName()).commit();
			sharePre.edit().putString(PASSWORD, "").commit();
			sharePre.edit().putString(USERNAME, user.getUserName()).commit();
			sharePre.edit().putString(PHONENUM, user.getPhonenum()).commit();
			sharePre.edit().putString(IDCARD, user.getIdCard()).commit();
			sharePre.edit().putString(SEX, user.getSex()).commit();
			sharePre.edit().putString(YEAR, user.getYear()).commit();
			sharePre.edit().putString(BIRTHDAY, user.getBirthday()).commit();
			sharePre.edit().putString(POSTALCODE, user.getPostalCode()).commit();
			sharePre.edit().putString(SELFSUMMARY, user.getSelfSummary()).commit();
			sharePre.edit().putString(DETAILADDRESS, user.getDetailAddress()).commit();
			sharePre.edit().putString(LIFEPHOTO, user.getLifePhoto()).commit();
			sharePre.edit().putString(IDCARDPHOTO, user.getIdcardPhoto()).commit();
			sharePre.edit().putString(HEADPHOTO, user.getHeadPhoto()).commit();
			sharePre.edit().putString(INVITECODE, user.getInviteCode()).commit();
			sharePre.edit().putString(RECOMMENDUSERID, user.getRecommendUserId()).commit();
			sharePre.edit().putString(TOTALCOST, user.getTotalCost()).commit();
			sharePre.edit().putString(USERCOUNT, user.getUserCount()).commit();
			sharePre.edit().putString(PAYPASSWORD, "").commit();
			sharePre.edit().putString(PSWDCODE1, user.getPswdCode1()).commit();
			sharePre.edit().putString(PSWDCODE2, user.getPswdCode2()).commit();
			sharePre.edit().putString(PSWDANS1, "").commit();
			sharePre.edit().putString(PSWDANS2, "").commit();
			sharePre.edit().putString(ISDELETE, user.getIsDelete()).commit();
			sharePre.edit().putString(HEALTHSTATUS, user.getHealthStatus()).commit();
			sharePre.edit().putString(PREFERENCES, user.getPreferences()).commit();
			sharePre.edit().putString(REGISTERDATE, user.getRegisterDate()).commit();
			sharePre.edit().putString(OPENID, user.getOpenId()).commit();
			sharePre.edit().putString(USERPURSE, user.getUserPurse()).commit();
		} else {
			sharePre.edit().putString(ID, "").commit();
			sharePre.edit().putString(NICKNAME, "").commit();
			sharePre.edit().putString(PASSWORD, "").commit();
			sharePre.edit().putString(USERNAME, "").commit();
			sharePre.edit().putString(PHONENUM, "").commit();
			sharePre.edit().putString(IDCARD, "").commit();
			sharePre.edit().putString(SEX, "").commit();
			sharePre.edit().putString(YEAR, "").commit();
			sharePre.edit().putString(BIRTHDAY, "").commit();
			sharePre.edit().putString(POSTALCODE, "").commit();
			sharePre.edit().putString(SELFSUMMARY, "").commit();
			sharePre.edit().putString(DETAILADDRESS, "").commit();
			sharePre.edit().putString(LIFEPHOTO, "").commit();
			sharePre.edit().putString(IDCARDPHOTO, "").commit();
			sharePre.edit().putString(HEADPHOTO, "").commit();
			sharePre.edit().putString(INVITECODE, "").commit();
			sharePre.edit().putString(RECOMMENDUSERID, "").commit();
			sharePre.edit().putString(TOTALCOST, "").commit();
			sharePre.edit().putString(USERCOUNT, "").commit();
			sharePre.edit().putString(PAYPASSWORD, "").commit();
			sharePre.edit().putString(PSWDCODE1, "").commit();
			sharePre.edit().putString(PSWDCODE2, "").commit();
			sharePre.edit().putString(PSWDANS1, "").commit();
			sharePre.edit().putString(PSWDANS2, "").commit();
			sharePre.edit().putString(ISDELETE, "").commit();
			sharePre.edit().putString(HEALTHSTATUS, "").commit();
			sharePre.edit().putString(PREFERENCES, "").commit();
			sharePre.edit().putString(REGISTERDATE, "").commit();
			sharePre.edit().putString(OPENID, "").commit();
			sharePre.edit().putString(USERPURSE, "").commit();
		}
	}

	/**
	 * Fills the bean from UserBean.getUserbeanInstance() with every user key, each defaulting to
	 * the empty string, so before any save every field is empty rather than null. The password,
	 * pay password and both answers read back empty because saveUser stores only empty strings
	 * there.
	 */
	public static UserBean getUserObject() {
		UserBean user = UserBean.getUserbeanInstance();
		user.setId(sharePre.getString(ID, ""));
		user.setNickName(sharePre.getString(NICKNAME, ""));
		user.setPassword(sharePre.getString(PASSWORD, ""));
		user.setUserName(sharePre.getString(USERNAME, ""));
		user.setPhonenum(sharePre.getString(PHONENUM, ""));
		user.setIdCard(sharePre.getString(IDCARD, ""));
		user.setSex(sharePre.getString(SEX, ""));
		user.setYear(sharePre.getString(YEAR, ""));
		user.setBirthday(sharePre.getString(BIRTHDAY, ""));
		user.setPostalCode(sharePre.getString(POSTALCODE, ""));
		user.setSelfSummary(sharePre.getString(SELFSUMMARY, ""));
		user.setDetailAddress(sharePre.getString(DETAILADDRESS, ""));
		user.setLifePhoto(sharePre.getString(LIFEPHOTO, ""));
		user.setIdcardPhoto(sharePre.getString(IDCARDPHOTO, ""));
		user.setHeadPhoto(sharePre.getString(HEADPHOTO, ""));
		user.setInviteCode(sharePre.getString(INVITECODE, ""));
		user.setRecommendUserId(sharePre.getString(RECOMMENDUSERID, ""));
		user.setTotalCost(sharePre.getString(TOTALCOST, ""));
		user.setUserCount(sharePre.getString(USERCOUNT, ""));
		user.setPayPassword(sharePre.getString(PAYPASSWORD, ""));
		user.setPswdCode1(sharePre.getString(PSWDCODE1, ""));
		user.setPswdCode2(sharePre.getString(PSWDCODE2, ""));
		user.setPswdAns1(sharePre.getString(PSWDANS1, ""));
		user.setPswdAns2(sharePre.getString(PSWDANS2, ""));
		user.setIsDelete(sharePre.getString(ISDELETE, ""));
		user.setHealthStatus(sharePre.getString(HEALTHSTATUS, ""));
		user.setPreferences(sharePre.getString(PREFERENCES, ""));
		user.setRegisterDate(sharePre.getString(REGISTERDATE, ""));
		user.setOpenId(sharePre.getString(OPENID, ""));
		user.setUserPurse(sharePre.getString(USERPURSE, ""));
		return user;
	}
	
	/**
	 * Stores both share titles under the zhu and fu keys. getShareBean builds a new ShareBean from
	 * them, with empty strings when they were never saved.
	 */
	public void saveWxBean(ShareBean bean){
		sharePre.edit().putString(ZHU_TITLE, bean.getZhu()).commit();
		sharePre.edit().putString(FU_TITLE, bean.getFu()).commit();
	}
	
	public ShareBean getShareBean(){
		ShareBean bean = new ShareBean();
		bean.setZhu(sharePre.getString(ZHU_TITLE, ""));
		bean.setFu(sharePre.getString(FU_TITLE, ""));
		return bean;
	}


	public static String get_alipay_partner() {
		return sharePre.getString(ALIPAY_PARTNER, "");
	}

	public static String get_alipay_seller() {
		return sharePre.getString(ALIPAY_SELLER, "");
	}

	public static String get_alipay_private_key() {
		return sharePre.getString(ALIPAY_PRIVATE_KEY, "");
	}
	
	/**
	 * Built on the first call from the four stored level labels and then reused. A label changed
	 * later through a setWorker_level_ setter does not appear in this map on the same instance.
	 */
	public HashMap<String, String> getWorkerLevel(){
		if (worker_level == null) {
			worker_level = new HashMap<String, String>();
			initWorkerLevel();
		}
		return worker_level;
	}
	/**
	 * Reads the labels through getInstance(). Those getters read the shared preferences, so the
	 * values match what this instance's own getters would return.
	 */
	private void initWorkerLevel() {		
		worker_level.put(SMBConfig.WORKER_LEVEL_XING, SMBConfig.getInstance().getWorker_level_xing());
		worker_level.put(SMBConfig.WORKER_LEVEL_GAO, SMBConfig.getInstance().getWorker_level_gao());
		worker_level.put(SMBConfig.WORKER_LEVEL_TE, SMBConfig.getInstance().getWorker_level_te());
		worker_level.put(SMBConfig.WORKER_LEVEL_MING, SMBConfig.getInstance().getWorker_level_ming());
	}
	
	public static final String ADDRESS_TIP_HISOTRY = "ADDRESS_TIP_HISOTRY";
	
	/**
	 * An empty list returns before writing, so the stored history cannot be cleared here and the
	 * previous value stays. Otherwise the list is Java-serialized, Base64-encoded and committed.
	 * Its elements must be serializable; if not, the exception is printed and nothing is written.
	 */
	public void setAddressTipList(List<WorkerAddress> list){
		if (StringUtil.isEmptySizeList(list))
			return;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(list);
			String temp = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			sharePre.edit().putString(ADDRESS_TIP_HISOTRY, temp).commit();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null rather than an empty list when nothing is stored or deserialization fails, so
	 * callers must check for null. The empty default decodes to zero bytes and so skips the stream
	 * entirely.
	 */
	@SuppressWarnings("unchecked")
	public List<WorkerAddress> getAddressTipList(){
		List<WorkerAddress> list = null;
		String temp = sharePre.getString(ADDRESS_TIP_HISOTRY, "");
		byte[] base64 = Base64.decode(temp.getBytes(), Base64.DEFAULT);
		if ((base64 != null) && (base64.length > 0)) {

			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			ObjectInputStream ois;
			try {
				ois = new ObjectInputStream(bais);
				list = (List<WorkerAddress>) ois.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
		
	/**
	 * Maps a service-type id to its short title by exact string match. Null or any unknown id
	 * yields the empty string, since equals is called on the constants.
	 */
	public String getProjectLeve(String id){
		String title = "";
		if (THREESTAR_CODE.equals(id)) {
			title = threestar_title;
		}else if (FOURSTART_CODE.equals(id)) {
			title = fourstart_title;
		}else if (FIVESTART_CODE.equals(id)) {
			title = fivestart_title;
		}else if (LITTLESTART_CODE.equals(id)) {
			title = littlestart_title;
		}
		return title;
	}
	
	/**
	 * Maps a level code to a rank label: XING gives the three-star label, GAO four-star, TE
	 * five-star, and the literal code 1000000020 gives 特惠加钟. WORKER_LEVEL_MING, null and any other
	 * code give the empty string.
	 */
	public String getProjectRank(String serverLeval) {
		String rank = "";
		if (SMBConfig.WORKER_LEVEL_XING.equals(serverLeval))
			rank = "三星服务";
		else if (SMBConfig.WORKER_LEVEL_GAO.equals(serverLeval))
			rank = "四星服务";
		else if (SMBConfig.WORKER_LEVEL_TE.equals(serverLeval))
			rank = "五星服务";
		else if ("1000000020".equals(serverLeval))
			rank = "特惠加钟";
		return rank;
	}
	
	public static final String THE_PROJECT_SORT_MAP = "the_project_sort_map";
	// 存储project分类界面的sort(排序 key)

	public static void setProjectSortMap(Map<String, TempProjectBean> map) {
		// Serializes the whole map and stores it as Base64 text, replacing any previous map.
		// Unlike setAddressTipList, an empty map is still written. A null map is serialized as a
		// null reference and reads back as null.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(map);
			String temp = new String(Base64.encode(baos.toByteArray(),
					Base64.DEFAULT));

			sharePre.edit().putString(THE_PROJECT_SORT_MAP, temp).commit();

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	@SuppressWarnings("unchecked")
	public static Map<String, TempProjectBean> getProjectSortMap() {
		// Returns null when nothing is stored, when the text cannot be decoded, or when
		// deserialization fails. A stored empty map comes back as an empty map.
		String temp = sharePre.getString(THE_PROJECT_SORT_MAP, "");
		byte[] base64 = null;
		try {
			base64 = Base64.decode(temp.getBytes(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ((base64 != null) && (base64.length > 0)) {

			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			ObjectInputStream ois;
			Map<String, TempProjectBean> map = null;
			try {
				ois = new ObjectInputStream(bais);

				map = (Map<String, TempProjectBean>) ois.readObject();

			} catch (Exception e) {
				e.printStackTrace();

			}

			return map;

		} else {

			return null;

		}

	}
	
	public static final String CACHE_WORKER_LIST = "cache_worker_list"; // 缓存阿姨分类列表信息
	public static final String CACHE_PROJECT_LIST = "cache_project_list"; // 缓存项目分类列表信息
	
	/**
	 * The generic form behind the list caches; obj must be serializable, and the key's previous
	 * value is overwritten. On failure the exception is printed and the old value is kept, so a
	 * later read returns the earlier data.
	 */
	public static void writeObjectSharePre(Object obj, String sharePreKey){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
	        String temp = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			sharePre.edit().putString(sharePreKey, temp).commit();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null for a missing or empty key, undecodable text, or a failed read. Callers cast
	 * the result, so the key must hold the type they expect.
	 */
	public static Object readObjectSharePre(String sharePreKey){
		String temp = sharePre.getString(sharePreKey, "");
		if (StringUtil.isEmpty(temp))
			return null;
		byte[] base64 = null;
		try {
			base64 = Base64.decode(temp.getBytes(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ((base64 != null) && (base64.length > 0)) {

			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			ObjectInputStream ois;
			try {
				ois = new ObjectInputStream(bais);
				return ois.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	/**
	 * Never returns null; with no cached data it returns a new empty list. If the stored object is
	 * not an ArrayList, the cast throws ClassCastException, and the element type is not checked at
	 * all.
	 */
	public static List<Worker> getWorkerList(){

		ArrayList<Worker> list = new ArrayList<Worker>();
		Object obj = readObjectSharePre(CACHE_WORKER_LIST);
		if (obj == null) {
			return list;
		} else {
			return (ArrayList<Worker>) obj;
		}
		
	}
	
	/**
	 * Null is ignored, so passing null cannot clear the cache; clearWorkerListCacheData writes an
	 * empty list instead.
	 */
	public static void setWorkerList(Object workerlist){
		if (workerlist != null) {
			writeObjectSharePre(workerlist, CACHE_WORKER_LIST);
		}
	}
	
	/**
	 * A LinkedHashMap keeps its entry order through serialization, so categories come back in the
	 * order they were stored. Missing data yields a new empty map, never null.
	 */
	public static LinkedHashMap<String, ArrayList<ProjectBean>> getProjectListMap(){
		LinkedHashMap<String, ArrayList<ProjectBean>> map = new LinkedHashMap<String, ArrayList<ProjectBean>>();
		 Object obj = readObjectSharePre(CACHE_PROJECT_LIST);
			if (obj == null) {
				return map;
			}else {
				return (LinkedHashMap<String, ArrayList<ProjectBean>>) obj;
			}
	}

	

	public static void setProjectListMap(Object projectListMap){
		if (projectListMap != null) {
			writeObjectSharePre(projectListMap, CACHE_PROJECT_LIST);
		}
		
	}
	
	/**
	 * Overwrites the cache with an empty list rather than removing the key, so getWorkerList
	 * afterwards deserializes an empty list.
	 */
	public static void clearWorkerListCacheData(){
		setWorkerList(new ArrayList<Worker>()); // 清除缓存的阿姨信息
	}
	
	public static void clearProjectListCacheData(){
		setProjectListMap(new LinkedHashMap<String, ArrayList<ProjectBean>>()); // 清除缓存的项目信息
	}
	
	/**
	 * Clears workers first, then projects. Each is its own commit, so the two caches are not
	 * cleared as one unit.
	 */
	public static void clearCacheData(){
		clearWorkerListCacheData();
		clearProjectListCacheData();
	}
	
	/**
	 * 空回调
	 */
	public interface VoidCallback {
		void callback();
	}
}
