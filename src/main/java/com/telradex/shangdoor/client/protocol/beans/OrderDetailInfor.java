/*
 * A holder for a generated order, filled through setters. Both amounts are ints, so only whole
 * values fit and any fractional part cannot be stored here.
 */
package com.telradex.shangdoor.client.protocol.beans;

/**
 * 生成的订单: 记录 id, 订单号, 项目价格与车费 (元)
 */
public class OrderDetailInfor {
	private String id;
	private String orderId;
	private int orderPrice;
	private int carMoney;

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

	public int getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(int orderPrice) {
		this.orderPrice = orderPrice;
	}

	public int getCarMoney() {
		return carMoney;
	}

	public void setCarMoney(int carMoney) {
		this.carMoney = carMoney;
	}
}
