/*
 * TextView that applies the shared MyApp.typeface in both its code and XML constructors, through
 * initTextView. A view keeps whatever typeface the field held at the time it was created.
 */
package com.telradex.shangdoor.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telradex.shangdoor.client.base.MyApp;

// 自定义控件: 使用全局字体的 TextView
public class MyTextView extends TextView {
    public MyTextView(Context context) {
        super(context);
        initTextView();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextView();
    }

    private void initTextView() {
        this.setTypeface(MyApp.typeface);
    }
}
