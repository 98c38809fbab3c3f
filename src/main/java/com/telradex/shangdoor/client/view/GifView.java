/*
 * Decodes a raw resource into a Movie and draws it again on every animation frame. It stretches
 * the movie to the view's size and loops it by elapsed time.
 */
package com.telradex.shangdoor.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 循环播放一个 GIF 资源 (android.graphics.Movie), 按控件大小缩放.
 */
public class GifView extends View {
    private Movie mMovie;
    private long mStart;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses a software layer because Movie drawing does not work on hardware-accelerated
        // canvases.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        mMovie = Movie.decodeStream(getResources().openRawResource(resId));
        // Zeroing the start time makes a newly set movie begin from its first frame on the next
        // draw.
        mStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                    resolveSize(mMovie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mStart == 0) {
            mStart = now;
        }
        // A zero duration falls back to 1000 ms, which avoids a modulo by zero.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        // Loops by elapsed time: 2500 ms elapsed with a 1000 ms duration shows the frame at 500
        // ms.
        mMovie.setTime((int) ((now - mStart) % duration));
        int save = canvas.save();
        canvas.scale(getWidth() / (float) mMovie.width(), getHeight() / (float) mMovie.height());
        mMovie.draw(canvas, 0, 0);
        canvas.restoreToCount(save);
        // Schedules the next frame, so the animation keeps running as long as the view is drawn.
        postInvalidateOnAnimation();
    }
}
