/*
 * Response result that adds a single ShareBean under info to the inherited ResponseResult fields;
 * info is null until set.
 */
package com.telradex.shangdoor.client.action.projects.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;

public class ShareDataResult extends ResponseResult implements Serializable
{
	private static final long serialVersionUID = 1L;
	private ShareBean info;

	public ShareBean getInfo()
	{
		return info;
	}

	public void setInfo(ShareBean info)
	{
		this.info = info;
	}

}
