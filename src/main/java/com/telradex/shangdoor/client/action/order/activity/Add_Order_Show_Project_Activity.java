/*
 * Lists one worker's projects so the user can pick quantities for an extra-time ("add") or repeat
 * ("agin") order, then builds the intent for Add_Order_Activity. projectList holds every project
 * shown, and projectMap holds those counted in the total. Both are handed to the list adapter, and
 * projectMap also goes to the cart popup; these report quantity changes through handler, which
 * recomputes the total label. OnActCreate starts the load through Order_Logic, and onResponsed
 * fills projectList with grade-adjusted prices. Ordering starts from the button or from a "go_to"
 * MsgCenter message, and both go through goOrder.
 */
package com.telradex.shangdoor.client.action.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.adapter.Look_Worker_ExelProjectAdapter;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.order.model.OrderBean;
import com.telradex.shangdoor.client.action.order.model.OrderShowProjectResult;
import com.telradex.shangdoor.client.action.order.model.SerializableMap;
import com.telradex.shangdoor.client.action.order.model.ShopCarPop;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 加钟 (order_flag "add") / 再次预约 ("agin"): 选择师傅的项目, 再到 Add_Order_Activity 下单
 */
public class Add_Order_Show_Project_Activity extends BaseActivity {
	/**
	 * Supplies the worker id for the load and the grade used for pricing.
	 */
	private OrderBean orderBean;
	private MsgListener goListener;
	private String order_flag;
	/**
	 * Every project of the worker, flattened from the reply's groups, in the order the reply's map
	 * yields them.
	 */
	private ArrayList<ProjectBean> projectList = new ArrayList<>();
	/**
	 * Read by getTotal and goOrder; an empty map blocks ordering.
	 */
	private HashMap<String, ProjectBean> projectMap = new HashMap<>();
	private Look_Worker_ExelProjectAdapter adapter;
	private MyTextView tv_total_price;

	/**
	 * Receives quantity and load events from the adapter, the cart popup and Order_Logic on the
	 * main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A load that yields no data only closes the loading dialog.
			case Constant.LOCATION_NO_DATA:
				dismissLoadingDialog();
				break;
			case Constant.REFRESH_DATA:// 购物车内改变数量
				// REFRESH_DATA redraws the list and then falls through to recompute the total like
				// the add and subtract cases.
				adapter.notifyDataSetChanged();
			case Constant.ADD_ORDER_NUMBER:// 添加
			case Constant.JIAN_ORDER_NUMBER:// 减少
				// With null arrays, getTotal computes only the price sum.
				tv_total_price.setText("¥" + getTotal(projectMap, null, null));
				break;
			}
		}
	};

	@Override
	protected int getLayout() {
		return R.layout.add_order_show_project;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
		order_flag = getIntent().getStringExtra("order_flag");
		setTitle("add".equals(order_flag) ? "加钟" : "再次预约");
		tv_total_price = (MyTextView) findViewById(R.id.tv_total_price);
		adapter = new Look_Worker_ExelProjectAdapter(projectMap, this, projectList, orderBean, order_flag, handler);
		((ListView) findViewById(R.id.lv_project)).setAdapter(adapter);
		setViewClick(R.id.iv_shop_car);
		setViewClick(R.id.tv_go_order);
		MsgCenter.addListener(goListener = new MsgListener() {
			@Override
			public void onMsg(Object sender, String msgName, Object... args) {
				// A message can arrive after this screen is finishing or destroyed; starting the
				// order page from it then is skipped.
				if (!isFinishing() && !isDestroyed()) {
					goOrder();
				}
			}
		}, "go_to");
		showLoadingDialog();
		Order_Logic.getInstance().send_worker_exeProject(orderBean.getWorkerId(), this, this, handler);
	}

	@Override
	protected void OnViewClick(View v) {
		if (v.getId() == R.id.iv_shop_car) {
			new ShopCarPop(this, handler, projectMap).showAtLocation(v, Gravity.BOTTOM, 0, 0);
		} else if (v.getId() == R.id.tv_go_order) {
			goOrder();
		}
	}

	@Override
	protected void onResponsed(Request request) {
		// Other APIs and empty replies are ignored.
		if (request.getApi() == ApiType.WORKER_EXEL_PROJECT && !request.isDataNull()) {
			HashMap<String, ArrayList<ProjectBean>> info = ((OrderShowProjectResult) request.getData()).getInfo();
			// A repeat order prices by the worker's profession grade, and extra time prices by the
			// grade of the original order.
			String grade = "agin".equals(order_flag) ? orderBean.getWorkerProfessionGrade() : orderBean.getOrderGrade();
			projectList.clear();
			// A null info map yields an empty loop, so the list is just cleared.
			for (ArrayList<ProjectBean> list : info == null ? new ArrayList<ArrayList<ProjectBean>>() : info.values()) {
				for (ProjectBean bean : list) {
					// 按等级的价格下单, 没有该等级的价格时用项目价格
					int price = Order_Logic.getInstance().get_same_level_price(grade, bean.getProjectPrices());
					// A grade price of 88 gives "88"; a result of 0 or less falls back to the
					// project's own price through StringUtil.replaceZero.
					bean.setPrice(price > 0 ? "" + price : StringUtil.replaceZero(bean.getPrice()));
					projectList.add(bean);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/** 合计价格; 给出 time 与 info 时同时算出总分钟数和 "项目id:份数;" */
	private static int getTotal(HashMap<String, ProjectBean> projectMap, int[] time, StringBuilder info) {
		// Sums price × count over projectMap; a price that does not parse counts as 0. For
		// example, "60" × 2 plus "90" × 1 gives 210. When time is given, time[0] also gains
		// minutes × count and info gains "id:count;" per project, so info must be non-null
		// whenever time is.
		int total = 0;
		for (ProjectBean bean : projectMap.values()) {
			total += StringUtil.parseInt(bean.getPrice(), 0) * bean.getCheck_number();
			if (time != null) {
				time[0] += StringUtil.parseInt(bean.getProjectTime(), 0) * bean.getCheck_number();
				info.append(bean.getId()).append(":").append(bean.getCheck_number()).append(";");
			}
		}
		return total;
	}

	private void goOrder() {
		// Shows a prompt and stays on the page when nothing is chosen.
		if (projectMap.isEmpty()) {
			Toast.makeText(this, "请选择项目", Toast.LENGTH_SHORT).show();
			return;
		}
		// "make_order_type" is passed through from this screen's own intent.
		startActivity(orderIntent(this, orderBean, order_flag, getIntent().getSerializableExtra("make_order_type"), projectMap));
	}

	/** 下单页的 intent: 技师, 选中的项目及其合计价格, 总分钟数和 "项目id:份数;" */
	static Intent orderIntent(Context context, OrderBean orderBean, String order_flag, Serializable make_order_type,
			HashMap<String, ProjectBean> projectMap) {
		// A one-element array lets getTotal return the minute total as a second result.
		int[] time = new int[1];
		StringBuilder info = new StringBuilder();
		int total = getTotal(projectMap, time, info);
		// The chosen map travels wrapped in a SerializableMap inside a Bundle.
		SerializableMap map = new SerializableMap();
		map.setProjectMap(projectMap);
		Bundle bundle = new Bundle();
		bundle.putSerializable("projectMap", map);
		Intent intent = new Intent(context, Add_Order_Activity.class);
		intent.putExtra("orderBean", orderBean);
		intent.putExtra("order_flag", order_flag);
		intent.putExtra("make_order_type", make_order_type);
		intent.putExtra("bundle", bundle);
		// The total is sent as a double although it is summed as an int.
		intent.putExtra("total_price", (double) total);
		intent.putExtra("timeCount", time[0]);
		intent.putExtra("projectInfo", info.toString());
		return intent;
	}

	@Override
	protected void onDestroy() {
		// Unregisters the "go_to" listener so later messages no longer reach this screen.
		MsgCenter.removeListener(goListener, "go_to");
		super.onDestroy();
	}
}
