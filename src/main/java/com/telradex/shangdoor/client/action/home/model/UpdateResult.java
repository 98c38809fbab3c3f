/*
 * Response wrapper carrying one updateInfo object as info, null until setInfo runs.
 */
package com.telradex.shangdoor.client.action.home.model;

import com.telradex.shangdoor.client.http.ResponseResult;

public class UpdateResult extends ResponseResult{

    private updateInfo info;

    public updateInfo getInfo() {
        return info;
    }

    public void setInfo(updateInfo info) {
        this.info = info;
    }
    
}
