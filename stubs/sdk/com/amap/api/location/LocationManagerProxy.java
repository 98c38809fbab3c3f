// Stands in for AMap location SDK 1.x LocationManagerProxy (not served by Maven Central): hands on to Android's LocationManager and answers on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private static final String TAG = "AMapLocation";
    /** How far a fix may lie from a known place for that place's city and address to be given. */
    private static final float PLACE_RANGE = 50000;
    private static LocationManagerProxy instance;

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, LocationListener> relays = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy(context.getApplicationContext());
        }
        return instance;
    }

    /** Asks Android for updates (AMapNetwork = network provider); a last known fix is handed over first. */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        // Fixes come from Android's own providers here, not from AMap's positioning service, so
        // with no provider or no permission the listener simply gets nothing.
        String source = LocationProviderProxy.AMapNetwork.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
        removeUpdates(listener);
        final LocationListener relay = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(toAMapLocation(location));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        try {
            manager.requestLocationUpdates(source, minTime, minDistance, relay, Looper.getMainLooper());
            relays.put(listener, relay);
            final Location last = manager.getLastKnownLocation(source);
            if (last != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (relays.get(listener) == relay) {
                            relay.onLocationChanged(last);
                        }
                    }
                });
            }
        } catch (RuntimeException e) {// no such provider, or no location permission
            Log.w(TAG, "location unavailable from " + source + ": " + e);
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener relay = relays.remove(listener);
        if (relay != null) {
            manager.removeUpdates(relay);
        }
    }

    /** Stops every request; the next getInstance makes a new proxy. The SDK spells it "destory". */
    public void destory() {
        for (LocationListener relay : relays.values()) {
            manager.removeUpdates(relay);
        }
        relays.clear();
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private static AMapLocation toAMapLocation(Location location) {
        AMapLocation aMapLocation = new AMapLocation(location);
        // The city and address come only from the fixed Places rows within 50 km, while AMap's SDK
        // gets them from its own service, so away from those places both stay null here.
        PoiItem place = Places.nearest(location.getLatitude(), location.getLongitude(), PLACE_RANGE);
        if (place != null) {
            aMapLocation.city = place.getCityName();
            aMapLocation.address = place.getCityName() + place.getAdName() + place.getSnippet() + "靠近" + place.getTitle();
            Bundle extras = new Bundle();
            extras.putString("desc", place.getCityName() + " " + place.getAdName() + " " + place.getSnippet() + " 靠近" + place.getTitle());
            aMapLocation.setExtras(extras);
        }
        return aMapLocation;
    }
}
