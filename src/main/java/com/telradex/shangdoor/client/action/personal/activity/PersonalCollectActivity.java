/*
 * Shows the user's collected workers in a swipe list inside a pull-to-refresh view. The list is
 * loaded through PersonalLogic using the user id, a collection type, and the current city and its
 * coordinates. Answers arrive in onResponsed or onResonsedError, which fill the adapter and choose
 * between the list and a shared failure/empty layout. Swiping a row removes the worker from the
 * collection and then reloads the list; tapping a row opens WorkerDetailActivity for that worker.
 * A first-visit overlay stays up until its button is tapped.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.personal.adapter.PersonalLookCollectAdapter;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.PersonalWorkerItem;
import com.telradex.shangdoor.client.action.personal.model.PersonalWorkerListInfo;
import com.telradex.shangdoor.client.action.worker.activity.WorkerDetailActivity;
import com.telradex.shangdoor.client.action.worker.model.WorkerItem;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.WorkerPullToRefreshView;
import com.telradex.shangdoor.client.view.slideListView.SwipeMenu;
import com.telradex.shangdoor.client.view.slideListView.SwipeMenuCreator;
import com.telradex.shangdoor.client.view.slideListView.SwipeMenuItem;
import com.telradex.shangdoor.client.view.slideListView.SwipeMenuListView;

import java.util.HashMap;
import java.util.List;

public class PersonalCollectActivity extends BaseActivity implements SwipeMenuListView.OnMenuItemClickListener ,AdapterView.OnItemClickListener,WorkerPullToRefreshView.OnHeaderRefreshListener{

	private PersonalLookCollectAdapter lookCollectAdapter;
	private SwipeMenuListView collectListView;
	/**
	 * The last list received from GET_MYCOLLECTLIST, also handed to the adapter.
	 */
	private List<PersonalWorkerItem> workerInfo;
	private UserBean userBean;
	private PersonalLogic personalLogic;
	private View lay_data_fail;
	private MyTextView tv_msg;
	private WorkerPullToRefreshView collect_pull_refresh;
	private Handler handler = new Handler();
	/**
	 * Taken once from SMBConfig's current city in initData. They are sent with every list request
	 * and passed on to the worker detail screen.
	 */
	private String cityCode,latitude,longitude;
	/**
	 * Request parameters, created on first use and cleared before each request so no key from an
	 * earlier call remains.
	 */
	private HashMap<String, String> map;
	private RelativeLayout rl_mengban;
	/**
	 * 0 after a failed load, when tapping the failure layout retries; 1 after an empty list, when
	 * the tap does nothing.
	 */
	private int dataFlag = 0;
	
	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// initView runs first because initData sets the adapter on the collectListView found
		// there.
		initView();
		initData();
		initListener();
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.lay_data_fail);
		setViewClick(R.id.bt_alrealy_know);
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("我的收藏");
		collectListView = (SwipeMenuListView) findViewById(R.id.personal_collect_listView);
		initListView();
		lay_data_fail=findViewById(R.id.lay_data_fail);
		tv_msg = (MyTextView) findViewById(R.id.tv_msg);
		collect_pull_refresh = (WorkerPullToRefreshView) findViewById(R.id.collect_pull_refresh);
		collect_pull_refresh.setOnHeaderRefreshListener(this);
		collect_pull_refresh.setEnablePullLoadMoreDataStatus(false);
		rl_mengban = (RelativeLayout) findViewById(R.id.rl_mengban);
		// The overlay is shown on every entry until bt_alrealy_know records it as seen.
		if(SMBConfig.getInstance().isFirstInCollect()){
			rl_mengban.setVisibility(View.VISIBLE);
		}else{
			rl_mengban.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		personalLogic = PersonalLogic.getInstance();
		userBean = SMBConfig.getUserBean();
		lookCollectAdapter = new PersonalLookCollectAdapter(mContext,null);
		collectListView.setAdapter(lookCollectAdapter);
		CurrentCity currentCity = SMBConfig.getInstance().getCurrentCity();
		// initData needs SMBConfig to hold a current city, since its code and coordinates fill
		// cityCode, latitude and longitude here.
		cityCode = currentCity.getCityCode();
		latitude = currentCity.getLatitude();
		longitude = currentCity.getLongitude();
		getCollect();
	}
	
	private void getCollect(){
		// Without both a user and a user id, no request is sent and no loading dialog is shown.
		if(userBean != null){
			if(userBean.getId()!=null){
				if(map == null){
					map = new HashMap<String, String>();
				}
				map.clear();
				map.put("userId", userBean.getId());
				// "collectType" is always "0" on this screen.
				map.put("collectType", "0");
				map.put("cityId", cityCode);
				map.put("latitude", latitude);
				map.put("longitude", longitude);
				showLoadingDialog();
				personalLogic.getMyCollectList(this,map);
			}
		}
	}
	
	private void initListView(){
		// One item per row, 90dp wide, so index 0 in onMenuItemClick is the remove action.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
				deleteItem.setBackground(R.color.common_red);
				deleteItem.setWidth(ApkUtil.dip2px(90));
				deleteItem.setTitle("取消收藏");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		collectListView.setMenuCreator(creator);
		// listen for item click events
		collectListView.setOnMenuItemClickListener(this);
		collectListView.setOnItemClickListener(this);
	}
	
	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.lay_data_fail:
			if(dataFlag == 0){
				getCollect();
			}
			break;
		case R.id.bt_alrealy_know:
			rl_mengban.setVisibility(View.GONE);
			SMBConfig.getInstance().setIsFirstInCollect();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResponsed(Request request) {
		// The header refresh is ended for every answer, whichever request it belongs to.
		collect_pull_refresh.onHeaderRefreshComplete();
		dismissLoadingDialog();
		if(ApiType.GET_MYCOLLECTLIST == request.getApi()){
			if (!request.isDataNull()) {
				PersonalWorkerListInfo list = (PersonalWorkerListInfo) request.getData();
				// A null payload that got past the isDataNull check leaves the list and the
				// layouts as they were.
				if(list != null){
					workerInfo = list.getInfo();
					lookCollectAdapter.changeData(workerInfo);
					if(StringUtil.isEmptySizeList(workerInfo)){
						dataFlag = 1;
						tv_msg.setText("一大批师傅正向您招手~~");
						getDataFail();
					}else{
						getDataSuc();
					}
				}
			}else{
				dataFlag = 0;
				tv_msg.setText(R.string.common_data_fail);
				getDataFail();
			}
		}else if(ApiType.DELETE_MYCOLLECT == request.getApi()){
			// A successful removal reloads the whole list from the server and shows a toast.
			getCollect();
			Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		// Only a failed list load changes the screen; a failed removal only reaches the base class
		// handler.
		if(ApiType.GET_MYCOLLECTLIST == request.getApi()){
			dataFlag = 0;
			tv_msg.setText(R.string.common_data_fail);
			getDataFail();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PersonalWorkerItem personalWorkerItem = lookCollectAdapter.getItem(position);
		WorkerItem workerItem = new WorkerItem();
		// The detail screen gets the collected worker's id from getCollectedId. This differs from
		// the record id (getId) that onMenuItemClick uses for removal.
		workerItem.setId(personalWorkerItem.getCollectedId());
		workerItem.setHeadPhoto(personalWorkerItem.getHeadPhoto());
		workerItem.setNickName(personalWorkerItem.getNickName());
		workerItem.setWorkerProfessionGrade(personalWorkerItem.getWorkerProfessionGrade());
		workerItem.setSex(personalWorkerItem.getSex());
		Intent it = new Intent();
		it.setClass(this, WorkerDetailActivity.class);
		it.putExtra("worker", workerItem);
		it.putExtra("latitude", latitude);
		it.putExtra("longitude", longitude);
		// The "make_order_type" extra tells the detail screen that it was opened from the
		// collection list.
		it.putExtra("make_order_type", SMBMobConfig.MakeOrderEntryWay.WORKER_COLLECT);
		startActivity(it);
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			deleteCollect(lookCollectAdapter.getItem(position).getId());
			break;
		default:
			break;
		}
	}
	
	private void deleteCollect(String id){
		// personalLogic is normally set in initData; this fetches the singleton if it is still
		// null.
		if(personalLogic == null){
			personalLogic=PersonalLogic.getInstance();
		}
		personalLogic.deleteMyCollect(this,id);
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the hidden view's space in the layout.
	 */
	private void getDataSuc(){
		collect_pull_refresh.setVisibility(View.VISIBLE);
		lay_data_fail.setVisibility(View.INVISIBLE);
	}
	private void getDataFail(){
		collect_pull_refresh.setVisibility(View.INVISIBLE);
		lay_data_fail.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getLayout() {
		return R.layout.personal_collect;
	}

	@Override
	public void onHeaderRefresh(WorkerPullToRefreshView view) {
		getCollect();
	}
}
