/*
 * Shows the signed-in user's finished orders in a pull-to-refresh list, loading them page by page
 * through Order_Logic. If the first page comes back empty, it shows an empty layout with
 * recommended projects from HomeLogic instead. Every resume calls initData, which resets page to 1
 * and calls getFishData; the reply arrives in onResponsed. There, page 1 replaces tempOrders (the
 * list the adapter shows) and later pages append to it. Header pulls, handler message 912 and the
 * "finishdata" broadcast all restart from page 1, while footer pulls advance the page.
 */
package com.telradex.shangdoor.client.action.order.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.logic.HomeLogic;
import com.telradex.shangdoor.client.action.home.model.HomeBean_Old;
import com.telradex.shangdoor.client.action.home.model.HomeResult_Old;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.order.adapter.Order_FinishAdapter;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.order.model.OrderBean;
import com.telradex.shangdoor.client.action.order.model.Order_Result_Bean;
import com.telradex.shangdoor.client.action.order.model.OrdersResult;
import com.telradex.shangdoor.client.action.projects.activity.Project_Detail_NewActivity;
import com.telradex.shangdoor.client.action.projects.adapter.CommonedProjectAdapter;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.BaseFragment;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * Order_FinishFragment.java : 订单完成
 */
public class Order_FinishFragment extends BaseFragment implements
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Built in initView over tempOrders; every change to tempOrders here is followed by
     * notifyDataSetChanged so the list redraws.
     */
    private Order_FinishAdapter order_FinishAdapter;
    /** 加载布局 */
    private PullToRefreshView order_pull_refresh;
    /** 显示列表 */
    private ListView look_order_listview;
    /** 无订单 */
    private View order_empty;
    /**
     * These empty-layout views are assigned only in showEmptyLay, which also sends the home
     * request whose GET_HOME_OLD reply uses them, so they are set before that reply is handled.
     */
    private MyTextView order_look_project;
    private MyTextView order_look_worker;
    private MyTextView tv_recommened;
    private GridView commend_grid;
    private Order_Logic order_Logic;
    /**
     * Assigned only in OnViewClick from getMyContext; setRecommonedProject passes it to
     * GlideUtils.
     */
    private Context mContext;
    private UserBean userBean;// 个人信息
    /**
     * Keeps the rows of the latest first-page reply; later pages go straight into tempOrders
     * instead.
     */
    private ArrayList<OrderBean> orderBeans = new ArrayList<OrderBean>();
    /**
     * The list given to the adapter: cleared and refilled on page 1, appended to on later pages,
     * and cleared before a forced reload.
     */
    private ArrayList<OrderBean> tempOrders = new ArrayList<OrderBean>();
    /** 页数 */
    private int page = 1;
    /** oss 缩放 后缀 */
    private String ossSubffix = null;
    private String buttonInfo;

    /**
     * Filled lazily by getIntance and kept for the process, so page and order lists survive
     * between uses of the returned fragment.
     */
    private static Order_FinishFragment orderFragment;
    private boolean msgListenerAdded;

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.look_order_fragment, container, false);
        initView(view);
        // The listener is added once per fragment; each "finishdata" message reloads from page 1
        // and clears the current orders first.
        if (!msgListenerAdded) {
        msgListenerAdded = true;
        MsgCenter.addListener(new MsgListener() {

            @Override
            public void onMsg(Object sender, String tagName, Object... objects) {
                page = 1;
                if (!StringUtil.isEmptyList(tempOrders)) {
                    tempOrders.clear();
                    order_FinishAdapter.notifyDataSetChanged();
                }
                getFishData(page);
            }
        }, "finishdata");
        }
        return view;
    }

    /**
     * 获取实例
     * @return Order_FinishFragment
     */
    public static Order_FinishFragment getIntance() {
        if (orderFragment == null) {
            orderFragment = new Order_FinishFragment();
        }
        return orderFragment;
    }

    
    /* (non-Javadoc)
     * @see com.telradex.shangdoor.client.base.BaseFragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, so pages appended by earlier pull-ups are replaced when that
        // reply arrives.
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        // 获取个人信息
        order_Logic = Order_Logic.getInstance();
        // Read fresh on every initData; getFishData needs it for the user id, so initData must run
        // before any fetch.
        userBean = SMBConfig.getUserBean();
        page = 1;
        getFishData(page);
    }

    /**
     * 获取已完成订单
     * @param mpage
     */
    private void getFishData(int mpage) {
        // The dialog is closed in onResponsed or by handler message Constant.LOCATION_NO_DATA.
        showLoadingDialog();
        // The reply for this call is handled in onResponsed under ApiType.GET_ORDERS, where the
        // current page field decides between replacing and appending.
        order_Logic.getFinishData(mpage, userBean.getId(), handler,
                getActivity(), this);
    }

    /*
     * (non-Javadoc)
     * @see com.telradex.shangdoor.client.base.BaseFragment#OnViewClick(android.view.View)
     */
    @Override
    protected void OnViewClick(View view) {
        mContext = getMyContext();
    }

    /*
     * (non-Javadoc)
     * @see com.telradex.shangdoor.client.base.BaseFragment#initView(android.view.View)
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        order_pull_refresh = (PullToRefreshView) view
                .findViewById(R.id.order_pull_refresh);
        // 启用上下拉默认
        order_pull_refresh.setEnablePullLoadMoreDataStatus(true);
        order_pull_refresh.setOnHeaderRefreshListener(this);
        order_pull_refresh.setOnFooterRefreshListener(this);
        look_order_listview = (ListView) view
                .findViewById(R.id.look_order_listview);
        order_empty = view.findViewById(R.id.order_empty);
        // 自适应双列图片
        ossSubffix = SMBImgFactory.picSubffix(
                ApkUtil.dip2px((ApkUtil.getDisplayMetrics().widthPixels / 2 + 5)),
                ApkUtil.dip2px(80), 80);
        // Besides tempOrders, the adapter also receives the handler below.
        order_FinishAdapter = new Order_FinishAdapter(getParentFragment(),getBaseActivity(), tempOrders, handler);
        look_order_listview.setAdapter(order_FinishAdapter);
    }

    @Override
    protected void onResponsed(Request request) {
        // Both refresh indicators and the dialog are closed before the success check, so they end
        // for every reply that reaches here.
        getDataComplite();
        dismissLoadingDialog();
        if (request.isSuccess()) {
            // 解析返回的json数据，并在listView中显示
            if (request.getApi() == ApiType.GET_ORDERS) {
                if (request.getData() != null) {
                    OrdersResult ordersResult = (OrdersResult) request.getData();
                    if (ordersResult.getInfo() != null) {
                        Order_Result_Bean order_Result_Bean = ordersResult.getInfo();
                        // A null or empty row list means no orders on page 1, or the end of the
                        // data on a later page.
                        if (order_Result_Bean.getRows() != null && order_Result_Bean.getRows().size() > 0) {
                            // For example, a pull-down with page 1 replaces the shown orders,
                            // while a pull-up that raised page to 3 appends to them.
                            if (page == 1) {
                                tempOrders.clear();
                                orderBeans = order_Result_Bean.getRows();
                                tempOrders.addAll(orderBeans);
                                order_empty.setVisibility(View.GONE);
                                order_pull_refresh.setVisibility(View.VISIBLE);
                            } else {
                                tempOrders.addAll(order_Result_Bean.getRows());
                            }
                            order_FinishAdapter.notifyDataSetChanged();
                        } else {
                            // Only an empty first page switches to the empty layout; an empty
                            // later page just shows a toast and keeps the list.
                            if (page == 1) {
                                showEmptyLay();
                                order_empty.setVisibility(View.VISIBLE);
                                order_pull_refresh.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(getActivity(), "亲，已经到底儿了",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }else if(ApiType.GET_HOME_OLD == request.getApi()){
                // This reply comes only from the request sent in showEmptyLay; a null body hides
                // the recommendation grid and its title.
                if(!request.isDataNull()){
                HomeResult_Old explainResult=(HomeResult_Old)request.getData();
                HomeBean_Old homeBean = explainResult.getInfo();
                if (homeBean.getProjectList() != null&&homeBean.getProjectList().size()!=0) {
                    // 展示推荐项目
                    final ArrayList<ProjectBean> projectList=HomeLogic.getInstance().checkNOSMBProjectList(homeBean.getProjectList());
                    commend_grid.setAdapter(new CommonedProjectAdapter(getActivity(), projectList));
                    commend_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getActivity(), Project_Detail_NewActivity.class);
                            intent.putExtra("projectId", projectList.get(position).getId());
                            // Marks how the detail screen was opened; the click handler in
                            // setRecommonedProject sends no such extra.
                            intent.putExtra("project_entry_way", SMBMobConfig.ProjectType.HOME_SORT_PROJECT);
                            getActivity().startActivity(intent);
                        }
                    });
                    // The look-project and look-worker buttons get listeners only when
                    // recommendations arrived.
                    order_look_project.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Order_Logic.getInstance().jumpToProject(getActivity());
                        }
                    });
                    order_look_worker.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Order_Logic.getInstance().jumpToWorker(getActivity());
                        }
                    });
                } else {
                    // INVISIBLE hides the grid and title but keeps their space in the empty
                    // layout.
                    commend_grid.setVisibility(View.INVISIBLE);
                    tv_recommened.setVisibility(View.INVISIBLE);
                }
                }else{
                    commend_grid.setVisibility(View.INVISIBLE);
                    tv_recommened.setVisibility(View.INVISIBLE);
                }
            }
            
        } 
    }
        

    /**
     * 订单为空时显示的布局
     */
    private void showEmptyLay() {
        order_empty.setVisibility(View.VISIBLE);
        // Views are looked up inside order_empty, not the root view, because they belong to the
        // empty layout.
        order_look_project = (MyTextView) order_empty
                .findViewById(R.id.order_look_project);
        order_look_worker = (MyTextView) order_empty
                .findViewById(R.id.order_look_worker);
        tv_recommened = (MyTextView) order_empty
                .findViewById(R.id.tv_recommened);
        commend_grid = (GridView) order_empty.findViewById(R.id.commend_grid);
        // Answered in onResponsed under ApiType.GET_HOME_OLD, which fills commend_grid.
        HomeLogic.getInstance().getHomePageInfo_older(this);
    }

    
    @Override
    protected void onResonsedError(Request request) {
        super.onResonsedError(request);
        // Stops the refresh indicators so a failed request does not leave the pull view spinning,
        // and steps a later page back so the next pull-up asks for it again.
        getDataComplite();
        if (request.getApi() == ApiType.GET_ORDERS && page > 1) {
            page--;
        }
    }

    /**
     * 获取完成
     */
    public void getDataComplite() {
        // Both indicators are closed because callers do not track whether a header or a footer
        // pull started the load.
        order_pull_refresh.onHeaderRefreshComplete();
        order_pull_refresh.onFooterRefreshComplete();
    }

    /**
     * handle 事件
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Same reset as the "finishdata" listener: clears the shown orders at once, then
                // reloads page 1.
                case 912:// 刷新
                    page = 1;
                    if (!StringUtil.isEmptyList(tempOrders)) {
                        tempOrders.clear();
                        order_FinishAdapter.notifyDataSetChanged();
                    }
                    getFishData(page);
                    break;
                // Only closes the loading dialog; the pull indicators are left as they are.
                case Constant.LOCATION_NO_DATA:
                    dismissLoadingDialog();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page is raised before the request is sent, so onResponsed reads the new page number; a
        // failed request steps it back.
        page++;
        getFishData(page);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Unlike message 912, the current orders stay visible until the page-1 reply replaces
        // them.
        page = 1;
        getFishData(page);
    }

    /**
     * 设置推荐项目
     * @param layout
     * @param imageView
     * @param nameView
     * @param priceView
     * @param projectBean
     */
    private void setRecommonedProject(LinearLayout layout,
            ImageView imageView, final MyTextView nameView,
            final MyTextView priceView, final ProjectBean projectBean) {

        // Builds the project photo URL with ossSubffix, so initView must have run first.
        String url = SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO,
                projectBean.getProjectPhoto(),
                ossSubffix);
        GlideUtils.loadImageView(mContext, url, imageView);

        nameView.setText(StringUtil.getNoEmpty(projectBean.getProjectName()));
        // A missing price shows as "0元"; otherwise the price goes through StringUtil.replaceZero
        // before the unit is added.
        if(!StringUtil.isEmpty(projectBean.getPrice())){
            priceView.setText(StringUtil.replaceZero(projectBean.getPrice())+"元");
        }else{
            priceView.setText("0元");
        }
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the project detail screen for the bound project's id.
                Intent intent = new Intent(getActivity(),
                        Project_Detail_NewActivity.class);
                intent.putExtra("projectId", projectBean.getId());
                getActivity().startActivity(intent);
            }
        });
    }

}
