/*
 * Carries its own message and status instead of extending ResponseResult, plus a list of workers
 * and a list of time strings. status is text that must be compared by value, and either list is
 * null when absent.
 */
package com.telradex.shangdoor.client.action.worker.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 工人不可约时的推荐: status "0" 或空为已被预约, "1" 为超出服务范围.
 */
public class CommedWorker implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;
	private String status;
	private ArrayList<Worker> info;
	private ArrayList<String> timeInfo;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<Worker> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<Worker> info) {
		this.info = info;
	}

	public ArrayList<String> getTimeInfo() {
		return timeInfo;
	}

	public void setTimeInfo(ArrayList<String> timeInfo) {
		this.timeInfo = timeInfo;
	}
}
