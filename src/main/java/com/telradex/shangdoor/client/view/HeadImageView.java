/*
 * Rounded image view switched to oval mode in its constructor, so images appear as circles when
 * width equals height.
 */
package com.telradex.shangdoor.client.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

/**
 * 圆形头像.
 */
public class HeadImageView extends RoundedImageView {

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }
}
