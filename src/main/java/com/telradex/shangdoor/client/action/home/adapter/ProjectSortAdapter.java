/*
 * Backs a set of project-category cells from a ProjectSort list, each cell showing a name and an
 * icon. A category of type 1 with a description shows that description and a fixed server image
 * picked by the cell's position. Other categories show their name and a photo URL that carries a
 * size suffix from a 50dp square. The list is held by reference and is never replaced after
 * construction.
 */
package com.telradex.shangdoor.client.action.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.model.ProjectSort;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;

public class ProjectSortAdapter extends BaseAdapter implements ListAdapter {

    private Context activity;
    private ArrayList<ProjectSort> projectSorts;
    /**
     * Pixel edge length written into the size suffix of category photo URLs.
     */
    private int size;

    public ProjectSortAdapter(Context activity, ArrayList<ProjectSort> projectSorts) {
        this.activity = activity;
        this.projectSorts = projectSorts;
        this.size = ApkUtil.dip2px(50.0F);
    }

    @Override
    public int getCount() {
        // The list must be non-null here, and an empty list yields 0.
        return projectSorts.isEmpty() ? 0 : projectSorts.size();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates a row and caches its two child views only when no recycled row is given.
        // Otherwise the ViewHolder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.project_sort_lay, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_porject_sort = (ImageView) convertView.findViewById(R.id.iv_porject_sort);
            viewHolder.tv_project_sort_name = (MyTextView) convertView.findViewById(R.id.tv_project_sort_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProjectSort projectSort = projectSorts.get(position);
        // A null entry is skipped, and the row is returned without being rebound.
        if (!StringUtil.isEmptyObject(projectSort)) {
            // For type 1 with a non-empty description, the image number is position + 1, so
            // position 0 loads image 1. The icon therefore depends on the item's order, not on the
            // category itself.
            if ((projectSort.getCategoryType() == 1) && (!StringUtil.isEmpty(projectSort.getCategoryDesc()))) {
                viewHolder.tv_project_sort_name.setText(StringUtil.getNoEmpty(projectSort.getCategoryDesc()));
                GlideUtils.loadImageView(activity, "http://m.app.example/webs/img/app/home_category_" + (position + 1) + ".png", viewHolder.iv_porject_sort);
            } else {
                viewHolder.tv_project_sort_name.setText(StringUtil.getNoEmpty(projectSort.getCategoryName()));
                if (!StringUtil.isEmpty(projectSort.getCategoryPhoto())) {
                    int dotIndex = projectSort.getCategoryPhoto().lastIndexOf(".");
                    String imgUrl = SMBImgFactory.URL_PROJECT_ICON
                            + projectSort.getCategoryPhoto() + "@" + size + "w_" + size + "h_" + 60 + "Q" + (dotIndex >= 0 ? projectSort.getCategoryPhoto().substring(dotIndex) : "");
                    GlideUtils.loadImageView(activity, imgUrl, viewHolder.iv_porject_sort);
                }
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_porject_sort;
        private MyTextView tv_project_sort_name;

    }
}
