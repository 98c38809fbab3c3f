/*
 * Adds one CouponBean, held in info, to ResponseResult; info is null until setInfo is called.
 */
package com.telradex.shangdoor.client.action.personal.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;

/**
 * 获取优惠券信息
 */

public class CouponResult extends ResponseResult implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    public CouponResult(){
    }

    private CouponBean info;

	public CouponBean getInfo() {
		return info;
	}

	public void setInfo(CouponBean info) {
		this.info = info;
	}
}
