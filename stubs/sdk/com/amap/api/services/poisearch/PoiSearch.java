// Stands in for AMap search SDK's PoiSearch (not served by Maven Central): searches the place list in core.Places and answers on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    /** Result codes of the old SDK that the callers check: 0 success, 24 invalid parameter. */
    private static final int CODE_OK = 0, CODE_INVALID_PARAMETER = 24;

    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (q == null || TextUtils.isEmpty(q.query)) {
                    l.onPoiSearched(null, CODE_INVALID_PARAMETER);
                    return;
                }
                List<PoiItem> all = Places.find(q.query, q.city);
                int from = Math.min(all.size(), q.pageNum * q.pageSize);
                int to = Math.min(all.size(), from + q.pageSize);
                l.onPoiSearched(new PoiResult(q, new ArrayList<PoiItem>(all.subList(from, to))), CODE_OK);
            }
        });
    }

    public static class Query {
        String query, city;
        int pageSize = 20, pageNum;

        /** ctgr (POI type) is ignored: the place list has no types to filter on. */
        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(0, pageNum);
        }
    }

    /**
     * util/amap/AMapAddressUtil overrides onPoiItemSearched; it is not called here, since no caller
     * asks for a single POI.
     */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        default void onPoiItemSearched(PoiItem item, int rCode) {
        }
    }
}
