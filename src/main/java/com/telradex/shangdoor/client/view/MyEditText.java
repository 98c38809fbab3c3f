/*
 * EditText that applies the app-wide MyApp.typeface when constructed. Later changes to that field
 * do not reach views that already exist.
 */
package com.telradex.shangdoor.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.telradex.shangdoor.client.base.MyApp;

// 自定义控件: 使用全局字体的 EditText
public class MyEditText extends EditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(MyApp.typeface);
    }
}
