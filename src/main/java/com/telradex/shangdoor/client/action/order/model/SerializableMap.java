/*
 * Bundles a flat map of ProjectBean values and a two-level map of them in one Serializable object.
 * Both maps are stored and returned by reference, so changes made on either side are shared.
 */
package com.telradex.shangdoor.client.action.order.model;

import com.telradex.shangdoor.client.action.projects.model.ProjectBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SerializableMap implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * This field is typed as Map, so serialization succeeds only if the concrete map and its
	 * ProjectBean values are serializable.
	 */
	private Map<String, ProjectBean> projectMap;// 项目map
	private HashMap<String, HashMap<String, ProjectBean>> myProjectMap;// 项目集合二级map

	public Map<String, ProjectBean> getProjectMap() {
		return projectMap;
	}

	public void setProjectMap(Map<String, ProjectBean> projectMap) {
		this.projectMap = projectMap;
	}

	public HashMap<String, HashMap<String, ProjectBean>> getMyProjectMap() {
		return myProjectMap;
	}

	public void setMyProjectMap(
			HashMap<String, HashMap<String, ProjectBean>> myProjectMap) {
		this.myProjectMap = myProjectMap;
	}

}
