// Stand-in for the app's backend: orders (lists, detail with progress, cancel / refund, finish, delete, pay by
// member card or cash, Alipay key, WeChat prepay, add time, evaluation with photos, red packet and lottery, the
// unrated/unpaid check, member card balance) and the masked-phone and complaint API (plain JSON under /api/).
package com.telradex.shangdoor.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static com.telradex.shangdoor.stub.StubServer.empty;
import static com.telradex.shangdoor.stub.StubServer.fail;
import static com.telradex.shangdoor.stub.StubServer.ok;
import static com.telradex.shangdoor.stub.StubServer.rows;

public class OrderApi {
    /** orderStatus of finished orders: 2 done, 3/4/5 closed; any other is unfinished. */
    static final List<String> FINISHED = Arrays.asList("2", "3", "4", "5");

    public static void register(StubServer s) {
        // GET_ORDERS: the user's orders, type 1 unfinished, 2 finished, newest first; info.rows paged by page/rows
        s.smb("order/getOrdersToUser", (r, st) -> {
            if (st.find("users", "id", r.get("userid")) == null) return fail("用户不存在");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : st.where("orders", "userId", r.get("userid")))
                if (FINISHED.contains(o.getString("orderStatus")) == "2".equals(r.get("type"))) l.add(o);
            return rows(newest(l), r);
        });
        // GET_UNPJ_DATA: isExist = a done order not rated yet, isExistPay = an open order not paid yet
        s.smb("order/checkExistOrderEvaluate", (r, st) -> {
            boolean rate = false, pay = false;
            for (JSONObject o : st.where("orders", "userId", r.get("userId"))) {
                rate |= "2".equals(o.getString("orderStatus")) && "0".equals(o.getString("userEvaluateStatus"));
                pay |= "1".equals(o.getString("orderStatus")) && "0".equals(o.getString("orderPayStatus"));
            }
            JSONObject j = ok(null);
            j.put("isExist", String.valueOf(rate));
            j.put("isExistPay", String.valueOf(pay));
            return j;
        });
        // GET_MYCARD_BILL: balance of the user's member cards, no info when the user has none
        s.smb("card/getMemoryCardByUserId", (r, st) -> {
            if (st.find("users", "id", r.get("userId")) == null) return fail("用户不存在");
            if (st.where("cards", "userId", r.get("userId")).isEmpty()) return ok(null);
            JSONObject info = new JSONObject();
            info.put("cardMoney", String.valueOf(PersonalApi.balance(st, r.get("userId"))));
            return ok(info);
        });
        // GET_ORDER_DETAIL_DATA: one order with its worker, projects and progress
        s.smb("order/getOrderInfo", (r, st) -> {
            JSONObject o = st.find("orders", "id", r.get("orderId"));
            return o == null ? fail("订单不存在") : ok(detail(st, o));
        });
        // CANCEL_SHUT_ORDER: an open order is cancelled (3); a paid one goes to refunding (pay status 2)
        s.smb("order/orderCancel", (r, st) -> close(st, r.get("orderId"), "3", r.get("exceptionOrderReason")));
        // OVER_ORDER of the older screens (served through OldApi): an open order is ended (4)
        s.smb("order/overOrder", (r, st) -> close(st, r.get("orderId"), "4", r.get("exceptionOrderReason")));
        // SEND_DELTE_ORDER: only finished or closed orders can be deleted
        s.smb("order/deleteOrderByOrderId", (r, st) -> {
            JSONObject o = st.find("orders", "id", r.get("orderId"));
            if (o == null || !FINISHED.contains(o.getString("orderStatus"))) return fail("订单不能删除");
            st.list("orders").remove(o);
            return ok(null);
        });
        // CARD_PAY_FOR: the member cards of the order's user pay the amount due (pay type 4) and its coupon is used
        s.smb("order/cardPayOrder", (r, st) -> {
            JSONObject o = st.find("orders", "id", r.get("orderId"));
            if (o == null) o = st.find("orders", "orderId", r.get("orderId"));
            if (o == null || payable(st, o.getString("id")) == null) return fail("订单状态有变化");
            double due = o.containsKey("totalPrice") ? o.getDoubleValue("totalPrice") : due(o), left = PersonalApi.balance(st, o.getString("userId")) - due;
            if (left < 0) return fail("会员卡余额不足");
            JSONObject bill = new JSONObject(true);
            bill.put("userId", o.getString("userId"));
            bill.put("changeCause", "4"); // 4: order paid by card, as the bill screen reads it
            bill.put("balance", num(due));
            bill.put("remainSum", num(left));
            bill.put("time", String.valueOf(System.currentTimeMillis()));
            bill.put("remark", o.getString("orderId"));
            st.add("bills", bill);
            for (JSONObject c : st.where("cards", "userId", o.getString("userId"))) {
                double take = Math.min(due, c.getDoubleValue("cardMoney"));
                c.put("cardMoney", String.valueOf(c.getDoubleValue("cardMoney") - take));
                due -= take;
            }
            JSONObject coupon = st.find("coupons", "id", o.getString("couponId"));
            if (coupon != null) coupon.put("isUsed", "1");
            o.put("payWay", "card");
            paid(o, "4");
            return ok(o.getString("id"));
        });
        // PAY_ORDER_BY_CASHPAY: paid to the worker in cash (pay type 0)
        s.smb("order/payOrderByCash", (r, st) -> {
            JSONObject o = payable(st, r.get("orderId"));
            return o == null ? fail("订单状态有变化") : paid(o, "0");
        });
        // GET_ALIPAYKEY: the merchant's Alipay parameters (the stub's key signs nothing that can pay)
        s.smb("aliPay/getAliPayKey", (r, st) -> ok(st.data.getJSONObject("alipay")));
        // WeChat prepay parameters of an unpaid order (plain JSON); paying happens in WeChat only
        s.on("/wx/wxapp", (r, st) -> {
            JSONObject o = payable(st, r.get("orderId"));
            if (o == null) return fail("订单状态有变化");
            JSONObject info = new JSONObject(true);
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            // WeChat Pay expects partnerid to be the merchant's WeChat Pay merchant number; this
            // stub fills it with the partner value of its Alipay settings instead.
            info.put("partnerid", st.data.getJSONObject("alipay").getString("partner"));
            // In WeChat Pay the prepayid comes back from WeChat's unified-order call made by the
            // merchant server; this stub makes one up from "wx", the order number and the seconds
            // stamp, so WeChat has no record of it.
            info.put("prepayid", "wx" + o.getString("orderId") + stamp);
            info.put("noncestr", Long.toHexString(stamp.hashCode() * 31L + o.getString("id").hashCode()));
            info.put("timestamp", stamp);
            info.put("package", "Sign=WXPay");
            // WeChat Pay signs these fields with the merchant's API key (MD5 or HMAC-SHA256 over
            // the sorted parameters, in upper-case hex); this stub only takes the Java hash code
            // of its own JSON text, which is not a sign WeChat can verify.
            info.put("sign", Integer.toHexString(info.toJSONString().hashCode()).toUpperCase());
            return ok(info);
        });
        // ADD_ORDER_CAR_MONEY: traffic fee of adding projectInfo ("id:count;...") after an open order, due when the
        // added time ends after the limit's extraCarMoneyTime
        s.smb("order/prepareAddOrder", (r, st) -> {
            JSONObject o = st.find("orders", "id", r.get("orderid"));
            if (o == null || !"1".equals(o.getString("orderStatus"))) return fail("订单不能加钟");
            return ok(String.valueOf(WorkerApi.carMoney(st, start(o), minutes(o) + added(st, o, r.get("projectInfo"), null))));
        });
        // ADD_ORDER_NEW: a new order of the same worker, address and grade, starting when the open order ends
        s.smb("order/addOrderVersion3_0", (r, st) -> {
            JSONObject o = st.find("orders", "id", r.get("orderid"));
            if (o == null || !"1".equals(o.getString("orderStatus"))) return fail("订单不能加钟");
            JSONArray projects = new JSONArray();
            int min = added(st, o, r.get("projectInfo"), projects);
            if (projects.isEmpty()) return fail("请选择加钟项目");
            JSONObject n = State.copy(o, "id", "orderLogistics", "exceptionOrderReason", "orderRemark", "projectPrice");
            double price = 0;
            for (Object p : projects) price += ((JSONObject) p).getDoubleValue("projectPrice") * ((JSONObject) p).getIntValue("projectCount");
            JSONObject first = projects.getJSONObject(0);
            n.put("projectId", first.getString("projectId"));
            n.put("projectName", first.getString("projectName"));
            n.put("projectTime", first.getString("projectTime"));
            n.put("projectCount", first.getIntValue("projectCount"));
            n.put("projectList", projects);
            n.put("orderTime", String.valueOf(min));
            n.put("orderPrice", num(price));
            n.put("carMoney", num(Double.parseDouble(empty(r.get("carMoney")) ? "0" : r.get("carMoney"))));
            n.put("couponPrice", "0");
            n.put("reducePrice", "0");
            n.put("payOrderType", empty(r.get("payOrderType")) ? "1" : r.get("payOrderType"));
            n.put("orderRemark", r.get("orderRemark"));
            open(st, n, start(o) + minutes(o) * 60000L);
            JSONObject info = new JSONObject(true);
            info.put("id", n.getString("id"));
            info.put("orderId", n.getString("orderId"));
            info.put("totalPrice", due(n));
            info.put("projectName", n.getString("projectName"));
            return ok(info);
        });
        // UPLOAD_PJ_PHOTO: stores an uploaded picture, answers its file name
        s.smb("evaluate/evalustePhoto", (r, st) -> {
            byte[] b = r.files.get("filePath");
            if (b == null || b.length == 0) return fail("请选择图片");
            String name = r.get("filePath");
            return ok(PersonalApi.upload(st, b, "pj", name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg"));
        });
        // SEND_ORDER_PJ: the user's evaluation of a done order not rated yet; a comment is required
        s.smb("evaluate/userEvaluate", (r, st) -> {
            JSONObject o = st.find("orders", "id", r.get("orderId"));
            if (o == null || !o.getString("userId").equals(r.get("userId")) || !"2".equals(o.getString("orderStatus")))
                return fail("订单不能评价");
            if (!"0".equals(o.getString("userEvaluateStatus"))) return fail("订单已评价");
            if (empty(r.get("evaluateDetail"))) return fail("评价内容不能为空");
            JSONObject u = st.find("users", "id", r.get("userId")), e = new JSONObject(true);
            e.put("workerId", o.getString("workerId"));
            e.put("userId", r.get("userId"));
            e.put("orderId", o.getString("orderId"));
            for (String k : new String[]{"evaluateGrade", "punctuality", "amiable", "skill", "isAnonymous", "projectName", "evaluateDetail"})
                e.put(k, r.get(k));
            e.put("phonenum", u.getString("phonenum"));
            e.put("headPhoto", u.getString("headPhoto"));
            e.put("evaluateTime", String.valueOf(System.currentTimeMillis()));
            e.put("evaluatePhoto", r.get("evaluatePhoto") == null ? "" : r.get("evaluatePhoto"));
            st.add("evaluations", e);
            o.put("userEvaluateStatus", "1");
            return ok(null);
        });
        // CHECK_ACTIVITY: a rated order of the user gives one lottery draw
        s.smb("red/getPacket", (r, st) -> {
            JSONObject o = st.find("orders", "id", r.get("orderId"));
            if (o == null || !o.getString("userId").equals(r.get("userId")) || !"1".equals(o.getString("userEvaluateStatus")))
                return fail("暂无抽奖机会");
            JSONObject red = st.find("redShares", "orderId", o.getString("id"));
            if (red != null && red.getBooleanValue("drawn")) return fail("已经抽过奖了");
            if (red == null) {
                red = new JSONObject(true);
                red.put("orderId", o.getString("id"));
                red.put("userId", r.get("userId"));
                red.put("drawn", false);
                st.add("redShares", red);
            }
            JSONObject info = State.copy(st.data.getJSONObject("share"));
            info.put("redShareId", red.getString("id"));
            return ok(info);
        });
        // CHOU_JIANG: draws once: a coupon of 5% of the order price (5 to 20 yuan) for the user
        s.smb("red/lottery", (r, st) -> {
            JSONObject red = st.find("redShares", "id", r.get("redShareId"));
            if (red == null || !red.getString("userId").equals(r.get("userId")) || red.getBooleanValue("drawn"))
                return fail("抽奖机会已用完");
            red.put("drawn", true);
            JSONObject o = st.find("orders", "id", red.getString("orderId")), c = new JSONObject(true);
            double money = Math.max(5, Math.min(20, Math.round(o == null ? 0 : o.getDoubleValue("orderPrice") * 0.05)));
            c.put("userId", r.get("userId"));
            c.put("discountMoney", num(money));
            c.put("useMoneyDemand", "0");
            c.put("endTime", String.valueOf(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
            c.put("isUsed", "0");
            st.add("coupons", c);
            return ok(c);
        });

        // ---- masked phone and complaints (api.doorservice.example, plain JSON) ----
        // the user of a paid open order calls its worker through a masked number bound to the caller's phone
        s.on("/api/phoneBind/oldUserCallServiceUser", (r, st) -> {
            if (!LoginApi.isPhone(r.get("callPhone"))) return fail("请输入正确的手机号码");
            JSONObject o = st.find("orders", "orderId", r.get("orderNo"));
            if (o == null || !o.getString("userId").equals(r.get("memberId")) || !o.getString("workerId").equals(r.get("serviceUserId")))
                return fail("订单不存在");
            if (!"1".equals(o.getString("orderPayStatus"))) return fail("订单未支付");
            JSONObject bind = null;
            for (JSONObject b : st.where("phoneBinds", "orderNo", r.get("orderNo")))
                if (b.getString("callPhone").equals(r.get("callPhone"))) bind = b;
            if (bind == null) {
                bind = new JSONObject(true);
                bind.put("orderNo", r.get("orderNo"));
                bind.put("callPhone", r.get("callPhone"));
                bind.put("passivePhone", r.get("passivePhone"));
                bind.put("secretNo", String.format("1700000%04d", st.list("phoneBinds").size() + 1));
                st.add("phoneBinds", bind);
            }
            JSONObject info = new JSONObject();
            info.put("secretNo", bind.getString("secretNo"));
            return ok(info);
        });
        // a complaint of the user's order: at least one type (codes 1..7), one pending complaint an order
        s.on("/api/platformComplainRecord/oldUserComplain", (r, st) -> {
            JSONObject o = st.find("orders", "orderId", r.get("orderNo"));
            if (o == null || !o.getString("userId").equals(r.get("memberId"))) return fail("订单不存在");
            if (empty(r.get("complainType")) || !r.get("complainType").matches("[1-7](,[1-7])*")) return fail("请选择投诉类型");
            if (pending(st, r.get("orderNo")) != null) return fail("请勿重复提交");
            JSONObject c = new JSONObject(true);
            for (String k : new String[]{"orderId", "orderNo", "memberId", "serviceUserId", "complainType", "complainContent",
                    "complainPicture", "complainNoticeType"}) c.put(k, r.get(k) == null ? "" : r.get(k));
            c.put("dealStatus", 1);
            c.put("createDate", WorkerApi.fmt("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
            st.add("complaints", c);
            return ok(null);
        });
        // the user's complaints, newest first: type 1 pending, 2 handled, empty all
        s.on("/api/platformComplainRecord/oldUserComplainList", (r, st) -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : st.where("complaints", "memberId", r.get("memberId")))
                if (empty(r.get("type")) || ("1".equals(r.get("type")) == (c.getIntValue("dealStatus") == 1))) l.add(0, c);
            return ok(l);
        });
        // withdraw a pending complaint
        s.on("/api/platformComplainRecord/cancelOldUserComplain", (r, st) -> {
            JSONObject c = st.find("complaints", "id", r.get("recordId"));
            if (c == null || c.getIntValue("dealStatus") != 1) return fail("投诉不能撤销");
            st.list("complaints").remove(c);
            return ok(null);
        });
        // flag = the order has a pending complaint
        s.on("/api/platformComplainRecord/checkOldUserComplain", (r, st) -> {
            JSONObject info = new JSONObject();
            info.put("flag", pending(st, r.get("orderNo")) != null);
            return ok(info);
        });
    }

    static JSONObject pending(State st, String orderNo) {
        for (JSONObject c : st.where("complaints", "orderNo", orderNo)) if (c.getIntValue("dealStatus") == 1) return c;
        return null;
    }

    /** An open unpaid order, else null. */
    static JSONObject payable(State st, String id) {
        JSONObject o = st.find("orders", "id", id);
        return o != null && "1".equals(o.getString("orderStatus")) && "0".equals(o.getString("orderPayStatus")) ? o : null;
    }

    /** Adds o as an open unpaid order from start (millis), with its order number. */
    static JSONObject open(State st, JSONObject o, long start) {
        o.put("orderStatus", "1");
        o.put("orderPayStatus", "0");
        o.put("workerStatus", "0");
        o.put("userEvaluateStatus", "0");
        o.put("initiateOrederTime", System.currentTimeMillis());
        o.put("startOrderTime", start);
        st.add("orders", o);
        o.put("orderId", "SMB" + WorkerApi.fmt("yyyyMMdd", System.currentTimeMillis()) + o.getString("id"));
        return o;
    }

    /** Newest first. */
    static List<JSONObject> newest(List<JSONObject> l) {
        l.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("initiateOrederTime")));
        return l;
    }

    static JSONObject paid(JSONObject o, String payType) {
        o.put("orderPayStatus", "1");
        o.put("payOrderType", payType);
        return ok(null);
    }

    static JSONObject close(State st, String id, String status, String reason) {
        JSONObject o = st.find("orders", "id", id);
        if (o == null || !"1".equals(o.getString("orderStatus"))) return fail("订单状态有变化");
        if (empty(reason)) return fail("请选择原因");
        o.put("orderStatus", status);
        if ("1".equals(o.getString("orderPayStatus"))) o.put("orderPayStatus", "2");
        o.put("exceptionOrderReason", reason);
        return ok(null);
    }

    /** Amount due: price plus traffic fee less coupon and reduction. */
    static double due(JSONObject o) {
        return Math.max(0, o.getDoubleValue("orderPrice") + o.getDoubleValue("carMoney") - o.getDoubleValue("couponPrice")
                - o.getDoubleValue("reducePrice"));
    }

    static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static long start(JSONObject o) { return o.getLongValue("startOrderTime"); }

    /** Service minutes of an order: orderTime, else project minutes times count. */
    static int minutes(JSONObject o) {
        try { return Integer.parseInt(o.getString("orderTime")); } catch (Exception e) {
            return o.getIntValue("projectTime") * Math.max(1, o.getIntValue("projectCount"));
        }
    }

    /** Minutes of projectInfo ("id:count;..."); fills out with its projects priced by the order's grade. */
    static int added(State st, JSONObject o, String projectInfo, JSONArray out) {
        int min = 0;
        for (String item : String.valueOf(projectInfo).split(";")) {
            String[] kv = item.split(":");
            JSONObject p = kv.length == 2 ? st.find("projects", "id", kv[0]) : null;
            int count;
            try { count = Integer.parseInt(kv[1].trim()); } catch (Exception e) { continue; }
            if (p == null || count <= 0) continue;
            min += p.getIntValue("projectTime") * count;
            if (out == null) continue;
            JSONObject d = new JSONObject(true);
            d.put("projectId", p.getString("id"));
            d.put("projectName", p.getString("projectName"));
            d.put("projectTime", p.getString("projectTime"));
            d.put("projectCount", count);
            d.put("projectPrice", WorkerApi.price(p, o.getString("orderGrade")));
            out.add(d);
        }
        return min;
    }

    /** The order as the detail screen reads it: worker name, phone and number, unit price, minutes, progress, projects. */
    static JSONObject detail(State st, JSONObject o) {
        JSONObject d = State.copy(o), w = st.find("workers", "id", o.getString("workerId"));
        int count = Math.max(1, o.getIntValue("projectCount"));
        d.put("nickName", w == null ? o.getString("workerName") : w.getString("nickName"));
        d.put("phonenum", w == null ? "" : w.getString("phonenum"));
        d.put("jobNum", w == null ? "" : w.getString("jobNum"));
        d.put("count", count);
        d.put("startOrderTime", o.getString("startOrderTime"));
        d.put("projectTime", String.valueOf(minutes(o)));
        if (!d.containsKey("projectPrice")) d.put("projectPrice", num(o.getDoubleValue("orderPrice") / count));
        if (!d.containsKey("projectList")) {
            JSONObject p = new JSONObject(true);
            p.put("projectName", o.getString("projectName"));
            p.put("projectCount", String.valueOf(count));
            p.put("projectPrice", d.getString("projectPrice"));
            d.put("projectList", new JSONArray(Arrays.asList((Object) p)));
        }
        if (!d.containsKey("orderLogistics")) {
            JSONArray steps = new JSONArray();
            String[] names = {"师傅已出发", "师傅已到达", "师傅已离开"};
            for (int i = 0; i < Math.min(3, o.getIntValue("workerStatus")); i++) {
                JSONObject step = new JSONObject();
                step.put("operateDetail", names[i]);
                steps.add(step);
            }
            d.put("orderLogistics", steps);
        }
        return d;
    }
}
