/*
 * Lists top-level service categories, one row per OneCat showing its name. A single selected
 * position is highlighted: that row gets a white background and every other row gets
 * listview_bg_color. The caller changes the highlight through setSelectPos, which triggers a
 * redraw of the list.
 */
package com.telradex.shangdoor.client.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.beans.ServiceCatResult;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.List;

public class ProjectOneCatAdapter extends BaseAdapter {
	
	private List<ServiceCatResult.OneCat> list;
	private BaseActivity activity;
	/**
	 * The value -1 matches no position, so no row is highlighted until setSelectPos is called.
	 */
	private int selectPos=-1;

	public ProjectOneCatAdapter(
			BaseActivity activity,
			List<ServiceCatResult.OneCat> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.isEmpty() ? 0 : list.size();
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

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView=LayoutInflater.from(activity).inflate(
					R.layout.dialog_pro_cat_mylist_item, null);
			holder.onecat_text = (MyTextView) convertView
					.findViewById(R.id.onecat_text);
			holder.colorlayout= (LinearLayout) convertView.findViewById(R.id.colorlayout);
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set a colour because a recycled row may still carry the white background
		// from an earlier selected position.
		if(selectPos==position){
			holder.colorlayout.setBackgroundColor(Color.WHITE);
		}else{
			holder.colorlayout.setBackgroundColor(activity.getResources().getColor(R.color.listview_bg_color));
		}

		// A missing or empty category name shows as empty text.
		holder.onecat_text.setText(TextUtils.isEmpty(list.get(position).name)?"":list.get(position).name);

		return convertView;
	}

    /**
     * Stores the highlighted position and redraws the visible rows, so the previously selected row
     * loses its white background. Passing -1 clears the highlight.
     */
    public void setSelectPos(int pos) {
        selectPos = pos;
        notifyDataSetChanged();
    }

    class ViewHolder {
		MyTextView onecat_text;
        LinearLayout colorlayout;
	}

}
