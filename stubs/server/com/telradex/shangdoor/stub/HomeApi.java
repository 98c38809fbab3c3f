// Stand-in for the app's backend: home page, cities, categories, adverts, splash image and share titles.
package com.telradex.shangdoor.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.telradex.shangdoor.stub.StubServer.empty;
import static com.telradex.shangdoor.stub.StubServer.fail;
import static com.telradex.shangdoor.stub.StubServer.ok;
import static com.telradex.shangdoor.stub.StubServer.page;

public class HomeApi {
    public static void register(StubServer s) {
        // GET_HOME: banners, small banners, categories, photo list and policy images of the city
        s.smb("category/homePageInfo", (r, st) -> {
            JSONObject c = city(r, st);
            if (c == null) return fail("该城市暂未开通服务");
            String code = c.getString("code");
            JSONObject h = new JSONObject(true);
            h.put("city", c);
            h.put("advertising", of(st, "adverts", code, "banner"));
            h.put("todayBannerList", of(st, "adverts", code, "today"));
            h.put("projectCategory", page(of(st, "categories", code, "project"), 1, 8));
            h.put("photoCategory", of(st, "categories", code, "photo"));
            for (String k : new String[]{"member", "recharge", "limit"}) {
                List<JSONObject> a = of(st, "adverts", code, k);
                if (!a.isEmpty()) h.put(k + "Photo", a.get(0));
            }
            return ok(h);
        });
        // GET_HOME_OLD: city, banners and up to 4 recommended (published) projects of the city
        s.smb("user/getHomePageInfo", (r, st) -> {
            JSONObject c = city(r, st);
            if (c == null) return fail("该城市暂未开通服务");
            JSONObject h = new JSONObject(true);
            h.put("city", c);
            h.put("advertising", of(st, "adverts", c.getString("code"), "banner"));
            h.put("projectList", page(projects(st, c.getString("code"), null), 1, 4));
            return ok(h);
        });
        // GET_HOME_SORT_PROJECT: category id -> its projects, for the project categories (type 1)
        s.smb("category/getHomeCategoryProject", (r, st) -> {
            JSONObject m = new JSONObject(true);
            for (JSONObject cat : of(st, "categories", r.get("cityId"), "project"))
                if (cat.getIntValue("categoryType") == 1) m.put(cat.getString("id"), projects(st, r.get("cityId"), cat.getString("id")));
            return ok(m);
        });
        // GET_CITYDATE and the older GET_CITY_LIST: the open cities
        StubServer.Handler cities = (r, st) -> ok(open(st));
        s.on("/shangmb/city/getCityList", cities);
        s.on("/app/city/getCityList", cities);
        // SPLASH_IMAGE: URL of the city's splash advert
        s.smb("limit/getAdvertisingPhotoNew", (r, st) -> {
            JSONObject c = city(r, st);
            List<JSONObject> a = of(st, "adverts", c == null ? null : c.getString("code"), "splash");
            return ok(a.isEmpty() ? null : r.base + "/api/uploads/tmadvertisingphoto/" + a.get(0).getString("advertisingPhoto"));
        });
        // WX_SHARE: counts a share of an advert
        s.smb("advertising/updateADSAmount", (r, st) -> {
            JSONObject ad = st.find("adverts", "id", r.get("adId"));
            if (ad == null) return fail("广告不存在");
            ad.put("shareAmount", ad.getIntValue("shareAmount") + r.num("shareAmount", 1));
            return ok(null);
        });
        // GET_SHARE_TITLE: main and sub title of shares
        s.smb("user/getShareData", (r, st) -> ok(st.data.getJSONObject("share")));
        // uploaded pictures (/api/uploads/FOLDER/FILE, an image-server suffix after "@"): a PNG of the id of
        // the record that names the file; none for a file no record names
        s.on("/api/uploads/*", (r, st) -> {
            String file = r.path.substring(r.path.lastIndexOf('/') + 1).replaceAll("@.*", "");
            for (Object list : st.data.values())
                if (list instanceof JSONArray) for (Object o : (JSONArray) list)
                    if (o instanceof JSONObject && !file.isEmpty() && ((JSONObject) o).containsValue(file))
                        return LoginApi.png(("0" + ((JSONObject) o).getString("id")).replaceAll("\\D", ""));
            return null;
        });
    }

    static List<JSONObject> open(State st) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : st.all("cities")) if (!"1".equals(c.getString("isDelete"))) l.add(c);
        return l;
    }

    /** The open city named by cityId (its code), the first open city when none is given, else null. */
    static JSONObject city(StubServer.Req r, State st) {
        List<JSONObject> l = open(st);
        for (JSONObject c : l) if (empty(r.get("cityId")) || c.getString("code").equals(r.get("cityId"))) return c;
        return null;
    }

    /** Records of list with that place, for the city code or for every city (empty cityId). */
    static List<JSONObject> of(State st, String list, String code, String place) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : st.where(list, "place", place))
            if (empty(o.getString("cityId")) || o.getString("cityId").equals(code)) l.add(o);
        return l;
    }

    /** Published projects of the city, of one category when given. */
    static List<JSONObject> projects(State st, String code, String categoryId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : st.where("projects", "projectIsPublish", "1"))
            if ((empty(p.getString("projectCity")) || p.getString("projectCity").equals(code))
                    && (categoryId == null || categoryId.equals(p.getString("categoryId")))) l.add(p);
        return l;
    }
}
