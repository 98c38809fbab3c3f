/*
 * Serves fragments from a list owned by the caller. FragmentPagerAdapter asks getItem only for
 * pages whose fragment is not yet attached, and keeps built ones in the manager.
 */
package com.telradex.shangdoor.client.action.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页四个标签页(首页、师傅、订单、我的); 订单页和项目分类页的页面也用它
 */
public class HomeAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragmentList;

    public HomeAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance, so each position must hold a distinct fragment.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
