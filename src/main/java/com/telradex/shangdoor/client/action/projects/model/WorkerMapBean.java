/*
 * Carries a status code and a worker list. code is a string, so checks must compare text, and info
 * is null rather than empty when absent.
 */
package com.telradex.shangdoor.client.action.projects.model;

import com.telradex.shangdoor.client.action.worker.model.Worker;
import java.io.Serializable;
import java.util.List;

/**
 * 某个时间点的可约工人: code 为 "0" 时可用, info 为工人列表.
 */
public class WorkerMapBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private List<Worker> info;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<Worker> getInfo() {
		return info;
	}

	public void setInfo(List<Worker> info) {
		this.info = info;
	}
}
