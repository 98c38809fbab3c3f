/*
 * Builds okhttp Calls on one shared client with 15 s connect and 30 s read timeouts, and resolves
 * every path through HttpTools.url first. The returned Call is not started; the caller must
 * execute or enqueue it.
 */
package com.telradex.shangdoor.client.util;

import com.telradex.shangdoor.client.http.HttpTools;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * okhttp 请求管理: GET 带查询参数, POST 表单
 */
public class HttpClientManager {

    private static final HttpClientManager INSTANCE = new HttpClientManager();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    public Call get(String url, Map<String, String> params) {
        // HttpUrl.parse returns null for text it cannot read as an http or https URL, so the
        // resolved address must be a full URL.
        HttpUrl.Builder builder = HttpUrl.parse(HttpTools.url(url)).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are dropped, not sent: {page=1, city=null} becomes ?page=1. params
            // itself must not be null.
            if (entry.getValue() != null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return client.newCall(new Request.Builder().url(builder.build()).build());
    }

    public Call post(String url, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        return client.newCall(new Request.Builder().url(HttpTools.url(url)).post(body.build()).build());
    }
}
