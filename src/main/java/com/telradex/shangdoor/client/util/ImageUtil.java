/*
 * Stateless helpers that decode, halve or scale bitmaps while keeping their aspect ratio, plus a
 * drawable loader with preset bounds.
 */
package com.telradex.shangdoor.client.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.telradex.shangdoor.client.base.MyApp;

import java.io.InputStream;

/**
 * 图片处理工具
 */
public class ImageUtil {

    /**
     * 读取带边界的图片资源(用于 TextView 的 compound drawable)
     */
    public static Drawable getDrawable(int resId) {
        Drawable drawable = MyApp.getAppContext().getResources().getDrawable(resId);
        // Bounds are needed when the drawable goes to setCompoundDrawables, which does not set
        // them itself.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * 从流中解码图片, 边长超过 1280 时逐次减半缩小
     */
    public static Bitmap compressImage(InputStream is) {
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        // Halves until the longer side is at most 1280: 3000x2000 becomes 1500x1000 and then
        // 750x500; a stream that does not decode gives null.
        while (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) > 1280) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
        }
        return bitmap;
    }

    /**
     * 等比缩放到指定高度
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int height) {
        // Width follows the ratio and is guarded against a zero height and a zero result: 400x300
        // scaled to height 150 gives width 200.
        int width = Math.max(1, bitmap.getWidth() * height / Math.max(1, bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 等比缩放到指定宽度
     */
    public static Bitmap zoomBitmapByWith(Bitmap bitmap, int width) {
        int height = Math.max(1, bitmap.getHeight() * width / Math.max(1, bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
