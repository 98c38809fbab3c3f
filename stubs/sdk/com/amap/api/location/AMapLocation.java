// Stands in for AMap location SDK 1.x AMapLocation (not served by Maven Central): a device fix plus the city and address of the nearest known place.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String city, address;

    public AMapLocation(Location location) {
        super(location);
    }

    public String getCity() {
        // Null unless a known place lay near the fix, while AMap fills it from its own service.
        return city;
    }

    public String getAddress() {
        return address;
    }
}
