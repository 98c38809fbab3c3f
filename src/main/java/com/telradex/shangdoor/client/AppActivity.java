/*
 * Base for old splash and guide screens. Each instance joins MyApp's unDestroyActivityList on
 * create and leaves it on destroy, so MyApp's quit can close it. The back key is routed to a
 * callback that subclasses can override.
 */
package com.telradex.shangdoor.client;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.telradex.shangdoor.client.base.MyApp;

/**
 * 旧版启动页与引导页的基类
 */
public abstract class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getMyApp().unDestroyActivityList.add(this);
	}

	@Override
	protected void onDestroy() {
		MyApp.getMyApp().unDestroyActivityList.remove(this);
		super.onDestroy();
	}

	/** 屏幕宽高 {宽, 高} */
	public int[] getDeviceWH(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[]{dm.widthPixels, dm.heightPixels};
	}

	/** 按下返回键 */
	protected void backKeyCallback() {
		finish();
	}

	/**
	 * Consumes the back key so the system default never runs; every other key goes to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backKeyCallback();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
