/*
 * A serializable holder for a single id string, set and read through its accessors with no checks.
 */
package com.telradex.shangdoor.client.action.worker.model;

import java.io.Serializable;

/**
 * 预下单返回的订单, id 为订单id.
 */
public class WorkerPreOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
