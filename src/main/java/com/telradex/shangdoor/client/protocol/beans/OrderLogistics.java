/*
 * Holds one logistics step of an order, linked by orderId, with the operator, time and detail as
 * strings; WaitOrderBean keeps a list of them.
 */
package com.telradex.shangdoor.client.protocol.beans;

import java.io.Serializable;

/**
 * <p>
 * 订单物流
 * </p>
 */
public class OrderLogistics implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String orderId;
	public String operateTime;
	public String operateUserName;
	public String operateDetail;
}
