/*
 * Extends ResponseResult with info as a single String rather than a nested object.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;

/**
 * User的信息逻辑
 */
public class UserLevelResult extends ResponseResult implements Serializable{
	private static final long serialVersionUID = 1L;
	public String info;
}
