/*
 * Serializable pair of an int position and a map from string keys to TempProjectBean. position
 * defaults to 0 and the map to null. setProjectIdName stores the caller's map itself, not a copy.
 */
package com.telradex.shangdoor.client.action.home.model;

import com.telradex.shangdoor.client.action.projects.model.TempProjectBean;

import java.io.Serializable;
import java.util.Map;

public class ProjectSortTemp implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private int position;
    private Map<String,TempProjectBean> projectIdName;
    public Map<String, TempProjectBean> getProjectIdName() {
        return projectIdName;
    }
    public void setProjectIdName(Map<String, TempProjectBean> projectIdName) {
        this.projectIdName = projectIdName;
    }
    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }

}
