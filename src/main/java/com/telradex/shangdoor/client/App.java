/*
 * Gives old screens a static exit that tells MyApp to quit.
 */
package com.telradex.shangdoor.client;

import com.telradex.shangdoor.client.base.MyApp;

/**
 * 旧版的退出程序: 关闭应用记录的全部界面
 */
public class App {
	public static void stopAll() {
		MyApp.getMyApp().quit();
	}
}
