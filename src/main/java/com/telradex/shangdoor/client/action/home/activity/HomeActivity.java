/*
 * Main tabbed screen, where four radio buttons drive a NoScrollLazyViewPager whose pages are, in
 * order, HomeFragment, WorkerFragment, OrderFragment and PersonalFragment. OnActCreate builds
 * views and fragments, starts the startup requests (version update, base data, unrated orders,
 * splash image), and only then wires the tab group. Responses come back through onResponsed, keyed
 * by ApiType. Tab changes, MsgCenter events and the "refresh" extra of new intents all move the
 * pager and broadcast named events to the fragments. The back key must be pressed twice within
 * 2000 ms to exit, which kills the process.
 */
package com.telradex.shangdoor.client.action.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.adapter.HomeAdapter;
import com.telradex.shangdoor.client.action.home.fragment.HomeFragment;
import com.telradex.shangdoor.client.action.home.logic.HomeLogic;
import com.telradex.shangdoor.client.action.home.logic.ImageAsynctast;
import com.telradex.shangdoor.client.action.home.model.SplashResult;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.order.fragment.OrderFragment;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.order.model.BasedataResult;
import com.telradex.shangdoor.client.action.order.model.PjResult;
import com.telradex.shangdoor.client.action.personal.fragment.PersonalFragment;
import com.telradex.shangdoor.client.action.worker.fragment.WorkerFragment;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BaseFragment;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.MyApp;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.DownloadUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.ToastUtil;
import com.telradex.shangdoor.client.util.amap.AMapLatLng;
import com.telradex.shangdoor.client.view.MyRadioButton;
import com.telradex.shangdoor.client.view.NestRadioGroup;
import com.telradex.shangdoor.client.view.NoScrollLazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements DownloadUtil.isForceListener {

    private MyRadioButton rb_home;
    private MyRadioButton rb_worker;
    private MyRadioButton rb_order;
    private MyRadioButton rb_personal;
    private NoScrollLazyViewPager vp_main;

    private RelativeLayout rl_introduct;
    private ImageView view_look;

    private NestRadioGroup tabs;

    /**
     * Set by the first back press and cleared by a handler task 2000 ms later; a second press
     * while it is true exits.
     */
    private boolean isExit = false;
    /**
     * Indexes must match pager positions and tab cases: 0 home, 1 worker, 2 order, 3 personal. The
     * casts in the tab listener depend on this.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private HomeAdapter homeAdapter;
    /**
     * Shared by DownloadUtil and the exit timer.
     */
    private Handler handler = new Handler();
    private View view_show;
    private View pj_tips;
    private boolean isShowRedPoint = false;

    //最近选中的标签Id
    private int preViewId;

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        super.setHasFragment(true);

        rb_home = (MyRadioButton) findViewById(R.id.rb_home);
        rb_worker = (MyRadioButton) findViewById(R.id.rb_worker);
        rb_order = (MyRadioButton) findViewById(R.id.rb_order);
        rb_personal = (MyRadioButton) findViewById(R.id.rb_personal);
        vp_main = (NoScrollLazyViewPager) findViewById(R.id.vp_main);
        // Replaces the list from the field initializer; it must be in place before initView, which
        // fills it through initFragment.
        fragmentList = new ArrayList<>();
        initView();
        initData();
        // Attached after initFragment has already checked rb_home, so that initial check does not
        // reach this listener and fires no "scrollTop".
        myRadiouGroup();

    }
 	@Override
    protected void onResume() {
        super.onResume();
		transparentStatus();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
		setStatusResourceColor(R.color.transparent);
    }
    @Override
    protected int getLayout() {
        return R.layout.home_main;
    }

    private void myRadiouGroup() {
        tabs = (NestRadioGroup) findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {

                // Recorded before the switch, so it holds the order tab id even when login is
                // missing and the pager stays on another page.
                preViewId = checkedId;

                // Each case moves the pager with smooth scrolling off.
                switch (checkedId) {
                    case R.id.rb_home:
                        rb_home.setChecked(true);
                        vp_main.setCurrentItem(0, false);
                        MsgCenter.fireNull("scrollTop");
                        break;

                    case R.id.rb_worker:
                        rb_worker.setChecked(true);
                        vp_main.setCurrentItem(1, false);
                        ((WorkerFragment) fragmentList.get(1)).initData();
                        break;

                    case R.id.rb_order:
                        // The order tab needs login. Otherwise the button matching the current
                        // page is checked again and LoginActivity opens; for example, on page 1,
                        // rb_worker is rechecked and the pager stays at 1.
                        if (SMBConfig.isLogin()) {
                            // Opening the order tab hides the unrated-order badge that onResponsed
                            // may have shown.
                            pj_tips.setVisibility(View.GONE);
                            vp_main.setCurrentItem(2, false);
                            MsgCenter.fireNull("show_unfinsh");
                        } else {
                            int currentItem = vp_main.getCurrentItem();
                            if (currentItem == 0) {
                                rb_home.setChecked(true);
                            } else if (currentItem == 1) {
                                rb_worker.setChecked(true);
                            } else if (currentItem == 3) {
                                rb_personal.setChecked(true);
                            }
                            startActivity(LoginActivity.class);
                        }
                        break;

                    case R.id.rb_personal:
                        rb_personal.setChecked(true);
                        vp_main.setCurrentItem(3, false);
                        ((PersonalFragment) fragmentList.get(3)).refreshFragmentData();
                        break;
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        view_show = findViewById(R.id.view_show);
        rl_introduct = (RelativeLayout) findViewById(R.id.rl_introduct);
        view_look = (ImageView) findViewById(R.id.view_look);
        pj_tips = findViewById(R.id.pj_tips);

        setViewClick(R.id.view_show);
        setViewClick(R.id.rl_introduct);
        setViewClick(R.id.view_look);

        // Needs vp_main, which OnActCreate looks up before calling initView.
        initFragment();

        // Shows the intro overlay until the isfrist_in_home_fragment flag is true; tapping
        // view_look sets it.
        MsgCenter.addListener(new MsgListener() {
            @Override
            public void onMsg(Object sender, String name, Object... values) {
                if (!SMBConfig.getInstance().isfrist_in_home_fragment()) {
                    rl_introduct.setVisibility(View.VISIBLE);
                } else {
                    rl_introduct.setVisibility(View.GONE);
                }
            }
        }, "show_introduct");

        // Lets other screens switch to the worker tab through MsgCenter.
        MsgCenter.addListener(new MsgListener() {
            @Override
            public void onMsg(Object sender, String name, Object... values) {
				goWorkerList();
            }
        }, "push_workerList");
    }

    @Override
    protected void initData() {
        super.initData();

        HomeLogic.getInstance().setLocationCity2CurrentCity();
        //更新版本
        new DownloadUtil(this, handler, this).update();
        // Cleared once the update check has started; exit sets it back to true.
        SMBConfig.getInstance().setCheckVersion(false);
        // 获取版本及基本信息
        Order_Logic.getInstance().get_baseData(this);
        //获取所有未评价的数据
        getUnPjData();
		//获取闪屏图片
		getSplashImg();
    }

	//获取闪屏图片
	private void getSplashImg() {
        HomeLogic.getInstance().getSplashImage(this);
    }

    //获取所有未评价的数据
    private void getUnPjData() {
        // Sends no request without login or without a non-empty user id, so pj_tips then stays
        // hidden.
        if (SMBConfig.isLogin()) {
            if (!StringUtil.isEmptyObject(SMBConfig.getUserBean()) && !StringUtil.isEmpty(SMBConfig.getUserBean().getId())) {
                Order_Logic.getInstance().getUnPjData(this, SMBConfig.getUserBean().getId());
            }
        }
    }

    private void initFragment() {
        fragmentList.add(0, new HomeFragment());
        fragmentList.add(1, new WorkerFragment());
        // Taken from OrderFragment.getInstance rather than constructed like the other three pages.
        fragmentList.add(2, OrderFragment.getInstance());
        fragmentList.add(3, new PersonalFragment());

        homeAdapter = new HomeAdapter(getSupportFragmentManager(), fragmentList);
        vp_main.setAdapter(homeAdapter);

        // Runs before myRadiouGroup attaches the listener, so this check triggers no tab handling.
        rb_home.setChecked(true);
        vp_main.setCurrentItem(0, false);
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_introduct:
                break;
            // Saves the flag so the "show_introduct" listener keeps the overlay hidden afterwards.
            case R.id.view_look:
                SMBConfig.getInstance().setfrist_in_home_fragment(true);
                rl_introduct.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResponsed(Request request) {
        // Failed requests are ignored for every ApiType.
        if (request.isSuccess()) {
            if (request.getApi() == ApiType.GET_BASE_DATA && !request.isDataNull()) {
                BasedataResult baseResult = (BasedataResult) request.getData();
                // Default data is stored only when the response carries info.
                if (baseResult.getInfo() != null) {
                    SMBConfig.set_default_data(baseResult.getInfo());  //默认基本信息
                }
            } else if (ApiType.SPLASH_IMAGE == request.getApi()) {
                SplashResult subResult = (SplashResult) request.getData();
                if (!StringUtil.isEmpty(subResult.getInfo())) {
					String url = subResult.getInfo();
					// Downloads only when the URL differs from the stored splash photo, so an
					// unchanged splash is not fetched again.
					if(!url.equals(SMBConfig.getInstance().getSpashPhoto())){
						//加载图片
						ImageAsynctast ia = new ImageAsynctast(url);
						ia.execute();
					}
                }
            } else if (request.getApi() == ApiType.GET_UNPJ_DATA && !request.isDataNull()) {
                PjResult pjResult = (PjResult) request.getData();
                if (pjResult != null) {
                    // && binds tighter than ||, so the badge shows when either isExist or
                    // isExistPay equals "true". For example, isExist "false" with isExistPay
                    // "true" still shows it.
                    if (!StringUtil.isEmpty(pjResult.getIsExist()) && "true".equals(pjResult.getIsExist()) || !StringUtil.isEmpty(pjResult.getIsExistPay()) && "true".equals(pjResult.getIsExistPay())) {
                        // Login is checked again when the response arrives, not only when the
                        // request was sent.
                        if (SMBConfig.isLogin()) {
                            isShowRedPoint = true;
                            pj_tips.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                // Back is always consumed and never reaches super, so exiting happens only through
                // exit.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {// 两次退出系统
        if (isExit) {
            // The second press clears the current city and the first-location flag, re-enables the
            // version check and stops location before quitting the app and killing the process.
            Constant.isFirstLocation = false;
            SMBConfig.getInstance().setCurrentCity(null);
			SMBConfig.getInstance().setCheckVersion(true);
			AMapLatLng.getInstance().stopLocation();//停止定位
            MyApp.getMyApp().quit();
            Process.killProcess(Process.myPid());
        } else {// 第一次：提示再按一次退出
            isExit = true;
            ToastUtil.show("再按一次退出云足疗");
            // Gives a 2000 ms window. A press at 0 s shows the toast, a press at 1.5 s exits, and
            // a press at 2.5 s only shows the toast again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the launching intent and read its old
        // "refresh" extra.
        setIntent(intent);
        // The default of -1 matches no case, so an intent without the extra changes nothing.
        switch (getIntent().getIntExtra("refresh", -1)) {
            // Unlike tab selection, cases 0, 3 and 4 switch to page 2 without checking login.
            case 0: // 跳到订单未完成的界面
                RadioButton rb_order = (RadioButton) findViewById(R.id.rb_order);
                rb_order.setChecked(true);
                vp_main.setCurrentItem(2, false);
                MsgCenter.fireNull("show_unfinsh");
                break;
            case 1:
                RadioButton rb_personal = (RadioButton) findViewById(R.id.rb_personal);
                rb_personal.setChecked(true);
                vp_main.setCurrentItem(3, false);
                MsgCenter.fireNull("refreshYHK");
                break;
            case 2:
                RadioButton rb_home = (RadioButton) findViewById(R.id.rb_home);
                rb_home.setChecked(true);
                vp_main.setCurrentItem(0, false);
                MsgCenter.fireNull("refreshHome");
                break;
            case 3:
                RadioButton my_order = (RadioButton) findViewById(R.id.rb_order);
                my_order.setChecked(true);
                vp_main.setCurrentItem(2, false);
                MsgCenter.fireNull("refreshOrder");
                break;
            case 4: // 跳到订单已完成的界面
                RadioButton rb_isFinish = (RadioButton) findViewById(R.id.rb_order);
                // "isFinish" is fired before the tab switch, and "show_finsh" after it.
                MsgCenter.fireNull("isFinish");
                rb_isFinish.setChecked(true);
                vp_main.setCurrentItem(2, false);
                MsgCenter.fireNull("show_finsh");
                break;

            case 5:// 跳到主页
				goHome();
                break;
            case 6: // 进入技师列表
				goWorkerList();
                break;
        }

    }

	private void goHome(){
		// With preViewId still 0 the lookup result is not used. rb_home is checked and page 0
		// shown either way.
		RadioButton rb_homes = (RadioButton) findViewById(preViewId);
		if (preViewId >0) {
			rb_homes.setChecked(false);}
			rb_home.setChecked(true);
			vp_main.setCurrentItem(0, false);
	}

	public void goWorkerList(){
		// Also reached from "push_workerList" and intent case 6. The previously selected button is
		// unchecked only when preViewId is set.
		RadioButton rb_workers = (RadioButton) findViewById(preViewId);
		if (preViewId >0) {
			rb_workers.setChecked(false);
		}
			rb_worker.setChecked(true);
			vp_main.setCurrentItem(1, false);

	}

    @Override
    public void onForce(boolean isForce) {
        // Shows view_show whatever the isForce value.
        view_show.setVisibility(View.VISIBLE);
    }


    /**
     * 广告页(以 101 打开)的结果交给首页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its requestCode, is forwarded only to the fragment at index 0.
        fragmentList.get(0).onActivityResult(requestCode, resultCode, data);
    }

     /**
     * 申请权限结果的回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // getFragments can return null, so nothing is forwarded then.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        
        for (Fragment fragment : fragments) {
            // Each non-null attached fragment must extend BaseFragment for this cast to succeed.
            if (fragment != null) {
                ((BaseFragment) fragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
