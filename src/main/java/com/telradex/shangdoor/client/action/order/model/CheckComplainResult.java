/*
 * Response wrapper that adds a CheckComplainBean payload, held in info, to the ResponseResult
 * fields. The info field stays null until setInfo runs.
 */
package com.telradex.shangdoor.client.action.order.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;

public class CheckComplainResult extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private CheckComplainBean info;

    public CheckComplainBean getInfo() {
        return info;
    }

    public void setInfo(CheckComplainBean info) {
        this.info = info;
    }

}
