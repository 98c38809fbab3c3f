// Stands in for AMap search SDK's RegeocodeResult (not served by Maven Central); only named by the listener, no caller asks for reverse geocoding.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
