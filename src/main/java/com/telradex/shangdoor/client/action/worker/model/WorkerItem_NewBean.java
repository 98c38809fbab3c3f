/*
 * Pairs one Worker with a map from String keys to lists of ProjectBean, as a serializable object.
 */
package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.action.projects.model.ProjectBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class WorkerItem_NewBean implements Serializable{

	/**
	 * Fixed at 1L, so the serialized version number stays the same even when fields change.
	 */
	private static final long serialVersionUID = 1L;

	private Worker workerDetail;
	
	/**
	 * Starts as an empty HashMap, so getProjectList is non-null unless setProjectList(null) is
	 * called.
	 */
	private HashMap<String, ArrayList<ProjectBean>> projectList = new HashMap<String, ArrayList<ProjectBean>>(); // 项目

	public Worker getWorkerDetail() {
		return workerDetail;
	}

	public void setWorkerDetail(Worker workerDetail) {
		this.workerDetail = workerDetail;
	}

	public HashMap<String, ArrayList<ProjectBean>> getProjectList() {
		return projectList;
	}

	public void setProjectList(HashMap<String, ArrayList<ProjectBean>> projectList) {
		this.projectList = projectList;
	}

}
