// Stands in for AMap search SDK's GeocodeQuery (not served by Maven Central).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    String locationName, city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
