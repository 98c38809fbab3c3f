/*
 * Fetches a URL through HttpTools.get, passing null as the second argument, and returns the whole
 * body as bytes.
 */
package com.telradex.shangdoor.client.tools;

import com.telradex.shangdoor.client.http.HttpTools;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 微信支付下单用的 GET 请求 (经当前版本的 HttpTools)
 */
public class Util {

    /** 状态 200 时的响应内容, 否则 null */
    public static byte[] httpGet(String url) {
        try {
            // Any exception, whether from the request or from reading the body, is printed and
            // turned into null, so callers only need to test for null.
            HttpResponse response = HttpTools.get(url, null);
            return response.getStatusLine().getStatusCode() == 200 ? EntityUtils.toByteArray(response.getEntity()) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
