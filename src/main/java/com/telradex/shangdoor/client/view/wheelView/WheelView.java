/*
 * Draws two horizontal lines over the wheel after its children, at the top and bottom of the
 * centred row, marking the selection band.
 */
package com.telradex.shangdoor.client.view.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 滚轮选择器: 在 TosGallery 上画出选中行的上下两条线.
 */
public class WheelView extends TosGallery {
    private final Paint mLinePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        // The stroke is one density unit wide, so the lines stay about one dp thick on any screen.
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The band is one item tall and centred. With a height of 200 and 40 px rows, the lines
        // are at 80 and 120, where layoutChildren puts the item at mPos.
        float top = (getHeight() - itemHeight()) / 2f;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + itemHeight(), getWidth(), top + itemHeight(), mLinePaint);
    }
}
