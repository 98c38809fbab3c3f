/*
 * Response wrapper carrying one HomeBean as info. It is null until setInfo runs, though the bean's
 * own lists start empty.
 */
package com.telradex.shangdoor.client.action.home.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;

public class HomeResult extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private HomeBean info;

    public HomeBean getInfo() {
        return info;
    }

    public void setInfo(HomeBean info) {
        this.info = info;
    }
}
