/*
 * Extends ResponseResult with one AllOrderBean in info, so orders arrive as rows plus a total.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;

public class WaitPayOrderResult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public AllOrderBean info;
}
