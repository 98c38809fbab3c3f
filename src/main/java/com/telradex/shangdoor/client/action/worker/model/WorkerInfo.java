/*
 * Extends ResponseResult with one Worker held as info, which is null until setInfo assigns it.
 */
package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.http.ResponseResult;

public class WorkerInfo extends ResponseResult {
	
	
	
	private Worker info;

	

	public Worker getInfo() {
		return info;
	}

	public void setInfo(Worker info) {
		this.info = info;
	}
	
}
