/*
 * Adds one string amount, info, to ResponseResult; callers must parse it and handle null.
 */
package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.http.ResponseResult;

/**
 * 下单前的上门车费, info 为金额文本.
 */
public class CarMoneyResult extends ResponseResult {

	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
