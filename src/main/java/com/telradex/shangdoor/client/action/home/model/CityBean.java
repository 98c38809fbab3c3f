/*
 * Serializable bean for an opened city: its code, display name and default position. Latitude and
 * longitude are kept as text, so callers must parse them before doing arithmetic.
 */
package com.telradex.shangdoor.client.action.home.model;

import java.io.Serializable;

/**
 * 开通的城市: code 为城市code, 以及城市的默认位置(纬度、经度、地址).
 */
public class CityBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No getter or setter exists for id, so only code that reaches the field directly, such as
     * serialization, fills or reads it.
     */
    private String id;
    private String code;
    private String name;
    private String defaultLatitude;
    private String defaultLongitude;
    private String defaultAddress;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultLatitude() {
        return defaultLatitude;
    }

    public void setDefaultLatitude(String defaultLatitude) {
        this.defaultLatitude = defaultLatitude;
    }

    public String getDefaultLongitude() {
        return defaultLongitude;
    }

    public void setDefaultLongitude(String defaultLongitude) {
        this.defaultLongitude = defaultLongitude;
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(String defaultAddress) {
        this.defaultAddress = defaultAddress;
    }
}
