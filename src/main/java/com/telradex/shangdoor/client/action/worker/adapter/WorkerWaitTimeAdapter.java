/*
 * Adapts a list of time strings to list rows, each row inflating worker_wait_time_item and showing
 * one string in tv_time. The list arrives through the constructor or changeData, both routed
 * through setData, and the count, item and view methods read it by position.
 */
package com.telradex.shangdoor.client.action.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class WorkerWaitTimeAdapter extends BaseAdapter
{
	private Context mContext;

	private List<String> timeList;

	private MyTextView preView;
	private String time = "";

	public WorkerWaitTimeAdapter(Context context, List<String> data)
	{
		super();
		this.mContext = context;
		setData(data);
	}

	@Override
	public int getCount()
	{
		return timeList.size();
	}

	@Override
	public String getItem(int position)
	{
		return timeList.get(position);
	}

	@Override
	public long getItemId(int id)
	{
		return id;
	}

	private void setData(List<String> data)
	{
		// A null list becomes an empty one, so getCount returns 0 instead of throwing; a non-null
		// list is kept by reference.
		this.timeList = data == null ? new ArrayList<String>() : data;
	}

	public void changeData(List<String> data)
	{
		setData(data);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2)
	{
		// A new row is inflated on every call and convertView is not reused, so nothing from an
		// earlier position carries over.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_wait_time_item, null);
		MyTextView text = (MyTextView) convertView.findViewById(R.id.tv_time);
		text.setText(timeList.get(position));
		return convertView;

	}

}
