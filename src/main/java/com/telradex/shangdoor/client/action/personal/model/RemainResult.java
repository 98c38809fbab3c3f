/*
 * Adds a serializable list of RemainBean entries, held in info, to ResponseResult.
 */
package com.telradex.shangdoor.client.action.personal.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 工人余额信息列表
 */

public class RemainResult extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Has no default, so getInfo returns null until setInfo runs.
     */
    private List<RemainBean> info;

    public List<RemainBean> getInfo() {
        return info;
    }

    public void setInfo(List<RemainBean> info) {
        this.info = info;
    }

}
