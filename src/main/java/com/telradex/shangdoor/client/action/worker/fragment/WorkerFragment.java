/*
 * Shows a paged, filterable list of nearby workers, with address selection, a card view and a
 * collect action. On creation the fragment builds its views, filter popups and adapter, then
 * either shows the worker list cached in SMBConfig or requests page 1. Requests go through
 * WorkerLogic with this fragment as the callback, and onResponsed replaces the list for page 1 or
 * appends to it for later pages. The shared fields page, workerRange, projectType, latitude,
 * longitude and cityId make up each list and card request, so filter picks, pull gestures and
 * address changes update them and then reload. The isEmpty flag records that a later page came
 * back empty, and it drives the bottom image and the footer state.
 */
package com.telradex.shangdoor.client.action.worker.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.logic.HomeLogic;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.worker.activity.WorkerDetailNewActivity;
import com.telradex.shangdoor.client.action.worker.activity.WorkerHeadListActivity;
import com.telradex.shangdoor.client.action.worker.activity.WorkerMapAddressActivity;
import com.telradex.shangdoor.client.action.worker.activity.Worker_SearchActivity;
import com.telradex.shangdoor.client.action.worker.adapter.LookWorkerAdapter;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.action.worker.model.WorkerListInfo;
import com.telradex.shangdoor.client.action.worker.model.WorkerPopItem;
import com.telradex.shangdoor.client.action.worker.popwindow.OnCallBackChangeData;
import com.telradex.shangdoor.client.action.worker.popwindow.Project_sort_Pop;
import com.telradex.shangdoor.client.base.BaseFragment;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.ImageUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.amap.AMapLatLng;
import com.telradex.shangdoor.client.util.amap.AMapUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.WorkerPullToRefreshView;
import com.telradex.shangdoor.client.view.slideListView.SwipeMenu;
import com.telradex.shangdoor.client.view.slideListView.SwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 浏览师傅FragMent
 */

public class WorkerFragment extends BaseFragment implements
        SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener, OnCallBackChangeData,
        WorkerPullToRefreshView.OnHeaderRefreshListener, WorkerPullToRefreshView.OnFooterRefreshListener,
        AbsListView.OnScrollListener {

    //每页记录数
    private final static int rows = 20;

    /**
     * Set in onCreateView before initView and initData run, because both use it for the popups,
     * the adapter and the intents.
     */
    private Context mContext;

    /**
     * Holds 0 when the popup under worker_project_ll was opened last and 1 for the one under
     * worker_distance_ll; onchangeData reads it to decide which request field the picked item
     * updates.
     */
    private int index;//弹出框选中的项目
    private View lay_data_fail;
    private View lay_data_fail_empty;
    /**
     * 下拉刷新布局*
     */
    private WorkerPullToRefreshView action_pullToRefreshView;
    /**
     * Load-more footer taken from the pull-to-refresh view; mFooterShow hides its progress bar and
     * text once the end of the list is reached.
     */
    private View getmFooterView; //底部
    /**
     * ListView*
     */
    private ListView mListView;

    /**
     * 项目类型弹出框*
     */
    private Project_sort_Pop project_sort_Pop;
    /**
     * 距离弹出框*
     */
    private Project_sort_Pop distance_sort_Pop;

    private LinearLayout worker_project_ll;
    private LinearLayout worker_distance_ll;
    private LinearLayout worker_ll_space;
    private MyTextView worker_project_sort;
    private MyTextView worker_distance_tv;
    private LinearLayout worker_distance_ll_space;
    private LinearLayout worker_project_ll_space;

    private TextView tv_address;
    private ImageView iv_address;
    private MyTextView tv_msg;
    private BasePopwindow basePopwindow;

    /**
     * 切换按钮*
     */
    private MyTextView tv_change_address;

    /**
     * Adapter*
     */
    private LookWorkerAdapter workAdapter;

    /**
     * Comes from the current city or from the map picker; a picker result without an address
     * leaves the previous value in place.
     */
    private String address;//位置的中文名字

    /**
     * End-of-list image, shown only while isEmpty is true.
     */
    private ImageView view_worker_space;//底部视图

    private int ranktype;
    /**
     * 项目类型*
     */
    private int projectType = 0;

    /**
     * Coordinates kept as strings, taken from the current city or the map picker, and sent with
     * the list, card, search and detail requests.
     */
    private String latitude; //北纬 (－~)
    private String longitude; // 东经 (+~)

    /**
     * City code read from the current city in initWatchType; sent with list and card requests.
     */
    private String cityId;

    /**
     * 当前第几页 *
     */
    private int page = 1;

    /**
     * 师傅列表 *
     */
    private List<Worker> workerInfo = new ArrayList<>();

    /**
     * 浏览刷卡 *
     */
    private List<Worker> workerInfoCard = new ArrayList<>();
    /**
     * Last item picked in either filter popup; initWatchType reads it when it is set.
     */
    private WorkerPopItem popItem;
    private Drawable drawable_down, drawable_up;
    /**
     * Sent as the range filter of list and card requests; onchangeData sets it from an item picked
     * in the index 0 popup.
     */
    private int workerRange = 0;

    private View lay_status;
    /**
     * Set once a later page returns no workers; cleared by header refresh, filter change, new
     * address, the loading-dialog reload and initData.
     */
    private boolean isEmpty = false;
    private boolean isListViewBottom = false;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.work_main_fragment, container,
                false);
        // The context must be stored before initView and initData, since both use mContext.
        this.mContext = getMyContext();
        // Views come first because initData uses mListView, the popup anchors and
        // view_worker_space found here.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void initListener(View view) {
        super.initListener(view);
        // These ids are the cases handled in OnViewClick.
        setViewClick(view, R.id.lay_data_fail);
        setViewClick(view, R.id.worker_project_ll);
        setViewClick(view, R.id.worker_distance_ll);
        setViewClick(view, R.id.iv_title_right);
        setViewClick(view, R.id.tv_address_location);
        setViewClick(view, R.id.iv_address);
        setViewClick(view, R.id.tv_change_address);
        // Set directly on mListView, so this method must run after mListView is found.
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        lay_status = view.findViewById(R.id.lay_status);
        view.findViewById(R.id.lay_title_left).setVisibility(View.INVISIBLE);
        view_worker_space = (ImageView) view.findViewById(R.id.view_worker_space);
        lay_data_fail = view.findViewById(R.id.lay_data_fail);
        lay_data_fail_empty = view.findViewById(R.id.lay_data_fail_empty);

        MyTextView tv_title = (MyTextView) view.findViewById(R.id.tv_title);
        tv_title.setText("浏览师傅");
        ImageView iv_title_right = (ImageView) view.findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setImageResource(R.drawable.search_icon);

        ImageView iv_title_right_1 = (ImageView) view.findViewById(R.id.iv_title_right_1);
        iv_title_right_1.setVisibility(View.VISIBLE);
        // Registered with the fragment as listener directly rather than through setViewClick; its
        // case in OnViewClick requests the card list.
        iv_title_right_1.setOnClickListener(this);

        /**
         * 下拉刷新布局*
         */
        action_pullToRefreshView = (WorkerPullToRefreshView) view.findViewById(R.id.action_pullToRefreshView);
        // Kept so mFooterShow can restyle the load-more footer later.
        getmFooterView = action_pullToRefreshView.getmFooterView();
        action_pullToRefreshView.setOnHeaderRefreshListener(this);
        action_pullToRefreshView.setOnFooterRefreshListener(this);
        // Enables pulling up past the last row, which calls onFooterRefresh to load the next page.
        action_pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        mListView = (ListView) view.findViewById(R.id.mListView);
        worker_project_ll = (LinearLayout) view.findViewById(R.id.worker_project_ll);
        worker_distance_ll = (LinearLayout) view.findViewById(R.id.worker_distance_ll);
        worker_ll_space = (LinearLayout) view.findViewById(R.id.worker_ll_space);
        worker_project_sort = (MyTextView) view.findViewById(R.id.worker_project_sort);
        worker_distance_tv = (MyTextView) view.findViewById(R.id.worker_distance_tv);

        worker_project_ll_space = (LinearLayout) view.findViewById(R.id.worker_project_ll_space);
        worker_distance_ll_space = (LinearLayout) view.findViewById(R.id.worker_distance_ll_space);

        tv_address = (TextView) view.findViewById(R.id.tv_address_location);
        iv_address = (ImageView) view.findViewById(R.id.iv_address);

        tv_msg = (MyTextView) view.findViewById(R.id.tv_msg);
        tv_change_address = (MyTextView) view.findViewById(R.id.tv_change_address);
        init_show_image();
        // Runs only after every view it touches has been looked up; called earlier, mListView
        // would still be null.
        initListener(view);
        initEmptyView(lay_data_fail_empty);
    }

    /**
     * The change-address button inside the empty-state layout opens the map picker; its result
     * comes back in onActivityResult, which reloads the list for the new place.
     */
    private void initEmptyView(View lay_data_fail_empty) {
       MyTextView  tv_change_address = (MyTextView) lay_data_fail_empty.findViewById(R.id.tv_change_address);
        tv_change_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, WorkerMapAddressActivity.class);
                startActivityForResult(intent, Constant.INTENT_ADDRESS_CODE);
            }
        });
    }

    /**
     * Arrow icons at the right of the two filter labels: up while a popup is open, down otherwise.
     * setCompoundDrawables draws each one at its existing bounds.
     */
    private void init_show_image() {
        drawable_down = ImageUtil.getDrawable(R.drawable.worker_sort_down);
        drawable_up = ImageUtil.getDrawable(R.drawable.worker_sort_up);
    }

    @Override
    public void initData() {
        super.initData();
        // initWatchType reads cityId and the current location before both filters are reset to
        // their defaults below.
        initWatchType();
        workerRange = 0;
        projectType = 0;
        initPop();
        isEmpty = false;
        showView_worker_space(isEmpty);
        // The adapter starts without data and is filled from the cache or from the first reply.
        workAdapter = new LookWorkerAdapter(mContext, null);
        if (mListView != null && workAdapter != null) {
            mListView.setAdapter(workAdapter);
            // A non-empty cached list from an earlier page-1 load is shown with no request;
            // pulling down or changing a filter fetches fresh data.
            List<Worker> workerList = SMBConfig.getWorkerList();
            if (StringUtil.isEmptySizeList(workerList)) {
                watchWorkerShowLoadDialog();
            } else {
                workerInfo = HomeLogic.getInstance().checkNOYiRenList(workerList);
                workAdapter.changeData(workerInfo);
                getDataSuc();
            }
        }
    }

    /**
     * 显示修改地址警告弹出框
     */
    private void showAddressAlert() {
        // Does the same location refresh as initLocation. The label and confirmation popup are
        // handled only when an address is known, and the popup is built only while basePopwindow
        // is still unset, so at most once.
        AMapLatLng mAMapLatLng = AMapLatLng.getInstance();
        mAMapLatLng.startLocatoin();
        AMapLocation loc = mAMapLatLng.getLocation();
        if (AMapUtil.isLocation(loc)) {
            AMapUtil.modifyLatLngByMap(loc);
        }
        CurrentCity currentCity = SMBConfig.getInstance().getCurrentCity();
        if (currentCity != null) {
            latitude = currentCity.getLatitude(); //北纬 (－~)
            longitude = currentCity.getLongitude(); // 东经 (+~)
            if (currentCity.getAddress() != null) {
                address = currentCity.getAddress();
            }

            if (!StringUtil.isEmpty(address)) {
                tv_address.setText(address);
                if (StringUtil.isEmptyObject(basePopwindow)) {
                    showAddressPop();
                }
            }
        }
    }

    /**
     * 初始化弹框
     */
    private void initPop() {
        // Each popup reports the picked item to onchangeData through this fragment as its
        // OnCallBackChangeData.
        List<WorkerPopItem> projectSort = new ArrayList<>();
        projectSort.add(new WorkerPopItem(0, 0, "全部"));
        projectSort.add(new WorkerPopItem(1, 1, "健康师"));
        projectSort.add(new WorkerPopItem(2, 2, "中医师"));
        project_sort_Pop = new Project_sort_Pop(mContext, projectSort, this);
        // Full width, with height fitted to the rows.
        project_sort_Pop.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        List<WorkerPopItem> distanceSort = new ArrayList<>();
        distanceSort.add(new WorkerPopItem(0, 0, "距离优先"));
        distanceSort.add(new WorkerPopItem(1, 1, "接单量最高"));
        distanceSort.add(new WorkerPopItem(2, 2, "师傅级别最高"));

        distance_sort_Pop = new Project_sort_Pop(mContext, distanceSort, this);
        distance_sort_Pop.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // However either popup closes, both arrows go back to pointing down.
        project_sort_Pop
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        worker_distance_tv.setCompoundDrawables(null, null,
                                drawable_down, null);
                        worker_project_sort.setCompoundDrawables(null, null,
                                drawable_down, null);
                    }
                });
        distance_sort_Pop
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        worker_distance_tv.setCompoundDrawables(null, null,
                                drawable_down, null);
                        worker_project_sort.setCompoundDrawables(null, null,
                                drawable_down, null);
                    }
                });

        // Starts with the marker under the project tab shown and the one under the distance tab
        // hidden.
        worker_project_ll_space.setVisibility(View.VISIBLE);
        worker_distance_ll_space.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResponsed(Request request) {
        if (request.getApi() == ApiType.WATCH_WORKER_NEW) {
            // The pull header or footer is closed for every list reply, whether or not it carries
            // data.
            action_pullToRefreshView.refreshComplete();
            if (request.getData() != null) {
                WorkerListInfo info = (WorkerListInfo) request.getData();
                getDataSuc();
                // Reply rows pass through checkNOYiRenList before use, as the cached list does in
                // initData.
                ArrayList<Worker> info1 = HomeLogic.getInstance().checkNOYiRenList(info.getInfo());
                if (!StringUtil.isEmptySizeList(info1)) {
                    // Page 1 replaces the list and refreshes the SMBConfig cache that initData
                    // reads; later pages are appended. Example: with rows 20, two pull-ups after
                    // the first load show up to 60 workers.
                    if (page == 1) {
                        workerInfo = info1;
                        SMBConfig.setWorkerList(workerInfo);
                    } else {
                        workerInfo.addAll(info1);
                    }
                    workAdapter.changeData(workerInfo);
                    if (page == 1) {
                        // Only a fresh first page jumps back to the top; appended pages keep the
                        // scroll position.
                        mListView.setSelection(0);
                    }
                } else {
                    // An empty first page shows the empty-state layout; an empty later page marks
                    // the end of the list, which shows the bottom image and hides the footer
                    // spinner.
                    if (page == 1) {
                        getDataEmpty();
                    } else {
                        isEmpty = true;
                        showView_worker_space(isEmpty);
                    }
                }
            } else {
                // A reply without data shows the failure layout; tapping it reloads page 1 through
                // OnViewClick.
                getDataFail();
                tv_msg.setText("获取师傅列表失败，点击重试");
            }
        } else if (ApiType.ADD_MYCOLLECT == request.getApi()) {
            Toast.makeText(getActivity(), "收藏师傅成功!", Toast.LENGTH_SHORT).show();
        } else if (ApiType.WATCH_WORKER_NEW_CARD == request.getApi()) {
            // A card reply without data is ignored. A non-empty list goes, with the coordinates,
            // to WorkerHeadListActivity; an empty one only shows a toast.
            if (request.getData() == null) return;
            WorkerListInfo info = (WorkerListInfo) request.getData();
            if (!StringUtil.isEmptySizeList(info.getInfo())) {
                workerInfoCard = info.getInfo();
                Intent intent = new Intent();
                intent.setClass(mContext, WorkerHeadListActivity.class);
                intent.putExtra("workerInfo", (Serializable) workerInfoCard);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                mContext.startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "定位到您附近没有师傅哦,换个地址看看!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResonsedError(Request request) {
        // Only failed list requests change the screen here: the pull view is closed and the
        // failure layout shown.
        super.onResonsedError(request);
        if (request.getApi() == ApiType.WATCH_WORKER_NEW) {
            action_pullToRefreshView.refreshComplete();
            getDataFail();
        }
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Swipe-menu button 0 collects the worker in that row. Guests are sent to LoginActivity
        // instead, because collectWorker needs the logged-in user's id.
        Worker worker = workAdapter.getItem(position);
        switch (index) {
            case 0:
                //收藏
                if (SMBConfig.isLogin()) {
                    collectWorker(worker.getId());

                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The detail screen receives the worker id and the coordinates currently in use.
        Worker worker = workAdapter.getItem(position);
        Intent intent = new Intent();
        intent.setClass(mContext, WorkerDetailNewActivity.class);
        intent.putExtra("workerId", worker.getId());
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        startActivity(intent);
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.lay_data_fail:
                watchWorkerShowLoadDialog();
                break;
            case R.id.worker_distance_ll:
                // Distance tab: shows the second marker under worker_ll_space, points this arrow
                // up, and records index 1 so onchangeData knows which popup the pick came from.
                worker_ll_space.getChildAt(0).setVisibility(View.INVISIBLE);
                worker_ll_space.getChildAt(1).setVisibility(View.VISIBLE);
                worker_project_sort.setCompoundDrawables(null, null,
                        drawable_down, null);
                worker_distance_tv.setCompoundDrawables(null, null,
                        drawable_up, null);
                index = 1;
                // Only one filter popup stays open: the other is dismissed before this one drops
                // below its anchor.
                if (project_sort_Pop.isShowing()) {
                    project_sort_Pop.dismiss();
                    distance_sort_Pop.showAsDropDown(worker_distance_ll_space);
                } else {
                    distance_sort_Pop.showAsDropDown(worker_distance_ll_space);
                }
                break;
            case R.id.worker_project_ll:
                // Project tab, the mirror of the distance case: first marker shown, index 0.
                worker_ll_space.getChildAt(0).setVisibility(View.VISIBLE);
                worker_ll_space.getChildAt(1).setVisibility(View.INVISIBLE);
                worker_distance_tv.setCompoundDrawables(null, null,
                        drawable_down, null);
                worker_project_sort.setCompoundDrawables(null, null,
                        drawable_up, null);
                index = 0;
                if (distance_sort_Pop.isShowing()) {
                    distance_sort_Pop.dismiss();
                    project_sort_Pop.showAsDropDown(worker_project_ll_space);
                } else {
                    project_sort_Pop.showAsDropDown(worker_project_ll_space);
                }
                break;
            case R.id.iv_title_right:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), Worker_SearchActivity.class);
                intent1.putExtra("latitude", latitude);
                intent1.putExtra("longitude", longitude);
                startActivity(intent1);
                break;
            case R.id.iv_title_right_1:
                // The loading dialog is shown before the card request; the reply opens the card
                // list or shows a toast.
                showLoadingDialog();
                watchWorkerCard();
                break;
            case R.id.tv_address_location:
            // Both the address label and its icon open the map picker, and onActivityResult
            // handles what it returns.
            case R.id.iv_address:
                Intent intent = new Intent();
                intent.setClass(mContext, WorkerMapAddressActivity.class);
                startActivityForResult(intent, Constant.INTENT_ADDRESS_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker must answer with INTENT_ADDRESS_CODE as both request and result code; any
        // other result is ignored.
        if (requestCode == Constant.INTENT_ADDRESS_CODE && resultCode == Constant.INTENT_ADDRESS_CODE) {
            if (data != null) {
                String lat = data.getStringExtra("lat");
                String lng = data.getStringExtra("lng");
                // Coordinates are taken even when no address comes back; the address is replaced,
                // and modifyLatLngByMap called, only when the address is non-empty.
                latitude = lat;
                longitude = lng;
                if (!StringUtil.isEmpty(data.getStringExtra("address"))) {
                    address = data.getStringExtra("address");
                    AMapUtil.modifyLatLngByMap(lat, lng, address);
                }
                if (StringUtil.isEmpty(address)) {
                    tv_address.setText("定位失败");
                } else {
                    tv_address.setText(address);
                }
                // A new place restarts paging at 1 and clears the end marker before reloading,
                // without the loading dialog.
                page = 1;
                isEmpty = false;
                showView_worker_space(isEmpty);
                watchWorker();
            } else {
                // Returning with INTENT_ADDRESS_CODE but no intent leaves all location fields
                // unchanged.
                Toast.makeText(getActivity(), "暂未获取到师傅", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 初始化浏览参数
     */
    private void initWatchType() {
        // Requires SMBConfig to hold a current city already, since getCurrentCity() is used here
        // without a null check.
        cityId = SMBConfig.getInstance().
                getCurrentCity().getCityCode();
        if (popItem != null) {
            // A stored pick with range 1 or 2 copies its ranktype into projectType, and range 0
            // leaves projectType as it is; without a stored pick, projectType and ranktype both go
            // back to 0.
            switch (popItem.getWorkerRange()) {
                case 0:

                    break;
                case 1:
                    projectType = popItem.getRanktype();
                    break;
                case 2:
                    projectType = popItem.getRanktype();
                    break;
            }
        } else {
            projectType = 0;
            ranktype = 0;
        }
        initLocation();
    }

    /**
     * 初始化定位信息
     */
    private void initLocation() {
        // Starts positioning and reads the current location; a valid fix is written into the
        // stored city first, so the coordinates and address read below reflect it, and otherwise
        // the stored values are used unchanged.
        AMapLatLng mAMapLatLng = AMapLatLng.getInstance();
        mAMapLatLng.startLocatoin();
        AMapLocation loc = mAMapLatLng.getLocation();
        if (AMapUtil.isLocation(loc)) {
            AMapUtil.modifyLatLngByMap(loc);
        }
        CurrentCity currentCity = SMBConfig.getInstance().getCurrentCity();
        if (currentCity != null) {
            latitude = currentCity.getLatitude();
            longitude = currentCity.getLongitude();
            if (currentCity.getAddress() != null) {
                address = currentCity.getAddress();
            }
            // The label is set only when the view exists, and an empty address shows the failure
            // text.
            if (tv_address != null) {
                if (StringUtil.isEmpty(address)) {
                    tv_address.setText("定位失败");
                } else {
                    tv_address.setText(StringUtil.getNoEmpty(address));
                }
            }
        }
    }

    /**
     * 创建修改地址pop
     */
    private void showAddressPop() {
        // Builds the confirmation popup for tv_address showing the current address. The first
        // button just closes it; the second opens the map picker and closes it, and the picker's
        // result is handled in onActivityResult.
        basePopwindow = new BasePopwindow(getActivity(), tv_address);
        basePopwindow.setPopTitle("您要预约的地址为:" + address);
        basePopwindow.setSureClick("就是这个", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basePopwindow.dismiss();
            }
        });
        basePopwindow.setCancelClick("去更改", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, WorkerMapAddressActivity.class);
                startActivityForResult(intent, Constant.INTENT_ADDRESS_CODE);
                basePopwindow.dismiss();
            }
        });
    }

    /**
     * 浏览师傅
     */
    private void watchWorker() {
        // Sends the list request for the current page with page size rows, 20, passing this
        // fragment as the callback; callers set page before calling.
        WorkerLogic.getInstance().watchWorker_New(this, cityId, latitude, longitude, workerRange,
                projectType, page, rows);
    }

    /**
     * 浏览师傅卡片
     */
    private void watchWorkerCard() {
        // Uses the same filters, coordinates and page as the list, but a fixed page size of 50.
        WorkerLogic.getInstance().watchWorkerCard(this, cityId, latitude, longitude,
                workerRange, projectType, page, 50);
    }

    /**
     * 收藏师傅
     */
    private void collectWorker(String workerId) {
        // Needs a logged-in user, since SMBConfig.getUserBean() supplies the collector id;
        // onMenuItemClick checks isLogin first.
        WorkerLogic.getInstance().addWorkerCollect(this, SMBConfig.getUserBean().getId(), workerId);
    }

    @Override
    public void onchangeData(WorkerPopItem popItem) {
        // A pick from popup index 0 sets workerRange from the item's workerRange; a pick from
        // index 1 sets projectType from its ranktype. Both arrows then point down, and page 1
        // reloads with the loading dialog.
        this.popItem = popItem;
        switch (index) {
            case 0:
                workerRange = popItem.getWorkerRange();
                break;
            case 1:
                projectType = popItem.getRanktype();
                break;
        }
        worker_distance_tv.setCompoundDrawables(null, null,
                drawable_down, null);
        worker_project_sort.setCompoundDrawables(null, null, drawable_down, null);
        isEmpty = false;
        showView_worker_space(isEmpty);
        watchWorkerShowLoadDialog();
    }

    @Override
    public void onFooterRefresh(WorkerPullToRefreshView view) {
        // page advances before the request, so the request asks for the next page, and onResponsed
        // appends its rows because page is no longer 1.
        page++;
        watchWorker();
    }

    @Override
    public void onHeaderRefresh(WorkerPullToRefreshView view) {
        // Pull-down clears the end marker and reloads page 1; no loading dialog is shown here.
        isEmpty = false;
        showView_worker_space(isEmpty);
        page = 1;
        watchWorker();
    }

    /**
     * 刷新页面
     */
    private void watchWorkerShowLoadDialog() {
        // Clears the end marker, shows the loading dialog and requests page 1 with the current
        // filters.
        isEmpty = false;
        showView_worker_space(isEmpty);
        showLoadingDialog();
        page = 1;
        watchWorker();
    }

    /**
     * 数据获取成功
     */
    private void getDataSuc() {
        // Shows the list and hides both the failure layout and the empty layout.
        action_pullToRefreshView.setVisibility(View.VISIBLE);
        lay_data_fail_empty.setVisibility(View.GONE);
        lay_data_fail.setVisibility(View.GONE);
    }

    /**
     * 数据获取失败
     */
    private void getDataFail() {
        // Hides the list and shows the failure layout; the empty layout keeps its current state.
        action_pullToRefreshView.setVisibility(View.GONE);
        lay_data_fail.setVisibility(View.VISIBLE);
    }

    /**
     * 数据为空
     */
    private void getDataEmpty() {
        // Hides the list and shows the empty layout; the failure layout keeps its current state.
        action_pullToRefreshView.setVisibility(View.GONE);
        lay_data_fail_empty.setVisibility(View.VISIBLE);

    }

    /**
     * true shows the end image, scaled by zoomBitmap to a 60dp target converted to pixels, and
     * selects the last row so the list sits at its bottom; false hides the image. Either way the
     * footer is switched to match.
     */
    private void showView_worker_space(boolean isEmpty) {
        if (isEmpty) {
            view_worker_space.setVisibility(View.VISIBLE);
            int toHeight = ApkUtil.dip2px(60);
            Bitmap bitmapResource = BitmapFactory.decodeResource(getActivity().getResources(),
                    R.drawable.worker_botton);
            view_worker_space.setImageBitmap(ImageUtil.zoomBitmap(bitmapResource, toHeight));
            mListView.setSelection(workAdapter.getCount() - 1);
        } else {
            view_worker_space.setVisibility(View.GONE);
        }
        mFooterShow(isEmpty);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem + visibleItemCount equals totalItemCount when the last row is on
        // screen; for example, rows 15 to 19 visible gives 15 + 5 = 20 of 20. The end image
        // appears there only while isEmpty is true and is hidden again when the user scrolls up.
        int lastVisibleItemPosition = firstVisibleItem + visibleItemCount;
        if (lastVisibleItemPosition == totalItemCount) {
            //滑动到最底部了,显示view_worker_space
            if (isEmpty) {
                view_worker_space.setVisibility(View.VISIBLE);
            }
        } else if (view_worker_space.isShown()) {
            view_worker_space.setVisibility(View.GONE);
        }
    }

    /**
     * At the end of the list the footer turns transparent and its spinner and text are hidden;
     * otherwise it turns white again with both shown. Nothing happens while the footer reference
     * is null.
     */
    public void mFooterShow(boolean isEmpty) {
        if (getmFooterView != null) {
            if (isEmpty) {
                ProgressBar bar = (ProgressBar) getmFooterView.findViewById(R.id.pull_to_load_progress);
                getmFooterView.setBackgroundResource(R.color.transparent);
                MyTextView view = (MyTextView) getmFooterView.findViewById(R.id.pull_to_load_text);
                bar.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            } else {
                ProgressBar bar = (ProgressBar) getmFooterView.findViewById(R.id.pull_to_load_progress);
                getmFooterView.setBackgroundResource(R.color.common_white);
                MyTextView view = (MyTextView) getmFooterView.findViewById(R.id.pull_to_load_text);
                bar.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // lay_status is hidden on API levels below 19, KitKat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            lay_status.setVisibility(View.GONE);
        }
    }
}
