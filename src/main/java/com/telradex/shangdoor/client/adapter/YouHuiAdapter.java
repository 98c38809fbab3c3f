/*
 * Shows a list of discount entries (YouHuiBean) in rows of the activity_yh_item layout. getView
 * fills a cached holder with the amount, the minimum spend and the validity dates. It also loads a
 * cover image through the shared ImageLoader and shows the daily usage window built by
 * setTextContext. Each field is set or cleared on every bind, so recycled rows carry nothing over.
 */
package com.telradex.shangdoor.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.client.utils.StringTools;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.beans.YouHuiResult;
import com.telradex.shangdoor.client.view.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class YouHuiAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<YouHuiResult.YouHuiBean> result;

	public YouHuiAdapter(Context mContext, ArrayList<YouHuiResult.YouHuiBean> result) {
		super();
		this.mContext = mContext;
		this.result = result;
	}

	@Override
	public int getCount() {
		// result must be non-null; the caller's list is kept by reference.
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so click handlers must read the bean from the list
		// themselves.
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
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_yh_item, null);
			holder.yhmoney = (MyTextView) convertView.findViewById(R.id.yhmoney);
			holder.sy_quest = (MyTextView) convertView.findViewById(R.id.sy_quest);
			holder.end_time = (MyTextView) convertView.findViewById(R.id.end_time);
			holder.tv_use_time = (MyTextView) convertView.findViewById(R.id.tv_use_time);
			holder.fm_iv = (ImageView) convertView.findViewById(R.id.fm_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		YouHuiResult.YouHuiBean bean = result.get(position);
		// An empty discountMoney shows 未知 instead of an amount; otherwise the raw text gets 元
		// appended.
		holder.yhmoney.setText(TextUtils.isEmpty(bean.discountMoney) ? "未知"
				: bean.discountMoney + "元");

		// A minimum spend is shown only when it parses above zero, e.g. "100" shows 满100元使用 while
		// "0" clears the text; non-numeric text throws NumberFormatException.
		if (!TextUtils.isEmpty(bean.useMoneyDemand) && Double.parseDouble(bean.useMoneyDemand) > 0) {
			holder.sy_quest.setText("满" + bean.useMoneyDemand + "元使用");
		} else {
			holder.sy_quest.setText("");
		}

		// end_time is set only when both dates are present. Otherwise its text is cleared.
		if (!TextUtils.isEmpty(bean.endTime) && !TextUtils.isEmpty(bean.startTime)) {
			if (bean.startTime != null && bean.endTime != null) {
				String start = StringTools.getDay(bean.startTime);
				String end = StringTools.getDay(bean.endTime);
				holder.end_time.setText("有效期从" + start + "到" + end);
			}
		} else {
			holder.end_time.setText("");
		}

		// The cover image is only loaded when discountPhoto is present. Otherwise the image is
		// cleared.
		if (!TextUtils.isEmpty(bean.discountPhoto) && bean.discountPhoto != null) {
			ImageLoader.getInstance().displayImage(ApiType.youhui + bean.discountPhoto, holder.fm_iv);
		} else {
			// Cancelling stops an earlier load for this recycled row from filling the image after
			// it is cleared.
			ImageLoader.getInstance().cancelDisplayTask(holder.fm_iv);
			holder.fm_iv.setImageDrawable(null);
		}
		
		// The usage window needs both times; if either is missing, the text is cleared.
		if(!TextUtils.isEmpty(bean.useStartTime) && !TextUtils.isEmpty(bean.useEndTime)){
			holder.tv_use_time.setText("请在"+setTextContext(bean.useStartTime,bean.useEndTime)+"之间使用");
		}else{
			holder.tv_use_time.setText("");
		}
		return convertView;
	}
	
	//构造显示的数据
	private String setTextContext(String useStartTime,String useEndTime){
		// Each time is formatted by StringTools.getMin and only the text after its first space is
		// kept; when there is no space, indexOf gives -1 and the whole string is kept.
		String startTime = StringTools.getMin(useStartTime);
		String endTime = StringTools.getMin(useEndTime);
		String startDate = startTime.substring(startTime.indexOf(" ")+1);
		String endDate = endTime.substring(endTime.indexOf(" ")+1);
		return startDate + "~" + endDate;
	}

	/**
	 * One per inflated row, stored in the row's tag.
	 */
	private class ViewHolder {
		private MyTextView yhmoney, end_time, sy_quest;// 条件
		private ImageView fm_iv;// 封面
		private MyTextView tv_use_time;//使用时间段
	}
}
