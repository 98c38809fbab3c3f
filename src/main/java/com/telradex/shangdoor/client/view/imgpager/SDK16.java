/*
 * Runs the runnable on the view's next animation frame via View.postOnAnimation, which needs API
 * 16 or later.
 */
package com.telradex.shangdoor.client.view.imgpager;

import android.view.View;

public class SDK16 {

	public static void postOnAnimation(View view, Runnable parallaxDrawableRunable) {

		view.postOnAnimation(parallaxDrawableRunable);

	}

}
