/*
 * Runs one Request off the main thread. doInBackground either calls HttpFactory or builds a
 * no-network or failure result, and onPostExecute stores that result on the Request, marks success
 * when the code is "0", then fires its callback.
 */
package com.telradex.shangdoor.client.http;

import android.os.AsyncTask;
import android.util.Log;

import com.telradex.shangdoor.client.base.MyApp;
import com.telradex.shangdoor.client.util.NetUtil;

/**
 * 进行后台任务 <br />
 * 并根据网络状况判断是否调用接口
 *  返回ResponseResult结果
 * 
 */
public class HttpAsyncTask extends AsyncTask<Object, Void, ResponseResult> {

	private Request req;

	public HttpAsyncTask() {
		req = new Request();
	}

	@Override
	protected ResponseResult doInBackground(Object... params) {
		ResponseResult dm;
		try {
			// If params[0] is missing or is not a Request, the exception is caught, req keeps the
			// instance made in the constructor, and that instance receives the failure result.
			req = (Request) params[0];
			if (!NetUtil.isConnected(MyApp.getAppContext())) {
				dm = new ResponseResult(ResponseResultError.HTTP_NO_NETWORK);
			} else {
				dm = HttpFactory.request(req.getApi(), req.getParams());
			}
		} catch (Exception e) {
			Log.e("HttpAsyncTask", e.getMessage(), e);
			dm = new ResponseResult(
					ResponseResultError.HTTP_GET_DATA_FAIL);
		}
		return dm;
	}

	@Override
	protected void onPostExecute(ResponseResult result) {
		req.setData(result);
		// Any other code, including the two error results built above, leaves success unset, yet
		// the callback below still runs.
		if ("0".equals(result.getCode())) {
			req.setSuccess(true);
		}
		req.callback();
		super.onPostExecute(result);
	}
}
