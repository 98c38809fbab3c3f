/*
 * Shows search results as project rows, each with a photo, name, price, type, duration and a
 * "service now" button. The photo is loaded through ImageLoader; a failed load falls back to
 * default_project_icon. The button's visibility is decided by the adapter-wide state string. A
 * click on the button opens either the appointment screen or the login screen, depending on
 * BaseActivity.checkLogin. Both screens receive the row's Project and a no_select flag as intent
 * extras.
 */
package com.telradex.shangdoor.client.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.ac.LoginActivityIng;
import com.telradex.shangdoor.client.ac.MyAppointmentActiivty;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.beans.Project;
import com.telradex.shangdoor.client.view.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class Seach_LookProSmallAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<Project> list;
    /**
     * State is parsed with Integer.parseInt on every bind, so it must hold a decimal integer. A
     * value of "1" hides every row's button.
     */
    private String state;

    public Seach_LookProSmallAdapter(BaseActivity activity, List<Project> list, String state){
        this.activity = activity;
        this.list = list;
        this.state =  state;
    }

	@Override
	public int getCount() {
		return list.isEmpty() ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView=LayoutInflater.from(activity).inflate(
					R.layout.seach_look_pro_small_item, null);
			holder.look_pro_small_item_img = (ImageView) convertView
					.findViewById(R.id.look_pro_small_item_img);
			holder.look_pro_smal_item_title = (MyTextView) convertView
					.findViewById(R.id.look_pro_smal_item_title);
			holder.look_pro_smal_item_price = (MyTextView) convertView
					.findViewById(R.id.look_pro_smal_item_price);
			holder.look_pro_smal_type = (MyTextView) convertView
					.findViewById(R.id.look_pro_smal_type);
			holder.tv_small_time= (MyTextView) convertView.findViewById(R.id.tv_small_time);
            holder.bt_service_now= (Button) convertView.findViewById(R.id.bt_service_now);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener created below can capture this row's project.
		final Project project = list.get(position);
		if (!TextUtils.isEmpty(project.projectPhoto)) {
			// A failed load swaps in a default icon. With no photo at all the default icon is shown.
			setDefualtImage(holder.look_pro_small_item_img,ApiType.project_photo+project.projectPhoto);
		} else {
			// Cancelling first means a slower, earlier request for this recycled ImageView cannot
			// replace the default icon afterwards.
			ImageLoader.getInstance().cancelDisplayTask(holder.look_pro_small_item_img);
			holder.look_pro_small_item_img.setImageResource(R.drawable.default_project_icon);
		}
		holder.look_pro_smal_item_title.setText(TextUtils.isEmpty(project.projectName)?"":project.projectName);
		holder.look_pro_smal_item_price.setText(TextUtils.isEmpty(project.price)?"":project.price);
		holder.tv_small_time.setText(TextUtils.isEmpty(project.projectTime) ? "" : project.projectTime+"分钟");

		// The type label is empty when projectTypes is null or when its name is empty.
		holder.look_pro_smal_type.setText(project.projectTypes!=null?(!TextUtils.isEmpty(project.projectTypes.name)?project.projectTypes.name:""):"");
        // State is the same for every row, so a recycled row never needs the button made visible
        // again.
        if(Integer.parseInt(state)==1){
            holder.bt_service_now.setVisibility(View.GONE);
        }
        // A new listener is set on each bind and replaces the old one on a recycled button, so a
        // click always uses the project of the row currently shown.
        holder.bt_service_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If checkLogin returns true, the appointment screen opens directly. Otherwise the
                // login screen opens with flag "project_select" and the same project and no_select
                // extras.
                boolean b = activity.checkLogin();
                if(b){
                    Intent intent = new Intent(activity, MyAppointmentActiivty.class);
                    intent.putExtra("project", project);
                    intent.putExtra("no_select",true);
                    activity.startActivity(intent);
                }else{
                    Intent intent = new Intent(activity, LoginActivityIng.class);
                    intent.putExtra("flag","project_select");
                    intent.putExtra("project",project);
                    intent.putExtra("no_select",true);
                    activity.startActivity(intent);
                }
            }
        });
		return convertView;
	}
	
	class ViewHolder {
		ImageView look_pro_small_item_img;
		MyTextView look_pro_smal_item_title;
		MyTextView look_pro_smal_item_price;
		MyTextView look_pro_smal_type;
		MyTextView tv_small_time;
        Button bt_service_now;
	}

    /**
     * Loads url into iv. Only the failure callback acts: it replaces the image with
     * default_project_icon. The start, complete and cancel callbacks leave the loader's default
     * handling unchanged.
     */
    private void setDefualtImage(final ImageView iv, String url) {
        ImageLoader.getInstance().displayImage(url, iv, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                iv.setImageResource(R.drawable.default_project_icon);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }
}
