/*
 * Fills a grid of time slots from timemap. Row n reads key "p" + (n + 22) for its label. When
 * isday is set, a slot for which BaseActivity.befroNow returns true is drawn as taken
 * (oval_shap_checked) and its click is blocked. Every other slot, and every slot when isday is
 * false, is drawn as free.
 */
package com.telradex.shangdoor.client.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.Map;

public class TimeNormalAdapter extends BaseAdapter {

    private BaseActivity mContext;
    private Map<String, String> timemap;
    /**
     * Decides whether befroNow can mark slots as taken.
     */
    private boolean isday;

    public TimeNormalAdapter(BaseActivity mContext, Map<String, String> timemap, boolean isday) {
        this.mContext = mContext;
        this.timemap = timemap;
        this.isday = isday;
    }

    @Override
    public int getCount() {
        // The keys must run from p22 upward with no gaps, one per row; row 2, for example, reads
        // "p24".
        return timemap.isEmpty() ? 0 : timemap.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.time_info, null);
            holder = new ViewHolder();
            holder.show_tv_time = (MyTextView) convertView.findViewById(R.id.show_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int pos=position+22;
        String timeinfo = timemap.get("p" + pos);
        // BefroNow is called for every row, but its result is only used when isday is true.
        boolean isbefro = mContext.befroNow(timeinfo);
        holder.show_tv_time.setText(timemap.get("p" + pos));
        // This undoes the clickable state that an earlier setOnClickListener(null) left on a
        // recycled view, so a free slot lets the grid's item click fire.
        holder.show_tv_time.setClickable(false);
        if(isday){
            if(isbefro){
                holder.show_tv_time.setBackgroundResource(R.drawable.oval_shap_checked);
                holder.show_tv_time.setOnClickListener(null);
            }else{
                holder.show_tv_time.setBackgroundResource(R.drawable.oval_shap_normal);
            }
        }else{
            // With isday false, every slot is free regardless of the befroNow result.
            holder.show_tv_time.setBackgroundResource(R.drawable.oval_shap_normal);
        }


        return convertView;
    }

    private class ViewHolder {
        private MyTextView show_tv_time;
    }

}
