/*
 * Describes one project a worker offers, as a serializable data object whose pricing, duration,
 * flags and rankings are all Strings; projectCount is the only exception. Its price tiers live in
 * projectPrices, a List of ProjectPrice that starts empty, and every other reference field starts
 * null. Accessors copy references in and out with no validation or conversion. A Worker holds
 * these objects in its pList.
 */
package com.telradex.shangdoor.client.action.worker.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkerProject implements Serializable {

	/**
	 * Pinned to 1L, so the stream version stays the same across field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;// 项目id

	private String projectName;// 项目名称

	/**
	 * Stored as text, not a number, so parse it before arithmetic and expect null if no value was
	 * set.
	 */
	private String price;// 项目价格

	private String projectLocation;// 项目方位

	/**
	 * projectTypeId, projectType and projectTypes are three separate fields, and setting one never
	 * updates the others.
	 */
	private String projectTypeId;// 项目所属分类

	private String projectRank;// 项目星级

	private String projectStarLevel;// 项目积分

	private String projectCity;// 城市

	private String projectUnit;// 项目单位

	private String projectSale;// 项目售出

	private String projectPhoto;// 项目列表图片

	/**
	 * Duration is text here, so convert it before comparing or summing times.
	 */
	private String projectTime;// 项目时长

	private String projectDescription;// 项目描述

	/**
	 * projectDescription and projectDescriptionDetail are held separately, and neither is derived
	 * from the other.
	 */
	private String projectDescriptionDetail;// 项目描述

	/**
	 * projectIsPublish and isDelete are separate string flags, so a project can carry any
	 * combination of the two.
	 */
	private String projectIsPublish;// 是否发布

	private String isDelete;// 是否显示

	/**
	 * royaltyType is a string code, so test it with equals, since == compares object identity.
	 */
	private String royaltyType;// 0:销售提成，1:服务提成

	/**
	 * The field is named getMoney, so its accessors are getGetMoney and setGetMoney.
	 */
	private String getMoney;// 可获得的佣金

	private String giveMoney;// 给推荐人的服务金

	private String projectType;// 项目类型 0：预约项目 1：服务项目

	private String projectDescPhoto;// 项目图片

	private String projectDescThumbnail;// 项目介绍图片

	private String isNewProjecct;// 项目是否是最新的

	private String projectEfficiency;// 项目功效

	private String tabooSymptom;// 禁忌症

	private String serviceProcedure;// 服务流程

	private String projectGesture; // 项目手势

	/**
	 * The sequence is kept as a String, so sorting by it compares text: "10" sorts before "9"
	 * unless it is first parsed to a number.
	 */
	private String homePageSequence;// 首页析序

	/**
	 * lowDemand and highDemand are independent strings, and nothing here ensures the low value
	 * does not exceed the high one.
	 */
	private String lowDemand;// 项目最低配比

	private String highDemand;// 项目最高配比

	private String projectTypes; // 项目分类别

	/**
	 * Initialised empty so getProjectPrices is non-null on a new object; setProjectPrices(null)
	 * can still make it null.
	 */
	private List<ProjectPrice> projectPrices = new ArrayList<ProjectPrice>();

	/**
	 * The one primitive field: it defaults to 0 rather than null and changes only through
	 * setProjectCount.
	 */
	private int projectCount;

	public int getProjectCount() {
		return projectCount;
	}

	public void setProjectCount(int projectCount) {
		this.projectCount = projectCount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProjectLocation() {
		return projectLocation;
	}

	public void setProjectLocation(String projectLocation) {
		this.projectLocation = projectLocation;
	}

	public String getProjectTypeId() {
		return projectTypeId;
	}

	public void setProjectTypeId(String projectTypeId) {
		this.projectTypeId = projectTypeId;
	}

	public String getProjectRank() {
		return projectRank;
	}

	public void setProjectRank(String projectRank) {
		this.projectRank = projectRank;
	}

	public String getProjectStarLevel() {
		return projectStarLevel;
	}

	public void setProjectStarLevel(String projectStarLevel) {
		this.projectStarLevel = projectStarLevel;
	}

	public String getProjectCity() {
		return projectCity;
	}

	public void setProjectCity(String projectCity) {
		this.projectCity = projectCity;
	}

	public String getProjectUnit() {
		return projectUnit;
	}

	public void setProjectUnit(String projectUnit) {
		this.projectUnit = projectUnit;
	}

	public String getProjectSale() {
		return projectSale;
	}

	public void setProjectSale(String projectSale) {
		this.projectSale = projectSale;
	}

	public String getProjectPhoto() {
		return projectPhoto;
	}

	public void setProjectPhoto(String projectPhoto) {
		this.projectPhoto = projectPhoto;
	}

	public String getProjectTime() {
		return projectTime;
	}

	public void setProjectTime(String projectTime) {
		this.projectTime = projectTime;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	public String getProjectDescriptionDetail() {
		return projectDescriptionDetail;
	}

	public void setProjectDescriptionDetail(String projectDescriptionDetail) {
		this.projectDescriptionDetail = projectDescriptionDetail;
	}

	public String getProjectIsPublish() {
		return projectIsPublish;
	}

	public void setProjectIsPublish(String projectIsPublish) {
		this.projectIsPublish = projectIsPublish;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getRoyaltyType() {
		return royaltyType;
	}

	public void setRoyaltyType(String royaltyType) {
		this.royaltyType = royaltyType;
	}

	public String getGetMoney() {
		return getMoney;
	}

	public void setGetMoney(String getMoney) {
		this.getMoney = getMoney;
	}

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	public String getGiveMoney() {
		return giveMoney;
	}

	public void setGiveMoney(String giveMoney) {
		this.giveMoney = giveMoney;
	}

	public String getProjectDescPhoto() {
		return projectDescPhoto;
	}

	public void setProjectDescPhoto(String projectDescPhoto) {
		this.projectDescPhoto = projectDescPhoto;
	}

	public String getProjectDescThumbnail() {
		return projectDescThumbnail;
	}

	public void setProjectDescThumbnail(String projectDescThumbnail) {
		this.projectDescThumbnail = projectDescThumbnail;
	}

	public String getIsNewProjecct() {
		return isNewProjecct;
	}

	public void setIsNewProjecct(String isNewProjecct) {
		this.isNewProjecct = isNewProjecct;
	}

	public String getProjectEfficiency() {
		return projectEfficiency;
	}

	public void setProjectEfficiency(String projectEfficiency) {
		this.projectEfficiency = projectEfficiency;
	}

	public String getTabooSymptom() {
		return tabooSymptom;
	}

	public void setTabooSymptom(String tabooSymptom) {
		this.tabooSymptom = tabooSymptom;
	}

	public String getServiceProcedure() {
		return serviceProcedure;
	}

	public void setServiceProcedure(String serviceProcedure) {
		this.serviceProcedure = serviceProcedure;
	}

	public String getProjectGesture() {
		return projectGesture;
	}

	public void setProjectGesture(String projectGesture) {
		this.projectGesture = projectGesture;
	}

	public String getHomePageSequence() {
		return homePageSequence;
	}

	public void setHomePageSequence(String homePageSequence) {
		this.homePageSequence = homePageSequence;
	}

	public String getLowDemand() {
		return lowDemand;
	}

	public void setLowDemand(String lowDemand) {
		this.lowDemand = lowDemand;
	}

	public String getHighDemand() {
		return highDemand;
	}

	public void setHighDemand(String highDemand) {
		this.highDemand = highDemand;
	}

	public String getProjectTypes() {
		return projectTypes;
	}

	public void setProjectTypes(String projectTypes) {
		this.projectTypes = projectTypes;
	}

	/**
	 * Returns the stored list itself, so edits to the result change this project's prices.
	 */
	public List<ProjectPrice> getProjectPrices() {
		return projectPrices;
	}

	/**
	 * Keeps the caller's list reference without copying it, so both sides see later edits.
	 */
	public void setProjectPrices(List<ProjectPrice> projectPrices) {
		this.projectPrices = projectPrices;
	}

}
