/*
 * Shows a list of workers from the worker-list request and hands the tapped worker back to the
 * calling screen as a result. The search inputs come from the launching intent and the saved
 * preferences. initView sends the worker-list and dictionary requests, and onResponsed handles
 * each reply according to its ApiType. The first non-empty worker reply builds the adapter and the
 * click handler; any later reply clears and refills the same list. The result code sent back
 * depends on the flag_look extra, and pulling down or up only shows a toast.
 */
package com.telradex.shangdoor.client.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.adapter.WorkerListAdapter;
import com.telradex.shangdoor.client.client.utils.PreferenceUtil;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.beans.DicResult;
import com.telradex.shangdoor.client.protocol.beans.LookWorkerResult;
import com.telradex.shangdoor.client.protocol.beans.ServiceCatResult;
import com.telradex.shangdoor.client.protocol.beans.Worker;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.PullToRefreshView;
import com.telradex.shangdoor.clienttes.test.TestInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 选择工匠
 * 
 */
public class ChooseWorkerActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{

	private PullToRefreshView choose_worker_pulltorefrece;
	private ListView choose_worker_lv;
	
	/**
	 * Backing list shared with the adapter; it is changed in place so the adapter sees new replies
	 * without being rebuilt.
	 */
	private List<Worker> workers;
	private WorkerListAdapter adapter;
	/**
	 * Stays true until the first non-empty worker reply, and decides whether onResponsed builds
	 * the adapter or only refreshes it.
	 */
	private boolean isFirst = true;
	
	private String cityid;

	private List<ServiceCatResult.OneCat> list1;
	public List<DicResult.Dic> dicList = new ArrayList<DicResult.Dic>();
	/**
	 * Only date, projectid, flag_look and the coordinates are read from the intent; title, lage,
	 * bage, meter and ranktype stay null when passed to the worker request.
	 */
	private String date, title, lage, bage, meter, ranktype,projectid,flag_look,orderLatitude, orderLongitude;
	private String native1;
	private String sex;
	private String address_flag;
	private LinearLayout choice_address_lay;
	private View root;
	private int shaixuanState = 0;
	private int shaixuanState1 = 0;
	private boolean isNear = false;
	private boolean isCat = false;
	private boolean isZhineng = false;
	@Override
	public int getLayout() {
		return R.layout.choose_worker;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		CTHApp.addActivity1(this);
		initView();
	}
	/**
	 * 初始化界面以及控件
	 */
	private void initView() {
		date = getIntent().getStringExtra("date");
		projectid = getIntent().getStringExtra("projectId");
		flag_look = getIntent().getStringExtra("flag_look");
		orderLatitude = getIntent().getStringExtra("orderLatitude");
		orderLongitude = getIntent().getStringExtra("orderLongitude");
		address_flag = getIntent().getStringExtra("address_flag");
		choice_address_lay = (LinearLayout) findViewById(R.id.choice_address_lay);
		// Calling equals on the literal means a missing extra (null) simply leaves the address row
		// shown.
		if("noaddress".equals(address_flag)){
			choice_address_lay.setVisibility(View.GONE);
		}
		PreferenceUtil pu = new PreferenceUtil();
		pu.init(this, "config");
		// City id saved in the "config" preferences, with an empty default when none is stored.
		cityid = pu.getString("cityid", "");
		workers = new ArrayList<Worker>();
		MyTextView choose_worker_title = (MyTextView) findViewById(R.id.choose_worker_title);
		root = findViewById(R.id.choose_worker_root);
		choose_worker_title.setText("选择师傅");
		choose_worker_pulltorefrece = (PullToRefreshView) findViewById(R.id.choose_worker_pulltorefrece);
		choose_worker_lv = (ListView) findViewById(R.id.choose_worker_lv);
		
		choose_worker_pulltorefrece.setOnFooterRefreshListener(this);
		choose_worker_pulltorefrece.setOnHeaderRefreshListener(this);
		
		// Both requests run asynchronously, and their replies arrive in onResponsed, where they
		// are told apart by ApiType.
		showProgressDialog();
		// Appending "" turns a missing longitude extra into the text "null" rather than passing
		// null.
		TestInterface.getWorkerList(this, orderLatitude, orderLongitude + "",
				date, sex, native1, bage, lage, title, meter, ranktype,projectid);
		// Loads a dictionary by code; the reply is stored in dicList.
		TestInterface.dictByCode(this, "100000002");
		
		setViewClick(R.id.ll_work_back);
		
	}
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_work_back:
			finish();
		    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		
		}

	}
	
	@Override
	public void onResponsed(Request req) {
		if(ApiType.GET_WORKER_LIST == req.getApi()) {
			
			LookWorkerResult data = (LookWorkerResult) req.getData();
			List<Worker> info = data.info;
			// A null or empty list only shows a toast and leaves the current rows and adapter as
			// they were.
			if(info == null || info.isEmpty()) {
				showToast("请修改搜索条件..");
			}else {
				if(isFirst) {
					
					// The adapter wraps this same list object, so a later clear and addAll
					// followed by notifyDataSetChanged updates the screen.
					workers.addAll(info);
					adapter = new WorkerListAdapter(this, workers);
					choose_worker_lv.setAdapter(adapter);
					choose_worker_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The result code tells the caller which flow picked the worker:
							// alert_order gives RESULT_OK, visit_work gives 200 and add_order
							// gives 400. Any other flag ignores the tap, and the screen stays
							// open.
							if("alert_order".equals(flag_look)){
								Intent intent = new Intent();
								// The worker is stored as a Serializable extra, so the caller
								// reads it back with getSerializableExtra("worker").
								intent.putExtra("worker", (Serializable) workers.get(position));
								setResult(RESULT_OK, intent);
								finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							}else if("visit_work".equals(flag_look)){
								Intent intent = new Intent();
								intent.putExtra("worker", (Serializable) workers.get(position));
								setResult(200, intent);
								finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							}else if("add_order".equals(flag_look)){
								Intent intent = new Intent();
								intent.putExtra("worker",(Serializable)workers.get(position));
								setResult(400, intent);
								finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							}
						}
					});
					// Set only after the adapter exists, so the else branch can rely on adapter
					// being non-null.
					isFirst = false;
				}else {
					// Clearing before refilling replaces the rows instead of appending to them;
					// for example, a 5-item reply after 8 shown rows leaves 5 rows.
					workers.clear();
					workers.addAll(info);
					adapter.notifyDataSetChanged();
				}
			}
		}else if(ApiType.GET_SERVICE_CAT_BY_CITYID==req.getApi()){
			ServiceCatResult data = (ServiceCatResult) req.getData();
			list1 = data.info;
			if(list1 == null || list1.isEmpty()) {
				showToast("暂时没有分类列表");
			}else {
				// A catch-all "all" category is appended at the end of a non-empty list, and an
				// empty list gets nothing added.
				ServiceCatResult.OneCat oneCat = new ServiceCatResult.OneCat();
				oneCat.name = "全部";
				list1.add(oneCat);
			}
		}else if(ApiType.DICT_BY_CODE==req.getApi()){
			DicResult data = (DicResult) req.getData();
			// Replaces the preset empty list and becomes null if the reply carries no info.
			dicList  = data.info;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// There is no paging, so the footer shows a toast and ends its refresh state at once to
		// keep the spinner from staying visible.
		showToast("超出服务范围，无法显示更多信息");
		view.onFooterRefreshComplete();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The header behaves the same way: it shows a toast and ends the refresh, and no request
		// is sent.
		showToast("暂时没有新数据");
		view.onHeaderRefreshComplete();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the same slide animation as the title back button
		// and consumes the key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
