/*
 * Performs a blocking HTTP GET and returns the response entity only for status 200, otherwise
 * null. Failures are posted to the given Handler as 2001 for a socket timeout and 2000 for other
 * socket, protocol or I/O errors. A non-200 status posts nothing, so the caller must handle a null
 * result itself.
 */
package com.telradex.shangdoor.client.client.utils;

import android.os.Handler;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class HttpUtils {
	public static HttpEntity getHttpEntity(Handler mHandler, String pathURL) { 
		HttpEntity entity = null;
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// SO_TIMEOUT is the 10-second read timeout; no connection timeout is set here.
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
			try {
				String path = pathURL;
				HttpGet httpGet = new HttpGet(path);

				HttpResponse httpResponse = httpClient.execute(httpGet);

				if (HttpStatus.SC_OK == httpResponse.getStatusLine()
						.getStatusCode()) {
					entity = httpResponse.getEntity();
				}
			} catch(SocketTimeoutException e){
				mHandler.sendEmptyMessage(2001);
				e.printStackTrace();
			}catch (SocketException e) {
				mHandler.sendEmptyMessage(2000);
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				mHandler.sendEmptyMessage(2000);
				e.printStackTrace();
			} catch (IOException e) {
				mHandler.sendEmptyMessage(2000);
				e.printStackTrace();
			}
		
		return entity;
	}
}
