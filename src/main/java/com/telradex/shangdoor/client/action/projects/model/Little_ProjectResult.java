/*
 * Server response whose info payload is a list of ProjectBean items, added to the common
 * ResponseResult fields and Serializable.
 */
package com.telradex.shangdoor.client.action.projects.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

/** 小区办活动 **/
public class Little_ProjectResult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<ProjectBean> info;

	public ArrayList<ProjectBean> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<ProjectBean> info) {
		this.info = info;
	}

}
