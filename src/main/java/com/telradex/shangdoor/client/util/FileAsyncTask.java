/*
 * Downloads a file from a URL into a given path while a modal horizontal progress dialog is shown,
 * then installs it as an APK if progress reached 100. doInBackground fetches the body through
 * HttpUtils.getHttpEntity and passes mHandler along, so network failures come back on the main
 * thread as toasts that close the dialog. Progress flows from FileUtils.write2SDFromInput through
 * callback, then publishProgress, then onProgressUpdate, which sets the dialog bar.
 */
package com.telradex.shangdoor.client.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import com.telradex.shangdoor.client.base.Constant;

public class FileAsyncTask extends AsyncTask<Void, Integer, Void> {
	private ProgressDialog dialog;
	private Context mContext;
	private String url = null;
	/**
	 * Content length in bytes, used as the divisor for percent progress; onCancelled resets it to
	 * 0, which stops further progress updates.
	 */
	private long length;
	private File file;
	private ProgressCallback callback;
	
	public FileAsyncTask(Context mContext, String url, String filePath) {
		this.mContext = mContext;
		this.url = url;
		this.file  = new File(filePath);
		
		this.callback = new ProgressCallback() {
			@Override
			public void updateProgress(long already) {
				// Skipped while the length is unknown or zero, which avoids division by zero; for
				// example 512 of 2048 bytes gives (512*100)/2048 = 25.
				if (length > 0)
					publishProgress((int)((already * 100) / length));
			}
		};
	}
	
	@Override
	protected void onPreExecute() {
		initView();
		super.onPreExecute();
	}
	
	private void initView() {
		dialog = new ProgressDialog(mContext);
		dialog.setTitle("安装包下载");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMax(100);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.show();
		dialog.setCancelable(false);
	}

	@Override
	protected Void doInBackground(Void... params) {
		downloadAndWriteFile();
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// Installation depends only on the bar having reached 100, so an interrupted or failed
		// download is never installed.
		if (!StringUtil.isEmptyObject(dialog)) {
			if(dialog.getProgress()==100){
				ApkUtil.installApk(mContext, file);
			}
			dialog.dismiss();
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		dialog.setProgress(values[0]);
	}

	/**
	 * Bound to the main looper so that toasts and dialog dismissal run on the UI thread, even
	 * though errors are sent from the background thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.HANDLER_ERROR:
				Toast.makeText(mContext, "网络请求失败,请重试", Toast.LENGTH_SHORT).show();
				// Dismisses the dialog and resets length directly; since dialog is then set to
				// null, onPostExecute later skips installation.
				onCancelled();
				break;
			case Constant.HANDLER_URL_TIMEOUT:
				Toast.makeText(mContext, "网络连接超时,请重试", Toast.LENGTH_SHORT).show();
				onCancelled();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCancelled() {
		length = 0;
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
		super.onCancelled();
	}
	
	private void downloadAndWriteFile() {
		HttpEntity httpEntity = HttpUtils.getHttpEntity(mHandler, url);
		if (httpEntity != null) {
			try {
				InputStream is = httpEntity.getContent();
				length = httpEntity.getContentLength();
				// An unknown length (getContentLength returns a negative value) or a missing
				// stream is treated as an error before anything is written.
				if (length <= 0 || is == null) {
					mHandler.sendEmptyMessage(Constant.HANDLER_ERROR);
					return;
				}
				
				FileUtils.write2SDFromInput(file, is, callback);
				// write2SDFromInput only logs its errors, so a short file means the download failed.
				if (file.length() < length) {
					// The partial file is deleted so a truncated APK is not left at the install
					// path.
					file.delete();
					mHandler.sendEmptyMessage(Constant.HANDLER_ERROR);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				file.delete();
				mHandler.sendEmptyMessage(Constant.HANDLER_ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
				mHandler.sendEmptyMessage(Constant.HANDLER_ERROR);
			}
		} else {
			mHandler.sendEmptyMessage(Constant.HANDLER_ERROR);
			return;
		}
	}
	
	interface ProgressCallback {
		void updateProgress(long already);
	}
}
