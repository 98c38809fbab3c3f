// Stand-in for the app's backend: personal data (coupon count and card balance of a user).
package com.telradex.shangdoor.stub;

import com.alibaba.fastjson.JSONObject;

import static com.telradex.shangdoor.stub.StubServer.fail;
import static com.telradex.shangdoor.stub.StubServer.ok;

public class PersonalApi {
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
    }

    /** Sum of the cardMoney of the user's member cards. */
    static double balance(State st, String userId) {
        double sum = 0;
        for (JSONObject c : st.where("cards", "userId", userId)) sum += c.getDoubleValue("cardMoney");
        return sum;
    }
}
