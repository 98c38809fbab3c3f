/*
 * Response wrapper whose info holds a list of CityBean. The list starts as an empty ArrayList, so
 * getInfo returns no null unless setInfo(null) is called.
 */
package com.telradex.shangdoor.client.action.home.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityResult extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<CityBean> info= new ArrayList<CityBean>();
    public List<CityBean> getInfo() {
        return info;
    }
    public void setInfo(ArrayList<CityBean> info) {
        this.info = info;
    }

}
