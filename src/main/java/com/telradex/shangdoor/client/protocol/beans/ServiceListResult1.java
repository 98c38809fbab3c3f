/*
 * Like ServiceListResult, but the Project list and the total sit directly on the result.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.util.List;

public class ServiceListResult1 extends ResponseResult{
	public List<Project> info;
	public int total;
}
