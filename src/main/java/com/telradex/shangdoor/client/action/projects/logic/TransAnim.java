/*
 * Runs a two-way zoom between a thumbnail ImageView and a larger full-width 16:9 preview, using a
 * separate overlay ImageView (iv_cache) and a background view. animMaxStatus snapshots the
 * thumbnail into the overlay, places the overlay over the thumbnail and records the thumbnail's
 * window position. It then scales and moves the overlay to the top-left while fading the
 * background in, and the handler receives TRANS_NEXT when that ends. animMinStatus plays the
 * reverse back to the recorded position and clears the overlay image at the end, so it only has an
 * effect after animMaxStatus has stored a positive position.
 */
package com.telradex.shangdoor.client.action.projects.logic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telradex.shangdoor.client.util.ApkUtil;

public class TransAnim {
	/**
	 * Message code posted to mHandler once the expand animation has ended.
	 */
	public static final int TRANS_NEXT = 100;
	private Activity mActivity;
	private ImageView iv_cache;
	/** 开启动画后的背景 **/
	private View view_bg;
	/** 预览位置 **/
	private int[] preLocation = new int[2];
	private Handler mHandler;

	public TransAnim(Activity mActivity, Handler mHandler,
			ImageView iv_cache, View view_bg) {
		super();
		this.mActivity = mActivity;
		this.mHandler = mHandler;
		this.iv_cache = iv_cache;
		this.view_bg = view_bg;
	}

	/**
	 * The location array is kept as preLocation by reference and then overwritten with the
	 * thumbnail's window coordinates, so after this call the caller's array and preLocation both
	 * hold those coordinates; the animation starts only when both are positive.
	 */
	public void animMaxStatus(ImageView imageView, int[] location) {
		preLocation = location;
		imageView.setDrawingCacheEnabled(true);
		// The bitmap is built while the drawing cache is enabled; the cache is switched off and
		// destroyed only after that.
		Bitmap bmp = Bitmap.createBitmap(imageView.getDrawingCache());
		// 用完后设置成false
		imageView.setDrawingCacheEnabled(false);
		imageView.destroyDrawingCache();
		// The overlay takes the thumbnail's current pixel size; these are RelativeLayout params,
		// so iv_cache's parent has to be a RelativeLayout.
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				imageView.getWidth(), imageView.getHeight());
		iv_cache.setLayoutParams(rParams);
		iv_cache.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_cache.setImageBitmap(bmp);

		imageView.getLocationInWindow(location);
		iv_cache.setX(location[0]);
		// Window coordinates include the status bar, so its height is subtracted to put the
		// overlay at the same spot within the content area.
		iv_cache.setY(location[1] - ApkUtil.getStatusBarHeight(mActivity));

		if (location[0] > 0 && location[1] > 0) {
			transMaxStatus(imageView.getWidth(),
					imageView.getHeight());
		}
	}

	/** 从非全屏状态变为全屏状态过度动画 **/
	private void transMaxStatus(float width, float height) {
		float fullScreenWidth = ApkUtil.getDisplayMetrics().widthPixels;
		// Example: a 1080 px wide screen and a 360 x 200 thumbnail give scaleX 3, a target height
		// of 1080 / 16 * 9 = 607.5 and scaleY 3.0375.
		float scaleXtopic = fullScreenWidth / width;
		float fullScreenHeight = fullScreenWidth / 16 * 9;
		float scaleYtopic = fullScreenHeight / height;

		PropertyValuesHolder pvh_scaleX = PropertyValuesHolder.ofFloat(
				"scaleX", 1f, scaleXtopic);
		PropertyValuesHolder pvh_scaleY = PropertyValuesHolder.ofFloat(
				"scaleY", 1f, scaleYtopic);
		// With a single value, each x/y holder animates from the overlay's current position to 0,
		// the top-left corner.
		PropertyValuesHolder pvh_x = PropertyValuesHolder
				.ofFloat("x", 0);
		PropertyValuesHolder pvh_y = PropertyValuesHolder
				.ofFloat("y", 0);
		iv_cache.setPivotX(0.5f);
		iv_cache.setPivotY(0.5f);

		ObjectAnimator anim_iv = ObjectAnimator.ofPropertyValuesHolder(
				iv_cache, pvh_x, pvh_scaleY, pvh_y, pvh_scaleX);
		anim_iv.setDuration(300);

		PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("alpha", 1f);
		ObjectAnimator anim_bg = ObjectAnimator.ofPropertyValuesHolder(
				view_bg, pvh);
		anim_bg.setDuration(300);

		AnimatorSet set = new AnimatorSet();
		set.play(anim_iv).with(anim_bg);
		// AnimatorSet.setDuration applies to every child animation, so both run for 600 ms rather
		// than the 300 ms set on them.
		set.setDuration(600);
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				mHandler.sendEmptyMessage(TRANS_NEXT);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		set.start();
	}

	public void animMinStatus() {
		if (preLocation[0] > 0 && preLocation[1] > 0) {
			scaleMinStauts();
		}
	}

	/** 从全屏状态变为非全屏状态过度动画 **/
	private void scaleMinStauts() {
		// Scale runs from whatever scale the overlay has now back to 1, and the position goes back
		// to the stored preLocation, again minus the status bar height, mirroring animMaxStatus.
		PropertyValuesHolder pvh_scaleX = PropertyValuesHolder.ofFloat(
				"scaleX", iv_cache.getScaleX(), 1f);
		PropertyValuesHolder pvh_scaleY = PropertyValuesHolder.ofFloat(
				"scaleY", iv_cache.getScaleY(), 1f);
		PropertyValuesHolder pvh_x = PropertyValuesHolder.ofFloat(
				"x", preLocation[0]);
		PropertyValuesHolder pvh_y = PropertyValuesHolder.ofFloat(
				"y", preLocation[1] - ApkUtil.getStatusBarHeight(mActivity));
		iv_cache.setPivotX(0.5f);
		iv_cache.setPivotY(0.5f);

		ObjectAnimator anim_iv = ObjectAnimator.ofPropertyValuesHolder(
				iv_cache, pvh_x, pvh_scaleY, pvh_y, pvh_scaleX);
		anim_iv.setDuration(300);

		// Fades the background to fully transparent while the overlay shrinks.
		PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("alpha", 0f);
		ObjectAnimator anim_bg = ObjectAnimator.ofPropertyValuesHolder(
				view_bg, pvh);
		anim_bg.setDuration(300);

		AnimatorSet set = new AnimatorSet();
		set.play(anim_iv).with(anim_bg);
		set.setDuration(600);
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// Clearing the image drops the overlay's reference to the snapshot bitmap once the
				// overlay is back over the thumbnail.
				iv_cache.setImageDrawable(null);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		set.start();
	}

}
