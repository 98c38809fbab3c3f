/*
 * Builds one list row per Worker, showing name, sex, order count, specialty, an arrival estimate
 * and a round head photo. Only the first row gets a recommendation badge. Tapping the tv_yzp view
 * opens WorkerDetailWithPJActivity with the worker's id, photo and name. The coordinates sent with
 * it come from the current city when one is set, and from the config otherwise. The head-photo
 * size suffix is worked out once, in the constructor, for a 60dp square.
 */
package com.telradex.shangdoor.client.action.projects.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.worker.activity.WorkerDetailWithPJActivity;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

import java.util.List;

/**
 * @ 搜索阿姨
 */
public class SearchWorkerAdapter extends BaseAdapter {

    private Context mContext;
    private List<Worker> workerItems;
    private String ossSubffix = null;


    public SearchWorkerAdapter(Context context, List<Worker> workerItems_) {
        mContext = context;
        // The list is kept without a null check, and getCount calls isEmpty on it, so callers must
        // pass a non-null list.
        workerItems = workerItems_;
        int dp60 = ApkUtil.dip2px(60);
        ossSubffix = SMBImgFactory.picSubffix(dp60, dp60, 80);
    }

    @Override
    public int getCount() {
        // Both branches give the list size; an empty list yields 0 rows.
        return workerItems.isEmpty() ? 0 : workerItems.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads workerItems by position directly, so it does not rely on this null result.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_worker_item_lay,
                    null);
            holder = new ViewHolder();
            holder.iv_head = (RoundedImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (MyTextView) convertView.findViewById(R.id.tv_name);
            holder.tv_worker_sex = (MyTextView) convertView.findViewById(R.id.tv_worker_sex);
            holder.tv_min = (MyTextView) convertView.findViewById(R.id.tv_min);
            holder.tv_act = (MyTextView) convertView.findViewById(R.id.tv_act);
            holder.tv_yzp = (MyTextView) convertView.findViewById(R.id.tv_yzp);
            holder.tv_num = (MyTextView) convertView.findViewById(R.id.tv_num);
            holder.iv_zp = (ImageView) convertView.findViewById(R.id.iv_zp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so every row other than position 0 must hide the badge explicitly;
        // otherwise a view reused from the first row would still show it.
        if (position == 0) {
            holder.iv_zp.setVisibility(View.VISIBLE);
            holder.iv_zp.setImageResource(R.drawable.worker_tuijian);

        } else {
            holder.iv_zp.setVisibility(View.GONE);
        }
        final Worker workerItem = workerItems.get(position);
        holder.tv_name.setText(StringUtil.getNoEmpty(workerItem.getNickName()));
        holder.tv_worker_sex.setText(StringUtil.getSex(workerItem.getSex()));
        holder.tv_num.setText("接单量："+StringUtil.getNoEmptyNum(workerItem.getOrderCount()));
        holder.tv_act.setText(StringUtil.getNoEmpty(workerItem.getAdept()));
        // A missing duration shows "未知". A value that getArriveTime turns into "0" shows "附近".
        // Anything else is shown as minutes, so a result of "12" becomes "约12分钟".
        if (StringUtil.isEmpty(workerItem.getDuration())) {
            holder.tv_min.setText("未知");
        } else {
            if ("0".equals(StringUtil.getArriveTime(workerItem.getDuration())))
                holder.tv_min.setText("附近");
            else
                holder.tv_min.setText("约" + StringUtil.getArriveTime(workerItem.getDuration()) + "分钟");
        }

        String imgUrl = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, workerItem.getHeadPhoto(), ossSubffix);
        GlideUtils.loadImageView(mContext, imgUrl, holder.iv_head);
        // A new listener is set on each bind, so a recycled view opens the worker now bound to it
        // and not the one it showed before.
        holder.tv_yzp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, WorkerDetailWithPJActivity.class);
                intent.putExtra("workerId", workerItem.getId());
                intent.putExtra("headPhoto", workerItem.getHeadPhoto());
                intent.putExtra("workerName", workerItem.getNickName());
                SMBConfig sbcif = SMBConfig.getInstance();
                CurrentCity cy = sbcif.getCurrentCity();
                // The current city's coordinates take priority, and the config's own latitude and
                // longitude are used only when no city is set.
                if (cy!=null){
                    String latitude = cy.getLatitude();
                    String longitude = cy.getLongitude();
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                }else {
                    intent.putExtra("latitude", sbcif.getLatitude());
                    intent.putExtra("longitude", sbcif.getLongitude());
                }
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_zp;
        private RoundedImageView iv_head;
        private MyTextView tv_name, tv_worker_sex, tv_min, tv_act, tv_yzp,tv_num;
    }

}
