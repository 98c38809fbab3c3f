/*
 * Extends ResponseResult with info holding an int total and a list of Project rows.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.util.List;

public class ServiceListResult extends ResponseResult{
	public ServiceList info;
	
	public static class ServiceList {
		public int total;
		public List<Project> rows;
	}
}
