/*
 * Shows a list of other projects, one row per OtherProjectBean, using the look_pro_small_item
 * layout. Each row shows a photo, a name, a price, a type label and a duration. The photo is
 * loaded asynchronously through ImageLoader from a URL built with the ApiType.project_photo
 * prefix. Rows are recycled through a ViewHolder kept in each view's tag, so every bind writes its
 * values into views that may still hold an earlier row's content.
 */
package com.telradex.shangdoor.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.beans.OtherProjectBean;
import com.telradex.shangdoor.client.view.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Other_PorjectAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OtherProjectBean> otherProjectBeans;

    public Other_PorjectAdapter(Context mContext, ArrayList<OtherProjectBean> otherProjectBeans) {
        this.mContext = mContext;
        this.otherProjectBeans = otherProjectBeans;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 rows; otherwise there is one row per bean, in list order.
        return otherProjectBeans.isEmpty()?0:otherProjectBeans.size();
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
        // A row is inflated only when there is no recycled view to reuse. Its child views are
        // looked up once and stored in the tag, so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.look_pro_small_item, null);
            holder.look_pro_small_item_img = (ImageView) convertView.findViewById(R.id.look_pro_small_item_img);
            holder.look_pro_smal_item_title = (MyTextView) convertView.findViewById(R.id.look_pro_smal_item_title);
            holder.look_pro_smal_item_price = (MyTextView) convertView.findViewById(R.id.look_pro_smal_item_price);
            holder.look_pro_smal_type = (MyTextView) convertView.findViewById(R.id.look_pro_smal_type);
            holder.tv_small_time= (MyTextView) convertView.findViewById(R.id.tv_small_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OtherProjectBean bean = otherProjectBeans.get(position);
        // A bean with no photo skips the load entirely.
        if (!TextUtils.isEmpty(bean.projectPhoto)) {
            // The URL is the project_photo prefix followed by the bean's photo value, for example
            // prefix + "a.jpg".
            ImageLoader.getInstance().displayImage(ApiType.project_photo + bean.projectPhoto, holder.look_pro_small_item_img);
        }
        // Missing or empty name, price or duration shows as empty text. A duration of "45" is
        // shown as "45分钟" (minutes).
        holder.look_pro_smal_item_title.setText(TextUtils.isEmpty(bean.projectName) ? "" : bean.projectName);
        holder.look_pro_smal_item_price.setText(TextUtils.isEmpty(bean.price) ? "" : bean.price);
        holder.tv_small_time.setText(TextUtils.isEmpty(bean.projectTime) ? "" : bean.projectTime+"分钟");

        // The type label comes from the bean's name field and is empty when that field is empty.
        holder.look_pro_smal_type.setText(bean!=null?!TextUtils.isEmpty(bean.name)?bean.name:"":"");
        return convertView;
    }

    class ViewHolder {
        ImageView   look_pro_small_item_img;
        MyTextView look_pro_smal_item_title;
        MyTextView look_pro_smal_item_price;
        MyTextView look_pro_smal_type;
        MyTextView tv_small_time;
    }
}
