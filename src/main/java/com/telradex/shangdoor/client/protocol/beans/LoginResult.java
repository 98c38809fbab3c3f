/*
 * Extends ResponseResult with the logged-in user's profile in info. UserInfo is a set of public
 * string fields, plus an isAddAgain boolean and one static login flag.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;

public class LoginResult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public UserInfo info;

	public static class UserInfo {
		/**
		 * Because it is static, every UserInfo shares this one flag for the whole process. It
		 * starts false and changes only where other code assigns it.
		 */
		public static boolean login = false;

		/**
		 * A primitive boolean, so it reads false when never set.
		 */
		public boolean isAddAgain;
		public String id;

		public String nickName;

		public String userName;

		public String phonenum;
		/** 用户等级 */
		public String userCount;
		public String sex;
		/** 推荐人用户id */
		public String recommendUserId;
		/** 注册时间 */
		public String registerDate;
		/** 邀请码 */
		public String inviteCode;
		/** 默认地址的经度 */
		public String defaultLong;
		/** 默认地址的纬度 */
		public String defaultLat;
		/** 登录密码 */
		public String password;

		public String totalCost;
		/** 密保问题1 */
		public String pswdCode1;
		/** 密保答案1 */
		public String pswdAns1;
		/** 密保问题2 */
		public String pswdCode2;
		/** 密保答案2 */
		public String pswdAns2;
		public String preferences;
		/** 邮政邮编 */
		public String postalCode;
		/** 详细地址 */
		public String detailAddress;
		// 是否为黑名单
		public String isDelete;
		public String idCard;
		/** 出生日期 */
		public String birthday;
		public String headPhoto;
		public String idcardPhoto;
		/** 生活照片 */
		public String lifePhoto;
		public String healthStatus;
		public String selfSummary;
		public String year;
		public String payPassword;
	}
}
