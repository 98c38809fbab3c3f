/*
 * Searches workers in the current city by the typed keyword and lists them. Results are filtered
 * through HomeLogic.checkNOYiRenList before display, and tv_desc is shown whenever nothing remains
 * or no data comes back. Tapping a row opens the worker detail screen with the coordinates
 * received at launch, then closes this search screen.
 */
package com.telradex.shangdoor.client.action.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.logic.HomeLogic;
import com.telradex.shangdoor.client.action.worker.adapter.Worker_Search_Adapter;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.action.worker.model.WorkerListInfo;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class Worker_SearchActivity extends BaseActivity {

	private ListView worker_search_listview;
	private Worker_Search_Adapter searchAdapter;
	private EditText et_search;
	private MyTextView tv_desc;
	/**
	 * Read from the launch intent and only forwarded to the detail screen.
	 */
	private String longitude;
	private String latitude;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initData();
	}

	@Override
	protected int getLayout() {
		return R.layout.worker_search;
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("搜索师傅");
		et_search = (EditText) findViewById(R.id.et_search);
		tv_desc = (MyTextView) findViewById(R.id.tv_desc);
		worker_search_listview = (ListView) findViewById(R.id.worker_search_listview);
		setViewClick(R.id.iv_search);
		// The adapter starts without data and is filled by changeData when a search response
		// arrives.
		searchAdapter = new Worker_Search_Adapter(mContext, null);
		worker_search_listview.setAdapter(searchAdapter);

		worker_search_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Worker worker = searchAdapter.getItem(position);
						Intent intent = new Intent();
						intent.setClass(mContext,
								WorkerDetailNewActivity.class);
						intent.putExtra("workerId", worker.getId());
						intent.putExtra("headPhoto", worker.getHeadPhoto());
						intent.putExtra("latitude", latitude);
						intent.putExtra("longitude", longitude);
						startActivity(intent);
						// Finishing here means that backing out of the detail screen skips this
						// search screen.
						finish();
					}
				});
	}

	@Override
	protected void initData() {
		super.initData();
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			// Hides the keyboard before searching so that the results list is not covered.
			hideInputMethod(et_search);
			searchWorker();
			break;

		default:
			break;
		}
	}

	private void searchWorker() {
		String worker = et_search.getText().toString();
		if (StringUtil.isEmpty(worker)) {
			Toast.makeText(mContext, "搜索信息不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Hides the empty-result text while a search runs; the response handler shows it again if
		// nothing is found.
		tv_desc.setVisibility(View.GONE);
		showLoadingDialog();
		// Uses the current city's code, so results are limited to that city.
		String cityCode = SMBConfig.getInstance().getCurrentCity().getCityCode();
		WorkerLogic.getInstance().searchWorker(this, worker, cityCode);
	}

	@Override
	protected void onResponsed(Request request) {
		dismissLoadingDialog();
		if (ApiType.SEARCHWORKER == request.getApi()) {
			if (!request.isDataNull()) {
				WorkerListInfo data = (WorkerListInfo) request.getData();
				if (data != null) {
					List<Worker> info = data.getInfo();
					// The filtered list is what the adapter shows, and the empty check is made on
					// it rather than on the raw server list.
					ArrayList<Worker> workerList = HomeLogic.getInstance()
							.checkNOYiRenList(info);
					searchAdapter.changeData(workerList);
					if (StringUtil.isEmptySizeList(workerList)) {
						tv_desc.setVisibility(View.VISIBLE);
					}
				} else {
					// With no data the adapter keeps its previous rows and only the empty-result
					// text is shown.
					tv_desc.setVisibility(View.VISIBLE);
				}
			} else {
				tv_desc.setVisibility(View.VISIBLE);
			}
		}
	}
}
