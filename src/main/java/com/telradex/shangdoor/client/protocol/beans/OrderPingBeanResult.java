/*
 * Extends ResponseResult with a single OrderPingjiaBean, the same evaluation type that
 * OrderPingResult lists in pages.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;

public class OrderPingBeanResult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public OrderPingResult.OrderPingjiaBean info;
}
