/*
 * Binds a list of ComplainBean records to rows of the complain_item layout shown by
 * ComplaintListActivity. Each row shows the handling status, order number, content and time, plus
 * two things built from comma-separated strings: the complaint categories, looked up in a fixed
 * tag table, and a picture grid. Tapping the row's tv_chexiao view opens a BasePopwindow
 * confirmation. Its confirm button dismisses the popup and then calls the activity's
 * cancelComplain with that complaint's id. New data arrives through changeData, which replaces the
 * list and requests a redraw.
 */
package com.telradex.shangdoor.client.action.personal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.personal.activity.ComplainPicAdapter;
import com.telradex.shangdoor.client.action.personal.activity.ComplaintListActivity;
import com.telradex.shangdoor.client.action.personal.model.ComplainBean;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ComplainAdapter extends BaseAdapter {

	/**
	 * Held as the concrete activity type rather than a plain Context because the cancel dialog
	 * calls its cancelComplain method.
	 */
	private ComplaintListActivity mContext;
	//投诉列表Bean集合
	private List<ComplainBean> complainBeanList;
	/**
	 * Lookup table for category codes: each code is an index into this list, so the order of
	 * entries must match the codes in the data. Entry 0 is a blank placeholder, so the real
	 * categories are codes 1 to 7, and a code outside 0 to 7 makes get throw.
	 */
	private List<ComplainTag> complainTagList = new ArrayList<ComplainTag>();
	public ComplainAdapter(ComplaintListActivity mContext,List<ComplainBean> list){
		this.mContext = mContext;
		complainTagList.add(new ComplainTag("",""));
		complainTagList.add(new ComplainTag("订单爽约", "接单后未能提供服务"));
		complainTagList.add(new ComplainTag("服务不好", "实际服务与描述有较大的差别"));
		complainTagList.add(new ComplainTag("态度不好", "服务人员态度恶劣"));
		complainTagList.add(new ComplainTag("技师不符", "技师姓名或头像与本人不符"));
		complainTagList.add(new ComplainTag("恶意跳单", "要求绕开平台线下付款"));
		complainTagList.add(new ComplainTag("乱收费", "价格不透明,存在乱加价行为"));
		complainTagList.add(new ComplainTag("违法违规", "私自提供或推销色情违法服务"));
		setData(list);
	}
	
	@Override
	public int getCount() {
		return complainBeanList.size();
	}

	@Override
	public ComplainBean getItem(int position) {
		return complainBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setData(List<ComplainBean> list){
		// A null list becomes an empty one so getCount and getView never see null; a non-null list
		// is kept by reference.
		complainBeanList = list == null ? new ArrayList<ComplainBean>() : list;
	}
	/**
	 * Use this rather than setData once the list is on screen, because only this call triggers a
	 * redraw.
	 */
	public void changeData(List<ComplainBean> list){
		setData(list);
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ComplainBean complainBean = complainBeanList.get(position);
		ViewHolder holder;
		// Rows are recycled: a row is inflated and its child views are looked up only once, then
		// cached in a ViewHolder set as the view's tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.complain_item, null);
			holder = new ViewHolder();
			holder.tv_complain_deal_type = (MyTextView) convertView.findViewById(R.id.tv_complain_deal_type);
			holder.tv_order_id = (MyTextView) convertView.findViewById(R.id.tv_order_id);
			holder.tv_complain_type = (MyTextView) convertView.findViewById(R.id.tv_complain_type);
			holder.tv_complain_content = (MyTextView) convertView.findViewById(R.id.tv_complain_content);
			holder.tv_complain_time = (MyTextView) convertView.findViewById(R.id.tv_complain_time);
			holder.tv_chexiao = (MyTextView) convertView.findViewById(R.id.tv_chexiao);
			holder.order_Pj_List = (NoScrollGridView) convertView.findViewById(R.id.order_Pj_List);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//数据显示
		if(complainBean.getDealStatus() == 1){
			// Status 1 shows as pending in red; any other value, including 0 or an unknown code,
			// shows as handled in green.
			holder.tv_complain_deal_type.setText("待处理");
			holder.tv_complain_deal_type.setTextColor(mContext.getResources().getColor(R.color.common_red));
		}else{
			holder.tv_complain_deal_type.setText("已处理");
			holder.tv_complain_deal_type.setTextColor(mContext.getResources().getColor(R.color.common_green));
		}
		holder.tv_order_id.setText(complainBean.getOrderNo());
		holder.tv_complain_content.setText(complainBean.getComplainContent());
		holder.tv_complain_time.setText(complainBean.getCreateDate());
		// A new listener is set on every bind so that a recycled row cancels the complaint it now
		// shows, not the one it showed before.
		holder.tv_chexiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCancelDialog(v,complainBean.getId());
			}
		});
		// Both fields are cleared first because a recycled row may still hold an earlier item's
		// categories and pictures, and a row with no type would otherwise show them.
		holder.tv_complain_type.setText("");
		holder.order_Pj_List.setAdapter(null);
		if(!StringUtil.isEmpty(complainBean.getComplainType())){
			StringBuilder builder = new StringBuilder();
			String complainTypeStr = complainBean.getComplainType();
			// Example: the type string "2,5" gives indexes 2 and 5, which produce two lines in the
			// form title--content, each ending with a newline. Every piece must parse as an
			// integer, or parseInt throws.
			String[] complainlist = complainTypeStr.split(",");
			for(String in : complainlist){
				int inpos = Integer.parseInt(in);
				ComplainTag complainTag = complainTagList.get(inpos);
				builder.append(complainTag.getTitle()+"--"+complainTag.getContent()+"\n");
			}
			holder.tv_complain_type.setText(builder.toString());
			
			// Pictures are only bound inside the non-empty type branch, so a complaint that has
			// pictures but no type shows an empty grid.
			if(!StringUtil.isEmpty(complainBean.getComplainPicture())){
				String str = complainBean.getComplainPicture();
				String[] Pjlist = str.split(",");
				ComplainPicAdapter imgAdapter = new ComplainPicAdapter(Pjlist,mContext);
				holder.order_Pj_List.setAdapter(imgAdapter);
			}
		}
		return convertView;
	}
	/**
	 * Caches a row's child views so findViewById runs once per inflated row instead of on every
	 * bind.
	 */
	private class ViewHolder{
		private TextView tv_complain_deal_type;
		private TextView tv_order_id;
		private TextView tv_complain_type;
		private TextView tv_complain_content;
		private TextView tv_complain_time;
		private TextView tv_chexiao;
		private NoScrollGridView order_Pj_List;
		
	}
	/**
	 * Pairs a category title with its description; getView uses only the getters.
	 */
	private class ComplainTag{
		private String title;
		private String content;
		ComplainTag(String title,String content){
			this.title = title;
			this.content = content;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
	}
	/**
	 * Builds a confirmation popup anchored to the tapped view; id is final so the confirm listener
	 * can capture it.
	 */
	private void showCancelDialog(View v,final String id){
		final BasePopwindow basePopwindow = new BasePopwindow(mContext, v);
		basePopwindow.setTitle("提示");
		basePopwindow.setPopTitle("是否撤销投诉");
		basePopwindow.setSureClick("撤销", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed before the activity is asked to cancel the complaint.
				basePopwindow.dismiss();
				mContext.cancelComplain(id);
			}
		});
		basePopwindow.setCancelClick("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				basePopwindow.dismiss();
			}
		});
	}
}
