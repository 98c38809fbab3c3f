/*
 * A full-screen image viewer driven entirely by its intent. It reads an array of image addresses
 * and the "from" source type, pages through the images with an adapter that builds one ImageView
 * per page, and closes when any image is tapped. A TextIndicator keeps a "current/total" label in
 * step with the pager. It also starts the pager at the requested index without animation.
 */
package com.telradex.shangdoor.client.view.imgpager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.view.PageIndicator;

/**
 * 全屏看图: 翻看 image_urls 中的图片, 从 image_index 开始; 点图片关闭.
 */
public class ImagePagerActivity extends Activity {

    private ViewPager mPager;
    private String[] mUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager);
        mUrls = getIntent().getStringArrayExtra("image_urls");
        // A missing extra becomes an empty array, so the adapter reports zero pages instead of
        // failing.
        if (mUrls == null) {
            mUrls = new String[0];
        }
        // Only the evaluation-photo source is treated as local. A missing or different "from"
        // value leaves every address unchanged.
        boolean local = FromEnum.FROM_PJ_PHOTO.getType().equals(getIntent().getStringExtra("from"));
        for (int i = 0; i < mUrls.length; i++) {
            if (local && mUrls[i] != null && !mUrls[i].contains("://")) {
                mUrls[i] = "file://" + mUrls[i];
            }
        }
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, so identity is the correct test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh ImageView is built for each page that is instantiated, and the view is
                // not reused after destroyItem removes it.
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on any page ends the activity.
                        finish();
                    }
                });
                container.addView(image);
                // The image is loaded after the view is added to the container, and it uses the
                // same position, so each page shows mUrls[position].
                ImageLoader.getInstance().displayImage(mUrls[position], image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The indicator is attached after the adapter is set, so its first label can read the page
        // count. An index that was not supplied defaults to the first page.
        new TextIndicator((TextView) findViewById(R.id.indicator))
                .setViewPager(mPager, getIntent().getIntExtra("image_index", 0));
    }

    /** 显示 "当前/总数" 的页码 */
    private static class TextIndicator implements PageIndicator {
        private final TextView mText;
        private ViewPager mViewPager;
        private ViewPager.OnPageChangeListener mListener;

        /**
         * Works as the pager's page-change listener. Its label is refreshed on every page
         * selection, and scroll callbacks are passed on to an optional extra listener.
         */
        TextIndicator(TextView text) {
            mText = text;
        }

        @Override
        public void setViewPager(ViewPager view) {
            mViewPager = view;
            // Registers itself as a listener on the pager, so onPageSelected keeps the label
            // current without any extra wiring.
            view.addOnPageChangeListener(this);
            notifyDataSetChanged();
        }

        @Override
        public void setViewPager(ViewPager view, int initialPosition) {
            // Attaches first and then jumps, so that mViewPager is set before setCurrentItem uses
            // it.
            setViewPager(view);
            setCurrentItem(initialPosition);
        }

        @Override
        public void setCurrentItem(int item) {
            // The jump happens without animation. The label is refreshed right after, in case the
            // pager was already on that page and sends no selection event.
            mViewPager.setCurrentItem(item, false);
            notifyDataSetChanged();
        }

        @Override
        public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
            mListener = listener;
        }

        @Override
        public void notifyDataSetChanged() {
            // With 5 pages and current item 2, the label reads "3/5". With no adapter or no pages,
            // the label is blank.
            int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
            mText.setText(count == 0 ? "" : (mViewPager.getCurrentItem() + 1) + "/" + count);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mListener != null) {
                mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The label is updated before the extra listener is told, so that listener sees the
            // new text.
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mListener != null) {
                mListener.onPageScrollStateChanged(state);
            }
        }
    }
}
