/*
 * Shows the splash animation, then picks the first screen. onCreate calls initView, which calls
 * AMapLatLng's initLocation and reads the first-start flag and app version. Offline, a
 * NOT_FIRST_IN message fires after 3000 ms, clears the stored login and opens HomeActivity.
 * Online, jumpApp either queues FIRST_IN to open HelpActivity or runs judgeLogin, which logs in
 * with the stored phone and password, logs in by phone alone, or falls back to NOT_FIRST_IN. Login
 * results reach onResponse or an inline callback: success saves the user and opens HomeActivity,
 * and failure clears the stored login and opens it too.
 */
package com.telradex.shangdoor.client.action.home.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.home.logic.HomeLogic;
import com.telradex.shangdoor.client.action.home.model.WorkerLevel;
import com.telradex.shangdoor.client.action.home.model.WorkerLevelInfo;
import com.telradex.shangdoor.client.action.login.logic.LoginLogic;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.login.model.UserResult;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.NetUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.amap.AMapLatLng;

import java.util.List;

@SuppressLint("HandlerLeak")
public class SplashActivity extends Activity implements OnApiDataCallback {
    private Animation translate;
    private ImageView iv_point;
    private boolean firstAppStart;// 判断是否是第一次进 app
    private String version;

    /**
     * Created without a Looper, so it runs on the thread that builds the activity, the main
     * thread. Each handled message opens a screen and finishes this activity; any other what value
     * falls to default and does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
            case Constant.FIRST_IN: {
                // 第一次运行app
                intent.setClass(SplashActivity.this, HelpActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
                break;
            }
            case Constant.NOT_FIRST_IN: {
                // 清除登录信息后跳转到主页
                SMBConfig config = SMBConfig.getInstance();
                // Stores a null user and an empty phone and password, so HomeActivity opens with
                // no saved login.
                config.setUser(null);
                config.setDefaultPassword("");
                config.setDefaultPhone("");
                intent.setClass(SplashActivity.this, HomeActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
                break;
            }
            // Same clearing as NOT_FIRST_IN. LoginLogic sends this when the stored login fails its checks.
            case Constant.LOCATION_NO_DATA: {
                // 跳转到主页
                SMBConfig config = SMBConfig.getInstance();
                config.setUser(null);
                config.setDefaultPassword("");
                config.setDefaultPhone("");

                Intent intent1 = new Intent(SplashActivity.this, HomeActivity.class);

                SplashActivity.this.startActivity(intent1);
                SplashActivity.this.finish();
                break;
            }
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        initView();

        // Offline, the login calls are skipped. NOT_FIRST_IN fires after 3000 ms and drops the
        // saved login, so an offline start always lands on HomeActivity with its login cleared,
        // even on a first start.
        if (!NetUtil.isConnected(this)) {
            Message msg = handler.obtainMessage();
            msg.what = Constant.NOT_FIRST_IN;
            handler.sendMessageDelayed(msg, 3000);
        } else {
            // 跳转页面
            jumpApp(firstAppStart);
        }
    }

    protected void initView() {
        AMapLatLng.getInstance().initLocation();

        // Read once here. jumpApp treats true as "go through login" and false as "show
        // HelpActivity", and a successful login sets the flag back to true.
        firstAppStart = SMBConfig.getInstance().isFirstAppStart();
        version = ApkUtil.getVersionName();
        iv_point = (ImageView) findViewById(R.id.iv_point);
        translate = AnimationUtils.loadAnimation(this, R.anim.splash_loading_1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the loading animation each time the screen comes back to the front.
        iv_point.startAnimation(translate);
    }

    @Override
    protected void onDestroy() {
        // A user who leaves within the delay gets no screen opened after them.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Requests the worker levels with this activity as the callback. The DICTBYCODE branch of
     * onResponse stores them.
     */
    protected void initData() {
        HomeLogic.getInstance().getWorkerLevel(this);
    }

    /**
     * Chooses among three login paths by what is stored: phone and password, phone only, or
     * neither.
     */
    public void judgeLogin() {
        SMBConfig smbConfig = SMBConfig.getInstance();

        if (!StringUtil.isEmpty(smbConfig.getDefaultPassword()) && !StringUtil.isEmpty(smbConfig.getDefaultPhone())) {
            // 如果本地保存有手机号和密码
            String password = smbConfig.getDefaultPassword();
            String phone = smbConfig.getDefaultPhone();

            // Full login. Its result arrives in this activity's onResponse under GET_LOGIN.
            LoginLogic.getInstance()
                    .login(this, phone, password, smbConfig.getPushid(), "0", version, this, handler, ApkUtil.getEimiCode());

        } else if (!StringUtil.isEmpty(smbConfig.getDefaultPhone())) {

            // Phone-only login that passes the JPush registration ID. The inline callback below
            // handles its result.
            LoginLogic.getInstance().fastLogin(smbConfig.getDefaultPhone(), "splash", 
            		JPushInterface.getRegistrationID(getApplicationContext()), "0", new OnApiDataCallback() {
						
						@Override
						public void onResponse(Request request) {
							// Success needs a successful request, non-null data and a non-null
							// user. A success whose info is null does nothing here and leaves the
							// screen as it is.
							if (request.isSuccess() && !request.isDataNull()) {
		                        if (request.getData() != null) {
		                            UserResult resule = (UserResult) request.getData();
		                            if (resule.getInfo() != null) {
		                                UserBean user = resule.getInfo();
		                                //保存用户信息
		                                SMBConfig config = SMBConfig.getInstance();
		                                config.setUser(user);
		                                // Marks the start flag true, so the next launch goes
		                                // through judgeLogin instead of HelpActivity.
		                                config.setFirstAppStart(true);
		                                
		                                Intent intent = new Intent(SplashActivity.this,HomeActivity.class);
		                                startActivity(intent);
		                                finish();
		                            }
		                        }
		                    } else {
		                        // Any failed or empty response clears the stored login and still
		                        // opens HomeActivity.
		                        SMBConfig config = SMBConfig.getInstance();
		                        config.setUser(null);
		                        config.setDefaultPassword("");
		                        config.setDefaultPhone("");
		                        
		                        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
		                        SplashActivity.this.startActivity(intent);
		                        SplashActivity.this.finish();
		                    }
							
						}
					}, version, this, ApkUtil.getEimiCode(), handler);
        } else {
            // Nothing is stored, so wait 3000 ms; NOT_FIRST_IN then opens HomeActivity.
            Message msg = handler.obtainMessage();
            msg.what = Constant.NOT_FIRST_IN;
            handler.sendMessageDelayed(msg, 3000);
        }
    }

    /**
     * 自动跳转页面: true：跳转主界面；false：跳转引导界面；
     * 
     * @param isAutoLogin
     */
    private void jumpApp(boolean isAutoLogin) {
        // Example: isAutoLogin false sets FIRST_IN, and HelpActivity opens 3000 ms later.
        Message msg = handler.obtainMessage();
        if (!isAutoLogin) {
            msg.what = Constant.FIRST_IN;
        } else {
            judgeLogin();
        }
        handler.sendMessageDelayed(msg, 3000);
    }

    @Override
    public void onResponse(Request request) {
        // Shared by the full login and by initData. Any unsuccessful or empty response, whatever
        // its API, clears the stored login and opens HomeActivity.
        if (request.isSuccess() && !request.isDataNull()) {
        	if(ApiType.GET_LOGIN == request.getApi()){
        		if (request.getData() != null) {
        			UserResult result = (UserResult) request.getData();
        			if (result.getInfo() != null) {
        				UserBean user = result.getInfo();
        				// 保存用户信息
        				SMBConfig config = SMBConfig.getInstance();
        				config.setUser(user);
        				// Same flag update as the fast-login path, so later starts skip
        				// HelpActivity.
        				config.setFirstAppStart(true);

        				Intent intent = new Intent(this, HomeActivity.class);
        				startActivity(intent);
        				finish();
        			}
        		}
        	} else if (ApiType.DICTBYCODE == request.getApi()) {
                WorkerLevelInfo mInfo = (WorkerLevelInfo) request.getData();
                List<WorkerLevel> info = mInfo.getInfo();
                // Stores the levels only when the list has entries. An empty list leaves whatever
                // HomeLogic already held.
                if (!StringUtil.isEmptySizeList(info)) {
                    HomeLogic.getInstance().setWorkerLevel(info);
                }
            }
        } else {

            SMBConfig config = SMBConfig.getInstance();
            config.setUser(null);
            config.setDefaultPassword("");
            config.setDefaultPhone("");
            Intent intent = new Intent(this, HomeActivity.class);
            SplashActivity.this.startActivity(intent);
            SplashActivity.this.finish();
        }
    }
}
