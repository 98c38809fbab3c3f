/*
 * Extends ResponseResult with one HykBanlaceBean in a private info field, behind getInfo and
 * setInfo.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

//余额信息
public class HykBanlaceResult extends ResponseResult{
	private HykBanlaceBean info;

	public HykBanlaceBean getInfo() {
		return info;
	}

	public void setInfo(HykBanlaceBean info) {
		this.info = info;
	}

}
