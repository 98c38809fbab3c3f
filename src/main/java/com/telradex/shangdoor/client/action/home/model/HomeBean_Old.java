/*
 * Older shape of the home data: a city, an advert list and a list of ProjectBean, carried by
 * HomeResult_Old.
 */
package com.telradex.shangdoor.client.action.home.model;

import com.telradex.shangdoor.client.action.projects.model.ProjectBean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBean_Old implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private CityBean city;
    /**
     * Unlike in HomeBean, neither list is created here. Both stay null until set, so check them
     * before looping.
     */
    private ArrayList<AdvertBean> advertising;
    private ArrayList<ProjectBean> projectList;
    
    public ArrayList<AdvertBean> getAdvertising() {
        return advertising;
    }
    public void setAdvertising(ArrayList<AdvertBean> advertising) {
        this.advertising = advertising;
    }
    
    public ArrayList<ProjectBean> getProjectList() {
        return projectList;
    }
    public void setProjectList(ArrayList<ProjectBean> projectList) {
        this.projectList = projectList;
    }
    
    public CityBean getCity() {
        return city;
    }
    public void setCity(CityBean city) {
        this.city = city;
    }
    
    
}
