/*
 * Adds one AliPayBuyCradBean, held in info, to ResponseResult; info stays null until setInfo is
 * called.
 */
package com.telradex.shangdoor.client.action.personal.model;

import com.telradex.shangdoor.client.http.ResponseResult;

public class AliPayBuyCradResult extends ResponseResult {
    private AliPayBuyCradBean info;

    public AliPayBuyCradBean getInfo() {
        return info;
    }

    public void setInfo(AliPayBuyCradBean info) {
        this.info = info;
    }
}
