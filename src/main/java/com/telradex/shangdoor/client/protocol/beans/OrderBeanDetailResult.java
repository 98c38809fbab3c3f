/*
 * Extends ResponseResult with one WaitOrderBean in a private info field, so the order detail uses
 * the same field set as the order lists.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;

public class OrderBeanDetailResult extends ResponseResult implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private WaitOrderBean info;

	public WaitOrderBean getInfo() {
		return info;
	}

	public void setInfo(WaitOrderBean info) {
		this.info = info;
	}
}
