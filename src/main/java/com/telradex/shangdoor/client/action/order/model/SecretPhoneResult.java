/*
 * Response wrapper that carries a SecretPhoneBean in its public info field, which is also
 * reachable through getInfo and setInfo.
 */
package com.telradex.shangdoor.client.action.order.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;

public class SecretPhoneResult extends ResponseResult implements Serializable{
	public SecretPhoneBean info;

	public SecretPhoneBean getInfo() {
		return info;
	}

	public void setInfo(SecretPhoneBean info) {
		this.info = info;
	}
	

}
