/*
 * Holds the home screen data as a serializable bean: the current city, two lists of adverts, two
 * lists of ProjectSort categories and three single advert slots. HomeResult carries one of these
 * as its info.
 */
package com.telradex.shangdoor.client.action.home.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private CityBean city;
    /**
     * The four lists start empty, so a reader can loop over them without a null check. A setter
     * that is passed null puts null back.
     */
    private ArrayList<AdvertBean> advertising = new ArrayList<AdvertBean>();
    private ArrayList<AdvertBean> todayBannerList = new ArrayList<AdvertBean>();
    private ArrayList<ProjectSort> photoCategory = new ArrayList<ProjectSort>();
    private ArrayList<ProjectSort> projectCategory = new ArrayList<ProjectSort>();
    /**
     * These three single adverts, and city, start null and stay null until set.
     */
    private AdvertBean memberPhoto;
    private AdvertBean rechargePhoto;
    private AdvertBean limitPhoto;

    public CityBean getCity() {
        return city;
    }

    public void setCity(CityBean city) {
        this.city = city;
    }

    public ArrayList<AdvertBean> getAdvertising() {
        return advertising;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show here. The
     * other list setters do the same.
     */
    public void setAdvertising(ArrayList<AdvertBean> advertising) {
        this.advertising = advertising;
    }

    public ArrayList<ProjectSort> getPhotoCategory() {
        return photoCategory;
    }

    public void setPhotoCategory(ArrayList<ProjectSort> photoCategory) {
        this.photoCategory = photoCategory;
    }

    public ArrayList<ProjectSort> getProjectCategory() {
        return projectCategory;
    }

    public void setProjectCategory(ArrayList<ProjectSort> projectCategory) {
        this.projectCategory = projectCategory;
    }

    public AdvertBean getMemberPhoto() {
        return memberPhoto;
    }

    public void setMemberPhoto(AdvertBean memberPhoto) {
        this.memberPhoto = memberPhoto;
    }

    public AdvertBean getRechargePhoto() {
        return rechargePhoto;
    }

    public void setRechargePhoto(AdvertBean rechargePhoto) {
        this.rechargePhoto = rechargePhoto;
    }

    public AdvertBean getLimitPhoto() {
        return limitPhoto;
    }

    public void setLimitPhoto(AdvertBean limitPhoto) {
        this.limitPhoto = limitPhoto;
    }

    public ArrayList<AdvertBean> getTodayBannerList() {
        return todayBannerList;
    }

    public void setTodayBannerList(ArrayList<AdvertBean> todayBannerList) {
        this.todayBannerList = todayBannerList;
    }
}
