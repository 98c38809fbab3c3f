/*
 * Downloads an image on a background thread into the app cache and, only when the whole body was
 * written and moved into place, records its address in SMBConfig on the main thread. The body goes
 * first into a sibling ".tmp" file and is then renamed onto splashFile(), so a failed or partial
 * download never replaces the image already there.
 */
package com.telradex.shangdoor.client.action.home.logic;

import android.os.AsyncTask;

import com.telradex.shangdoor.client.base.MyApp;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.HttpTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载闪屏图片到缓存目录, 成功后记下图片地址
 */
public class ImageAsynctast extends AsyncTask<Void, Void, Boolean> {
    /**
     * Address as given by the caller: it passes through HttpTools.url before connecting but is
     * stored in SMBConfig unchanged.
     */
    private String url;

    public ImageAsynctast(String url) {
        this.url = url;
    }

    /** 闪屏图片的本地文件 */
    public static File splashFile() {
        return new File(MyApp.getAppContext().getCacheDir(), "splash_photo");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpURLConnection conn = null;
        File tmp = new File(splashFile().getPath() + ".tmp");
        try {
            conn = (HttpURLConnection) new URL(HttpTools.url(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 ends the task with false before the temp file is created.
            if (conn.getResponseCode() != 200) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return tmp.renameTo(splashFile());
        } catch (Exception e) {
            tmp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (ok) {
            SMBConfig.getInstance().setSplashPhoto(url);
        }
    }
}
