/*
 * Adds a list of RecommendWorker entries, held in info, to ResponseResult; the list is null until
 * setInfo is called.
 */
package com.telradex.shangdoor.client.action.personal.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.util.List;

/**
 * 获取引荐工
 *
 */

public class RecommendWorkerResult extends ResponseResult {
    private List<RecommendWorker> info;

    public List<RecommendWorker> getInfo() {
        return info;
    }

    public void setInfo(List<RecommendWorker> info) {
        this.info = info;
    }
}
