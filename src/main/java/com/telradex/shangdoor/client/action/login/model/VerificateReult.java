/*
 * Response wrapper whose info field holds a plain string next to the ResponseResult fields.
 */
package com.telradex.shangdoor.client.action.login.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;

public class VerificateReult extends ResponseResult implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * A public field, set and read directly with no accessors.
	 */
	public String info;
}
