/*
 * Wraps an AliPayBean as the info payload on top of what ResponseResult defines; info starts null.
 */
package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.http.ResponseResult;

public class AliPayBeanResult extends ResponseResult {
	
	private AliPayBean info;

	public AliPayBean getInfo() {
		return info;
	}

	public void setInfo(AliPayBean info) {
		this.info = info;
	}
	
}
