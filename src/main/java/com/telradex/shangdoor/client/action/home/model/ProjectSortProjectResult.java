/*
 * Response wrapper that maps string keys to lists of ProjectBean, null until set. LinkedHashMap
 * keeps keys in insertion order, so iterating it follows the order in which the entries were put.
 */
package com.telradex.shangdoor.client.action.home.model;

import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.http.ResponseResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ProjectSortProjectResult extends ResponseResult{
    private LinkedHashMap<String, ArrayList<ProjectBean>> info;

    public LinkedHashMap<String, ArrayList<ProjectBean>> getInfo() {
        return info;
    }

    public void setInfo(LinkedHashMap<String, ArrayList<ProjectBean>> info) {
        this.info = info;
    }
}
