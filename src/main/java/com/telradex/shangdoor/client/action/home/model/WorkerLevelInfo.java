/*
 * Response wrapper for a list of WorkerLevel, starting as an empty ArrayList. SplashActivity reads
 * it for the DICTBYCODE request.
 */
package com.telradex.shangdoor.client.action.home.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.util.ArrayList;
import java.util.List;

public class WorkerLevelInfo extends ResponseResult {
    private List<WorkerLevel> info = new ArrayList<WorkerLevel>();

    public List<WorkerLevel> getInfo() {
        return info;
    }

    public void setInfo(List<WorkerLevel> info) {
        this.info = info;
    }

}
