// Stands in for AMap search SDK's GeocodeSearch (not served by Maven Central): geocodes against the place list in core.Places, answered on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    /** Result codes of the newer SDK that the callers check: 1000 success, 1901 invalid parameter. */
    private static final int CODE_OK = 1000, CODE_INVALID_PARAMETER = 1901;

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (query == null || TextUtils.isEmpty(query.locationName)) {
                    l.onGeocodeSearched(null, CODE_INVALID_PARAMETER);
                    return;
                }
                List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
                for (PoiItem item : Places.find(query.locationName, query.city)) {
                    addresses.add(new GeocodeAddress(item.getLatLonPoint()));
                }
                l.onGeocodeSearched(new GeocodeResult(addresses), CODE_OK);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
