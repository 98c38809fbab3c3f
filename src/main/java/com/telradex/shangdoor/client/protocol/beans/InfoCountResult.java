/*
 * Extends ResponseResult with one InfoBean holding balance, score and msgCount, all as strings
 * that callers must parse before any arithmetic.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;

/** 个人中心用户信息 */
public class InfoCountResult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public InfoBean info;
	
	public static class InfoBean {
		public String balance;
		public String score;
		public String msgCount;
	}
}
