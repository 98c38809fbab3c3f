/*
 * Invitation screen that shows the user's invite code and shares a web page link ending in that
 * code to WeChat chat or Moments through ShareSDK. Built-in title and text are shown at once and
 * are used for sharing until the GET_SHARE_TITLE reply replaces them. Each share click reads zhu
 * and fu at that moment, so a share made after the reply uses the server text.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.dao.Order_Request;
import com.telradex.shangdoor.client.action.projects.model.ShareBean;
import com.telradex.shangdoor.client.action.projects.model.ShareDataResult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.SmbWXUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;

/**
 * 邀请有礼: 显示我的邀请码, 把带邀请码的链接分享给微信好友或朋友圈
 */
public class InvitationActivity extends BaseActivity {
    /**
     * The invite code is appended directly to this base link when sharing.
     */
    private static final String SHARE_URL = "http://wx.service.example:8888/wxapp/appshare.html?inviteCode=";

    private MyTextView tv_share_zhu, tv_share_fu;
    /**
     * Default share title and text; they stay in use if the server request fails or returns
     * blanks.
     */
    private String zhu = "云足疗幸福接力，红包任性领";
    private String fu = "上门足疗养生，幸福健康，就在身边";
    private String inviteCode;

    @Override
    protected int getLayout() {
        return R.layout.invitation_activity;
    }

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        setTitle("邀请有礼");
        // With no login the code is empty, and the shared link then ends with an empty parameter
        // value.
        inviteCode = SMBConfig.isLogin() ? StringUtil.getNoEmpty(SMBConfig.getUserBean().getInviteCode()) : "";
        ((MyTextView) findViewById(R.id.tv_invite_code)).setText(inviteCode);
        tv_share_zhu = (MyTextView) findViewById(R.id.tv_share_zhu);
        tv_share_fu = (MyTextView) findViewById(R.id.tv_share_fu);
        showShareText();
        setViewClick(R.id.tv_wx_share);
        setViewClick(R.id.tv_friend_share);
        // Asks for the server share texts; the reply arrives in onResponsed.
        Order_Request.getShareTitle(this);
    }

    private void showShareText() {
        tv_share_zhu.setText(zhu);
        tv_share_fu.setText(fu);
    }

    @Override
    protected void OnViewClick(View v) {
        // Any click other than the two share buttons is ignored.
        if (v.getId() != R.id.tv_wx_share && v.getId() != R.id.tv_friend_share) {
            return;
        }
        // Checks for WeChat before building the share, so a device without it only gets a toast.
        if (!SmbWXUtil.isSupportWX(this)) {
            Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(zhu);
        sp.setText(fu);
        sp.setUrl(SHARE_URL + inviteCode);
        // tv_wx_share shares to chat friends; the other button shares to Moments.
        String name = v.getId() == R.id.tv_wx_share ? Wechat.NAME : WechatMoments.NAME;
        ShareSDK.getPlatform(this, name).share(sp);
    }

    @Override
    protected void onResponsed(Request request) {
        // Other APIs and empty replies are ignored, which leaves the current texts unchanged.
        if (request.getApi() == ApiType.GET_SHARE_TITLE && !request.isDataNull()) {
            ShareBean bean = ((ShareDataResult) request.getData()).getInfo();
            if (bean != null) {
                // Each text is replaced on its own, so a reply with only a title keeps the default
                // body text.
                if (!StringUtil.isEmpty(bean.getZhu())) zhu = bean.getZhu();
                if (!StringUtil.isEmpty(bean.getFu())) fu = bean.getFu();
                showShareText();
            }
        }
    }
}
