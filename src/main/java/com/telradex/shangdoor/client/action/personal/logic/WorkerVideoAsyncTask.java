/*
 * Loads the current city's worker-video JSON on a background thread and hands the parsed result to
 * a WorkerVideoCallback on the main thread. doInBackground stores the callback in a field, and
 * onPostExecute reads that field afterwards. The request passes a network check, a GET, a status
 * check and parsing into WorkerVideoResult, and each failure becomes its own ResponseResult error.
 */
package com.telradex.shangdoor.client.action.personal.logic;

import android.os.AsyncTask;

import com.telradex.shangdoor.client.action.personal.model.WorkerVideoResult;
import com.telradex.shangdoor.client.base.MyApp;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.HttpFactory;
import com.telradex.shangdoor.client.http.HttpTools;
import com.telradex.shangdoor.client.http.ResponseResult;
import com.telradex.shangdoor.client.http.ResponseResultError;
import com.telradex.shangdoor.client.http.SMBException;
import com.telradex.shangdoor.client.util.NetUtil;
import com.telradex.shangdoor.client.util.SMBLog;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class WorkerVideoAsyncTask extends
		AsyncTask<Object, Void, ResponseResult> {
	private static final String TAG = "WorkerVideoAsyncTask";
	private WorkerVideoCallback callback;
	@Override
	protected ResponseResult doInBackground(Object... params) {
		// params[0] must be a WorkerVideoCallback, or the cast throws.
		callback = (WorkerVideoCallback) params[0];

		String url = "http://m.service.example/webs/workerVideosURL/"
				+ SMBConfig.getInstance().getCurrentCity().getCityCode() + ".json";

		if (!NetUtil.isConnected(MyApp.getAppContext())) {
			return new ResponseResult(ResponseResultError.HTTP_NO_NETWORK);
		}

		HttpResponse response = null;
		try {
			response = HttpTools.get(url, null);
		} catch (SMBException e) {
			e.printStackTrace();
		}
		if (response != null) {
			HttpEntity entity = response.getEntity();
			if (200 != response.getStatusLine().getStatusCode()) {
				return new ResponseResult(
						ResponseResultError.HTTP_GET_DATA_FAIL);
			}
			if (entity != null) {
				try {
					String responseJson = HttpFactory.toString(
							entity.getContent(), "UTF-8");
					SMBLog.d(TAG, "ResponseJson = " + responseJson);
					ResponseResult responseResult = HttpFactory.parseJson(
							responseJson, WorkerVideoResult.class);
					// Marks the parsed result as successful with code "0".
					responseResult.setCode("0");
					return responseResult;
				} catch (Exception e) {
					return new ResponseResult(
							ResponseResultError.PARSE_DATA_FAILED);
				} finally {
					// A return in this finally block overrides the try's return, so a failure to
					// consume the entity replaces even a successful parse with HTTP_ERROR.
					try {
						entity.consumeContent();
					} catch (IOException e) {
						e.printStackTrace();
						return new ResponseResult(
								ResponseResultError.HTTP_ERROR);
					}
				}
			}
			return new ResponseResult(ResponseResultError.HTTP_GET_DATA_FAIL);
		}
		// Reached only when the GET threw, so the callback then receives null instead of an error
		// result.
		return null;
	}

	@Override
	protected void onPostExecute(ResponseResult result) {
		callback.callback(result);
		super.onPostExecute(result);
	}

}
