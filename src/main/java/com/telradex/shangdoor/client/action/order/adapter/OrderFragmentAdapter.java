package com.telradex.shangdoor.client.action.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 订单页的页面适配器: 依次显示传入的 Fragment
 */
public class OrderFragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public OrderFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
