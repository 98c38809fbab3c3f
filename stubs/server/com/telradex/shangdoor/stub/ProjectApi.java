// Stand-in for the app's backend: projects (member and limited-time lists, detail, lists by type with sort and
// paging, add-on projects) and the workers free to do a project at a time.
package com.telradex.shangdoor.stub;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static com.telradex.shangdoor.stub.StubServer.empty;
import static com.telradex.shangdoor.stub.StubServer.fail;
import static com.telradex.shangdoor.stub.StubServer.ok;
import static com.telradex.shangdoor.stub.StubServer.rows;

public class ProjectApi {
    static final long MIN = 60000;

    public static void register(StubServer s) {
        // MEMEBER_PROJECT: projects with a member policy (type 1); a user holding a member card is a member
        // (isMember "0") and gets policyRelation = uses left per policy (times less his orders of the project)
        s.smb("policy/listProjectToMember", (r, st) -> {
            String uid = r.get("userId");
            boolean member = !empty(uid) && !st.where("cards", "userId", uid).isEmpty();
            JSONObject j = ok(policyProjects(st, r.get("cityId"), "1")), rel = new JSONObject();
            List<JSONObject> ad = HomeApi.of(st, "adverts", r.get("cityId"), "member");
            if (!ad.isEmpty()) j.put("body", ad.get(0));
            j.put("limitMoney", st.data.getJSONObject("limits").getString("memberMoney"));
            j.put("isMember", member ? "0" : "1");
            for (JSONObject p : policies(st, r.get("cityId"), "1"))
                rel.put(p.getString("id"), Math.max(0, p.getIntValue("times") - orders(st, p.getString("projectId"), uid)));
            if (member) j.put("policyRelation", rel);
            return j;
        });
        // LIST_PROJECT_TO_LIMIT: projects with a limited-time policy (type 3); policyCount = stock left per policy
        s.smb("policy/listProjectToLimit", (r, st) -> {
            JSONObject j = ok(policyProjects(st, r.get("cityId"), "3")), left = new JSONObject();
            for (JSONObject p : policies(st, r.get("cityId"), "3"))
                left.put(p.getString("id"), String.valueOf(Math.max(0, p.getIntValue("count") - orders(st, p.getString("projectId"), null))));
            j.put("policyCount", left);
            List<JSONObject> ad = HomeApi.of(st, "adverts", r.get("cityId"), "limit");
            if (!ad.isEmpty()) j.put("advertising", ad.get(0));
            return j;
        });
        // PROJECT_DETAIL_NEW and the older PROJECT_DETAIL: a published project with its grade prices and policy
        StubServer.Handler detail = (r, st) -> {
            JSONObject p = st.find("projects", "id", r.get("projectId"));
            if (p == null || !"1".equals(p.getString("projectIsPublish"))) return fail("项目不存在或已下架");
            return ok(bean(st, p, null, null));
        };
        s.smb("project/getProjectInfo", detail);
        s.smb("project/getProjectDetailToNew", detail);
        // GET_PROJECT_DATA: projects of a type; GET_PROJECT_DATA_NEW: of a type and a range (1 足疗, 2 中医);
        // GET_PROJECT_OTHER_DATA: the ones that are also goods (projectType 0/1, e.g. 脚护). All of the city,
        // sorted by the one sort key given (price, sale or time; "1" up, "0" down), paged: info {total, rows}
        s.smb("project/getProjectListByTypeId", (r, st) -> list(r, st, p -> same(p, "projectTypeId", r.get("projectTypeId"))));
        s.smb("project/getProjectListByTypeId_3", (r, st) -> list(r, st,
                p -> same(p, "projectTypeId", r.get("projectTypeId")) && same(p, "projectRange", r.get("projectRange"))));
        s.smb("project/findProjectByOtherType", (r, st) -> list(r, st, p -> !"2".equals(p.getString("projectType"))));
        // GET_LITTEL_PROJECT: add-on projects (isNewProjecct 3) the worker does, that fit after the main service
        // (startTime + timeCount minutes) while he is free and within the city's working hours
        s.smb("project/findWorkerAddProject", (r, st) -> {
            JSONObject w = st.find("workers", "id", r.get("workerId")), c = st.find("cities", "code", r.get("cityId"));
            long start = WorkerApi.time(r.get("startTime")), from = start + r.num("timeCount", 0) * MIN;
            if (w == null || c == null || start < 0) return fail("参数有误");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : HomeApi.projects(st, c.getString("code"), null)) {
                long to = from + p.getLongValue("projectTime") * MIN;
                if ("3".equals(p.getString("isNewProjecct")) && WorkerApi.does(p, w) && inHours(c, from, to)
                        && !WorkerApi.busy(st, w, from, to)) l.add(bean(st, p, c.getString("code"), null));
            }
            return ok(l);
        });
        // GET_WORKER_LIST_DATA: workers of the city who do the project, free for number x projectTime minutes from
        // date, nearest first (distance in metres). When they are all busy: code "1" and body = up to 3 half-hour
        // times near it -> {code "0", info: the workers free then}
        s.smb("worker/getWorkerListByrules", (r, st) -> {
            // the worker screens send projectInfo ("id:count;...") instead of projectid and number
            List<Object[]> items = WorkerApi.items(st, r.get("projectInfo"));
            JSONObject p = items.isEmpty() ? st.find("projects", "id", r.get("projectid")) : (JSONObject) items.get(0)[0];
            JSONObject c = st.find("cities", "code", r.get("cityId"));
            long t = WorkerApi.time(r.get("date"));
            if (p == null || c == null || t < 0) return fail("参数有误");
            long d = items.isEmpty() ? Math.max(1, r.num("number", 1)) * p.getLongValue("projectTime") * MIN : WorkerApi.minutes(st, r.get("projectInfo")) * MIN;
            List<JSONObject> now = workers(st, r, p, c, t, d);
            if (!now.isEmpty() || workers(st, r, p, c, 0, 0).isEmpty()) return ok(now);
            JSONObject body = new JSONObject(true);
            for (int k : new int[]{1, -1, 2, -2, 3, 4}) {
                List<JSONObject> l = workers(st, r, p, c, t + k * 30 * MIN, d);
                if (body.size() < 3 && !l.isEmpty()) {
                    JSONObject b = new JSONObject();
                    b.put("code", "0");
                    b.put("info", l);
                    body.put(WorkerApi.fmt("yyyy-MM-dd HH:mm:ss", t + k * 30 * MIN), b);
                }
            }
            JSONObject j = StubServer.reply("1", "该时间师傅已约满，请换个时间");
            j.put("body", body);
            return j;
        });
    }

    /** Published projects of the city passing the filter, sorted and paged as the request asks. */
    static JSONObject list(StubServer.Req r, State st, Predicate<JSONObject> keep) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : HomeApi.projects(st, r.get("cityId"), null)) if (keep.test(p)) l.add(bean(st, p, r.get("cityId"), null));
        for (String[] k : new String[][]{{"price", "price"}, {"sale", "projectSale"}, {"time", "projectTime"}}) {
            if (empty(r.get(k[0]))) continue;
            Comparator<JSONObject> by = Comparator.comparingDouble(p -> p.getDoubleValue(k[1]));
            l.sort("0".equals(r.get(k[0])) ? by.reversed() : by);
            break;
        }
        return rows(l, r);
    }

    /** A project for replies: without its worker ids, with its policy (the given one, else its first in the city). */
    static JSONObject bean(State st, JSONObject p, String code, JSONObject policy) {
        JSONObject b = State.copy(p, "workerIds");
        for (JSONObject o : policies(st, code, null)) if (policy == null && o.getString("projectId").equals(p.getString("id"))) policy = o;
        if (policy != null) b.put("projectPolicy", State.copy(policy, "projectId", "cityId", "times", "count"));
        return b;
    }

    /** Policies of a type (any type for null) for the city, or for every city when code is null. */
    static List<JSONObject> policies(State st, String code, String type) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : st.all("policies"))
            if ((type == null || type.equals(o.getString("policyType"))) && (code == null || empty(o.getString("cityId"))
                    || o.getString("cityId").equals(code))) l.add(o);
        return l;
    }

    static List<JSONObject> policyProjects(State st, String code, String type) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : policies(st, code, type))
            for (JSONObject p : HomeApi.projects(st, code, null))
                if (p.getString("id").equals(o.getString("projectId"))) l.add(bean(st, p, code, o));
        return l;
    }

    /** Open or done orders of the project, of one user when given. */
    static int orders(State st, String projectId, String userId) {
        int n = 0;
        for (JSONObject o : st.where("orders", "projectId", projectId))
            if ((userId == null || userId.equals(o.getString("userId")))
                    && ("1".equals(o.getString("orderStatus")) || "2".equals(o.getString("orderStatus")))) n++;
        return n;
    }

    /** Workers of the city who do the project and take orders; when d > 0 only those free from t for d ms
     *  (no booked slot or open order, WorkerApi.busy) within working hours. */
    static List<JSONObject> workers(State st, StubServer.Req r, JSONObject p, JSONObject c, long t, long d) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject w : WorkerApi.live(st, c.getString("code")))
            if (WorkerApi.does(p, w) && !"1".equals(w.getString("isCan")) && (d <= 0 || inHours(c, t, t + d) && !WorkerApi.busy(st, w, t, t + d)))
                l.add(WorkerApi.near(r, w));
        l.sort(WorkerApi.NEAREST);
        return l;
    }

    /** [from, to] lies in one day within the city's startWork..endWork ("HH:mm"). */
    static boolean inHours(JSONObject c, long from, long to) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), hm = new SimpleDateFormat("HH:mm");
        return day.format(from).equals(day.format(to)) && hm.format(from).compareTo(c.getString("startWork")) >= 0
                && hm.format(to).compareTo(c.getString("endWork")) <= 0;
    }

    static boolean same(JSONObject p, String key, String value) {
        return value != null && value.equals(p.getString(key));
    }
}
