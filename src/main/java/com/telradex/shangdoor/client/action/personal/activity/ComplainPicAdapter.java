/*
 * Adapter that shows one thumbnail for each URL in its array. Each image is loaded through
 * Universal Image Loader with a size suffix added to the URL, and a default icon is shown if
 * loading fails. setData replaces an array that StringUtil.isEmptyObject reports as empty with a
 * new empty array. dataChanged swaps in the new array and then notifies the list so it redraws.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * <p>描述：投诉 图片</p>
*/
public class ComplainPicAdapter extends BaseAdapter {
	/**
	 * Starts as an empty array; the constructor replaces it straight away through setData.
	 */
	private String[] photoUrls = {};
	private Context mContext;
	
	public ComplainPicAdapter(String[] photoUrls, Context context) {
		super();
		this.photoUrls = photoUrls;
		this.mContext = context;
		setData(photoUrls);
	}
	
	private void setData(String[] photoUrls) {
		if (StringUtil.isEmptyObject(photoUrls)) {
			photoUrls = new String[]{};
		}
		this.photoUrls = photoUrls;
	}
	
	public void dataChanged(String[] photoUrls) {
		setData(photoUrls);
		this.notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return photoUrls.length;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Rows carry no item object and no id; each row is identified only by its position.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call inflates a new row and starts its own image
		// load.
		View view = View.inflate(mContext, R.layout.complain_pj_photo_list_item,
				null);
		final ImageView item = (ImageView) view.findViewById(R.id.order_pj_photo_item);
		// 按80dp宽高加载缩略图
		int width = ApkUtil.dip2px(80);
		ImageLoader.getInstance().displayImage(
				photoUrls[position] + "@" + width + "w_" + width + "h_60Q.jpg",
				item, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						// On failure the placeholder icon goes into this row's own ImageView,
						// captured as a final variable.
						item.setImageResource(R.drawable.default_icon_small_nor);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						item.setImageBitmap(arg2);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});
		return view;
	}

}
