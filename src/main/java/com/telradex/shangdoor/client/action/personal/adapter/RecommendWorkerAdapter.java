/*
 * Binds recommended workers to personal_recommend_worker_item rows, each showing a nickname and a
 * rounded head photo. The constructor computes an image-size suffix once for 30dp squares. getView
 * combines that suffix with each worker's headPhoto through SMBImgFactory.imgPath to build the URL
 * that Glide loads. A ViewHolder stored as the row's tag lets recycled rows skip findViewById.
 * changeData replaces the list, treating null as empty, and refreshes the view.
 */
package com.telradex.shangdoor.client.action.personal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.personal.model.RecommendWorker;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendWorkerAdapter extends BaseAdapter {

	private Context mContext;
	private List<RecommendWorker> workerList;
	/**
	 * Built once in the constructor and shared by every row, so all head photo URLs ask for the
	 * same size.
	 */
	private String ossSubffix = null;
	
	public RecommendWorkerAdapter(Context context, List<RecommendWorker> workerList) {
		this.mContext = context;
		
		int dimenRecycle = ApkUtil.dip2px(30);
		ossSubffix = SMBImgFactory.picSubffix(dimenRecycle, dimenRecycle, 60);
		
		setData(workerList);
	}
	
	@Override
	public int getCount() {
		return workerList.size();
	}

	@Override
	public RecommendWorker getItem(int position) {
		return workerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private void setData(List<RecommendWorker> workerList) {
		this.workerList = workerList == null ? new ArrayList<RecommendWorker>() : workerList;
	}
	
	public void changeData(List<RecommendWorker> workerList) {
		setData(workerList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row gets its holder attached through setTag, and a recycled row reads it back, so
		// the cast on getTag relies on every row having been created in this branch.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.personal_recommend_worker_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (MyTextView) convertView.findViewById(R.id.tv_name);
			viewHolder.iv_head = (RoundedImageView) convertView.findViewById(R.id.iv_head);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		RecommendWorker worker = workerList.get(position);
		viewHolder.tv_name.setText(StringUtil.getNoEmpty(worker.getNickName()));
		// The default icon is decoded at 30dp and set before the Glide request, so a recycled row
		// shows the placeholder instead of the previous worker's photo while the new one loads.
		// The bitmap is decoded again on each bind.
		int logoSize = ApkUtil.dip2px(30);
		Bitmap icon = ApkUtil.decodeSampledBitmapFromResource(mContext.getResources(),
				R.drawable.default_icon_nor, logoSize, logoSize);
		viewHolder.iv_head.setImageBitmap(icon);
		String iconUrl = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, worker.getHeadPhoto(), ossSubffix);
		GlideUtils.loadImageView(mContext, iconUrl, viewHolder.iv_head);
		
		return convertView;
	}
	
	private class ViewHolder {
		private RoundedImageView iv_head;
		private MyTextView tv_name;
	}
}
