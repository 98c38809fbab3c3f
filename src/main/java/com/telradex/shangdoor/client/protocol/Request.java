/*
 * Runs one API call. Set api and params, then executeNetworkApi runs ServerInterface.request on an
 * AsyncTask; on the main thread it stores the result, computes success and hands this Request to
 * the callback. Before that callback runs, getData is null, isSuccess is false, and showErrorMsg
 * shows the network-error text.
 */
package com.telradex.shangdoor.client.protocol;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.base.MyApp;
import com.telradex.shangdoor.client.util.SMBLog;

/**
 * 旧版接口的一个请求: 后台经 ServerInterface 取数据, 完成后在主线程回调
 */
public class Request {
    private ApiType api;
    private RequestParams params;
    private ResponseResult data;
    private boolean success;

    public ApiType getApi() {
        return api;
    }

    public void setApi(ApiType api) {
        this.api = api;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public ResponseResult getData() {
        return data;
    }

    /** code 为 "0" 时成功 */
    public boolean isSuccess() {
        return success;
    }

    public void executeNetworkApi(final OnApiDataReceivedCallback callback) {
        // Must be created and called on the main thread, as AsyncTask requires.
        new AsyncTask<Void, Void, ResponseResult>() {
            @Override
            protected ResponseResult doInBackground(Void... v) {
                try {
                    return new ServerInterface().request(api, params);
                } catch (NetworkException e) {
                    SMBLog.e("Request", e.getMessage());
                    // A network failure becomes code "http_error" with an empty message, so
                    // success is false and showErrorMsg falls back to the network-error string.
                    return new ResponseResult("http_error", "");
                }
            }

            @Override
            protected void onPostExecute(ResponseResult result) {
                data = result;
                // A null result also counts as failure.
                success = result != null && "0".equals(result.getCode());
                callback.onResponse(Request.this);
            }
        }.execute();
    }

    /** 提示服务器返回的错误信息, 没有信息时提示网络错误 */
    public void showErrorMsg() {
        String msg = data == null ? null : data.getMessage();
        Toast.makeText(MyApp.getAppContext(), TextUtils.isEmpty(msg) ? MyApp.getAppContext().getString(R.string.error_network) : msg,
                Toast.LENGTH_SHORT).show();
    }
}
