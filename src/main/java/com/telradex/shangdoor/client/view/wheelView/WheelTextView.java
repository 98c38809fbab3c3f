/*
 * A TextView subclass that adds nothing beyond a context-only constructor.
 */
package com.telradex.shangdoor.client.view.wheelView;

import android.content.Context;
import android.widget.TextView;

/**
 * 滚轮的一行文字.
 */
public class WheelTextView extends TextView {

    public WheelTextView(Context context) {
        super(context);
    }
}
