/*
 * Supplies a grid of evaluation photos in square cells one sixth of the screen width wide. The
 * constructor works out that side and the image-size suffix once, then every getView reuses both.
 * Each cell is recycled through a ViewHolder tag, shows a downsampled default icon, and then
 * ImageLoader replaces it with the remote photo. DataChanged swaps the list and redraws the grid.
 */
package com.telradex.shangdoor.client.action.worker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class EvaluatePhotoAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<String> evaluateList;

    /**
     * Side of each square cell in pixels; for example a 1080-pixel-wide screen gives 1080 / 6 =
     * 180.
     */
    private int frame;

    /**
     * Size suffix built once from frame with the value 30 and appended to every photo path, so
     * each request asks for a frame-sized image.
     */
    private String ossSubffix = null;

    public EvaluatePhotoAdapter(Context mContext, ArrayList<String> evaluateList) {
        this.mContext = mContext;
        setData(evaluateList);
        DisplayMetrics displayPixels = ApkUtil.getDisplayMetrics();
        frame = displayPixels.widthPixels / 6;
        ossSubffix = SMBImgFactory.picSubffix(frame, frame, 30);
    }

    @Override
    public int getCount() {
        return evaluateList.isEmpty() ? 0 : evaluateList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A list that StringUtil.isEmptyObject rejects is replaced by a new empty list, so getCount
     * and getView never see null.
     */
    private void setData(ArrayList<String> evaluateList) {
        this.evaluateList = StringUtil.isEmptyObject(evaluateList) ? new ArrayList<String>() : evaluateList;
    }

    /**
     * Goes through setData, so a null list shows an empty grid rather than failing.
     */
    public void DataChanged(ArrayList<String> evaluateList) {
        setData(evaluateList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder = null;

        // Only a fresh cell is inflated and given a holder; a recycled cell brings its holder back
        // through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.evaluate_grid_item, null);
            holder = new ViewHolder();
            holder.evalute_iv = (ImageView) convertView.findViewById(R.id.evalute_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String currendata = evaluateList.get(position);


        // For an empty name the cell is returned as it came, keeping the size and image it had
        // before.
        if (!StringUtil.isEmpty(currendata)) {
            AbsListView.LayoutParams params =
                    new AbsListView.LayoutParams(frame, frame);
            holder.evalute_iv.setLayoutParams(params);

            // The default icon goes in first, so a recycled cell does not show the previous photo
            // while the new one loads.
            Bitmap bitmap2 = ApkUtil.decodeSampledBitmapFromResource(mContext.getResources(), R.drawable.default_icon_nor, frame, frame);
            holder.evalute_iv.setImageBitmap(bitmap2);
            String imgpath = SMBImgFactory.imgPath(SMBImgFactory.URL_PJ_PHOTO, currendata, ossSubffix);
            ImageLoader.getInstance().displayImage(imgpath, holder.evalute_iv);
        }

        return convertView;
    }

    private class ViewHolder {

        private ImageView evalute_iv;

    }


}
