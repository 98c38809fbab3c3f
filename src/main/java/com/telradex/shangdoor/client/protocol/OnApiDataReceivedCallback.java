/*
 * Single-method callback that receives a Request through onResponse.
 */
package com.telradex.shangdoor.client.protocol;

public interface OnApiDataReceivedCallback {

	public abstract void onResponse(Request request);

}
