/*
 * Shows a list of WorkerAddress entries in the personal_poi_item layout, each row with a title and
 * its content text. setData swaps the list without redrawing, and changeData swaps it and
 * refreshes. Both turn a null list into an empty one.
 */
package com.telradex.shangdoor.client.action.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.model.WorkerAddress;

import java.util.ArrayList;
import java.util.List;

public class WorkerAddressAdapter extends BaseAdapter {
    private Context mContext;
    private List<WorkerAddress> tips;

    public WorkerAddressAdapter(Context mContext, List<WorkerAddress> tips) {
        this.mContext = mContext;
        setData(tips);
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public WorkerAddress getItem(int i) {
        return tips.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Public and does not refresh. Use changeData when the list is already on screen.
     */
    public void setData(List<WorkerAddress> tips) {
        this.tips = (tips == null) ? new ArrayList<WorkerAddress>() : tips;
    }

    public void changeData(List<WorkerAddress> tips) {
        setData(tips);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        // Views are only inflated when none is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.personal_poi_item, null);
        }

        // There is no holder, so both text views are looked up again on every bind.
        TextView poi_field = (TextView) convertView.findViewById(R.id.tv_title);
        TextView poi_value = (TextView) convertView.findViewById(R.id.tv_address);

        WorkerAddress addr = tips.get(i);
        poi_field.setText(addr.getTitle());
        poi_value.setText(addr.getContent());

        return convertView;
    }
}
