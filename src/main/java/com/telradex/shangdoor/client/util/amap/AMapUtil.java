/*
 * Validates latitude/longitude pairs given as numbers, strings or a location fix, and stores valid
 * pairs as the current position in SMBConfig. Invalid input is dropped without any error.
 */
package com.telradex.shangdoor.client.util.amap;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.util.StringUtil;

/**
 * 高德地图 经纬度工具
 */
public class AMapUtil {

    /**
     * 经纬度是否有效: 非 0 且在合法范围内
     */
    public static boolean isLatLng(double lat, double lng) {
        // An exact zero on either axis counts as invalid, so (0, 116.4) returns false even though
        // it is in range.
        return lat != 0 && lng != 0 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
    }

    public static boolean isLatLng(String lat, String lng) {
        if (StringUtil.isEmpty(lat) || StringUtil.isEmpty(lng)) {
            return false;
        }
        // Unparsable text such as "abc" returns false instead of throwing.
        try {
            return isLatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 定位结果是否可用
     */
    public static boolean isLocation(AMapLocation location) {
        return location != null && isLatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * 用定位结果更新当前位置
     */
    public static void modifyLatLngByMap(AMapLocation location) {
        // The address is the "desc" extra when extras exist, otherwise null. The location itself
        // must not be null here.
        String address = location.getExtras() == null ? null : location.getExtras().getString("desc");
        // Coordinates go back through the string overload, so they are checked again before they
        // are saved.
        modifyLatLngByMap(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), address);
    }

    public static void modifyLatLngByMap(String lat, String lng, String address) {
        if (isLatLng(lat, lng)) {
            SMBConfig.getInstance().setCurrentCityAddress(lat, lng, address);
        }
    }

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
