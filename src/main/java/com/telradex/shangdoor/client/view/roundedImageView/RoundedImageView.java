/*
 * An ImageView that clips its drawing to a rounded rectangle, or to an oval, built from the view's
 * current size on every draw. The corner radius is read once from XML, while the oval mode can
 * also be changed at runtime.
 */
package com.telradex.shangdoor.client.view.roundedImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telradex.shangdoor.client.R;

/**
 * 圆角图片 (riv_corner_radius), riv_oval 为 true 时裁成圆形/椭圆.
 */
public class RoundedImageView extends ImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mCornerRadius;
    private boolean mOval;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        // Defaults to 0, which leaves the corners square.
        mCornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
        mOval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
        a.recycle();
    }

    public void setOval(boolean oval) {
        // invalidate causes the clip path to be rebuilt on the next draw.
        mOval = oval;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip path is rebuilt on each draw so it follows size changes. On a view that is not
        // square, oval mode gives an ellipse, not a circle.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        if (mOval) {
            mPath.addOval(mRect, Path.Direction.CW);
        } else {
            // The same radius is used on both axes of every corner.
            mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
        // Saving and then restoring to this count confines the clip to the image, so drawing that
        // happens after onDraw is not clipped.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
