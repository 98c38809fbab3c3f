/*
 * Holds one review as seven strings with setters and getters. It is not Serializable, and no field
 * is parsed or checked.
 */
package com.telradex.shangdoor.client.action.worker.model;

/**
 * 一条用户评价: isAnonymous "0" 显示手机号, evaluateTime 为毫秒时间, evaluatePhoto 为逗号分隔的图片.
 */
public class EvaluateBean {

	private String headPhoto;
	private String isAnonymous;
	private String phonenum;
	/**
	 * evaluateTime is text. Formatting it needs Long.parseLong first, which throws
	 * NumberFormatException on null or non-digit input.
	 */
	private String evaluateTime;
	private String projectName;
	private String evaluateDetail;
	/**
	 * evaluatePhoto is one string. Splitting an empty value on commas yields a single empty
	 * element, so callers must skip it.
	 */
	private String evaluatePhoto;

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getIsAnonymous() {
		return isAnonymous;
	}

	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getEvaluateTime() {
		return evaluateTime;
	}

	public void setEvaluateTime(String evaluateTime) {
		this.evaluateTime = evaluateTime;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getEvaluateDetail() {
		return evaluateDetail;
	}

	public void setEvaluateDetail(String evaluateDetail) {
		this.evaluateDetail = evaluateDetail;
	}

	public String getEvaluatePhoto() {
		return evaluatePhoto;
	}

	public void setEvaluatePhoto(String evaluatePhoto) {
		this.evaluatePhoto = evaluatePhoto;
	}
}
