/*
 * Captures the hosting activity as a scroll observer while attached, and leaves scroll adjustment
 * and the two popup callbacks to subclasses. The click and response hooks are empty.
 */
package com.telradex.shangdoor.client.action.worker.fragment;

import android.app.Activity;
import android.view.View;

import com.telradex.shangdoor.client.action.worker.activity.WorkerDetailNewActivity;
import com.telradex.shangdoor.client.action.worker.logic.ObservableScrollViewCallbacks;
import com.telradex.shangdoor.client.action.worker.popwindow.WorkerTypePop;
import com.telradex.shangdoor.client.base.BaseFragment;
import com.telradex.shangdoor.client.http.Request;

/**
 * 师傅详情页里的列表页: 滚动时告诉宿主(observer)以移动头部, 宿主点类型图标时弹出类型框.
 */
public abstract class BaseScrollViewFragment extends BaseFragment implements
        WorkerDetailNewActivity.PopTypeShowCallback, WorkerTypePop.PopItemClickCallback {

    /** 宿主页面, 实现了滚动回调时才有 */
    protected ObservableScrollViewCallbacks observer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast happens only when the host implements ObservableScrollViewCallbacks. Otherwise
        // observer stays null, so subclasses must check it before reporting scrolls.
        if (activity instanceof ObservableScrollViewCallbacks) {
            observer = (ObservableScrollViewCallbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        // Clearing observer on detach stops the fragment from holding on to its old activity.
        observer = null;
        super.onDetach();
    }

    /** 把列表滚到头部之下 scrollHeight 的位置 */
    public abstract void adjustScroll(int scrollHeight, int adjustState);

    @Override
    protected void OnViewClick(View v) {
    }

    @Override
    protected void onResponsed(Request request) {
    }
}
