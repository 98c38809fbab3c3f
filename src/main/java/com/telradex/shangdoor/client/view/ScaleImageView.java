/*
 * Image view that shrinks to 92% of its size over 100 ms when pressed and grows back when the
 * touch ends or is cancelled. The touch event is still passed to ImageView, so normal click
 * handling is kept.
 */
package com.telradex.shangdoor.client.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {
    private static final float SCALE_NUM = 0.92f;
    private static final int ANIM_TIME = 100;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down, up and cancel actions drive the animation; move events leave the scale as
        // it is.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downScale();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_UP) {
            upScale();
        }

        // Returning the parent's result keeps clicks and long clicks working as for a plain
        // ImageView.
        return super.onTouchEvent(event);
    }

    private void  downScale() {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, SCALE_NUM);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, SCALE_NUM);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this, pvhX, pvhY);
        objectAnimator.setDuration(ANIM_TIME);
        objectAnimator.start();
    }

    /**
     * Starts from 0.92 rather than the current scale, so a quick tap that lifts before the shrink
     * finishes snaps to 0.92 and then grows back.
     */
    private void  upScale() {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", SCALE_NUM, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", SCALE_NUM, 1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this, pvhX, pvhY);
        objectAnimator.setDuration(ANIM_TIME);
        objectAnimator.start();
    }
}
