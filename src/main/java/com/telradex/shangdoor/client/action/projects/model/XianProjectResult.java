/*
 * List response that adds three things to the ResponseResult fields: a list of ProjectBean, a
 * string-to-string map named policyCount and one AdvertBean. The list and the map start empty, so
 * their getters return non-null until a setter is given null; the advert stays null until set.
 */
package com.telradex.shangdoor.client.action.projects.model;

import com.telradex.shangdoor.client.action.home.model.AdvertBean;
import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class XianProjectResult extends ResponseResult implements Serializable
{

	private static final long serialVersionUID = -3736712999093305588L;

	private ArrayList<ProjectBean>	info	= new ArrayList<ProjectBean>();

	private HashMap<String, String>	policyCount=new HashMap<String,String>();

	private AdvertBean advertising;

	public ArrayList<ProjectBean> getInfo()
	{
		return info;
	}

	public void setInfo(ArrayList<ProjectBean> info)
	{
		this.info = info;
	}

	public HashMap<String, String> getPolicyCount()
	{
		return policyCount;
	}

	public void setPolicyCount(HashMap<String, String> policyCount)
	{
		this.policyCount = policyCount;
	}

	public AdvertBean getAdvertising()
	{
		return advertising;
	}

	public void setAdvertising(AdvertBean advertising)
	{
		this.advertising = advertising;
	}

}
