/*
 * Backs a list of location tips with a BaseAdapter, showing each tip's name and district in a
 * personal_poi_item row. The constructor and changeData both go through setData, which turns a
 * null list into an empty one so getCount returns 0 instead of failing. changeData then calls
 * notifyDataSetChanged so the list redraws.
 */
package com.telradex.shangdoor.client.action.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.telradex.shangdoor.client.R;

import java.util.ArrayList;
import java.util.List;

public class PersonalTipAdapter extends BaseAdapter {

	private List<Tip> tips;
	private Context mContext;

	public PersonalTipAdapter(Context mContext, List<Tip> tips) {
		this.mContext = mContext;
		setData(tips);
	}

	@Override
	public int getCount() {
		return tips.size();
	}

	@Override
	public Tip getItem(int position) {
		return tips.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setData(List<Tip> tips) {
		// The caller's list is kept as is, not copied, so later edits to it appear after the next
		// notifyDataSetChanged.
		this.tips = tips == null ? new ArrayList<Tip>() : tips;
	}
	
	public void changeData(List<Tip> tips) {
		setData(tips);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.personal_poi_item, null);
		}
		
		// Recycled rows skip inflation, but both TextViews are looked up again on every call.
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
		Tip tip = tips.get(position);
		tv_title.setText(tip.getName());
		tv_address.setText(tip.getDistrict());
		
		return convertView;
	}

}
