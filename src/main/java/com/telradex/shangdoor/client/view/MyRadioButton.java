/*
 * A RadioButton whose three constructors all apply MyApp.typeface, so buttons created in code or
 * from XML share the app's font.
 */
package com.telradex.shangdoor.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.telradex.shangdoor.client.base.MyApp;

// 自定义控件
public class MyRadioButton extends RadioButton {
    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextView(context);
    }

    public MyRadioButton(Context context) {
        super(context);
        initTextView(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextView(context);
    }
    private void initTextView(Context context) {
        // This runs after the super constructor has applied the XML attributes and style, so it
        // replaces any typeface they set.
        this.setTypeface(MyApp.typeface);
    }
}
