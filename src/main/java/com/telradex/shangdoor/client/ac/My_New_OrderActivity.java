/*
 * Shows the user's orders as a paged list with pull-to-refresh. currentPager and tempOrders are
 * shared by every path. A header pull or a "refresh_new_order" message resets to page 1, and a
 * footer pull moves to the next page. onResponsed replaces the list on page 1 and appends on later
 * pages. Later pages pass through addOrderData, which drops any order whose orderId is already
 * shown. The adapter is built on tempOrders and is handed that same list again after each change.
 */
package com.telradex.shangdoor.client.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.adapter.MyAllOrderAdapter;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.AllOrderBean;
import com.telradex.shangdoor.client.protocol.beans.WaitOrderBean;
import com.telradex.shangdoor.client.protocol.beans.WaitPayOrderResult;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 订单页面
 */
public class My_New_OrderActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView pull_all_order;
	private MsgListener refreshListener;
	private ListView listview_all_order;
	/**
	 * Pages are 1-based. currentPager is also read in onResponsed to decide between replacing and
	 * appending.
	 */
	private int currentPager = 1;
	/**
	 * Number of rows asked for per page.
	 */
	private int items = 20;
	private LinearLayout ll_title_left_view, ll_show_order,
			ll_show_empty_info;
	private MyTextView tv_empty_info;
	private MyAllOrderAdapter ordersAdapter;
	private ArrayList<WaitOrderBean> tempOrders = new ArrayList<WaitOrderBean>();
	/**
	 * Scratch map reused by addOrderData. It is cleared at the start of each call.
	 */
	private Map<String, WaitOrderBean> myMap = new LinkedHashMap<String, WaitOrderBean>();

	@Override
	public int getLayout() {
		return R.layout.activity_new_order;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("订单");
		ll_show_order = (LinearLayout) findViewById(R.id.ll_show_order);
		ll_show_empty_info = (LinearLayout) findViewById(R.id.ll_show_empty_info);
		tv_empty_info = (MyTextView) findViewById(R.id.tv_empty_info);
		setViewClick(R.id.tv_empty_info);

		pull_all_order = (PullToRefreshView) findViewById(R.id.pull_all_order);
		pull_all_order.setOnHeaderRefreshListener(this);
		pull_all_order.setOnFooterRefreshListener(this);
		listview_all_order = (ListView) findViewById(R.id.listview_all_order);
		ll_title_left_view = (LinearLayout) findViewById(R.id.ll_title_left_view);
		// The title back view is hidden, so the back key is the only way out handled here.
		ll_title_left_view.setVisibility(View.INVISIBLE);
		ordersAdapter = new MyAllOrderAdapter(this, tempOrders);
		listview_all_order.setAdapter(ordersAdapter);
		getMyAllOrder(currentPager);
		MsgCenter.addListener(refreshListener = new MsgListener() {
			@Override
			public void onMsg(Object sender, String msg, Object... args) {
				currentPager = 1;
				getMyAllOrder(currentPager);
			}
		}, "refresh_new_order");
	}

	/**
	 * 获取用户的所有订单的接口
	 * */
	private void getMyAllOrder(int page) {
		RequestParams requestParams = new RequestParams();
		// Orders are requested for the user id held by CTHApp.
		requestParams.put("userId", CTHApp.getIUserVo().id);
		requestParams.put("page", page);
		requestParams.put("rows", items);
		execApi(ApiType.GET_USER_ALL_ORDER, requestParams);
		showProgressDialog();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_empty_info:
			startActivity(MyAppointmentActiivty.class);
			finish();
			break;
		default:
			break;
		}
	}

	// 返回结果
	@Override
	public void onResponsed(Request req) {
		disMissDialog();
		// Ends both the header and footer refresh animations, whichever one started the request,
		// even when the request failed.
		getDataComplet();
		if (req.isSuccess()) {
			if (req.getApi() == ApiType.GET_USER_ALL_ORDER) {// 获取用户的所有订单信息
				WaitPayOrderResult orderResult = (WaitPayOrderResult) req
						.getData();
				if (orderResult != null && orderResult.info != null) {
					AllOrderBean allOrderBean = orderResult.info;
					ArrayList<WaitOrderBean> orders = allOrderBean.rows;
					if (orders != null && orders.size() > 0) {
						if (currentPager == 1) {
							ll_show_order.setVisibility(View.VISIBLE);
							ll_show_empty_info.setVisibility(View.GONE);
							tempOrders.clear();
							tempOrders.addAll(orders);
							ordersAdapter.changerData(tempOrders);
						} else {
							ArrayList<WaitOrderBean> addedOrders = addOrderData(orders);
							tempOrders.addAll(addedOrders);
							ordersAdapter.changerData(tempOrders);
						}
					} else {
						// An empty first page swaps to the empty-info view; a later non-empty
						// first page shows the list view again.
						if (currentPager == 1) {
							ll_show_order.setVisibility(View.GONE);
							ll_show_empty_info.setVisibility(View.VISIBLE);
						} else {
							showToast("没有更多数据了");
						}
					}
				} else {
					// Shown when the result or its info is missing. An empty rows list is handled
					// above instead.
					showToast("您暂时还没有订单");
				}
			}
		}
	}

	/** 判断相同数据去除，合并的数据 */
	private ArrayList<WaitOrderBean> addOrderData(ArrayList<WaitOrderBean> Orders) {
		myMap.clear();
		ArrayList<WaitOrderBean> addOrders = new ArrayList<WaitOrderBean>();
		for (int i = 0; i < Orders.size(); i++) {
			myMap.put(Orders.get(i).orderId, Orders.get(i));
		}
		for (int i = 0; i < Orders.size(); i++) {
			for (int j = 0; j < tempOrders.size(); j++) {
				if (myMap.containsKey(tempOrders.get(j).orderId)) {
					myMap.remove(tempOrders.get(j).orderId);
				}
			}
		}
		// The result follows insertion order, so newly appended orders keep server order.
		Set<Map.Entry<String, WaitOrderBean>> set = myMap.entrySet();
		Iterator<Map.Entry<String, WaitOrderBean>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<String, WaitOrderBean> entry = it.next();
			addOrders.add(entry.getValue());
		}
		return addOrders;
	}

	/**
	 * Also dismisses the dialog, so the call from onResponsed dismisses it twice.
	 */
	public void getDataComplet() {
		disMissDialog();
		pull_all_order.onHeaderRefreshComplete();
		pull_all_order.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		currentPager = 1;
		getMyAllOrder(currentPager);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number advances before the request is made, and it is not reset by an empty
		// response.
		currentPager++;
		getMyAllOrder(currentPager);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Broadcasts the "colse_activity" action and starts ShangMB_Main. This activity does
			// not call finish here.
			Intent intent = new Intent();
			intent.setAction("colse_activity");
			sendBroadcast(intent);
			startActivity(ShangMB_Main.class);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters by the same message name used in OnActCreate.
		MsgCenter.removeListener(refreshListener, "refresh_new_order");
		super.onDestroy();
	}
}
