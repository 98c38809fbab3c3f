/*
 * Shows one line per RemainBean, its card name, in personal_remain_item rows. The list comes from
 * the constructor or changeData. A null list becomes an empty one, so getCount then returns 0.
 */
package com.telradex.shangdoor.client.action.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.personal.model.RemainBean;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class PersonalRemainAdapter extends BaseAdapter {

    private Context mContext;
    private List<RemainBean> remainList;

    public PersonalRemainAdapter(Context context, List<RemainBean> remainList) {
        mContext = context;
        setData(remainList);
    }

    /**
     * Null becomes a new empty list. A non-null list is used by reference.
     */
    private void setData(List<RemainBean> remainList) {
        this.remainList = remainList != null ? remainList : new ArrayList<RemainBean>();
    }

    /**
     * Replaces the list and makes the attached view rebind its rows.
     */
    public void changeData(List<RemainBean> remainList) {
        setData(remainList);
        this.notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The single text view is found once per inflated row and kept in the tag for recycled
        // rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.personal_remain_item, null);
            holder = new ViewHolder();
            holder.mtv_recharge = (MyTextView) convertView.findViewById(R.id.mtv_recharge);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RemainBean remainBean = remainList.get(position);
        // The card name is set on every bind, so a recycled row never shows a previous card's
        // name.
        holder.mtv_recharge.setText(remainBean.getCardName());
        return convertView;
    }

    private class ViewHolder {
        private MyTextView mtv_recharge;
    }

}
