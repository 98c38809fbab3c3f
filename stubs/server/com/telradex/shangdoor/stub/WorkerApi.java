// Stand-in for the app's backend: workers (list near a point, search, detail with their projects, evaluations,
// free time slots, video map of a city) and ordering with a worker (distance check, traffic fee, policy
// discount, best coupon, order by worker or by project, favourites).
package com.telradex.shangdoor.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.telradex.shangdoor.stub.StubServer.empty;
import static com.telradex.shangdoor.stub.StubServer.fail;
import static com.telradex.shangdoor.stub.StubServer.ok;
import static com.telradex.shangdoor.stub.StubServer.page;
import static com.telradex.shangdoor.stub.StubServer.reply;

public class WorkerApi {
    public static void register(StubServer s) {
        // WATCH_WORKER_NEW (and _VIDEO, _NEW_CARD): workers of the city, of one range (1 健康师, 2 中医师)
        // when given, with their distance in metres from latitude/longitude; ranktype 0 nearest first,
        // 1 most orders, 2 highest grade; paged by page/rows
        s.smb("worker/watchWorkerList", (r, st) -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject w : live(st, r.get("cityId")))
                if (empty(r.get("workerRange")) || r.get("workerRange").equals(w.getString("workerRange"))) l.add(near(r, w));
            l.sort(ranking(r.num("ranktype", 0)));
            return ok(page(l, r));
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
        // SEARCHWORKER: workers of the city whose name, nickname or job number holds the condition
        s.smb("worker/searchWorker", (r, st) -> {
            List<JSONObject> l = new ArrayList<>();
            String c = String.valueOf(r.get("condition")).trim();
            for (JSONObject w : live(st, r.get("cityId")))
                for (String k : new String[]{"workerName", "nickName", "jobNum"})
                    if (!c.isEmpty() && String.valueOf(w.getString(k)).contains(c) && !l.contains(w)) l.add(w);
            return ok(l);
        });
        // WATCH_WORKER_DETAIL_NEW: the worker (distance from latitude/longitude, its projects in pList) and the projects it
        // does by tier
        s.smb("worker/watchWorkerDetail_v3", (r, st) -> {
            JSONObject w = st.find("workers", "id", r.get("workerId"));
            if (w == null || "1".equals(w.getString("isDelete"))) return fail("师傅不存在");
            JSONObject info = new JSONObject(true), detail = near(r, w);
            Map<String, List<JSONObject>> tiers = tiers(st, w);
            List<JSONObject> pList = new ArrayList<>();
            tiers.values().forEach(pList::addAll);
            detail.put("pList", pList);
            info.put("workerDetail", detail);
            info.put("projectList", tiers);
            return ok(info);
        });
        // WORKER_EXEL_PROJECT: the projects a worker does, by tier
        s.smb("worker/getMyProjects_v3", (r, st) -> {
            JSONObject w = st.find("workers", "id", r.get("workerId"));
            return w == null ? fail("师傅不存在") : ok(tiers(st, w));
        });
        // GET_EVALUATE_LISTSNEW: a worker's evaluations of one grade (0 good, 1 medium, 2 bad, "" all), newest
        // first, paged, with the counts of each grade
        s.smb("evaluate/getEvaluateListsNew", (r, st) -> {
            List<JSONObject> l = new ArrayList<>();
            int[] n = grades(st, r.get("workerId"));
            for (JSONObject e : st.where("evaluations", "workerId", r.get("workerId")))
                if (empty(r.get("evaluateGrade")) || r.get("evaluateGrade").equals(e.getString("evaluateGrade"))) l.add(e);
            l.sort(Comparator.comparingLong((JSONObject e) -> -e.getLongValue("evaluateTime")));
            JSONObject ext = new JSONObject(true), data = new JSONObject(true), info = new JSONObject(true);
            ext.put("workerId", r.get("workerId"));
            ext.put("goodNum", String.valueOf(n[0]));
            ext.put("centreNum", String.valueOf(n[1]));
            ext.put("badNum", String.valueOf(n[2]));
            data.put("total", String.valueOf(l.size()));
            data.put("rows", page(l, r));
            info.put("workerExtend", ext);
            info.put("evaluateData", data);
            return ok(info);
        });
        // GET_AVAILABLE_TIMES: a worker's half-hour slots for 7 days ("1" free, "0" booked or past) for a service
        // of timeCount minutes (or the projects of projectInfo); none when the address is out of the worker's range
        s.smb("worker/getAvailableTimeslots1", (r, st) -> {
            JSONObject w = st.find("workers", "id", r.get("workerId"));
            if (w == null) return fail("师傅不存在");
            if (km(r.get("latitude"), r.get("longitude"), w) > RANGE_KM) return fail("您的地址已超出服务范围，我们正抓紧开通中...");
            int min = r.num("timeCount", 0) > 0 ? r.num("timeCount", 0) : minutes(st, r.get("projectInfo"));
            return ok(days(st, java.util.Collections.singletonList(w), min));
        });
        // PROJECT_GET_FREE_TIME: slots when some worker of the city who does the project is free for number times it
        s.smb("worker/getAvailableTimeslots", (r, st) -> {
            JSONObject p = st.find("projects", "id", r.get("projectid"));
            if (p == null) return fail("项目不存在");
            List<JSONObject> ws = new ArrayList<>();
            for (JSONObject w : live(st, r.get("cityId"))) if (does(p, w)) ws.add(w);
            if (ws.isEmpty()) return fail("您的地址已超出服务范围，我们正抓紧开通中...");
            return ok(days(st, ws, p.getIntValue("projectTime") * Math.max(1, r.num("number", 1))));
        });
        // CHECK_WORKER_DISTANCE: the address is within the worker's range
        s.smb("worker/checkWorkerDistance", (r, st) -> {
            JSONObject w = st.find("workers", "id", r.get("workerId"));
            if (w == null) return fail("师傅不存在");
            return km(r.get("latitude"), r.get("longitude"), w) <= RANGE_KM ? ok(null) : fail("亲~超出服务范围，请选择其他师傅或更换地址");
        });
        // CHECKLOSEORDERBYPHONENUM: refused when the user's or the contact's phone is on the blacklist
        s.smb("order/checkLoseOrderByPhoneNum", (r, st) -> st.find("blacklist", "phone", r.get("userPhone")) != null
                || st.find("blacklist", "phone", r.get("contactPhone")) != null ? fail("该号码暂不能下单，请联系客服") : ok(null));
        // PREPARE_MAKEORDER: the traffic fee, due when the service ends after the night limit
        s.smb("order/prepareMakeOrder", (r, st) -> {
            long start = time(r.get("stime"));
            return start < 0 ? fail("请选择服务时间") : ok(String.valueOf(carMoney(st, start, minutes(st, r.get("projectInfo")))));
        });
        // GET_FREE_MONEY: member discount (info, member policies, for card holders) and time-limited discount
        s.smb("order/getPolicyMoney", (r, st) -> {
            boolean member = !st.where("cards", "userId", r.get("userId")).isEmpty();
            double[] d = discounts(st, r.get("projectInfo"));
            JSONObject j = ok(String.valueOf((int) (member ? d[0] : 0)));
            j.put("timeLimitPolicyPrice", String.valueOf((int) d[1]));
            j.put("isMemberProject", d[0] > 0 ? "1" : "0");
            j.put("isMemberPay", d[0] > 0 ? "1" : "0");
            j.put("isMember", member ? "1" : "0");
            return j;
        });
        // FIND_BEST_COUPONcoupon: the user's usable coupons for the money and city, largest first; code 1 when none
        s.smb("coupon/findUseDiscountCoupon1", (r, st) -> {
            List<JSONObject> l = new ArrayList<>();
            double money = Double.parseDouble(r.get("money") == null ? "0" : r.get("money"));
            for (JSONObject c : st.where("coupons", "userId", r.get("userId")))
                if (usable(c, money, r.get("cityId"))) l.add(c);
            l.sort(Comparator.comparingDouble((JSONObject c) -> -c.getDoubleValue("discountMoney")));
            return l.isEmpty() ? reply("1", "暂无优惠券") : ok(l);
        });
        s.smb("order/makeOrderByWorker", WorkerApi::order);
        s.smb("order/makeOrderByProject", WorkerApi::order);
        // ADD_MYCOLLECT: the user favourites a worker (collectType 0)
        s.smb("collect/addMyCollect", (r, st) -> {
            if (st.find("users", "id", r.get("userId")) == null) return fail("用户不存在");
            if (st.find("workers", "id", r.get("collectedId")) == null) return fail("师傅不存在");
            for (JSONObject c : st.where("collects", "userId", r.get("userId")))
                if (c.getString("collectedId").equals(r.get("collectedId"))) return fail("已经收藏过该师傅");
            JSONObject c = new JSONObject(true);
            c.put("userId", r.get("userId"));
            c.put("collectedId", r.get("collectedId"));
            c.put("collectType", empty(r.get("collectType")) ? "0" : r.get("collectType"));
            c.put("collectTime", String.valueOf(System.currentTimeMillis()));
            st.add("collects", c);
            return ok(null);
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

    /** A copy of the worker for replies, with its distance in metres from the request's latitude/longitude. */
    static JSONObject near(StubServer.Req r, JSONObject w) {
        JSONObject c = State.copy(w);
        double km = km(r.get("latitude"), r.get("longitude"), w);
        if (!Double.isNaN(km)) c.put("distance", String.valueOf(Math.round(km * 1000)));
        return c;
    }

    /** Nearest first, those without a distance last. */
    static final Comparator<JSONObject> NEAREST =
            Comparator.comparingDouble(w -> w.containsKey("distance") ? w.getDoubleValue("distance") : Double.MAX_VALUE);

    /** ranktype 1 most orders first, 2 highest grade first, else nearest first. */
    static Comparator<JSONObject> ranking(int rank) {
        return rank == 1 ? Comparator.comparingInt((JSONObject w) -> -w.getIntValue("orderCount"))
                : rank == 2 ? Comparator.comparing((JSONObject w) -> String.valueOf(w.getString("workerProfessionGrade"))).reversed()
                : NEAREST;
    }

    /** Counts of the worker's evaluations by grade: good, medium, bad. */
    static int[] grades(State st, String workerId) {
        int[] n = new int[3];
        for (JSONObject e : st.where("evaluations", "workerId", workerId)) {
            int g = e.getIntValue("evaluateGrade");
            if (g >= 0 && g < 3) n[g]++;
        }
        return n;
    }

    /** A worker takes orders at most this far (km) from its place. */
    static final double RANGE_KM = 30;
    /** Tier codes of a worker's project list: five-, four-, three-star and add-on projects. */
    static final String FIVE = "43b2e92884c4425992a3d19e7d794f99", FOUR = "a6a7041367d54872ab2b36a88c3d9917",
            THREE = "a4ce82ce06604addae0bd741a80c1dac", LITTLE = "a52b06efccb94335a4f91f62ddd6c678";

    /** MAKE_MORE_WORKER_ORDER / MAKE_MORE_ORDER: an open unpaid order with the worker for the projects of
     *  projectInfo ("id:count;") at stime; code 1 with the reason in body when the address is out of the
     *  worker's range (status 1) or the worker is booked then (status 0, with free workers and times). */
    static Object order(StubServer.Req r, State st) {
        JSONObject u = st.find("users", "id", r.get("userId")), w = st.find("workers", "id", r.get("workerId"));
        if (u == null) return fail("请先登录");
        if (w == null) return fail("师傅不存在");
        List<Object[]> items = items(st, r.get("projectInfo"));
        long start = time(r.get("stime"));
        if (items.isEmpty() || start < 0) return fail("请选择服务项目和时间");
        int min = minutes(st, r.get("projectInfo"));
        long end = start + min * 60000L;
        JSONObject body = new JSONObject(true);
        if (km(r.get("orderLatitude"), r.get("orderLongitude"), w) > RANGE_KM) {
            body.put("status", "1");
            body.put("message", "该师傅超出服务范围，无法提供服务");
        } else if (busy(st, w, start, end)) {
            body.put("status", "0");
            body.put("message", "亲，该时间师傅已被预约，请您重新选择");
            JSONArray others = new JSONArray(), times = new JSONArray();
            for (JSONObject o : live(st, w.getString("cityId"))) {
                boolean all = o != w && !busy(st, o, start, end);
                for (Object[] it : items) all &= does((JSONObject) it[0], o);
                if (all) others.add(o);
            }
            for (long t = start + 1800000; times.size() < 3 && t < dayStart(start, 1); t += 1800000)
                if (!busy(st, w, t, t + min * 60000L)) times.add(fmt("yyyy-MM-dd HH:mm:ss", t));
            body.put("info", others);
            body.put("timeInfo", times);
        }
        if (!body.isEmpty()) {
            JSONObject j = reply("1", body.getString("message"));
            j.put("body", body);
            return j;
        }
        double price = 0;
        StringBuilder names = new StringBuilder();
        for (Object[] it : items) {
            JSONObject p = (JSONObject) it[0];
            price += Double.parseDouble(price(p, w.getString("workerProfessionGrade"))) * (Integer) it[1];
            names.append(names.length() == 0 ? "" : "、").append(p.getString("projectName"));
        }
        JSONObject coupon = st.find("coupons", "id", r.get("couponId"));
        if (!empty(r.get("couponId")) && (coupon == null || !coupon.getString("userId").equals(u.getString("id"))
                || !usable(coupon, price, w.getString("cityId")))) return fail("优惠券不可用");
        boolean member = empty(r.get("payOrderType")) && !st.where("cards", "userId", u.getString("id")).isEmpty();
        double car = carMoney(st, start, min), off = discounts(st, r.get("projectInfo"))[member ? 0 : 1];
        double cut = coupon == null ? 0 : coupon.getDoubleValue("discountMoney");
        JSONObject first = (JSONObject) items.get(0)[0], o = new JSONObject(true);
        o.put("userId", u.getString("id"));
        o.put("workerId", w.getString("id"));
        o.put("workerName", w.getString("workerName"));
        o.put("headPhoto", w.getString("headPhoto"));
        o.put("projectId", first.getString("id"));
        o.put("projectName", names.toString());
        o.put("projectPhoto", first.getString("projectPhoto"));
        o.put("projectTime", first.getString("projectTime"));
        o.put("projectCount", items.get(0)[1]);
        o.put("projectInfo", r.get("projectInfo"));
        o.put("serviceMinutes", min);
        o.put("orderPrice", String.valueOf((int) price));
        o.put("carMoney", String.valueOf((int) car));
        o.put("couponId", coupon == null ? "" : coupon.getString("id"));
        o.put("couponPrice", String.valueOf((int) cut));
        o.put("reducePrice", String.valueOf((int) off));
        o.put("totalPrice", Math.max(0, price + car - cut - off));
        o.put("payOrderType", member ? "" : "99");
        o.put("channel", r.get("channel"));
        o.put("orderTime", String.valueOf(min));
        for (String k : new String[]{"orderAddress", "contact", "contactPhone", "orderLatitude", "orderLongitude", "orderRemark"})
            o.put(k, r.get(k));
        return ok(OrderApi.open(st, o, start));
    }

    /** Workers of the city (any city when empty) that are not deleted. */
    static List<JSONObject> live(State st, String cityId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject w : st.all("workers"))
            if (!"1".equals(w.getString("isDelete")) && (empty(cityId) || cityId.equals(w.getString("cityId")))) l.add(w);
        return l;
    }

    /** The worker does the published project. */
    static boolean does(JSONObject p, JSONObject w) {
        JSONArray ids = p.getJSONArray("workerIds");
        return "1".equals(p.getString("projectIsPublish")) && ids != null && ids.contains(w.getString("id"));
    }

    /** The project's price for a worker grade (projectPrices), else its own price. */
    static String price(JSONObject p, String grade) {
        JSONArray prices = p.getJSONArray("projectPrices");
        for (int i = 0; prices != null && i < prices.size(); i++)
            if (prices.getJSONObject(i).getString("projectGrade").equals(grade)) return prices.getJSONObject(i).getString("projectPrice");
        return p.getString("price");
    }

    /** The worker's projects with the worker's price, by tier: add-ons (isNewProjecct 3), else by projectRank. */
    static Map<String, List<JSONObject>> tiers(State st, JSONObject w) {
        Map<String, List<JSONObject>> m = new LinkedHashMap<>();
        for (JSONObject p : st.all("projects")) {
            if (!does(p, w)) continue;
            String rank = String.valueOf(p.getString("projectRank")), tier = "3".equals(p.getString("isNewProjecct")) ? LITTLE
                    : rank.endsWith("21") ? THREE : rank.endsWith("22") ? FOUR : FIVE;
            JSONObject c = State.copy(p, "workerIds");
            c.put("price", price(p, w.getString("workerProfessionGrade")));
            m.computeIfAbsent(tier, k -> new ArrayList<>()).add(c);
        }
        return m;
    }

    /** Projects and counts of "id:count;...", unknown ids left out. */
    static List<Object[]> items(State st, String info) {
        List<Object[]> l = new ArrayList<>();
        for (String part : String.valueOf(info).split(";")) {
            String[] kv = part.split(":");
            JSONObject p = kv.length == 2 ? st.find("projects", "id", kv[0].trim()) : null;
            if (p != null) l.add(new Object[]{p, Math.max(1, Integer.parseInt(kv[1].trim()))});
        }
        return l;
    }

    static int minutes(State st, String info) {
        int m = 0;
        for (Object[] it : items(st, info)) m += ((JSONObject) it[0]).getIntValue("projectTime") * (Integer) it[1];
        return m;
    }

    /** Member (policyType 1) and time-limited (policyType 3, while its count lasts) discounts of the projects. */
    static double[] discounts(State st, String info) {
        double[] d = new double[2];
        for (Object[] it : items(st, info))
            for (JSONObject pol : st.where("policies", "projectId", ((JSONObject) it[0]).getString("id"))) {
                double cut = (((JSONObject) it[0]).getDoubleValue("price") - pol.getDoubleValue("policyPrice")) * (Integer) it[1];
                if ("1".equals(pol.getString("policyType"))) d[0] += cut;
                if ("3".equals(pol.getString("policyType")) && pol.getIntValue("count") > 0) d[1] += cut;
            }
        return d;
    }

    static boolean usable(JSONObject c, double money, String cityId) {
        return "0".equals(c.getString("isUsed")) && c.getLongValue("endTime") > System.currentTimeMillis()
                && (empty(c.getString("cityId")) || empty(cityId) || c.getString("cityId").equals(cityId))
                && c.getDoubleValue("useMoneyDemand") <= money;
    }

    /** The extra traffic fee (limits) when a service from start of min minutes ends after the night limit. */
    static int carMoney(State st, long start, int min) {
        JSONObject lim = st.data.getJSONObject("limits");
        long limit = time(fmt("yyyy-MM-dd ", start) + lim.getString("extraCarMoneyTime"));
        return start + min * 60000L > limit ? lim.getIntValue("extraCarMoney") : 0;
    }

    /** The worker cannot take a service from start to end: it takes no orders, or a booked slot (bookedSlots,
     *  dayOffset from today) or an open order of it overlaps. */
    static boolean busy(State st, JSONObject w, long start, long end) {
        if ("1".equals(w.getString("isCan"))) return true;
        for (JSONObject b : st.where("bookedSlots", "workerId", w.getString("id"))) {
            long s = time(fmt("yyyy-MM-dd ", dayStart(System.currentTimeMillis(), b.getIntValue("dayOffset"))) + b.getString("time"));
            if (s < end && start < s + b.getIntValue("minutes") * 60000L) return true;
        }
        for (JSONObject o : st.where("orders", "workerId", w.getString("id"))) {
            long s = o.getLongValue("startOrderTime");
            int m = o.containsKey("serviceMinutes") ? o.getIntValue("serviceMinutes") : o.getIntValue("projectTime") * Math.max(1, o.getIntValue("projectCount"));
            if ("1".equals(o.getString("orderStatus")) && s < end && start < s + m * 60000L) return true;
        }
        return false;
    }

    /** 7 days from today, each with 48 half-hour flags: 1 when a worker is free from then for min minutes
     *  within the working hours of its city. */
    static JSONObject days(State st, List<JSONObject> ws, int min) {
        JSONArray l = new JSONArray();
        long now = System.currentTimeMillis();
        for (int d = 0; d < 7; d++) {
            long day = dayStart(now, d);
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 48; i++) {
                long s = day + i * 1800000L, e = s + Math.max(min, 30) * 60000L;
                boolean free = false;
                for (JSONObject w : ws)
                    free |= s > now && ProjectApi.inHours(st.find("cities", "code", w.getString("cityId")), s, e) && !busy(st, w, s, e);
                b.append(free ? '1' : '0');
            }
            JSONObject t = new JSONObject(true);
            t.put("date", fmt("yyyy-MM-dd", day));
            t.put("timeslot", b.toString());
            l.add(t);
        }
        JSONObject info = new JSONObject();
        info.put("timeList", l);
        return info;
    }

    static long dayStart(long t, int plusDays) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, plusDays);
        return c.getTimeInMillis();
    }

    static String fmt(String pattern, long t) {
        return new SimpleDateFormat(pattern).format(t);
    }

    /** Millis of "yyyy-MM-dd HH:mm[:ss]", -1 when it is no such time. */
    static long time(String s) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"})
            try { return new SimpleDateFormat(f).parse(String.valueOf(s).trim()).getTime(); } catch (Exception ignored) {}
        return -1;
    }
}
