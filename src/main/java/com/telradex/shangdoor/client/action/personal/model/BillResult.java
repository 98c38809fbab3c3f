/*
 * Adds a serializable list of BillBean entries, held in info, to ResponseResult.
 */
package com.telradex.shangdoor.client.action.personal.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 工人账单
 */

public class BillResult extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Has no initial value, so getInfo returns null until setInfo runs.
     */
    private List<BillBean> info;

    public List<BillBean> getInfo() {
        return info;
    }

    public void setInfo(List<BillBean> info) {
        this.info = info;
    }

}
