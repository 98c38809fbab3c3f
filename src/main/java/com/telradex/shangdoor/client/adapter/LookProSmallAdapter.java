/*
 * Lists Project entries as rows from look_pro_small_item, showing a photo, name, price, type,
 * duration in minutes and a service-now button. The constructor loads one Typeface from assets,
 * which getView then applies to the title, price and type of every row. getView recycles rows
 * through a ViewHolder stored in the row tag and rebinds every field on each call. A state of "1",
 * fixed for the whole adapter, hides the button. A click on the button checks login and then
 * starts either MyAppointmentActiivty or LoginActivityIng, carrying the row's project.
 */
package com.telradex.shangdoor.client.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class LookProSmallAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<Project> list;
    private String state;
    private Typeface face;

    public LookProSmallAdapter(BaseActivity activity, List<Project> list,
            String state) {
        super();
        this.activity = activity;
        this.list = list;
        this.state = state;

        // The font is loaded once per adapter instead of once per row.
        face = Typeface.createFromAsset(activity.getAssets(),
                "fonts/a.ttf");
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
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.look_pro_small_item, null);

            vh.look_pro_small_item_img = (RoundedImageView) convertView
                    .findViewById(R.id.look_pro_small_item_img);
            vh.look_pro_smal_item_title = (MyTextView) convertView
                    .findViewById(R.id.look_pro_smal_item_title);
            vh.look_pro_smal_item_price = (MyTextView) convertView
                    .findViewById(R.id.look_pro_smal_item_price);
            vh.look_pro_smal_type = (MyTextView) convertView
                    .findViewById(R.id.look_pro_smal_type);
            vh.tv_small_time = (MyTextView) convertView
                    .findViewById(R.id.tv_small_time);
            vh.bt_service_now = (Button) convertView
                    .findViewById(R.id.bt_service_now);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final Project project = list.get(position);

        // With no photo the default project icon is shown.
        if (!TextUtils.isEmpty(project.projectPhoto)) {

            // The full URL is the ApiType.project_photo prefix followed by the project's photo
            // value.
            String projectPhoto_url = ApiType.project_photo
                    + project.projectPhoto;
            // If the load fails, setDefualtImage falls back to default_project_icon.
            setDefualtImage(vh.look_pro_small_item_img, projectPhoto_url);
        } else {
            // A recycled row may still have a pending load for an earlier project. Cancelling it
            // stops that image from arriving later and replacing the default icon.
            ImageLoader.getInstance().cancelDisplayTask(vh.look_pro_small_item_img);
            vh.look_pro_small_item_img.setImageResource(R.drawable.default_project_icon);
        }

        vh.look_pro_smal_item_title.setTypeface(face);
        vh.look_pro_smal_item_title
                .setText(TextUtils.isEmpty(project.projectName) ? ""
                        : project.projectName);
        vh.look_pro_smal_item_price.setTypeface(face);
        vh.look_pro_smal_item_price
                .setText(TextUtils.isEmpty(project.price) ? "" : project.price);
        // For example, a projectTime of "30" shows "30分钟". Empty or null values give blank text.
        vh.tv_small_time.setText(TextUtils.isEmpty(project.projectTime) ? ""
                : project.projectTime + "分钟");
        vh.look_pro_smal_type.setTypeface(face);
        // projectTypes is checked for null before its name is read, and blank text is shown when
        // it is absent.
        vh.look_pro_smal_type
                .setText(project.projectTypes != null
                        && !TextUtils.isEmpty(project.projectTypes.name) ? project.projectTypes.name
                        : "");

        // Integer.parseInt throws NumberFormatException for non-numeric text, so state must be
        // null, empty or a number. Since state is the same for every row, the button is either
        // hidden in all rows or left as the layout defines it in all of them.
        if (state != null && !TextUtils.isEmpty(state)) {
            if (Integer.parseInt(state) == 1) {
                vh.bt_service_now.setVisibility(View.GONE);
            }
        }

        // The listener is set again on each bind so that it captures this row's project. A
        // recycled row would otherwise open the project it showed before.
        vh.bt_service_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = activity.checkLogin();
                if (isLogin) {
                    Intent intent = new Intent(activity,
                            MyAppointmentActiivty.class);
                    // The project is passed as an intent extra together with no_select set to
                    // true.
                    intent.putExtra("project", project);
                    intent.putExtra("no_select", true);
                    activity.startActivity(intent);
                } else {
                    // The login screen receives the same project and no_select extras, plus a flag
                    // of "project_select".
                    Intent intent = new Intent(activity, LoginActivityIng.class);
                    intent.putExtra("flag", "project_select");
                    intent.putExtra("project", project);
                    intent.putExtra("no_select", true);
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        RoundedImageView look_pro_small_item_img;
        MyTextView look_pro_smal_item_title;
        MyTextView look_pro_smal_item_price;
        MyTextView look_pro_smal_type;
        MyTextView tv_small_time;
        Button bt_service_now;
    }

    /**
     * Starts an asynchronous load through Universal Image Loader. Only the failure callback acts:
     * it swaps in default_project_icon. The start, complete and cancel callbacks do nothing.
     */
    private void setDefualtImage(final ImageView iv, String imagePath) {
        ImageLoader.getInstance().displayImage(imagePath, iv,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                            FailReason failReason) {
                        iv.setImageResource(R.drawable.default_project_icon);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                            Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }
}
