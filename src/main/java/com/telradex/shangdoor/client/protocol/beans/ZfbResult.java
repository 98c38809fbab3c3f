/*
 * Response whose info is a single string taken as returned; it is null until the result is filled.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

/**
 * 支付宝充值的订单号
 */
public class ZfbResult extends ResponseResult {
	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
