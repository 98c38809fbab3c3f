/*
 * Holds a list of WorkerWaitTime entries that starts as an empty ArrayList; it is not a
 * ResponseResult subclass.
 */
package com.telradex.shangdoor.client.action.worker.model;

import java.util.ArrayList;
import java.util.List;

public class WorkerWaitTimeInfo {

	private List<WorkerWaitTime> timeList=new ArrayList<WorkerWaitTime>();

	public List<WorkerWaitTime> getTimeList() {
		return timeList;
	}

	public void setTimeList(List<WorkerWaitTime> timeList) {
		this.timeList = timeList;
	}
	
}
