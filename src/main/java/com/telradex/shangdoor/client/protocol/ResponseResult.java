/*
 * A subclass with no added state, so results from this package can be passed wherever the http
 * ResponseResult is expected; its constructors forward to the parent.
 */
package com.telradex.shangdoor.client.protocol;

/**
 * 旧版接口返回结果基类: 与当前版本相同的 code / message, code 为 "0" 表示成功
 */
public class ResponseResult extends com.telradex.shangdoor.client.http.ResponseResult {

    private static final long serialVersionUID = 1L;

    public ResponseResult() {
    }

    public ResponseResult(String code, String message) {
        super(code, message);
    }
}
