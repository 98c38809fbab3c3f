// Stand-in for the app's backend: the personal centre (user info and changes, head photo, addresses, favourite
// and served workers, promotion code, coupons and exchange codes, member cards, card bills, recharge orders,
// feedback, logout and account cancel), on the state of each user.
package com.telradex.shangdoor.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static com.telradex.shangdoor.stub.StubServer.empty;
import static com.telradex.shangdoor.stub.StubServer.fail;
import static com.telradex.shangdoor.stub.StubServer.ok;
import static com.telradex.shangdoor.stub.StubServer.page;

public class PersonalApi {
    /** cityId of coupons valid in every city */
    static final String NATIONWIDE = "779877228bec4220a687831006bae6a8";
    static final String[] USER_FIELDS = {"nickName", "sex", "phonenum", "password"};
    static final String[] ADDRESS_FIELDS = {"userId", "placeName", "detailAddress", "addressLatitude", "addressLongitude",
            "communityName", "userName", "userPhone"};

    public static void register(StubServer s) {
        // GET_INFO_BYUSERID: number of usable coupons and member card balance
        s.smb("user/getInfoByUserId", (r, st) -> {
            if (st.find("users", "id", r.get("userId")) == null) return fail("用户不存在");
            int n = 0;
            for (JSONObject c : st.where("coupons", "userId", r.get("userId")))
                if ("0".equals(c.getString("isUsed")) && c.getLongValue("endTime") > System.currentTimeMillis()) n++;
            JSONObject info = new JSONObject(true);
            info.put("couponCount", String.valueOf(n));
            info.put("remainSum", String.valueOf(balance(st, r.get("userId"))));
            return ok(info);
        });
        // MODIFY with an id: the given fields of that user (a new phone must be free and have been sent a code);
        // without an id: the new password of a registered phone (LoginApi)
        StubServer.Handler byPhone = s.route("/shangmb/smb/user/modify");
        s.smb("user/modify", (r, st) -> {
            if (empty(r.get("id")) && byPhone != null) return byPhone.handle(r, st);
            JSONObject u = st.find("users", "id", r.get("id"));
            String nick = r.get("nickName"), sex = r.get("sex"), phone = r.get("phonenum"), pwd = r.get("password");
            if (u == null) return fail("用户不存在");
            if (nick != null && empty(nick)) return fail("昵称不能为空");
            if (sex != null && !sex.matches("[01]")) return fail("性别不正确");
            if (pwd != null && (pwd.length() < 6 || pwd.length() > 18)) return fail("请填写6-18位的密码");
            if (phone != null) {
                JSONObject other = st.find("users", "phonenum", phone);
                if (!LoginApi.isPhone(phone)) return fail("手机号格式错误");
                if (other != null && other != u) return fail("该手机号已注册");
                if (st.where("verifyCodes", "phone", phone).isEmpty()) return fail("请先获取验证码");
                st.list("verifyCodes").removeAll(st.where("verifyCodes", "phone", phone));
            }
            for (String k : USER_FIELDS) if (r.get(k) != null) u.put(k, r.get(k).trim());
            return ok(null);
        });
        // CONFIRM_PWSD: the user's current password
        s.smb("user/confirmpwsd", (r, st) -> {
            JSONObject u = st.find("users", "id", r.get("id"));
            return u != null && !empty(u.getString("password")) && u.getString("password").equals(r.get("password")) ? ok(null) : fail("原密码错误");
        });
        // UPLOAD_PICTURE: the user's new head photo (file part "dsd"); savepath names the stored file
        s.smb("worker/uploadPicture", (r, st) -> {
            JSONObject u = st.find("users", "id", r.get("personId"));
            byte[] b = r.files.get("dsd");
            if (u == null) return fail("用户不存在");
            if (b == null || b.length == 0) return fail("请选择图片");
            u.put("headPhoto", upload(st, b, "head", ".jpg"));
            JSONObject j = ok(null);
            j.put("savepath", "uploads/uheadphone/" + u.getString("headPhoto"));
            return j;
        });
        // GET_MYADDRESS: the user's addresses, the default one first
        s.smb("address/getMyAddressList", (r, st) -> {
            if (st.find("users", "id", r.get("userId")) == null) return fail("用户不存在");
            List<JSONObject> l = st.where("addresses", "userId", r.get("userId"));
            l.sort(Comparator.comparing((JSONObject a) -> !"1".equals(a.getString("isDefault"))));
            return ok(l);
        });
        // MODIFY_ADDRESS: adds (no id) or changes one of the user's addresses; a new default clears the others
        s.smb("address/modifyMyAddress_extend", (r, st) -> {
            String uid = r.get("userId");
            if (st.find("users", "id", uid) == null) return fail("用户不存在");
            for (String k : ADDRESS_FIELDS) if (empty(r.get(k))) return fail("地址信息不完整");
            if (!latLng(r.get("addressLatitude"), r.get("addressLongitude"))) return fail("地址位置不正确");
            JSONObject a = st.find("addresses", "id", r.get("id"));
            if (!empty(r.get("id")) && (a == null || !uid.equals(a.getString("userId")))) return fail("地址不存在");
            if (a == null) a = st.add("addresses", new JSONObject(true));
            if ("1".equals(r.get("isDefault"))) for (JSONObject o : st.where("addresses", "userId", uid)) o.put("isDefault", "0");
            for (String k : ADDRESS_FIELDS) a.put(k, r.get(k).trim());
            a.put("isDefault", "1".equals(r.get("isDefault")) ? "1" : "0");
            return ok(null);
        });
        s.smb("address/deleteMyAddress", (r, st) -> remove(st, "addresses", r.get("id"), "地址不存在"));
        // GET_MYCOLLECTLIST: the user's favourite workers of the collectType (in the city when given), with the
        // distance in metres from latitude/longitude; id is the favourite's, collectedId the worker's
        s.smb("collect/getMyCollectList", (r, st) -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : st.where("collects", "userId", r.get("userId"))) {
                JSONObject w = st.find("workers", "id", c.getString("collectedId"));
                if (w == null || !empty(r.get("collectType")) && !r.get("collectType").equals(c.getString("collectType"))
                        || !empty(r.get("cityId")) && !r.get("cityId").equals(w.getString("cityId"))) continue;
                JSONObject i = WorkerApi.near(r, w);
                i.put("id", c.getString("id"));
                i.put("collectedId", w.getString("id"));
                l.add(i);
            }
            return ok(l);
        });
        s.smb("collect/deleteMyCollect", (r, st) -> remove(st, "collects", r.get("id"), "收藏不存在"));
        // SERVICED_WORKER: the workers of the user's done orders, nearest first, paged by page/rows
        s.smb("worker/getMyWorkers", (r, st) -> {
            List<JSONObject> l = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (JSONObject o : st.where("orders", "userId", r.get("userId"))) {
                JSONObject w = st.find("workers", "id", o.getString("workerId"));
                if ("2".equals(o.getString("orderStatus")) && w != null && seen.add(w.getString("id"))) l.add(WorkerApi.near(r, w));
            }
            l.sort(WorkerApi.NEAREST);
            return ok(page(l, r));
        });
        // GET_MYTDC: the address of the user's promotion QR picture (personType 0: a user)
        s.smb("extension/getMyTDC", (r, st) -> {
            JSONObject u = st.find("users", "id", r.get("personId"));
            if (u == null || !"0".equals(r.get("personType"))) return fail("用户不存在");
            return ok("https://service.example/api/uploads/tdc/" + u.getString("inviteCode"));
        });
        // MY_DISCOUNT_COUPON: the user's coupons, of the city and nationwide ones when cityId is given
        s.smb("coupon/myDiscountCoupon1", (r, st) -> {
            if (st.find("users", "id", r.get("userId")) == null) return fail("用户不存在");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : st.where("coupons", "userId", r.get("userId")))
                if (empty(r.get("cityId")) || r.get("cityId").equals(c.getString("cityId")) || NATIONWIDE.equals(c.getString("cityId"))) l.add(c);
            return ok(l);
        });
        // EXCHANGE_DISCOUNT_COUPONBYCODE: a coupon of an exchange code nobody has used, valid its days from now
        s.smb("coupon/exchangeDiscountCouponByCode", (r, st) -> {
            JSONObject code = st.find("couponCodes", "code", String.valueOf(r.get("exchangeCode")).trim().toUpperCase(Locale.ROOT));
            if (st.find("users", "id", r.get("userId")) == null) return fail("用户不存在");
            if (code == null) return fail("优惠码不存在");
            if (!empty(code.getString("userId"))) return fail("优惠码已被使用");
            JSONObject c = new JSONObject(true);
            c.put("userId", r.get("userId"));
            for (String k : new String[]{"discountMoney", "useMoneyDemand", "cityId", "cityName"}) c.put(k, code.getString(k));
            c.put("endTime", String.valueOf(System.currentTimeMillis() + code.getLongValue("days") * 86400000L));
            c.put("isUsed", "0");
            st.add("coupons", c);
            code.put("userId", r.get("userId"));
            return ok(null);
        });
        // FEEDBACK_INFO: kept with the sender's name and contact
        s.smb("feedback/feedbackInfo", (r, st) -> {
            if (empty(r.get("feedbackContent"))) return fail("反馈内容不能为空");
            JSONObject f = new JSONObject(true);
            for (String k : new String[]{"userId", "userName", "feedbackContent", "relationWay"}) f.put(k, r.get(k));
            f.put("time", String.valueOf(System.currentTimeMillis()));
            st.add("feedbacks", f);
            return ok(null);
        });
        // LOGIN_OUT of the older screens (served through OldApi)
        s.smb("user/logout", (r, st) -> st.find("users", "id", r.get("id")) == null ? fail("用户不存在") : ok(null));
        // CANCEL_USER: removes the account of the id and phone, with its addresses and favourites
        s.smb("user/cancelUser", (r, st) -> {
            JSONObject u = st.find("users", "id", r.get("id"));
            if (u == null || !u.getString("phonenum").equals(r.get("phonenum"))) return fail("用户信息不符");
            st.list("users").remove(u);
            for (String l : new String[]{"addresses", "collects"}) st.list(l).removeAll(st.where(l, "userId", u.getString("id")));
            return ok(null);
        });
        // GET_MEMORY_CARDS: the member card offers
        s.smb("card/getMemoryCards", (r, st) -> ok(st.all("memoryCards")));
        // GET_MY_CRADBILL: the user's card bills, newest first
        s.smb("bill/getMyCradBill", (r, st) -> {
            if (st.find("users", "id", r.get("userId")) == null) return fail("用户不存在");
            List<JSONObject> l = st.where("bills", "userId", r.get("userId"));
            l.sort(Comparator.comparingLong((JSONObject b) -> -b.getLongValue("time")));
            return ok(l);
        });
        // RECHARGE_CAR_ZHIFUBAO: an unpaid recharge order of a card offer (only Alipay could pay it)
        s.smb("card/getAliPayBugCradData", (r, st) -> {
            JSONObject card = st.find("memoryCards", "id", r.get("cardId"));
            return card == null ? fail("会员卡不存在") : recharge(st, r.get("userId"), card.getString("cardMoney"), card.getString("id"));
        });
        // BUY_CAR_ZHIFUBAO: an unpaid recharge order of a typed amount, whole yuan from 1 to 300
        s.smb("card/getAliPayRemainSum", (r, st) -> {
            String m = String.valueOf(r.get("money")).trim();
            if (!m.matches("[1-9]\\d{0,2}") || Integer.parseInt(m) > 300) return fail("充值金额不正确");
            return recharge(st, r.get("userId"), m, "");
        });
    }

    /** Sum of the cardMoney of the user's member cards. */
    static double balance(State st, String userId) {
        double sum = 0;
        for (JSONObject c : st.where("cards", "userId", userId)) sum += c.getDoubleValue("cardMoney");
        return sum;
    }

    static JSONObject recharge(State st, String userId, String money, String cardId) {
        if (st.find("users", "id", userId) == null) return fail("用户不存在");
        JSONObject o = recharge(st);
        o.put("userId", userId);
        o.put("cardId", cardId);
        o.put("money", money);
        JSONObject info = new JSONObject(true);
        info.put("number", o.getString("number"));
        info.put("url", "https://service.example/shangmb/aliPay/notifyRecharge");
        return ok(info);
    }

    /** A new unpaid recharge order with its number. */
    static JSONObject recharge(State st) {
        JSONObject o = st.add("recharges", new JSONObject(true));
        o.put("number", "CZ" + o.getString("id") + System.currentTimeMillis() % 100000);
        o.put("payStatus", "0");
        return o;
    }

    /** Keeps an uploaded file; its stored name: the prefix, its number and the suffix. */
    static String upload(State st, byte[] b, String prefix, String suffix) {
        JSONObject up = new JSONObject(true);
        up.put("size", b.length);
        st.add("uploads", up);
        up.put("file", prefix + up.getString("id") + suffix);
        return up.getString("file");
    }

    static JSONObject remove(State st, String list, String id, String missing) {
        JSONObject o = st.find(list, "id", id);
        if (o == null) return fail(missing);
        st.list(list).remove(o);
        return ok(null);
    }

    static boolean latLng(String lat, String lng) {
        try {
            double a = Double.parseDouble(lat), b = Double.parseDouble(lng);
            return Math.abs(a) <= 90 && Math.abs(b) <= 180 && (a != 0 || b != 0);
        } catch (Exception e) {
            return false;
        }
    }
}
