/*
 * Shows the detail page of one service project and lets the user book it again with a worker.
 * OnActCreate reads the intent extras and sends the detail request, then builds the zoomable
 * header and scroll content, then prepares the share popup. onResponsed later fills the views and
 * keeps the loaded ProjectBean in a field. OnViewClick switches between the effect, taboo and
 * notice tabs and, once projectBean and orderBean are both present, builds a one-item project map
 * and opens the order screen. The handler is handed to the project logic calls, and the only
 * message it handles closes the loading dialog.
 */
package com.telradex.shangdoor.client.action.order.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.order.model.OrderBean;
import com.telradex.shangdoor.client.action.projects.logic.Project_logic;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.projects.model.Project_Detail_Result;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.pulltozoomview.PullToZoomScrollViewEx;

import java.util.HashMap;

/**
 * 名称: 技师服务项目信息
 */

public class Worker_Exel_Project_DetailActivity extends BaseActivity {
    /**
     * Singleton from Project_logic.getInstance, used both to send the detail request and to write
     * every loaded value into its view.
     */
    private Project_logic project_logic;
    private ImageView project_detail_iv;// 项目图片
    private MyTextView project_name_tv;// 项目名称
    private LinearLayout project_detail_rl;
    private MyTextView project_sale_number_tv;// 项目总销售量
    private MyTextView project_detail_time_tv;// 项目预计服务时间
    private MyTextView project_location_tv;// 项目位置
    private PullToZoomScrollViewEx zoomscroll;
    private MyTextView project_lower_price_tv;// 项目价格
    private LinearLayout project_notice_ll; // 服务须知
    private LinearLayout project_taboo_ll;// 服务禁忌
    private LinearLayout project_effect_ll;// 项目功效
    private MyTextView project_detail_infor_tv;// 服务禁忌/功效
    private LinearLayout project_detail_ll_space;//项目详情容器
    private MyTextView project_progress;// 服务流程
    /**
     * Read from the "orderBean" extra; when it is null no detail request is sent, so projectBean
     * stays null and the booking button does nothing.
     */
    private OrderBean orderBean;
    /**
     * Set only in onResponsed from a successful detail reply; every click path that reads it
     * checks for null first.
     */
    private ProjectBean projectBean;
    private LinearLayout web_ll;
    private ProgressBar pb;
    private WebView web_view;
    private View image_zoomView;
    /**
     * Scroll content inflated in loadViewForCode; most of the fields above are looked up inside it
     * rather than in the activity layout.
     */
    private View project_deatil_view;
    private PopupWindow popupWindow;
    private ImageView iv_title_right;
    /**
     * Screen height and width in pixels, filled in initActivityView; setProjectImageViewOperate
     * reads both, so it must run after they are set.
     */
    private int default_height;
    private int default_with;

    @Override
    protected int getLayout() {
        return R.layout.project_detail_zoom;
    }

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        setTitle("项目详情");
        // initData sends the detail request before any view is looked up; onResponsed writes into
        // those views, so it relies on initActivityView having run by the time the reply is
        // handled.
        initData();
        initActivityView();
        initPopWindow();
    }

    @Override
    protected void initData() {
        super.initData();
        project_logic = Project_logic.getInstance();
        // The project id is passed to the request as-is; the loading dialog shown next is closed
        // in onResponsed whatever the reply.
        String projectId = getIntent().getStringExtra("projectId");
        orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
        if (orderBean != null) {
            showLoadingDialog();
            project_logic.get_project_detaildata(this, this, projectId, handler);
        }
    }

    private void initActivityView() {
        /**
         * 加载容器
         */
        project_detail_rl = (LinearLayout) findViewById(R.id.project_detail_rl);
        zoomscroll = (PullToZoomScrollViewEx) findViewById(R.id.zoomscroll);
        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setImageResource(R.drawable.share_icon);
        setViewClick(R.id.iv_title_right);
        DisplayMetrics dm = ApkUtil.getDisplayMetrics();
        default_height = dm.heightPixels;
        default_with = dm.widthPixels;
        // The header keeps a 16:9 ratio of the screen width, e.g. width 1080 gives 1080 / 16 * 9 =
        // 607.5, cast to 607 px.
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(default_with, (int) ((default_with / 16f) * 9));

        zoomscroll.setHeaderLayoutParams(params);
        // Must run at this point: zoomscroll is already found, which it needs to attach both
        // views, and the lookups below read from the views it inflates.
        loadViewForCode();
        project_detail_infor_tv = (MyTextView) project_deatil_view.findViewById(R.id.project_detail_infor_tv);//禁忌/功效
        project_detail_ll_space = (LinearLayout) project_deatil_view.findViewById(R.id.project_detail_ll_space);

        project_notice_ll = (LinearLayout) project_deatil_view.findViewById(R.id.project_notice_ll);
        setViewClick(R.id.project_notice_ll);
        project_taboo_ll = (LinearLayout) project_deatil_view.findViewById(R.id.project_taboo_ll);
        setViewClick(R.id.project_taboo_ll);
        project_effect_ll = (LinearLayout) project_deatil_view.findViewById(R.id.project_effect_ll);
        setViewClick(R.id.project_effect_ll);
        // The large picture lives in the zoom header view, not in the scroll content.
        project_detail_iv = (ImageView) image_zoomView.findViewById(R.id.project_detail_iv);
        setProjectImageViewOperate();
        setViewClick(R.id.my_appont_ok_btn);
    }

    private void loadViewForCode() {
        image_zoomView = LayoutInflater.from(this).inflate(R.layout.project_deatil_image_zoom, null, false);
        project_deatil_view = LayoutInflater.from(this).inflate(R.layout.project_detail, null, false);
        pb = (ProgressBar) project_deatil_view.findViewById(R.id.pb);
        web_ll = (LinearLayout) project_deatil_view.findViewById(R.id.web_ll);
        web_view = (WebView) project_deatil_view.findViewById(R.id.web_view); //服务须知
        project_location_tv = (MyTextView) project_deatil_view.findViewById(R.id.project_location_tv);
        project_name_tv = (MyTextView) project_deatil_view.findViewById(R.id.project_name_tv);
        project_sale_number_tv = (MyTextView) project_deatil_view.findViewById(R.id.project_sale_number_tv);
        project_detail_time_tv = (MyTextView) project_deatil_view.findViewById(R.id.project_detail_time_tv);
        project_lower_price_tv = (MyTextView) project_deatil_view.findViewById(R.id.project_lower_price_tv);
        project_progress = (MyTextView) project_deatil_view.findViewById(R.id.project_progress);
        zoomscroll.setZoomView(image_zoomView);
        zoomscroll.setScrollContentView(project_deatil_view);
    }


    /**
     * 分享弹窗
     */


    private void initPopWindow() {
        // The popup fills the whole window; its container, both share icons and the cancel text
        // register this activity as their click listener.
        View share_pop_lay = LayoutInflater.from(this).inflate(R.layout.share_pop_lay, null);

        LinearLayout ll_share_lay = (LinearLayout) share_pop_lay.findViewById(R.id.ll_share_lay);
        ll_share_lay.setOnClickListener(this);

        ImageView tv_wx_share = (ImageView) share_pop_lay.findViewById(R.id.tv_wx_share);
        tv_wx_share.setOnClickListener(this);

        ImageView tv_friend_share = (ImageView) share_pop_lay.findViewById(R.id.tv_friend_share);
        tv_friend_share.setOnClickListener(this);

        MyTextView share_pop_cancel_tv = (MyTextView) share_pop_lay.findViewById(R.id.share_pop_cancel_tv);
        share_pop_cancel_tv.setOnClickListener(this);
        popupWindow = new PopupWindow(share_pop_lay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes key events while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
    }

    /**
     * 设置项目大图size
     */

    private void setProjectImageViewOperate() {

        // The large picture is one third of the screen height plus one pixel, e.g. 1920 / 3 + 1 =
        // 641 px, at full width.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(default_with, default_height / 3 + 1);
        project_detail_iv.setLayoutParams(frameLayoutParams);
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            // The three children of project_detail_ll_space act as tab markers: child 0 for
            // effect, 1 for taboo, 2 for notice. Each case shows one and hides the others with
            // INVISIBLE, so the row keeps its layout.
            case R.id.project_notice_ll://服务须知
                project_detail_ll_space.getChildAt(0).setVisibility(View.INVISIBLE);
                project_detail_ll_space.getChildAt(1).setVisibility(View.INVISIBLE);
                project_detail_ll_space.getChildAt(2).setVisibility(View.VISIBLE);
                web_ll.setVisibility(View.VISIBLE);
                project_detail_infor_tv.setVisibility(View.GONE);
                SMBConfig instance = SMBConfig.getInstance();
                // The notice tab swaps the text view for the web area and loads it for the current
                // city code; the handler passed here is the one whose only handled message closes
                // the loading dialog.
                project_logic.showWebView(web_view, instance.getCityCode(), pb, handler, this);

                break;
            case R.id.project_taboo_ll://服务禁忌

                project_detail_ll_space.getChildAt(0).setVisibility(View.INVISIBLE);
                project_detail_ll_space.getChildAt(1).setVisibility(View.VISIBLE);
                project_detail_ll_space.getChildAt(2).setVisibility(View.INVISIBLE);
                web_ll.setVisibility(View.GONE);
                project_detail_infor_tv.setVisibility(View.VISIBLE);
                // projectBean is null until the detail response arrives, so the text is only set
                // once it has loaded.
                if (projectBean != null)
                    project_logic.setTabooSymptom(project_detail_infor_tv, projectBean.getTabooSymptom(), this);
                break;
            case R.id.project_effect_ll://项目功效

                project_detail_ll_space.getChildAt(0).setVisibility(View.VISIBLE);
                project_detail_ll_space.getChildAt(1).setVisibility(View.INVISIBLE);
                project_detail_ll_space.getChildAt(2).setVisibility(View.INVISIBLE);
                web_ll.setVisibility(View.GONE);
                project_detail_infor_tv.setVisibility(View.VISIBLE);
                if (projectBean != null)
                    project_logic.setEfficiency(project_detail_infor_tv, projectBean.getProjectEfficiency(), this);


                break;
            // Booking needs both the order from the intent and the loaded project; if either is
            // missing the tap is ignored.
            case R.id.my_appont_ok_btn://预约
                if (orderBean != null) {
                    if (projectBean != null) {

                        // 按师傅等级的价格预约一份, 没有该等级的价格时用项目价格
                        int price = Order_Logic.getInstance().get_same_level_price(orderBean.getWorkerProfessionGrade(), projectBean.getProjectPrices());
                        // Example: if get_same_level_price returns 120, the price becomes "120";
                        // if it returns 0 or less, the project's own price, passed through
                        // StringUtil.replaceZero, is kept. This changes the loaded projectBean
                        // itself, as does setting the count to 1.
                        projectBean.setPrice(price > 0 ? "" + price : StringUtil.replaceZero(projectBean.getPrice()));
                        projectBean.setCheck_number(1);
                        // One entry keyed by project id, the same shape the list adapter reads to
                        // show counts.
                        HashMap<String, ProjectBean> projectMap = new HashMap<>();
                        projectMap.put(projectBean.getId(), projectBean);
                        // The "agin" flag is the one that makes Look_Worker_ExelProjectAdapter
                        // price rows by the worker's profession grade.
                        Intent intent = Add_Order_Show_Project_Activity.orderIntent(mContext, orderBean, "agin",
                                SMBMobConfig.MakeOrderEntryWay.MAKE_AGAIN, projectMap);
                        intent.putExtra("projectBean", projectBean); // 选中的项目信息
                        mContext.startActivity(intent);

                    }
                }
                break;
            case R.id.iv_title_right:
                //设置Popupwindow显示位置（居中显示）
                popupWindow.showAtLocation(project_effect_ll, Gravity.CENTER,
                        0, 0);
                break;
        }
    }

    @Override
    protected void onResponsed(Request request) {
        // Dismissed before any check, so the dialog closes even on a failed reply or a reply for
        // another API.
        dismissLoadingDialog();
        if (request.isSuccess()) {
            if (ApiType.PROJECT_DETAIL == request.getApi()) {
                // A null payload or a result without info leaves every field and view unchanged.
                if (request.getData() == null)
                    return;
                Project_Detail_Result project_detail_result = (Project_Detail_Result) request.getData();
                if (project_detail_result != null) {
                    if (project_detail_result.getInfo() != null) {
                        projectBean = project_detail_result.getInfo();

                        project_logic.setProjectLocation(project_location_tv, projectBean.getProjectGesture());
                        project_logic.set_project_name(project_name_tv, projectBean.getProjectName());
                        project_logic.set_project_sale(project_sale_number_tv, projectBean.getProjectSale());
                        project_logic.set_project_time(project_detail_time_tv, projectBean.getProjectTime());
                        project_logic.set_project_min_price(project_lower_price_tv, projectBean.getProjectPrices());
                        project_logic.set_project_progress(project_progress, projectBean.getServiceProcedure());
                        project_logic.set_project_large_photo(project_detail_iv, projectBean.getProjectDescPhoto());

                        // The effect text is filled straight away, matching the effect tab that
                        // the info text view shows by default.
                        project_logic.setEfficiency(project_detail_infor_tv, projectBean.getProjectEfficiency(), this);

                    }
                }
            }
        }
    }


    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 网页加载完成
            if (msg.what == Constant.LOCATION_NO_DATA) {
                dismissLoadingDialog();
            }
        }
    };
}
