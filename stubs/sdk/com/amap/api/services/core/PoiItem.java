// Stands in for AMap search SDK's PoiItem (com.amap.api.services.core, not served by Maven Central); Places fills it.
package com.amap.api.services.core;

public class PoiItem {
    String title, snippet, cityName, adName, adCode;
    LatLonPoint point;

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
