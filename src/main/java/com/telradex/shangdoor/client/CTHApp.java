/*
 * Holds the old-style login user as a static cache that is rebuilt from SMBConfig on every read.
 * The JSON text of the last copy handed out is kept, so edits made to that copy are written back
 * to SMBConfig before the next rebuild.
 */
package com.telradex.shangdoor.client;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.client.utils.PhoneActiveInfo;
import com.telradex.shangdoor.client.protocol.beans.LoginResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 旧版的 Application (当前版本的 MyApp 继承它). 旧版的登录用户就是 SMBConfig 保存的用户:
 * 读取时由 SMBConfig 生成, 旧版界面改过的字段在下次读取时先存回 SMBConfig
 */
public class CTHApp extends Application {
	private static LoginResult.UserInfo user;
	/** 上次交出的用户的内容, 用来发现旧版界面改过的字段 */
	private static String given;
	private static final List<WeakReference<Activity>> activityList1 = new ArrayList<WeakReference<Activity>>();
	private PhoneActiveInfo phoneInfo;

	/** 当前登录的用户, 未登录时为 null */
	public static LoginResult.UserInfo getIUserVo() {
		// isAddAgain lives only on the cached copy, so it is read before the rebuild and put back
		// afterwards.
		boolean isAddAgain = user != null && user.isAddAgain;
		// If a screen changed any field since the last read, it is saved first so the rebuild
		// below keeps the change.
		if (user != null && !JSON.toJSONString(user).equals(given)) {
			setIUserVo(user);
		}
		UserBean bean = SMBConfig.getUserBean();
		user = SMBConfig.isLogin() ? JSON.parseObject(JSON.toJSONString(bean), LoginResult.UserInfo.class) : null;
		LoginResult.UserInfo.login = user != null;
		if (user != null) {
			user.isAddAgain = isAddAgain;
		}
		given = JSON.toJSONString(user);
		return user;
	}

	/** 保存登录的用户; null 为退出登录 */
	public static void setIUserVo(LoginResult.UserInfo info) {
		if (info == null) {
			SMBConfig.getInstance().logOut();
		} else {
			SMBConfig.saveUser(JSON.parseObject(JSON.toJSONString(info), UserBean.class));
		}
		// Dropping the cache forces the next getIUserVo to rebuild from what was just saved.
		user = null;
	}

	/** 浏览项目与技师的界面 */
	public static void addActivity1(Activity activity) {
		activityList1.add(new WeakReference<Activity>(activity));
	}

	public void setPhoneInfo(PhoneActiveInfo phoneInfo) {
		this.phoneInfo = phoneInfo;
	}
}
