/*
 * Shows a fixed help screen under a title bar whose text is set from a string resource. Leaving
 * the screen works the same way from the title bar's back area and from the hardware back key: the
 * activity finishes and plays a slide animation.
 */
package com.telradex.shangdoor.client.ac;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.view.MyTextView;

public class UseingHelpActivity extends BaseActivity{
	private LinearLayout ll_title_left_view;
	private MyTextView title_name_text;
	@Override
	public int getLayout() {
		return R.layout.activity_useing_help;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setViewClick(R.id.ll_title_left_view);
		title_name_text= (MyTextView)findViewById(R.id.title_name_text);
		title_name_text.setText(R.string.use_help);
		
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		// The title bar's back area and onKeyDown share the same exit, so the screen leaves with
		// the same slide animation either way.
		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onResponsed(Request req) {

	}
	
	//实体键按下监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not also run
		// after finish.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
