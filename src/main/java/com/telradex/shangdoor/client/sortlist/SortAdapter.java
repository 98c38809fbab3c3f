/*
 * Binds a list of SortModel rows to city_list_item views and shows the catalog header only on the
 * first row of each letter. It keeps the caller's list by reference, so that list must already be
 * sorted with PinyinComparator for rows with the same letter to sit together.
 */
package com.telradex.shangdoor.client.sortlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;

import java.util.ArrayList;

/**
 * 城市列表: 每个首字母的第一项上显示该字母
 */
public class SortAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<SortModel> list;

	public SortAdapter(Context context, ArrayList<SortModel> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.city_list_item, parent, false);
		}
		SortModel model = list.get(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
		String letter = model.getSortLetters();
		catalog.setText(letter);
		// Visibility is set on every bind, so a recycled view never keeps a stale header; for
		// example, letters A, A, B show headers on rows 0 and 2.
		catalog.setVisibility(getPositionForSection(letter.charAt(0)) == position ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.tv_city_name)).setText(model.name);
		return convertView;
	}

	/** 首字母为 section 的第一项的位置, 没有时 -1 */
	public int getPositionForSection(int section) {
		// Scans linearly from the top, so each bind costs O(n); sortLetters must be non-empty
		// because of charAt(0).
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
