/*
 * Holds one coupon as seven strings with setters and getters. CouponListBean extends it, so
 * changes here reach both types and their stored serialized forms.
 */
package com.telradex.shangdoor.client.action.worker.model;

import java.io.Serializable;

/**
 * 优惠券: endTime 为毫秒时间, isUsed "0" 未用 "1" 已用; cityId/cityName 为限用城市.
 */
public class WorkerCouponBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * discountMoney and useMoneyDemand are unparsed money text, so checking an order total against
	 * the demand needs parsing by the caller.
	 */
	private String discountMoney;
	private String useMoneyDemand;
	/**
	 * endTime is text. Comparing it with System.currentTimeMillis needs Long.parseLong first,
	 * which throws on null or non-digit input.
	 */
	private String endTime;
	private String isUsed;
	private String cityId;
	private String cityName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDiscountMoney() {
		return discountMoney;
	}

	public void setDiscountMoney(String discountMoney) {
		this.discountMoney = discountMoney;
	}

	public String getUseMoneyDemand() {
		return useMoneyDemand;
	}

	public void setUseMoneyDemand(String useMoneyDemand) {
		this.useMoneyDemand = useMoneyDemand;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getIsUsed() {
		return isUsed;
	}

	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
