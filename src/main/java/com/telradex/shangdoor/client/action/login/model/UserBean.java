/*
 * Mutable record of the logged-in user plus a lazily created shared instance. Every field is a
 * String that stays null until set. getUserbeanInstance is synchronized so concurrent first calls
 * cannot create two instances, but the setters are not, so all readers share one object whose
 * fields can change under them.
 */
package com.telradex.shangdoor.client.action.login.model;

/**
 * 登录用户信息, 由 SMBConfig 逐项存入偏好设置; 全局只用一个实例.
 */
public class UserBean {

	private String id;
	private String nickName;
	private String password;
	private String userName;
	private String phonenum;
	private String idCard;
	private String sex;
	private String year;
	private String birthday;
	private String postalCode;
	private String selfSummary;
	private String detailAddress;
	private String lifePhoto;
	private String idcardPhoto;
	private String headPhoto;
	private String inviteCode;
	private String recommendUserId;
	/**
	 * totalCost and userCount look numeric but are text; parse them before doing arithmetic, and
	 * expect null if they were never set.
	 */
	private String totalCost;
	private String userCount;
	private String payPassword;
	/**
	 * The two numbered code/answer pairs have independent setters, so updating one pair never
	 * touches the other.
	 */
	private String pswdCode1;
	private String pswdCode2;
	private String pswdAns1;
	private String pswdAns2;
	/**
	 * A text flag: compare its value as a string, and treat null as never set.
	 */
	private String isDelete;
	private String healthStatus;
	private String preferences;
	/**
	 * Dates are stored as given with no parsing here, so their format is whatever the setter
	 * received.
	 */
	private String registerDate;
	private String openId;
	private String userPurse;

	/**
	 * Getters return the stored reference and setters keep the argument as given, with no trimming
	 * or null checks, so an empty string and null stay distinct.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getSelfSummary() {
		return selfSummary;
	}

	public void setSelfSummary(String selfSummary) {
		this.selfSummary = selfSummary;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getLifePhoto() {
		return lifePhoto;
	}

	public void setLifePhoto(String lifePhoto) {
		this.lifePhoto = lifePhoto;
	}

	public String getIdcardPhoto() {
		return idcardPhoto;
	}

	public void setIdcardPhoto(String idcardPhoto) {
		this.idcardPhoto = idcardPhoto;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getRecommendUserId() {
		return recommendUserId;
	}

	public void setRecommendUserId(String recommendUserId) {
		this.recommendUserId = recommendUserId;
	}

	public String getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}

	public String getUserCount() {
		return userCount;
	}

	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}

	public String getPayPassword() {
		return payPassword;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	public String getPswdCode1() {
		return pswdCode1;
	}

	public void setPswdCode1(String pswdCode1) {
		this.pswdCode1 = pswdCode1;
	}

	public String getPswdCode2() {
		return pswdCode2;
	}

	public void setPswdCode2(String pswdCode2) {
		this.pswdCode2 = pswdCode2;
	}

	public String getPswdAns1() {
		return pswdAns1;
	}

	public void setPswdAns1(String pswdAns1) {
		this.pswdAns1 = pswdAns1;
	}

	public String getPswdAns2() {
		return pswdAns2;
	}

	public void setPswdAns2(String pswdAns2) {
		this.pswdAns2 = pswdAns2;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getHealthStatus() {
		return healthStatus;
	}

	public void setHealthStatus(String healthStatus) {
		this.healthStatus = healthStatus;
	}

	public String getPreferences() {
		return preferences;
	}

	public void setPreferences(String preferences) {
		this.preferences = preferences;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getUserPurse() {
		return userPurse;
	}

	public void setUserPurse(String userPurse) {
		this.userPurse = userPurse;
	}

	/**
	 * Nothing in this class clears this field or resets it to null, so once created the same
	 * object lives for the rest of the process.
	 */
	private static UserBean userBean;

	/** 全局用户实例, 不会返回 null; SMBConfig 从偏好设置填充它. */
	public static synchronized UserBean getUserbeanInstance() {
		if (userBean == null) {
			userBean = new UserBean();
		}
		return userBean;
	}
}
