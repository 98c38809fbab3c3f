/*
 * Forwards GET and multipart POST calls to HttpTools and rewraps any SMBException as a
 * NetworkException, so callers handle only the protocol exception type. The protocol RequestParams
 * passed in is a subclass of the http one, which is why it can be handed straight through.
 */
package com.telradex.shangdoor.client.protocol;

import com.telradex.shangdoor.client.http.HttpTools;
import com.telradex.shangdoor.client.http.SMBException;

import org.apache.http.HttpResponse;

/**
 * 旧版接口的 http 请求: GET 与 multipart POST, 经当前版本的 HttpTools (同一服务器地址设置)
 */
public class NetworkHelper {

    public HttpResponse performGet(String url, RequestParams params) throws NetworkException {
        try {
            return HttpTools.get(url, params);
        } catch (SMBException e) {
            throw new NetworkException(e);
        }
    }

    public HttpResponse postFile(String url, RequestParams params) throws NetworkException {
        try {
            return HttpTools.postFile(url, params);
        } catch (SMBException e) {
            throw new NetworkException(e);
        }
    }
}
