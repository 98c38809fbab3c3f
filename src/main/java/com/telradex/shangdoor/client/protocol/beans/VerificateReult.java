/*
 * Extends ResponseResult with info as one plain String instead of a bean.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;

/**
 * 验证码结果info
 */
public class VerificateReult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public String info;
}
