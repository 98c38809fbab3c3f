/*
 * Response wrapper whose info maps string keys to lists of ProjectBean, added to the
 * ResponseResult fields. HashMap iteration order is unspecified, so callers needing a stable order
 * must sort the keys.
 */
package com.telradex.shangdoor.client.action.order.model;

import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderShowProjectResult extends ResponseResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private HashMap<String, ArrayList<ProjectBean>> info;

    public HashMap<String, ArrayList<ProjectBean>> getInfo() {
        return info;
    }

    public void setInfo(HashMap<String, ArrayList<ProjectBean>> info) {
        this.info = info;
    }

}
