/*
 * Performs one blocking HTTP GET and returns the response entity only for status 200, otherwise
 * null. Exceptions are turned into HANDLER_URL_TIMEOUT or HANDLER_ERROR messages on the given
 * handler, so callers get both a null result and a message explaining it.
 */
package com.telradex.shangdoor.client.util;

import android.os.Handler;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.http.HttpTools;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class HttpUtils {
	public static HttpEntity getHttpEntity(Handler handler, String url) {
		HttpEntity entity = null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();  
			// SO_TIMEOUT is the socket read timeout in milliseconds, 10 seconds here; no
			// connection timeout is set.
			httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpResponse httpResponse = httpClient.execute(new HttpGet(HttpTools.url(url)));
			StatusLine status = httpResponse.getStatusLine();
			int code = status.getStatusCode();
			// A non-200 status returns null without sending any message, so callers must treat
			// null itself as a failure.
			if (HttpStatus.SC_OK == code) {
				entity = httpResponse.getEntity();
			}
		} catch (SocketTimeoutException e) {
			handler.sendEmptyMessage(Constant.HANDLER_URL_TIMEOUT);
			e.printStackTrace();
		} catch (SocketException e) {
			handler.sendEmptyMessage(Constant.HANDLER_ERROR);
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			handler.sendEmptyMessage(Constant.HANDLER_ERROR);
			e.printStackTrace();
		} catch (IOException e) {
			handler.sendEmptyMessage(Constant.HANDLER_ERROR);
			e.printStackTrace();
		}
		return entity;
	}

}
