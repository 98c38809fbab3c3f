/*
 * Settings screen that routes each menu row to its page: contact, about, user agreement, privacy
 * policy, feedback, account cancellation and a version check. Feedback and cancellation need a
 * logged-in user and otherwise open LoginActivity instead. The version check runs DownloadUtil
 * with this class's handler, which receives the outcome and clears the loading dialog shown when
 * the check began. No server responses are handled here.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.activity.AgreeActivity;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.DownloadUtil;
import com.telradex.shangdoor.client.util.NetUtil;
import com.telradex.shangdoor.client.util.ToastUtil;
import com.telradex.shangdoor.client.view.MyTextView;

public class PersonalSettingActivity extends BaseActivity {

    private PersonalLogic personalLogic;
    private UserBean userBean;
    private Drawable drawableRight;

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initListener();
    }

    @Override
    protected int getLayout() {
        return R.layout.personal_setting;
    }

    @Override
    protected void onResponsed(Request request) {

    }


    @Override
    protected void initView() {
        super.initView();
        setTitle("设置");
        MyTextView contact_to_us = (MyTextView) findViewById(R.id.contact_to_us);
        MyTextView check_version = (MyTextView) findViewById(R.id.check_version);
        MyTextView about_us = (MyTextView) findViewById(R.id.about_us);
        MyTextView tv_user_controller = (MyTextView)findViewById(R.id.tv_user_controller);
        MyTextView tv_private_controller = (MyTextView)findViewById(R.id.tv_private_controller);
        // Paint.setFlags replaces every paint flag, so antialiasing is switched back on right
        // after each link is underlined.
        tv_user_controller.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_user_controller.getPaint().setAntiAlias(true);
        tv_private_controller.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_private_controller.getPaint().setAntiAlias(true);
    }

    @SuppressWarnings("deprecation")
    private void midifyPic(MyTextView view, int drawableResId) {
        Drawable drawableLeft;

        int dp_33 = ApkUtil.dip2px(23);
        drawableRight = mContext.getResources().getDrawable(R.drawable.personal_next_icon);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());

        drawableLeft = mContext.getResources().getDrawable(drawableResId);
        drawableLeft.setBounds(0, 0, dp_33, dp_33);
        view.setCompoundDrawables(drawableLeft, null, drawableRight, null);
    }

    @Override
    protected void initData() {
        super.initData();
        personalLogic = PersonalLogic.getInstance();
        userBean = SMBConfig.getUserBean();
    }

    @Override
    protected void initListener() {
        super.initListener();
        setViewClick(R.id.contact_to_us);
        setViewClick(R.id.about_us);
        setViewClick(R.id.check_version);
        setViewClick(R.id.tv_user_controller);
        setViewClick(R.id.tv_private_controller);
        setViewClick(R.id.tv_feedback);
        // Every row handled in OnViewClick must be registered here; a row left out never reaches
        // the switch.
        setViewClick(R.id.tv_cancelUser);
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.contact_to_us:
                startActivity(new Intent(mContext, PersonalContactActivity.class));
                break;
            case R.id.about_us:
                startActivity(new Intent(mContext, PersonalAboutUsActivity.class));
                break;
            case R.id.check_version:
                // Without a connection only a toast is shown and no dialog is opened, so nothing
                // waits on the handler.
                if (NetUtil.isConnected(mContext)) {
                    // DownloadUtil reports through the handler field, which already exists because
                    // it is built when the activity is constructed.
                    DownloadUtil downloadUtil = new DownloadUtil(mContext, handler, null);
                    showLoadingDialog();
                    downloadUtil.update();
                } else {
                    Toast.makeText(this, "连接网络失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_user_controller:
                Intent intent_user = new Intent(mContext, AgreeActivity.class);
                startActivity(intent_user);
                break;
            case R.id.tv_private_controller:
                Intent intent_private = new Intent(mContext, PrivateControllerActivity.class);
                startActivity(intent_private);
                break;
            case R.id.tv_feedback:
                // A guest is sent to LoginActivity instead. Nothing here reopens feedback after
                // login, so the row must be tapped again.
                if (SMBConfig.isLogin()) {
                    Intent intent_feedback = new Intent(mContext, PersonalFeedBackActivity.class);
                    startActivity(intent_feedback);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_cancelUser: {
                // Same login gate as feedback: a guest goes to LoginActivity and
                // CancelUserActivity is not opened.
                if (SMBConfig.isLogin()) {
                    Intent intent2 = new Intent(mContext, CancelUserActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Receives DownloadUtil's results. The dialog is dismissed before the switch, so any message
     * ends the loading state, including messages other than the two handled cases.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
            switch (msg.what) {
                // already up to date
                case Constant.HANDLER_UPDATE_LAST: {
                    ToastUtil.show("已经是最新版本");
                    break;
                }
                // update failed
                case Constant.HANDLER_UPDATE_FAIL: {
                    ToastUtil.show("更新失败,请稍后重试");
                    break;
                }
            }
        }
    };

}
