/*
 * Shows a coupon list. Each row shows the discount amount, the minimum spend, the expiry date and
 * an optional city restriction, then takes colours and backgrounds from its state. Coupons whose
 * end time, read as epoch milliseconds, is already past get grey styling. Otherwise unused coupons
 * cycle through four colour themes by row index via setCouponBg, and used ones get the used
 * images. The list comes from the constructor or from changeData, and both paths turn null into an
 * empty list.
 */
package com.telradex.shangdoor.client.action.worker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.model.WorkerCouponBean;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.date.DateTimeUtils;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用优惠券
 *
 */
public class WorkerCouponAdapter extends BaseAdapter {

    private List<WorkerCouponBean> couponList;

    private Context mContext;

    public WorkerCouponAdapter(Context mContext, List<WorkerCouponBean> couponList) {
        this.mContext = mContext;
        setData(couponList);
    }

    @Override
    public int getCount() {
        return couponList.size();
    }

    @Override
    public WorkerCouponBean getItem(int i) {
        return couponList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private void setData(List<WorkerCouponBean> couponList) {
        // A null list becomes an empty one, so getCount returns 0.
        this.couponList = (couponList == null) ? new ArrayList<WorkerCouponBean>() : couponList;
    }

    public void changeData(List<WorkerCouponBean> couponList) {
        setData(couponList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_item_new, null);
            viewHolder.coupon_money = (MyTextView) convertView.findViewById(R.id.coupon_money);
            viewHolder.limitMoney = (MyTextView) convertView.findViewById(R.id.coupon_limit_money);
            viewHolder.end_time = (MyTextView) convertView.findViewById(R.id.coupon_limit_time);
            viewHolder.coverCity = (MyTextView) convertView.findViewById(R.id.coupon_location);
            viewHolder.yhq_left = (ImageView) convertView.findViewById(R.id.yhq_left);//优惠券左边值
            viewHolder.rl_right = (RelativeLayout) convertView.findViewById(R.id.rl_right);//优惠券右边背景
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WorkerCouponBean coupon = couponList.get(i);

        // A missing discount shows "未知". Otherwise the amount is shown as returned by
        // StringUtil.subStringNoRadix.
        viewHolder.coupon_money.setText(StringUtil.isEmpty(coupon.getDiscountMoney()) ? "未知" : StringUtil.subStringNoRadix(coupon.getDiscountMoney()) + "");

        // The text is cleared when there is no minimum spend, so a recycled row does not keep
        // another coupon's text.
        if (!StringUtil.isEmpty(coupon.getUseMoneyDemand())) {
            viewHolder.limitMoney.setText("满" + StringUtil.subStringNoRadix(coupon.getUseMoneyDemand()) + "元使用");
        } else {
            viewHolder.limitMoney.setText("");
        }

        if (!StringUtil.isEmpty(coupon.getEndTime())) {

            // The raw end time is formatted with DateTimeUtils.getStrTime using the Chinese
            // default date format.
            String endTime = DateTimeUtils.getStrTime(coupon.getEndTime(), DateTimeUtils.DEFAULT_DATE_FORMAT_CHINESE);
            viewHolder.end_time.setText("有效期至" + endTime);

        } else {
            viewHolder.end_time.setText("");
        }


        // 该城市ID表示全国通用
        if (!"779877228bec4220a687831006bae6a8".equals(coupon.getCityId())) {//全国不可用
            if (!StringUtil.isEmpty(coupon.getCityName()))
                viewHolder.coverCity.setText("(仅限" + coupon.getCityName() + "使用)");
        } else {
            viewHolder.coverCity.setText("");
        }

        // The end time must be a numeric epoch-millisecond string, or Long.parseLong throws
        // NumberFormatException. An empty end time skips this branch. For example, an end time of
        // 1000 is always less than the current time, so that coupon shows as expired.
        if (!StringUtil.isEmpty(coupon.getEndTime()) && System.currentTimeMillis() > Long.parseLong(coupon.getEndTime())) {
            viewHolder.yhq_left.setBackgroundResource(R.drawable.guoqi_left);

            viewHolder.rl_right.setBackgroundResource(R.drawable.nuse_right);
            viewHolder.limitMoney.setTextColor(Color.parseColor("#7e7d7d"));
            viewHolder.end_time.setTextColor(Color.parseColor("#8e8c8c"));
            viewHolder.coverCity.setTextColor(Color.parseColor("#8e8c8c"));

        } else {
            // getIsUsed must be non-null here. "0" picks a row-based theme. "1" sets the used left
            // image and the grey right background but leaves the text colours as they are.
            if (coupon.getIsUsed().equals("0")) {//未使用
                setCouponBg(viewHolder.yhq_left, viewHolder.rl_right, i, viewHolder.limitMoney, viewHolder.end_time, viewHolder.coverCity);
            } else if (coupon.getIsUsed().equals("1")) {//已使用
                viewHolder.yhq_left.setBackgroundResource(R.drawable.is_used);
                viewHolder.rl_right.setBackgroundResource(R.drawable.nuse_right);
            }
        }

        return convertView;
    }

    /**
     * Chooses the theme by row index modulo 4: 0 is yellow, 1 blue, 2 pink and 3 purple. For
     * example, row 6 gives 6 % 4 = 2, which is pink. Each theme sets both backgrounds and all
     * three text colours together. When called from getView, the list is never empty, because a
     * row exists.
     */
    private void setCouponBg(ImageView coupon_left, RelativeLayout rl_right, int i, MyTextView limMoney, MyTextView endTime, MyTextView coverCity) {

        if (!couponList.isEmpty()) {
            switch (i % 4) {
                case 0:
                    coupon_left.setBackgroundResource(R.drawable.no_use_left_yellow);
                    rl_right.setBackgroundResource(R.drawable.no_use_right_yellow);

                    limMoney.setTextColor(Color.parseColor("#D49802"));
                    endTime.setTextColor(Color.parseColor("#D49802"));
                    coverCity.setTextColor(Color.parseColor("#D49802"));
                    break;
                case 1:
                    coupon_left.setBackgroundResource(R.drawable.no_use_left_blue);
                    rl_right.setBackgroundResource(R.drawable.no_use_right_blue);

                    limMoney.setTextColor(Color.parseColor("#579FB8"));
                    endTime.setTextColor(Color.parseColor("#579FB8"));
                    coverCity.setTextColor(Color.parseColor("#579FB8"));
                    break;
                case 2:
                    coupon_left.setBackgroundResource(R.drawable.no_use_left_pink);
                    rl_right.setBackgroundResource(R.drawable.no_use_right_pink);

                    limMoney.setTextColor(Color.parseColor("#ED7289"));
                    endTime.setTextColor(Color.parseColor("#ED7289"));
                    coverCity.setTextColor(Color.parseColor("#ED7289"));
                    break;

                case 3:
                    coupon_left.setBackgroundResource(R.drawable.no_use_left_pruple);
                    rl_right.setBackgroundResource(R.drawable.no_use_right_pruple);

                    limMoney.setTextColor(Color.parseColor("#C957C6"));
                    endTime.setTextColor(Color.parseColor("#C957C6"));
                    coverCity.setTextColor(Color.parseColor("#C957C6"));

                    break;
            }
        }

    }

    /**
     * Caches the six views of one row so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        private MyTextView coupon_money;
        private MyTextView limitMoney;
        private MyTextView end_time;
        private MyTextView coverCity;
        private ImageView yhq_left;
        private RelativeLayout rl_right;

    }
}
