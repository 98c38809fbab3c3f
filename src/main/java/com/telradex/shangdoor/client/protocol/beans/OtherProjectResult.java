/*
 * Extends ResponseResult with a list of OtherProjectBean entries in a public info field, and the
 * result is Serializable.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

// 首页套餐数据
public class OtherProjectResult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<OtherProjectBean> info;
}
