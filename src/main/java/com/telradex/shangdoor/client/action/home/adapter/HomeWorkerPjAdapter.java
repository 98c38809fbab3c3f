/*
 * Backs a home-screen list of at most two worker entries, each showing a head photo and an
 * evaluation text from a HomeWorkerPjBean. The constructor computes one image-size suffix, and
 * every row reuses it when building head-photo URLs through SMBImgFactory. setData swaps in a new
 * list and refreshes the view. Tapping a row works out coordinates, preferring the live AMap
 * location and falling back to the current city saved in SMBConfig. It opens
 * WorkerDetailNewActivity with the worker id and those coordinates only when both are present,
 * while the analytics event is sent on every tap.
 */
package com.telradex.shangdoor.client.action.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.home.model.HomeWorkerPjBean;
import com.telradex.shangdoor.client.action.worker.activity.WorkerDetailNewActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.base.SMBMobclickAgent;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.amap.AMapLatLng;
import com.telradex.shangdoor.client.view.HeadImageView;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;

public class HomeWorkerPjAdapter extends BaseAdapter {
    private ArrayList<HomeWorkerPjBean> homeWorkerPjBeans;
    private Context context;
    /**
     * Size suffix appended to every head-photo URL, built once in the constructor from the same
     * pixel value for width and height plus a third argument of 50.
     */
    private String ossSubffix = null;
    public HomeWorkerPjAdapter(ArrayList<HomeWorkerPjBean> beans, Context context) {
        this.context = context;
        int size = ApkUtil.dip2px(35.0F);
        ossSubffix = SMBImgFactory.picSubffix(size, size, 50);
        setData(beans);
    }

    public void setData(ArrayList<HomeWorkerPjBean> beans) {
        // A null argument is replaced by an empty list, so getCount and getView never dereference
        // null. A non-null list is kept by reference, not copied.
        homeWorkerPjBeans = beans == null ? new ArrayList<HomeWorkerPjBean>() : beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the row count at two: five beans give 2, one bean gives 1, and a null or empty list
        // gives 0.
        return StringUtil.isEmptySizeList(homeWorkerPjBeans) ? 0 : homeWorkerPjBeans.size() < 2 ? homeWorkerPjBeans.size() : 2;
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
        ViewHolder viewHolder = null;
        // A new row is inflated and its child views looked up only when no recycled row is passed
        // in. Otherwise the cached ViewHolder is read back from the row's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_worker_pj_item_lay, null);
            viewHolder = new ViewHolder();
            viewHolder.hv_worker_head = (HeadImageView) convertView.findViewById(R.id.hv_worker_head);
            viewHolder.tv_worker_pj = (MyTextView) convertView.findViewById(R.id.tv_worker_pj);
            viewHolder.rl_worker_pj_lay = (LinearLayout) convertView.findViewById(R.id.rl_worker_pj_lay);
            viewHolder.view_space_iv = convertView.findViewById(R.id.view_space_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final HomeWorkerPjBean homeWorkerPjBean = homeWorkerPjBeans.get(position);
        // The photo is requested only when the bean has a non-empty head photo name, combined with
        // the URL_WORKER_HEAD base and the shared size suffix.
        if (!StringUtil.isEmpty(homeWorkerPjBean.getHeadPhoto())) {//头像
            String riconUrl = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, homeWorkerPjBean.getHeadPhoto(), ossSubffix);
            GlideUtils.loadImageView(context, riconUrl, viewHolder.hv_worker_head);
        }
        // The separator is hidden under the row whose position equals the list's last index, such
        // as position 1 of a two-bean list. Other rows set it visible, which also resets recycled
        // rows.
        if (position == homeWorkerPjBeans.size() - 1) {
            viewHolder.view_space_iv.setVisibility(View.GONE);
        } else {
            viewHolder.view_space_iv.setVisibility(View.VISIBLE);
        }
        // An empty evaluation text is replaced with a fixed placeholder message.
        viewHolder.tv_worker_pj.setText(StringUtil.isEmpty(homeWorkerPjBean.getEvaluateDetail())?"无最优评价,暂不推荐":homeWorkerPjBean.getEvaluateDetail());
        // The listener is set again on every bind, so a recycled row's tap uses the bean captured
        // for this position in the final local.
        viewHolder.rl_worker_pj_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //----------------------启动定位方法----------------------
                AMapLatLng.getInstance().startLocatoin();
                //----------------------获得定位对象----------------------
                AMapLocation amapLocation = AMapLatLng.getInstance().getLocation();
                // Both coordinates start as null and stay null unless a source supplies them, and
                // null blocks the navigation below.
                String latitude = null;
                String longitude = null;
                // Coordinates come from the live location when an AMapLocation object exists. When
                // the object is missing, or its check fails, the saved current city is used
                // instead, and a null city leaves both values null.
                if (!StringUtil.isEmptyObject(amapLocation)) {
                    if (StringUtil.isEmpty(amapLocation.getLatitude() + "") || StringUtil.isEmpty(amapLocation.getLongitude() + "")) {
                        CurrentCity currentCity = SMBConfig.getInstance().getCurrentCity();
                        if (currentCity != null) {
                            latitude = currentCity.getLatitude();
                            longitude = currentCity.getLongitude();
                        }
                    } else {
                        latitude = amapLocation.getLatitude() + "";
                        longitude = amapLocation.getLongitude() + "";
                    }
                } else {
                    CurrentCity currentCity = SMBConfig.getInstance().getCurrentCity();
                    if (currentCity != null) {
                        latitude = currentCity.getLatitude();
                        longitude = currentCity.getLongitude();
                    }
                }
                // The detail screen opens only when both coordinate strings are non-empty. It
                // receives the worker id, latitude and longitude as intent extras.
                if (!StringUtil.isEmpty(latitude) && !StringUtil.isEmpty(longitude)) {
                    Intent intent=new Intent();
                    intent.setClass(context, WorkerDetailNewActivity.class);
                    intent.putExtra("workerId", homeWorkerPjBean.getId());
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    context.startActivity(intent);
                }
                // Records the tap with the FROM_WORKER_KOUBEI source constant, whether or not the
                // activity was started.
                SMBMobclickAgent.goWorkerDetailEventWay(SMBMobConfig.HomeGoWorkerDetailEventWay.FROM_WORKER_KOUBEI);
            }
        });
        return convertView;
    }

    /**
     * Caches the four child views of one inflated row and is stored as that row's tag.
     */
    private class ViewHolder {
        private HeadImageView hv_worker_head;
        private LinearLayout rl_worker_pj_lay;
        private MyTextView tv_worker_pj;
        private View view_space_iv;
    }


}
