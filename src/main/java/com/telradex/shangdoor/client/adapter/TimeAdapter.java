/*
 * Fills a grid of time slots from timemap. Row n reads key "p" + (n + 22) for its label. Each slot
 * is drawn either as taken (oval_shap_checked, which blocks the grid's item click) or as free
 * (oval_shap_normal). The servicemap entry for the same key, and, when isfrist is set,
 * BaseActivity.befroNow on the slot's text, decide which style a slot gets.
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

public class TimeAdapter extends BaseAdapter {

	private BaseActivity mContext;
	private Map<String, String> timemap;
    private Map<String, String> servicemap;
    /**
     * When true, the befroNow result can also mark a slot as taken; when false, only servicemap
     * decides.
     */
    private boolean isfrist;
	
	public TimeAdapter(BaseActivity mContext, Map<String, String> timemap,Map<String, String> servicemap,boolean isfrist) {
		this.mContext = mContext;
		this.timemap = timemap;
        this.servicemap = servicemap;
        this.isfrist = isfrist;
	}

	@Override
	public int getCount() {
		// The row count equals the map size, so the keys must run from p22 upward with no gaps, or
		// later rows read null.
		return timemap.isEmpty()?0:timemap.size();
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
			convertView=LayoutInflater.from(mContext).inflate(R.layout.time_info, null);
			holder = new ViewHolder();
			holder.show_tv_time= (MyTextView) convertView.findViewById(R.id.show_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


        // Row 0 reads key "p22" and row 3 reads "p25", so a map with 4 entries must hold p22
        // through p25.
        int pos=position+22;
        String timeinfo = timemap.get("p" + pos);
        boolean isbefro = mContext.befroNow(timeinfo);
		holder.show_tv_time.setText(timemap.get("p" + pos));
        // A recycled view may have been made clickable by a setOnClickListener(null) in an earlier
        // bind. Resetting it here lets a free slot pass taps to the grid again.
        holder.show_tv_time.setClickable(false);
        // Example: if servicemap has p25 = "1", row 3 is taken in both modes. If befroNow returns
        // true for a slot, that slot is taken only when isfrist is set.
        if(isfrist){
            if(isbefro||"1".equals(servicemap.get("p" + pos))){
                holder.show_tv_time.setBackgroundResource(R.drawable.oval_shap_checked);
                // Even a null listener makes the view clickable, so it takes the touch and the
                // grid's item click does not fire for this slot.
                holder.show_tv_time.setOnClickListener(null);
            }else{
                holder.show_tv_time.setBackgroundResource(R.drawable.oval_shap_normal);
            }
        }else{
            if("1".equals(servicemap.get("p" + pos))){
                holder.show_tv_time.setBackgroundResource(R.drawable.oval_shap_checked);
                holder.show_tv_time.setOnClickListener(null);
            }else{
                holder.show_tv_time.setBackgroundResource(R.drawable.oval_shap_normal);
            }
        }


		return convertView;
	}
	
	private class ViewHolder {
		private MyTextView show_tv_time;
	}
	
}
