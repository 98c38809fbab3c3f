/*
 * Response wrapper carrying one HomeBean_Old as info, null until set. It pairs with HomeBean_Old
 * as HomeResult pairs with HomeBean.
 */
package com.telradex.shangdoor.client.action.home.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;

public class HomeResult_Old extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private HomeBean_Old info;

    public HomeBean_Old getInfo() {
        return info;
    }

    public void setInfo(HomeBean_Old info) {
        this.info = info;
    }
}
