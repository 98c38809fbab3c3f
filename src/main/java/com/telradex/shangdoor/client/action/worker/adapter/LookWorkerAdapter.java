/*
 * Fills a list of worker rows with a nickname, a flag and role label, distance, a grade animation,
 * the adept text, a rounded head photo and a newness badge. The constructor builds one 50dp
 * image-size suffix that every head photo shares. getView recycles rows through a ViewHolder and
 * sets each shown field on every call, so a recycled row does not keep the previous worker's flag,
 * role, animation or badge. changeData swaps the list and redraws.
 */
package com.telradex.shangdoor.client.action.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.date.DateDistance;
import com.telradex.shangdoor.client.util.date.DateTimeUtils;
import com.telradex.shangdoor.client.view.GifView;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LookWorkerAdapter extends BaseAdapter {

    private Context mContext;

    private List<Worker> workerList;
    private HashMap<String, String> workerLevel;
    /**
     * Suffix from 50dp converted to pixels with the value 80, used for every head photo URL.
     */
    private String ossSubffix = null;

    public LookWorkerAdapter(Context mContext, List<Worker> workers) {
        this.mContext = mContext;
        workerLevel = SMBConfig.getInstance().getWorkerLevel();
        int leng = ApkUtil.dip2px(50);
        ossSubffix = SMBImgFactory.picSubffix(leng, leng, 80);
        setData(workers);
    }

    @Override
    public int getCount() {
        return workerList.size();
    }

    @Override
    public Worker getItem(int position) {
        return workerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void setData(List<Worker> workers) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.workerList = workers == null ? new ArrayList<Worker>() : workers;
    }

    public void changeData(List<Worker> workers) {
        setData(workers);
        notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_item_new, null);
            holder = new ViewHolder();
            holder.tv_name = (MyTextView) convertView.findViewById(R.id.tv_name);
            holder.tv_worker_flag = (MyTextView) convertView.findViewById(R.id.tv_worker_flag);
            holder.tv_worker_sex = (MyTextView) convertView.findViewById(R.id.tv_worker_sex);
            holder.tv_distance = (MyTextView) convertView.findViewById(R.id.tv_distance);
            holder.tv_num = (MyTextView) convertView.findViewById(R.id.tv_num);
            holder.iv_head = (RoundedImageView) convertView.findViewById(R.id.iv_head);
            holder.gif_view = (GifView) convertView.findViewById(R.id.gif_view);
            holder.iv_jian = (ImageView) convertView.findViewById(R.id.iv_jian);
            holder.iv_you = (ImageView) convertView.findViewById(R.id.iv_you);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText("");
        holder.tv_num.setText("");
        Worker worker = workerList.get(position);
        holder.tv_name.setText(StringUtil.getNoEmpty(worker.getNickName()));
        // Each row starts with the default flag text on the green shape; only the branch below
        // switches it to orange, so recycled rows never keep a stale style.
        holder.tv_worker_flag.setText("自营");
        holder.tv_worker_flag.setBackground(mContext.getResources().getDrawable(R.drawable.worker_flag_green_shape));
        // An adept string containing the cooperating-artist marker sets the partner flag and a
        // fixed role text; otherwise workerRange picks the role, "2" and "1" giving two different
        // texts and any other value clearing it.
        if (!StringUtil.isEmpty(worker.getAdept()) && worker.getAdept().contains("合作艺人")) {
            holder.tv_worker_flag.setText("合作");
            holder.tv_worker_flag.setBackground(mContext.getResources().getDrawable(R.drawable.worker_flag_orange_shape));
            holder.tv_worker_sex.setText("手艺人");
        } else {
            if (!StringUtil.isEmpty(worker.getWorkerRange()) && "2".equals(worker.getWorkerRange())) {
                holder.tv_worker_sex.setText("中医师");
            } else if (!StringUtil.isEmpty(worker.getWorkerRange()) && "1".equals(worker.getWorkerRange())) {
                holder.tv_worker_sex.setText("健康师");
            } else {
                holder.tv_worker_sex.setText("");
            }
        }
        // StringUtil.getDistance formats the raw distance and the km unit is appended.
        holder.tv_distance.setText(StringUtil.getDistance(worker.getDistance()) + "km");
        // The grade code picks the animation: two specific codes select a or b, and any other
        // value, null included, falls through to c. Calling equals on the literal keeps a null
        // grade from throwing.
        if ("1000000021".equals(worker.getWorkerProfessionGrade())) {
            holder.gif_view.setMovieResource(R.drawable.a_new);
        } else if ("1000000022".equals(worker.getWorkerProfessionGrade())) {
            holder.gif_view.setMovieResource(R.drawable.b_new);
        } else {
            holder.gif_view.setMovieResource(R.drawable.c_new);
        }
        holder.tv_num.setText(StringUtil.getNoEmpty(worker.getAdept()));

        // The placeholder goes in before the Glide load, so a recycled row does not briefly show
        // the previous worker's head.
        holder.iv_head.setImageResource(R.drawable.default_icon_small_nor);
        String url = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, worker.getHeadPhoto(), ossSubffix);
        GlideUtils.loadImageView(mContext, url, holder.iv_head);

        if (!StringUtil.isEmpty(worker.getIsWeekRecommend()) && "0".equals(worker.getIsWeekRecommend())) {
            holder.iv_you.setVisibility(View.GONE);
        } else if (!StringUtil.isEmpty(worker.getIsWeekRecommend()) && "1".equals(worker.getIsWeekRecommend())) {
            holder.iv_you.setVisibility(View.GONE);
        } else {
            holder.iv_you.setVisibility(View.GONE);
        }

        String workerTime = worker.getRegisterTime();
        // The badge is shown only when a registration time exists, parses to a non-zero number and
        // is recent enough.
        if (StringUtil.isEmpty(workerTime)) {
            holder.iv_jian.setVisibility(View.GONE);
        } else {
            // A value that does not parse falls back to the default 0, which hides the badge.
            long registerTime = StringUtil.parseLong(workerTime, 0);
            if (registerTime == 0) {
                holder.iv_jian.setVisibility(View.GONE);
            } else {
                // The registration time is formatted as a date and compared with today's date. If
                // SMBConfig's new-worker time were 7, a worker registered 3 days ago shows the
                // badge and one registered 10 days ago does not.
                String time = DateTimeUtils.getTime(registerTime, DateTimeUtils.DATE_FORMAT_DATE);
                try {
                    long payResult = DateDistance.getDistanceDaysDate(DateTimeUtils.getCurDate(), time);
                    if (payResult <= SMBConfig.getInstance().getNewWorkerTime()) {
                        holder.iv_jian.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_jian.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A failure in date parsing or comparison hides the badge instead of breaking
                    // the row.
                    holder.iv_jian.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }


        return convertView;
    }

    private final class ViewHolder {

        private MyTextView tv_name;
        private MyTextView tv_worker_flag;
        private MyTextView tv_worker_sex;
        private MyTextView tv_distance;
        private MyTextView tv_num;
        private RoundedImageView iv_head;
        private GifView gif_view;
        private ImageView iv_jian;
        private ImageView iv_you;
    }
}
