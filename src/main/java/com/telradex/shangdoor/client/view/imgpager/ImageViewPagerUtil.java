/*
 * Opens ImagePagerActivity to browse the given image URLs, starting at the given index and tagged
 * with the caller's origin string.
 */
package com.telradex.shangdoor.client.view.imgpager;

import android.content.Context;
import android.content.Intent;

/**
 * 放大大图的Util方法类
 *
 */
public class ImageViewPagerUtil {

	/**
	 * 图片放大
	 */
	public static void imageBrower(Context context, int position, String[] urls2, String from) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

}
