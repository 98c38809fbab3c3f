/*
 * Shows orders in two tabs, unfinished and finished, as pages 0 and 1 of a ViewPager. The
 * indicator row order_space_ll makes child 0 or child 1 visible to match the current page.
 * onCreateView builds the views, creates the pager adapter, registers the tab clicks and prepares
 * two popups. Tab clicks, MsgCenter messages and one activity result all switch the page and the
 * indicator together. One instance is kept in a static field, so its views can be recreated while
 * the object lives on, which is why the message listeners are guarded by msgListenersAdded.
 */
package com.telradex.shangdoor.client.action.order.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.adapter.OrderFragmentAdapter;
import com.telradex.shangdoor.client.action.projects.model.ShareBean;
import com.telradex.shangdoor.client.base.BaseFragment;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.NoScrollLazyViewPager;

import java.util.ArrayList;

public class OrderFragment extends BaseFragment {

	private MyTextView tv_title,tv_money_share;
	private RelativeLayout lay_title_left;
	private NoScrollLazyViewPager orderViewPager;
	private LinearLayout order_space_ll;
	private ArrayList<Fragment> fragments;
	private OrderFragmentAdapter fragmentAdapter;
	private Order_UnfinishFragment order_UnfinishFragment;
	private Order_FinishFragment order_FinishFragment;
	/**
	 * Holds the shared instance that getInstance returns.
	 */
	private static OrderFragment orderFragment;
	private View lay_status;//状态栏占位,低于 API 19 时隐藏
	private PopupWindow popupWindow_share,popupWindow;//分享抽奖的pop和分享的pop
	private String orderShareId,orderShareUrl;
	private ShareBean shareBean;
	private boolean msgListenersAdded;
	/**
	 * Dismisses the loading dialog only when a Constant.LOCATION_NO_DATA message arrives. All
	 * other messages are ignored.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==Constant.LOCATION_NO_DATA){
				dismissLoadingDialog();
			}
		};
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.look_order, container, false);
		initView(view);
		initData();
		initListener(view);
		// Both popups are only built here; neither is displayed.
		showPopWindow();
		initSharePoP();
		return view;
	}

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static OrderFragment getInstance() {
		if (orderFragment == null)
			orderFragment = new OrderFragment();
		return orderFragment;
	}
	/**
	 * Rebuilds the pager through initData, which also replaces fragments with a new list.
	 */
	public void updapteOrderFragment(){
		fragments.clear();
		 initData();
	}
	
	/**
	 * 展示评论pop
	 */
	private void showPopWindow(){
		  // Builds the rating-share popup at full screen and binds tv_money_share for later use. A
		  // background drawable combined with outside-touchable lets a touch outside the popup
		  // dismiss it. Its buttons report to this fragment's onClick, where order_pj_cancel
		  // closes it.
		  View popView = LayoutInflater.from(getActivity()).inflate(R.layout.order_pj_lay, null);
		  popupWindow_share=new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		  popupWindow_share.setFocusable(true);
		  popupWindow_share.setOutsideTouchable(true);
		  popupWindow_share.setBackgroundDrawable(new ColorDrawable());
		  MyTextView cancel=(MyTextView) popView.findViewById(R.id.order_pj_cancel);
		  MyTextView share=(MyTextView) popView.findViewById(R.id.order_pj_share);
		  tv_money_share=(MyTextView) popView.findViewById(R.id.tv_money_share);
		  cancel.setOnClickListener(this);
		  share.setOnClickListener(this);
	}
	
	/**
	 * 分享到微信点击事件
	 */
	private void initSharePoP(){
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_pop_lay, null);
		LinearLayout ll_share_lay=(LinearLayout) view.findViewById(R.id.ll_share_lay);
		ImageView tv_wx_share=(ImageView) view.findViewById(R.id.tv_wx_share);
		ImageView tv_friend_share=(ImageView) view.findViewById(R.id.tv_friend_share);
		MyTextView share_pop_cancel_tv=(MyTextView) view.findViewById(R.id.share_pop_cancel_tv);
		ll_share_lay.setOnClickListener(this);
		tv_wx_share.setOnClickListener(this);
		tv_friend_share.setOnClickListener(this);
		share_pop_cancel_tv.setOnClickListener(this);
		// Configured like the rating popup: full screen, focusable, and dismissible by an outside
		// touch because a background is set.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		orderViewPager = (NoScrollLazyViewPager) v.findViewById(R.id.orderViewPager);
		lay_status = v.findViewById(R.id.lay_status);
		order_space_ll = (LinearLayout) v.findViewById(R.id.order_space_ll);
		tv_title = (MyTextView) v.findViewById(R.id.tv_title);
		lay_title_left = (RelativeLayout) v.findViewById(R.id.lay_title_left);
		lay_title_left.setVisibility(View.GONE);
		tv_title.setText("订单");
		// The flag lives on the shared instance, so a recreated view does not register the three
		// listeners a second time. The listeners read the orderViewPager and order_space_ll fields
		// when a message arrives, so they act on the newest view.
		if (!msgListenersAdded) {
		msgListenersAdded = true;
		/**
		 * 刷新订单
		 */
		MsgCenter.addListener(new MsgListener() {
			@Override
			public void onMsg(Object sender, String msgName, Object... args) {
				orderViewPager.removeAllViews();
				initData();
			}
		}, "refreshOrder");
		//未完成订单跳转
		MsgCenter.addListener(new MsgListener() {
			@Override
			public void onMsg(Object sender, String msgName, Object... args) {
				// If the unfinished page is already showing, the pager is rebuilt instead of
				// switched.
				if(orderViewPager.getCurrentItem()==0){
					initData();
				}else{
					orderViewPager.setCurrentItem(0);
					order_space_ll.getChildAt(0).setVisibility(View.VISIBLE);
					order_space_ll.getChildAt(1).setVisibility(View.INVISIBLE);
				}
			}
		}, "show_unfinsh");
		//完成订单跳转
		MsgCenter.addListener(new MsgListener() {
			@Override
			public void onMsg(Object sender, String msgName, Object... args) {
				// If the finished page is already showing, the finishdata message is fired instead
				// of changing the page.
				if(orderViewPager.getCurrentItem()==1){
					MsgCenter.fireNull("finishdata");
				}else{
					orderViewPager.setCurrentItem(1);
					order_space_ll.getChildAt(1).setVisibility(View.VISIBLE);
					order_space_ll.getChildAt(0).setVisibility(View.INVISIBLE);
				}
			}
		}, "show_finsh");
		}
		}

	@Override
	public void initData() {
		super.initData();
		// A list index must equal both the pager page and the indicator child: 0 is unfinished and
		// 1 is finished. Every page switch in this class relies on that order. A rebuild always
		// resets the indicator to page 0.
		fragments = new ArrayList<Fragment>();
		order_UnfinishFragment = Order_UnfinishFragment.getInstance();	
		order_FinishFragment = Order_FinishFragment.getIntance();
		
		fragments.add(0, order_UnfinishFragment);
		fragments.add(1, order_FinishFragment);
		fragmentAdapter = new OrderFragmentAdapter(getChildFragmentManager(), fragments);
		orderViewPager.setAdapter(fragmentAdapter);
		fragmentAdapter.notifyDataSetChanged();
		order_space_ll.getChildAt(0).setVisibility(View.VISIBLE);
		order_space_ll.getChildAt(1).setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void initListener(View v) {
		super.initListener(v);
		// Registers clicks for the two tab views whose ids onClick switches on.
		setViewClick(v, R.id.order_unfinish);
		setViewClick(v, R.id.order_finish);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_unfinish:
			orderViewPager.setCurrentItem(0);
			order_space_ll.getChildAt(0).setVisibility(View.VISIBLE);
			order_space_ll.getChildAt(1).setVisibility(View.INVISIBLE);
			break;

		case R.id.order_finish:
			orderViewPager.setCurrentItem(1);
			order_space_ll.getChildAt(1).setVisibility(View.VISIBLE);
			order_space_ll.getChildAt(0).setVisibility(View.INVISIBLE);
			break;
		case R.id.order_pj_cancel://关闭分享抽奖的pop
			popupWindow_share.dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches to the finished tab only when both codes match and data is non-null.
		if(requestCode==Constant.REQUET_CODE&&resultCode==Constant.RESULT_CODE){
		if(data!=null){
				orderViewPager.setCurrentItem(1);
				order_space_ll.getChildAt(1).setVisibility(View.VISIBLE);
				order_space_ll.getChildAt(0).setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onResponsed(Request request) {

	}

	@Override
	protected void OnViewClick(View v) {

	}
	@Override
	public void onResume() {
		super.onResume();
		// KITKAT is API 19. On older versions the status-bar placeholder is hidden again on every
		// resume.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){  
			lay_status.setVisibility(View.GONE);
		} 
	}

}
