/*
 * Adapter for project rows showing name, efficacy, sales, duration, price, an optional promotion
 * label and a photo, with a booking button on each row. The data list is never null, because
 * setData swaps null for an empty list, and changeData replaces the list and refreshes the view.
 * The image suffix is computed once for a 110×80 dp thumbnail, and showImage decides in getView
 * whether the photo is touched at all. Booking requires login and otherwise sends the user to
 * LoginActivity.
 */
package com.telradex.shangdoor.client.action.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.projects.activity.Project_Maker_Order_NewActivity;
import com.telradex.shangdoor.client.action.projects.logic.Project_logic;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeProjectAdapter extends BaseAdapter{
    private Context mContext;
    private List<ProjectBean> projectList;
    private String ossSubffix = null;
    /**
     * Only read in getView; a change through setShowImage shows up on the next bind, because
     * nothing here calls notifyDataSetChanged.
     */
    private boolean showImage = false;
    public HomeProjectAdapter(Context context,List<ProjectBean> data,boolean showimg){
        mContext = context;
        int w = ApkUtil.dip2px(110f);
        int h = ApkUtil.dip2px(80f);
        showImage = showimg;
        // Built once from the 110×80 dp thumbnail size in pixels and appended to every photo URL.
        ossSubffix = SMBImgFactory.picSubffix(w, h, 70);
        setData(data);
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    @Override
    public int getCount() {
        return projectList.size();
    }

    @Override
    public ProjectBean getItem(int position) {
        return projectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Keeps the list non-null so getCount and getItem never see null; the list passed in is kept
     * by reference, not copied.
     */
    private void setData(final List<ProjectBean> datas){
        this.projectList = datas==null?new ArrayList<ProjectBean>():datas;
    }

    /**
     * Use this rather than setData alone, because the list view only rebinds after
     * notifyDataSetChanged.
     */
    public void changeData(final List<ProjectBean> datas){
        setData(datas);
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_item,null);
            holder.tv_name = (MyTextView)convertView.findViewById(R.id.tv_name);
            holder.tv_price = (MyTextView) convertView.findViewById(R.id.tv_price);
            holder.tv_num = (MyTextView)convertView.findViewById(R.id.tv_num);
            holder.tv_act = (MyTextView)convertView.findViewById(R.id.tv_act);
            holder.tv_time = (MyTextView) convertView.findViewById(R.id.tv_time);
            holder.tv_yy = (MyTextView)convertView.findViewById(R.id.tv_yy);
            holder.iv_pic = (RoundedImageView)convertView.findViewById(R.id.iv_pic);
            holder.rl_sale_way=(RelativeLayout)convertView.findViewById(R.id.rl_sale_way);
            holder.tv_member_sale_way=(MyTextView)convertView.findViewById(R.id.tv_member_sale_way);
            holder.tv_member_sale_price=(MyTextView)convertView.findViewById(R.id.tv_member_sale_price);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the booking listener created below captures this row's current project rather
        // than one from an earlier use of a recycled view.
        final ProjectBean projectBean = projectList.get(position);

        holder.tv_name.setText(StringUtil.getNoEmpty(projectBean.getProjectName()));
        holder.tv_act.setText(StringUtil.getNoEmpty(projectBean.getProjectEfficiency()));
        holder.tv_num.setText("销量: " + StringUtil.getNoEmptyNum(projectBean.getProjectSale()));


        // The label row is filled by Project_logic when a policy exists and hidden otherwise;
        // hiding it on every bind matters because a recycled row may still show another project's
        // label.
        if(!StringUtil.isEmptyObject(projectBean.getProjectPolicy())){
            Project_logic.getInstance().setlableText(projectBean, holder.tv_member_sale_way, holder.tv_member_sale_price, holder.rl_sale_way);
        }else{
            holder.rl_sale_way.setVisibility(View.GONE);
        }

        if(!StringUtil.isEmpty(projectBean.getPrice())){
            holder.tv_price.setText(StringUtil.replaceZero(projectBean.getPrice())+"元");
        }else{
            holder.tv_price.setText("0元");
        }
        holder.tv_time.setText(StringUtil.getNoEmpty(projectBean.getProjectTime())+"分钟");

        // With showImage off, the photo view is left untouched and keeps whatever it showed
        // before.
        if(showImage){
            if(!StringUtil.isEmpty(projectBean.getProjectPhoto())){
                String url = SMBImgFactory.imgPath(
                		SMBImgFactory.URL_PROJECT_PHOTO,
                		projectBean.getProjectPhoto(), ossSubffix);
                GlideUtils.loadImageView(mContext,
                        url, holder.iv_pic);
            }else{
                // Clearing the Glide request stops an earlier load for this recycled view from
                // landing after the empty drawable is set.
                Glide.clear(holder.iv_pic);
                holder.iv_pic.setImageDrawable(null);
            }
        }

        // A new listener on each bind, so the button always books the project currently shown in
        // the row.
        holder.tv_yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signed-in users go straight to order creation with the whole ProjectBean and the
                // PROJECT_LIST entry way; everyone else is sent to LoginActivity.
                if (SMBConfig.isLogin()) {
                    jumpToProjectDetail(projectBean);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
            private void jumpToProjectDetail(ProjectBean projectBean) {
                Intent inte = new Intent(mContext, Project_Maker_Order_NewActivity.class);
                inte.putExtra("projectBean", projectBean);
                inte.putExtra("make_order_type",SMBMobConfig.MakeOrderEntryWay.PROJECT_LIST);
                mContext.startActivity(inte);
            }
        });

        return convertView;
    }
    /**
     * Builds a notice popup anchored on view that states the minimum price for add-on projects,
     * read from SMBConfig; the negative button is hidden and the single button only dismisses it.
     */
    public void showLittlePop(View view){
        final BasePopwindow popwindow = new BasePopwindow(mContext,view);
        popwindow.setTitle("帮帮友提示");
        popwindow.setPopTitle("亲，加钟项目需满"+StringUtil.replaceZero(SMBConfig.getInstance().getLimitProjectPrice())+"元或与主项目搭配下单，从师傅详情页面下单更便捷");
        popwindow.hidNeg();
        popwindow.setSureClick("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            popwindow.dismiss();
            }
        });

    }
    private class ViewHolder{
        private MyTextView tv_name;
        private MyTextView tv_price;
        private MyTextView tv_num;
        private MyTextView tv_act;
        private MyTextView tv_time;
        private MyTextView tv_yy;
        private RoundedImageView iv_pic;
        private RelativeLayout rl_sale_way;
        private MyTextView tv_member_sale_way;
        private MyTextView tv_member_sale_price;
    }
}
