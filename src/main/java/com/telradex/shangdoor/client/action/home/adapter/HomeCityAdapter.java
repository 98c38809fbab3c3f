/*
 * Renders each open city as a selectable text cell and marks the one whose code equals the current
 * city's code in SMBConfig.
 */
package com.telradex.shangdoor.client.action.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.model.CityBean;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.List;

/**
 * 开通城市表格, 当前城市显示为选中
 */
public class HomeCityAdapter extends BaseAdapter {
    private Context context;
    private List<CityBean> cityBeans;

    public HomeCityAdapter(Context context, List<CityBean> cityBeans) {
        this.context = context;
        this.cityBeans = cityBeans;
    }

    @Override
    public int getCount() {
        return cityBeans == null ? 0 : cityBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return cityBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the cell keeps its layout
            // parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_city_item, parent, false);
        }
        MyTextView tv_city = (MyTextView) convertView.findViewById(R.id.tv_city);
        CityBean city = cityBeans.get(position);
        tv_city.setText(StringUtil.getNoEmpty(city.getName()));
        // Read on every bind, so calling notifyDataSetChanged after a city switch moves the
        // selection.
        String code = SMBConfig.getInstance().getCurrentCity().getCityCode();
        // An empty current code selects nothing; otherwise only cells whose code equals it exactly
        // are selected.
        tv_city.setSelected(!StringUtil.isEmpty(code) && code.equals(city.getCode()));
        return convertView;
    }
}
