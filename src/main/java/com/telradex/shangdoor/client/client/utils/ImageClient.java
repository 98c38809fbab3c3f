/*
 * Loads a remote image through the shared universal-image-loader instance, requesting at most
 * maxSize by maxSize, and passes the URI and bitmap to the callback.
 */
package com.telradex.shangdoor.client.client.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 加载网络图片 (经 universal-image-loader), 边长不超过 maxSize
 */
public class ImageClient {

    public interface Callback {
        void onLoad(String url, Bitmap bitmap);
    }

    public static void loadImage(String url, Context context, int maxSize, final Callback callback) {
        ImageLoader.getInstance().loadImage(url, new ImageSize(maxSize, maxSize), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only onLoadingComplete is overridden, so a failed or cancelled load never
                // reaches the callback.
                callback.onLoad(imageUri, loadedImage);
            }
        });
    }
}
