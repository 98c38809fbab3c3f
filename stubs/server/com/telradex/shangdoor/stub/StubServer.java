// Stand-in for the app's backend (service.example, api.doorservice.example, api.homeservice.example:8888,
// m.service.example...): a small HTTP server on 127.0.0.1 that routes by path and computes every reply
// from the request and an in-memory State seeded from stubs/server/data.json.
package com.telradex.shangdoor.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes: an exact path, or a key ending in "*" for a path prefix. Each area adds its routes in a
 * register(StubServer) of its own class. A handler returns a JSONObject (the reply, 3DES-encoded
 * under /shangmb/ and /app/, plain JSON elsewhere), a byte[] (sent as image/png) or null (HTTP 404).
 */
public class StubServer {
    public interface Handler {
        Object handle(Req r, State s) throws Exception;
    }

    /** A parsed request: query and form fields in p; a multipart file part puts its bytes in files
     *  and its file name in p under the field name. */
    public static class Req {
        public String method, path, base;
        public final Map<String, String> p = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String get(String k) { return p.get(k); }

        public int num(String k, int d) {
            try { return Integer.parseInt(p.get(k).trim()); } catch (Exception e) { return d; }
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private State state = State.load();
    public boolean log;

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        CoreApi.register(s);
        HomeApi.register(s);
        LoginApi.register(s);
        WorkerApi.register(s);
        OrderApi.register(s);
        PersonalApi.register(s);
        ProjectApi.register(s);
        OldApi.register(s);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public void on(String path, Handler h) { routes.put(path, h); }

    /** The handler registered for the path, so a later area can extend a shared path. */
    public Handler route(String path) { return routes.get(path); }

    /** Main API: /shangmb/smb/PATH. */
    public void smb(String path, Handler h) { on("/shangmb/smb/" + path, h); }

    /** Older API: /app/smb/PATH. */
    public void app(String path, Handler h) { on("/app/smb/" + path, h); }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public synchronized State state() { return state; }

    public synchronized void reset() { state = State.load(); }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        s.log = true;
        System.out.println(s.baseUrl());
    }

    // ---- replies ----
    public static JSONObject ok(Object info) {
        JSONObject j = reply("0", "成功");
        if (info != null) j.put("info", info);
        return j;
    }

    public static JSONObject fail(String message) { return reply("1", message); }

    public static JSONObject reply(String code, String message) {
        JSONObject j = new JSONObject(true);
        j.put("code", code);
        j.put("message", message);
        return j;
    }

    public static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    /** Rows of page (from 1) with rows per page. */
    public static <T> List<T> page(List<T> l, int page, int rows) {
        int from = Math.max(0, (page - 1) * rows);
        return new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(from + Math.max(rows, 0), l.size())));
    }

    /** The page the request asks for (page from 1, rows per page, 20 when not given). */
    public static <T> List<T> page(List<T> l, Req r) { return page(l, r.num("page", 1), r.num("rows", 20)); }

    /** The page the request asks for, as info {total, rows}. */
    public static JSONObject rows(List<JSONObject> l, Req r) {
        JSONObject info = new JSONObject(true);
        info.put("total", l.size());
        info.put("rows", page(l, r));
        return ok(info);
    }

    // ---- transport ----
    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out = new byte[0];
        String type = "application/json; charset=utf-8";
        try {
            Req r = parse(ex);
            Handler h = routes.get(r.path);
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                String k = e.getKey();
                if (h == null && k.endsWith("*") && r.path.startsWith(k.substring(0, k.length() - 1))) h = e.getValue();
            }
            Object res;
            synchronized (this) { res = h == null ? null : h.handle(r, state); }
            if (res == null) {
                status = 404;
            } else if (res instanceof byte[]) {
                out = (byte[]) res;
                type = "image/png";
            } else {
                String json = JSON.toJSONString(res, SerializerFeature.DisableCircularReferenceDetect); // no "$ref"
                if (r.path.startsWith("/shangmb/") || r.path.startsWith("/app/")) {
                    json = Codec.encode(json);
                    type = "text/plain; charset=utf-8";
                }
                out = json.getBytes(StandardCharsets.UTF_8);
            }
            if (log) System.out.println(r.method + " " + r.path + " " + r.p + " -> " + status);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.base = baseUrl();
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("multipart/form-data")) {
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
                int cut = part.indexOf("\r\n\r\n");
                if (cut < 0) continue;
                String head = part.substring(0, cut), name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                byte[] data = part.substring(cut + 4, Math.max(cut + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=\"")) {
                    r.files.put(name, data);
                    r.p.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                } else {
                    r.p.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
        } else {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Req r, String s) throws IOException {
        if (empty(s)) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            r.p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }
}
