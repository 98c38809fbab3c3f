/*
 * Shows the signed-in user's unfinished orders in a pull-to-refresh list that loads one page at a
 * time. Requests go out through Order_Logic with this fragment as the callback, and onResponsed
 * handles each reply according to its ApiType. The list the adapter draws is the shared tempOrders
 * list: the fragment fills it, then calls notifyDataSetChanged. The page field decides whether a
 * reply replaces the list or is added to it. When the first page comes back empty, an empty layout
 * appears and a recommended-projects request fills its grid. The Handler takes messages from the
 * adapter and the logic layer, including payment results, and uses them to reload or redraw.
 */
package com.telradex.shangdoor.client.action.order.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.home.logic.HomeLogic;
import com.telradex.shangdoor.client.action.home.model.HomeBean_Old;
import com.telradex.shangdoor.client.action.home.model.HomeResult_Old;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.order.adapter.Order_UnFinishAdapter;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.order.model.OrderBean;
import com.telradex.shangdoor.client.action.order.model.Order_Result_Bean;
import com.telradex.shangdoor.client.action.order.model.OrdersResult;
import com.telradex.shangdoor.client.action.order.model.PjResult;
import com.telradex.shangdoor.client.action.projects.activity.Project_Detail_NewActivity;
import com.telradex.shangdoor.client.action.projects.adapter.CommonedProjectAdapter;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.HYKResult;
import com.telradex.shangdoor.client.base.BaseFragment;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.pay.alipay.Result;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 未完工的订单
 */
public class Order_UnfinishFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Single shared instance; getInstance creates it on the first call and returns the same object
     * after that.
     */
    private static Order_UnfinishFragment order_UnfinishFragment = null;

    public static Order_UnfinishFragment getInstance() {
        if (order_UnfinishFragment == null)
            order_UnfinishFragment = new Order_UnfinishFragment();
        return order_UnfinishFragment;
    }

    private View order_empty;                                               //空白页
    /**
     * These four views are looked up only in showEmptyLay, so they stay null until a first page
     * returns no rows. The GET_HOME_OLD branch uses them, and that request is sent only from
     * showEmptyLay.
     */
    private LinearLayout lay_love;                                          //猜你喜欢
    private GridView commend_grid;                                          //GridView
    private MyTextView order_look_project;                                  //找装饰
    private MyTextView order_look_worker;                                   //找工长
    private PullToRefreshView order_pull_refresh;

    private ListView look_order_listview;
    private Order_UnFinishAdapter unAdapter;
    /**
     * tempOrders is the list object handed to the adapter, so any change to it shows once
     * notifyDataSetChanged is called. orderBeans keeps the rows of the last first page.
     */
    private ArrayList<OrderBean> orderBeans = new ArrayList<>();
    private ArrayList<OrderBean> tempOrders = new ArrayList<>();
    private Context mContext;
    /**
     * Page index, starting at 1. A reply for page 1 replaces the list, and a reply for any higher
     * page is added to it.
     */
    private int page = 1;
    private int IndexFlag = 1;

    private Order_Logic order_Logic;
    private UserBean userBean;

    private String info;

    /**
     * Set from the card-bill reply. The adapter gets the double value as it stands when initView
     * runs.
     */
    private double car_money;//卡的余额

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.look_order_fragment, container, false);
        // initView must run before initData, because initData sends the request whose reply uses
        // unAdapter and order_pull_refresh.
        initView(v);
        initData();
        return v;
    }

    @Override
    public void initData() {
        super.initData();
        order_Logic = Order_Logic.getInstance();
        // userBean must be non-null here, because getUnFishData reads its id for every request.
        userBean = SMBConfig.getUserBean();
        page = 1;
        // Page 1 is requested so that the reply replaces whatever the list already holds.
        getUnFishData(page);
        IndexFlag++;
    }

    /**
     * 获取订单信息
     */
    private void getUnFishData(int pageIndex) {
        showLoadingDialog();
        // Passes the handler and this fragment; the reply comes back through onResponsed or
        // onResonsedError.
        order_Logic.getUnFinishData(pageIndex, userBean.getId(), handler, getActivity(), this);
    }

    @Override
    protected void OnViewClick(View v) {
        // Only caches the context, which go_refresh_unfinishOrder and setRecommonedProject read.
        mContext = getMyContext();

    }

    /**
     * The adapter is given this handler in initView, so messages sent from list rows arrive here
     * on the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Goes back to page 1 and empties the shown list at once, so old rows disappear
                // before the new first page arrives.
                case 912:
                    page = 1;
                    if (!StringUtil.isEmptyList(tempOrders)){
                        tempOrders.clear();
                        unAdapter.notifyDataSetChanged();
                    }
                    getUnFishData(page);
                    break;
                case 998:
                    // msg.obj must be a String. After Result parses it, any status containing
                    // "9000" counts as a successful payment.
                    String result = (String) msg.obj;
                    Result resultObj = new Result(result);
                    resultObj.parseResult();
                    if (!StringUtil.isEmpty(resultObj.resultStatus) && resultObj.resultStatus.contains("9000")) {
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT)
                                .show();
                        //支付宝支付成功
                        WorkerLogic.getInstance().payEntryWay(SMBMobConfig.PayEntryWay.PAY_ENTRY_ORDER_LIST, SMBMobConfig.PayType.PAY_ZFB);
                    } else {
                        Toast.makeText(getActivity(), "支付失败，请重新支付", Toast.LENGTH_SHORT)
                                .show();
                    }
                    //刷新订单列表
                    mContext = getMyContext();
                    go_refresh_unfinishOrder();
                    break;
                case Constant.UPDATE_TIME:
                    // Only redraws the rows; the data is not changed.
                    unAdapter.notifyDataSetChanged();
                    break;
                case Constant.LOCATION_NO_DATA:
                    // Only hides the loading dialog; the list is left as it is.
                    dismissLoadingDialog();
                    break;
                default:
                    break;
            }
        }

        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HomeActivity. The
        // intent carries the extra "refresh" set to 3.
        private void go_refresh_unfinishOrder(){
            Intent intent = new Intent();
            intent.setClass(mContext, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("refresh", 3);
            mContext.startActivity(intent);
        }
    };

    @Override
    public void initView(View view) {
        super.initView(view);
        order_pull_refresh = (PullToRefreshView) view.findViewById(R.id.order_pull_refresh);
        order_pull_refresh.setEnablePullLoadMoreDataStatus(true);//上拉加载可用
        // This fragment is both the header listener and the footer listener, so both gestures end
        // in getUnFishData.
        order_pull_refresh.setOnHeaderRefreshListener(this);
        order_pull_refresh.setOnFooterRefreshListener(this);

        look_order_listview = (ListView) view.findViewById(R.id.look_order_listview);
        order_empty = view.findViewById(R.id.order_empty);
        //填充数据
        unAdapter = new Order_UnFinishAdapter(getParentFragment(), getBaseActivity(), tempOrders, handler, car_money,false);
        look_order_listview.setAdapter(unAdapter);
        // Image size suffix for recommended projects: half the screen width plus 5, and 80, both
        // passed through dip2px, with 80 as the last argument. For example, a width of 1081 pixels
        // gives 1081/2+5 = 545, using integer division.
        ossSubffix = SMBImgFactory.picSubffix(ApkUtil.dip2px(ApkUtil.getDisplayMetrics().widthPixels / 2 + 5), ApkUtil.dip2px(80), 80);

    }

    /**
     * 页面响应
     */
    @Override
    public void onResume() {
        super.onResume();
        // Tells the adapter the page is visible; onStop reverses this.
        unAdapter.setOnResume(true);
    }
    @Override
    public void onStart() {
        super.onStart();
        unAdapter.setOnResume(true);
        // Redraws as well, so rows come up to date when the page becomes visible again.
        unAdapter.notifyDataSetChanged();

    }

    /**
     * 页面停止
     */
    @Override
    public void onStop() {
        super.onStop();
        unAdapter.setOnResume(false);
    }

    private String ossSubffix;

    /**
     * 网络请求成功响应回调接口
     */
    @Override
    protected void onResponsed(Request request) {
        // Ends both refresh animations for every successful reply, whichever gesture started the
        // request.
        getDataComplite();
        dismissLoadingDialog();

        if (request.isSuccess()) {
            if (request.getApi() == ApiType.GET_ORDERS) {
                //订单信息
                if (request.getData() != null) {
                    // Assumes the data of a GET_ORDERS reply is an OrdersResult; a reply with a
                    // null info ends here and leaves the list as it was.
                    OrdersResult ordersResult = (OrdersResult) request.getData();
                    if (ordersResult.getInfo() == null)
                        return;
                    Order_Result_Bean bean = ordersResult.getInfo();
                    if (bean.getRows() != null && bean.getRows().size() > 0) {
                        // On page 1 the list is replaced. On a later page the rows are added: for
                        // example, 10 shown rows plus a second page of 10 gives 20.
                        if (page == 1) {//下拉刷新

                            tempOrders.clear();
                            orderBeans = bean.getRows();

                            tempOrders.addAll(orderBeans);
                            unAdapter.notifyDataSetChanged();
                        } else {//上拉加载

                            tempOrders.addAll(bean.getRows());
                        }
                        unAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page swaps the list out: the empty layout is shown, the
                        // recommendations request is sent, and the pull view is hidden.
                        if (page == 1) {//如果是未完工则拼接猜你喜欢
                            showEmptyLay();
                            order_pull_refresh.setVisibility(View.GONE);
                        } else {//上划
                            // An empty later page only shows a toast; the list keeps its rows.
                            Toast.makeText(getActivity(), "亲，已经到底儿了",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if (request.getApi() == ApiType.GET_MYCARD_BILL) {
                if (request.getData() != null) {
                    HYKResult hykResult = (HYKResult) request.getData();
                    if (hykResult.getInfo() == null) {
                        car_money = 0;
                    } else {
                        String cardMoney = hykResult.getInfo().getCardMoney();
                        // An empty value, "0" or "0.0" gives a balance of 0. Any other value goes
                        // to Double.parseDouble, so "12.50" becomes 12.5, and text that is not a
                        // number throws NumberFormatException.
                        if (TextUtils.isEmpty(cardMoney) || "0".equals(cardMoney) || "0.0".equals(cardMoney)) {
                            car_money = 0.0;
                        } else {
                            car_money = Double.parseDouble(cardMoney);
                        }

                    }
                }
                // After the balance step, the first page of orders is loaded, even when the reply
                // had no data.
                page = 1;
                getUnFishData(page);
            } else if (ApiType.GET_HOME_OLD == request.getApi()) {
                if (request.isDataNull()) {
                    // Without data, the grid and its heading stay hidden, and the two find buttons
                    // get no click listeners.
                    commend_grid.setVisibility(View.INVISIBLE);
                    lay_love.setVisibility(View.INVISIBLE);
                } else {
                    HomeBean_Old bean = ((HomeResult_Old) request.getData()).getInfo();
                    if (bean.getProjectList() == null || bean.getProjectList().size() == 0) {
                        commend_grid.setVisibility(View.INVISIBLE);
                        lay_love.setVisibility(View.INVISIBLE);
                    } else {
                        //过滤壳工程
                        final ArrayList<ProjectBean> projectList = HomeLogic.getInstance().checkNOSMBProjectList(bean.getProjectList());
                        // The grid shows the filtered list, and onItemClick reads the same
                        // filtered list, so each position maps to the project shown in that cell.
                        CommonedProjectAdapter commonedProjectAdapter = new CommonedProjectAdapter(getActivity(), projectList);
                        commend_grid.setAdapter(commonedProjectAdapter);
                        commend_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                Intent intent = new Intent(getActivity(), Project_Detail_NewActivity.class);
                                intent.putExtra("projectId", projectList.get(position).getId());
                                getActivity().startActivity(intent);
                            }
                        });

                        // The two find buttons get their listeners only in this branch, that is,
                        // only when there are recommended projects.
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

                    }
                }
            } else if (request.getApi() == ApiType.GET_UNPJ_DATA) {
                // The popup opens only when isExist is exactly the text "true" and a user with a
                // non-empty id is logged in. It is anchored to the pull view and shown in the
                // parent fragment's activity.
                if (!request.isDataNull()) {
                    PjResult pjResult = (PjResult) request.getData();
                    if (!StringUtil.isEmpty(pjResult.getIsExist()) && pjResult.getIsExist().equals("true")) {
                        if (SMBConfig.isLogin() && !StringUtil.isEmptyObject(SMBConfig.getUserBean()) && !StringUtil.isEmpty(SMBConfig.getUserBean().getId())) {
                            Order_Logic.getInstance().showUnPjPop(getParentFragment().getActivity(), order_pull_refresh);
                        }
                    }
                }
            }
        }

    }

    /**
     * Fills one recommendation card: the image path uses ossSubffix, and a blank price shows as
     * "0元". A tap opens the project detail with the home-sort entry type.
     */
    private void setRecommonedProject(LinearLayout lay, ImageView img, MyTextView projectName, MyTextView projectLook, final ProjectBean bean) {
        String path = SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO, bean.getProjectPhoto(), ossSubffix);
        GlideUtils.loadImageView(mContext, path, img);
        projectName.setText(StringUtil.getNoEmpty(bean.getProjectName()));
        if (!StringUtil.isEmpty(bean.getPrice())) {
            projectLook.setText(StringUtil.replaceZero(bean.getPrice()) + "元");
        } else {
            projectLook.setText("0元");
        }

        lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Project_Detail_NewActivity.class);
                intent.putExtra("projectId", bean.getId());
                intent.putExtra("project_entry_way", SMBMobConfig.ProjectType.HOME_SORT_PROJECT);
                getActivity().startActivity(intent);
            }
        });

    }

    /**
     * The empty-layout views are looked up on every call. The home request then goes out with this
     * fragment as the callback, and its reply is handled in the GET_HOME_OLD branch.
     */
    private void showEmptyLay() {
        order_empty.setVisibility(View.VISIBLE);
        order_look_project = (MyTextView) order_empty.findViewById(R.id.order_look_project);
        order_look_worker = (MyTextView) order_empty.findViewById(R.id.order_look_worker);
        lay_love = (LinearLayout) order_empty.findViewById(R.id.lay_love);
        commend_grid = (GridView) order_empty.findViewById(R.id.commend_grid);
        HomeLogic.getInstance().getHomePageInfo_older(this);
    }

    /**
     * 失败调用
     */
    @Override
    protected void onResonsedError(Request request) {
        super.onResonsedError(request);
        getDataComplite();
        // A failed order page above 1 steps the page back, so the next footer pull asks for the
        // same page again. For example, if page 3 fails, page becomes 2, and the next pull
        // requests 3.
        if (request.getApi() == ApiType.GET_ORDERS && page > 1) {
            page--;
        }
        // If the card bill fails, the balance becomes 0 and the first page of orders still loads.
        if (request.getApi() == ApiType.GET_MYCARD_BILL) {
            car_money = 0;
            page = 1;
            getUnFishData(page);

        }
    }

    /**
     * 更新完成
     */
    public void getDataComplite() {
        // Both calls are made because either gesture could have started the request.
        order_pull_refresh.onHeaderRefreshComplete();
        order_pull_refresh.onFooterRefreshComplete();
    }

    /**
     * 上划刷新
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page is incremented before the request and is stepped back if the request fails.
        page++;
        getUnFishData(page);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Going back to page 1 makes the reply replace the list instead of adding to it.
        page = 1;
        getUnFishData(page);
    }
}
