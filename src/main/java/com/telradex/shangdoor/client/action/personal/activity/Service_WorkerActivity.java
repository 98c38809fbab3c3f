/*
 * Shows a paged list of workers near the user, plus a horizontal strip of recommended workers.
 * initData finds coordinates from the AMap location, or from SMBConfig's stored values when there
 * is no usable fix, and requests the page in `page`. The pull-to-refresh header resets `page` to 1
 * and reloads, and the footer advances it and reloads. onResponsed replaces the list for page 1 or
 * merges later pages, and onResonsedError rolls the counter back. Tapping either list opens
 * WorkerDetailNewActivity with the worker id and the coordinates as strings.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.personal.adapter.RecommendWorkerAdapter;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.RecommendWorker;
import com.telradex.shangdoor.client.action.personal.model.RecommendWorkerResult;
import com.telradex.shangdoor.client.action.worker.activity.WorkerDetailNewActivity;
import com.telradex.shangdoor.client.action.worker.adapter.LookWorkerAdapter;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.action.worker.model.WorkerListInfo;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.amap.AMapLatLng;
import com.telradex.shangdoor.client.view.HorizontalListView;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.PullToRefreshView;

import java.util.List;

/**
 * 常约师傅
 */
public class Service_WorkerActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        android.widget.AdapterView.OnItemClickListener {
    /**
     * Pull-to-refresh container whose header and footer callbacks drive paging; getDataComplited
     * ends both of its spinners.
     */
    private PullToRefreshView pr_service;
    private ListView list_service_worker;
    private LookWorkerAdapter workAdapter;
    /**
     * List shown in the main adapter across pages; null until a page returns workers, then grown
     * in place by later pages.
     */
    private List<Worker> workerInfo;
    private RelativeLayout lay_tuijian;
    private MyTextView tv_msg;
    private MyTextView look_something;
    private View view_empty;
    private AMapLocation location;
    /**
     * 1-based page sent with each request; the refresh callbacks change it before the request, so
     * a failed or empty later page must step it back.
     */
    private int page = 1;
    /**
     * Coordinates of the last request, reused as strings in the detail intents.
     */
    private double longitude, latitude;
    private HorizontalListView lv_tuijian;
    private RecommendWorkerAdapter recommendWorkerAdapter;
    /**
     * Passed to getServiceWorker; it reacts only to DISMISS_DIALOG and ignores other messages.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // 93: request finished without a response, close the loading dialog
            if (msg.what == Constant.DISMISS_DIALOG) {
                dismissLoadingDialog();
            }
        }
    };

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();
        initData();
    }

    @Override
    protected int getLayout() {
        return R.layout.service_worker;
    }

    @Override
    protected void initData() {
        super.initData();
        // Location is started on every reload, and the last known fix is read at once, so it can
        // be null on the first call; this leads to the SMBConfig fallback below.
        AMapLatLng.getInstance().initLocation();
        AMapLatLng.getInstance().startLocatoin();
        location = AMapLatLng.getInstance().getLocation();
        String userId = SMBConfig.getUserBean().getId();
        // The empty-view lookups run on each reload, so onResponsed can use them after any
        // request.
        view_empty = findViewById(R.id.view_empty);
        tv_msg = (MyTextView) view_empty.findViewById(R.id.tv_msg);
        look_something = (MyTextView) view_empty
                .findViewById(R.id.look_something);
        // A coordinate of exactly 0.0 counts as no fix, e.g. a location with latitude 0.0 and
        // longitude 121.4 still takes the stored-coordinate branch.
        if (location != null && 0.0 != location.getLatitude()
                && 0.0 != location.getLongitude()) {
            showLoadingDialog();
            // 此处填入定位的经纬度
            // 纬度
            latitude = location.getLatitude();
            // 经度
            longitude = location.getLongitude();
            PersonalLogic.getInstance().getServiceWorker(userId, latitude,
                    longitude, page, this, this, handler);
        } else {
            showLoadingDialog();
            SMBConfig sMBConfig = SMBConfig.getInstance();
            // Double.parseDouble throws NumberFormatException for a non-numeric stored string and
            // NullPointerException for null, so SMBConfig must hold parseable values here.
            latitude = Double.parseDouble(sMBConfig.getLatitude());
            longitude = Double.parseDouble(sMBConfig.getLongitude());
            PersonalLogic.getInstance().getServiceWorker(userId, latitude,
                    longitude, page, this, this, handler);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("常约师傅");
        pr_service = (PullToRefreshView) findViewById(R.id.pr_service);
        list_service_worker = (ListView) findViewById(R.id.list_service_worker);
        pr_service.setOnHeaderRefreshListener(this);
        pr_service.setOnFooterRefreshListener(this);
        lay_tuijian = (RelativeLayout) findViewById(R.id.lay_tuijian);
        lv_tuijian = (HorizontalListView) findViewById(R.id.lv_tuiijan);
        // Both adapters start with null data and are filled later through changeData in
        // onResponsed.
        workAdapter = new LookWorkerAdapter(mContext, null);
        list_service_worker.setAdapter(workAdapter);
        list_service_worker.setOnItemClickListener(this);


        recommendWorkerAdapter = new RecommendWorkerAdapter(mContext, null);
        lv_tuijian.setAdapter(recommendWorkerAdapter);

        // Recommended-strip taps send the id and coordinates but no head photo, unlike the main
        // list's onItemClick.
        lv_tuijian.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommendWorker worker = recommendWorkerAdapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(Service_WorkerActivity.this,
                        WorkerDetailNewActivity.class);
                intent.putExtra("workerId", worker.getId());
                // String concatenation turns the double into text, e.g. 31.23 becomes "31.23", so
                // the detail screen receives strings.
                intent.putExtra("latitude", "" + latitude);
                intent.putExtra("longitude", "" + longitude);
                startActivity(intent);
            }
        });
    }

    /**
     * Ends both header and footer animations, whichever one started the request.
     */
    public void getDataComplited() {
        pr_service.onHeaderRefreshComplete();
        pr_service.onFooterRefreshComplete();
    }

    public void getDatacomplited() {
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.look_something:
                go_refresh_workerList();
                break;

            default:
                break;
        }
    }

    /**
     * Opens HomeActivity with an extra "refresh" of 6, reached from the empty-state button.
     */
    private void go_refresh_workerList() {
        Intent intent = new Intent();
        intent.setClass(mContext, HomeActivity.class);
        // CLEAR_TOP removes the activities above an existing HomeActivity in the task instead of
        // stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("refresh", 6);
        mContext.startActivity(intent);
    }

    /**
     * Only successful responses with data update the list. A failed worker-list request goes to
     * onResonsedError, which ends the spinners and steps a later page counter back.
     */
    @Override
    protected void onResponsed(Request request) {
        // The loading dialog is closed for every response, whatever its API or result.
        dismissLoadingDialog();
        if (request.isSuccess() && !request.isDataNull()) {
            if (ApiType.SERVICED_WORKER == request.getApi()) {
                WorkerListInfo workerInfoList = (WorkerListInfo) request
                        .getData();
                List<Worker> workerList = workerInfoList.getInfo();
                // Page 1 replaces the whole list. Later pages append to the list kept from page 1,
                // or start it if page 1 did not load.
                if (page == 1) {
                    if (StringUtil.isEmptyList(workerList)
                            || workerList.size() == 0) {
                        // An empty first page hides the list and shows the empty view.
                        // setViewClick routes the look_something button to OnViewClick.
                        pr_service.setVisibility(View.GONE);
                        view_empty.setVisibility(View.VISIBLE);
                        look_something.setVisibility(View.VISIBLE);
                        setViewClick(R.id.look_something);
                        tv_msg.setText("每一个师傅，都是您的养生顾问");
                    } else {
                        // Any first page with workers hides the recommendation block.
                        lay_tuijian.setVisibility(View.GONE);
                        workerInfo = workerInfoList.getInfo();
                        view_empty.setVisibility(View.GONE);
                    }
                } else if (page > 1) {
                    // An empty later page shows a toast and steps the page counter back, so the
                    // next pull-up asks for the same page again.
                    if (StringUtil.isEmptyList(workerList)
                            || workerList.size() == 0) {
                        Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT)
                                .show();
                        page--;
                    } else if (workerInfo == null) {
                        workerInfo = workerList;
                    } else {
                        workerInfo.addAll(workerInfoList.getInfo());
                    }
                }

                // The adapter always receives the accumulated list, and the spinners end after
                // each worker-list response with data.
                workAdapter.changeData(workerInfo);
                getDataComplited();
            } else if (ApiType.GET_NEAR_WORKER_LIST_PHOTO == request.getApi()) {
                RecommendWorkerResult result = (RecommendWorkerResult)
                        request.getData();
                List<RecommendWorker> list = result.getInfo();
                // A non-empty recommendation list fills the strip and shows its surrounding
                // layout.
                if (StringUtil.isEmptySizeList(list)) {
                    lv_tuijian.setVisibility(View.GONE);
                } else {
                    recommendWorkerAdapter.changeData(list);
                    lay_tuijian.setVisibility(View.VISIBLE);
                }
            }


        }
    }

    @Override
    protected void onResonsedError(Request request) {
        if (ApiType.SERVICED_WORKER == request.getApi()) {
            // The counter never drops below 1, so a failed first page leaves it at 1.
            if (page > 1) {
                page--;
            }
            getDataComplited();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down always restarts from page 1, so the next response replaces the list.
        page = 1;
        initData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up asks for the next page, e.g. 2 becomes 3. If page 3 is empty or fails,
        // onResponsed or onResonsedError returns it to 2.
        page++;
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Main-list taps also pass the head photo alongside the id and coordinates.
        Worker worker = workAdapter.getItem(position);
        Intent intent = new Intent();
        intent.setClass(this, WorkerDetailNewActivity.class);
        intent.putExtra("workerId", worker.getId());
        intent.putExtra("headPhoto", worker.getHeadPhoto());
        intent.putExtra("latitude", "" + latitude);
        intent.putExtra("longitude", "" + longitude);
        startActivity(intent);
    }

    private void getNearWorkerListPhoto() {
        if (latitude > 0 && longitude > 0) {
            PersonalLogic.getInstance().getNearWorkerListPhoto(""+latitude, ""+longitude, this);
        }
    }
}
