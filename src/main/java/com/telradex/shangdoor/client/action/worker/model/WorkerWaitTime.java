/*
 * One day of a worker's availability as two strings kept exactly as set; no parsing of date or
 * timeslot happens here.
 */
package com.telradex.shangdoor.client.action.worker.model;

import java.io.Serializable;

/**
 * 工人某一天的可约时间: date 为 yyyy-MM-dd, timeslot 每个字符对应一个时段("0"/"1").
 */
public class WorkerWaitTime implements Serializable {

	private static final long serialVersionUID = 1L;

	private String date;
	private String timeslot;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTimeslot() {
		return timeslot;
	}

	public void setTimeslot(String timeslot) {
		this.timeslot = timeslot;
	}
}
