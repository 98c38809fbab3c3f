/*
 * Copies the source image to a new JPEG in the image cache directory on a background thread,
 * compresses that copy in place, then on the UI thread sends its path to the handler. objFilePath
 * carries the result from doInBackground to onPostExecute.
 */
package com.telradex.shangdoor.client.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import com.telradex.shangdoor.client.base.Constant;

public class CompressImgAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private String srcFilePath;
    private String objFilePath;
    private Handler handler;

    public CompressImgAsyncTask(String srcFilePath, Handler handler) {
        super();
        this.srcFilePath = srcFilePath;
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean flg = false;
        // The name is the current time in milliseconds, so each run writes its own file.
        String filePath = IoUtils.getImageCacheDir().getAbsolutePath()
                + File.separator + System.currentTimeMillis() + ".jpg";
        IoUtils.copyFile(srcFilePath, filePath);
        try {
            Bitmap bm = ImageUtil.compressImage(new FileInputStream(filePath));
            IoUtils.compressImageAndSaveLittle(bm, filePath);
            flg = true;
            // Set only once compression has returned.
            objFilePath = filePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return flg;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // On failure, or with no handler, nothing is sent.
        if (result && !StringUtil.isEmpty(objFilePath) && handler != null) {
            Message message = handler.obtainMessage();
            message.what = Constant.HANDLER_COMPRESS_SUCCESS;
            message.obj = objFilePath;
            handler.sendMessage(message);
        }
    }
}
