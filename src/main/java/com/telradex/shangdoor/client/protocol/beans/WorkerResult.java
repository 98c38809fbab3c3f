/*
 * Extends ResponseResult with a single Worker profile in info.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

public class WorkerResult extends ResponseResult {
	public Worker info;
}
