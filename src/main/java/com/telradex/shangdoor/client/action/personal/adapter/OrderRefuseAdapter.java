/*
 * Lists OrderBean entries as rows that show the order id and order time. The constructor loads no
 * data: orderList stays null until setData or changeData is called. Until then getCount reports 0,
 * so the list is empty.
 */
package com.telradex.shangdoor.client.action.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.model.OrderBean;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class OrderRefuseAdapter extends BaseAdapter{

	private Context mContext;
	//订单列表Bean集合
	private List<OrderBean> orderList;
	
	public OrderRefuseAdapter(Context mContext){
		this.mContext = mContext;
	}
	@Override
	public int getCount() {
		// The null check covers the time before any data is set; getItem and getView are called
		// only for positions below this count.
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public OrderBean getItem(int position) {
		return orderList.get(position);
	}
	/**
	 * Unlike changeData, this does not notify, so it fits loading data before the adapter is
	 * attached to a list.
	 */
	public void setData(List<OrderBean> list){
		orderList = list == null ? new ArrayList<OrderBean>() : list;
	}
	public void changeData(List<OrderBean> list){
		setData(list);
		notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled rows reuse the holder stored in their tag, so the two views are looked up only
		// once per inflated row.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_refuse_item, null);
			holder = new ViewHolder();
			holder.tv_order_id = (MyTextView) convertView.findViewById(R.id.tv_order_id);
			holder.tv_order_time = (MyTextView) convertView.findViewById(R.id.tv_order_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are overwritten on every bind, so a recycled row shows no stale order data.
		OrderBean orderBean = orderList.get(position);
		holder.tv_order_id.setText(orderBean.getOrderId());
		holder.tv_order_time.setText(orderBean.getOrderTime());
		return convertView;
	}
	private class ViewHolder{
		private TextView tv_order_id;
		private TextView tv_order_time;
	}
}
