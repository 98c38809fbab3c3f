/*
 * Loads the signed-in user's card bill through PersonalLogic and shows it in a pull-to-refresh
 * list, with a shared layout for failed or empty results. Pulling down, or tapping the message
 * after a failed load, calls getBill again. The answer comes back through onResponsed or
 * onResonsedError, which stop the refresh animation and swap visibility between the list and the
 * failure layout.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.personal.adapter.PersonalBillAdapter;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.BillBean;
import com.telradex.shangdoor.client.action.personal.model.BillResult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.PullToRefreshView;

import java.util.List;

public class PersonalBillActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	
	private ListView lv_bill;
	private PersonalBillAdapter billAdapter;
	private PullToRefreshView bill_pull_refresh;
	private View lay_data_fail;
	private PersonalLogic personalLogic;
	private UserBean userBean;
	private MyTextView tv_msg;
	/**
	 * 0 after a failed load, when tapping tv_msg retries; 1 after an empty list or a request
	 * error, when the tap does nothing.
	 */
	private int dataFlag = 0;
	
	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// initView must come before initData, which sets the adapter on lv_bill.
		initView();
		initData();
		initListener();
	}
	
	@Override
	protected void initView() {
		super.initView();
		setTitle("账单");
		lv_bill = (ListView) findViewById(R.id.lv_bill);
		bill_pull_refresh = (PullToRefreshView) findViewById(R.id.bill_pull_refresh);
		// Only pull-down refresh is used; loading more at the bottom is turned off and
		// onFooterRefresh does nothing.
		bill_pull_refresh.setEnablePullLoadMoreDataStatus(false);
		bill_pull_refresh.setOnHeaderRefreshListener(this);
		lay_data_fail=findViewById(R.id.lay_data_fail);
		tv_msg = (MyTextView) findViewById(R.id.tv_msg);
	}

	@Override
	protected void initData(){
		super.initData();
		personalLogic = PersonalLogic.getInstance();
		// Read once here and reused by every getBill call.
		userBean = SMBConfig.getUserBean();
		billAdapter = new PersonalBillAdapter(mContext,null);
		lv_bill.setAdapter(billAdapter);
		getBill();
	}
	
	private void getBill(){
		// Without a user id no request is sent and no loading dialog is shown.
		if(userBean.getId()!=null){
			showLoadingDialog();
			personalLogic.getMyCradBill(this, userBean.getId());
		}
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.tv_msg);
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_msg:
			if(dataFlag == 0){
				getBill();
			}
			break;

		default:
			break;
		}
	}
	
	private void getDataComplite(){
        // Ends both the header and footer refresh animations before each answer is handled,
        // whichever one started the request.
        bill_pull_refresh.onHeaderRefreshComplete();
        bill_pull_refresh.onFooterRefreshComplete();
	}

	@Override
	protected void onResponsed(Request request) {
		getDataComplite();
		dismissLoadingDialog();
		if(ApiType.GET_MY_CRADBILL == request.getApi()){
			if (!request.isDataNull()) {
				BillResult billResult = (BillResult) request.getData();
				final List<BillBean> billBean = billResult.getInfo();
				billAdapter.changeData(billBean);
				// The adapter already holds the new list, even when it is empty and the failure
				// layout covers it.
				if(StringUtil.isEmptyList(billBean)){
					dataFlag = 1;
					tv_msg.setText("钱包空空如也~赶快充值吧~~");
					getDataFail();
				}else{
					getDataSuc();
				}
			}else{
				dataFlag = 0;
				tv_msg.setText(R.string.common_data_fail);
				getDataFail();
			}
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		if(ApiType.GET_MY_CRADBILL == request.getApi()){
			// A request error is shown with the same empty-wallet message and dataFlag 1 as an
			// empty list, so tapping the message does not retry.
			dataFlag = 1;
			tv_msg.setText("钱包空空如也~赶快充值吧~~");
			getDataFail();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getBill();
	}
	
	private void getDataSuc(){
		bill_pull_refresh.setVisibility(View.VISIBLE);
		lay_data_fail.setVisibility(View.INVISIBLE);
	}
	private void getDataFail(){
		bill_pull_refresh.setVisibility(View.INVISIBLE);
		lay_data_fail.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getLayout() {
		return R.layout.personal_bill_activity;
	}

}
