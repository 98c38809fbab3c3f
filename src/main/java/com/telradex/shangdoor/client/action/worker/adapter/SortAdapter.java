package com.telradex.shangdoor.client.action.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.model.WorkerPopItem;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.List;

public class SortAdapter extends BaseAdapter {

    private List<WorkerPopItem> datas;
    private Context mContext;
    private int  mPostion;

    public SortAdapter(Context context, List<WorkerPopItem> datas,int postion) {
        this.datas = datas;
        mContext = context;
        mPostion=postion;
    }


    @Override
    public int getCount() {
        // Returns the list size. The list must be non-null, because both calls dereference it.
        return datas.isEmpty() ? 0 : datas.size();
    }

    @Override
    public WorkerPopItem getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_pop_item, null);
            holder = new ViewHolder();
            holder.worker_pop_tv = (MyTextView) convertView.findViewById(R.id.worker_pop_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.worker_pop_tv.setText(datas.get(position).getName());
        // Both branches set a colour, because a recycled view would otherwise keep the previous
        // row's colour. An index outside the list, such as -1, leaves every row gray.
        if (mPostion==position){
            holder.worker_pop_tv.setTextColor(mContext.getResources().getColor(R.color.common_green));
        }else {
            holder.worker_pop_tv.setTextColor(mContext.getResources().getColor(R.color.common_gray_6));
        }
        return convertView;
    }

    private class ViewHolder {
        private MyTextView worker_pop_tv;
    }

    public int getmPostion() {
        return mPostion;
    }

    /**
     * Only stores the index and does not refresh the list.
     */
    public void setmPostion(int mPostion) {
        this.mPostion = mPostion;
    }
}
