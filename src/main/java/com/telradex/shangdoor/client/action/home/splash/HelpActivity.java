/*
 * Shows a swipeable guide built from four bundled drawables and reveals an enter button only on
 * the last page. OnActCreate inflates one ImageView per entry in PAGES and hands them to the pager
 * adapter, and onPageSelected toggles ll_last. Clicking ll_last goes straight home if SMBConfig
 * says the first start was already recorded; otherwise AgreementDialog is shown first, and the app
 * goes home only when it is confirmed.
 */
package com.telradex.shangdoor.client.action.home.splash;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.home.logic.GuideAnim;
import com.telradex.shangdoor.client.action.personal.adapter.PersonalHelpAdapter;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.view.AgreementDialog;

import java.util.ArrayList;
import java.util.List;

/***
 * 应用介绍界面，引导界面; 最后一页同意用户协议和隐私政策后进入首页
 */
public class HelpActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Sets both the page count and the last-page index used in onPageSelected, so adding a
     * drawable here adds a page and moves the enter button with it.
     */
    private static final int[] PAGES = {R.drawable.banner1, R.drawable.banner2, R.drawable.banner3, R.drawable.banner4};

    private ViewPager vPager;
    private LinearLayout ll_last;

    @Override
    protected int getLayout() {
        return R.layout.activity_help;
    }

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        vPager = (ViewPager) findViewById(R.id.vPager);
        ll_last = (LinearLayout) findViewById(R.id.ll_last);
        setViewClick(R.id.ll_last);
        List<ImageView> images = new ArrayList<ImageView>();
        for (int page : PAGES) {
            // Inflated with the pager as parent but not attached, so the layout params of
            // adapter_help_image apply while the adapter still controls adding the view.
            ImageView image = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.adapter_help_image, vPager, false);
            image.setImageResource(page);
            images.add(image);
        }
        vPager.setAdapter(new PersonalHelpAdapter(mContext, images));
        // Keeps every page alive instead of recreating it while swiping; with four pages, all
        // images stay in memory.
        vPager.setOffscreenPageLimit(PAGES.length);
        vPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // 进入按钮只在最后一页出现
        if (position == PAGES.length - 1) {
            ll_last.setVisibility(View.VISIBLE);
            GuideAnim.scaleStauts(ll_last);
        } else {
            ll_last.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void OnViewClick(View v) {
        if (v.getId() == R.id.ll_last) {
            // 同意后 AgreementDialog 记下 FirstAppStart, 以后启动不再显示引导
            if (SMBConfig.getInstance().isFirstAppStart()) {
                goHome();
            } else {
                new AgreementDialog(this, new AgreementDialog.IOnComfirmListener() {
                    @Override
                    public void onConfirm() {
                        goHome();
                    }
                }).show();
            }
        }
    }

    /**
     * finish() takes the guide off the back stack, so Back from the home screen does not return
     * here.
     */
    private void goHome() {
        startActivity(HomeActivity.class);
        finish();
    }

    @Override
    protected void onResponsed(Request request) {
    }
}
