/*
 * File helpers that create the photo cache directory, copy a file byte for byte and save a bitmap
 * as JPEG; failures are logged through SMBLog rather than thrown.
 */
package com.telradex.shangdoor.client.util;

import android.graphics.Bitmap;

import com.telradex.shangdoor.client.base.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写工具
 */
public class IoUtils {

    /**
     * 图片缓存目录, 不存在时创建
     */
    public static File getImageCacheDir() {
        File dir = new File(Constant.SAVED_PHOTO_DIR_PATH);
        // mkdirs does nothing when the directory already exists; its result is not checked, so the
        // returned directory may still be missing.
        dir.mkdirs();
        return dir;
    }

    public static boolean copyFile(String srcPath, String destPath) {
        try {
            InputStream in = new FileInputStream(srcPath);
            OutputStream out = new FileOutputStream(destPath);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1; an existing destination file is
            // overwritten.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            return true;
        } catch (Exception e) {
            SMBLog.e("IoUtils", e);
            return false;
        }
    }

    /**
     * 以 JPEG 质量 70 压缩保存到指定路径
     */
    public static void compressImageAndSaveLittle(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        try {
            OutputStream out = new FileOutputStream(path);
            // Quality 70 out of 100 trades detail for a smaller file; any file already at path is
            // replaced.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.close();
        } catch (Exception e) {
            SMBLog.e("IoUtils", e);
        }
    }
}
