// Stand-in for the app's backend: workers (list near a point, video map of a city).
package com.telradex.shangdoor.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.telradex.shangdoor.stub.StubServer.empty;
import static com.telradex.shangdoor.stub.StubServer.ok;
import static com.telradex.shangdoor.stub.StubServer.page;

public class WorkerApi {
    public static void register(StubServer s) {
        // WATCH_WORKER_NEW (and _VIDEO, _NEW_CARD): workers of the city, of one range (1 健康师, 2 中医师)
        // when given, with their distance in km from latitude/longitude; ranktype 0 nearest first,
        // 1 most orders, 2 highest grade; paged by page/rows
        s.smb("worker/watchWorkerList", (r, st) -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject w : st.all("workers")) {
                if (!empty(r.get("cityId")) && !r.get("cityId").equals(w.getString("cityId")) || "1".equals(w.getString("isDelete"))
                        || !empty(r.get("workerRange")) && !r.get("workerRange").equals(w.getString("workerRange"))) continue;
                JSONObject c = State.copy(w);
                double km = km(r.get("latitude"), r.get("longitude"), w);
                if (!Double.isNaN(km)) c.put("distance", String.format(java.util.Locale.ROOT, "%.2f", km));
                l.add(c);
            }
            int rank = r.num("ranktype", 0);
            l.sort(rank == 1 ? Comparator.comparingInt((JSONObject w) -> -w.getIntValue("orderCount"))
                    : rank == 2 ? Comparator.comparing((JSONObject w) -> String.valueOf(w.getString("workerProfessionGrade"))).reversed()
                    : Comparator.comparingDouble((JSONObject w) -> w.containsKey("distance") ? w.getDoubleValue("distance") : Double.MAX_VALUE));
            return ok(page(l, r.num("page", 1), r.num("rows", 20)));
        });
        // worker-video JSON (WorkerVideoAsyncTask): worker id -> video URL for the city's workers, plain JSON
        s.on("/webs/workerVideosURL/*", (r, st) -> {
            String code = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".json", "");
            if (st.find("cities", "code", code) == null) return null;
            JSONObject m = new JSONObject(true);
            for (JSONObject w : st.where("workers", "cityId", code))
                if (!empty(w.getString("vidoeURL"))) m.put(w.getString("id"), w.getString("vidoeURL"));
            JSONObject j = new JSONObject();
            j.put("info", m);
            return j;
        });
    }

    /** Great-circle distance in km between the point and the record's latitude/longitude, NaN if unknown. */
    static double km(String lat, String lng, JSONObject o) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat)), a2 = Math.toRadians(o.getDoubleValue("latitude"));
            double dl = Math.toRadians(o.getDoubleValue("longitude") - Double.parseDouble(lng));
            double h = Math.pow(Math.sin((a2 - a1) / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin(dl / 2), 2);
            return o.containsKey("latitude") ? 12742 * Math.asin(Math.sqrt(h)) : Double.NaN;
        } catch (Exception e) {
            return Double.NaN;
        }
    }
}
