/*
 * Adapter for the home page's recommended projects that shows at most the first four entries of
 * the list it was given. The constructor works out the image-size suffix once, and getView adds it
 * to every project photo URL before GlideUtils loads the image. Rows reuse their views through the
 * ViewHodler stored as the view tag.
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
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;

/**
 * 首页推荐项目的adapter，最多显示4项
 */
public class HomeCommonedProjectAdapter extends BaseAdapter implements ListAdapter {

	private Context activity;
	/**
	 * Must not be null: getCount calls isEmpty on it directly.
	 */
	private ArrayList<ProjectBean> projectList;
	private int frameWidth;
	/**
	 * Computed once in the constructor and appended to every image URL, so all rows request the
	 * same image size.
	 */
	private String ossSubffix = null;

	public HomeCommonedProjectAdapter(Context requestActivity,
			ArrayList<ProjectBean> items) {
		this.activity = requestActivity;
		this.projectList = items;
		int scrrenWidth = ApkUtil.getDisplayMetrics().widthPixels;
		// Integer division: a screen 1080 pixels wide gives 1080 / 2 + 5 = 545, and that value is
		// then passed to dip2px.
		frameWidth = ApkUtil.dip2px(scrrenWidth / 2 + 5);
		ossSubffix = SMBImgFactory.picSubffix(frameWidth, ApkUtil.dip2px(80f),
				80);
	}

	@Override
	public int getCount() {
		// Caps the row count at four: a list of 7 yields 4, a list of 2 yields 2, and an empty
		// list yields 0.
		int count = 0;
		if (projectList.isEmpty()) {
			count = 0;
		} else if (projectList.size() < 4) {
			count = projectList.size();
		} else {
			count = 4;
		}
		return count;
	}

	@Override
	public ProjectBean getItem(int position) {
		return projectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHodler holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_home_commoned_project, null);
			holder = new ViewHodler();
			holder.iv_recommend = (ImageView) convertView
					.findViewById(R.id.iv_recommend);
			holder.pro_name = (MyTextView) convertView
					.findViewById(R.id.pro_name);
			holder.recommen_project_desc = (MyTextView) convertView
					.findViewById(R.id.recommen_project_desc);
			holder.recommend_projct_price_tv = (MyTextView) convertView
					.findViewById(R.id.recommend_projct_price_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();

		}

		ProjectBean projectBean = projectList.get(position);
		if (projectBean != null) {
			holder.pro_name.setText(StringUtil.getNoEmpty(projectBean.getProjectName()));

			String imgUrl = SMBImgFactory.imgPath(
					SMBImgFactory.URL_PROJECT_PHOTO,
					projectBean.getProjectPhoto(), ossSubffix);
			GlideUtils.loadImageView(activity
					, imgUrl, holder.iv_recommend);
			String des = projectBean.getProjectDescriptionDetail();
			// Removes every "简介：" label from the description before it is displayed.
			if (!StringUtil.isEmpty(des) && des.contains("简介：")) {
				des = des.replace("简介：", "");
			}
			holder.recommen_project_desc.setText(des);
			// An empty price shows "0元"; otherwise replaceZero formats the price and the yuan unit
			// is appended.
			if (!StringUtil.isEmpty(projectBean.getPrice())) {
				holder.recommend_projct_price_tv.setText(StringUtil.replaceZero(projectBean
                        .getPrice()) + "元");
			} else {
				holder.recommend_projct_price_tv.setText("0元");
			}
		}
		return convertView;
	}

	private class ViewHodler {
		private ImageView iv_recommend;
		private MyTextView pro_name;
		private MyTextView recommen_project_desc;
		private MyTextView recommend_projct_price_tv;
	}

}
