/*
 * Holds a worker profile as public fields, mostly strings. It is the item type of LookWorkerResult
 * and WorkerResult.
 */
package com.telradex.shangdoor.client.protocol.beans;

import java.io.Serializable;

public class Worker implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String startTime;
	public String userId;
	public String workerName;
	public String headPhoto;
	public String jobNum;
	public String nickName;
	public String sex;
	
	public String workerProfessionGrade;//职业等级1初级 2中级 3高级
	public String dicName;//职业等级描述
	public String orderNum;
	/**
	 * year is an int here, unlike the String year in other beans, so it reads 0 when not set.
	 */
	public int year;
	public String goodAppraise;
	public String badAppraise;
	public String centerAppraise;
	public String lifePhoto;
	public String selfSummary;
	/**
	 * longitude and latitude are split by distance, and jobLongitude and jobLatitude below are a
	 * second, separate pair.
	 */
	public String longitude;
	public String distance;
	
	public String latitude;
	public String personalityEvaluate; //个性标签
	public String gradeType; //等级1-普通，2-A级服务，3-服务行家
	public String collectType;
	public String collectTime;
	public String collectedId;
	public String picNum;
	
	public String jobLongitude;
	public String jobLatitude;
	

}
