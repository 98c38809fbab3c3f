/*
 * Fills a worker search list: each row shows a rounded head photo and the text "nickname(jobNum)".
 * Data comes through the constructor or changeData into workerList via setData, and getView reads
 * it by position. Row views are recycled, with their child views cached in a ViewHolder stored as
 * the view's tag; the photo URL is Constant.URL_WORKER_HEAD followed by the worker's head photo
 * value, loaded through the shared ImageLoader instance.
 */
package com.telradex.shangdoor.client.action.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Worker_Search_Adapter extends BaseAdapter
{
	private Context mContext;// 上下文

	private List<Worker> workerList;// 工人列表

	public Worker_Search_Adapter(Context context, List<Worker> data)
	{
		super();
		this.mContext = context;
		setData(data);
	}

	@Override
	public int getCount()
	{
		return workerList.size();
	}

	@Override
	public Worker getItem(int position)
	{
		return workerList.get(position);
	}

	@Override
	public long getItemId(int id)
	{
		return id;
	}

	private void setData(List<Worker> data)
	{
		// Null becomes an empty list, so getCount is 0 rather than a crash.
		this.workerList = data == null ? new ArrayList<Worker>() : data;
	}

	public void changeData(List<Worker> data)
	{
		setData(data);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroupParent)
	{
		ViewHolder holder = null;

		// A fresh row is inflated once and its two child views cached in a ViewHolder tag; a
		// recycled row reuses that tag and skips the findViewById lookups.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_search_item, null);
			holder.iv_head = (RoundedImageView) convertView.findViewById(R.id.iv_worker_head);
			holder.tv_name = (MyTextView) convertView.findViewById(R.id.tv_worker_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		Worker worker = workerList.get(position);

		// Both fields pass through StringUtil.getNoEmpty before joining; for example, nickname "X"
		// and job number "007" render as "X(007)".
		String workerName = StringUtil.getNoEmpty(worker.getNickName());

		String jobNum = StringUtil.getNoEmpty(worker.getJobNum());

		holder.tv_name.setText(workerName + "(" + jobNum + ")");

		// 头像
		ImageLoader.getInstance().displayImage(Constant.URL_WORKER_HEAD + worker.getHeadPhoto(), holder.iv_head);
		// When a recycled view came in, the same view goes back out, so its holder tag stays
		// attached for the next reuse.
		return convertView;
	}

	/**
	 * One holder per inflated row, keeping that row's image and name views so getView can refill
	 * them by position.
	 */
	private class ViewHolder
	{
		private RoundedImageView iv_head;

		private MyTextView tv_name;
	}

}
