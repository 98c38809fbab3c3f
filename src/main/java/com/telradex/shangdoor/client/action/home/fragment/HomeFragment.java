/*
 * Builds the home tab inside a pull-to-refresh scroll view and fills it from several asynchronous
 * requests. onCreateView wires the views, registers a "refreshHome" message listener, calls
 * initData, which shows a loading dialog and calls changeCity to request home-page data,
 * recommended projects and the worker list for the city held by HomeLogic, and then handles any
 * pending push target stored in Constant. Responses come back through onResponsed, which switches
 * on ApiType to fill the ad child fragments, policy images, category grid, image list and
 * recommended grid. The first successful home response also runs a location check that may offer a
 * city switch through popups. City changes from the picker activity, a popup or the message all
 * end in changeCity, which reloads every section.
 */
package com.telradex.shangdoor.client.action.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.home.activity.HomeAdActivity;
import com.telradex.shangdoor.client.action.home.activity.Home_ChoiceCityActivity;
import com.telradex.shangdoor.client.action.home.adapter.HomeCommonedProjectAdapter;
import com.telradex.shangdoor.client.action.home.adapter.HomeImageAdapter;
import com.telradex.shangdoor.client.action.home.adapter.HomeWorkerPjAdapter;
import com.telradex.shangdoor.client.action.home.adapter.ProjectSortAdapter;
import com.telradex.shangdoor.client.action.home.logic.HomeLogic;
import com.telradex.shangdoor.client.action.home.model.AdvertBean;
import com.telradex.shangdoor.client.action.home.model.CityBean;
import com.telradex.shangdoor.client.action.home.model.CityResult;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.home.model.HomeBean;
import com.telradex.shangdoor.client.action.home.model.HomeBean_Old;
import com.telradex.shangdoor.client.action.home.model.HomeResult;
import com.telradex.shangdoor.client.action.home.model.HomeResult_Old;
import com.telradex.shangdoor.client.action.home.model.HomeWorkerPjBean;
import com.telradex.shangdoor.client.action.home.model.HomeWorkerPjResult;
import com.telradex.shangdoor.client.action.home.model.ProjectSort;
import com.telradex.shangdoor.client.action.home.model.ProjectSortTemp;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.login.logic.LoginLogic;
import com.telradex.shangdoor.client.action.order.activity.Order_pay_Pop;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.personal.activity.InvitationActivity;
import com.telradex.shangdoor.client.action.personal.activity.PersonalCouponListActivity;
import com.telradex.shangdoor.client.action.personal.activity.PersonalRemainActivity;
import com.telradex.shangdoor.client.action.projects.activity.LevelProjectActivity;
import com.telradex.shangdoor.client.action.projects.activity.ProjectSortActivity;
import com.telradex.shangdoor.client.action.projects.activity.Project_Detail_NewActivity;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.projects.model.TempProjectBean;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.WorkerListInfo;
import com.telradex.shangdoor.client.base.BaseFragment;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.base.SMBMobclickAgent;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.NotchUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.ToastUtil;
import com.telradex.shangdoor.client.util.amap.AMapLatLng;
import com.telradex.shangdoor.client.util.amap.AMapUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.NoScrollGridView;
import com.telradex.shangdoor.client.view.NoScrollListView;
import com.telradex.shangdoor.client.view.homeRefresh.HomePullToRefreshScrollView;
import com.telradex.shangdoor.client.view.pullToRefreshView.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final int LOOP = 1001;

    private Context mContext;
    private BasePopwindow changecityPop;
    private BasePopwindow chooseCityPop;
    private BasePopwindow initmorenPop;

    private View lay_main;

    private TextView tv_title_left;
    private View lay_data_suc, lay_data_fail;

    private FrameLayout home_fragment;
    /**
     * Holds the page of at most four worker entries currently handed to homeWorkerPjAdapter;
     * setWorkerPj clears and refills it on each call.
     */
    private ArrayList<HomeWorkerPjBean> tempPjData = new ArrayList<>();

    private HomePullToRefreshScrollView mPullScrollView;
    private ScrollView mScrollView;

    private MyTextView tv_change;

    private ListView homeImageList;
    private NoScrollListView homeWorkerPjList;
    private NoScrollGridView lay_project;
    private GridView commend_grid;
    private LinearLayout ll_worker_kb;

    private ArrayList<ProjectSort> homeImageBeans;
    private RelativeLayout rl_phone_kf;

    private HomeLogic homeLogic;
    /**
     * Set to false in onDestroy.
     */
    private boolean isLoop = true;
    /**
     * City name from the last successful AMap fix, set in location(); the GET_CITYDATE branch
     * matches it against the open-city list.
     */
    private String locationCityName = "";
    int lay_project_top_parent = 0;

    /**
     * 请求码
     */
    private final static int REQUEST_CODE_CONTACT = 101;

    /**
     * 资讯跟广告
     */
    private HomeAdFragment adFragment;
    private HomeAdFragment littleAdFragment;

    private LinearLayout lay_policy;
    private ImageView iv_policy_level;
    private ImageView iv_policy_xian;
    private ImageView iv_policy_chong;

    private Order_pay_Pop order_pay_Pop;
    private HomeWorkerPjAdapter homeWorkerPjAdapter;
    private ArrayList<HomeWorkerPjBean> homeWorkerPjBeans;
    /**
     * Index of the last page of four in homeWorkerPjBeans, set by setWorkerPj; 10 entries give 10
     * / 4 = 2, so pages 0..2 once the list is padded to 12.
     */
    private int clickMax;
    /**
     * Page setWorkerPj shows next; it wraps to 0 past clickMax and is reset to 0 when a city comes
     * back from the picker.
     */
    private int clickNumber = 0;
    /**
     * Kept so onDestroyView can remove the same listener instance that refreshHome registered.
     */
    private MsgListener refreshListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view. initView
        // must run before initData and push, since both use the views it looks up and the requests
        // they start update those views when answered.
        View view = inflater.inflate(R.layout.home_main_fragment,
                container, false);
        mContext = getMyContext();
        initView(view);
        refreshHome();
        initData();
        push();
        return view;
    }

    /**
     * Both views ask for focus in turn, so the grid, asking last, ends up holding it; onResponsed
     * repeats the same pair after loading the home data.
     */
    public void getFouce(){
        homeImageList.requestFocus();
        lay_project.requestFocus();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        home_fragment = view.findViewById(R.id.home_fragment);

        mPullScrollView = view.findViewById(R.id.sv_home);

        // 返回PullScrollView中真正的View，如果是默认的构造方法创建，则返回的是ScrollView
        mScrollView = mPullScrollView.getRefreshableView();
        // A ScrollView takes a single direct child, so all scrolling content lives in this one
        // inflated layout. It is added before the lookups below, which is why view.findViewById
        // can still reach its children.
        View viewContent = LayoutInflater.from(mContext).inflate(R.layout.home_main_fragment_content, null);
        mScrollView.addView(viewContent);
        lay_policy = view.findViewById(R.id.lay_policy);

        lay_data_suc = view.findViewById(R.id.lay_data_suc);
        lay_data_fail = view.findViewById(R.id.lay_data_fail);
        tv_title_left = viewContent.findViewById(R.id.tv_title_left);

        homeImageList = view
                .findViewById(R.id.list_project);
        // Taps on the image list go to this fragment's onItemClick, which indexes homeImageBeans
        // by position.
        homeImageList.setOnItemClickListener(this);
        homeImageList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        lay_project = view.findViewById(R.id.lay_project);
        lay_main = view.findViewById(R.id.lay_main);
        rl_phone_kf = view.findViewById(R.id.rl_phone_kf);
        iv_policy_level = view.findViewById(R.id.iv_policy_level);
        iv_policy_xian = view.findViewById(R.id.iv_policy_xian);
        iv_policy_chong = view.findViewById(R.id.iv_policy_chong);

        commend_grid = view.findViewById(R.id.commend_grid);

        // The child fragment gets 54% of the screen width, truncated: a 1080 px wide screen passes
        // 583.
        adFragment = new HomeAdFragment((int) (ApkUtil.getDisplayMetrics().widthPixels * 0.54));
        getChildFragmentManager().beginTransaction().replace(R.id.lay_ad_parent, adFragment).commit();

        // Same construction with 33% of the width: 1080 px passes 356.
        littleAdFragment = new HomeAdFragment((int) (ApkUtil.getDisplayMetrics().widthPixels * 0.33));
        getChildFragmentManager().beginTransaction().replace(R.id.lay_little_ad_parent, littleAdFragment).commit();

        changePolicyView();

        initListener(view);

    }

    /**
     * 根据图片的大小对控件重新定义大小使其按比例展示
     */
    private void changePolicyView() {
        // Waits for the first layout pass so lay_policy has layout params to read before resizing
        // it.
        ViewTreeObserver vto = lay_policy.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 执行完毕后移除监听器，避免多次执行
                lay_policy.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //获取变更后的宽度
                int width = lay_policy.getLayoutParams().width;
                //根据屏幕宽度计算变更后的高度
                int heightNew = (int) (ApkUtil.getDisplayMetrics().widthPixels * 0.5 * 0.85);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, heightNew);
                lay_policy.setLayoutParams(param);
            }
        });
    }

    @Override
    public void initListener(View view) {
        super.initListener(view);
        mPullScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // A pull-down only ends the refresh indicator at once; it does not reload
                        // any data.
                        mPullScrollView.onPullDownRefreshComplete();

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {

                    }
                });
        // OnViewClick switches on these ids to decide what each tap does.
        setViewClick(view, R.id.lay_data_fail);
        setViewClick(view, R.id.tv_title_left);
        setViewClick(view, R.id.rl_introduct);
        setViewClick(view, R.id.view_look);
        setViewClick(view, R.id.rl_phone_kf);

        setViewClick(view, R.id.iv_policy_level);
        setViewClick(view, R.id.iv_policy_xian);
        setViewClick(view, R.id.iv_policy_chong);
    }

    @Override
    public void initData() {
        super.initData();
        // homeLogic is first assigned here; the title text and every request that follows depend
        // on it.
        homeLogic = HomeLogic.getInstance();
        // On devices where NotchUtils reports a notch, the city title is pushed down by a 25 dp
        // top margin.
        if (NotchUtils.hasNotchInHuawei(mContext)) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(tv_title_left.getLayoutParams());
            lp.setMargins(lp.leftMargin, ApkUtil.dip2px(25), lp.rightMargin, lp.bottomMargin);
            tv_title_left.setLayoutParams(lp);
        }

        tv_title_left.setText(homeLogic.getCityName());
        // The loading dialog is shown before changeCity starts the requests whose responses fill
        // the page.
        showLoadingDialog();
        changeCity();
    }

    /**
     * 获取首页信息
     */
    private void getHomePageInfo() {
        // The category map is emptied before each home request so entries from a previous city do
        // not survive; projectEnterSort refills it, but only when the response carries a non-empty
        // category list.
        projectSortMap.clear();
        homeLogic.getHomePageInfo(this);
    }

    /**
     * 获取首页推荐项目
     */
    private void getHomeCommendProList() {
        // The response comes back as GET_HOME_OLD, which fills the recommended-project grid.
        HomeLogic.getInstance().getHomePageInfo_older(this);
    }

    @Override
    protected void onResponsed(Request request) {
        // 标签页被翻走后视图已销毁, 再显示时会重新加载
        if (getView() == null) {
            return;
        }
        //获取首页数据
        if (ApiType.GET_HOME == request.getApi()) {
            // A GET_HOME response with no data, or with a null info bean, shows the failure
            // layout, whose tap retries through changeCity.
            if (!request.isDataNull()) {
                getDataSuc();
                HomeBean homeBean = ((HomeResult) request.getData()).getInfo();
                if (homeBean != null) {
                    //城市code
                    CityBean cityBean = homeBean.getCity();
                    // The server's city is adopted only while HomeLogic has no city code yet, so a
                    // city the user already picked is not overwritten.
                    if (null != cityBean && !homeLogic.hasCityCode()) {
                        homeLogic.modifyCity(homeBean.getCity());
                        tv_title_left.setText(StringUtil.getNoEmpty(cityBean.getName()));
                    }
                    // Reached only on a successful home response; checkLocation then lets
                    // location() run at most once because of the SMBConfig flag.
                    checkLocation();
                    //政策图片加载
                    loadPolicyImg(homeBean);

                    //广告
                    ArrayList<AdvertBean> advertisingList = homeBean.getAdvertising();
                    ArrayList<AdvertBean> advertisingListNew = HomeLogic.getInstance().checkNOSMBAdvertList(advertisingList);
                    // Recreates the ad fragment at the same size as in initView when the field is
                    // null.
                    if (adFragment == null) {
                        adFragment = new HomeAdFragment((int) (ApkUtil.getDisplayMetrics().widthPixels * 0.54));
                        getChildFragmentManager().beginTransaction().replace(R.id.lay_ad_parent, adFragment).commit();
                    }
                    // An empty filtered ad list leaves whatever the ad fragment showed before.
                    if (!StringUtil.isEmptySizeList(advertisingListNew)) {
                        adFragment.loadAdInfo(advertisingListNew);
                    }

                    //小广告
                    ArrayList<AdvertBean> adverList = homeBean.getTodayBannerList();
                    adverList = homeLogic.checkNOSMBAdvertList(adverList);
                    if (littleAdFragment == null) {
                        littleAdFragment = new HomeAdFragment((int) (ApkUtil.getDisplayMetrics().widthPixels * 0.33));
                        getChildFragmentManager().beginTransaction().replace(R.id.lay_little_ad_parent, littleAdFragment).commit();
                    }
                    // The small ad slot is hidden on every home response.
                    littleAdFragment.getView().setVisibility(View.GONE);

                    //项目分类
                    ArrayList<ProjectSort> projectList = homeBean.getProjectCategory();
                    // An empty category list keeps the previous grid adapter and leaves
                    // projectSortMap empty.
                    if (!StringUtil.isEmptySizeList(projectList)) {
                        projectEnterSort(projectList);
                    }

                    //常见问题图片
                    homeImageBeans = homeLogic.checkNOSMBLikeList(homeBean.getPhotoCategory());
                    if (!StringUtil.isEmptySizeList(homeImageBeans)) {
                        HomeImageAdapter adapter = new HomeImageAdapter(getActivity(), homeImageBeans);
                        homeImageList.setAdapter(adapter);
                    }

                    //首页资讯跟帮助图片排序
                    ArrayList<ProjectSort> projectSortList = homeBean.getPhotoCategory();
                    // homeImageBeans holds the same filtered list the adapter was built from.
                    // onItemClick indexes this list by adapter position.
                    homeImageBeans = homeLogic.checkNOSMBLikeList(projectSortList);


                    // Same focus pair as getFouce; the category grid ends up focused.
                    homeImageList.requestFocus();
                    lay_project.requestFocus();

                } else {
                    getDataFail();
                }
            } else {
                getDataFail();
            }
        }
        //获取城市code
        else if (ApiType.GET_CITYDATE == request.getApi()) {
            if (!request.isDataNull()) {
                // Picks the first open city whose name appears inside the located name, so a
                // located "Suzhou City" matches an entry named "Suzhou"; the server's list order
                // decides which entry wins if several match.
                List<CityBean> datas = ((CityResult) request.getData()).getInfo();//所有城市数据
                String aMapCity = locationCityName;
                CityBean currentCity = null;
                for (CityBean city : datas) {
                    if (aMapCity.contains(city.getName())) {
                        currentCity = city;
                        break;
                    }
                }
                // A match offers to switch to that city; otherwise the user is told the located
                // city is not open and the current one stays.
                if (currentCity != null) {//城市已开通
                    String name = currentCity.getName();
                    initchangecityPop("亲~系统定位到您在" + name + ",是否切换到" + name, currentCity);
                } else {//当前城市未开通
                    initmorenPop();
                }

            }
            //获取首页商客数据package
        } else if (request.getApi() == ApiType.GET_HOME_WORKER_PJ) {
            // A fresh adapter with no data is set before the response is checked, so the old
            // worker entries disappear even when the new result is empty.
            homeWorkerPjAdapter = new HomeWorkerPjAdapter(null, getActivity());
            homeWorkerPjList.setAdapter(homeWorkerPjAdapter);
            if (!StringUtil.isEmptyObject(request.getData())) {
                HomeWorkerPjResult mHomeWorkerPjResultBean = (HomeWorkerPjResult) request.getData();
                if (!StringUtil.isEmptyObject(mHomeWorkerPjResultBean.getInfo())) {
                    homeWorkerPjBeans = mHomeWorkerPjResultBean.getInfo();
                    // The worker section is visible only for a non-empty list; every other outcome
                    // hides it.
                    if (homeWorkerPjBeans.size() > 0) {
                        ll_worker_kb.setVisibility(View.VISIBLE);
                        setWorkerPj();
                    } else {
                        ll_worker_kb.setVisibility(View.GONE);
                    }
                } else {
                    ll_worker_kb.setVisibility(View.GONE);
                }
            } else {
                ll_worker_kb.setVisibility(View.GONE);
            }

        } else if (request.getApi() == ApiType.WATCH_WORKER_NEW) {
            if (request.getData() != null) {
                WorkerListInfo workerListInfo = (WorkerListInfo) request.getData();
                if (!StringUtil.isEmptySizeList(workerListInfo.getInfo())) {
                    // The worker list is cached in SMBConfig only when non-empty, so an empty
                    // response keeps the earlier cache.
                    SMBConfig.setWorkerList(workerListInfo.getInfo());
                }
            }
        } else if (ApiType.GET_HOME_OLD == request.getApi()) {//推荐项目服务接口

            if (request.getData() != null) {
                HomeBean_Old homeBean = ((HomeResult_Old) request.getData()).getInfo();
                if (homeBean != null) {
                    //推荐项目服务
                    final ArrayList<ProjectBean> projectList = homeBean.getProjectList();
                    if (!StringUtil.isEmptySizeList(projectList)) {
                        commend_grid.setAdapter(new HomeCommonedProjectAdapter(getActivity(), projectList));
                        commend_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                                Intent it = new Intent(getActivity(), Project_Detail_NewActivity.class);
                                it.putExtra("projectId", projectList.get(pos).getId());
                                mContext.startActivity(it);
                            }
                        });
                    }

                }
            }
        }

    }


    /**
     * Shows the worker entries four at a time, moving to the next page on each call. Fewer than
     * four entries are shown as they are. Otherwise the list is padded in place to a multiple of
     * four by repeating its first entries: 10 entries (remainder 2) gain copies of entries 0 and
     * 1, making 12 with clickMax 2. Since the padded size is then a multiple of four, a later call
     * computes the same clickMax.
     */
    private void setWorkerPj() {
        tempPjData.clear();
        if (!StringUtil.isEmptyList(homeWorkerPjBeans) && homeWorkerPjBeans.size() > 0) {
            if (homeWorkerPjBeans.size() < 4) {
                homeWorkerPjAdapter.setData(homeWorkerPjBeans);
            } else {
                if (homeWorkerPjBeans.size() % 4 == 0) {
                    // An exact multiple needs no padding: 8 entries give pages 0 and 1, so
                    // clickMax is 1.
                    clickMax = homeWorkerPjBeans.size() / 4 - 1;
                } else {
                    clickMax = homeWorkerPjBeans.size() / 4;
                    // 补齐为4的倍数
                    switch (homeWorkerPjBeans.size() % 4) {
                        // Remainder 1, e.g. 5 entries: three copies bring the list to 8, and
                        // clickMax is 5 / 4 = 1.
                        case 1:
                            homeWorkerPjBeans.add(homeWorkerPjBeans.get(0));
                            homeWorkerPjBeans.add(homeWorkerPjBeans.get(1));
                            homeWorkerPjBeans.add(homeWorkerPjBeans.get(2));
                            break;
                        case 2:
                            homeWorkerPjBeans.add(homeWorkerPjBeans.get(0));
                            homeWorkerPjBeans.add(homeWorkerPjBeans.get(1));
                            break;
                        case 3:
                            homeWorkerPjBeans.add(homeWorkerPjBeans.get(0));
                            break;
                    }
                }
                // Wraps back to the first page once every page has been shown.
                if (clickNumber > clickMax) {
                    clickNumber = 0;
                }
                // Page clickNumber covers entries clickNumber * 4 to clickNumber * 4 + 3; with
                // clickNumber 2 that is entries 8..11.
                for (int i = 0; i < 4; i++) {
                    if (tempPjData.size() < 4)
                        tempPjData.add(homeWorkerPjBeans.get(clickNumber * 4 + i));
                }
                clickNumber++;

                homeWorkerPjAdapter.setData(tempPjData);

            }
        }
    }


    //缓存首页项目特征名称
    private Map<String, TempProjectBean> projectSortMap = new HashMap<>();

    /**
     * 首页项目分类
     *
     * @param data 数据源
     */
    private void projectEnterSort(ArrayList<ProjectSort> data) {
        // Filters the categories through HomeLogic and keeps at most the first eight; subList is
        // copied into a new ArrayList so the grid gets its own list.
        data = HomeLogic.getInstance().checkNOSMBProjectSortList(data);
        ArrayList<ProjectSort> datas = new ArrayList<>();
        if (null != data && data.size() > 8) {
            datas = new ArrayList<>(data.subList(0, 8));
        } else {
            datas = data;
        }
        // Final copy so the click listener can index the same list the adapter was built from.
        final ArrayList<ProjectSort> projectSorts = datas;
        for (int i = 0; i < datas.size(); i++) {
            ProjectSort projectSort = datas.get(i);
            // Maps each shown category id to its name and type; the map is stored in SMBConfig
            // and, for type 1, handed to ProjectSortActivity inside a ProjectSortTemp.
            projectSortMap.put(projectSort.getId(), new TempProjectBean(projectSort.getCategoryName(), projectSort.getCategoryType()));
        }
        SMBConfig.setProjectSortMap(projectSortMap);
        lay_project.setAdapter(new ProjectSortAdapter(getActivity(), datas));
        lay_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProjectSort projectSort = projectSorts.get(position);
                if (!StringUtil.isEmpty(projectSort.getCategoryType() + "")) {
                    Intent intent = new Intent();
                    // Type 1 opens the category list for this id, type 2 opens its URL as an ad
                    // page, and type 3 runs a function chosen by the number in categoryDesc; any
                    // other type does nothing.
                    switch (projectSort.getCategoryType()) {
                        case 1:
                            ProjectSortTemp temp = new ProjectSortTemp();
                            temp.setProjectIdName(projectSortMap);
                            intent.putExtra("projectSort", temp);
                            intent.putExtra("sortId", projectSort.getId());
                            intent.setClass(getActivity(), ProjectSortActivity.class);
                            getActivity().startActivity(intent);
                            SMBMobclickAgent.jumpToNextPage(SMBMobConfig.MakeOrderEntryWay.HOME_SORT, projectSort.getCategoryName());
                            break;
                        case 2://广告
                            // An empty category URL makes the tap do nothing.
                            if (!StringUtil.isEmpty(projectSort.getCategoryUrl())) {
                                AdvertBean mAdvertBean = new AdvertBean();
                                mAdvertBean.setUrl(projectSort.getCategoryUrl());
                                HomeLogic.getInstance().jumpToAdActivity(getActivity(), mAdvertBean, false);
                            }
                            break;
                        case 3://功能
                            if (!StringUtil.isEmpty(projectSort.getCategoryDesc())) {
                                // parseInt throws NumberFormatException if categoryDesc is not a
                                // whole number.
                                int categoryDesc = Integer.parseInt(projectSort.getCategoryDesc());
                                // Codes 2, 4 and 5 need a signed-in user and send everyone else to
                                // LoginActivity; codes 1 and 3 always go through Order_Logic; any
                                // other code does nothing.
                                switch (categoryDesc) {
                                    case 1:
                                        Order_Logic.getInstance().jumpToProject(getActivity());
                                        break;
                                    case 2:
                                        if (SMBConfig.isLogin()) {
                                            intent.setClass(getActivity(), InvitationActivity.class);
                                            startActivity(intent);
                                        } else {
                                            intent.setClass(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                        break;
                                    case 4:

                                        if (SMBConfig.isLogin()) {
                                            intent.setClass(getActivity(), PersonalRemainActivity.class);
                                            startActivity(intent);
                                        } else {
                                            intent.setClass(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                        break;
                                    case 3:
                                        Order_Logic.getInstance().jumpToWorker(getActivity());
                                        break;

                                    case 5:
                                        if (SMBConfig.isLogin()) {
                                            Order_Logic.getInstance().go_refresh_unfinishOrder(getActivity(), true);
                                        } else {
                                            intent.setClass(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                        break;
                                }

                            }
                            break;
                    }

                }
            }
        });

    }

    @Override
    protected void onResonsedError(Request request) {
        // Only a failed GET_HOME request flips the page to the failure layout; other failed
        // requests leave their sections as they were.
        super.onResonsedError(request);
        if (ApiType.GET_HOME == request.getApi()) {
            getDataFail();
        }
    }

    /**
     * Runs once per process, because the Constant.isFirstLocation flag is cleared before the first
     * attempt.
     */
    private void location() {
        if (Constant.isFirstLocation) {
            Constant.isFirstLocation = false;
            AMapLatLng.getInstance().startLocatoin();
            AMapLocation aMapLocation = AMapLatLng.getInstance().getLocation();
            if (aMapLocation != null) {
                // With a usable fix, the city name and coordinates are stored; if the located name
                // does not contain the current city name (a located "Suzhou" while "Hangzhou" is
                // set), the open-city list is requested and handled in the GET_CITYDATE branch.
                if (AMapUtil.isLocation(aMapLocation)) {
                    locationCityName = aMapLocation.getCity();
                    AMapUtil.modifyLatLngByMap(aMapLocation);
                    //获取定位id之后执行
                    String cityName = homeLogic.getCityName();
                    if (!StringUtil.isEmpty(locationCityName) && !StringUtil.isEmpty(cityName)) {
                        if (!locationCityName.contains(cityName)) {
                            homeLogic.getCityData(this);
                        }
                    }
                } else {//定位未开启 默认城市也未获取到
                    // With no usable fix, the manual city prompt appears only when no city code is
                    // stored at all.
                    if (StringUtil.isEmpty(homeLogic.getCityCode())) {
                        initchooseCityPop();
                    }
                }
            } else {//当前定位失败
                if (StringUtil.isEmpty(homeLogic.getCityCode())) {
                    initchooseCityPop();
                }
            }
        }
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {

            // The picker is started for a result so onActivityResult can apply the chosen city.
            case R.id.tv_title_left:
                Intent it = new Intent(mContext, Home_ChoiceCityActivity.class);
                startActivityForResult(it, Constant.HOME_INTENT_CITY);
                break;
            // Retry from the failure layout reruns every city request behind a fresh loading
            // dialog.
            case R.id.lay_data_fail:
                showLoadingDialog();
                changeCity();
                break;
            case R.id.rl_phone_kf:
                // Outside the hours checked by compareTimeForKf a toast is shown instead.
                // ACTION_DIAL only opens the dialer with the number filled in, so no call is
                // placed from here.
                if (StringUtil.compareTimeForKf()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri data = Uri.parse(getResources().getString(R.string.common_kefu_phone_call));
                    intent.setData(data);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.show("客服下班啦 您可在微信公众号内留言，我们会及时解决您的问题（客服时间：9:00~23:00）");
                }

                break;
            // The two policy images open the same activity and differ only in proAccess, 0 here
            // and 1 below.
            case R.id.iv_policy_level:
                Intent private_level = new Intent();
                private_level.setClass(mContext, LevelProjectActivity.class);
                private_level.putExtra("proAccess", 0);
                startActivity(private_level);
                break;
            case R.id.iv_policy_xian:
                Intent private_level2 = new Intent();
                private_level2.setClass(mContext, LevelProjectActivity.class);
                private_level2.putExtra("proAccess", 1);
                startActivity(private_level2);
                break;
            case R.id.iv_policy_chong:
                // Signed-out users are sent to login with MEMBERPROJECT_CODE instead of opening
                // the balance page.
                if (SMBConfig.isLogin())
                    startActivity(PersonalRemainActivity.class);
                else
                    LoginLogic.getInstance().jumpLoginWithParam(mContext, Constant.MEMBERPROJECT_CODE);
                break;
            default:
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must return the same constant as its result code; any other result is
        // ignored.
        if (requestCode == Constant.HOME_INTENT_CITY && resultCode == Constant.HOME_INTENT_CITY) {
            if (data != null) {
                CityBean bean = (CityBean) data.getSerializableExtra("city");
                homeLogic.modifyCity(bean);
                tv_title_left.setText(bean.getName());
                // Worker paging restarts from the first page for the new city.
                clickNumber = 0;
                changeCity();
            }
        } else if (requestCode == REQUEST_CODE_CONTACT && resultCode == REQUEST_CODE_CONTACT) {
            ((HomeActivity) getBaseActivity()).goWorkerList();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // The guard skips taps while homeImageBeans is null or empty; only entries with a URL open
        // an ad page.
        if (null != homeImageBeans && homeImageBeans.size() != 0) {
            ProjectSort bean = homeImageBeans.get(position);
            if (!StringUtil.isEmpty(bean.getCategoryUrl()))
                pushAd(getActivity(), bean.getCategoryUrl());
        }
    }

    /**
     * Every city change or retry comes through here, reloading the home data, the recommended
     * projects and the worker list; each response updates its own section in onResponsed.
     */
    private void changeCity() {
        getHomePageInfo();
        getHomeCommendProList();
        getCacheData();
    }

    /**
     * 切换城市
     *
     * @param tip      提示
     * @param cityBean 定位到的城市
     */
    private void initchangecityPop(String tip, final CityBean cityBean) {
        // Popup offering to switch to the located city; confirming clears the cached worker list
        // before saving the city and reloading, and cancelling leaves everything as it was.
        changecityPop = new BasePopwindow(mContext, tv_title_left);
        changecityPop.setTitle("帮帮友情提示");
        changecityPop.setPopTitle(tip);
        changecityPop.setSureClick("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SMBConfig.clearWorkerListCacheData();
                homeLogic.modifyCity(cityBean);
                tv_title_left.setText(cityBean.getName());
                changeCity();
                changecityPop.dismiss();
            }
        });
        changecityPop.setCancelClick("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changecityPop.dismiss();

            }
        });
    }

    /**
     * 第一次进入App或者App被杀的情况下定位失败
     */
    private void initchooseCityPop() {
        // Popup used when no location and no city code are available; confirming opens the city
        // picker, whose result onActivityResult applies.
        chooseCityPop = new BasePopwindow(mContext, tv_title_left);
        chooseCityPop.setTitle("帮帮友情提示");
        chooseCityPop.setPopTitle("亲~定位失败,请手动设置开通城市");
        chooseCityPop.setSureClick("设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SMBConfig.clearWorkerListCacheData();
                Intent it_city = new Intent();
                it_city.setClass(mContext, Home_ChoiceCityActivity.class);
                startActivityForResult(it_city, Constant.HOME_INTENT_CITY);
                chooseCityPop.dismiss();
            }
        });
        chooseCityPop.setCancelClick("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseCityPop.dismiss();

            }
        });
    }

    /**
     * 当前城市未开通加载默认
     */
    private void initmorenPop() {
        // Only a confirm button is shown; the message names the city HomeLogic already holds,
        // which stays selected.
        initmorenPop = new BasePopwindow(mContext, tv_title_left);
        initmorenPop.setTitle("帮帮友情提示");
        initmorenPop.setPopTitle("亲~系统定位到您所在的城市暂未开通,默认切换到" + homeLogic.getCityName());
        initmorenPop.hidNeg();
        initmorenPop.setSureClick("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initmorenPop.dismiss();

            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden layout's space, so the two states swap without
     * the page resizing.
     */
    private void getDataSuc() {
        lay_data_suc.setVisibility(View.VISIBLE);
        lay_data_fail.setVisibility(View.INVISIBLE);

    }

    private void getDataFail() {
        lay_data_suc.setVisibility(View.INVISIBLE);
        lay_data_fail.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新首页
     */
    private void refreshHome() {
        // Any "refreshHome" message reloads all city-dependent data while this view exists.
        MsgCenter.addListener(refreshListener = new MsgListener() {
            @Override
            public void onMsg(Object sender, String tag, Object... args) {
                changeCity();
            }
        }, "refreshHome");
    }

    @Override
    public void onDestroyView() {
        // Removed here, not in onDestroy, because refreshHome registers a new listener each time
        // the view is created, and a listener left behind would reload into a destroyed view.
        MsgCenter.removeListener(refreshListener, "refreshHome");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared when the fragment itself is destroyed, after the view teardown.
        isLoop = false;
    }

    /**
     * 推送跳转处理
     */
    private void push() {
        // The pending push is copied and the global fields reset before handling, so each push is
        // acted on at most once even if the view is created again.
        int pushType = Constant.PUSH_TYPE;
        String pushUrl = Constant.PUSH_URL;

        Constant.PUSH_TYPE = -1;
        Constant.PUSH_URL = "";

        switch (pushType) {
            //商客界面
            case 4:
                // Type 4 only fires the "push_workerList" message when a city code is stored.
                if (!StringUtil.isEmpty(SMBConfig.getInstance().getCurrentCity().getCityCode())) {
                    MsgCenter.fireNull("push_workerList");
                }
                break;
            //分享领券
            case 5:
                if (isLogin(mContext, pushType)) {
                    startActivity(InvitationActivity.class);
                }
                break;
            //未下单领券
            case 6:
                if (isLogin(mContext, pushType)) {
                    startActivity(PersonalCouponListActivity.class);
                }
                break;
            //未充值
            case 2:
                if (isLogin(mContext, pushType)) {
                    startActivity(PersonalRemainActivity.class);
                }
                break;
            //未支付
            case 32:
                // Order pushes go through isPushLogin, then recheck login and a non-empty user id
                // before opening the order list.
                if (isPushLogin(mContext, 32)) {
                    if (SMBConfig.isLogin() && !StringUtil.isEmptyObject(SMBConfig.getUserBean()) && !StringUtil.isEmpty(SMBConfig.getUserBean().getId())) {
                        Order_Logic.getInstance().go_refresh_unfinishOrder_push(getActivity(), true);
                    }
                }
                break;
            //已支付
            case 31:
                if (isPushLogin(mContext, 31)) {
                    if (SMBConfig.isLogin() && !StringUtil.isEmptyObject(SMBConfig.getUserBean()) && !StringUtil.isEmpty(SMBConfig.getUserBean().getId())) {
                        Order_Logic.getInstance().go_refresh_finishOrder_push(getActivity());
                    }
                }
                break;
            //首页插屏
            case 7:
                // Type 7 opens the pushed URL as an ad page; types not listed here, including the
                // reset value -1, do nothing.
                pushAd(mContext, pushUrl);
                break;

        }

    }

    //判断推送是否登入
    private boolean isPushLogin(Context mContext, int pushType) {
        // Sends a signed-out user to login with isPush and pushType so the login screen knows
        // which push started it; unlike isLogin it adds NEW_TASK and CLEAR_TOP.
        if (!SMBConfig.isLogin()) {
            Intent it = new Intent(mContext, LoginActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.putExtra("isPush", true);
            it.putExtra("pushType", pushType);
            mContext.startActivity(it);
            return false;
        }
        return true;
    }

    //判断推送是否登入
    private boolean isLogin(Context mContext, int pushType) {
        // Same check as isPushLogin but starts LoginActivity without extra flags; returns false
        // whenever login was started.
        if (!SMBConfig.isLogin()) {
            Intent it = new Intent(mContext, LoginActivity.class);
            it.putExtra("isPush", true);
            it.putExtra("pushType", pushType);
            mContext.startActivity(it);
            return false;
        }
        return true;
    }

    /**
     * 跳转广告页面
     */
    private void pushAd(Context mContext, String url) {
        Intent it1 = new Intent();
        it1.setClass(mContext, HomeAdActivity.class);
        // The URL is wrapped in an AdvertBean and HomeLogic.jumpToAdActivity performs the
        // navigation.
        AdvertBean bean = new AdvertBean();
        bean.setUrl(url);
        HomeLogic.getInstance().jumpToAdActivity(getActivity(), bean, false);
    }

    /**
     * The worker list is the only data reloaded through this path.
     */
    private void getCacheData() {
        getWorkerList();
    }

    /**
     * 获取商客列表(新）
     */
    private void getWorkerList() {
        // Without a city code no worker request is sent; otherwise the current city's stored
        // latitude and longitude go with it.
        CurrentCity currentCity = SMBConfig.getInstance().getCurrentCity();
        String cityCode = currentCity.getCityCode();
        if (cityCode == null) {
            return;
        }
        currentCity = SMBConfig.getInstance().getCurrentCity();
        if (null != currentCity) {
            String latitude = currentCity.getLatitude();
            String longitude = currentCity.getLongitude();
            WorkerLogic.getInstance().watchWorker_New(this, cityCode, latitude, longitude, 1, 0, 1,
                    20);
        }
    }

    /**
     * 加载首页政策对应图片
     */
    private void loadPolicyImg(HomeBean homeBean) {
        // Builds the size suffix for the policy images from half the screen width. On a 1080 px
        // screen the level image gets "@540w_459h_80Q.jpg" and the other two get
        // "@540w_229h_80Q.jpg", since 459 * 0.5 = 229.5 truncates to 229.
        double width1 = ApkUtil.getDisplayMetrics().widthPixels * 0.5;
        int heightNew = (int) (width1 * 0.85);
        int levelWidth = (int) (width1);
        int levelHeight = heightNew;
        String lastUrl = "@" + levelWidth + "w_" + (int) (levelHeight * 0.5) + "h_80Q.jpg";
        if (homeBean == null) {
            return;
        }
        AdvertBean adlevel = homeBean.getMemberPhoto();
        if (adlevel != null) {
            String advertisingPhoto = adlevel.getAdvertisingPhoto();
            // A missing bean or an empty photo path leaves that image view as it was.
            if (!StringUtil.isEmpty(advertisingPhoto)) {
                String url = SMBImgFactory.URL_AD + advertisingPhoto + "@" + levelWidth + "w_" + levelHeight + "h_80Q.jpg";
                GlideUtils.loadImageView(mContext, url, iv_policy_level);
            }
        }

        AdvertBean adxian = homeBean.getLimitPhoto();
        if (adxian != null) {
            String advertisingPhoto = adxian.getAdvertisingPhoto();
            if (!StringUtil.isEmpty(advertisingPhoto)) {
                String url = SMBImgFactory.URL_AD + advertisingPhoto + lastUrl;
                GlideUtils.loadImageView(mContext, url, iv_policy_xian);
            }
        }

        AdvertBean adchong = homeBean.getRechargePhoto();
        if (adchong != null) {
            String advertisingPhoto = adchong.getAdvertisingPhoto();
            if (!StringUtil.isEmpty(advertisingPhoto)) {
                String url = SMBImgFactory.URL_AD + advertisingPhoto + lastUrl;
                GlideUtils.loadImageView(mContext, url, iv_policy_chong);
            }
        }
    }

    /**
     * 检查当前的定位权限
     */
    private void checkLocation() {
        // The flag is read from and set on SMBConfig, so only the first home response that reaches
        // here runs location().
        if (SMBConfig.getInstance().getCheckPer()) {
            return;
        }
        //定位
        this.location();
        SMBConfig.getInstance().setCheckPer(true);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_CODE_CONTACT) {
            if (!verifyPermissions(grantResults)) {
                //定位
                this.location();
            }
        }
    }

    /**
     * Returns true only when every entry is PERMISSION_GRANTED; an empty array also yields true.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
