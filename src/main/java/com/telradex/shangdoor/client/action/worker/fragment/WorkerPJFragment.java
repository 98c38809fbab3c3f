/*
 * Shows one worker's evaluations as a paged list inside a pager page, requesting them through
 * WorkerLogic and handling the results in onResponsed. initData asks for page 1 with an empty
 * type. A footer pull advances page and appends the rows, while choosing a filter from the popup
 * resets page to 1 and replaces the list. Each first-page response also rebuilds pjType, the four
 * count labels the popup offers, so the popup can only open after that response. Scroll events go
 * to observer together with mPosition, and adjustScroll moves the list to a position it is given.
 */
package com.telradex.shangdoor.client.action.worker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.adapter.WorkerEvaluateListAdapter;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.EvaluateBean;
import com.telradex.shangdoor.client.action.worker.model.WorkerEvaluateBean;
import com.telradex.shangdoor.client.action.worker.model.WorkerEvaluateResult;
import com.telradex.shangdoor.client.action.worker.popwindow.WorkerTypePop;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class WorkerPJFragment extends BaseScrollViewFragment implements PullToRefreshView.OnFooterRefreshListener {
    private TextView tv_no_data;

    private static final String PAGER_POSITION = "position";
    private static final String WORKER_ID = "workerId";
    private Context mContext;
    private WorkerLogic workerLogic;

    private ImageView iv_back_top;
    private ListView evaluate_list;
    private PullToRefreshView evaluate_pull_refresh;
    private WorkerEvaluateListAdapter evaluateListAdapter;
    private int mPosition;
    /**
     * Page index sent with each request, starting at 1. getPJDataByType sets it back to 1 and
     * onFooterRefresh raises it, and onResponsed reads it to decide between replacing and
     * appending rows.
     */
    private int page = 1;
    /**
     * Filter code sent with the request: "" for all, "0", "1" or "2" as mapped in itemClick and
     * read back by showNoPJ. initData replaces the initial "0" with "" before the first request.
     */
    private String type = "0";
    private String workerId;

    private List<EvaluateBean> evaluateBeanList = new ArrayList<EvaluateBean>();


    public WorkerPJFragment() {
    }

    /**
     * newInstance stores workerId here and also in the arguments, and initView reads the arguments
     * when this field is still null, as it is after the no-argument constructor.
     */
    public WorkerPJFragment(String workerId) {
        this.workerId = workerId;
    }

    public static Fragment newInstance(int position, String workerId) {
        WorkerPJFragment fragment = new WorkerPJFragment(workerId);
        Bundle b = new Bundle();
        b.putInt(PAGER_POSITION, position);
        b.putString(WORKER_ID, workerId);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.worker_pj_fragment, container, false);
        initView(view, inflater);
        // initData must follow initView because it sets the adapter on evaluate_list, which
        // initView looks up.
        initData();
        return view;
    }

    private void initView(View view, LayoutInflater inflater) {
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        iv_back_top = (ImageView) view.findViewById(R.id.iv_back_top);
        evaluate_pull_refresh = (PullToRefreshView) view.findViewById(R.id.evaluate_pull_refresh);
        evaluate_pull_refresh.setEnablePullTorefresh(false);
        evaluate_pull_refresh.setEnablePullLoadMoreDataStatus(true);
        evaluate_pull_refresh.setOnFooterRefreshListener(this);
        evaluate_list = (ListView) view.findViewById(R.id.evaluate_list);

        //去除水波纹效果
        evaluate_list.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //填充头部占位条
        View headerView = inflater.inflate(R.layout.header_placeholder, evaluate_list, false);
        // The placeholder header takes list position 0, so evaluation rows start at position 1,
        // which is why the scroll calls below target 1.
        evaluate_list.addHeaderView(headerView);


        mPosition = getArguments().getInt(PAGER_POSITION);
        if (workerId == null) {
            workerId = getArguments().getString(WORKER_ID);
        }
        evaluate_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Passes mPosition along with the scroll values so the receiver can tell which
                // pager page scrolled.
                if (observer != null)
                    observer.onListViewScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
            }
        });
        setViewClick(view, R.id.iv_back_top);
    }

    @Override
    public void initData() {
        workerLogic = WorkerLogic.getInstance();
        // Starts with no data; onResponsed fills it through changeData.
        evaluateListAdapter = new WorkerEvaluateListAdapter(mContext, null);
        evaluate_list.setAdapter(evaluateListAdapter);

        //默认加载全部数据
        type = "";
        getPJDataByType();
    }

    private List<String> pjType = new ArrayList<String>();

    /**
     * Counts parse with a default of 0, so missing or non-numeric values count as zero. For
     * example, "12", "3" and null give 全部(15), 好评(12), 中评(3), 差评(0). The label order must match
     * positions 0 to 3 in itemClick. A null workerExtend leaves pjType empty, so popShow does
     * nothing.
     */
    private void addType(WorkerEvaluateBean.WorkerExtend workerExtend) {
        if (workerExtend != null) {
            int good_num = StringUtil.parseInt(workerExtend.getGoodNum(), 0);
            int center_num = StringUtil.parseInt(workerExtend.getCentreNum(), 0);
            int bad_num = StringUtil.parseInt(workerExtend.getBadNum(), 0);
            pjType.add("全部" + "(" + (good_num + center_num + bad_num) + ")");
            pjType.add("好评" + "(" + good_num + ")");
            pjType.add("中评" + "(" + center_num + ")");
            pjType.add("差评" + "(" + bad_num + ")");

        }
    }

    /**
     * 获得某位师傅的评价列表
     *
     * @param page 分页数据下标，起始值为1
     */
    private void getEvaluateList(String type, int page) {
        // Without a workerId nothing is requested and no loading dialog is shown; that happens
        // when no workerId was supplied.
        if (!StringUtil.isEmpty(workerId)) {
            showLoadingDialog();
            // Requests 20 rows per page, and the answer arrives later in onResponsed.
            workerLogic.getEvaluateListsNew(this, workerId, type, page, 20);
        }

    }

    private void getDataComplite() {
        evaluate_pull_refresh.onHeaderRefreshComplete();
        evaluate_pull_refresh.onFooterRefreshComplete();
    }


    @Override
    protected void onResponsed(Request request) {
        // Ends both refresh indicators and the dialog for every response, including other APIs and
        // empty data, so the footer spinner does not keep running.
        getDataComplite();
        dismissLoadingDialog();
        if (ApiType.GET_EVALUATE_LISTSNEW == request.getApi() && !request.isDataNull()) {
            WorkerEvaluateResult result = (WorkerEvaluateResult) request.getData();

            WorkerEvaluateBean.WorkerExtend workerExtend = result.getInfo().getWorkerExtend();

            List<EvaluateBean> beanList = result.getInfo().getEvaluateData().getRows();

            // On page 1 the counts and the list are rebuilt, while later pages append to the same
            // list.
            if (page == 1) {
                pjType.clear();
                addType(workerExtend);
                // The field now refers to the response's own rows list, so later addAll calls add
                // to that list.
                evaluateBeanList = beanList;
                evaluateListAdapter.changeData(evaluateBeanList);
                if (StringUtil.isEmptySizeList(evaluateBeanList)) {
                    showNoPJ();
                } else {
                    // Shows the back-to-top button again after showNoPJ hid it for an empty
                    // result.
                    if (iv_back_top.getVisibility() == View.INVISIBLE) {
                        iv_back_top.setVisibility(View.VISIBLE);
                    }
                    if (tv_no_data.getVisibility() == View.VISIBLE) {
                        tv_no_data.setVisibility(View.GONE);
                    }
                }
            } else {
                evaluateBeanList.addAll(beanList);
                evaluateListAdapter.changeData(evaluateBeanList);
            }
        }
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // For example, after the first load the first footer pull requests page 2 with the current
        // filter.
        page++;
        getEvaluateList(type, page);
    }


    @Override
    public void adjustScroll(int scrollHeight, int adjustState) {
        if (evaluate_list == null)
            return;
        // If scrollHeight is 0 and the list is already past the header, the list keeps its
        // position. Otherwise the first evaluation row is placed scrollHeight pixels from the top.
        if (scrollHeight == 0 && evaluate_list.getFirstVisiblePosition() >= 1)
            return;
        evaluate_list.setSelectionFromTop(1, scrollHeight);
    }


    @Override
    protected void OnViewClick(View view) {
        super.OnViewClick(view);
        switch (view.getId()) {
            case R.id.iv_back_top://回到顶部
                // Scrolls only when rows exist, to position 1, the first row below the header.
                if (!StringUtil.isEmptySizeList(evaluateBeanList)) {
                    evaluate_list.setSelection(1);
                }
                break;
        }
    }


    private WorkerTypePop workerTypePop;

    private void getTypePop(View view) {
        // Builds the popup once from pjType and reuses it on later calls.
        if (workerTypePop == null) {
            if (!StringUtil.isEmptySizeList(pjType)) {
                workerTypePop = new WorkerTypePop(mContext, this, pjType);
            }
        }
        workerTypePop.showAsDropDown(view);
    }

    @Override
    public void popShow(View view) {
        // The popup can only open after a first-page response has filled the count labels.
        if (!StringUtil.isEmptySizeList(pjType)) {
            getTypePop(view);
        }
    }

    @Override
    public void itemClick(int position) {
        // Positions follow the label order from addType. Any other position keeps the current type
        // but still reloads page 1.
        switch (position) {
            case 0:
                type = "";
                break;
            case 1:
                type = "0";
                break;
            case 2:
                type = "1";
                break;
            case 3:
                type = "2";
                break;
        }
        getPJDataByType();
    }

    private void getPJDataByType() {
        // Resetting page makes onResponsed replace the list instead of appending to it.
        page = 1;
        getEvaluateList(type, page);
    }


    /**
     * Picks the message for the current filter, and "" or any unknown code gets the general
     * message.
     */
    private void showNoPJ() {
        String text;
        if ("0".equals(type)) {
            text = "该师傅暂无好评";
        } else if ("1".equals(type)) {
            text = "该师傅暂无中评";
        } else if ("2".equals(type)) {
            text = "该师傅暂无差评";
        } else {
            text = "该师傅暂无评价";
        }
        iv_back_top.setVisibility(View.INVISIBLE);
        tv_no_data.setVisibility(View.VISIBLE);
        tv_no_data.setText(text);
    }
}
