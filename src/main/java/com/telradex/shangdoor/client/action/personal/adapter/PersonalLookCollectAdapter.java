/*
 * Lists workers with nickname, sex text, order count, distance with a "km" suffix, specialties, a
 * level label and a head photo loaded by Universal Image Loader. The level text comes from a grade
 * map read from SMBConfig once at construction, keyed by the worker's grade code. The same code
 * also picks one of three level backgrounds. Null lists become empty through setData, and
 * changeData swaps data and refreshes.
 */
package com.telradex.shangdoor.client.action.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.personal.model.PersonalWorkerItem;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalLookCollectAdapter extends BaseAdapter {

    private Context mContext;
    private List<PersonalWorkerItem> workerList;
    /**
     * Grade code to display text, captured once in the constructor. A code missing from the map
     * yields null, which is passed through getNoEmpty.
     */
    private HashMap<String, String> workerLevel;

    public PersonalLookCollectAdapter(Context context, List<PersonalWorkerItem> workerList) {
        mContext = context;
        workerLevel = SMBConfig.getInstance().getWorkerLevel();
        setData(workerList);
    }

    @Override
    public int getCount() {
        return workerList.size();
    }


    @Override
    public PersonalWorkerItem getItem(int position) {
        return workerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Null becomes a new empty list. A non-null list is kept by reference.
     */
    private void setData(List<PersonalWorkerItem> workerList) {
        this.workerList = workerList != null ? workerList : new ArrayList<>();
    }

    /**
     * Public way to replace the data, followed by a rebind of the visible rows.
     */
    public void changeData(List<PersonalWorkerItem> workerList) {
        setData(workerList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row and cached in the tag for recycling.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_item, null);
            holder = new ViewHolder();
            holder.tv_name = (MyTextView) convertView.findViewById(R.id.tv_name);
            holder.tv_worker_sex = (MyTextView) convertView.findViewById(R.id.tv_worker_sex);
            holder.tv_level = (MyTextView) convertView.findViewById(R.id.tv_level);
            holder.tv_distance = (MyTextView) convertView.findViewById(R.id.tv_distance);
            holder.tv_num = (MyTextView) convertView.findViewById(R.id.tv_num);
            holder.tv_act = (MyTextView) convertView.findViewById(R.id.tv_act);
            holder.tv_yzp = (MyTextView) convertView.findViewById(R.id.tv_yzp);

            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind rewrites each shown field from this item, so recycled rows carry nothing
        // over.
        PersonalWorkerItem personalWorkerItem = workerList.get(position);
        // 工人姓名
        holder.tv_name.setText(StringUtil.getNoEmpty(personalWorkerItem.getNickName()));

        //工人性别
        holder.tv_worker_sex.setText(StringUtil.getSex(personalWorkerItem.getSex()));

        // 接单量
        holder.tv_num.setText("接单量: " +StringUtil.getNoEmptyNum(personalWorkerItem.getOrderCount()));
        // 距离
        holder.tv_distance.setText(StringUtil.getDistance(personalWorkerItem.getDistance()) + "km");
        //擅长
        holder.tv_act.setText("");
        // The text was cleared just above, so a worker with no specialties shows nothing instead
        // of a recycled row's old text.
        if(!StringUtil.isEmpty(personalWorkerItem.getAdept())){
            holder.tv_act.setText(personalWorkerItem.getAdept());
        }
        //工人等级
        holder.tv_level.setText(StringUtil.getNoEmpty(workerLevel.get(personalWorkerItem.getWorkerProfessionGrade())));

        //显示工人工人头像
        ImageLoader.getInstance().displayImage(Constant.URL_WORKER_HEAD + personalWorkerItem.getHeadPhoto(), holder.iv_head);

        // Grade code 1000000021 takes level_low_style, and 1000000022 takes level_mid_style. Any
        // other value, including null, takes level_high_style.
        if ("1000000021".equals(personalWorkerItem.getWorkerProfessionGrade())) {
            holder.tv_level.setBackgroundResource(R.drawable.level_low_style);
        } else if ("1000000022".equals(personalWorkerItem.getWorkerProfessionGrade())) {
            holder.tv_level.setBackgroundResource(R.drawable.level_mid_style);
        } else {
            holder.tv_level.setBackgroundResource(R.drawable.level_high_style);
        }

        return convertView;
    }


    /**
     * Row view cache filled once in getView.
     */
    private class ViewHolder {
        private MyTextView tv_name;
        private MyTextView tv_worker_sex;
        private MyTextView tv_level;
        private MyTextView tv_distance;
        private MyTextView tv_num;
        private MyTextView tv_act;
        private MyTextView tv_yzp;

        private ImageView iv_head;
    }

}
