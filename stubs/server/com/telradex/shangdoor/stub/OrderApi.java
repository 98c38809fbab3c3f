// Stand-in for the app's backend: orders (lists of a user, the unrated/unpaid check, member card balance).
package com.telradex.shangdoor.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static com.telradex.shangdoor.stub.StubServer.fail;
import static com.telradex.shangdoor.stub.StubServer.ok;
import static com.telradex.shangdoor.stub.StubServer.page;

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
            l.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("initiateOrederTime")));
            JSONObject info = new JSONObject(true);
            info.put("total", l.size());
            info.put("rows", page(l, r.num("page", 1), r.num("rows", 20)));
            return ok(info);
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
    }
}
