/*
 * Binds CouponListBean records to rows of the coupon_item_new layout, showing the discount amount,
 * minimum spend, expiry date and a city restriction. The style of each row depends on its state.
 * An expired coupon gets the expired artwork and grey text. Otherwise the isUsed code chooses
 * unused, used or frozen styling. Unused coupons cycle through four colour themes by row position
 * in setCouponBg. Data enters through the constructor or changeData, and a null list is treated as
 * empty.
 */
package com.telradex.shangdoor.client.action.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.personal.model.CouponListBean;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.date.DateTimeUtils;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class CopyOfPersonalCouponAdapter extends BaseAdapter {

	private Context mContext;
	//优惠券集合
	private List<CouponListBean> couponList;
	
	public CopyOfPersonalCouponAdapter(Context mContext,List<CouponListBean> list){
		this.mContext = mContext;
		setData(list);
	}
	
	@Override
	public int getCount() {
		return couponList.size();
	}

	@Override
	public Object getItem(int position) {
		return couponList.get(position);
	}
	private void setData(List<CouponListBean> list){
		// Null becomes an empty list so that getCount returns 0 instead of throwing.
		couponList = list == null ? new ArrayList<CouponListBean>() : list;
	}
	public void changeData(List<CouponListBean> list){
		setData(list);
		notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated only when none is offered for reuse; its child views are cached in a
		// ViewHolder tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_item_new, null);
			holder.couponMoney = (MyTextView) convertView.findViewById(R.id.coupon_money);
			holder.limitMoney = (MyTextView) convertView.findViewById(R.id.coupon_limit_money);
			holder.end_time = (MyTextView) convertView.findViewById(R.id.coupon_limit_time);
			holder.coverCity = (MyTextView) convertView.findViewById(R.id.coupon_location);
			holder.yhq_left = (ImageView)convertView.findViewById(R.id.yhq_left);
			holder.rl_right = (RelativeLayout) convertView.findViewById(R.id.rl_right);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		CouponListBean couponListBean = couponList.get(position);
		// An empty discount shows placeholder text instead of a number; otherwise
		// StringUtil.subStringNoRadix formats the amount.
		holder.couponMoney.setText(!StringUtil.isEmpty(couponListBean.getDiscountMoney()) ? StringUtil.subStringNoRadix(couponListBean.getDiscountMoney()) : "未知");
		
		if(!StringUtil.isEmpty(couponListBean.getUseMoneyDemand())){
			holder.limitMoney.setText("满"+StringUtil.subStringNoRadix(couponListBean.getUseMoneyDemand())+"元使用");
		}else{
			// A missing minimum-spend value is shown as a threshold of 0.
			holder.limitMoney.setText("满0元使用");
		}
		if(!StringUtil.isEmpty(couponListBean.getEndTime())){
			// The end time is converted with the Chinese-style date format before it is shown.
			String strTime = DateTimeUtils.getStrTime(couponListBean.getEndTime(),
					DateTimeUtils.DEFAULT_DATE_FORMAT_CHINESE);
			holder.end_time.setText("有效期至"+strTime);	
			
		}
		// Coupons whose city id equals this fixed value hide the city label. Any other id,
		// including null, shows it, and the label text is filled only when a city name is present.
		if(!"779877228bec4220a687831006bae6a8".equals(couponListBean.getCityId())){
			holder.coverCity.setVisibility(View.VISIBLE);
			if(!StringUtil.isEmpty(couponListBean.getCityName())){
				holder.coverCity.setText("(仅限"+couponListBean.getCityName()+"使用)");
			}
		}else{
			holder.coverCity.setVisibility(View.GONE);
		}
		// The end time is reformatted as a plain date and passed to StringUtil.compareDate; a
		// positive result is treated as expired.
		long eTime = StringUtil.compareDate(DateTimeUtils.getStrTime(couponListBean.getEndTime(), DateTimeUtils.DATE_FORMAT_DATE));
		
		if(eTime > 0){
			holder.yhq_left.setBackgroundResource(R.drawable.guoqi_left);
			holder.rl_right.setBackgroundResource(R.drawable.nuse_right);
			holder.limitMoney.setTextColor(Color.parseColor("#7e7d7d"));
			holder.end_time.setTextColor(Color.parseColor("#8e8c8c"));
			holder.coverCity.setTextColor(Color.parseColor("#8e8c8c"));
		}else{
			// isUsed codes: 0 takes the position-based colour theme, 1 the used artwork, 2 the
			// frozen artwork with grey text. Any other value changes nothing here.
			if(couponListBean.getIsUsed().equals("0")){
				setCouponBg(holder.yhq_left,holder.rl_right,position,holder.limitMoney,holder.end_time,holder.coverCity);
			}else if(couponListBean.getIsUsed().equals("1")){
				// For used coupons only the backgrounds are set; the text colours are left as they
				// are.
				holder.yhq_left.setBackgroundResource(R.drawable.is_used);
				holder.rl_right.setBackgroundResource(R.drawable.nuse_right);
			}else if(couponListBean.getIsUsed().equals("2")){
				holder.yhq_left.setBackgroundResource(R.drawable.is_freezing);
				holder.rl_right.setBackgroundResource(R.drawable.nuse_right);
				holder.limitMoney.setTextColor(Color.parseColor("#7e7d7d"));
				holder.end_time.setTextColor(Color.parseColor("#8e8c8c"));
				holder.coverCity.setTextColor(Color.parseColor("#8e8c8c"));
			}
		}
		return convertView;
	}
	
	private class ViewHolder{
		private MyTextView couponMoney;
		private MyTextView limitMoney;
		private MyTextView end_time;
		private MyTextView coverCity;
		private ImageView yhq_left;
		private RelativeLayout rl_right;
	}
	/**
	 * 可使用
	 * @param yhq_left 优惠券左侧对象
	 * @param rl_right 优惠券右侧对象
	 * @param position 优惠券个体位置
	 * @param limitMoney 满多少
	 */
	private void setCouponBg(ImageView yhq_left,RelativeLayout rl_right,int position,MyTextView limitMoney,MyTextView end_time,MyTextView coverCity){
		// Guard for an empty list before any theme is applied.
		if(couponList.isEmpty()){
			return;
		}
		// The position modulo 4 picks the theme. For example, position 6 gives 2 and the pink
		// drawables and colour, so the four themes repeat every four rows.
		int z = position % 4;
		if(z==0){
			//黄色
			yhq_left.setBackgroundResource(R.drawable.no_use_left_yellow);
			rl_right.setBackgroundResource(R.drawable.no_use_right_yellow);
			limitMoney.setTextColor(Color.parseColor("#D49802"));
			end_time.setTextColor(Color.parseColor("#D49802"));
			coverCity.setTextColor(Color.parseColor("#D49802"));
		}else if(z==1){
			//蓝色
			yhq_left.setBackgroundResource(R.drawable.no_use_left_blue);
			rl_right.setBackgroundResource(R.drawable.no_use_right_blue);
			limitMoney.setTextColor(Color.parseColor("#579FB8"));
			end_time.setTextColor(Color.parseColor("#579FB8"));
			coverCity.setTextColor(Color.parseColor("#579FB8"));
		}else if(z==2){
			//粉色
			yhq_left.setBackgroundResource(R.drawable.no_use_left_pink);
			rl_right.setBackgroundResource(R.drawable.no_use_right_pink);
			limitMoney.setTextColor(Color.parseColor("#ED7289"));
			end_time.setTextColor(Color.parseColor("#ED7289"));
			coverCity.setTextColor(Color.parseColor("#ED7289"));
		}else
		if(z==3){
			//紫色
			yhq_left.setBackgroundResource(R.drawable.no_use_left_pruple);
			rl_right.setBackgroundResource(R.drawable.no_use_right_pruple);
			limitMoney.setTextColor(Color.parseColor("#C957C6"));
			end_time.setTextColor(Color.parseColor("#C957C6"));
			coverCity.setTextColor(Color.parseColor("#C957C6"));
		}
	}
}
