/*
 * Lists projects as large cards with a full-width photo, name, efficacy text, sales count, service
 * time and price, plus a booking button. Photo loading and most text formatting are delegated to
 * the Project_logic singleton, while the price is formatted here. A tap on the booking button
 * opens the order screen with the row's bean when the user is logged in, and the login screen
 * otherwise. dataChange swaps in a new list and refreshes the view.
 */
package com.telradex.shangdoor.client.action.projects.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.projects.activity.Project_Maker_Order_NewActivity;
import com.telradex.shangdoor.client.action.projects.logic.Project_logic;
import com.telradex.shangdoor.client.action.projects.model.Look_Project_ViewHoder;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;

public class Look_ProjectAdapter extends BaseAdapter {

    /**
     * Kept as the activity type so the booking button can start activities with it directly.
     */
    private BaseActivity mContext;
    private ArrayList<ProjectBean> projectBeans;
    private String ossSubffix = null;
    private Project_logic project_logic;

    public Look_ProjectAdapter(BaseActivity mContext, ArrayList<ProjectBean> projects) {
        this.mContext = mContext;
        project_logic = Project_logic.getInstance();
        // The image suffix is sized to the full screen width and the project height from
        // Project_logic, computed once for all rows.
        ossSubffix = SMBImgFactory.picSubffix(ApkUtil.getDisplayMetrics().widthPixels, Project_logic.getproject_height(), 70);
        setData(projects);
    }

    private void setData(ArrayList<ProjectBean> projects) {
        // Whenever isEmptyList holds, a fresh empty list is used instead of the argument, so
        // getView never reads a null list.
        projectBeans = StringUtil.isEmptyList(projects) ? new ArrayList<ProjectBean>() : projects;
        notifyDataSetChanged();
    }

    public void dataChange(ArrayList<ProjectBean> projects) {
        setData(projects);
    }

    @Override
    public int getCount() {
        return projectBeans.isEmpty() ? 0 : projectBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Look_Project_ViewHoder projectViewHoder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_item, null);
            // The holder takes the inflated view and does its own child lookups; recycled rows
            // reuse it from the tag.
            projectViewHoder = new Look_Project_ViewHoder(convertView);
            convertView.setTag(projectViewHoder);
        } else {
            projectViewHoder = (Look_Project_ViewHoder) convertView.getTag();
        }

        final RoundedImageView look_pro_img = projectViewHoder.getLook_pro_small_item_img();
        final MyTextView look_projct_price_tv = projectViewHoder.getprojct_price_tv();
        final MyTextView look_proj_action_tv = projectViewHoder.getproject_action();
        final MyTextView look_project_name_tv = projectViewHoder.getProject_name_tv();
        final MyTextView look_project_sale_number_tv = projectViewHoder.getproject_sale_number();
        final MyTextView look_project_service_time_tv = projectViewHoder.getproject_service_time();
        final MyTextView look_project_order_yue_tv = projectViewHoder.getproject_yue();
        final ProjectBean look_project_bean = projectBeans.get(position);

        //加载项目图片
        String photo_url = SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO, look_project_bean.getProjectPhoto(), ossSubffix);
        project_logic.show_Project_Photo(mContext, look_pro_img, photo_url);
        //项目名字
        project_logic.set_project_name(look_project_name_tv, look_project_bean.getProjectName());
        //项目简介
        project_logic.set_project_effic(look_proj_action_tv, look_project_bean.getProjectEfficiency());
        //项目销售
        project_logic.set_project_sale(look_project_sale_number_tv, look_project_bean.getProjectSale());
        //服务时长
        project_logic.set_project_time(look_project_service_time_tv, look_project_bean.getProjectTime());

        //项目价格
        if (StringUtil.isEmpty(look_project_bean.getPrice())) {
            // Empty price shows 0 yuan, anything else goes through replaceZero before the yuan
            // suffix.
            look_projct_price_tv.setText("0元");
        } else {
            look_projct_price_tv.setText(StringUtil.replaceZero(look_project_bean.getPrice()) + "元");
        }
        //预约
        look_project_order_yue_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener, set anew on each bind, captures this row's bean; login status is
                // checked at tap time, not at bind time.
                if (SMBConfig.isLogin()) {
                    Intent intent = new Intent(mContext, Project_Maker_Order_NewActivity.class);
                    // Passing the bean as an extra requires ProjectBean to be Serializable or
                    // Parcelable; the entry-way extra is PROJECT_LIST.
                    intent.putExtra("projectBean", look_project_bean);
                    intent.putExtra("make_order_type", SMBMobConfig.MakeOrderEntryWay.PROJECT_LIST);
                    mContext.startActivity(intent);
                } else {
                    // The login screen is started without the bean or any extra.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }
}
