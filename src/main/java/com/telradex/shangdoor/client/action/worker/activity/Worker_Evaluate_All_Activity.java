/*
 * Shows one worker's evaluations, filtered by a radio group into all, good, middle or bad, and
 * paged 20 rows at a time through pull-to-refresh. Every fetch goes through getEvaluateList to
 * WorkerLogic. Replies come back in onResponsed or onResonsedError, which match them by
 * ApiType.GET_EVALUATE_LISTSNEW. Those handlers relabel the buttons with counts, replace or append
 * rows, and switch between the list and a failure panel. The fields type and page set what the
 * next request asks for, and dataFlag decides whether tapping the failure panel retries.
 */
package com.telradex.shangdoor.client.action.worker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.adapter.WorkerEvaluateListAdapter;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.EvaluateBean;
import com.telradex.shangdoor.client.action.worker.model.WorkerEvaluateBean;
import com.telradex.shangdoor.client.action.worker.model.WorkerEvaluateResult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.PullToRefreshView;

import java.util.List;

// 全部评价
public class Worker_Evaluate_All_Activity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {


	/**
	 * view
	 */
	private LinearLayout worker_all_ll_evaluate,worker_good_ll_evaluate,worker_mid_ll_evaluate,worker_bad_ll_evaluate;

	/**
	 * Each button's text is rewritten on every successful response as a label, a newline, then its
	 * count.
	 */
	private RadioButton rb_evaluate_all, rb_evaluate_good, rb_evaluate_mid, rb_evaluate_bad;

	private PullToRefreshView evaluate_pull_refresh;
	private ListView evaluate_list;

	private View lay_data_fail;
	private MyTextView tv_msg;
	/**
	 * One-based number of the last page requested; filter changes and header pulls reset it to 1,
	 * and footer pulls increment it.
	 */
	private int page = 1;
	/** 查看类型："":全部 "0":好评 "1":中评 "2":差评*/
	private String type = "";
	/** 0: 加载失败，点击可重试；1: 暂无评价 */
	private int dataFlag = 0;
	private WorkerEvaluateListAdapter evaluateListAdapter;

	private WorkerLogic workerLogic;
	private String workerId;
	/**
	 * Counts arrive from the server as strings and are parsed only to compute the total.
	 */
	private String goodNum,badNum,centreNum;

	/** 服务器数据返回的evaluateBeanList */
	private List<EvaluateBean> evaluateBeanList;

	@Override
	protected int getLayout() {
		return R.layout.worker_evaluate_list;
	}


	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// initView must run first because initData binds the adapter to evaluate_list.
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("全部评价");

		RadioGroup group = (RadioGroup) this.findViewById(R.id.rg_evaluate_group);
		group.setOnCheckedChangeListener(this);

		worker_all_ll_evaluate = (LinearLayout) this.findViewById(R.id.worker_all_ll_evaluate);
		worker_good_ll_evaluate = (LinearLayout) this.findViewById(R.id.worker_good_ll_evaluate);
		worker_mid_ll_evaluate = (LinearLayout) this.findViewById(R.id.worker_mid_ll_evaluate);
		worker_bad_ll_evaluate = (LinearLayout) this.findViewById(R.id.worker_bad_ll_evaluate);

		rb_evaluate_all = (RadioButton) this.findViewById(R.id.rb_evaluate_all);
		rb_evaluate_good = (RadioButton) this.findViewById(R.id.rb_evaluate_good);
		rb_evaluate_mid = (RadioButton) this.findViewById(R.id.rb_evaluate_mid);
		rb_evaluate_bad = (RadioButton) this.findViewById(R.id.rb_evaluate_bad);
		// The listener is registered above, so this call runs the rb_evaluate_all branch of
		// onCheckedChanged, which uses the four LinearLayouts; they must be found before this
		// line.
		group.check(R.id.rb_evaluate_all);

		evaluate_pull_refresh = (PullToRefreshView) findViewById(R.id.evaluate_pull_refresh);
		// Turns on the footer pull, which onFooterRefresh turns into the next page.
		evaluate_pull_refresh.setEnablePullLoadMoreDataStatus(true);
		evaluate_pull_refresh.setOnHeaderRefreshListener(this);
		evaluate_pull_refresh.setOnFooterRefreshListener(this);

		evaluate_list = (ListView) findViewById(R.id.evaluate_list);

		lay_data_fail = findViewById(R.id.lay_data_fail);
		tv_msg = (MyTextView) findViewById(R.id.tv_msg);


	}

	@Override
	protected void initData() {
		super.initData();

		workerLogic = WorkerLogic.getInstance();

		// getEvaluateList sends nothing while this id is empty by StringUtil.isEmpty.
		workerId = getIntent().getStringExtra("workerId");

		// The adapter starts without rows; responses fill it through changeData.
		evaluateListAdapter = new WorkerEvaluateListAdapter(mContext, null);
		evaluate_list.setAdapter(evaluateListAdapter);

		page = 1;
		type = "";
		getEvaluateList(type,page);
	}

	/**
	 * 获得评价列表
	 */
	private void getEvaluateList(String type, int page) {
		// The loading dialog is shown only when a request really goes out, and onResponsed
		// dismisses it.
		if(!StringUtil.isEmpty(workerId)) {
			showLoadingDialog();
			// Passes this activity as the receiver of the reply, with a page size of 20.
			workerLogic.getEvaluateListsNew(this, workerId, type,page,20);
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.lay_data_fail);
	}

	@Override
	protected void OnViewClick(View v) {
		// Retries only after a load failure (dataFlag 0), using the current type and page; a tap
		// on the "no evaluations" panel (dataFlag 1) does nothing.
		if (v.getId() == R.id.lay_data_fail && dataFlag == 0) {
			getEvaluateList(type,page);
		}
	}


	@Override
	protected void onResponsed(Request request) {
		// Ends both header and footer refresh animations, since either pull may have caused this
		// reply.
		getDataComplite();
		dismissLoadingDialog();

		if (ApiType.GET_EVALUATE_LISTSNEW == request.getApi()) {
			if (!request.isDataNull()) {
				WorkerEvaluateResult result = (WorkerEvaluateResult) request.getData();
				WorkerEvaluateBean.WorkerExtend workerExtend = result.getInfo().getWorkerExtend();

				// 好评
				goodNum = workerExtend.getGoodNum();
				// 差评
				badNum = workerExtend.getBadNum();
				// 中评
				centreNum = workerExtend.getCentreNum();

				// The total is computed here; for example, good "12", middle "3" and bad "1" give
				// 16. A count that is not an integer makes parseInt throw NumberFormatException.
				int allNum = Integer.parseInt(goodNum) + Integer.parseInt(centreNum) + Integer.parseInt(badNum);
				rb_evaluate_all.setText("全部\n" + allNum);
				rb_evaluate_good.setText("好评\n" + goodNum);
				rb_evaluate_mid.setText("中评\n" + centreNum);
				rb_evaluate_bad.setText("差评\n" + badNum);

				// With no rows, page 1 shows the empty-state text, while a later page only toasts
				// that everything is loaded.
				if(StringUtil.isEmptySizeList(result.getInfo().getEvaluateData().getRows())){

					if (page == 1) {
						dataFlag = 1;
						tv_msg.setText("亲~还木有评价");
						getDataFail();
					} else {
						Toast.makeText(mContext, "已加载完全部数据了", Toast.LENGTH_SHORT).show();
					}
				}else{
					if(page == 1){
						// Page 1 takes the server's list as the backing list, and later pages
						// append to that same list, so a page-1 reply must arrive before any
						// append.
						evaluateBeanList = result.getInfo().getEvaluateData().getRows();
						evaluateListAdapter.changeData(evaluateBeanList);
					}else{
						evaluateBeanList.addAll(result.getInfo().getEvaluateData().getRows());
						evaluateListAdapter.changeData(evaluateBeanList);
					}
					getDataSuc();
				}

			} else {
				// A reply with no data counts as a failure, so tapping the panel retries.
				dataFlag = 0;
				tv_msg.setText(R.string.common_data_fail);
				getDataFail();
			}
		}


	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		// Errors for other APIs are left to the base class.
		if (ApiType.GET_EVALUATE_LISTSNEW == request.getApi()) {
			dataFlag = 0;
			tv_msg.setText(R.string.common_data_fail);
			getDataFail();
		}
	}


	private void getDataComplite() {
		evaluate_pull_refresh.onHeaderRefreshComplete();
		evaluate_pull_refresh.onFooterRefreshComplete();
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		// Each case shows only the indicator under the chosen button, sets the type code ("" all,
		// "0" good, "1" middle, "2" bad) and reloads from page 1.
		case R.id.rb_evaluate_all:
			worker_all_ll_evaluate.setVisibility(View.VISIBLE);
			worker_good_ll_evaluate.setVisibility(View.INVISIBLE);
			worker_mid_ll_evaluate.setVisibility(View.INVISIBLE);
			worker_bad_ll_evaluate.setVisibility(View.INVISIBLE);

			type = "";
			page = 1;
			getEvaluateList(type,page);

			break;
		case R.id.rb_evaluate_bad:
			worker_all_ll_evaluate.setVisibility(View.INVISIBLE);
			worker_good_ll_evaluate.setVisibility(View.INVISIBLE);
			worker_mid_ll_evaluate.setVisibility(View.INVISIBLE);
			worker_bad_ll_evaluate.setVisibility(View.VISIBLE);

			type = "2";
			page = 1;
			getEvaluateList(type,page);


			break;
		case R.id.rb_evaluate_good:
			worker_all_ll_evaluate.setVisibility(View.INVISIBLE);
			worker_good_ll_evaluate.setVisibility(View.VISIBLE);
			worker_mid_ll_evaluate.setVisibility(View.INVISIBLE);
			worker_bad_ll_evaluate.setVisibility(View.INVISIBLE);

			type = "0";
			page = 1;
			getEvaluateList(type,page);

			break;
		case R.id.rb_evaluate_mid:
			worker_all_ll_evaluate.setVisibility(View.INVISIBLE);
			worker_good_ll_evaluate.setVisibility(View.INVISIBLE);
			worker_mid_ll_evaluate.setVisibility(View.VISIBLE);
			worker_bad_ll_evaluate.setVisibility(View.INVISIBLE);

			type = "1";
			page = 1;
			getEvaluateList(type,page);

			break;

		default:
			break;
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page is raised before the request, so a failure retry from the panel asks for this same
		// raised page.
		page++;
		getEvaluateList(type, page);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;

		// 首先通通清空评价列表的数据
		if(!StringUtil.isEmptyList(evaluateBeanList)){
			evaluateBeanList.clear();
		}

		getEvaluateList(type, page);
	}


	/**
	 * 加载数据成功
	 */
	private void getDataSuc() {
		// Hiding the failure panel with INVISIBLE keeps its space in the layout.
		evaluate_pull_refresh.setVisibility(View.VISIBLE);
		lay_data_fail.setVisibility(View.INVISIBLE);
	}

	/**
	 * 加载数据失败
	 */
	private void getDataFail() {
		// GONE removes the list from the layout so the failure panel takes its place.
		evaluate_pull_refresh.setVisibility(View.GONE);
		lay_data_fail.setVisibility(View.VISIBLE);
	}

}
