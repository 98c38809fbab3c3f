/*
 * Runs one network location request per instance through the AMap LocationManagerProxy and hands
 * the result to the caller's Handler. The constructor starts the request. The first AMapLocation
 * callback stores the result, unregisters this listener and posts an empty message; the receiver
 * then reads getLocation().
 */
package com.telradex.shangdoor.client.tools;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;

/**
 * 旧版的一次定位: 创建即开始, 有结果 (定位失败时为 null) 后停止并向 handler 发 121212
 */
public class AMapLatLng implements AMapLocationListener {
    public static final int MSG_LOCATION = 121212;
    private final Handler handler;
    private LocationManagerProxy manager;
    private AMapLocation location;

    public AMapLatLng(Context context, Handler handler) {
        this.handler = handler;
        manager = LocationManagerProxy.getInstance(context);
        // Passes 30 * 1000 ms and 200 as the minimum interval and distance; because the callback
        // calls removeUpdates, only the first delivery is used.
        manager.requestLocationData(LocationProviderProxy.AMapNetwork, 30 * 1000, 200, this);
    }

    /** 最近一次的定位结果, 没有时为 null */
    public AMapLocation getLocation() {
        return location;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        location = aMapLocation;
        manager.removeUpdates(this);
        // The message carries no payload, so the receiver must call getLocation(); handler must be
        // non-null.
        handler.sendEmptyMessage(MSG_LOCATION);
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
