/*
 * Reports a "login" analytics event to MobclickAgent for the given context.
 */
package com.telradex.shangdoor.client.action.login.logic;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class LoginMobAgent {
	public void login(Context context) {
		MobclickAgent.onEvent(context, "login");
	}
}
