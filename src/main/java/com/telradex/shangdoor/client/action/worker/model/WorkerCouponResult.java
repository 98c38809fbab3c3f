/*
 * Adds to ResponseResult an info list of WorkerCouponBean, typed as the concrete ArrayList and
 * starting empty, so getInfo is non-null unless setInfo(null) is called.
 */
package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.util.ArrayList;

public class WorkerCouponResult extends ResponseResult {
	
	private ArrayList<WorkerCouponBean> info=new ArrayList<WorkerCouponBean>();

	public ArrayList<WorkerCouponBean> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<WorkerCouponBean> info) {
		this.info = info;
	}
	
}
