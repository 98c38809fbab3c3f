/*
 * Holds one worker's profile as a serializable data object. Nearly every attribute, including
 * counts, grades and distances, is kept as a String, so callers must parse numbers and compare
 * flag codes with equals. The only field with a non-null default is pList, which starts as an
 * empty ArrayList of WorkerProject; all others are null until their setter runs. Accessors read
 * and write the fields directly, with no checks or conversion.
 */
package com.telradex.shangdoor.client.action.worker.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes that value, and instances serialized before the change can then no
 * longer be read back.
 */
public class Worker implements Serializable   {

	private String id;//工人id
	
	private String workerName;//工人名字
	
	private String nickName;//工人昵称

	private String sex;//工人性别 0男，1女
	
	private String workerProfessionGrade;//工人星级
	
	/**
	 * Kept as text, so parse it before sorting or adding order counts, and handle null or
	 * non-numeric values.
	 */
	private String orderCount;//工人服务总单数
	
	private String lifePhoto;//工人简介头像
	
	private String lifeDescPhoto;//工人背景图片
	
	private String jobNum;//工人工号
	
	private String selfSummary;//工人自我介绍
	
	private String evaluateCount;//工人评论数量
	
	/**
	 * Compare with "0".equals(isCan) rather than ==, since a String read back may be a different
	 * object with the same characters.
	 */
	private String isCan;//是否可以接单 0 可以，1不可以
	
	/**
	 * Initialised so getpList returns an empty list rather than null on a fresh Worker;
	 * setpList(null) removes that guarantee.
	 */
	private List<WorkerProject> pList=new ArrayList<WorkerProject>();//工人项目列表
	
	private String evaluateDetail; // 评论内容
	
	private String workerRange; //工人服务方位
	
	private String registerTime; //入驻时间
	
	private String headPhoto ;
	
	/**
	 * distance and distanceTest are two independent strings, and nothing here keeps them in step.
	 */
	private String distance;//距离
	
	private String adept ;//擅长
	
	private String distanceTest;//距离测试
	
	private String isWeekRecommend;//是否推荐
	
	private String vidoeURL;

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	private String duration;//时长

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAdept() {
		return adept;
	}

	public void setAdept(String adept) {
		this.adept = adept;
	}

	public String getDistanceTest() {
		return distanceTest;
	}

	public void setDistanceTest(String distanceTest) {
		this.distanceTest = distanceTest;
	}

	public String getIsWeekRecommend() {
		return isWeekRecommend;
	}

	public void setIsWeekRecommend(String isWeekRecommend) {
		this.isWeekRecommend = isWeekRecommend;
		
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWorkerName() {
		return workerName;
	}

	public void setWorkerName(String workerName) {
		this.workerName = workerName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getWorkerProfessionGrade() {
		return workerProfessionGrade;
	}

	public void setWorkerProfessionGrade(String workerProfessionGrade) {
		this.workerProfessionGrade = workerProfessionGrade;
	}

	public String getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}

	public String getLifePhoto() {
		return lifePhoto;
	}

	public void setLifePhoto(String lifePhoto) {
		this.lifePhoto = lifePhoto;
	}

	public String getLifeDescPhoto() {
		return lifeDescPhoto;
	}

	public void setLifeDescPhoto(String lifeDescPhoto) {
		this.lifeDescPhoto = lifeDescPhoto;
	}

	public String getJobNum() {
		return jobNum;
	}

	public void setJobNum(String jobNum) {
		this.jobNum = jobNum;
	}

	public String getSelfSummary() {
		return selfSummary;
	}

	public void setSelfSummary(String selfSummary) {
		this.selfSummary = selfSummary;
	}

	public String getEvaluateCount() {
		return evaluateCount;
	}

	public void setEvaluateCount(String evaluateCount) {
		this.evaluateCount = evaluateCount;
	}

	public String getIsCan() {
		return isCan;
	}

	public void setIsCan(String isCan) {
		this.isCan = isCan;
	}

	/**
	 * Returns the stored list itself, so adding to the result changes this Worker's project list.
	 */
	public List<WorkerProject> getpList() {
		return pList;
	}

	/**
	 * Stores the caller's list reference as is, so later changes the caller makes to that list
	 * show through getpList.
	 */
	public void setpList(List<WorkerProject> pList) {
		this.pList = pList;
	}

	public String getEvaluateDetail() {
		return evaluateDetail;
	}

	public void setEvaluateDetail(String evaluateDetail) {
		this.evaluateDetail = evaluateDetail;
	}

	public String getWorkerRange() {
		return workerRange;
	}

	public void setWorkerRange(String workerRange) {
		this.workerRange = workerRange;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getVidoeURL() {
		return vidoeURL;
	}

	public void setVidoeURL(String vidoeURL) {
		this.vidoeURL = vidoeURL;
	}


}
