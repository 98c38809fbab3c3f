/*
 * Shows projects for the city passed in the "cityid" extra. It requests page 1 with 20 rows of
 * GET_OTHER_PROJECT. onResponsed then either fills a LookProSmallAdapter or shows tv_no_project
 * when the total is 0. Tapping a row opens ProjectDetailActivity with that Project as the
 * Serializable extra "project".
 */
package com.telradex.shangdoor.client.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.adapter.LookProSmallAdapter;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.Project;
import com.telradex.shangdoor.client.protocol.beans.ServiceListResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 其他界面
 * 
 */
public class Other_ProjectActivity extends BaseActivity {

	private RelativeLayout tv_no_project;  //没有任何项目的时候显示的布局
	private LinearLayout ll_title_left_view;
	private ListView other_project_lv;
	/**
	 * Accumulates the returned rows. The adapter and the row-click handler both read from this one
	 * list.
	 */
	private List<Project> list;
	private List<Project> rows2;
	private String cityid;

	@Override
	public int getLayout() {
		return R.layout.other_project_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("其他");
		list = new ArrayList<Project>();
		cityid = getIntent().getStringExtra("cityid");
		initView();
		getOtherProjectData();
	}

	private void initView() {
		other_project_lv = (ListView) findViewById(R.id.other_project_lv);
		tv_no_project = (RelativeLayout) findViewById(R.id.tv_no_project);
		ll_title_left_view = (LinearLayout) findViewById(R.id.ll_title_left_view);
		setViewClick(R.id.ll_title_left_view);
	}

	private void getOtherProjectData() {
		RequestParams params = new RequestParams();
		params.put("cityid", cityid);
		// Only the first page is requested, so at most 20 projects are listed.
		params.put("page", "1");
		params.put("rows", "20");
		params.put("cityid", cityid);
		execApi(ApiType.GET_OTHER_PROJECT, params);
		showProgressDialog();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
		// The dialog closes before the success check, so a failed request leaves the screen empty
		// with no message.
		disMissDialog();
		if (req.isSuccess() && req.getApi() == ApiType.GET_OTHER_PROJECT) {
			ServiceListResult data = (ServiceListResult) req.getData();
			ServiceListResult.ServiceList info = data.info;
			
			int total = info.total;
			// A positive total with no rows shows a toast. A total of 0 swaps the list for the
			// empty-state layout instead.
			if (total > 0) {
				if (info == null
						|| info.rows == null
						|| info.rows.isEmpty()) {
					showToast("暂时没有您要搜索的内容");
				} else {
					List<Project> rows2 = info.rows;
					// Rows are appended to list. With one request per creation, list holds that
					// single page.
					list.addAll(rows2);

					final LookProSmallAdapter smallAdapter = new LookProSmallAdapter(
							Other_ProjectActivity.this, list, "0");
					other_project_lv.setAdapter(smallAdapter);
					other_project_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							Intent intent = new Intent(
									Other_ProjectActivity.this,
									ProjectDetailActivity.class);
							// The list has no header or footer, so a row's position indexes list
							// directly.
							intent.putExtra("project", (Serializable) list.get(position));
							startActivity(intent);
						}
					});

				}
			} else {
				// Hides the list and shows the empty-state layout when the server reports a total
				// of 0.
				other_project_lv.setVisibility(View.GONE);
				tv_no_project.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
