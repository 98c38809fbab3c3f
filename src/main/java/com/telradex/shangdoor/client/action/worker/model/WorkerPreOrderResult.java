/*
 * Adds a WorkerPreOrder as info to ResponseResult; like the other result wrappers here, info
 * starts null.
 */
package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.http.ResponseResult;

public class WorkerPreOrderResult extends ResponseResult {
	
	private WorkerPreOrder info;

	public WorkerPreOrder getInfo() {
		return info;
	}

	public void setInfo(WorkerPreOrder info) {
		this.info = info;
	}
	
}
