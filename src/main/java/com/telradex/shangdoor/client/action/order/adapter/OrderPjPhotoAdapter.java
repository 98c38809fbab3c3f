/*
 * Feeds a list of review photos and appends one camera cell while fewer than size photos exist. A
 * tap on a photo opens a pager over all photo URLs; a tap on the camera cell and a long press on
 * any cell report the position through OnImageClickListener. dataChanged swaps in a new list and
 * refreshes the views.
 */
package com.telradex.shangdoor.client.action.order.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.imgpager.FromEnum;
import com.telradex.shangdoor.client.view.imgpager.ImageViewPagerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 名称:订单评价照片适配器
 */
public class OrderPjPhotoAdapter extends BaseAdapter {
	private ArrayList<String> photoUrls;
	private Context mContext;
	private OnImageClickListener imageClick;
	/**
	 * Photo limit: while the list holds fewer than this, getCount adds the camera cell.
	 */
	private int size;// 最大限制

	public OrderPjPhotoAdapter(ArrayList<String> photoUrls, Context context,
                               int size) {
		this.photoUrls = photoUrls;
		this.mContext = context;
		setData(photoUrls);
		this.size = size;
	}

	private void setData(ArrayList<String> photoUrls) {
		// When StringUtil.isEmptyObject reports the list empty, a new list is used in its place,
		// so later size() calls work on a real list.
		this.photoUrls = StringUtil.isEmptyObject(photoUrls) ? new ArrayList<>()
				: photoUrls;
	}

	public void dataChanged(ArrayList<String> photoUrls) {
		setData(photoUrls);
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// Example: size 3 with 2 photos gives 3 cells, the last being the camera at position 2;
		// with 3 photos it gives 3 cells and no camera.
		if (photoUrls.size() < size) {
			return photoUrls.size() + 1;
		} else {
			return photoUrls.size();
		}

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
		// A new view is inflated on every call and convertView is not reused.
		View view = View.inflate(mContext,
				R.layout.order_pj_photo_list_item, null);
		final ImageView item = (ImageView) view
				.findViewById(R.id.order_pj_photo_item);
        int with  = ApkUtil.dip2px(70);
		if (position == photoUrls.size()) {
			item.setImageResource(R.drawable.camera_default);
		} else {
            // The URL gets a size suffix built from the pixel value of 70 dp, for both width and
            // height.
            ImageLoader.getInstance().displayImage(photoUrls.get(position)+"@"+with+"w_"+with+"h_60Q.jpg", item, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {

				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // A failed load shows the small default icon instead.
                    item.setImageResource(R.drawable.default_icon_small_nor);
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    item.setImageBitmap(bitmap);
				}

				@Override
				public void onLoadingCancelled(String s, View view) {

				}
			});
		}

		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The camera cell calls imageClick without a null check, so setOnImageClick must
				// be called before the user can tap it.
				if (position == photoUrls.size()) {
					imageClick.onImageClick(position);
				} else {
					if (photoUrls.size() > 0) {
						// The URLs are copied into an array so the pager opens at the tapped
						// position among all photos.
						String[] vals = new String[photoUrls.size()];
						for (int i = 0; i < photoUrls.size(); i++) {
							vals[i] = photoUrls.get(i);
						}
						ImageViewPagerUtil.imageBrower(mContext, position,
								vals, FromEnum.FROM_PJ_PHOTO.getType());
					}
				}

			}
		});
		item.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (imageClick != null) {
					imageClick.onImageClick(position);
				}
				// Returning true consumes the long press, so a click is not also delivered.
				return true;
			}
		});
		return view;
	}

	/**
	 * Must be set before the camera cell is tapped; long presses skip the callback while it is
	 * null.
	 */
	public void setOnImageClick(OnImageClickListener clickListener) {
		this.imageClick = clickListener;
	}

	public interface OnImageClickListener {
		void onImageClick(int position);
	}
}
