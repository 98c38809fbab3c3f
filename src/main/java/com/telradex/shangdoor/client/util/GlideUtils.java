/*
 * Loads an image into an ImageView with Glide after resolving the address through HttpTools.url;
 * Glide ties the request to the given context's lifecycle.
 */
package com.telradex.shangdoor.client.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telradex.shangdoor.client.http.HttpTools;

/**
 * 网络图片加载
 */
public class GlideUtils {

    public static void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(HttpTools.url(url)).into(imageView);
    }
}
