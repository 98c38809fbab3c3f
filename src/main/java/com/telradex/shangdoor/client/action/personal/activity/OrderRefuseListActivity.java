/*
 * Lists refund orders by paging through the completed-order results and keeping rows whose pay
 * status is "2" or "3". Each full page triggers a request for the next page from onResponsed. Only
 * a short or empty page ends the chain and updates the list. page holds the page being fetched,
 * and refuseOrders gathers matches across all pages until a reload from page 1 clears it.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.activity.Finsh_OrderDeatilActivity;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.order.model.OrderBean;
import com.telradex.shangdoor.client.action.order.model.OrdersResult;
import com.telradex.shangdoor.client.action.personal.adapter.OrderRefuseAdapter;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款订单: 逐页读取已完成的订单, 列出退款中(付款状态 2)和已退款(3)的.
 */
public class OrderRefuseListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Page size; a page with fewer rows than this is taken as the last one.
	 */
	private static final int ROWS = 20;
	private ListView lv_refuse;
	private View lay_data_fail;
	private MyTextView tv_msg;
	private OrderRefuseAdapter refuseAdapter;
	private List<OrderBean> refuseOrders = new ArrayList<OrderBean>();
	/**
	 * Set in getOrders so that onResponsed knows which page to ask for next.
	 */
	private int page = 1;

	@Override
	protected int getLayout() {
		return R.layout.order_refuse_list;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("退款订单");
		lv_refuse = (ListView) findViewById(R.id.lv_refuse);
		lay_data_fail = findViewById(R.id.lay_data_fail);
		tv_msg = (MyTextView) findViewById(R.id.tv_msg);
		refuseAdapter = new OrderRefuseAdapter(mContext);
		lv_refuse.setAdapter(refuseAdapter);
		lv_refuse.setOnItemClickListener(this);
		setViewClick(R.id.lay_data_fail);
		getOrders(1);
	}

	private void getOrders(int page) {
		this.page = page;
		// A restart from page 1 drops earlier matches and shows the loading dialog once for the
		// whole chain of requests.
		if (page == 1) {
			refuseOrders.clear();
			showLoadingDialog();
		}
		Order_Logic.getInstance().getFinishData(page, SMBConfig.getUserBean().getId(), null, mContext, this);
	}

	@Override
	protected void OnViewClick(View v) {
		if (v.getId() == R.id.lay_data_fail) {
			getOrders(1);
		}
	}

	@Override
	protected void onResponsed(Request request) {
		if (ApiType.GET_ORDERS != request.getApi()) {
			return;
		}
		OrdersResult result = (OrdersResult) request.getData();
		List<OrderBean> rows = result.getInfo() == null ? null : result.getInfo().getRows();
		if (rows != null) {
			for (OrderBean order : rows) {
				// Status is compared as a string, so a null status is simply skipped.
				if ("2".equals(order.getOrderPayStatus()) || "3".equals(order.getOrderPayStatus())) {
					refuseOrders.add(order);
				}
			}
			// Example: pages of 20, 20 and 7 rows make three requests before anything is shown;
			// exactly 40 rows needs a third request that comes back empty.
			if (rows.size() >= ROWS) {
				getOrders(page + 1);
				return;
			}
		}
		// Reached on a short page or a missing row list, which ends paging.
		dismissLoadingDialog();
		refuseAdapter.changeData(refuseOrders);
		tv_msg.setText("暂无退款订单");
		// The failure panel also serves as the empty state; tapping it restarts from page 1.
		lay_data_fail.setVisibility(refuseOrders.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResonsedError(Request request) {
		// A request error shows the generic failure text on the same tappable panel.
		tv_msg.setText(R.string.common_data_fail);
		lay_data_fail.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OrderBean order = refuseAdapter.getItem(position);
		Intent intent = new Intent(mContext, Finsh_OrderDeatilActivity.class);
		intent.putExtra("orderId", order.getId());
		intent.putExtra("workerId", order.getWorkerId());
		// Passes the evaluation status along with the ids so the detail screen gets it from the
		// extras.
		intent.putExtra("userEvaluateStatus", order.getUserEvaluateStatus());
		startActivity(intent);
	}
}
