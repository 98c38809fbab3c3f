// Stands in for AMap location SDK 1.x AMapLocationListener (not served by Maven Central).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
