package com.telradex.shangdoor.client.action.projects.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telradex.shangdoor.client.action.projects.fragment.Project_Fragment;

import java.util.ArrayList;

/**
 * 项目分类页的 ViewPager 适配器, 每个分类一页 Project_Fragment
 */
public class ProjectSortPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Project_Fragment> fragments;

    public ProjectSortPagerAdapter(FragmentManager fm, ArrayList<Project_Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
