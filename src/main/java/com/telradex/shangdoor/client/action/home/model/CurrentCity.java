/*
 * Mutable holder for the user's city and current position, all as strings that stay null until
 * set, so coordinates need parsing before use. Unlike CityBean it is not Serializable, so writing
 * it to a Java serialization stream fails.
 */
package com.telradex.shangdoor.client.action.home.model;

/**
 * 当前城市: 城市code、名称和当前位置(纬度、经度、地址), 都是文本.
 */
public class CurrentCity {

    private String cityCode;
    private String cityName;
    private String latitude;
    private String longitude;
    private String address;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
