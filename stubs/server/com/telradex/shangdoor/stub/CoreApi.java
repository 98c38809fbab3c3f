// Stand-in for the app's backend: core reads (app update record, base limits, dictionary).
package com.telradex.shangdoor.stub;

import com.alibaba.fastjson.JSONObject;

import static com.telradex.shangdoor.stub.StubServer.ok;

public class CoreApi {
    public static void register(StubServer s) {
        // GET_VERSION_CODE: newest record for the terminal's OS type and port, none when unknown
        s.smb("versionUpdate/getVersionByPortAndType", (r, st) -> {
            JSONObject best = null;
            for (JSONObject v : st.where("versions", "terminalOsType", r.get("terminalOsType")))
                if (v.getString("terminalPort").equals(r.get("terminalPort")) && (best == null || rank(v) > rank(best))) best = v;
            return ok(best);
        });
        // GET_BASE_DATA: order limits (cancel time, car money, limit price...)
        s.smb("limit/getLimit", (r, st) -> ok(st.data.getJSONObject("limits")));
        // DICTBYCODE: dictionary entries under a parent code (100000002: worker levels)
        s.smb("dic/dictByCode", (r, st) -> ok(st.where("dicts", "pCode", r.get("pCode"))));
        // the update package a version record's url names
        s.on("/api/apk/*", (r, st) -> {
            for (JSONObject v : st.all("versions"))
                if (v.getString("url").endsWith(r.path)) return v.toJSONString().getBytes("UTF-8");
            return null;
        });
    }

    static long rank(JSONObject v) {
        String[] parts = String.valueOf(v.getString("version")).split("\\.");
        long n = 0;
        for (int i = 0; i < 4; i++) n = n * 1000 + (i < parts.length ? Long.parseLong("0" + parts[i].replaceAll("\\D", "")) : 0);
        return n;
    }
}
