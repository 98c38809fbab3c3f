/*
 * Extends ResponseResult with one ForBackBean in a private info field, reached through getInfo and
 * setInfo.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

/**
 * 忘记密码反馈结果
 */
public class ForBackResult extends ResponseResult {
	private ForBackBean info;

	public ForBackBean getInfo() {
		return info;
	}
	public void setInfo(ForBackBean info) {
		this.info = info;
	}
	
}
