/*
 * Serializable pair of plain string properties, zhu and fu, each null until set; ShareDataResult
 * carries one as its info.
 */
package com.telradex.shangdoor.client.action.projects.model;

import java.io.Serializable;

public class ShareBean implements Serializable
{

	private static final long serialVersionUID = 1L;

	private String zhu;
	private String fu;

	public String getZhu()
	{
		return zhu;
	}

	public void setZhu(String zhu)
	{
		this.zhu = zhu;
	}

	public String getFu()
	{
		return fu;
	}

	public void setFu(String fu)
	{
		this.fu = fu;
	}

}
