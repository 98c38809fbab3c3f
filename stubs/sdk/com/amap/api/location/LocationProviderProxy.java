// Stands in for AMap location SDK 1.x LocationProviderProxy (not served by Maven Central).
package com.amap.api.location;

public class LocationProviderProxy {
    /** AMap's network positioning; LocationManagerProxy maps it to Android's network provider. */
    public static final String AMapNetwork = "lbs";
}
