/*
 * Adds one string, info, to the common ResponseResult fields; the value is returned exactly as
 * set, possibly null.
 */
package com.telradex.shangdoor.client.action.personal.model;

import com.telradex.shangdoor.client.http.ResponseResult;

/**
 * 我的推广二维码, info 为图片地址.
 */
public class PersonalTDCResult extends ResponseResult {

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
