/*
 * Puts a WorkerEvaluateBean in the info slot added to ResponseResult; it is null until setInfo
 * runs.
 */
package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.http.ResponseResult;

public class WorkerEvaluateResult extends ResponseResult {
	
	private WorkerEvaluateBean info;

	public WorkerEvaluateBean getInfo() {
		return info;
	}

	public void setInfo(WorkerEvaluateBean info) {
		this.info = info;
	}
	
}
