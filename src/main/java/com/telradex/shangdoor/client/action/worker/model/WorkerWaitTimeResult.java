/*
 * The availability response: the inherited code and message plus one WorkerWaitTimeInfo, which
 * stays null until setInfo is called.
 */
package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.http.ResponseResult;

/**
 * 工人可约时间(GET_AVAILABLE_TIMES / PROJECT_GET_FREE_TIME).
 */
public class WorkerWaitTimeResult extends ResponseResult {

	private WorkerWaitTimeInfo info;

	public WorkerWaitTimeInfo getInfo() {
		return info;
	}

	public void setInfo(WorkerWaitTimeInfo info) {
		this.info = info;
	}
}
