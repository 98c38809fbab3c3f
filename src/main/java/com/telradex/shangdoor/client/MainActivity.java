/*
 * Old home screens exit on a second back press within two seconds.
 */
package com.telradex.shangdoor.client;

import android.os.Handler;
import android.view.KeyEvent;

/**
 * 旧版首页基类: 两秒内再按一次返回键退出程序
 */
public abstract class MainActivity extends BaseActivity {
	/** 已按过一次返回键; 跳转到别的界面时清除 */
	public static boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (isExit) {
			isExit = false;
			App.stopAll();
		} else {
			isExit = true;
			showToast("再按一次退出程序");
			// isExit is static, so the flag and its pending reset are shared by all home screens.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		}
		return true;
	}
}
