/*
 * Serializable holder for a position and a contact. All four values are plain strings with no
 * parsing or checks.
 */
package com.telradex.shangdoor.client.action.order.model;

import java.io.Serializable;

/**
 * 下单时选地址页面用的当前位置和联系人.
 */
public class MyInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Coordinates are stored as text, so readers must parse them before doing any arithmetic.
     */
    private String lat;
    private String lon;
    private String name;
    private String phone;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
