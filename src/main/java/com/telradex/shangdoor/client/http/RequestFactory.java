/*
 * Builds a Request from an api and params and starts it, with the result delivered to the given
 * callback.
 */
package com.telradex.shangdoor.client.http;

/*****************************************************************
 * http请求工厂类
 */
public class RequestFactory {

	/**
	 * 执行api请求
	 */
	public static void execApi(ApiType api, RequestParams params, OnApiDataCallback callback) {
		Request request = new Request();
		request.setApi(api);
        request.setParams(params);
        request.exeNetWorkApi(callback);
	}
}
