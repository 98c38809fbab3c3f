/*
 * Runs Request objects one at a time on a single background thread and delivers each result back
 * on the main thread. It checks connectivity first, performs the call through HttpFactory, then on
 * the main thread stores the result on the request, marks success for code "0" and calls
 * request.callback().
 */
package com.telradex.shangdoor.client.util;

import android.os.Handler;
import android.os.Looper;

import com.telradex.shangdoor.client.base.MyApp;
import com.telradex.shangdoor.client.http.HttpFactory;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.http.ResponseResult;
import com.telradex.shangdoor.client.http.ResponseResultError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpAsyncTaskUtil {

    /**
     * A single worker thread means requests run strictly in submission order, and one slow call
     * delays every later one.
     */
    static ExecutorService executor = Executors.newSingleThreadExecutor();

    static Handler handler = new Handler(Looper.getMainLooper());

    public static void handlerHttp(final Request request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                httpTask(request);
            }
        });
    }

    private static void httpTask(final Request request) {
        ResponseResult responseResult;

        // Without a connection no request is made; the caller receives an HTTP_NO_NETWORK result
        // through the same callback path.
        if (!NetUtil.isConnected(MyApp.getAppContext())) {
            responseResult = new ResponseResult(ResponseResultError.HTTP_NO_NETWORK);
        } else {
            responseResult = HttpFactory.request(request.getApi(),
                    request.getParams());
        }
        // Posting to the main looper lets callback code touch the UI directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                request.setData(responseResult);
                // Only code "0" sets success; any other code leaves the request's success flag as
                // it was.
                if ("0".equals(responseResult.getCode())) {
                    request.setSuccess(true);
                }
                request.callback();
            }
        });
    }
}
