/*
 * A serializable value holder for a newly placed order, filled through setters and read through
 * getters, with no checks or logic in between.
 */
package com.telradex.shangdoor.client.action.worker.model;

import java.io.Serializable;

/**
 * 下单成功返回的订单: id 用于支付接口, orderId 为订单号.
 */
public class WorkerOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String orderId;
	/**
	 * Kept as a double, so most decimal amounts are not stored exactly; round or format before
	 * showing or comparing prices.
	 */
	private double totalPrice;
	private String projectName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
}
