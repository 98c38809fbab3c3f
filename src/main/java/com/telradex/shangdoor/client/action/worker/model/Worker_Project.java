/*
 * Serializable holder for a map from String keys to lists of ProjectBean, with serialVersionUID
 * pinned to 1L.
 */
package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.action.projects.model.ProjectBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Worker_Project implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the same map in WorkerItem_NewBean, this one starts null, so check getProjectList
	 * before use.
	 */
	private HashMap<String, ArrayList<ProjectBean>> projectList;

	public HashMap<String, ArrayList<ProjectBean>> getProjectList() {
		return projectList;
	}

	public void setProjectList(HashMap<String, ArrayList<ProjectBean>> projectList) {
		this.projectList = projectList;
	}

}
