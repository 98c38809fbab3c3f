/*
 * Adds a serializable list of ComplainBean entries, held in info, to ResponseResult; the explicit
 * no-argument constructor does nothing extra.
 */
package com.telradex.shangdoor.client.action.personal.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 个人信息-投诉建议列表
 */
public class ComplainListResult extends ResponseResult implements Serializable {

    public ComplainListResult() {
    }

    private static final long serialVersionUID = 1L;

    /**
     * Null until setInfo is called.
     */
    private List<ComplainBean> info;

    public List<ComplainBean> getInfo() {
        return info;
    }

    public void setInfo(List<ComplainBean> info) {
        this.info = info;
    }

}
