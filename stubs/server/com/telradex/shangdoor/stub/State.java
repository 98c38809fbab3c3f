// Stand-in for the app's backend: its in-memory data, seeded from stubs/server/data.json (or the file
// named by the system property stub.data). Each top-level key is a list of records whose keys are the
// app's bean property names (users, cities, workers, orders...), or one object (limits, share).
package com.telradex.shangdoor.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class State {
    public final JSONObject data;

    public State(JSONObject data) { this.data = data; }

    public static State load() {
        try {
            String file = System.getProperty("stub.data", "stubs/server/data.json");
            return new State(JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), Feature.OrderedField));
        } catch (Exception e) {
            throw new IllegalStateException("stub data: " + e, e);
        }
    }

    /** The list under name, created empty when missing. */
    public JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) data.put(name, a = new JSONArray());
        return a;
    }

    public List<JSONObject> all(String name) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : list(name)) l.add((JSONObject) o);
        return l;
    }

    /** Records of name whose key equals value (compared as text); none for a null value. */
    public List<JSONObject> where(String name, String key, Object value) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : all(name)) if (value != null && String.valueOf(value).equals(o.getString(key))) l.add(o);
        return l;
    }

    public JSONObject find(String name, String key, Object value) {
        List<JSONObject> l = where(name, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds a record with the next numeric id of the list and returns it. */
    public JSONObject add(String name, JSONObject o) {
        long max = 1000;
        for (JSONObject e : all(name)) try { max = Math.max(max, Long.parseLong(e.getString("id"))); } catch (Exception ignored) {}
        o.put("id", String.valueOf(max + 1));
        list(name).add(o);
        return o;
    }

    /** A copy of a record without the given keys, for replies. */
    public static JSONObject copy(JSONObject o, String... drop) {
        JSONObject c = new JSONObject(new LinkedHashMap<>(o));
        for (String k : drop) c.remove(k);
        return c;
    }
}
