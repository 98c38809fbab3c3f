/*
 * Extends ResponseResult with one updateInfo object from the home model package, behind getInfo
 * and setInfo.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;
import com.telradex.shangdoor.client.action.home.model.updateInfo;

public class UpdateResult extends ResponseResult {
	private updateInfo info;

	public updateInfo getInfo() {
		return info;
	}

	public void setInfo(updateInfo info) {
		this.info = info;
	}
}
