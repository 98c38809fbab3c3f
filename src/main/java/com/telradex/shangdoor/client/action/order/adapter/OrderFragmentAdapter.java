/*
 * Pager adapter that adds nothing to HomeAdapter; the fragment list goes straight to the
 * superclass constructor.
 */
package com.telradex.shangdoor.client.action.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.telradex.shangdoor.client.action.home.adapter.HomeAdapter;

import java.util.ArrayList;

/**
 * 订单页的页面适配器: 依次显示传入的 Fragment
 */
public class OrderFragmentAdapter extends HomeAdapter {

	public OrderFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
