/*
 * Shows evaluation photos from a string array in square cells whose side the caller sets through
 * changeViewAndData. Each getView resets the placeholder and the size first. It then builds a size
 * suffix from that width and has ImageLoader load the photo, while an empty entry keeps the
 * placeholder.
 */
package com.telradex.shangdoor.client.action.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PJImageAdapter extends BaseAdapter {
	
	private Context mContext;

	private String[] photosURL = null;

    private String ossSubffix = null;

    /**
     * Cell side in pixels, 0 until changeViewAndData supplies a width; getView sizes every cell to
     * it.
     */
    private int imgWidth;

	public PJImageAdapter(Context mContext, String[] photosURL) {
		this.mContext = mContext;
        ossSubffix = SMBImgFactory.picSubffix(ApkUtil.dip2px(50), ApkUtil.dip2px(50), 50);
		setData(photosURL);
	}
	@Override
	public int getCount() {
		
		return photosURL.length;
	}
	@Override
	public Object getItem(int position) {
	
		return position;
	}
	@Override
	public long getItemId(int position) {
		
		return position;
	}

    /**
     * Hands back the adapter's own array, so changes the caller makes to it show up on the next
     * redraw.
     */
    public String[] getCheckList() {
        return photosURL;
    }


	private void setData(String[] photosURL) {
		// A null array becomes a zero-length one, so getCount returns 0.
		this.photosURL = photosURL == null ? new String[0] : photosURL;
	}

    /**
     * Data and width are both set before the refresh, so the redraw uses the new size for every
     * cell.
     */
    public void changeViewAndData(String[] photosURL, int imgWidth) {
        setData(photosURL);
        this.imgWidth = imgWidth;
        notifyDataSetChanged();
    }


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;

        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pj_img, null);
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Placeholder and size are applied to every cell, recycled or not, before any photo is
        // requested.
        holder.iv_photo.setImageResource(R.drawable.default_icon_small_nor);
        LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        holder.iv_photo.setLayoutParams(layoutP);
        String currenImg = photosURL[position];

        if(!StringUtil.isEmpty(currenImg)) {
            // The suffix is built per cell from the current imgWidth with the value 60, so a width
            // change also changes the requested image size.
            String osscommentsubffix = SMBImgFactory.picSubffix(imgWidth, imgWidth, 60);
            String imgPath = SMBImgFactory.imgPath(SMBImgFactory.URL_PJ_PHOTO, currenImg, osscommentsubffix);
            ImageLoader.getInstance().displayImage(imgPath, holder.iv_photo);
        }


		return convertView;
	}

    private class ViewHolder {

        private ImageView iv_photo;

    }


}
