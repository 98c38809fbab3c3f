/*
 * Extends ResponseResult with a paged set of order evaluations. info is an OrderPingjieResult
 * holding a String total and a list of OrderPingjiaBean rows.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderPingResult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public OrderPingjieResult info;
	
	public static class OrderPingjieResult {
		public String total;
		public ArrayList<OrderPingjiaBean> rows;
	}
	
	/**
	 * Also used on its own as OrderPingBeanResult.info, so any field change here reaches both
	 * responses.
	 */
	public static class OrderPingjiaBean {
		
		public String id;//订单评价表id  
		
		public String evaluatePersonName;//评价人名称  
	 
		public String evaluateStatus;//评价状态  
		
		/**
		 * The star grade and the punctuality, amiable and skill ratings below are strings and must
		 * be parsed before any arithmetic.
		 */
		public String evaluateGrade;//星级  
		
		public String evaluateDetail;//评价详情  
		
		public String extraEvaluateDetail;//追加评价  
		
 
		public String orderId;//订单id  
		
		public String workerId;//工人id  
		
		public String userId;//用户id  
		
		public String projectId;//项目id  
		
		public String projectName;//项目名称  
		
		public String punctuality;//准时 
		
		public String individualityEvaluate;//个性标签 
		
		public String amiable;//和睦 
		
		public String skill;//技能 
		
		public String evaluateTime;//评价时间 
		
		public String isDelete;//是否删除：0：否，1：是  
	
		public String phonenum;
		
		/**
		 * A text code, so compare it against "1" and "2" as strings.
		 */
		public String isAnonymous;//1-匿名，2-不匿名  
		
		public String tv_project_name;//项目名字
	}
}
