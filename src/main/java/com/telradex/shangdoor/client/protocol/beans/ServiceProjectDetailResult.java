/*
 * Extends ResponseResult with a single Project record in info.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

/** 商圈项目 详细信息   */
public class ServiceProjectDetailResult extends ResponseResult{
	public Project info;
}
