/*
 * Lists the workers passed in the Intent and returns the one the user taps. The "commoned_worker"
 * extra picks how the choice goes back: through a MsgCenter broadcast, or as the activity result
 * for the caller.
 */
package com.telradex.shangdoor.client.action.projects.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.projects.adapter.SearchWorkerAdapter;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;

import java.util.List;

public class Search_Worker_Activity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView project_search_listview;
	private List<Worker> workerItems;
	private String commoned_worker;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initData();

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {

		super.initData();
		// The list comes only from the Intent, and the adapter is built on it once; tapped
		// positions index the same list.
		workerItems = (List<Worker>) getIntent().getSerializableExtra("workerItems");
		commoned_worker = getIntent().getStringExtra("commoned_worker");
		SearchWorkerAdapter adapter = new SearchWorkerAdapter(this, workerItems);
		project_search_listview.setAdapter(adapter);

	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("选择师傅");
		project_search_listview = (ListView) findViewById(R.id.project_search_listview);
		project_search_listview.setOnItemClickListener(this);

	}

	@Override
	protected void OnViewClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The broadcast path is used only when the extra equals the literal "commoned_worker". A
		// missing extra, or any other value, falls through to setResult.
		if (!StringUtil.isEmpty(commoned_worker) && commoned_worker.equals("commoned_worker")) {
			// 发送广播
			MsgCenter.fireNull("commoned_worker", workerItems.get(position));
			finish();
		} else {
			Intent intent = new Intent();
			intent.putExtra("workerItem", workerItems.get(position));
			// The caller reads the chosen Worker from the "workerItem" extra, with the result code
			// Constant.RESULT_CODE.
			setResult(Constant.RESULT_CODE, intent);
			finish();
		}
	}

	@Override
	protected int getLayout() {

		return R.layout.search_worker_lay;
	}

	@Override
	protected void onResponsed(Request request) {

	}

}
