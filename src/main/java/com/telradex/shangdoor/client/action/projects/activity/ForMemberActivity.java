/*
 * Shows member-only projects as a top banner, a list backed by MemberProjectAdapter, a failure
 * view and a login bar. OnActCreate wires the views, sends the member project request through
 * Project_logic and registers a "refreshMemberProject" listener that resends it; onDestroy removes
 * that listener. onResponsed handles the MEMEBER_PROJECT reply: it loads the banner, passes the
 * limit money, the membership flag and the project list to the adapter, and switches between the
 * list and the failure view. Item taps open Project_Detail_NewActivity for logged-in users and the
 * login screen otherwise, while onResume decides on every return whether the login bar shows.
 */
package com.telradex.shangdoor.client.action.projects.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.logic.HomeLogic;
import com.telradex.shangdoor.client.action.home.model.AdvertBean;
import com.telradex.shangdoor.client.action.login.logic.LoginLogic;
import com.telradex.shangdoor.client.action.personal.activity.PersonalRemainActivity;
import com.telradex.shangdoor.client.action.projects.adapter.MemberProjectAdapter;
import com.telradex.shangdoor.client.action.projects.logic.Project_logic;
import com.telradex.shangdoor.client.action.projects.model.MemberProjectResult;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;

/**
 * 会员专享
 */
public class ForMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Set together with the adapter's data, only when a reply holds at least one project; an empty
     * reply leaves the previous list here.
     */
    private ArrayList<ProjectBean> projectBeans;
    private MsgListener refreshListener;

    /**
     * Position of the last tapped item; it is read only right after onItemClick sets it.
     */
    private int mPosition;

    /**
     * True only when the latest reply's isMember is the string "0"; "1", an empty value or a
     * missing value all give false.
     */
    private boolean isMemberBoolean;

    private MemberProjectAdapter memberProjectAdapter;

    private ImageView iv_member_memeber_top,iv_clear_login;

    private View member_data_fail_member;

    private ListView member_list_member;

    private RelativeLayout ll_login_info;

    private MyTextView tv_title;

    private HomeLogic homeLogic;

    /**
     * Size suffix from SMBImgFactory.picSubffix, rebuilt on each reply that carries a banner body.
     */
    String ossSubffix = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_for_memberlay;
    }

    @Override
    protected void initView() {
        super.initView();
        iv_member_memeber_top = (ImageView) findViewById(R.id.iv_member_memeber_top);
        member_list_member = (ListView) findViewById(R.id.member_list_member);
        member_data_fail_member = findViewById(R.id.member_data_fail_member);
        ll_login_info = (RelativeLayout) findViewById(R.id.ll_login_info);
        tv_title = (MyTextView) findViewById(R.id.tv_title);
        iv_clear_login = (ImageView) findViewById(R.id.iv_clear_login);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // These three ids are the cases OnViewClick switches on.
        setViewClick(R.id.member_data_fail_member);
        setViewClick(R.id.iv_member_memeber_top);
        setViewClick(R.id.iv_clear_login);
    }

    @Override
    protected void OnViewClick(View view) {
        // The failure view retries the request; the banner opens PersonalRemainActivity when
        // logged in and the login screen with MEMBERPROJECT_CODE otherwise; the close icon hides
        // the login bar only until the next onResume shows it again.
        switch (view.getId()) {
            case R.id.member_data_fail_member:
                getMemberProject();
                break;
            case R.id.iv_member_memeber_top:
                if (SMBConfig.isLogin()) {
                    startActivity(PersonalRemainActivity.class);
                } else {
                    LoginLogic.getInstance().jumpLoginWithParam(this, Constant.MEMBERPROJECT_CODE);
                }
                break;
            case R.id.iv_clear_login:
                ll_login_info.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        tv_title.setText("会员专享");
        // LayoutParams sizes are in pixels, so the banner is full width and 170 px tall on every
        // screen density.
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,170);
        iv_member_memeber_top.setLayoutParams(vParams);
        homeLogic = HomeLogic.getInstance();
        // The request goes out before the adapter is built on the next lines; onResponsed uses
        // memberProjectAdapter, so the reply is handled after it is set.
        getMemberProject();
        memberProjectAdapter = new MemberProjectAdapter(this, null);
        member_list_member.setAdapter(memberProjectAdapter);
        member_list_member.setOnItemClickListener(this);

    }

    /**
     * Shows the loading dialog before sending; onResponsed dismisses it first thing on every
     * reply, successful or not.
     */
    private void getMemberProject() {
        showLoadingDialog();
        Project_logic.getInstance().getMemberProject(this);
    }


    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initListener();
        // The listener is kept so that onDestroy removes it; until then every "refreshMemberProject"
        // message reruns getMemberProject.
        MsgCenter.addListener(refreshListener = new MsgListener() {
            @Override
            public void onMsg(Object sender, String msgType, Object... datas) {
                getMemberProject();
            }
        }, "refreshMemberProject");/*移除时不能添加匿名内部类，或将监听对象保存，用于移除*/
    }


    /**
     * Rechecks login on every resume, so the bar disappears after the user comes back logged in;
     * setOnClickListener replaces the listener attached on the previous resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!SMBConfig.isLogin()) {
            ll_login_info.setVisibility(View.VISIBLE);
            ll_login_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginLogic.getInstance().jumpLoginWithParam(ForMemberActivity.this, Constant.MEMBERPROJECT_CODE);
                }
            });
        } else {
            ll_login_info.setVisibility(View.GONE);
        }
    }

    /**
     * A failed request changes no views beyond closing the dialog. Only a successful, non-null
     * MEMEBER_PROJECT reply fills the screen, and any other successful reply shows the failure
     * view.
     */
    @Override
    protected void onResponsed(Request request) {
        dismissLoadingDialog();
        if (request.isSuccess()) {
            if (!request.isDataNull() && request.getApi() == ApiType.MEMEBER_PROJECT) {
                MemberProjectResult memberProjectResult = (MemberProjectResult) request.getData();
                if (!StringUtil.isEmptyObject(memberProjectResult.getBody())) {
                    // Suffix sized to the full screen width and a 130 dp height converted to
                    // pixels, with 80 passed as the third argument.
                    ossSubffix = SMBImgFactory.picSubffix(ApkUtil.getDisplayMetrics().widthPixels, ApkUtil.dip2px(130), 80);
                    AdvertBean advertBean = memberProjectResult.getBody();
                    if (!StringUtil.isEmptyObject(advertBean)) {
                        // The banner reloads only when a photo name is present; otherwise the
                        // previous image stays.
                        if (StringUtil.isEmpty(advertBean.getAdvertisingPhoto()) == false) {
                            String imgUrl = SMBImgFactory.imgPath(SMBImgFactory.URL_AD, advertBean.getAdvertisingPhoto(), ossSubffix);
                            GlideUtils.loadImageView(mContext,imgUrl,iv_member_memeber_top);
                        }
                    }
                }
                // An empty or null limit money sets the pop title to "" instead of keeping the
                // last value.
                if (!StringUtil.isEmpty(memberProjectResult.getLimitMoney())) {
                    memberProjectAdapter.setPopTitle(memberProjectResult.getLimitMoney());
                } else {
                    memberProjectAdapter.setPopTitle("");
                }
                // For example, isMember "0" sets the adapter and isMemberBoolean to true, while
                // "1" or null sets both to false.
                if (!StringUtil.isEmpty(memberProjectResult.getIsMember())) {
                    if ("0".equals(memberProjectResult.getIsMember())) {
                        isMemberBoolean = true;
                        memberProjectAdapter.setMember(true);
                    } else {
                        memberProjectAdapter.setMember(false);
                        isMemberBoolean = false;
                    }
                } else {
                    memberProjectAdapter.setMember(false);
                    isMemberBoolean = false;
                }
                // With at least one project, the list shows and the adapter gets the new data and
                // policyRelation; a null or empty list shows the failure view and leaves the
                // adapter's old data in place.
                if (!StringUtil.isEmptyObject(memberProjectResult.getInfo()) && memberProjectResult.getInfo().size() > 0) {
                    isSuccess(true);
                    projectBeans = memberProjectResult.getInfo();
                    memberProjectAdapter.setPolicyRelation(memberProjectResult.getPolicyRelation());
                    memberProjectAdapter.changeData(projectBeans);
                } else {
                    isSuccess(false);
                }
                // Runs in both branches, so setMember and setPopTitle changes redraw the rows even
                // when no new list arrived.
                if (!StringUtil.isEmptyObject(memberProjectAdapter)) {
                    memberProjectAdapter.notifyDataSetChanged();
                }
            } else {
                isSuccess(false);
            }
        }
        
    }

    /**
     * Shows exactly one of the list and the failure view; true shows the list.
     */
    public void isSuccess(boolean is) {
        if (is) {
            member_list_member.setVisibility(View.VISIBLE);
            member_data_fail_member.setVisibility(View.GONE);
        } else {
            member_list_member.setVisibility(View.GONE);
            member_data_fail_member.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (SMBConfig.isLogin()) {
            // Ignores taps made before any non-empty reply has set projectBeans.
            if (!StringUtil.isEmptyList(projectBeans)) {
                mPosition = position;
                Intent intent = new Intent(this, Project_Detail_NewActivity.class);
                intent.putExtra("projectId", projectBeans.get(mPosition).getId());
                intent.putExtra("project_entry_way", SMBMobConfig.ProjectType.MEMBER_PROJECT);
                // Passes the membership computed from the latest response.
                intent.putExtra("isMemberBoolean", isMemberBoolean);
                startActivity(intent);
            }
        } else {
            LoginLogic.getInstance().jumpLoginWithParam(this, Constant.MEMBERPROJECT_CODE);
        }
    }

    @Override
    protected void onDestroy() {
        // Passes the saved instance, since removal needs the same object that was added.
        MsgCenter.removeListener(refreshListener, "refreshMemberProject");
        super.onDestroy();
    }
}
