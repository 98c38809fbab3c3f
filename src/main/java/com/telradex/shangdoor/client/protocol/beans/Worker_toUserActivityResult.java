/*
 * Extends ResponseResult with one evaluation record in info. It links an order, a worker, a user
 * and a project to rating fields and text, all held as strings.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;

/**
 * 主页详细个人的单个评价信息
 */
public class Worker_toUserActivityResult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public Worker_UserBean info;
	
	public static class Worker_UserBean {
		public String id;

		public String orderId;

		public String workerId;

		public String userId;

		/**
		 * projectId and projectName both arrive from the response, and nothing here keeps them
		 * consistent.
		 */
		public String projectId;
		
		public String projectName;

		/**
		 * '服务评价积极性'
		 */
		public String actively;

		/**
		 * '服务评价周到'
		 */
		public String friendly;

		/**
		 * '服务评价到达'
		 */
		public String punctuality;
		
		public String evaluatePersonName;

		/**
		 * '评价状態'
		 */
		public String evaluateStatus;

		/**
		 * '星级'
		 */
		public String evaluateGrade;

		/**
		 * '评论内容'
		 */
		public String evaluateDetail;

		/**
		 * '评论内容追加'
		 */
		public String extraEvaluateDetail;

		/**
		 * 删除标志
		 */
		public String isDelete;
		
		/**
		 * evaluateTime is a plain string, with no parsing or format check here.
		 */
		public String evaluateTime;
	}
}
