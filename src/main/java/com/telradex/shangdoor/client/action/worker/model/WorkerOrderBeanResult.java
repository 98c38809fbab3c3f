/*
 * The response for placing an order: the inherited code and message, plus a WorkerOrderBean and a
 * CommedWorker body.
 */
package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.http.ResponseResult;

/**
 * 下单结果: info 为订单; 工人已被预约时 body 给出推荐工人和可选时间.
 */
public class WorkerOrderBeanResult extends ResponseResult {

	private WorkerOrderBean info;
	/**
	 * Stays null unless setBody is called, so check it before reading recommendations.
	 */
	private CommedWorker body;

	public WorkerOrderBean getInfo() {
		return info;
	}

	public void setInfo(WorkerOrderBean info) {
		this.info = info;
	}

	public CommedWorker getBody() {
		return body;
	}

	public void setBody(CommedWorker body) {
		this.body = body;
	}
}
