/*
 * Runs action() on a background thread and reports on the main thread. A false return or a thrown
 * exception becomes an Exception passed to failed; otherwise success is called, always with null.
 */
package com.telradex.shangdoor.client.db;

import android.os.AsyncTask;

public abstract class DBAsyncTask extends AsyncTask<Void, Void, Object>{

	protected Object doInBackground(Void... args) {
		Exception result = null;
		try {
			if (!action())
				result = new RuntimeException("Task excute failed.");
		} catch (Exception e) {
			result = e;
		}
		return result;
	}

	protected void onPostExecute(Object result) {
		if (result instanceof Exception) {
			failed((Exception) result);
		} else {
			success(result);
		}
	}
	//子类实现该方法
	public abstract boolean action() throws Exception;
	public abstract void success(Object result);
	public abstract void failed(Exception e);
}
