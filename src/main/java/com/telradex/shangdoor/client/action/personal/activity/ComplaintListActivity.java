/*
 * Lists the user's complaints under three filter tabs and lets a complaint be withdrawn. Both
 * kinds of request pass the activity's Handler to CallSecretPhoneUtil. The handler acts on
 * COMPLAIN_LIST and COMPLAIN_CANCEL messages: a list reply with code "0" replaces the adapter's
 * data, and a cancel reply with code "0" reloads the list. Tapping a tab sets complainType, moves
 * the visible indicator and reloads the list. The title-bar button goes to HomeActivity and closes
 * this screen.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.personal.adapter.ComplainAdapter;
import com.telradex.shangdoor.client.action.personal.model.ComplainBean;
import com.telradex.shangdoor.client.action.personal.model.ComplainListResult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.http.ResponseResult;
import com.telradex.shangdoor.client.util.CallSecretPhoneUtil;
import com.telradex.shangdoor.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述：投诉列表
 * 
 */
public class ComplaintListActivity extends BaseActivity {

	private LinearLayout lay_all;
	private LinearLayout lay_unFinish;
	private LinearLayout lay_finish;

	private LinearLayout space_all;
	private LinearLayout space_unFinish;
	private LinearLayout space_finish;

	private ListView listView;

	private ComplainAdapter complainAdapter;

	/**
	 * The Handler is created during activity construction, so it is bound to the main thread's
	 * Looper. handleMessage therefore runs there and may update views and the adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 投诉列表返回
			case Constant.COMPLAIN_LIST:
				// The message is cast to the base type first so the code can be checked on any
				// result. The cast to the list result only happens on success.
				if ("0".equals(((ResponseResult) msg.obj).getCode())) {
					ComplainListResult complainListResult = (ComplainListResult) msg.obj;
					// A failed list reply leaves the previous rows on screen.
					complainBeanList = complainListResult.getInfo();
					complainAdapter.changeData(complainBeanList);
				}
				break;
			// 撤销投诉返回
			case Constant.COMPLAIN_CANCEL:
				if ("0".equals(((ResponseResult) msg.obj).getCode())) {
					ToastUtil.show("撤销成功");
					// 成功后重新获取列表
					getComplainList();
				} else {
					ToastUtil.show("撤销失败");
				}
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Filter value sent with every list request. It is empty for the all tab, and hiddenSpace sets
	 * it to "1" for lay_unFinish and "2" for lay_finish.
	 */
	private String complainType = "";
	private List<ComplainBean> complainBeanList = new ArrayList<ComplainBean>();

	@Override
	protected int getLayout() {
		return R.layout.complain_list;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("投诉举报");
		setRightTextView("去投诉");
		showRightTextView();
		initView();
		initData();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telradex.shangdoor.client.base.BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		super.initView();

		lay_all = (LinearLayout) findViewById(R.id.lay_all);
		lay_unFinish = (LinearLayout) findViewById(R.id.lay_unFinish);
		lay_finish = (LinearLayout) findViewById(R.id.lay_finish);
		space_all = (LinearLayout) findViewById(R.id.space_all);
		space_unFinish = (LinearLayout) findViewById(R.id.space_unFinish);
		space_finish = (LinearLayout) findViewById(R.id.space_finish);

		listView = (ListView) findViewById(R.id.listView);

		initListener();
	}

	@Override
	protected void initListener() {
		setViewClick(R.id.tv_title_right);
		setViewClick(R.id.lay_all);
		setViewClick(R.id.lay_unFinish);
		setViewClick(R.id.lay_finish);
	}

	@Override
	protected void initData() {
		super.initData();
		// The adapter must exist before getComplainList runs, because the list reply calls
		// changeData on it.
		complainAdapter = new ComplainAdapter(this, complainBeanList);
		listView.setAdapter(complainAdapter);
		// 获取投诉列表
		getComplainList();
	}

	/**
	 * 获取投诉列表
	 */
	private void getComplainList() {
		// The user is read from SMBConfig on each call, and the current complainType decides the
		// filter.
		CallSecretPhoneUtil.complainList(SMBConfig.getUserBean().getId(), complainType, handler);
	}

	/**
	 * 撤销投诉
	 */
	public void cancelComplain(String id) {
		// After a successful withdrawal the handler reloads the list with the current filter.
		CallSecretPhoneUtil.cancelComplain(id, handler);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telradex.shangdoor.client.base.BaseActivity#OnViewClick(android.view.View)
	 */
	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.lay_all:
			// lay_unFinish maps to index 1 and lay_finish to index 2, which is not the order in
			// which the cases are listed.
			hiddenSpace(0);
			break;
		case R.id.lay_finish:
			hiddenSpace(2);
			break;
		case R.id.lay_unFinish:
			hiddenSpace(1);
			break;
		case R.id.tv_title_right:
			goOrderList();
			break;
		default:
			break;
		}
	}
	/**
	 * 去订单列表
	 */
	private void goOrderList() {
		Intent intent = new Intent();
		intent.setClass(mContext, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("refresh", 4);
		startActivity(intent);
		this.finish();
	}

	private void hiddenSpace(int sel) {
		// Exactly one indicator is visible at a time. INVISIBLE keeps the space of the hidden
		// ones, so the layout does not shift. A sel value other than 0, 1 or 2 changes neither the
		// filter nor the indicators, but the list is still reloaded.
		if (sel == 0) {
			complainType = "";
			space_all.setVisibility(View.VISIBLE);
			space_unFinish.setVisibility(View.INVISIBLE);
			space_finish.setVisibility(View.INVISIBLE);
		} else if (sel == 1) {
			complainType = "1";
			space_all.setVisibility(View.INVISIBLE);
			space_unFinish.setVisibility(View.VISIBLE);
			space_finish.setVisibility(View.INVISIBLE);
		} else if (sel == 2) {
			complainType = "2";
			space_all.setVisibility(View.INVISIBLE);
			space_unFinish.setVisibility(View.INVISIBLE);
			space_finish.setVisibility(View.VISIBLE);
		}
		getComplainList();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telradex.shangdoor.client.base.BaseActivity#onResponsed(com.telradex.shangdoor.client.http.Request)
	 */
	@Override
	protected void onResponsed(Request request) {
		// List data is handled by the Handler, so this method only closes the loading dialog.
		dismissLoadingDialog();
	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
	}
}
