/*
 * Response wrapper that adds a BaseDateBean payload, held in info, to the ResponseResult fields.
 * The info field is null until setInfo runs.
 */
package com.telradex.shangdoor.client.action.order.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;

public class BasedataResult extends ResponseResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private BaseDateBean info;

    public BaseDateBean getInfo() {
        return info;
    }

    public void setInfo(BaseDateBean info) {
        this.info = info;
    }

}
