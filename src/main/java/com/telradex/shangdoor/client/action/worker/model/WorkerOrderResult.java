/*
 * Adds a WorkerOrder as info to ResponseResult; getInfo returns null until setInfo is called.
 */
package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.http.ResponseResult;

public class WorkerOrderResult extends ResponseResult {
	
	private WorkerOrder info;

	public WorkerOrder getInfo() {
		return info;
	}

	public void setInfo(WorkerOrder info) {
		this.info = info;
	}
	
}
