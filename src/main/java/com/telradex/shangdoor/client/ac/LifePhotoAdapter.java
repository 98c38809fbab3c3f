/*
 * Binds each photo path to a rounded image in a recycled row and loads it with the Universal Image
 * Loader. A tap opens the image pager at the tapped position, over the whole array.
 */
package com.telradex.shangdoor.client.ac;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.telradex.shangdoor.client.view.imgpager.FromEnum;
import com.telradex.shangdoor.client.view.imgpager.ImageViewPagerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Grid or list adapter over photo paths. A null array gives an empty list, but every other call
 * assumes the array is non-null.
 */
class LifePhotoAdapter extends BaseAdapter {
	private String[] lifeP;
	private BaseActivity activity;

	public LifePhotoAdapter(BaseActivity activity, String[] lifeP) {
		super();
		this.activity = activity;
		this.lifeP = lifeP;
	}

	@Override
	public int getCount() {
		return lifeP == null ? 0 : lifeP.length;
	}

	@Override
	public Object getItem(int position) {
		return lifeP[position];
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so ids stay stable only while the array stays the same.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row is inflated only when none is offered for recycling.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.life_photo_item, null);
			vh.life_photo_item_img = (RoundedImageView) convertView
					.findViewById(R.id.life_photo_item_img);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Copied into a final so the click listener opens the pager at the row it was bound for.
		final int curPosition = position;
		if (lifeP[position].contains("http://")) {
			String url = lifeP[position];
			ImageLoader.getInstance().displayImage(url, vh.life_photo_item_img);
		} else {
			ImageLoader.getInstance().displayImage(
					ApiType.server_life_photo + lifeP[position],
					vh.life_photo_item_img);
		}

		// Set on every bind because recycled views would otherwise keep a listener for an older
		// position.
		vh.life_photo_item_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pager receives the full array and the start index, so swiping moves through
				// the same photos as the list.
				ImageViewPagerUtil
						.imageBrower(activity, curPosition, lifeP, FromEnum.FROM_WORKERDETAIL.getType());
			}
		});
		return convertView;
	}

	/**
	 * Caches the image view on the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		RoundedImageView life_photo_item_img;
	}
}
