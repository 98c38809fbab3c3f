/*
 * Response wrapper whose info holds the OrderDetailInfor created for a new order or added time;
 * info stays null until it is set.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

/**
 * 下单 / 加钟生成的订单
 */
public class OrderDetailResult extends ResponseResult {
	private OrderDetailInfor info;

	public OrderDetailInfor getInfo() {
		return info;
	}

	public void setInfo(OrderDetailInfor info) {
		this.info = info;
	}
}
