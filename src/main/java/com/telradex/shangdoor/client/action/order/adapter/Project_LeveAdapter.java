/*
 * Shows a list of category strings, each cut to the text before its first "-", and highlights the
 * row at showPosition with green text and a green marker while other rows get white text and a
 * translucent dark marker. setPositon only stores the index; a redraw such as changeData's
 * notifyDataSetChanged is needed before the highlight moves. A null list is replaced by an empty
 * one.
 */
package com.telradex.shangdoor.client.action.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;

/**
 * 
 * <li>描述:分类的适配器
 */
public class Project_LeveAdapter extends BaseAdapter {
	private Context mContext;

	private ArrayList<String> datas;

	/**
	 * Index of the highlighted row; a value outside the list highlights nothing.
	 */
	private int showPosition;

	public Project_LeveAdapter(Context mContext, ArrayList<String> datas,
			int showPosition) {
		this.mContext = mContext;
		this.showPosition = showPosition;
		setData(datas);

	}

	private void setData(ArrayList<String> datas) {
		this.datas = datas == null ? new ArrayList<String>() : datas;
		this.notifyDataSetChanged();
	}

	public void changeData(ArrayList<String> datas) {
		setData(datas);
	}

	@Override
	public int getCount() {
		return this.datas.isEmpty() ? 0 : this.datas.size();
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.project_leve_item, null);
			holder = new ViewHolder();
			holder.tv_group = (MyTextView) convertView
					.findViewById(R.id.tv_group);
			holder.view_show = convertView.findViewById(R.id.view_show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each entry must contain "-", or indexOf gives -1 and substring throws; "Hair-12" shows
		// as "Hair".
		holder.tv_group.setText(this.datas.get(position).substring(0,
				this.datas.get(position).indexOf("-")));
		if (showPosition == position) {
			holder.tv_group.setTextColor(Color.parseColor("#18cb6d"));
			holder.view_show
					.setBackgroundColor(Color.parseColor("#18cb6d"));
		} else {
			holder.tv_group.setTextColor(Color.parseColor("#ffffff"));
			holder.view_show
					.setBackgroundColor(Color.parseColor("#90000000"));
		}

		return convertView;
	}

	public void setPositon(int showPosition) {
		this.showPosition = showPosition;
	}

	public int getPostion() {
		return this.showPosition;
	}

	private class ViewHolder {
		private View view_show;

		private MyTextView tv_group;
	}
}
