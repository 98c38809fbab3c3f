/*
 * Receives a finished Request, whose data and success flag carry the outcome.
 */
package com.telradex.shangdoor.client.http;

public interface OnApiDataCallback {
	
	public void onResponse(Request request);
}
