/*
 * Extends ResponseResult with one String savepath, the same shape as UserLogoResult.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;

/**
 * 修改头像接口反馈
 */
public class UserImageResult extends ResponseResult implements Serializable{
	private static final long serialVersionUID = 1L;
	public String savepath;
}
