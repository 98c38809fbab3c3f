// Stand-in for the app's backend: the older API (api.homeservice.example:8888/app/smb/...) of client/protocol/ApiType,
// on the same state as the current API. A path doing the work of a current one uses its handler (or its helpers),
// adapted where the older screens send or read other fields; the others are computed here.
package com.telradex.shangdoor.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.telradex.shangdoor.stub.StubServer.empty;
import static com.telradex.shangdoor.stub.StubServer.fail;
import static com.telradex.shangdoor.stub.StubServer.ok;
import static com.telradex.shangdoor.stub.StubServer.page;
import static com.telradex.shangdoor.stub.StubServer.rows;

public class OldApi {
    /** Paths whose current handler serves the older screens as it is. */
    static final String[] SAME = {"user/login", "user/getVerifyCode", "user/getVerifyCodeByVoice", "user/userRegisterNew",
            "user/modify", "user/confirmpwsd", "user/logout", "feedback/feedbackInfo", "dic/dictByCode",
            "versionUpdate/getVersionByPortAndType", "address/getMyAddressList", "address/deleteMyAddress",
            "coupon/myDiscountCoupon1", "coupon/exchangeDiscountCouponByCode",
            "card/getMemoryCards", "card/getMemoryCardByUserId", "card/getAliPayBugCradData",
            "order/overOrder", "extension/getMyTDC", "evaluate/userEvaluate"};

    public static void register(StubServer s) {
        for (String p : SAME) s.app(p, s.route("/shangmb/smb/" + p));
        // HEAD_IMAGE: as the current upload; savepath the full address under the older head-photo root (the screen shows it so)
        StubServer.Handler head = s.route("/shangmb/smb/worker/uploadPicture");
        s.app("worker/uploadPicture", (r, st) -> {
            JSONObject j = (JSONObject) head.handle(r, st);
            String path = j.getString("savepath");
            if (path != null) j.put("savepath", "http://api.homeservice.example:8888/app/uploads/uheadphone/" + path.substring(path.lastIndexOf('/') + 1));
            return j;
        });
        // ADD_PACLE: adds (no id) or changes a saved address of the user; name, place and position required
        s.app("address/modifyMyAddress_extend", (r, st) -> {
            String uid = r.get("userId");
            if (st.find("users", "id", uid) == null) return fail("用户不存在");
            if (empty(r.get("placeName")) || empty(r.get("detailAddress"))) return fail("地址信息不完整");
            if (!PersonalApi.latLng(r.get("addressLatitude"), r.get("addressLongitude"))) return fail("请输入街道或小区");
            JSONObject a = st.find("addresses", "id", r.get("id"));
            if (!empty(r.get("id")) && (a == null || !uid.equals(a.getString("userId")))) return fail("地址不存在");
            if (a == null) {
                if (st.where("addresses", "userId", uid).size() >= 5) return fail("最多保存5个常用地址");
                a = st.add("addresses", new JSONObject(true));
                a.put("isDefault", "0");
            }
            for (String k : new String[]{"userId", "placeName", "detailAddress", "addressLatitude", "addressLongitude", "communityName"})
                a.put(k, r.get(k));
            a.put("updateTime", String.valueOf(System.currentTimeMillis()));
            return ok(null);
        });

        // CHECK_BEST_YHQ: as the current one, but no usable coupon is an empty list (the older screens read it so)
        StubServer.Handler best = s.route("/shangmb/smb/coupon/findUseDiscountCoupon1");
        s.app("coupon/findUseDiscountCoupon1", (r, st) -> {
            JSONObject j = (JSONObject) best.handle(r, st);
            return "1".equals(j.getString("code")) ? ok(new ArrayList<>()) : j;
        });
        // CARD_PAY_FOR: as the current one, the user's usable coupon (ticketid) taken off first
        StubServer.Handler card = s.route("/shangmb/smb/order/cardPayOrder");
        s.app("order/cardPayOrder", (r, st) -> {
            JSONObject o = st.find("orders", "id", r.get("orderId")), c = st.find("coupons", "id", r.get("ticketid"));
            if (o == null || empty(r.get("ticketid"))) return card.handle(r, st);
            if (c == null || !c.getString("userId").equals(o.getString("userId")) || !WorkerApi.usable(c, OrderApi.due(o), null))
                return fail("优惠券不可用");
            JSONObject was = State.copy(o);
            o.put("couponId", c.getString("id"));
            o.put("couponPrice", c.getString("discountMoney"));
            JSONObject j = (JSONObject) card.handle(r, st);
            if (!"0".equals(j.getString("code"))) { o.clear(); o.putAll(was); }
            return j;
        });

        // ---- project types and projects ----
        // GET_SERVICE_LIST / GET_SERVICE_FIRST_LIST: published projects of the city, of a type or of its root type,
        // that the worker does when workerid is given: info {total, rows}
        StubServer.Handler list = (r, st) -> {
            JSONObject w = st.find("workers", "id", r.get("workerid"));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : HomeApi.projects(st, r.get("cityid"), null))
                if (ofType(st, p, r.get("proTypeId")) && (w == null || WorkerApi.does(p, w))) l.add(project(st, p));
            return rows(l, r);
        };
        s.app("project/getServiceList", list);
        s.app("project/getServiceByCityIdAndTypeId", list);
        // GET_OTHER_PROJECT: the city's published projects that are goods or extras (not a service, projectType 2)
        s.app("project/findOtherProject", (r, st) -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : HomeApi.projects(st, r.get("cityid"), null))
                if (!"2".equals(p.getString("projectType"))) l.add(project(st, p));
            return rows(l, r);
        });
        // GET_SERVICE_PROJECT_DETAIL: as the current project detail
        s.app("project/getProjectDetail", s.route("/shangmb/smb/project/getProjectInfo"));

        // ---- workers ----
        // LOOK_WORKER_LIST / GET_WORKER_LIST: workers able to take orders, with distance in metres from the point,
        // within meter metres when given; ranktype 1 most orders, 2 highest grade, else nearest
        StubServer.Handler near = (r, st) -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject w : WorkerApi.live(st, null)) {
                JSONObject b = worker(st, w, r);
                if ("1".equals(w.getString("isCan")) || r.num("meter", 0) > 0 && b.getDoubleValue("distance") > r.num("meter", 0)
                        || !empty(r.get("sex")) && !r.get("sex").equals(w.getString("sex"))) continue;
                l.add(b);
            }
            l.sort(WorkerApi.ranking(r.num("ranktype", 3)));
            return ok(page(l, r));
        };
        s.app("worker/lookWorkerList_extend", near);
        s.app("worker/getWorkerList_extend", near);
        // WORKER_FREE_TIME: the worker's half-hour slots of the date, p22 (10:30) to p46 (22:30): "1" booked, "0" free
        s.app("worker/getWorkerFreeTime", (r, st) -> {
            JSONObject w = st.find("workers", "id", r.get("workerid"));
            long day = WorkerApi.time(r.get("date") + " 00:00");
            if (w == null || day < 0) return fail("请选择师傅和日期");
            JSONObject info = new JSONObject(true);
            for (int i = 22; i <= 46; i++) {
                long t = day + (i - 1) * 1800000L;
                info.put("p" + i, WorkerApi.busy(st, w, t, t + 1800000L) ? "1" : "0");
            }
            return ok(info);
        });
        // ADD_ORDERPINGJIA: the user adds to the review of an order
        s.app("evaluate/userEvaluateAdd", (r, st) -> {
            JSONObject o = st.find("orders", "id", r.get("orderId"));
            JSONObject e = o == null ? null : st.find("evaluations", "orderId", o.getString("orderId"));
            if (e == null || !e.getString("userId").equals(r.get("userId"))) return fail("订单还没有评价");
            if (empty(r.get("extraEvaluateDetail"))) return fail("追加评价内容不能为空");
            e.put("extraEvaluateDetail", r.get("extraEvaluateDetail").trim());
            return ok(null);
        });

        // ---- orders ----
        // MAKE_ORDER: an open unpaid order of one project, with the worker when given (free at stime)
        s.app("order/makeOrder", (r, st) -> {
            JSONObject u = st.find("users", "id", r.get("userId"));
            if (u == null) return fail("请先登录");
            JSONObject o = new JSONObject(true);
            o.put("userId", u.getString("id"));
            for (String k : new String[]{"orderAddress", "orderLongitude", "orderLatitude", "contact", "contactPhone", "channel"})
                o.put(k, r.get(k));
            return place(st, o, r.get("projectId"), r.get("workerId"), r.get("stime"));
        });
        // ADD_ORDER: another project for an open order (加钟), same user, worker and address, from startOrderTime
        s.app("order/addOrder", (r, st) -> {
            JSONObject parent = st.find("orders", "id", r.get("orderid"));
            if (parent == null || !"1".equals(parent.getString("orderStatus"))) return fail("订单状态有变化");
            JSONObject o = State.copy(parent, "id", "orderId", "couponId", "couponPrice", "reducePrice", "totalPrice",
                    "orderPayStatus", "payOrderType", "projectInfo", "serviceMinutes", "exceptionOrderReason");
            o.put("parentId", parent.getString("id"));
            o.put("channel", r.get("channel"));
            return place(st, o, r.get("projectId"), parent.getString("workerId"), r.get("startOrderTime"));
        });
        // GET_USER_ALL_ORDER: the user's orders, newest first: info {total, rows}
        s.app("order/getUserAllOrdersByUserId", (r, st) -> {
            if (st.find("users", "id", r.get("userId")) == null) return fail("用户不存在");
            return rows(OrderApi.newest(st.where("orders", "userId", r.get("userId"))), r);
        });
        // GET_ORDER_DETAIL_DATA: the current order detail, with the order's own progress (orderLogistics)
        s.app("order/getDetail", (r, st) -> {
            JSONObject o = st.find("orders", "id", r.get("orderid"));
            if (o == null) return fail("订单不存在");
            JSONObject d = OrderApi.detail(st, o);
            if ("0".equals(o.getString("workerStatus"))) d.remove("workerStatus"); // older API: no worker on the way yet
            if (o.getDoubleValue("couponPrice") > 0) d.put("discountMoney", o.getString("couponPrice"));
            d.put("orderLogistics", logistics(o));
            return ok(d);
        });
        // CANCAL_ORDER: the user cancels an open order before a worker has set out; a reason is required
        s.app("order/userCancelOrder", (r, st) -> {
            JSONObject o = st.find("orders", "id", r.get("orderid"));
            if (o == null || !o.getString("userId").equals(r.get("userid"))) return fail("订单不存在");
            if (!"0".equals(String.valueOf(o.getString("workerStatus")))) return fail("师傅已出发，不能取消订单");
            return OrderApi.close(st, o.getString("id"), "3", r.get("exceptionOrderReason"));
        });
        // REFUSE_ORDER_PAY: a refund request of a paid order; a reason is required
        s.app("order/applyBackMoney", (r, st) -> {
            JSONObject o = st.find("orders", "id", r.get("orderId"));
            if (o == null || !"1".equals(o.getString("orderPayStatus"))) return fail("该订单不能退款");
            if (empty(r.get("exceptionOrderReason"))) return fail("请填写退款原因");
            o.put("orderPayStatus", "2");
            o.put("refundReason", r.get("exceptionOrderReason").trim());
            return ok(null);
        });
        // SEND_COMPLAINT: a complaint about the worker of one of the user's orders
        s.app("complaint/complaint", (r, st) -> {
            JSONObject o = st.find("orders", "id", r.get("orderId"));
            if (o == null || !o.getString("userId").equals(r.get("userId"))) return fail("订单不存在");
            if (empty(r.get("content"))) return fail("投诉内容不能为空");
            JSONObject c = new JSONObject(true);
            c.put("orderNo", o.getString("orderId"));
            c.put("userId", r.get("userId"));
            c.put("workerId", empty(r.get("complaintWorkerId")) ? o.getString("workerId") : r.get("complaintWorkerId"));
            c.put("content", r.get("content").trim());
            c.put("time", String.valueOf(System.currentTimeMillis()));
            st.add("complaints", c);
            return ok(null);
        });

        // ---- wallet, bills, user counts ----
        // GET_MONEY: the user's wallet
        s.app("bill/getMyMoney", (r, st) -> {
            JSONObject u = st.find("users", "id", r.get("id"));
            if (u == null) return fail("用户不存在");
            JSONObject info = new JSONObject(true);
            info.put("userId", u.getString("id"));
            info.put("balance", OrderApi.num(u.getDoubleValue("balance")));
            return ok(info);
        });
        // MY_INFOCOUNT: the user centre's counts; the wallet balance as GET_MONEY gives it
        s.app("user/myInfoCount", (r, st) -> {
            JSONObject u = st.find("users", "id", r.get("userId"));
            if (u == null) return fail("用户不存在");
            JSONObject info = new JSONObject(true);
            info.put("balance", OrderApi.num(u.getDoubleValue("balance")));
            return ok(info);
        });
        // GET_ZFB_CODE: the number of an unpaid wallet recharge order, paid only through Alipay
        s.app("bill/getRechangeNum", (r, st) -> ok(PersonalApi.recharge(st).getString("number")));
        // BILLORDER: as the current card bills (the user's bills, newest first), the user under "id"
        StubServer.Handler bills = s.route("/shangmb/smb/bill/getMyCradBill");
        s.app("bill/getMyBill", (r, st) -> {
            r.p.put("userId", r.get("id"));
            return bills.handle(r, st);
        });
        // USER_LEVEL: the member grade of a total spend (yuan; none yet when empty)
        s.app("user/getMyGrade", (r, st) -> {
            double cost;
            try { cost = empty(r.get("totalCost")) ? 0 : Double.parseDouble(r.get("totalCost").trim()); } catch (Exception e) { return fail("消费金额不正确"); }
            return ok(cost >= 2000 ? "金牌会员" : cost >= 500 ? "银牌会员" : "普通会员");
        });
    }

    /** The project is of the type, or of a sub-type of it (any type when empty). */
    static boolean ofType(State st, JSONObject p, String type) {
        JSONObject t = st.find("projectTypes", "id", p.getString("projectTypeId"));
        return empty(type) || type.equals(p.getString("projectTypeId")) || t != null && type.equals(t.getString("parentId"));
    }

    /** A project as the older screens read it: with its type (projectTypes {id, name}). */
    static JSONObject project(State st, JSONObject p) {
        JSONObject b = State.copy(p, "workerIds", "projectPrices");
        JSONObject t = st.find("projectTypes", "id", p.getString("projectTypeId"));
        if (t != null) b.put("projectTypes", t);
        return b;
    }

    /** A worker as the older screens read it: grade name (dicName) and stars (gradeType 1, picNum 1-4 by grade),
     *  review counts, tags from its skills, and distance in metres from latitude/longitude. */
    static JSONObject worker(State st, JSONObject w, StubServer.Req r) {
        JSONObject b = WorkerApi.near(r, w);
        b.remove("password");
        b.remove("workerIds");
        String grade = String.valueOf(w.getString("workerProfessionGrade"));
        JSONObject dic = st.find("dicts", "code", grade);
        b.put("dicName", dic == null ? "" : dic.getString("name"));
        b.put("gradeType", "1");
        int level = 1;
        try { level = Integer.parseInt(grade.substring(grade.length() - 2)) - 20; } catch (Exception ignored) {}
        b.put("picNum", String.valueOf(Math.max(1, Math.min(4, level))));
        b.put("orderNum", w.getString("orderCount"));
        b.put("personalityEvaluate", String.valueOf(w.getString("adept") == null ? "" : w.getString("adept")).trim().replaceAll("\\s+", ","));
        int[] n = WorkerApi.grades(st, w.getString("id"));
        b.put("goodAppraise", String.valueOf(n[0]));
        b.put("centerAppraise", String.valueOf(n[1]));
        b.put("badAppraise", String.valueOf(n[2]));
        return b;
    }

    /** Books the project (with the worker when given, free then) from start ("yyyy-MM-dd HH:mm"): OrderDetailInfor. */
    static JSONObject place(State st, JSONObject o, String projectId, String workerId, String start) {
        JSONObject p = st.find("projects", "id", projectId), w = st.find("workers", "id", workerId);
        long t = WorkerApi.time(start);
        if (p == null || !"1".equals(p.getString("projectIsPublish"))) return fail("请选择项目");
        if (t < System.currentTimeMillis()) return fail("请选择服务时间");
        if (!empty(workerId) && w == null) return fail("师傅不存在");
        int min = p.getIntValue("projectTime");
        if (w != null && WorkerApi.busy(st, w, t, t + min * 60000L)) return fail("亲，该时间师傅已被预约，请您重新选择");
        int price = (int) Double.parseDouble(w == null ? p.getString("price") : WorkerApi.price(p, w.getString("workerProfessionGrade")));
        o.put("workerId", w == null ? "" : w.getString("id"));
        o.put("workerName", w == null ? "" : w.getString("workerName"));
        o.put("headPhoto", w == null ? "" : w.getString("headPhoto"));
        for (String k : new String[]{"projectName", "projectPhoto", "projectTime"}) o.put(k, p.getString(k));
        o.put("projectId", p.getString("id"));
        o.put("projectCount", 1);
        o.put("orderPrice", String.valueOf(price));
        o.put("carMoney", String.valueOf(WorkerApi.carMoney(st, t, min)));
        o.put("orderTime", String.valueOf(min));
        OrderApi.open(st, o, t);
        JSONObject info = new JSONObject(true);
        for (String k : new String[]{"id", "orderId", "orderPrice", "carMoney"}) info.put(k, o.get(k));
        return ok(info);
    }

    /** The progress of an order, from its state: placed, paid, then done, cancelled or ended. */
    static List<JSONObject> logistics(JSONObject o) {
        List<String[]> steps = new ArrayList<>();
        steps.add(new String[]{o.getString("initiateOrederTime"), "订单已提交"});
        if (!"0".equals(o.getString("orderPayStatus"))) steps.add(new String[]{o.getString("initiateOrederTime"), "订单已支付"});
        String end = "2".equals(o.getString("orderStatus")) ? "服务已完成" : "3".equals(o.getString("orderStatus")) ? "订单已取消"
                : "4".equals(o.getString("orderStatus")) ? "订单已终止" : null;
        if (end != null) steps.add(new String[]{o.getString("startOrderTime"), end});
        if ("2".equals(o.getString("orderPayStatus"))) steps.add(new String[]{o.getString("startOrderTime"), "退款处理中"});
        List<JSONObject> l = new ArrayList<>();
        for (String[] step : steps) {
            JSONObject g = new JSONObject(true);
            g.put("orderId", o.getString("orderId"));
            g.put("operateTime", step[0]);
            g.put("operateDetail", step[1]);
            l.add(g);
        }
        return l;
    }

}
