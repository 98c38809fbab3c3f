/*
 * Shows a horizontal ad carousel with a row of indicator dots under it and advances it every five
 * seconds. onCreateView inflates the layout and sizes the pager to the height given at
 * construction. A caller then passes ad beans to loadAdInfo, which builds one dot and one image
 * page per bean, installs an adapter, sets this fragment as page listener and starts the loop. A
 * Timer thread posts LOOP messages to handler, which moves the pager forward one page, and
 * onPageSelected then restyles the dots. The timer and any pending messages are torn down on each
 * reload and in onDestroyView.
 */
package com.telradex.shangdoor.client.action.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.adapter.AdViewPagerAdapter;
import com.telradex.shangdoor.client.action.home.logic.HomeLogic;
import com.telradex.shangdoor.client.action.home.model.AdvertBean;
import com.telradex.shangdoor.client.base.BaseFragment;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.homeRefresh.HomeViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeAdFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private LinearLayout lay_point;
    private Context mContext;
    private HomeViewPager homeViewPager;
    /**
     * Pager height in pixels; the no-arg constructor leaves it 0, and initView still applies that
     * value as the height.
     */
    private int layViewHeight;
    /**
     * Holds one page view per ad, in bean order; onPageSelected divides by its size, so loadAdInfo
     * must fill it before any page is selected.
     */
    private List<ImageView> imageViewList;
    private Timer timer;
    /**
     * Created on the thread that builds the fragment and bound to that thread's looper, so ticks
     * from the background Timer thread reach the pager on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOOP) {
                // Each tick moves one page forward from wherever the pager is, including after a
                // manual swipe.
                homeViewPager.setCurrentItem(homeViewPager.getCurrentItem()+1);
            }
        }
    };

    private static final int LOOP = 1000;
    private static final int LOOP_TIME = 5000;

    public HomeAdFragment() {

    }

    public HomeAdFragment(int layViewHeight){
        this.layViewHeight = layViewHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_ad, container, false);
        mContext = getMyContext();
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        lay_point = (LinearLayout) view.findViewById(R.id.lay_point);
        homeViewPager = (HomeViewPager) view.findViewById(R.id.homeViewPager);
        // Width fills the parent, and height is fixed to layViewHeight pixels.
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layViewHeight);
        homeViewPager.setLayoutParams(adParams);
    }

    /**
     * Must run after onCreateView, since it uses lay_point, homeViewPager and mContext set there.
     * A null or empty list returns at once and leaves any ads already shown in place; otherwise
     * the old dots are cleared and everything is rebuilt.
     */
    public void loadAdInfo(List<AdvertBean> beanList){
        if(StringUtil.isEmptySizeList(beanList)){
            return;
        } else {
            lay_point.removeAllViews();
            // Re-enabled here because loopAdView sets no-scroll for a single ad, and a later
            // multi-ad load must undo that.
            homeViewPager.setNoScroll(false);

            // Sizes are in pixels: the selected dot is 5 dp square, the others 4 dp, each with 3
            // dp left and right margins; onPageSelected repeats these values, so change both
            // places together.
            int choosePointWidth = ApkUtil.dip2px(5);
            int pointWidth = ApkUtil.dip2px(4);
            int choosePointMargin = ApkUtil.dip2px(3);
            imageViewList = new ArrayList<>();
            for (int i = 0; i < beanList.size(); i++) {
                ImageView pointImg = new ImageView(mContext);
                // Page 0 is shown first, so only the first dot starts in the green selected style.
                if(i == 0) {
                    LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(choosePointWidth, choosePointWidth);
                    pointParams.setMargins(choosePointMargin, 0, choosePointMargin, 0);
                    pointImg.setLayoutParams(pointParams);
                    pointImg.setBackgroundResource(R.drawable.green_ball_shape);
                }else{
                    LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(pointWidth, pointWidth);
                    pointParams.setMargins(choosePointMargin, 0, choosePointMargin, 0);
                    pointImg.setLayoutParams(pointParams);
                    pointImg.setBackgroundResource(R.drawable.gray_ball_shape);
                }
                lay_point.addView(pointImg);

                AdvertBean bean = beanList.get(i);
                imageViewList.add(getAdImgView(bean));
            }
            AdViewPagerAdapter adAdapter = new AdViewPagerAdapter(imageViewList);
            homeViewPager.setAdapter(adAdapter);
            adAdapter.notifyDataSetChanged();
            homeViewPager.setOnPageChangeListener(HomeAdFragment.this);
            // Restarts the auto-advance for the new list.
            loopAdView();
        }
    }

    private ImageView getAdImgView(final AdvertBean advertBean){
        ImageView adImgView = new ImageView(mContext);
        adImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image URL is the ad base URL, then the photo name, then a fixed suffix.
        String url = SMBImgFactory.URL_AD + advertBean.getAdvertisingPhoto() + "@75Q.jpg";
        GlideUtils.loadImageView(mContext, url, adImgView);

        adImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ads without a link URL ignore taps.
                if(!StringUtil.isEmpty(advertBean.getUrl())) {
                    HomeLogic.getInstance().jumpToAdActivity(getActivity(), advertBean, true);
                }
            }
        });

        return adImgView;
    }

    /**
     * Cancels any earlier timer and drops queued LOOP messages first, so repeated loads never
     * leave two timers advancing the pager. With one ad it sets no-scroll and starts no timer.
     * With two or more ads it resets to page 0 and schedules a tick every LOOP_TIME ms, the first
     * one after LOOP_TIME ms, so ticks fall at 5 s, 10 s, 15 s.
     */
    private void loopAdView(){
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(LOOP);

        if(StringUtil.isEmptySizeList(imageViewList)){
            return;
        }
        if (imageViewList != null && imageViewList.size() == 1) {
            homeViewPager.setNoScroll(true);
        } else {
            homeViewPager.setCurrentItem(0);
            // Keeps one page on each side of the current one alive.
            homeViewPager.setOffscreenPageLimit(1);
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(LOOP);
                }
            }, LOOP_TIME, LOOP_TIME);
        }
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Maps the pager position onto a dot index; for example, with 3 ads, position 4 gives 4 %
        // 3 = 1, the second dot.
        int selectIndex = arg0 % imageViewList.size();
        int choosePointWidth = ApkUtil.dip2px(5);
        int pointWidth = ApkUtil.dip2px(4);
        int choosePointMargin = ApkUtil.dip2px(3);
        // Each dot is first set to the selected style, then every dot other than selectIndex is
        // switched back to the gray 4 dp style, which leaves exactly one green dot.
        for (int i = 0; i < lay_point.getChildCount(); i++) {
            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(choosePointWidth, choosePointWidth);
            pointParams.setMargins(choosePointMargin, 0, choosePointMargin, 0);
            lay_point.getChildAt(i).setLayoutParams(pointParams);
            lay_point.getChildAt(i).setBackgroundResource(R.drawable.green_ball_shape);

            if (selectIndex != i) {
                LinearLayout.LayoutParams pointParams2 = new LinearLayout.LayoutParams(pointWidth, pointWidth);
                pointParams2.setMargins(choosePointMargin, 0, choosePointMargin, 0);
                lay_point.getChildAt(i).setLayoutParams(pointParams2);
                lay_point.getChildAt(i).setBackgroundResource(R.drawable.gray_ball_shape);
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Stops the timer and clears queued ticks before the view goes, so no LOOP message reaches
        // a destroyed pager.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(LOOP);
        super.onDestroyView();
    }

    @Override
    protected void onResponsed(Request request) {

    }

    @Override
    protected void OnViewClick(View v) {

    }
}
