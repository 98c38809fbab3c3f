/*
 * Shows four fixed help images as swipeable pages in a ViewPager. OnActCreate runs initView before
 * initData because initData gives the adapter to vp_help, which initView looks up. Calling them
 * the other way round would use a null pager. The screen sends no requests and handles no clicks.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.personal.adapter.PersonalHelpAdapter;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.http.Request;

import java.util.ArrayList;
import java.util.List;

public class PersonalHelpActivity extends BaseActivity {

    private ViewPager vp_help;//图片轮播
    private LinearLayout ll_help_point_group;//图片小点集合
    /**
     * The order of this array is the page order, so adding an id here adds a page with no other
     * change.
     */
    private int[] imageIds = new int[]{
            R.drawable.help_01,
            R.drawable.help_02,
            R.drawable.help_03,
            R.drawable.help_04
    };
    private List<ImageView> imageList;
    private ImageView mImageView;
    private View view_help_point;//图片小点
    private int pointWidth;

    @Override
    protected int getLayout() {
        return R.layout.personal_help_activity;
    }

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();
        initData();
    }
    @Override
    protected void initData() {
        super.initData();
        // The list is made once and cleared before it is refilled, so a second call to initData
        // rebuilds the four pages instead of adding duplicates.
        if (imageList == null)
            imageList = new ArrayList<>();
        imageList.clear();
        for (int i =0;i<imageIds.length;i++){
            //初始化图片
            mImageView = new ImageView(mContext);
            // Each page gets its own new ImageView because a view can have only one parent. After
            // the loop, mImageView holds only the last one made.
            mImageView.setBackgroundResource(imageIds[i]);
            imageList.add(mImageView);
        }
        // A new adapter is built on every call, over the same list object.
        PersonalHelpAdapter  helpAdapter = new PersonalHelpAdapter(mContext,imageList);
        vp_help.setAdapter(helpAdapter);
    }

    @Override
    protected void initView() {
        super.initView();
        vp_help = (ViewPager)findViewById(R.id. vp_help);
        // layout params对象
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(20, 20);
    }

    @Override
    protected void OnViewClick(View v) {

    }

    @Override
    protected void onResponsed(Request req) {

    }
}
