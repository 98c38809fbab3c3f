/*
 * Adds five strings to ResponseResult: a discount amount, a time-limited policy price and three
 * membership flags. The flags are text, so checks compare strings, for example
 * "0".equals(getIsMember()), rather than booleans. An absent flag is null: calling equals on a
 * constant handles that, while calling equals on the field itself would throw.
 */
package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.http.ResponseResult;

/**
 * 下单时的政策优惠: info 为优惠金额, isMember 为 "0" 时不是会员.
 */
public class FreeMoneyResult extends ResponseResult {

	private String info;
	private String timeLimitPolicyPrice;
	private String isMemberProject;
	private String isMemberPay;
	private String isMember;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getTimeLimitPolicyPrice() {
		return timeLimitPolicyPrice;
	}

	public void setTimeLimitPolicyPrice(String timeLimitPolicyPrice) {
		this.timeLimitPolicyPrice = timeLimitPolicyPrice;
	}

	public String getIsMemberProject() {
		return isMemberProject;
	}

	public void setIsMemberProject(String isMemberProject) {
		this.isMemberProject = isMemberProject;
	}

	public String getIsMemberPay() {
		return isMemberPay;
	}

	public void setIsMemberPay(String isMemberPay) {
		this.isMemberPay = isMemberPay;
	}

	public String getIsMember() {
		return isMember;
	}

	public void setIsMember(String isMember) {
		this.isMember = isMember;
	}
}
