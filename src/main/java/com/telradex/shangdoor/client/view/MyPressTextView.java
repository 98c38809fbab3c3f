/*
 * A TextView that shows the address_checked icon on the right, 20 dp square, while a touch is held
 * down, and removes all compound drawables on release or cancel. Every touch event updates the
 * pressed flag and redraws the icon before TextView's own touch handling runs. leftIconId is only
 * stored and returned.
 */
package com.telradex.shangdoor.client.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.util.ApkUtil;

public class MyPressTextView extends TextView {

	/** 按下按钮，显示image，否则隐藏 */
	private boolean isPress = false ;
	/** 图标资源id */
	private int leftIconId;

	public MyPressTextView(Context context) {
		super(context);
	}

	public MyPressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyPressTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getLeftIconId() {
		return leftIconId;
	}

	public void setLeftIconId(int leftIconId) {

		this.leftIconId = leftIconId;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			isPress = true ;
		}else if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP){
			isPress = false ;
		}
		// This runs for every action, so a MOVE event applies the current state again without
		// changing it.
		setRightAndLeftIcon();
		return super.onTouchEvent(event);
	}

	public void setRightAndLeftIcon(){
		if(isPress){
			int d = ApkUtil.dip2px(20) ;
			Drawable img = getResources().getDrawable(R.drawable.address_checked);
			// setCompoundDrawables uses the drawable's own bounds, so without setBounds the icon
			// would have no size.
			img.setBounds(0, 0, d, d);
			// right button 顺序 左，上，右，下
			this.setCompoundDrawables(null, null, img, null);
		}else{
			// right button 顺序 左，上，右，下
			this.setCompoundDrawables(null, null, null, null);
		}
	}

}
