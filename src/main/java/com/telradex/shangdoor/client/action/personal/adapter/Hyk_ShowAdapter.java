/*
 * Grid adapter that shows RemainBean cards, each with a price and an optional bonus text, and
 * highlights a single selected position. myPostion holds the selected index. A caller changes it
 * with setMyPostion, then must notify the adapter for the highlight to move, because setMyPostion
 * triggers no redraw. A null data list is treated as empty.
 */
package com.telradex.shangdoor.client.action.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.personal.model.RemainBean;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class Hyk_ShowAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Index of the highlighted cell; a value outside the list, such as -1, highlights nothing.
	 */
	private int myPostion;
	private List<RemainBean> remainList;
	
	public Hyk_ShowAdapter(Context mContext, List<RemainBean> list,int myPostion) {
		super();
		this.mContext = mContext;
		this.myPostion = myPostion;
		setData(list);
	}
	private void setData(List<RemainBean> list){
		remainList = list == null ? new ArrayList<RemainBean>() : list;
	}
	public void changeData(List<RemainBean> list){
		setData(list);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return remainList.size();
	}

	@Override
	public Object getItem(int position) {
		return remainList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hyk_grid_item_lay, null);
			holder.tv_give = (MyTextView) convertView.findViewById(R.id.tv_give);
			holder.tv_buy = (MyTextView) convertView.findViewById(R.id.tv_buy);
			holder.ll_show = (LinearLayout) convertView.findViewById(R.id.ll_show);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		RemainBean remainBean = remainList.get(position);
		
		//关于价格后显示的处理
		holder.tv_buy.getPaint().setFakeBoldText(true);
		// An empty card money becomes 0.0. The double is turned into a string, passed through
		// StringUtil.replaceZero, and then the yuan unit is appended. For example, "100" parses to
		// 100.0 and reaches replaceZero as "100.0". A non-numeric value makes parseDouble throw.
		holder.tv_buy.setText(StringUtil.replaceZero(((StringUtil.isEmpty(remainBean.getCardMoney()) ? 0.0 : Double.parseDouble(remainBean.getCardMoney())) + ""))+"元");
		
		//关于优惠多少的处理
		String cardName = remainBean.getCardName();
		if(StringUtil.isEmpty(cardName)){
			holder.tv_give.setVisibility(View.GONE);
		}else{
			// The bonus text runs from the first 送 character to the end of the name. For example,
			// the name 充100送20 shows 送20.
			if(cardName.contains("送")){
				holder.tv_give.setVisibility(View.VISIBLE);
				holder.tv_give.setText(
						remainBean.getCardName().substring(cardName.indexOf("送")));
			}else{
				holder.tv_give.setVisibility(View.GONE);
			}
		}
		//关于点击后的图片显示
		if(position == myPostion){
			holder.ll_show.setBackgroundResource(R.drawable.hyk_grid_item_checked);
			holder.tv_buy.setTextColor(mContext.getResources().getColor(R.color.hyk_color));
			holder.tv_give.setTextColor(mContext.getResources().getColor(R.color.hyk_color));
		}else{
			holder.ll_show.setBackgroundResource(R.drawable.hyk_grid_item_normal);
			holder.tv_buy.setTextColor(mContext.getResources().getColor(R.color.common_gray_7));
			holder.tv_give.setTextColor(mContext.getResources().getColor(R.color.common_gray_7));
		}
		return convertView;
	}

	public int getMyPostion() {
		return myPostion;
	}

	/**
	 * Only stores the index; the grid shows the change after the next notifyDataSetChanged or
	 * changeData.
	 */
	public void setMyPostion(int myPostion) {
		this.myPostion = myPostion;
	}


	private class ViewHolder{
		private LinearLayout ll_show;
		private MyTextView tv_give;
		private MyTextView tv_buy;
	}
}
