/*
 * Lists member-priced projects and decides, per tap, whether the user goes to the project detail,
 * a recharge prompt or the login screen. Rows show name, efficacy, minutes, a photo loaded through
 * GlideUtils, the price and original price, and, for members only, the remaining uses looked up by
 * policy id in policyRelation. The caller supplies isMember, policyRelation and popTitle through
 * setters; policyRelation is read when rows are bound, popTitle when the button is tapped, and
 * isMember at both. Non-members who tap are offered a recharge or an order at the original price
 * in a popup.
 */
package com.telradex.shangdoor.client.action.projects.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.logic.LoginLogic;
import com.telradex.shangdoor.client.action.personal.activity.PersonalRemainActivity;
import com.telradex.shangdoor.client.action.projects.activity.Project_Detail_NewActivity;
import com.telradex.shangdoor.client.action.projects.logic.Project_logic;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberProjectAdapter extends BaseAdapter {

    private String ossSubffix = null;
    private ArrayList<ProjectBean> projectBeans;
    private Context mContext;
    /**
     * Amount shown in the membership popup; when empty the popup falls back to 500 yuan.
     */
    private String popTitle;
    /**
     * Maps a policy id to the number shown as remaining uses for projects under that policy.
     */
    private HashMap<String, Integer> policyRelation;
    /**
     * Read at bind time for the remaining-uses line and at tap time for the button, so a change
     * applies to taps at once but to row text only after a refresh.
     */
    private boolean isMember;


    public MemberProjectAdapter(Context activity, ArrayList<ProjectBean> projectBeans) {
        this.mContext = activity;
        //详情图片大小
        ossSubffix = SMBImgFactory.picSubffix(ApkUtil.dip2px(110), ApkUtil.dip2px(80), 70);
        setData(projectBeans);
    }

    private void setData(ArrayList<ProjectBean> projectPolicies) {
        // A null list becomes an empty one; a non-null list is kept as passed, not copied.
        this.projectBeans = projectPolicies == null ? new ArrayList<ProjectBean>() : projectPolicies;
        notifyDataSetChanged();
    }

    public void changeData(ArrayList<ProjectBean> projectBeans) {
        setData(projectBeans);
    }

    public String getPopTitle() {
        return popTitle;
    }

    public void setPopTitle(String popTitle) {
        this.popTitle = popTitle;
    }

    public HashMap<String, Integer> getPolicyRelation() {
        return policyRelation;
    }

    public void setPolicyRelation(HashMap<String, Integer> policyRelation) {
        this.policyRelation = policyRelation;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    @Override
    public int getCount() {

        return projectBeans.isEmpty() ? 0 : projectBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.member_project_list_item, null);

            holder.iv_member_project_pic = (RoundedImageView) convertView.findViewById(R.id.iv_member_project_pic);
            holder.tv_member_project_name = (MyTextView) convertView.findViewById(R.id.tv_member_project_name);
            holder.tv_member_project_time = (MyTextView) convertView.findViewById(R.id.tv_member_project_time);
            holder.tv_member_project_price = (MyTextView) convertView.findViewById(R.id.tv_member_project_price);
            holder.tv_old_member_project_price = (MyTextView) convertView.findViewById(R.id.tv_old_member_project_price);
            holder.tv__member_projectact_info = (MyTextView) convertView.findViewById(R.id.tv__member_projectact_info);
            holder.tv_member_project_qiang = (MyTextView) convertView.findViewById(R.id.tv_member_project_qiang);
            holder.tv__member_projectact_left = (MyTextView) convertView.findViewById(R.id.tv__member_projectact_left);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ProjectBean projectBean = projectBeans.get(position);
        //标题
        holder.tv_member_project_name.setText(StringUtil.getNoEmpty(projectBean.getProjectName()));

        //效果
        holder.tv__member_projectact_info.setText(StringUtil.getNoEmpty(projectBean.getProjectEfficiency()));

        //时间
        holder.tv_member_project_time.setText("(" + StringUtil.getNoEmpty(projectBean.getProjectTime()) + "分钟)");

        //图片
        if (!StringUtil.isEmpty(projectBean.getProjectPhoto())) {
            String project_pic_url = SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO, projectBean.getProjectPhoto(), ossSubffix);
            GlideUtils.loadImageView(mContext, project_pic_url, holder.iv_member_project_pic);
        } else {
            // Without a photo, any pending Glide load into this recycled view is cancelled and the
            // image cleared, so an earlier row's picture cannot appear here.
            Glide.clear(holder.iv_member_project_pic);
            holder.iv_member_project_pic.setImageDrawable(null);
        }
        //价格
        if (!StringUtil.isEmpty(projectBean.getPrice())) {
            // Price text set here is written before Project_logic.setProjectPriceAndOlderPrice is
            // called below, so anything that call writes to the price view replaces it.
            String price = StringUtil.replaceZero(projectBean.getPrice());
            holder.tv_member_project_price.setText(price + "元");
        } else {
            holder.tv_member_project_price.setText("0元");
        }
        //设置价格与原价
        Project_logic.getInstance().setProjectPriceAndOlderPrice(projectBean,
                holder.tv_old_member_project_price, holder.tv_member_project_price);


        // Shown only for members; the count appears only when the project has a policy id and
        // policyRelation is not empty, and every other member case reads zero.
        if (isMember) {
            // A project without a policy shows zero remaining uses.
            if (projectBean.getProjectPolicy() != null && !StringUtil.isEmpty(projectBean.getProjectPolicy().getId())) {
                if (!StringUtil.isEmptyObject(policyRelation)) {
                    //设置会员项目剩余次数
                    holder.tv__member_projectact_left.setVisibility(View.VISIBLE);
                    holder.tv__member_projectact_left.setText("剩余" + String.valueOf(policyRelation.get(projectBean.getProjectPolicy().getId())) +
                            "次");
                    // The looked-up count is also written into the bean itself during binding.
                    projectBean.setMemberNumber(policyRelation.get(projectBean.getProjectPolicy().getId()));
                } else {
                    holder.tv__member_projectact_left.setText("剩余0次");
                }
            } else {
                holder.tv__member_projectact_left.setText("剩余0次");
            }
        } else {
            holder.tv__member_projectact_left.setVisibility(View.GONE);
        }

        // A final copy of the holder so the anonymous listener can reach the button as a popup
        // anchor.
        final ViewHolder holder1 = holder;
        holder.tv_member_project_qiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order of checks: not logged in goes to login with the member-project request
                // code, logged-in non-members get the popup, members go straight to the detail.
                if (SMBConfig.isLogin()) {//登陆
                    if (!isMember) { //当前还不是会员
                        alertIsMember(holder1.tv_member_project_qiang, projectBean);
                    } else {
                        jumpProjectDetail(projectBean);
                    }
                } else {//先登录
                    LoginLogic.getInstance().jumpLoginWithParam(mContext, Constant.MEMBERPROJECT_CODE);
                }
            }
        });
        return convertView;
    }

    /**
     * 提示用户去成为会员
     */
    private void alertIsMember(View anchor, final ProjectBean projectBean) {
        final BasePopwindow popwindow = new BasePopwindow(mContext, anchor);
        popwindow.hidTitle();
        // An empty popTitle yields the fixed 500-yuan message; otherwise popTitle is put in as the
        // amount, so 1000 gives a message for a 1000-yuan recharge.
        if (StringUtil.isEmpty(popTitle)) {
            popwindow.setPopTitle("一次性充值500元即可成为会员并享受专享价格");
        } else {
            popwindow.setPopTitle("一次性充值" + popTitle + "元即可成为会员并享受专享价格");
        }
        popwindow.setSureClick("充值", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recharge screen gets the member-project entry way, and the popup is
                // dismissed only after the activity is started.
                Intent intent = new Intent(mContext, PersonalRemainActivity.class);
                intent.putExtra("project_entry_way", SMBMobConfig.ProjectType.MEMBER_PROJECT);
                mContext.startActivity(intent);
                popwindow.dismiss();
            }
        });
        popwindow.setCancelClick("原价下单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ordering at the original price opens the same detail screen members reach, but
                // with isMember still false.
                jumpProjectDetail(projectBean);
                popwindow.dismiss();
            }
        });
    }

    private void jumpProjectDetail(ProjectBean projectBean) {
        // Only the project id is sent, not the bean, along with the member flag as it is at the
        // moment of the call and the member-project entry way.
        Intent intent3 = new Intent(mContext, Project_Detail_NewActivity.class);
        intent3.putExtra("projectId", projectBean.getId());
        intent3.putExtra("isMemberBoolean", isMember);
        intent3.putExtra("project_entry_way", SMBMobConfig.ProjectType.MEMBER_PROJECT);
        mContext.startActivity(intent3);
    }

    private class ViewHolder {
        private RoundedImageView iv_member_project_pic;
        private MyTextView tv_member_project_name;
        private MyTextView tv_member_project_time;
        private MyTextView tv__member_projectact_info;//效果
        private MyTextView tv__member_projectact_left;//剩余次数
        private MyTextView tv_member_project_price;//价格
        private MyTextView tv_member_project_qiang;//去抢购
        private MyTextView tv_old_member_project_price;//原价
    }
}
