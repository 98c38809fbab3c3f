/*
 * Response wrapper that adds a single Look_Project_Bean payload in info to the ResponseResult
 * fields and is Serializable.
 */
package com.telradex.shangdoor.client.action.projects.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;

public class Look_Project_Result extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private Look_Project_Bean info;

	public Look_Project_Bean getInfo() {
		return info;
	}

	public void setInfo(Look_Project_Bean info) {
		this.info = info;
	}

}
