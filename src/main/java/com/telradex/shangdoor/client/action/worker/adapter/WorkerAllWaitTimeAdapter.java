/*
 * Renders a list of time-slot strings, each in the form label,flag, as styled time cells. A flag
 * of "1" gives the yes selector, gray text and a hidden tv_yiyue marker. Any other flag gives the
 * no selector, white text and a visible marker. The list comes from the constructor or from
 * changeData, which swaps it and redraws.
 */
package com.telradex.shangdoor.client.action.worker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 师傅等待时间
 *
 */
public class WorkerAllWaitTimeAdapter extends BaseAdapter {

    private List<String> timeList;

    private Context mContext;

    private MyTextView preView;
    private String time = "";

    public WorkerAllWaitTimeAdapter(Context mContext, List<String> timeList) {
        this.mContext = mContext;
        setData(timeList);
    }

    @Override
    public int getCount() {
        return timeList.size();
    }

    @Override
    public String getItem(int i) {
        return timeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private void setData(List<String> timeList) {
        // A null list becomes an empty one, so getCount returns 0.
        this.timeList = (timeList == null) ? new ArrayList<String>() : timeList;
    }

    public void changeData(List<String> timeList) {
        setData(timeList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_wait_all_time_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_time = (MyTextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_yiyue = (MyTextView) convertView.findViewById(R.id.tv_yiyue);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String time = timeList.get(i);
        // Each entry needs at least one comma, or t[1] throws ArrayIndexOutOfBoundsException. For
        // example, "09:00,1" splits into the label "09:00" and the flag "1".
        String[] t = time.split(",");
        // Both branches set background, text colour and marker visibility, so recycled cells never
        // keep the previous slot's style.
        if ("1".equals(t[1])) {
            viewHolder.tv_time.setBackground(mContext.getResources().getDrawable(R.drawable.wait_time_yes_selector));
            viewHolder.tv_time.setTextColor(mContext.getResources().getColor(R.color.common_gray_7));
            viewHolder.tv_yiyue.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tv_time.setBackground(mContext.getResources().getDrawable(R.drawable.wait_time_no_selector));
            viewHolder.tv_time.setTextColor(Color.WHITE);
            viewHolder.tv_yiyue.setVisibility(View.VISIBLE);
        }

        // Only the part before the comma is shown. The flag only affects styling.
        viewHolder.tv_time.setText(t[0]);

        return convertView;
    }

    class ViewHolder {
        private MyTextView tv_time;
        private MyTextView tv_yiyue;
    }

}
