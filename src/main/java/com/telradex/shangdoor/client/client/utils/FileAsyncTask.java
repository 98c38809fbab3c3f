/*
 * Downloads a URL into a local file on a background thread behind a horizontal progress dialog,
 * then installs the file if it is a package signed like the running app. onPreExecute shows the
 * dialog, and doInBackground fetches the entity through HttpUtils and writes it through FileUtils.
 * The callback turns byte counts into percentages for onProgressUpdate. onPostExecute installs
 * only when the bar reached 100. Network errors posted to the main-thread handler show a toast and
 * run onCancelled, which drops the dialog so onPostExecute returns early.
 */
package com.telradex.shangdoor.client.client.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;

/**
 * 文件操作的异步任务
 */
public class FileAsyncTask extends AsyncTask<Void, Integer, Void> {

    interface ProgressCallback {
        void updateProgress(long count);
    }

    private Context mContext;
    private File file;
    private ProgressCallback callback;
    private long length;
    private String url = null;
    private ProgressDialog dialog;

    /**
     * Bound to the main looper because HttpUtils and downloadAndWriteFile post here from the
     * background thread, and the toasts need the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 2000:
                    Toast.makeText(mContext, "网络请求失败,请重试",
                            Toast.LENGTH_SHORT).show();
                    // onCancelled is invoked directly, which dismisses and clears the dialog and
                    // zeroes length, so later progress callbacks publish nothing.
                    FileAsyncTask.this.onCancelled();
                    break;
                case 2001:
                    Toast.makeText(mContext, "网络连接超时,请重试",
                            Toast.LENGTH_SHORT).show();
                    FileAsyncTask.this.onCancelled();
                    break;
                default:
                    break;
            }

            super.handleMessage(message);
        }
    };

    public FileAsyncTask(Context context,String url, String savePath) {
        super();
        this.mContext = context;
        this.url = url;
        file = new File(savePath);
        callback = new ProgressCallback() {
            @Override
            public void updateProgress(long count) {
                if (length > 0){
                    // Multiplies before dividing in long arithmetic: 2,048 of 8,192 bytes gives
                    // 204,800 / 8,192 = 25. The length > 0 guard avoids dividing by zero.
                    publishProgress((int)((count * 100) / length));
                }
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
    }

    @Override
    protected Void doInBackground(Void... params) {
        downloadAndWriteFile();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // the dialog is already gone when a network error cancelled the task
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
        // Integer division reaches 100 only once count equals length, so a stream that ended early
        // is neither installed nor deleted.
        if (dialog.getProgress() == 100) {
            if (isSignedLikeInstalledApp(file)) {
                //安装
                ApkUtil.installApk(mContext, file);
            } else {
                file.delete();
                Toast.makeText(mContext, "安装包校验失败,请重试",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isSignedLikeInstalledApp(File apk) {
        try {
            PackageManager pm = mContext.getPackageManager();
            String packageName = mContext.getPackageName();
            // getPackageArchiveInfo returns null for a file that does not parse as a package,
            // which is treated as a failed check.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            // Arrays.equals compares the signature arrays element by element and in order, and the
            // package name must also match the running app's.
            return packageName.equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is a percentage, which matches the dialog's max of 100.
        dialog.setProgress(values[0]);
    }

    @Override
    protected void onCancelled() {
        length = 0;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onCancelled();
    }


    private void downloadAndWriteFile() {
        HttpEntity httpEntity = HttpUtils.getHttpEntity(mHandler, url);
        if (httpEntity != null) {
            try {
                InputStream is = httpEntity.getContent();
                // getContentLength gives a negative value when the size is unknown; such a
                // response is reported as 2000 and nothing is written.
                length = httpEntity.getContentLength();
                if (length > 0 && is != null) {
                    FileUtils.write2SDFromInput(file, is, callback);
                }else{
                    mHandler.sendEmptyMessage(2000);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            mHandler.sendEmptyMessage(2000);
        }
    }
}
