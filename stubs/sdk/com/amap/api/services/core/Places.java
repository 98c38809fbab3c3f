// Stands in for AMap's search server: the place list that the search, input-tip, geocode and location stand-ins look up.
package com.amap.api.services.core;

import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    // name, address, district, adcode, latitude, longitude; all in 北京市 (city code 010)
    private static final String[][] ROWS = {
            {"天安门广场", "东长安街", "东城区", "110101", "39.903740", "116.397827"},
            {"王府井百货大楼", "王府井大街255号", "东城区", "110101", "39.914384", "116.411090"},
            {"北京站", "毛家湾胡同甲13号", "东城区", "110101", "39.902842", "116.427325"},
            {"西单大悦城", "西单北大街131号", "西城区", "110102", "39.910925", "116.373409"},
            {"国贸商城", "建国门外大街1号", "朝阳区", "110105", "39.909425", "116.459490"},
            {"三里屯太古里", "三里屯路19号", "朝阳区", "110105", "39.934227", "116.454193"},
            {"望京SOHO", "阜通东大街1号", "朝阳区", "110105", "39.996094", "116.481046"},
            {"北京大学", "颐和园路5号", "海淀区", "110108", "39.992810", "116.310459"},
            {"清华大学", "双清路30号", "海淀区", "110108", "40.003109", "116.326836"},
            {"中关村大厦", "中关村大街27号", "海淀区", "110108", "39.983562", "116.315917"},
            {"五道口购物中心", "成府路28号", "海淀区", "110108", "39.992496", "116.338021"},
            {"颐和园", "新建宫门路19号", "海淀区", "110108", "39.999908", "116.275071"},
            {"北京西站", "莲花池东路118号", "丰台区", "110106", "39.894871", "116.321592"},
            {"北京南站", "永外大街车站路12号", "丰台区", "110106", "39.865246", "116.378506"},
    };
    private static final String CITY = "北京市", CITY_CODE = "010";

    private Places() {
    }

    /** Places of the city (name, "北京", city code or adcode; empty for any) whose text holds the keyword, or whose name or address the keyword holds. */
    public static List<PoiItem> find(String keyword, String city) {
        List<PoiItem> items = new ArrayList<PoiItem>();
        String kw = keyword == null ? "" : keyword.trim();
        for (int i = 0; i < ROWS.length && kw.length() > 0; i++) {
            String[] r = ROWS[i];
            String text = CITY + r[2] + r[0] + r[1];
            if (inCity(r, city) && (text.contains(kw) || kw.contains(r[0]) || kw.contains(r[1]))) {
                items.add(item(i));
            }
        }
        return items;
    }

    /** The place nearest to the point within maxMeters, or null. */
    public static PoiItem nearest(double lat, double lng, float maxMeters) {
        PoiItem best = null;
        float[] d = new float[1];
        for (int i = 0; i < ROWS.length; i++) {
            Location.distanceBetween(lat, lng, Double.parseDouble(ROWS[i][4]), Double.parseDouble(ROWS[i][5]), d);
            if (d[0] <= maxMeters) {
                maxMeters = d[0];
                best = item(i);
            }
        }
        return best;
    }

    private static boolean inCity(String[] r, String city) {
        if (TextUtils.isEmpty(city)) {
            return true;
        }
        String c = city.trim();
        return CITY.startsWith(c.endsWith("市") ? c.substring(0, c.length() - 1) : c) || CITY_CODE.equals(c) || r[3].equals(c);
    }

    private static PoiItem item(int i) {
        String[] r = ROWS[i];
        PoiItem item = new PoiItem("B000A" + r[3] + i, new LatLonPoint(Double.parseDouble(r[4]), Double.parseDouble(r[5])), r[0], r[1]);
        item.setCityName(CITY);
        item.setAdName(r[2]);
        item.setAdCode(r[3]);
        return item;
    }
}
