/*
 * Shows a four-image guide in a ViewPager. From its last page the screen either opens the main
 * screen or just closes, depending on the nextPage value passed through createIntent. Closing is
 * coordinated in two ways: a MsgCenter listener for "push.activity.CLOSE" added in onCreate, and a
 * broadcast receiver registered in onResume; both are removed in onDestroy. The back key fires
 * both, so this screen and any other listeners exit together, and the "colse" broadcast also kills
 * the process.
 */
package com.telradex.shangdoor.client.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.App;
import com.telradex.shangdoor.client.AppActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.client.utils.ImageClient;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

/***
 * 应用介绍界面，引导界面
 * 
 */
public class HelpActivity extends AppActivity implements View.OnClickListener {

	/**
	 * Intent extra key: createIntent writes it and onCreate reads it.
	 */
	private static final String EXTRA_NEXT_PAGE = "extra_next_page";
	private MsgListener closeListener;

	public static final int NEXT_PAGE_RETURN = 0;//返回
	public static final int NEXT_PAGE_WELCOME = 1;//引导界面

	private ViewPager vPager;
	private LinearLayout ll_last;

	private int nextPage;
	/**
	 * Drawable ids for the pages in display order; getCount and the last-page check both read its
	 * size.
	 */
	private List<Integer> itemids = new ArrayList<Integer>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		Log.w("hActivity", "onch");
		
		// A missing extra means NEXT_PAGE_RETURN, so only callers that pass NEXT_PAGE_WELCOME get
		// the main screen afterwards.
		nextPage = getIntent().getIntExtra(EXTRA_NEXT_PAGE, NEXT_PAGE_RETURN);
		initView();
		// Keeping the listener in a field lets onDestroy remove the same instance.
		MsgCenter.addListener(closeListener = new MsgListener() {
			
			@Override
			public void onMsg(Object sender, String msg, Object... args) {
				finish();
	            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}, "push.activity.CLOSE");
	}

	@Override
	protected void onResume() {
		super.onResume();
		//接收广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("exit");//添加广播事件
		intentFilter.addAction("colse");//添加广播事件
		// The receiver is registered on every onResume and unregistered at onDestroy.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) registerReceiver(broadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
		else registerReceiver(broadcastReceiver, intentFilter);//注册一个广播信息
	}
	
	private void initView() {
		
		vPager = (ViewPager) findViewById(R.id.vPager);

		int[] wh = getDeviceWH(this);
		MyTextView tvBottom = (MyTextView) findViewById(R.id.tvBottom);
		// The bottom text height is wh[1] * 10 / 64, computed in integer math with the
		// multiplication first; for example, 1280 gives 12800 / 64 = 200 pixels.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(0, wh[1] * 10 / 64);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		tvBottom.setLayoutParams(rlp);
		ll_last = (LinearLayout) findViewById(R.id.ll_last);
		ll_last.setOnClickListener(this);

		itemids.add(R.drawable.banner1);
		itemids.add(R.drawable.banner2);
		itemids.add(R.drawable.banner3);
		itemids.add(R.drawable.banner4);
		vPager.setAdapter(adapter);
		vPager.setOnPageChangeListener(changeListener);
		// A limit of 4 with four pages keeps every page alive, so normal swiping does not reach
		// destroyItem.
		vPager.setOffscreenPageLimit(4);
//		通知图片资源内容有改变
		adapter.notifyDataSetChanged();
	}

	private PagerAdapter adapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView image = (ImageView) LayoutInflater.from(HelpActivity.this).inflate(R.layout.adapter_help_image, null);
			image.setImageResource(itemids.get(position));
			// The view is inserted at index position in the container, and destroyItem removes it
			// by that same index.
			container.addView(image, position);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ImageView)vPager.getChildAt(position)).setBackgroundDrawable(null);
			container.removeViewAt(position);
		}

		@Override
		public int getCount() {
			return itemids.size();
		}
	};

	private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// onPageScrolled reports the leftmost visible page, so the exit area shows only while
			// the last page is settled in view and hides as soon as the user drags back.
			if(position == (itemids.size() -1)){
				ll_last.setVisibility(View.VISIBLE);
			}else {
				ll_last.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};

	private void loadImage(final ImageView image,String url){
		
		// Asks ImageClient for the image with 800 as its size argument, and sets it as the
		// background only when a bitmap that has not been recycled comes back.
		ImageClient.loadImage(url, this, 800, new ImageClient.Callback() {
			
			@Override
			public void onLoad(String url, final Bitmap bmp) {
				if(null != bmp && !bmp.isRecycled()){
					image.setBackgroundDrawable(new BitmapDrawable(bmp));
				}
			}
		});
	}
	
	
	private void switchPage(){
		
		// Only NEXT_PAGE_WELCOME opens the main screen; in both cases this screen then finishes.
		if(NEXT_PAGE_WELCOME == nextPage){
			
			startActivity(new Intent(HelpActivity.this, ShangMB_Main.class));
            overridePendingTransition(R.anim.slide_in_right1, R.anim.slide_out_left1);
		}
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_last:
			switchPage();
			App.stopAll();
			break;
		}
	}

	@Override
	protected void backKeyCallback() {
		// For NEXT_PAGE_WELCOME this callback does nothing.
		if(NEXT_PAGE_RETURN == nextPage){
			
			finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	public static Intent createIntent(Context context , int nextPage){
		Intent intent = new Intent(context, HelpActivity.class);
		intent.putExtra(EXTRA_NEXT_PAGE, nextPage);
		return intent;
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		// Removing the listener by the same instance and name keeps MsgCenter from calling finish
		// on a destroyed screen.
		MsgCenter.removeListener(closeListener, "push.activity.CLOSE");
		super.onDestroy();
		Log.w("hActivity", "ondh");
	}
	/**接收关闭应用、关闭界面的广播*/
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 收到广播
			if("colse".equals(intent.getAction())){
				App.stopAll();
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			if("colse_activity".equals(intent.getAction())){
				finish();
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if(keyCode == KeyEvent.KEYCODE_BACK){
	    	// Back does more than finish this screen: it notifies the MsgCenter listeners and
	    	// broadcasts "colse". This screen's own receiver also gets that broadcast, which ends
	    	// the app.
	    	MsgCenter.fireNull("push.activity.CLOSE");
	    	Intent intent = new Intent();
	    	intent.setAction("colse");
	    	sendBroadcast(intent);
	  	    return true;
	    }else{
	    	return super.onKeyDown(keyCode, event);
	    }
	}
}
