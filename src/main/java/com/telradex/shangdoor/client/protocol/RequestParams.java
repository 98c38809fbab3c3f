/*
 * A subclass that adds no state or behaviour, so it can be passed wherever the http RequestParams
 * is expected, as NetworkHelper does.
 */
package com.telradex.shangdoor.client.protocol;

import android.content.Context;

/**
 * 旧版接口请求参数: 与当前版本相同的参数表 (含 smbVersion, putFile 的文件项)
 */
public class RequestParams extends com.telradex.shangdoor.client.http.RequestParams {

    private static final long serialVersionUID = 1L;

    public RequestParams() {
    }

    public RequestParams(Context context) {
    }
}
