/*
 * Renders coupon rows with face value, minimum spend, end date and a city limit hint, then picks
 * backgrounds and text colours by state. Expiry is tested first: when compareDate on the end date
 * is positive, the row is greyed whatever its use state. Otherwise isUsed decides. "0" takes one
 * of four colour schemes cycled by position through setCouponBg, while "1" and "2" get their own
 * backgrounds, and "2" also greys the text. Null lists become empty through setData, and
 * changeData swaps data and refreshes.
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

public class PersonalCouponAdapter extends BaseAdapter {

    private Context mContext;
    private List<CouponListBean> couponList;

    public PersonalCouponAdapter(Context context, List<CouponListBean> couponList) {
        mContext = context;
        setData(couponList);
    }

    @Override
    public int getCount() {
        return couponList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Null becomes a new empty list. A non-null list is kept by reference.
     */
    private void setData(List<CouponListBean> couponList) {
        this.couponList = couponList != null ? couponList : new ArrayList<>();
    }

    /**
     * Replaces the data and triggers a rebind of visible rows.
     */
    public void changeData(List<CouponListBean> couponList) {
        setData(couponList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Holder pattern: six views are found once per inflated row and reused from the tag
        // afterwards.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_item_new, null);

            holder.couponMoney = (MyTextView) convertView.findViewById(R.id.coupon_money);
            holder.limitMoney = (MyTextView) convertView.findViewById(R.id.coupon_limit_money);
            holder.end_time = (MyTextView) convertView.findViewById(R.id.coupon_limit_time);
            holder.coverCity = (MyTextView) convertView.findViewById(R.id.coupon_location);

            holder.yhq_left = (ImageView) convertView.findViewById(R.id.yhq_left);
            holder.rl_right = (RelativeLayout) convertView.findViewById(R.id.rl_right);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The face value shows "未知" when empty, and otherwise goes through subStringNoRadix.
        CouponListBean couponListBean = couponList.get(position);

        //优惠券面值
        holder.couponMoney.setText(StringUtil.isEmpty(couponListBean.getDiscountMoney()) ? "未知" :(StringUtil.subStringNoRadix(couponListBean.getDiscountMoney())));
        //最低使用限制
        if(!StringUtil.isEmpty(couponListBean.getUseMoneyDemand())){
            // A present minimum goes through subStringNoRadix and is wrapped between "满" and
            // "元使用".
            holder.limitMoney.setText("满"+StringUtil.subStringNoRadix(couponListBean.getUseMoneyDemand())+"元使用");
        }else{
            // An empty minimum is shown as a zero threshold, giving "满0元使用".
            holder.limitMoney.setText("满"+0+"元使用");
        }
        // 有效期至
        if(!StringUtil.isEmpty(couponListBean.getEndTime())) {
            String limit ;
            // Formatted with DEFAULT_DATE_FORMAT_CHINESE and prefixed with "有效期至". This runs only
            // for a non-empty end time.
            limit = DateTimeUtils.getStrTime(couponListBean.getEndTime(),DateTimeUtils.DEFAULT_DATE_FORMAT_CHINESE);
            holder.end_time.setText("有效期至"+limit);
        }
        // 指定城市使用时提示城市，该城市id不提示
        if (!"779877228bec4220a687831006bae6a8".equals(couponListBean.getCityId())) {
            // For any other city id, the hint is set and shown only when a city name exists. For
            // example, name X gives "(仅限X使用)".
            if (!StringUtil.isEmpty(couponListBean.getCityName())) {
                holder.coverCity.setText("(仅限" + couponListBean.getCityName() + "使用)");
                holder.coverCity.setVisibility(View.VISIBLE);
            }
        } else {
            // The one city id compared above always hides the hint.
            holder.coverCity.setVisibility(View.GONE);
        }
        // The end time is formatted with DATE_FORMAT_DATE before compareDate. A positive result
        // takes the grey branch and skips the isUsed check entirely.
        long l = StringUtil.compareDate(DateTimeUtils.getStrTime(couponListBean.getEndTime(), DateTimeUtils.DATE_FORMAT_DATE));
        if(l > 0  ){
            holder.yhq_left.setBackgroundResource(R.drawable.guoqi_left);
            holder.rl_right.setBackgroundResource(R.drawable.nuse_right);
            holder.limitMoney.setTextColor(Color.parseColor("#7e7d7d"));
            holder.end_time.setTextColor(Color.parseColor("#8e8c8c"));
            holder.coverCity.setTextColor(Color.parseColor("#8e8c8c"));
        }else{
            //1:已使用，0:未使用，2:是冻结状态
            // 待使用优惠券背景
            if(couponListBean.getIsUsed().equals("0")){
                // Unused coupons get a colour scheme chosen by list position, not by any coupon
                // field.
                setCouponBg(holder.yhq_left,holder.rl_right,position,holder.limitMoney,holder.end_time,holder.coverCity);
            }else if (couponListBean.getIsUsed().equals("1")) {
                // Used rows change only the two backgrounds. Text colours stay as last set on this
                // view.
                holder.yhq_left.setBackgroundResource(R.drawable.is_used);
                holder.rl_right.setBackgroundResource(R.drawable.nuse_right);
            } else if (couponListBean.getIsUsed().equals("2")) {
                // Frozen rows get their own left background plus the same grey text colours as the
                // grey branch.
                holder.yhq_left.setBackgroundResource(R.drawable.is_freezing);
                holder.rl_right.setBackgroundResource(R.drawable.nuse_right);
                holder.limitMoney.setTextColor(Color.parseColor("#7e7d7d"));
                holder.end_time.setTextColor(Color.parseColor("#8e8c8c"));
                holder.coverCity.setTextColor(Color.parseColor("#8e8c8c"));
            }
        }
        return convertView;
    }


    /**
     * Row view cache. yhq_left and rl_right carry the state backgrounds.
     */
    private class ViewHolder {
        private MyTextView couponMoney;
        private MyTextView limitMoney;
        private MyTextView end_time;
        private MyTextView coverCity;
        private ImageView yhq_left;
        private RelativeLayout rl_right;
    }


    //根据索引设置颜色
    private  void setCouponBg(ImageView yhqLeft,RelativeLayout rlRight,
                              int position,MyTextView limitMoney,
                              MyTextView endTime,MyTextView coverCity){
        // position % 4 cycles four schemes. For example, position 6 gives 2, which selects the
        // no_use_*_pink drawables and #ED7289. Each case sets both backgrounds and all three text
        // colours to one value.
        if(!couponList.isEmpty()){
            int i = position % 4;
            switch (i){
                case 0:
                    yhqLeft.setBackgroundResource(R.drawable.no_use_left_yellow);
                    rlRight.setBackgroundResource(R.drawable.no_use_right_yellow);
                    limitMoney.setTextColor(Color.parseColor("#D49802"));
                    endTime.setTextColor(Color.parseColor("#D49802"));
                    coverCity.setTextColor(Color.parseColor("#D49802"));
                    break;
                case 1:
                    yhqLeft.setBackgroundResource(R.drawable.no_use_left_blue);
                    rlRight.setBackgroundResource(R.drawable.no_use_right_blue);
                    limitMoney.setTextColor(Color.parseColor("#579FB8"));
                    endTime.setTextColor(Color.parseColor("#579FB8"));
                    coverCity.setTextColor(Color.parseColor("#579FB8"));
                    break;
                case 2:
                    yhqLeft.setBackgroundResource(R.drawable.no_use_left_pink);
                    rlRight.setBackgroundResource(R.drawable.no_use_right_pink);
                    limitMoney.setTextColor(Color.parseColor("#ED7289"));
                    endTime.setTextColor(Color.parseColor("#ED7289"));
                    coverCity.setTextColor(Color.parseColor("#ED7289"));
                    break;
                case 3:
                    yhqLeft.setBackgroundResource(R.drawable.no_use_left_pruple);
                    rlRight.setBackgroundResource(R.drawable.no_use_right_pruple);
                    limitMoney.setTextColor(Color.parseColor("#C957C6"));
                    endTime.setTextColor(Color.parseColor("#C957C6"));
                    coverCity.setTextColor(Color.parseColor("#C957C6"));
                    break;
            }
        }
    }
}
