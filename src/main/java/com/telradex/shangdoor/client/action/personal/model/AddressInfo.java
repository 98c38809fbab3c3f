/*
 * Adds a list of Address entries, held in info, to ResponseResult.
 */
package com.telradex.shangdoor.client.action.personal.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取地址列表
 */
public class AddressInfo extends ResponseResult {

    /**
     * Starts as an empty list rather than null; setInfo can still store null.
     */
    private List<Address> info = new ArrayList<Address>();

    public List<Address> getInfo() {
        return info;
    }

    public void setInfo(List<Address> info) {
        this.info = info;
    }
}
