// Stands in for afinal's FinalHttp (HTTP helper, not served by Maven Central): hands requests on to Apache httpclient.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
    private static final int TIMEOUT = 10 * 1000;
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public void addHeader(String header, String value) {
        headers.put(header, value);
    }

    /** The response body, or null when the request failed. */
    public Object getSync(String url, Header[] headers, AjaxParams params) {
        HttpGet get = new HttpGet(withQuery(url, params));
        if (headers != null) {
            get.setHeaders(headers);
        }
        return sync(get);
    }

    public Object postSync(String url, AjaxParams params) {
        return sync(post(url, params));
    }

    public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        async(new HttpGet(withQuery(url, params)), callBack);
    }

    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        async(post(url, params), callBack);
    }

    private static String withQuery(String url, AjaxParams params) {
        if (params == null || params.getParams().isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params.getParams(), "UTF-8");
    }

    private static HttpPost post(String url, AjaxParams params) {
        HttpPost post = new HttpPost(url);
        if (params != null) {
            try {
                post.setEntity(new UrlEncodedFormEntity(params.getParams(), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return post;
    }

    private Object sync(HttpRequestBase request) {
        try {
            return execute(request);
        } catch (IOException e) {
            return null;
        }
    }

    private String execute(HttpRequestBase request) throws IOException {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        // DefaultHttpClient, as afinal used: the newer builder clashes with Android's own org.apache.http classes.
        DefaultHttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
        HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
        try {
            HttpResponse response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            if (status >= 300) {
                throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
            }
            return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
        } finally {
            // Each request gets its own client, which is shut down here, so no cookies or
            // connections carry over between calls. afinal's FinalHttp instead reuses one client
            // for its lifetime, so cookies set by one response go out with later requests.
            client.getConnectionManager().shutdown();
        }
    }

    /** Runs the request off the main thread; the callback hears onStart, then onSuccess with the body text or onFailure, on the main looper. */
    @SuppressWarnings("unchecked")
    private <T> void async(final HttpRequestBase request, AjaxCallBack<T> callBack) {
        final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
        final Handler main = new Handler(Looper.getMainLooper());
        if (cb != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    cb.onStart();
                }
            });
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object body = null;
                Throwable error = null;
                try {
                    body = execute(request);
                } catch (IOException e) {
                    error = e;
                }
                if (cb == null) {
                    return;
                }
                final Object result = body;
                final Throwable failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            cb.onSuccess(result);
                        } else {
                            cb.onFailure(failure, failure instanceof HttpResponseException
                                    ? ((HttpResponseException) failure).getStatusCode() : 0, failure.getMessage());
                        }
                    }
                });
            }
        });
    }
}
