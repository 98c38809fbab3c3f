/*
 * Extends ResponseResult with one info string, which stays null if nothing sets it.
 */
package com.telradex.shangdoor.client.action.home.model;

import com.telradex.shangdoor.client.http.ResponseResult;

/**
 * 启动页广告图片, info 为图片地址.
 */
public class SplashResult extends ResponseResult {

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
