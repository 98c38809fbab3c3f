/*
 * Holds one order, with every server value kept as a String, plus a nested list of OrderLogistics
 * steps and one client-side boolean. AllOrderBean lists these orders and OrderBeanDetailResult
 * wraps a single one, so a field change here affects both.
 */
package com.telradex.shangdoor.client.protocol.beans;

import java.io.Serializable;
import java.util.ArrayList;

// 待抢订单的Bean
public class WaitOrderBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	/**
	 * 服务开始时间'
	 */
	public String startOrderTime;
	/**
	 * 用户ID'
	 */
	public String userId;
	/**
	 * 资源ID'
	 */
	public String workerId;
	public String workerName;
	public String jobNum;
	public String nickName;

	/**
	 * 服务结束时间'
	 */
	public String endOrderTime;
	/**
	 * 服务项目'
	 */
	public String projectName;

	/**
	 * 订单状态
	 */
	public String orderStatus;
	/**
	 * 0,未转为账单，1付款方式，2计算里程费，3计算劳务费
	 */
	public String payOrderType;

	public String projectId;
	/**
	 * orderId is separate from id, and neither is derived from the other here.
	 */
	public String orderId;// 订单编ID

	/**
	 * 起始时间'
	 */
	public String initiateOrederTime;
	/**
	 * 文件状态path
	 */
	public String filePath;
	public String carMoney;
	public String contact;
	/**
	 * 用户投诉status
	 */
	public String complaint;

	/**
	 * 更新时间'
	 */
	public String updateOrderTime;
	/**
	 * 编号ID'
	 */
	public String pgId;
	public String projectPhoto;
	/**
	 * 联系电话'
	 */
	public String contactPhone;

	public String preferences;
	public String projectTime;
	public String royaltyType;
	public String giveMoney;
	public String getMoney;
	/**
	 * distances, like the money fields above, is text, so parse it before comparing or summing.
	 */
	public String distances;

	public String projectDescriptionDetail;

	public String workerStatus;

	public String userEvaluateStatus;

	public String workerEvaluateStatus;

	/**
	 * 优惠的钱'
	 */
	public String discountMoney;
	public String isDelete;
	public String orderAddress;
	/**
	 * 投诉内容
	 */
	public String appeal;
	public String couponPrice;
	public String couponId;
	public String orderPayStatus;
	
	public String headPhoto;
	public String orderPrice;
	public String visitMoney;
	/**
	 * Not initialized here, so it stays null unless something assigns it; check for null before
	 * iterating.
	 */
	public ArrayList<OrderLogistics> orderLogistics;
	public String orderSafeGrade;
	public String orderType;
	
	/**
	 * 自定义字段。用于刷新当前CELL使用
	 */
	public boolean check;// 为true 提交
	/**纬度*/
	public String orderLatitude;
	/**经度*/
	public String orderLongitude;

}
