/*
 * Extends ResponseResult with a list of Worker records in info, each a Serializable worker
 * profile.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;
import java.util.List;

public class LookWorkerResult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<Worker> info;
}
