/*
 * Shows a row of dates, each as its month and day over a weekday name taken from the array_week
 * resource by the index that DateTimeUtils.dayForWeek returns. The first time row 0 is bound it is
 * drawn as selected and remembered in preDateView; after that the selected row is read and set
 * only through getPreDateView and setPreDateView.
 */
package com.telradex.shangdoor.client.action.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.model.WorkerWaitTime;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.date.DateTimeUtils;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class WorkerWaitDateAdapter extends BaseAdapter {

    private Context mContext;
    private List<WorkerWaitTime> dayList;
    private String[] dayArray;
    /**
     * The row view last marked as selected, kept so its highlight can be cleared when another date
     * is chosen.
     */
    private View preDateView;

    /**
     * Makes the default highlight on row 0 happen once only; later binds of row 0 leave its style
     * alone.
     */
    private boolean isFirst = true;

    /**
     * A null list becomes an empty one, and the weekday names are loaded once from resources.
     */
    public WorkerWaitDateAdapter(Context context, List<WorkerWaitTime> list){
        this.mContext = context;
        setData(list);
        dayArray = this.mContext.getResources().getStringArray(R.array.array_week);
    }

    @Override
    public int getCount() {
        return dayList.size();
    }

    @Override
    public WorkerWaitTime getItem(int i) {
        return dayList.get(i);
    }

    private void setData(List<WorkerWaitTime> list){
        if(list==null)
            list = new ArrayList<>();
        dayList =list;
    }


    public void changeData(List<WorkerWaitTime> list){
        setData(list);
        notifyDataSetChanged();
    }



    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view==null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.worker_wait_time_title,null);
            viewHolder.tv_date = (MyTextView) view.findViewById(R.id.tv_date);
            viewHolder.line = view.findViewById(R.id.line);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        String date = dayList.get(i).getDate();//日期形如yyyy-MM-dd
        if(!StringUtil.isEmpty(date)){
            // Drops everything up to and including the first "-", so a "yyyy-MM-dd" value shows as
            // "MM-dd".
            String day = date.substring(date.indexOf("-")+1);

            try {
                // The returned value is used straight as an index into dayArray. Any exception is
                // printed and the text is left as it was.
                int dayForWeek = DateTimeUtils.dayForWeek(date);
                String dayForWeekString = dayArray[dayForWeek];
                viewHolder.tv_date.setText(day+"\n"+dayForWeekString);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // preDateView stores this exact row view, so a later recycle can reuse it for another
        // position.
        if(i == 0 && isFirst){
            //默认选择第一天时间
            viewHolder.tv_date.setTextColor(mContext.getResources().getColor(R.color.common_green));
            viewHolder.line.setVisibility(View.VISIBLE);
            preDateView = view;
            isFirst = false;

        }


        return view;
    }

    public View getPreDateView() {
        return preDateView;
    }

    public void setPreDateView(View preDateView) {
        this.preDateView = preDateView;
    }

    /**
     * The id is the position itself.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    private class ViewHolder {
        private MyTextView tv_date;
        private View line;

    }
}
