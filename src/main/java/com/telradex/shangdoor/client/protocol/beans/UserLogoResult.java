/*
 * Extends ResponseResult with one String savepath, the same field that UserImageResult carries.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;

public class UserLogoResult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public String savepath;
}
