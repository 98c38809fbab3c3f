/*
 * Lists type names as text rows and highlights the row whose index equals mPostion with a green
 * text colour and its own indicator background; every other row gets white text and a different
 * fixed background.
 */
package com.telradex.shangdoor.client.action.worker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;

import java.util.List;

public class WorkerTypeAdapter extends BaseAdapter {


    private Context mContext;
    private List<String> typeList;
    /**
     * Index of the highlighted row; a value outside the list highlights no row.
     */
    private int mPostion;

    public WorkerTypeAdapter(Context context,List<String> typeList,int mPostion) {
        this.mContext = context;
        this.typeList = typeList;
        this.mPostion = mPostion;
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public Object getItem(int position) {
        return typeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Both branches set the colours, so a recycled row never keeps an old highlight.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_popwin_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_type);
        View view = convertView.findViewById(R.id.view_show_worker);
        textView.setText(typeList.get(position));

        if(mPostion == position){
            textView.setTextColor(mContext.getResources().getColor(R.color.common_green));
            view.setBackgroundColor(Color.parseColor("#18cb6d"));
        }else{
            textView.setTextColor(mContext.getResources().getColor(R.color.common_white));
            view.setBackgroundColor(Color.parseColor("#c0000000"));
        }
        return convertView;
    }

    public int getmPostion() {
        return mPostion;
    }

    /**
     * Only stores the index; notifyDataSetChanged is needed to repaint the rows.
     */
    public void setmPostion(int mPostion) {
        this.mPostion = mPostion;
    }
}
