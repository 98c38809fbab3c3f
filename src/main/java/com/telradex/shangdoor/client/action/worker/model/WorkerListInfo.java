/*
 * Extends ResponseResult with two independent payloads: a map of WorkerMapBean by String key in
 * body, and a list of Worker in info. Both start null.
 */
package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.action.projects.model.WorkerMapBean;
import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class WorkerListInfo extends ResponseResult implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * body is not derived from info or kept in step with it; each is set on its own.
	 */
	private Map<String,WorkerMapBean> body;
	
	private List<Worker> info;

	public Map<String, WorkerMapBean> getBody() {
		return body;
	}

	public void setBody(Map<String, WorkerMapBean> body) {
		this.body = body;
	}

	public List<Worker> getInfo() {
		return info;
	}

	public void setInfo(List<Worker> info) {
		this.info = info;
	}

}
