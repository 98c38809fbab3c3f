/*
 * Response result that adds one ProjectBean under info to the inherited ResponseResult fields;
 * info is null until setInfo is called.
 */
package com.telradex.shangdoor.client.action.projects.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;

public class Project_Detail_Result extends ResponseResult implements Serializable
{
	private static final long serialVersionUID = 1L;
	private ProjectBean info;

	public ProjectBean getInfo()
	{
		return info;
	}

	public void setInfo(ProjectBean info)
	{
		this.info = info;
	}
}
