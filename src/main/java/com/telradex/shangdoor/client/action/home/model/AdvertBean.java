/*
 * Holds one advertisement record as a serializable bean: string fields for its identity, photo,
 * time, link, attributes, type, name and project, plus one nested AdvertisingExtend object. No
 * field is checked or defaulted, so every getter returns null until its setter runs. Each setter
 * stores the given value as is. HomeBean and HomeBean_Old keep these beans both in lists and in
 * single slots.
 */
package com.telradex.shangdoor.client.action.home.model;

import java.io.Serializable;

public class AdvertBean implements Serializable{

    /**
     * Fixed at 1L. Java serialization compares this value when reading an object back, so keep it
     * unless older serialized beans must be rejected.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String advertisingPhoto;
    private String advertisingTime;
    private String url;
    private String advertisingAttr;
    private String advertisingType;
    /**
     * Kept as a String rather than a boolean, so no conversion or check is made when it is set.
     */
    private String isBlack;
    /**
     * The only nested object. It is not created here, so check it for null before reading from it.
     */
    private AdvertisingExtend advertisingExtend;
    private String projectId;

    private String advertisingName;


    public AdvertisingExtend getAdvertisingExtend() {
        return advertisingExtend;
    }

    public void setAdvertisingExtend(AdvertisingExtend advertisingExtend) {
        this.advertisingExtend = advertisingExtend;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdvertisingPhoto() {
        return advertisingPhoto;
    }

    public void setAdvertisingPhoto(String advertisingPhoto) {
        this.advertisingPhoto = advertisingPhoto;
    }

    public String getAdvertisingTime() {
        return advertisingTime;
    }

    public void setAdvertisingTime(String advertisingTime) {
        this.advertisingTime = advertisingTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdvertisingAttr() {
        return advertisingAttr;
    }

    public void setAdvertisingAttr(String advertisingAttr) {
        this.advertisingAttr = advertisingAttr;
    }

    public String getAdvertisingType() {
        return advertisingType;
    }

    public void setAdvertisingType(String advertisingType) {
        this.advertisingType = advertisingType;
    }

    public String getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getAdvertisingName() {
        return advertisingName;
    }

    public void setAdvertisingName(String advertisingName) {
        this.advertisingName = advertisingName;
    }
}
