/*
 * Upload response wrapper whose info is a single string, or null when it was never set.
 */
package com.telradex.shangdoor.client.action.order.model;

import com.telradex.shangdoor.client.http.ResponseResult;

/**
 * 评价/投诉图片上传结果, info 为服务器上的文件名.
 */
public class PjPhtotResult extends ResponseResult {

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
