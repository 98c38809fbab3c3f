/*
 * User data model filled from a JSON object by obetainFromJson, plus string code constants for
 * operation, captcha, validation, gender and login types. Parsing reads each scalar field through
 * the overriding getString. That method yields null for absent keys, for read errors and for
 * values StringTools.isNull flags. The userInterest array is joined into one comma-separated
 * string. All values, including point counts, are kept as strings and exposed through getters and
 * setters.
 */
package com.telradex.shangdoor.client.model;

import com.telradex.shangdoor.client.client.utils.StringTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户类
 */
public class IUser extends JsonModel{

	private static final String TAG = "IUser";

	/**
	 * The code groups reuse the same values ("01", "02", ...), so a code means something only
	 * together with the field it is sent in.
	 */
	public static final String OP_TYPE_EDIT = "01"; // 修改
	public static final String OP_TYPE_COMPLETE_INFO = "02"; // 补全
	public static final String OP_TYPE_TRY = "03"; // 尝试登录
	public static final String OP_TYPE_REBIND = "04"; // 重新绑定
	public static final String OP_TYPE_BIND_EXTRA_USER_ID = "05"; // 绑定用户第三方用户ID

	public static final String CAPTCHA_TYPE_SIGN_UP = "01";// 手机号注册
	public static final String CAPTCHA_TYPE_FORGOT_PSD = "02";// 忘记密码
	public static final String CAPTCHA_TYPE_EXCHANGE = "03";// 兑换码兑换
	public static final String CAPTCHA_TYPE_RE_BIND = "04"; // 旧号改绑

	public static final String VALIDATION_TYPE_OLD_PSD = "01"; // 原密码验证
	public static final String VALIDATION_TYPE_SMS = "02"; // 短信验证码验证

	public static final String GENDER_MALE = "01"; // 男
	public static final String GENDER_FELAME = "02"; // 女

	public static final String LOGIN_TYPE_ADMIN = "01"; // 管理员
	public static final String LOGIN_TYPE_USER = "02"; // 用户
	public static final String LOGIN_TYPE_GUEST = "03"; // 游客
	
	
	/**
	 * Public, so it can be set directly as well as through setUserCode.
	 */
	public String userCode;
	private String userName;
	private String userPic;
	private String userBirthday;
	private String userMobilePhone;
	private String userSex;
	private String userEdu;
	private String occupation;
	private String userInterest;
	/**
	 * Point values are held as text exactly as received; no numeric parsing is done.
	 */
	private String totalVirtualPoints;
	private String currentVirtualPoints;
	private String laveVirtualPoints;

	@Override
	public void obetainFromJson(JSONObject jo) {
		// A null object leaves every field unchanged.
		if (jo != null) {
			try {
				// Each call overwrites its field, so a key missing from the JSON resets a
				// previously set value to null.
				this.userName = getString(jo, "userName");
				this.userPic = getString(jo, "userPic");
				this.userCode = getString(jo, "userCode");
				this.userBirthday = getString(jo, "userBirthday");
				this.userSex = getString(jo, "userSex");
				this.userMobilePhone = getString(jo, "userMobilePhone");
				this.userEdu = getString(jo, "userEdu");
				this.occupation = getString(jo, "occupation");
				this.totalVirtualPoints = getString(jo, "totalVirtualPoints");
				this.currentVirtualPoints = getString(jo, "currentVirtualPoints");
				this.laveVirtualPoints = getString(jo, "laveVirtualPoints");
				// userInterest is replaced only when the key is present and the array is
				// non-empty; otherwise its old value stays.
				if(jo.has("userInterest")) {
					// Throws if the value is not an array. The catch below then ends parsing, but
					// every scalar field is already assigned because those fields come first.
					JSONArray ja = jo.getJSONArray("userInterest");
					if(ja != null && ja.length() > 0) {
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < ja.length(); i++) {
							String code = ja.getString(i);
							sb.append(code).append(",");
						}
						// Drops the trailing comma: ["3","7"] builds "3,7," and becomes "3,7". The
						// length check above keeps this from running on an empty builder.
						sb.deleteCharAt(sb.length() - 1);
						this.userInterest = sb.toString();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Widens the base method to public and catches JSONException itself, so it never throws;
	 * absent keys and failed reads give null.
	 */
	@Override
	public String getString(JSONObject jObj, String key) {
        String val = null;
        if (jObj.has(key)) {
            try {
                val = jObj.getString(key);
                if (StringTools.isNull(val)) {
                    val = null;
                }
            } catch (JSONException e) {
            }
        }
        return val;
    }
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String getUserBirthday() {
		return userBirthday;
	}

	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserMobilePhone() {
		return userMobilePhone;
	}

	public void setUserMobilePhone(String userMobilePhone) {
		this.userMobilePhone = userMobilePhone;
	}

	public String getUserEdu() {
		return userEdu;
	}

	public void setUserEdu(String userEdu) {
		this.userEdu = userEdu;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getUserInterest() {
		return userInterest;
	}

	public void setUserInterest(String userInterest) {
		this.userInterest = userInterest;
	}
	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getTotalVirtualPoints() {
		return totalVirtualPoints;
	}

	public void setTotalVirtualPoints(String totalVirtualPoints) {
		this.totalVirtualPoints = totalVirtualPoints;
	}

	public String getCurrentVirtualPoints() {
		return currentVirtualPoints;
	}

	public void setCurrentVirtualPoints(String currentVirtualPoints) {
		this.currentVirtualPoints = currentVirtualPoints;
	}

	public String getLaveVirtualPoints() {
		return laveVirtualPoints;
	}

	public void setLaveVirtualPoints(String laveVirtualPoints) {
		this.laveVirtualPoints = laveVirtualPoints;
	}

}
