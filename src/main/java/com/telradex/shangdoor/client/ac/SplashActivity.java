/*
 * Shows a splash screen, waits 3000 ms, then either runs a DownloadUtil update when the network is
 * connected or goes straight on to the next screen. mHandler links the delayed task, DownloadUtil
 * and goActivity: its message codes either call goActivity or open the help screen. On the first
 * run goActivity sends MSG_SHOW_HELP, which sets the "latest_version" preference, so later runs
 * open ShangMB_Main directly. The activity also closes on a MsgCenter "push.activity.CLOSE"
 * message or on the "colse" broadcast, and onDestroy tears down the handler work, the receiver and
 * the listener.
 */
package com.telradex.shangdoor.client.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.telradex.shangdoor.broad.MsgCenter;
import com.telradex.shangdoor.broad.MsgListener;
import com.telradex.shangdoor.client.App;
import com.telradex.shangdoor.client.AppActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.client.utils.DownloadUtil;
import com.telradex.shangdoor.client.client.utils.NetUtil;
import com.telradex.shangdoor.client.client.utils.PhoneActiveInfo;
import com.telradex.shangdoor.client.client.utils.UserUtil;
import com.telradex.shangdoor.client.protocol.beans.LoginResult;

public class SplashActivity extends AppActivity {

    private Context mContext;
    private MsgListener closeListener;

    private int nextPage;
    /**
     * Message codes read by mHandler; goActivity sends MSG_SHOW_HELP itself.
     */
    private static final int MSG_HAS_USER = 1;
    private static final int MSG_NO_USER = 2;
    private static final int MSG_SHOW_HELP = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Log.w("sActivity", "oncs");
        // Runs once on the main thread after 3000 ms; onDestroy cancels it if the activity
        // finishes earlier, for example through the back key.
        mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// msg is sent in finally on every path, but its what stays 0 unless the catch sets
				// MSG_NO_USER, and mHandler has no case for 0, so only a thrown exception makes
				// this message navigate.
				Message msg = mHandler.obtainMessage();
				try {
					if (NetUtil.isConnected(SplashActivity.this)) {
						// DownloadUtil is given mHandler, so whatever it posts is handled by
						// handleMessage below.
						DownloadUtil downloadUtil = new DownloadUtil(SplashActivity.this, mHandler);
						downloadUtil.update();
					} else {
						goActivity();
					}
				} catch (Exception e) {
					msg.what = MSG_NO_USER;
				} finally {
					msg.sendToTarget();
				}
			}
		}, 3000);

        getPhoneInfos();

        // The listener is kept in a field so onDestroy can remove the same instance.
        MsgCenter.addListener(closeListener = new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        },"push.activity.CLOSE");
	}

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("exit");
        intentFilter.addAction("colse");
        // The receiver is registered on every resume and unregistered at onDestroy.
        // The "colse_activity" action is not in this filter, so that branch only runs if the
        // action is added here.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    private BroadcastReceiver broadcastReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        // Stops the app through App.stopAll, finishes, then kills the whole process.
        if ("colse".equals(intent.getAction())) {
            App.stopAll();
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
            if ("colse_activity".equals(intent.getAction())){
                finish();
            }
        }
    };
    /**
     * Codes 1, 2, 2002 and 2004 all end in goActivity; only MSG_SHOW_HELP opens a different
     * screen.
     */
    private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_NO_USER:
				goActivity();
				break;
			case 2002:
				goActivity();
				break;
			case MSG_HAS_USER:
				goActivity();
				break;
			case 2004:
				goActivity();
				break;
			case MSG_SHOW_HELP:
				// Setting the flag before starting the help screen makes the next goActivity call
				// skip help and open ShangMB_Main.
				UserUtil.putBoolean(SplashActivity.this,
						"latest_version", true);
				Intent intent = HelpActivity.createIntent(
						SplashActivity.this, 1);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right1,R.anim.slide_out_left1);
				finish();
				break;
			}
		};
	};
    private void getPhoneInfos(){
        //得到全局变量
        CTHApp  screenApp = (CTHApp)getApplicationContext();
        PhoneActiveInfo mPhoneActiveInfo = new PhoneActiveInfo(SplashActivity.this);
        screenApp.setPhoneInfo(mPhoneActiveInfo);
    }
	private void goActivity() {
		// The flag defaults to false, so a fresh install takes the else branch and shows help;
		// both login branches choose ShangMB_Main.
		boolean latest_version = UserUtil.getBoolean(this, "latest_version",
				false);
		if (latest_version == true) {
			Intent intent ;
			LoginResult.UserInfo user = CTHApp.getIUserVo();
			if (user != null && LoginResult.UserInfo.login) {
				intent = new Intent(this, ShangMB_Main.class);
			} else {
                intent = new Intent(this, ShangMB_Main.class);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right1,R.anim.slide_out_left1);
			finish();
		} else
			mHandler.sendEmptyMessage(MSG_SHOW_HELP);
	}

	protected void onDestroy() {
        // Clearing all callbacks and messages stops a pending delayed task or handler message from
        // starting a screen after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(broadcastReceiver);
        MsgCenter.removeListener(closeListener, "push.activity.CLOSE");
		super.onDestroy();
        Log.w("sActivity", "onds");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so the activity closes with the slide animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
