/*
 * Shows the user's saved addresses as single-line rows, each made of the community name followed
 * directly by the detailed address. The list comes from the constructor or is replaced with
 * changeData, which also redraws. Both paths go through setData, so a null list becomes an empty
 * one.
 */
package com.telradex.shangdoor.client.action.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户地址
 *
 */
public class UserAddressAdapter extends BaseAdapter {
    private List<Address> addressList;

    private Context mContext;

    public UserAddressAdapter(Context mContext, List<Address> addressList) {
        this.mContext = mContext;
        setData(addressList);
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Address getItem(int i) {
        return addressList.get(i);
    }

    private void setData(List<Address> addressList) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.addressList = (addressList == null) ? new ArrayList<Address>() : addressList;
    }

    /**
     * Replaces the list and asks attached views to redraw with the new rows.
     */
    public void changeData(List<Address> addressList) {
        setData(addressList);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_user_addr_item, null);
            viewHolder.tv_address = (MyTextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Address address = addressList.get(i);
        // Each part goes through StringUtil.getNoEmpty and the two are joined with no separator
        // between them.
        String add = StringUtil.getNoEmpty(address.getCommunityName()) + StringUtil.getNoEmpty(address.getDetailAddress());
        viewHolder.tv_address.setText(add);

        return convertView;
    }


    private class ViewHolder {
        private MyTextView tv_address;
    }
}
