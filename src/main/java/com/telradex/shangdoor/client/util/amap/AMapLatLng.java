/*
 * Keeps one lazily created instance that asks LocationManagerProxy for network location updates
 * and stores the last valid fix in a static field. startLocatoin creates the manager when needed
 * and registers this object as the listener. The first AMapLocation callback stores the fix if
 * AMapUtil.isLatLng accepts its coordinates, then stops and destroys the manager, so each start
 * gives one delivered callback. getLocation returns the stored fix, which stays null until a valid
 * fix arrives or setLocation is called.
 */
package com.telradex.shangdoor.client.util.amap;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.telradex.shangdoor.client.base.MyApp;

/**
 * 高德地图，定位功能
 *
 */
public class AMapLatLng implements AMapLocationListener {

    private LocationManagerProxy aMapLocManager = null;

    private static AMapLocation aMapLocation;// 保存定位的数据

    private static AMapLatLng aMapLatLng;// 对象高德地图

    private AMapLatLng() {

    }

    /**
     * 创建对象高德地图
     */
    public static AMapLatLng getInstance() {
        // The instance is created on the first call and reused after that.
        if (aMapLatLng == null) {
            aMapLatLng = new AMapLatLng();
        }
        return aMapLatLng;
    }

    /**
     * 初始化定位
     */
    public void initLocation() {

        aMapLocManager = LocationManagerProxy.getInstance(MyApp.getAppContext());
    }

    /**
     * 开始定位功能
     */
    public void startLocatoin() {
        // stopLocation sets the manager to null, so this check lets the manager be created again
        // on a later start.
        if (aMapLocManager == null) {
            initLocation();
        }
        // 网络定位，时间间隔30秒，距离间隔200米
        aMapLocManager.requestLocationData(LocationProviderProxy.AMapNetwork, 30 * 1000, 200, this);
    }

    /**
     * 停止定位功能
     */
    public void stopLocation() {
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destory();
        }
        // The field is cleared even if it was already null, so the next start always begins with a
        // fresh manager.
        aMapLocManager = null;
    }

    /**
     * 获取最近一次的 定位信息
     */
    public AMapLocation getLocation() {
        return aMapLocation;
    }

    /**
     * 设置最近一次的定位信息
     */
    public void setLocation(AMapLocation AMapLocation) {
        aMapLocation = AMapLocation;
    }

    @Override
    public void onLocationChanged(AMapLocation AMapLocation) {
        if (AMapLocation != null) {
            double geoLat = AMapLocation.getLatitude();
            double geoLng = AMapLocation.getLongitude();

            // A fix with invalid coordinates is still logged below, but it does not replace the
            // fix stored earlier.
            if (AMapUtil.isLatLng(geoLat, geoLng)) {
                aMapLocation = AMapLocation;
            }
            Bundle locBundle = AMapLocation.getExtras();
            String desc = "";
            if (locBundle != null) {
                desc = locBundle.getString("desc");
            }
            String str = "lat--->" + geoLat + "," + "lng--->" + geoLng + "地址" + desc;
            System.out.println("高德地图定位成功------>" + str);
        }
        // Locating stops even when the callback receives null, so a failed callback also ends this
        // start.
        stopLocation();
    }


    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    /**
     * This platform Location overload is empty; only the AMapLocation overload handles fixes.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

}
