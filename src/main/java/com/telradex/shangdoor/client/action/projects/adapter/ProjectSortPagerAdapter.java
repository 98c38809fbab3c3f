/*
 * Passes the fragment list straight to HomeAdapter and adds nothing else, so paging behaviour and
 * page order come entirely from HomeAdapter and from the list order.
 */
package com.telradex.shangdoor.client.action.projects.adapter;

import android.support.v4.app.FragmentManager;

import com.telradex.shangdoor.client.action.home.adapter.HomeAdapter;
import com.telradex.shangdoor.client.action.projects.fragment.Project_Fragment;

import java.util.ArrayList;

/**
 * 项目分类页的 ViewPager 适配器, 每个分类一页 Project_Fragment
 */
public class ProjectSortPagerAdapter extends HomeAdapter {

    public ProjectSortPagerAdapter(FragmentManager fm, ArrayList<Project_Fragment> fragments) {
        super(fm, fragments);
    }
}
