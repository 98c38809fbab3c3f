/*
 * Lists order evaluations, one row per OrderPingjiaBean, showing the text, a masked phone number
 * and a formatted time. A null list is replaced by an empty one both in the constructor and in
 * changeData. ChangeData is how the caller swaps in new data and triggers a redraw. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.telradex.shangdoor.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.client.utils.StringTools;
import com.telradex.shangdoor.client.protocol.beans.OrderPingResult;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class WorkPingjiaAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<OrderPingResult.OrderPingjiaBean> pingjiaList;
	public WorkPingjiaAdapter(Context context,List<OrderPingResult.OrderPingjiaBean> list) {
		this.mContext = context;
		this.pingjiaList = list;
		// Turns a null list into an empty one, so getCount and getView never dereference null.
		setData(this.pingjiaList);
	}
	
	@Override
	public int getCount() {
		return pingjiaList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void setData(List<OrderPingResult.OrderPingjiaBean> list) {
		pingjiaList = list == null ? new ArrayList<OrderPingResult.OrderPingjiaBean>(): list;
	}
	
	/**
	 * Keeps the given list by reference (a null list becomes empty), then redraws the rows.
	 */
	public void changeData(List<OrderPingResult.OrderPingjiaBean> list) {
		setData(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.work_pingjia_item, null);
			viewHolder.tv_content = (MyTextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tv_name = (MyTextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_date = (MyTextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		OrderPingResult.OrderPingjiaBean item = pingjiaList.get(position);
		if (!StringTools.isEmpty(item.evaluateDetail)) {
			viewHolder.tv_content.setText(item.evaluateDetail);
		}else {
			// An empty evaluation text shows the default "好评" (positive review).
			viewHolder.tv_content.setText("好评");
		}
		
		
		// Masks the phone number, keeping only the first and last three digits
		String phone = item.phonenum;
		// A null phone number gives length 0, so it always ends in "****" and never reaches
		// substring.
		int length = phone == null ? 0 : phone.length();
		if(StringTools.isEmpty(phone)){
			viewHolder.tv_name.setText("****");
		}else if(length >= 7){
			// For example, "13812345678" becomes "138****678", and a 7-digit "1234567" becomes
			// "123****567". A length of at least 7 keeps the two kept parts from overlapping.
			String string = phone.substring(0, 3) + "****"+ phone.substring(length-3, length);
			viewHolder.tv_name.setText(string);
		}else{
			viewHolder.tv_name.setText("****");
		}
		// The date is set only when evaluateTime is non-empty, using the value formatted by
		// StringTools.getMin.
		if (!StringTools.isEmpty(item.evaluateTime)) {
			viewHolder.tv_date.setText(StringTools.getMin(item.evaluateTime));
		}
		return convertView;
	}
	
	
	private class ViewHolder{
		private MyTextView tv_content,tv_name,tv_date;
	}
	

}
