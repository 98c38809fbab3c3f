/*
 * Shows an advert web page, passed in through the launching Intent, inside a WebView whose
 * progress bar is driven by a chrome client. It also registers this activity with the page's
 * script under the name "android", so the page can open the project list, project detail, worker
 * detail, invitation and balance screens. The title bar's right icon, or a call to shareWX from
 * the page, opens a full-screen share pop-up built by initPopWindow. The page's invitation, pay
 * and share calls first go through isLogin, which sends a user who is not signed in to the login
 * screen and stops the action. goWorkerList does not start a screen; it ends the activity with a
 * result code.
 */
package com.telradex.shangdoor.client.action.home.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.model.AdvertBean;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.personal.activity.InvitationActivity;
import com.telradex.shangdoor.client.action.personal.activity.PersonalRemainActivity;
import com.telradex.shangdoor.client.action.projects.activity.Project_Detail_NewActivity;
import com.telradex.shangdoor.client.action.projects.logic.HomeAd_WebViewChromeClient;
import com.telradex.shangdoor.client.action.worker.activity.WorkerDetailNewActivity;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.MyApp;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.SmbWXUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;

/**
 * 首页广告页
 */
public class HomeAdActivity extends BaseActivity {
    /**
     * Read from the "advertBean" extra. When it is null or its URL is empty, nothing is loaded.
     */
    private AdvertBean advertBean;
    /**
     * This bar is handed to the chrome client for load progress, and it is also the anchor view
     * used to show the share pop-up.
     */
    private ProgressBar pb;
    /**
     * Read from the "isShow" extra and false when that extra is absent.
     */
    private boolean isShowIcon;

    /**
     * A new window is created on each initPopWindow call. The dismiss clicks in OnViewClick rely
     * on it having been shown first.
     */
    private PopupWindow sharePopupWindow;
    /**
     * The share texts, link and icon start with these defaults, and shareWX replaces them with the
     * values the page passes.
     */
    private String zhuString = "云足疗幸福接力，红包任性领";
    private String fuString = "上门足疗养生，幸福健康，就在身边";
    private String share_Url = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WX_APP_ID&redirect_uri=http%3A%2F%2Fm.homecare.example%2Fwebs%2Findex.html&response_type=code&scope=snsapi_base&state=order_list#wechat_redirect";
    private String iconUrl = "https://homecare.example/shangmbwx/img/autouser.png";
    @Override
    protected void OnActCreate(Bundle savInstance) {
        setViewClick(R.id.lay_title_left);
        setViewClick(R.id.iv_title_right);
        setTitle("云足疗");
        WebView wv_ad=(WebView)findViewById(R.id.wv_ad);
        pb = (ProgressBar)findViewById(R.id.pb);
        WebSettings settings = wv_ad.getSettings();
        // Script must be enabled for the page to reach the bridge methods below.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        // With LOAD_NO_CACHE, each opening fetches the advert page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        advertBean = (AdvertBean) getIntent().getSerializableExtra("advertBean");
        isShowIcon = getIntent().getBooleanExtra("isShow",false);
        // The bridge, chrome client and URL handling are set up only when there is a URL to load.
        if(!StringUtil.isEmptyObject(advertBean)&&!StringUtil.isEmpty(advertBean.getUrl())){
            wv_ad.loadUrl(advertBean.getUrl());
            wv_ad.setWebChromeClient(new HomeAd_WebViewChromeClient(pb));
            // Every @JavascriptInterface method of this activity becomes callable from page script
            // as android.methodName(...).
            wv_ad.addJavascriptInterface(this, "android");
            wv_ad.setWebViewClient(new WebViewClient() {//这里可以拦截住webview去执行的操作

                // Loading the link in the same view and returning true keeps navigation inside
                // this WebView rather than passing it to another app.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.home_ad;
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
                // The pop-up opens only when the support check passes; otherwise a short toast is
                // shown.
                if(SmbWXUtil.isSupportWX(this)){
                    initPopWindow();
                }else {
                    Toast.makeText(this,"请安装微信",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_share_lay:
                sharePopupWindow.dismiss();
                break;
            case R.id.share_pop_cancel_tv:
                sharePopupWindow.dismiss();
                break;
        }
    }
    private void initPopWindow() {
        // The layout is inflated with no parent, so the size of the pop-up comes from the
        // PopupWindow constructor.
        View contentview= LayoutInflater.from(mContext).inflate(R.layout.share_pop_lay, null);;
        LinearLayout ll_share_lay=(LinearLayout)contentview.findViewById(R.id.ll_share_lay);
        ll_share_lay.setOnClickListener(this);
        ImageView tv_wx_share=(ImageView)contentview.findViewById(R.id.tv_wx_share);
        tv_wx_share.setOnClickListener(this);
        ImageView tv_friend_share=(ImageView) contentview.findViewById(R.id.tv_friend_share);
        tv_friend_share.setOnClickListener(this);
        MyTextView share_pop_cancel_tv=(MyTextView)contentview.findViewById(R.id.share_pop_cancel_tv);
        share_pop_cancel_tv.setOnClickListener(this);
        // MATCH_PARENT in both directions makes the pop-up cover the screen, so ll_share_lay acts
        // as a backdrop that closes it on tap.
        sharePopupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setOutsideTouchable(true);
        // A background drawable combined with setOutsideTouchable lets outside taps and the back
        // key close the window.
        sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sharePopupWindow.update();
        // pb only supplies a window token here, and Gravity.CENTER with zero offsets centers the
        // pop-up.
        sharePopupWindow.showAtLocation(pb, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the base class's loading dialog whenever this screen comes back to the foreground.
        dismissLoadingDialog();
    }

    @Override
    protected void onResponsed(Request request) {

    }

    /****************************************交互********************************************/


    /**
     * H5内跳转到项目列表
     */
    @JavascriptInterface
    public void goProjectList(int num) {
        // The num argument is not used, and every call opens the same project screen.
        Order_Logic.getInstance().jumpToProject(mContext);
    }

    /**
     * H5内跳转到项目详情
     * @param orderId 项目id
     */
    @JavascriptInterface
    public void goProjectDetail(String orderId){
        Intent intent = new Intent();
        intent.setClass(mContext, Project_Detail_NewActivity.class);
        // The entry-way extra tells the detail screen which path opened it, and the page's id is
        // passed on unchanged as projectId.
        intent.putExtra("project_entry_way",SMBMobConfig.ProjectType.HOME_SORT_PROJECT);
        intent.putExtra("projectId", orderId);
        mContext.startActivity(intent);
    }

    /**
     * H5内跳转到找足疗师
     */
    @JavascriptInterface
    public void goWorkerList(){
        // Android delivers this result code to the launching activity only when that activity
        // started this one for a result.
        setResult(Constant.HOME_AD_WORKER_LIST);
        finish();
        // Passing zero for both animations closes the screen without a transition.
        overridePendingTransition(0,0);
    }

    /**
     * H5内跳转到找师傅详情
     * @param id 师傅id
     */
    @JavascriptInterface
    public void goWorkerDetail(String id){
        // With no current city, the call returns silently and no screen opens.
        CurrentCity currentCity = SMBConfig.getInstance().getCurrentCity();
        if(currentCity == null)
            return;
        String latitude = currentCity.getLatitude();
        String longitude = currentCity.getLongitude();
        Intent inte = new Intent();
        inte.setClass(mContext, WorkerDetailNewActivity.class);
        inte.putExtra("workerId", id);
        inte.putExtra("latitude",latitude);
        inte.putExtra("longitude",longitude);
        mContext.startActivity(inte);
    }

    /**
     * app 内跳转至邀请好友的界面
     */
    @JavascriptInterface
    public void goInvitation(){
        // When isLogin returns false it has already opened the login screen, so nothing more is
        // done here.
        if(isLogin()) {
            Intent intent = new Intent();
            intent.setClass(mContext, InvitationActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * app 内跳转至支付界面
     */
    @JavascriptInterface
    public void goPay(){
        if(isLogin()) {
            Intent intent = new Intent();
            intent.setClass(mContext, PersonalRemainActivity.class);
            mContext.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void shareWX(String zhuString,String fuString,String share_url,String iconUrl){
        // The four fields change only when the user is signed in and the support check passes. The
        // new values then stay for any later pop-up in this activity.
        if(isLogin()){
            if(SmbWXUtil.isSupportWX(MyApp.getAppContext())){
                this.zhuString = zhuString;
                this.fuString = fuString;
                this.share_Url = share_url;
                this.iconUrl = iconUrl;
                // Page script calls this on the WebView bridge thread; the pop-up is built on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initPopWindow();
                    }
                });
            }else {
                Toast.makeText(MyApp.getAppContext(),"请安装微信",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Returns true when the user is signed in. Otherwise it starts LoginActivity and returns
     * false, and the caller drops its action rather than retrying it after login.
     */
    private boolean isLogin() {
        if (!SMBConfig.isLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            return false;
        }
        return true;
    }
}
