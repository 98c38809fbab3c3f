/*
 * Shows a list of map search results (PoiItem), one row per item, with the item's title on top and
 * a detail line joining city name, area code and title below it. The list comes in through the
 * constructor and can be swapped with setMyAddressData, which also asks the list to redraw.
 * getView reuses recycled rows through a ViewHolder kept as the view's tag, and fills three
 * instance fields as per-row scratch values before writing them to the row.
 */
package com.telradex.shangdoor.client.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.services.core.PoiItem;
import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.List;

public class AddBaiduAddressAdapter extends BaseAdapter{

	private BaseActivity context;
	/**
	 * Held by reference, not copied; it must be non-null because getCount calls isEmpty on it.
	 */
	private List<PoiItem> lastPoiItem;
	private String title;
	private String adCode;
	private String cityName;

	public AddBaiduAddressAdapter(BaseActivity context,
			List<PoiItem> lastPoiItem) {
		super();
		this.context = context;
		this.lastPoiItem = lastPoiItem;
	}
	
	public void setMyAddressData(List<PoiItem> lastPoiItem) {
		this.lastPoiItem = lastPoiItem;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		// An empty list gives 0 rows, otherwise the size, so 3 items give 3 rows.
		return lastPoiItem.isEmpty() ? 0 : lastPoiItem.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.add_baidu_address_item_lay, null);
			holder = new ViewHolder();
			holder.tv_show_input = (MyTextView) convertView.findViewById(R.id.tv_show_input);
			holder.tv_show_input_detail = (MyTextView) convertView.findViewById(R.id.tv_show_input_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		PoiItem poiItem = lastPoiItem.get(position);
		// Null or empty parts become "", so city "A", no area code and title "B" give the detail
		// text "AB".
		if(poiItem.getAdCode()!=null&&!TextUtils.isEmpty(poiItem.getAdCode())) {
			adCode = poiItem.getAdCode();
		}else {
			adCode = "";
		}
		if(poiItem.getCityName()!=null&&!TextUtils.isEmpty(poiItem.getCityName())) {
			cityName = poiItem.getCityName();
		}else {
			cityName = "";
		}
		
		if(poiItem.getTitle()!=null&&!TextUtils.isEmpty(poiItem.getTitle())){
			title = poiItem.getTitle();
		}else{
			title = "";
		}
		holder.tv_show_input.setText(title);
		holder.tv_show_input_detail.setText(cityName + adCode + title);

		return convertView;
	}
	
	private class ViewHolder{
		private MyTextView tv_show_input;
		private MyTextView tv_show_input_detail;
	}
}
