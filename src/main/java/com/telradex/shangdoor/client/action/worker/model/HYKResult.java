/*
 * Carries one HYKBean as its info payload alongside what ResponseResult defines; info stays null
 * until setInfo is called.
 */
package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.http.ResponseResult;

public class HYKResult extends ResponseResult {
	
	private HYKBean info;

	public HYKBean getInfo() {
		return info;
	}

	public void setInfo(HYKBean info) {
		this.info = info;
	}
	
}
