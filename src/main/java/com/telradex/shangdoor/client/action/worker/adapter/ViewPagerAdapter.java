/*
 * Supplies the two pages of a worker's pager. Page 0 is a WorkerProjectFragment built from the
 * worker bean, and page 1 is a WorkerPJFragment built from the worker ID. instantiateItem records
 * each page fragment in a sparse array keyed by position, so the host can reach them as
 * BaseScrollViewFragment through ScrollFragments. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged makes the pager treat every page as changed.
 */
package com.telradex.shangdoor.client.action.worker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.telradex.shangdoor.client.action.worker.fragment.BaseScrollViewFragment;
import com.telradex.shangdoor.client.action.worker.fragment.WorkerPJFragment;
import com.telradex.shangdoor.client.action.worker.fragment.WorkerProjectFragment;
import com.telradex.shangdoor.client.action.worker.model.WorkerItem_NewBean;

/**
 * viewpager
 *
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private String workerId;
    private WorkerItem_NewBean workerItem_NewBean;

    /**
     * Filled as pages are instantiated. A position is absent until the pager has created that
     * page.
     */
    private SparseArrayCompat<BaseScrollViewFragment> mScrollFragments = new SparseArrayCompat<BaseScrollViewFragment>();

    public ViewPagerAdapter(FragmentManager fm, String workerId, WorkerItem_NewBean workerItem_NewBean) {
        super(fm);
        this.workerId = workerId;
        this.workerItem_NewBean = workerItem_NewBean;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {

            case 0:
                // Each fragment receives its own page index along with its data.
                fragment = WorkerProjectFragment.newInstance(position, workerItem_NewBean);
                break;
            case 1:
                fragment = WorkerPJFragment.newInstance(position, workerId);
                break;
            default:
                // Any position other than 0 or 1 throws. getCount returns 2, so the pager stays
                // within that range.
                throw new IllegalArgumentException("Wrong page given " + position);

        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment that already exists in the FragmentManager without
        // calling getItem. Storing whatever it returns keeps the live instance in the array. The
        // cast requires both page classes to be BaseScrollViewFragment.
        Object obj = super.instantiateItem(container, position);
        mScrollFragments.put(position, (BaseScrollViewFragment) obj);
        return obj;
    }

    public SparseArrayCompat<BaseScrollViewFragment> ScrollFragments() {
        return mScrollFragments;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager on every data-set change that no existing page keeps its
        // place.
        return FragmentPagerAdapter.POSITION_NONE;
    }
}
