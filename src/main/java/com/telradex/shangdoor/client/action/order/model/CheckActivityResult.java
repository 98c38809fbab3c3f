/*
 * Response wrapper that adds a CheckActivityBean payload, held in info, to the ResponseResult
 * fields. The info field stays null until setInfo runs.
 */
package com.telradex.shangdoor.client.action.order.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;

public class CheckActivityResult extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private CheckActivityBean info;

    public CheckActivityBean getInfo() {
        return info;
    }

    public void setInfo(CheckActivityBean info) {
        this.info = info;
    }

}
