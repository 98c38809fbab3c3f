/*
 * Holds one saved address as plain strings, each set through its own setter. Nothing is validated
 * or converted, so empty, null or malformed values pass through unchanged. The fixed
 * serialVersionUID lets Java serialization read objects written before compatible field changes.
 */
package com.telradex.shangdoor.client.action.personal.model;

import java.io.Serializable;

/**
 * 用户常用地址, isDefault 为 "1" 时是默认地址; 经纬度为文本.
 */
public class Address implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String communityName;
    private String detailAddress;
    /**
     * Latitude and longitude are strings; callers must parse them before any numeric use, and a
     * null or non-numeric value fails there, not here.
     */
    private String addressLatitude;
    private String addressLongitude;
    private String userName;
    private String userPhone;
    /**
     * The default flag is a string, so tests must compare text, and null means the field was never
     * set.
     */
    private String isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getAddressLatitude() {
        return addressLatitude;
    }

    public void setAddressLatitude(String addressLatitude) {
        this.addressLatitude = addressLatitude;
    }

    public String getAddressLongitude() {
        return addressLongitude;
    }

    public void setAddressLongitude(String addressLongitude) {
        this.addressLongitude = addressLongitude;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
