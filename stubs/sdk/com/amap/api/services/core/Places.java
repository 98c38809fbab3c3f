// Stands in for AMap's search server: the place list that the search, input-tip, geocode and location stand-ins look up.
package com.amap.api.services.core;

import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    // name, address, district, adcode, latitude, longitude; the city comes from the adcode (CITIES)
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
            {"武林广场", "体育场路与延安路交叉口", "拱墅区", "330105", "30.274085", "120.155070"},
            {"西湖文化广场", "中山北路581号", "拱墅区", "330105", "30.277900", "120.165300"},
            {"湖滨银泰", "延安路258号", "上城区", "330102", "30.257600", "120.164200"},
            {"杭州东站", "天城路1号", "上城区", "330102", "30.290800", "120.212700"},
            {"浙江大学玉泉校区", "浙大路38号", "西湖区", "330106", "30.263600", "120.124300"},
            {"西溪湿地", "天目山路518号", "西湖区", "330106", "30.270000", "120.068000"},
            {"人民广场", "人民大道", "黄浦区", "310101", "31.230416", "121.473701"},
            {"东方明珠", "世纪大道1号", "浦东新区", "310115", "31.239700", "121.499800"},
            {"上海虹桥站", "申贵路1500号", "闵行区", "310112", "31.194200", "121.320600"},
    };
    // adcode prefix, city name, city code
    private static final String[][] CITIES = {{"11", "北京市", "010"}, {"3301", "杭州市", "0571"}, {"3101", "上海市", "021"}};

    private Places() {
    }

    /** Places of the city (name, "北京", city code, adcode or the city's adcode such as 330100; empty for any) whose text holds the keyword, or whose name or address the keyword holds. */
    public static List<PoiItem> find(String keyword, String city) {
        List<PoiItem> items = new ArrayList<PoiItem>();
        String kw = keyword == null ? "" : keyword.trim();
        // Only the fixed rows above can be found, while AMap's search queries its server's full
        // place data; a blank keyword finds nothing here.
        for (int i = 0; i < ROWS.length && kw.length() > 0; i++) {
            String[] r = ROWS[i];
            String text = city(r)[1] + r[2] + r[0] + r[1];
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
        String c = city.trim(), ci[] = city(r);
        return ci[1].startsWith(c.endsWith("市") ? c.substring(0, c.length() - 1) : c) || ci[2].equals(c) || r[3].equals(c)
                || c.matches("\\d{6}") && c.endsWith("00") && r[3].startsWith(c.replaceAll("0+$", ""));
    }

    private static String[] city(String[] r) {
        for (String[] c : CITIES) {
            if (r[3].startsWith(c[0])) {
                return c;
            }
        }
        return CITIES[0];
    }

    private static PoiItem item(int i) {
        String[] r = ROWS[i];
        PoiItem item = new PoiItem();
        item.point = new LatLonPoint(Double.parseDouble(r[4]), Double.parseDouble(r[5]));
        item.title = r[0];
        item.snippet = r[1];
        item.cityName = city(r)[1];
        item.adName = r[2];
        item.adCode = r[3];
        return item;
    }
}
