/*
 * Binds a list of HykBean card offers to rows inflated from hyk_item, showing a purchase amount
 * and a bonus amount per row. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag, so the two text views are looked up only when a row is first inflated.
 */
package com.telradex.shangdoor.client.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.beans.HykBean;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;

public class HykAdapter extends BaseAdapter {
    private BaseActivity activity;
    private ArrayList<HykBean> hykBeans;

    public HykAdapter(BaseActivity activity, ArrayList<HykBean> hykBeans) {
        super();
        this.activity = activity;
        this.hykBeans = hykBeans;
    }

    @Override
    public int getCount() {
        // Returns the number of beans in the list passed to the constructor, so the adapter reads
        // that list directly and follows any later changes to it.
        return hykBeans.isEmpty()?0:hykBeans.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // views are cached in the tag. Otherwise the cached holder is read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.hyk_item, null);
            viewHolder = new ViewHolder();
            viewHolder.pay_money = (MyTextView) convertView
                    .findViewById(R.id.pay_money);
            viewHolder.return_money = (MyTextView) convertView
                    .findViewById(R.id.return_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HykBean hykBean = hykBeans.get(position);

        // TextUtils.isEmpty treats null and "" alike, and the text is blanked so a recycled row
        // does not keep the previous amount. For example, a cardMoney of "100" shows "购买￥100".
        viewHolder.pay_money.setText(TextUtils
                .isEmpty(hykBean.getCardMoney()) ? "" : "购买￥"
                        + hykBean.getCardMoney());
        // A cardExtendMoney of "20" shows "送20".
        viewHolder.return_money.setText(TextUtils.isEmpty(hykBean
                .getCardExtendMoney()) ? "" : "送" + hykBean.getCardExtendMoney());

        return convertView;
    }

    private class ViewHolder {
        private MyTextView pay_money, return_money;
    }

}
