/*
 * Sends one API request and turns the reply into a result bean. request gets an HttpResponse from
 * getResponseByApi, which logs a debug URL and picks the NetworkHelper call from the constant's
 * method. It then rejects non-200 statuses, unzips gzip bodies, reads the text with toString,
 * decodes it through Des3Encrypt and hands it to parseJson with the class from getJsonClassByApi.
 * Failures appear in three ways: a thrown NetworkException, a ResponseResult tagged http_error or
 * parse_data_failed, or null when the reply has no entity.
 */
package com.telradex.shangdoor.client.protocol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.telradex.shangdoor.client.util.Des3Encrypt;
import com.telradex.shangdoor.client.util.SMBLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求接口，把网络请求，json处理放在这一层
 * 
 */
public final class ServerInterface {
    private static final String TAG = "ServerInterface";

    private NetworkHelper mHelper = new NetworkHelper();

    public ResponseResult request(ApiType api, RequestParams params)
            throws NetworkException {
        ResponseResult result = null;
        HttpResponse response = getResponseByApi(api, params);
        // A null response means getResponseByApi caught and logged a NetworkException, so that
        // failure becomes an http_error result instead of an exception.
        if (response != null) {
            HttpEntity entity = response.getEntity();
            StatusLine status = response.getStatusLine();
            // 处理网络异常
            if (HttpStatus.SC_OK != status.getStatusCode()) {
                SMBLog.e(TAG, "HTTP CODE :" + status.getStatusCode());
                throw new NetworkException(status.getStatusCode(),
                        status.getReasonPhrase());
            }
            // With no entity, result stays null and null is returned.
            if (entity != null) {
                try {
                    InputStream is = entity.getContent();
                    // 这里对服务器返回的gzip数据做二次读取解压处理
                    Header contentEncoding = response
                            .getFirstHeader("Content-Encoding");
                    if (contentEncoding != null
                            && contentEncoding.getValue().equalsIgnoreCase(
                                    "gzip")) {
                        SMBLog.d(TAG, "https response has be gziped!");
                        is = new GZIPInputStream(new BufferedInputStream(is));
                    }
                    // Decoding happens after decompression and before parsing, so only the
                    // Des3Encrypt output, never the raw body, reaches parseJson.
                    String json2 = toString(is, "UTF-8");
                    String json = Des3Encrypt.decode(json2);
                    SMBLog.d(TAG, "request. json.length = " + json);
                    result = parseJson(json, getJsonClassByApi(api));
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new NetworkException(e);
                } finally {
                    // Runs on success and on failure so the entity is always consumed; its own
                    // IOException is only printed.
                    try {
                        entity.consumeContent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // 网络连接失败
            result = new ResponseResult("http_error", "");
        }
        return result;
    }

    /**
     * 解析JSON数据
     */
    private ResponseResult parseJson(String json,
            Class<? extends ResponseResult> clazz) throws JSONException {
        ResponseResult res = null;
        try {
            // org.json first checks that the text is a JSON object, then fastjson maps the
            // re-serialised text onto clazz; any failure returns parse_data_failed instead of
            // throwing.
            JSONObject obj = new JSONObject(json);
            res = JSON.parseObject(obj.toString(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
            res = new ResponseResult("parse_data_failed", "");
        }
        return res;

    }

    /**
     * Joins lines with no separator and stops at end of stream or at the first empty line, so text
     * after a blank line is dropped. Read errors are printed and the text read so far is returned,
     * and closing the reader also closes is.
     */
    public static String toString(InputStream is, String charset) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, charset));
            String str = reader.readLine();
            while (!TextUtils.isEmpty(str)) {
                builder.append(str);
                str = reader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * GET goes to performGet, and FILE and every other method go to postFile; a NetworkException
     * from either is logged and becomes a null return.
     */
    private HttpResponse getResponseByApi(ApiType api, RequestParams params) {
        SMBLog.i(TAG, buildDebugUrl(api, params));

        HttpResponse response = null;
        try {
            if (api.getRequestMethod() == ApiType.RequestMethod.GET) {
                response = mHelper.performGet(api.getOpt(), params);
            } else if (api.getRequestMethod() == ApiType.RequestMethod.FILE) {
                response = mHelper.postFile(api.getOpt(), params);
            } else {
                response = mHelper.postFile(api.getOpt(), params);
            }

        } catch (NetworkException e) {
            SMBLog.e(TAG, e.getMessage());
        }

        return response;
    }

    /**
     * Logs opt?key=value pairs in keySet order, skipping keys that begin with post-file-data; for
     * keys a=1 and b=2 it gives opt?a=1&b=2. deleteCharAt drops the trailing ampersand, or the
     * question mark when no key remains. A null params throws here, before any network call.
     */
    private String buildDebugUrl(ApiType api, RequestParams params) {
        StringBuffer sb = new StringBuffer();
        sb.append(api.getOpt());
        sb.append("?");


        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            if (key.startsWith("post-file-data")) {
                continue;
            }

            sb.append(key);
            sb.append("=");
            sb.append(params.get(key));
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * 返回json类型
     */
    public static Class<? extends ResponseResult> getJsonClassByApi(ApiType api) {
        return api.getClazz();
    }

}
