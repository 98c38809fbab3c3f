// Stands in for AMap search SDK's Inputtips (not served by Maven Central): tips from the place list in core.Places, answered on the main looper.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    /** Result codes of the newer SDK that the callers check: 1000 success, 1901 invalid parameter. */
    private static final int CODE_OK = 1000, CODE_INVALID_PARAMETER = 1901;

    private InputtipsListener listener;
    private InputtipsQuery query;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void setQuery(InputtipsQuery query) {
        this.query = query;
    }

    /** The city is a preference, not a limit: with nothing there, tips from other cities come back. */
    public void requestInputtipsAsyn() {
        final InputtipsQuery q = query;
        final InputtipsListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips = new ArrayList<Tip>();
                if (q == null || TextUtils.isEmpty(q.keyword)) {
                    l.onGetInputtips(tips, CODE_INVALID_PARAMETER);
                    return;
                }
                List<PoiItem> items = Places.find(q.keyword, q.city);
                if (items.isEmpty()) {
                    items = Places.find(q.keyword, "");
                }
                for (PoiItem item : items) {
                    tips.add(new Tip(item.getTitle(), item.getCityName() + item.getAdName(), item.getLatLonPoint()));
                }
                l.onGetInputtips(tips, CODE_OK);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
