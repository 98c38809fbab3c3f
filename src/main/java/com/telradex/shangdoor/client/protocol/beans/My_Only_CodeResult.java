/*
 * A response whose info is a single string alongside the inherited code and message; info stays
 * null until setInfo is called.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

/**
 * 我的专属推广二维码图片地址
 */
public class My_Only_CodeResult extends ResponseResult {
	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
