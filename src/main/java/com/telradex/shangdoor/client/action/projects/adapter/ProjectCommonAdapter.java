/*
 * Feeds a list view with one row per ProjectBean, showing name, description, promotional price,
 * struck-through original price, sales count and a photo. The constructor works out one image size
 * suffix from the screen width and keeps it, so every row's photo URL asks for the same size.
 * changeData swaps in a new list and tells the view to redraw, and getView fills a reused row
 * through the holder kept in its tag.
 */
package com.telradex.shangdoor.client.action.projects.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.projects.model.ProjectPolicyBean;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;

/**
 * @类功能 常用项目列表
 */
public class ProjectCommonAdapter extends BaseAdapter implements ListAdapter {

    private Context activity;// 上下文
    private int frameWidth;// 宽度
    private ArrayList<ProjectBean> projectList;// 项目列表
    private String ossSubffix = null;


    public ProjectCommonAdapter(Context activity, ArrayList<ProjectBean> projectList) {
        this.projectList = new ArrayList<ProjectBean>();
        this.activity = activity;
        // 屏幕宽度的一半加上一个margin
        frameWidth = ApkUtil.dip2px(ApkUtil.getDisplayMetrics().widthPixels / 2 + 5);
        // Worked out once here rather than per row, so each getView call only appends this suffix
        // when building the photo URL.
        ossSubffix = SMBImgFactory.picSubffix(frameWidth, ApkUtil.dip2px(80), 80);
        setData(projectList);

    }

    @Override
    public int getCount() {

        // setData turns null into an empty list, so this never meets a null list.
        return projectList.size();
    }

    @Override
    public ProjectBean getItem(int position) {

        return projectList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is only the position, so ids do not follow a project when changeData reorders or
        // replaces the list.
        return position;
    }

    private void setData(ArrayList<ProjectBean> data) {
        // A null input becomes an empty list; otherwise the caller's list reference is kept as is.
        projectList = (data == null ? new ArrayList<ProjectBean>() : data);
    }

    public void changeData(ArrayList<ProjectBean> data) {
        setData(data);
        // Without this notification the list view keeps drawing the old rows.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        ViewHodler hodler = null;
        // A row is inflated and its child views looked up only once; recycled rows get the same
        // holder back from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_project_common_lay,
                    null);
            hodler = new ViewHodler();
            hodler.iv_pro = (ImageView) convertView.findViewById(R.id.iv_pro);
            hodler.tv_pro_name = (MyTextView) convertView.findViewById(R.id.tv_pro_name);
            hodler.tv_pro_desc = (MyTextView) convertView.findViewById(R.id.tv_pro_desc);
            hodler.tv_pro_scale_price = (MyTextView) convertView
                    .findViewById(R.id.tv_pro_scale_price);
            hodler.tv_pro_price = (MyTextView) convertView.findViewById(R.id.tv_pro_price);
            hodler.tv_pro_sacle_num = (MyTextView) convertView.findViewById(R.id.tv_pro_sacle_num);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        ProjectBean bean = getItem(position);
        if (bean!=null) {
            hodler.tv_pro_name.setText(StringUtil.getNoEmpty(bean.getProjectName()));
            //后台传过的数据
            String priceDescribles = bean.getProjectDescriptionDetail();
            // Drops every "简介：" label from the server text, so "简介：深度清洁" is shown as "深度清洁"; empty
            // or null text is left as it is.
            if(!StringUtil.isEmpty(priceDescribles) && priceDescribles.contains("简介：")){
                priceDescribles = priceDescribles.replace("简介：","");
            }
            hodler.tv_pro_desc.setText(priceDescribles);
            ProjectPolicyBean policyBean = bean.getProjectPolicy();
            // The promotional price is shown only when a policy exists and its price is non-empty;
            // otherwise the placeholder text is shown.
            if (policyBean != null && !StringUtil.isEmpty(policyBean.getPolicyPrice())) {
                hodler.tv_pro_scale_price
                        .setText("¥" + StringUtil.replaceZero(policyBean.getPolicyPrice()));
            } else {
                hodler.tv_pro_scale_price.setText("¥暂无");
            }
            if (!StringUtil.isEmpty(bean.getPrice())) {
                hodler.tv_pro_price.setText("原价¥" + StringUtil.replaceZero(bean.getPrice()));
            } else {
                hodler.tv_pro_price.setText("¥暂无");
            }
            // setFlags replaces all of the paint's flags with strike-through alone, so
            // anti-aliasing has to be turned back on afterwards, in this order.
            hodler.tv_pro_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
            hodler.tv_pro_price.getPaint().setAntiAlias(true); // 抗锯齿
            String tempNum = StringUtil.getNoEmptyNum(bean.getProjectSale());
            hodler.tv_pro_sacle_num.setText("销量:"+tempNum);
            String imgUrl = SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO,
                    bean.getProjectPhoto(), ossSubffix);
            GlideUtils.loadImageView(activity, imgUrl, hodler.iv_pro);
        }

        return convertView;
    }

    private class ViewHodler {
        private ImageView iv_pro;
        private MyTextView tv_pro_name,tv_pro_desc,tv_pro_scale_price,tv_pro_price,tv_pro_sacle_num;
    }


}
