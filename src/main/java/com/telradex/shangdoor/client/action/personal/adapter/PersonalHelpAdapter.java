/*
 * Pages through a fixed list of ImageViews, one per page, without creating any views:
 * instantiateItem attaches the list's own view to the ViewPager container and destroyItem detaches
 * it again.
 */
package com.telradex.shangdoor.client.action.personal.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 使用帮助的图片页: 每页一张 ImageView.
 */
public class PersonalHelpAdapter extends PagerAdapter {

	private List<ImageView> imageList;

	public PersonalHelpAdapter(Context context, List<ImageView> imageList) {
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same ImageView instance is reused every time. A view can have only one parent, so
		// destroyItem must remove it before the pager adds it again.
		ImageView imageView = imageList.get(position);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
