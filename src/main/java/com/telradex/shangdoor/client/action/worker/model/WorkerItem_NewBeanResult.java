/*
 * Serializable ResponseResult subclass whose info holds a WorkerItem_NewBean; serialVersionUID is
 * pinned to 1L and info starts null.
 */
package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;

public class WorkerItem_NewBeanResult extends ResponseResult implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private WorkerItem_NewBean info;

	public WorkerItem_NewBean getInfo() {
		return info;
	}

	public void setInfo(WorkerItem_NewBean info) {
		this.info = info;
	}
	
}
