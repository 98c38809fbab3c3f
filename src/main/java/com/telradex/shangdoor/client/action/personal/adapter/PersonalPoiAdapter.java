/*
 * Shows AMap POI results, each row with the POI title and an address made by joining city name,
 * area name and snippet with no separator. There is no view holder, so every bind calls
 * findViewById on the new or recycled row. A null list becomes empty.
 */
package com.telradex.shangdoor.client.action.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.telradex.shangdoor.client.R;

import java.util.ArrayList;
import java.util.List;

public class PersonalPoiAdapter extends BaseAdapter {

    private Context mContext;
    private List<PoiItem> poiItems;

    public PersonalPoiAdapter(Context context, List<PoiItem> poiItems) {
        mContext = context;
        setData(poiItems);
    }

    @Override
    public int getCount() {
        return poiItems.size();
    }


    @Override
    public PoiItem getItem(int position) {
        return poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Public, but unlike changeData it does not notify. A caller using it directly must call
     * notifyDataSetChanged itself.
     */
    public void setData(List<PoiItem> poiItems) {
        this.poiItems = poiItems != null ? poiItems : new ArrayList<PoiItem>();
    }

    public void changeData(List<PoiItem> poiItems) {
        setData(poiItems);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.personal_poi_item, null);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
        TextView addressView = (TextView) convertView.findViewById(R.id.tv_address);

        PoiItem poiItem = poiItems.get(position);
        titleView.setText(poiItem.getTitle());
        // For example, parts "A", "B" and "C" show as "ABC".
        addressView.setText(poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());

        return convertView;
    }

}
