/*
 * Shows worker tags in a grid, one text cell per tag, and reuses recycled cells.
 */
package com.telradex.shangdoor.client.ac;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;

/**
 * 师傅详情的个性标签网格, 标签底色按位置轮换
 */
class PersonalityTagAdapter extends BaseAdapter {
	/**
	 * Backgrounds cycle by position: with three, tag 4 gets 4 % 3 = 1, which is the second one,
	 * pingjia_2.
	 */
	private static final int[] BACKGROUNDS = { R.drawable.pingjia_1, R.drawable.pingjia_2, R.drawable.pingjia_3 };
	private BaseActivity activity;
	private String[] tags;

	public PersonalityTagAdapter(BaseActivity activity, String[] tags) {
		this.activity = activity;
		this.tags = tags;
	}

	@Override
	public int getCount() {
		return tags == null ? 0 : tags.length;
	}

	@Override
	public Object getItem(int position) {
		return tags[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item1, null);
		}
		// Looked up on every bind since no holder is kept; text and background are both reset, so
		// a recycled cell shows no stale tag.
		TextView item_text = (TextView) convertView.findViewById(R.id.item_text);
		item_text.setText(tags[position]);
		item_text.setBackgroundResource(BACKGROUNDS[position % BACKGROUNDS.length]);
		return convertView;
	}
}
