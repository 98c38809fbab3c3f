/*
 * Shows either member-only or limited-time projects in a grid, chosen by the "proAccess" intent
 * extra. A value of 0 requests member projects under the title 会员专享, 1 requests limited-time
 * projects under 限时优惠, and any other value, including the default -1, sends no request. Both
 * replies pass through HomeLogic.checkNOSMBProjectList before reaching ProjectCommonAdapter, and
 * the advert bean in each reply drives the top banner. The failure view appears for every failed
 * reply, and tapping it repeats the same request.
 */
package com.telradex.shangdoor.client.action.projects.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.logic.HomeLogic;
import com.telradex.shangdoor.client.action.home.model.AdvertBean;
import com.telradex.shangdoor.client.action.login.logic.LoginLogic;
import com.telradex.shangdoor.client.action.personal.activity.PersonalRemainActivity;
import com.telradex.shangdoor.client.action.projects.adapter.ProjectCommonAdapter;
import com.telradex.shangdoor.client.action.projects.logic.Project_logic;
import com.telradex.shangdoor.client.action.projects.model.MemberProjectResult;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.projects.model.XianProjectResult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LevelProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ProjectCommonAdapter memberProjectAdapter;

    private ImageView iv_member_memeber_top;

    private View member_data_fail_member;

    private GridView proejct_grid;

    String ossSubffix = "";

    /**
     * Read once in initData; at -1 no request is made and a banner tap does nothing.
     */
    private int pro_access = -1;


    @Override
    protected int getLayout() {
        return R.layout.activity_level_lay;
    }

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        super.initView();
        iv_member_memeber_top = (ImageView) findViewById(R.id.iv_member_memeber_top);
        proejct_grid = (GridView) findViewById(R.id.commend_grid);
        member_data_fail_member = findViewById(R.id.member_data_fail_member);
    }

    @Override
    protected void initListener() {
        super.initListener();
        setViewClick(R.id.member_data_fail_member);
        setViewClick(R.id.iv_member_memeber_top);
        setViewClick(R.id.iv_clear_login);
    }

    @Override
    protected void initData() {
        super.initData();
        pro_access = getIntent().getIntExtra("proAccess", -1);
        memberProjectAdapter = new ProjectCommonAdapter(this, null);
        proejct_grid.setAdapter(memberProjectAdapter);
        proejct_grid.setOnItemClickListener(this);
        getProData();
    }

    @Override
    protected void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.member_data_fail_member:
                getProData();
                break;
            case R.id.iv_member_memeber_top:
                // Banner taps act only on the member screen. Logged-in users go to the balance
                // screen and this screen finishes; logged-out users go to the login screen with
                // MEMBERPROJECT_CODE and this screen stays open.
                if (pro_access == 0) {
                    if (SMBConfig.isLogin()) {
                        startActivity(PersonalRemainActivity.class);
                        finish();
                    } else {
                        LoginLogic.getInstance().jumpLoginWithParam(this, Constant.MEMBERPROJECT_CODE);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Also used for retry, so the title is set again on every call.
     */
    private void getProData() {
        if (pro_access == 0) {
            setTitle("会员专享");
            //获取会员专享项目
            getMemberProject();
        } else if (pro_access == 1) {
            setTitle("限时优惠");//获取限时优惠项目
            getXianProject();
        }
    }

    private void getMemberProject() {
        showLoadingDialog();
        Project_logic.getInstance().getMemberProject(this);
    }

    private void getXianProject() {
        showLoadingDialog();
        Project_logic.getInstance().getXianProject(this);
    }

    @Override
    protected void onResponsed(Request request) {
        dismissLoadingDialog();
        // The failure view follows only request.isSuccess, so a successful reply with null data
        // hides it while the grid keeps its old items.
        boolean isShow = request.isSuccess() ? false : true;
        member_data_fail_member.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (request.isSuccess()) {
            if (!request.isDataNull()) {
                if (!request.isDataNull()) {
                    if (request.getApi() == ApiType.MEMEBER_PROJECT) {
                        MemberProjectResult memberProjectResult = (MemberProjectResult) request.getData();
                        // The filtered list, not the raw info, goes to the adapter, so onItemClick
                        // positions line up with what the grid shows.
                        ArrayList<ProjectBean> beans = HomeLogic.getInstance().checkNOSMBProjectList(memberProjectResult.getInfo());
                        memberProjectAdapter.changeData(beans);
                        loadLevelTopImg(memberProjectResult.getBody());
                    } else if (request.getApi() == ApiType.LIST_PROJECT_TO_LIMIT) {
                        XianProjectResult memberProjectResult = (XianProjectResult) request.getData();
                        ArrayList<ProjectBean> beans = HomeLogic.getInstance().checkNOSMBProjectList(memberProjectResult.getInfo());
                        memberProjectAdapter.changeData(beans);
                        // A limited-time reply carries its banner in getAdvertising, while a
                        // member reply carries it in getBody.
                        loadLevelTopImg(memberProjectResult.getAdvertising());
                    }
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, Project_Detail_NewActivity.class);
        intent.putExtra("projectId", memberProjectAdapter.getItem(position).getId());
        startActivity(intent);
    }

    /**
     * A null bean or an empty photo name leaves the current banner. Otherwise a suffix is built
     * for the full width by 90 dp with 60 as the third argument, and the image loads through
     * Universal Image Loader.
     */
    private void loadLevelTopImg(AdvertBean advertBean) {
        if (advertBean != null) {
            //设置banner
            String adUrl = advertBean.getAdvertisingPhoto();
            if (!StringUtil.isEmpty(adUrl)) {
                ossSubffix = SMBImgFactory.picSubffix(ApkUtil.getDisplayMetrics().widthPixels, ApkUtil.dip2px(90), 60);
                String imgUrl = SMBImgFactory.imgPath(SMBImgFactory.URL_AD, adUrl, ossSubffix);
                ImageLoader.getInstance().displayImage(imgUrl, iv_member_memeber_top);
            }
        }
    }


}
