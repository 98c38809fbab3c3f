/*
 * Response wrapper whose info field holds a UserBean, on top of the shared ResponseResult fields.
 */
package com.telradex.shangdoor.client.action.login.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;

public class UserResult extends ResponseResult implements Serializable{
	private static final long serialVersionUID = 1L;

	
	/**
	 * Null until set, for example when the response carries no user.
	 */
	private UserBean info;

	public UserBean getInfo() {
		return info;
	}

	public void setInfo(UserBean info) {
		this.info = info;
	}
	
}
