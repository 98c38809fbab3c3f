/*
 * Lists home image entries. Each is a ProjectSort whose photo is loaded with Glide into a recycled
 * row and whose category name becomes the image's content description for accessibility.
 */
package com.telradex.shangdoor.client.action.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.model.ProjectSort;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;

import java.util.ArrayList;

/**
 * 首页资讯、帮助图片列表
 */
public class HomeImageAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ProjectSort> list;

    public HomeImageAdapter(Activity activity, ArrayList<ProjectSort> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when no recycled view is offered.
            convertView = LayoutInflater.from(activity).inflate(R.layout.home_image_item, parent, false);
        }
        ImageView iv_home_image = (ImageView) convertView.findViewById(R.id.iv_home_image);
        ProjectSort bean = list.get(position);
        // Set before the image check, so every row gets a description.
        iv_home_image.setContentDescription(StringUtil.getNoEmpty(bean.getCategoryName()));
        // Empty photo paths skip loading; a path such as "x.png" becomes
        // SMBImgFactory.URL_PROJECT_ICON + "x.png".
        if (!StringUtil.isEmpty(bean.getCategoryPhoto())) {
            GlideUtils.loadImageView(activity, SMBImgFactory.URL_PROJECT_ICON + bean.getCategoryPhoto(), iv_home_image);
        }
        return convertView;
    }
}
