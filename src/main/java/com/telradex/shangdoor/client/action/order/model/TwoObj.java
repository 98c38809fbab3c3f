/*
 * Serializable holder that carries three values together: a project map, an int array named point,
 * and a map from string keys to ProjectBean maps. It only stores and returns references, because
 * each setter keeps the caller's object rather than a copy.
 */
package com.telradex.shangdoor.client.action.order.model;

import com.telradex.shangdoor.client.action.projects.model.ProjectBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TwoObj implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private Map<String, ProjectBean> projectMap;
	/**
	 * setPoint stores the array itself, so later changes the caller makes to it show through
	 * getPoint.
	 */
	private int[] point;
	
	private HashMap<String, HashMap<String, ProjectBean>> myProjectMap;

	public Map<String, ProjectBean> getProjectMap() {
		return projectMap;
	}

	public void setProjectMap(Map<String, ProjectBean> projectMap) {
		this.projectMap = projectMap;
	}

	public int[] getPoint() {
		return point;
	}

	public void setPoint(int[] detailPos) {
		this.point = detailPos;
	}

	public HashMap<String, HashMap<String, ProjectBean>> getMyProjectMap() {
		return myProjectMap;
	}

	public void setMyProjectMap(
			HashMap<String, HashMap<String, ProjectBean>> myProjectMap) {
		this.myProjectMap = myProjectMap;
	}
	
}
