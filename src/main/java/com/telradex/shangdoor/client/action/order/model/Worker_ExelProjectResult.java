/*
 * Response model that adds a list of ProjectBean entries under info to ResponseResult. Being
 * Serializable, it can be put into Intent extras or bundles.
 */
package com.telradex.shangdoor.client.action.order.model;

import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class Worker_ExelProjectResult extends ResponseResult implements
		Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until setInfo is called.
	 */
	private ArrayList<ProjectBean> info;

	public ArrayList<ProjectBean> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<ProjectBean> info) {
		this.info = info;
	}


}
