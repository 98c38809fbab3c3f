/*
 * Shows the detail page for one project, whose id arrives as the "projectId" intent extra: a
 * zoomable header image above a scrolling body of text, collapsible sections and small tags. On
 * create the views are bound, a detail request goes out through Project_logic together with the
 * handler, and the reply comes back in onResponsed, which stores the ProjectBean and fills every
 * view through setViewData. Clicks open and close the effect, taboo and web sections. The confirm
 * button either hands a result back to a caller flagged isFromWorker, sends a logged-in user to
 * the order page with the loaded bean, or opens login. A MsgCenter listener is registered on
 * create and removed in onDestroy, and it closes the page when a "project_no_time" message
 * arrives.
 */
package com.telradex.shangdoor.client.action.projects.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.androidquery.AQuery;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.projects.logic.Project_logic;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.projects.model.ProjectPolicyBean;
import com.telradex.shangdoor.client.action.projects.model.Project_Detail_Result;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.SystemBarTintManager;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.pulltozoomview.PullToZoomScrollViewEx;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Map;

public class Project_Detail_NewActivity extends BaseActivity {
    private Button my_appont_ok_btn;
    /**
     * Kept as a field so onDestroy can pass the very same instance to MsgCenter.removeListener
     * that OnActCreate registered.
     */
    private MsgListener noTimeListener;

    private PullToZoomScrollViewEx zoomscroll;
    private View image_zoomView, project_deatil_view, view_web;
    private Drawable drawableRight;
    private ImageView project_detail_iv, iv_service, iv_zy, iv_action, iv_jinji;
    private LinearLayout ll_zz, ll_zj, ll_iv_show, ll_project_type;
    private RelativeLayout rl_question;
    private ScrollView scroll_content;
    private ImageView project_detail_back;

    private MyTextView project_detail_name, project_detail_sale_number, project_detail_price, project_detail_old_price, tv_project_detail_star_level,
            tv_project_detail_member, tv_project_detail_big_level;
    private MyTextView project_detail_time, project_detail_tv_action, project_location_tv, project_detail_tv_jinji;
    private LinearLayout ll_project_detail_tv_action, ll_project_detail_tv_jinji, ll_project_detail_tv_action_ll, ll_project_detail_tv_jinji_ll;

    private LinearLayout ll_web_ll, web_ll;

    private ProgressBar pb;
    private WebView web_view_view;

    private Project_logic project_logic;
    private Map<String, ProjectBean> projectMap;

    /**
     * Screen size read in initView; the width becomes the width of the zoom header.
     */
    private int default_with, default_height;
    /**
     * Stays null until a successful detail response arrives, so the confirm button checks it
     * before starting an order.
     */
    private ProjectBean projectBean;
    /**
     * Expanded state of the effect (ts), taboo (jj) and web (zy) sections; true means the section
     * is visible and its arrow shows the up icon.
     */
    private boolean tsFlag, jjFlag, zyFlag;
    private boolean isFromWorker;

    /**
     * Counts clicks on the web section header. While it is 0 the web view has not been loaded yet,
     * so only the first click loads it and later clicks just toggle it.
     */
    private int showWeb = 0;

    /**
     * Handed to the Project_logic calls. Every message it handles only dismisses the loading
     * dialog, so this is how those calls end the spinner they started with.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case Constant.DISMISS_DIALOG:
                    dismissLoadingDialog();
                    break;

                case 97:
                    dismissLoadingDialog();
                    break;

                case Constant.LOCATION_NO_DATA:
                    dismissLoadingDialog();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The order matters: initView binds the views before initData sends the request whose reply
     * fills them, and initListener then wires the clicks.
     */
    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initListener();

        // 监听项目无上门时间的通知
        MsgCenter.addListener(noTimeListener = new MsgListener() {
            @Override
            public void onMsg(Object sender, String type, Object... params) {
                finish();
            }
        }, "project_no_time");
    }


    @Override
    protected void initView() {
        super.initView();
        my_appont_ok_btn = (Button) findViewById(R.id.my_appont_ok_btn);
        project_detail_back = (ImageView) findViewById(R.id.project_detail_back);
        zoomscroll = (PullToZoomScrollViewEx) findViewById(R.id.zoomscroll);

        // The header gets the full screen width and the height Project_logic supplies. It is set
        // before zoomAddContent hands over the zoom and content views.
        DisplayMetrics metric = ApkUtil.getDisplayMetrics();
        default_height = metric.heightPixels;
        default_with = metric.widthPixels;
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(default_with, Project_logic.getproject_height());
        zoomscroll.setHeaderLayoutParams(headerParams);
        zoomAddContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status bar styling by API level. Level 21 and up uses the translucent status call.
        // Levels 19 to 20 create a SystemBarTintManager on the first resume and reuse it on later
        // ones. Below 19 neither applies, and the back button gets a 10dp top and left margin
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLevelTranslucentStatus(getResources().getColor(R.color.transparent));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (tintManager != null) {
                tintManager.setTintResource(R.color.transparent);
            } else {
                tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(true);
                tintManager.setTintResource(R.color.transparent);
            }
        } else {
            // The cast assumes the back button sits inside a FrameLayout; any other parent would
            // throw ClassCastException here.
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) project_detail_back.getLayoutParams();
            int dip10 = ApkUtil.dip2px(10);
            fl.setMargins(dip10, dip10, 0, 0);
            project_detail_back.setLayoutParams(fl);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Sets the status bar colour to transparent again after a state restore.
        setStatusResourceColor(R.color.transparent);
    }

    @Override
    protected int getLayout() {
        return R.layout.project_detail_zoom;
    }

    /**
     * Both layouts are inflated with no parent, so their children must be looked up on the
     * inflated views rather than on the activity. They only join the screen once passed to
     * zoomscroll.
     */
    private void zoomAddContent() {
        image_zoomView = LayoutInflater.from(this).inflate(R.layout.project_deatil_image_zoom, null, false);
        project_deatil_view = LayoutInflater.from(this).inflate(R.layout.project_detail_new, null, false);
        project_detail_iv = (ImageView) image_zoomView.findViewById(R.id.project_detail_iv);
        initDetailView(project_deatil_view);
        zoomscroll.setZoomView(image_zoomView);
        zoomscroll.setScrollContentView(project_deatil_view);
    }

    /**
     * Binds every body field from the inflated content view; this must finish before setViewData
     * runs or its targets are null.
     */
    private void initDetailView(View project_deatil_view) {

        view_web = project_deatil_view.findViewById(R.id.view_web);
        scroll_content = (ScrollView) project_deatil_view.findViewById(R.id.scroll_content);

        project_detail_old_price = (MyTextView) project_deatil_view.findViewById(R.id.project_detail_old_price);
        project_detail_name = (MyTextView) project_deatil_view.findViewById(R.id.project_detail_name);
        project_detail_price = (MyTextView) project_deatil_view.findViewById(R.id.project_detail_price);
        project_detail_sale_number = (MyTextView) project_deatil_view.findViewById(R.id.project_detail_sale_number);

        project_detail_time = (MyTextView) project_deatil_view.findViewById(R.id.project_detail_time);

        iv_zy = (ImageView) project_deatil_view.findViewById(R.id.iv_zy);
        iv_action = (ImageView) project_deatil_view.findViewById(R.id.iv_action);
        iv_jinji = (ImageView) project_deatil_view.findViewById(R.id.iv_jinji);

        project_detail_tv_action = (MyTextView) project_deatil_view.findViewById(R.id.project_detail_tv_action);
        ll_project_detail_tv_action = (LinearLayout) project_deatil_view.findViewById(R.id.ll_project_detail_tv_action);
        ll_project_detail_tv_action_ll = (LinearLayout) project_deatil_view.findViewById(R.id.ll_project_detail_tv_action_ll);

        project_detail_tv_jinji = (MyTextView) project_deatil_view.findViewById(R.id.project_detail_tv_jinji);

        project_location_tv = (MyTextView) project_deatil_view.findViewById(R.id.project_location_tv);

        ll_project_detail_tv_jinji = (LinearLayout) project_deatil_view.findViewById(R.id.ll_project_detail_tv_jinji);
        ll_project_detail_tv_jinji_ll = (LinearLayout) project_deatil_view.findViewById(R.id.ll_project_detail_tv_jinji_ll);

        ll_web_ll = (LinearLayout) project_deatil_view.findViewById(R.id.ll_web_ll);
        web_ll = (LinearLayout) project_deatil_view.findViewById(R.id.web_ll);

        pb = (ProgressBar) project_deatil_view.findViewById(R.id.pb);
        web_view_view = (WebView) project_deatil_view.findViewById(R.id.web_view_view);

        // 主治
        ll_zz = (LinearLayout) project_deatil_view.findViewById(R.id.ll_zz);
        ll_zj = (LinearLayout) project_deatil_view.findViewById(R.id.ll_zj);

        ll_iv_show = (LinearLayout) project_deatil_view.findViewById(R.id.ll_iv_show);
        iv_service = (ImageView) project_deatil_view.findViewById(R.id.iv_service);

        rl_question = (RelativeLayout) project_deatil_view.findViewById(R.id.rl_question);

        ll_project_type = (LinearLayout) project_deatil_view.findViewById(R.id.ll_project_type);
        tv_project_detail_member = (MyTextView) project_deatil_view.findViewById(R.id.tv_project_detail_member);
        tv_project_detail_big_level = (MyTextView) project_deatil_view.findViewById(R.id.tv_project_detail_big_level);
        tv_project_detail_star_level = (MyTextView) project_deatil_view.findViewById(R.id.tv_project_detail_star_level);
    }

    @Override
    protected void initData() {
        super.initData();

        project_logic = Project_logic.getInstance();
        // With an empty id no request is sent and no dialog is shown. projectBean then stays null,
        // so a logged-in user's confirm click does nothing, while the isFromWorker path still
        // works.
        String projectId = getIntent().getStringExtra("projectId");
        isFromWorker = getIntent().getBooleanExtra("isFromWorker", false);
        if (!StringUtil.isEmpty(projectId)) {
            showLoadingDialog();
            // The activity is passed twice, and the reply is delivered to onResponsed below.
            project_logic.get_project_detaildata_new(this, this, projectId, handler);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Each registered id is routed to OnViewClick.
        setViewClick(R.id.project_detail_back);
        setViewClick(R.id.my_appont_ok_btn);
        setViewClick(R.id.ll_project_detail_tv_action_ll);
        setViewClick(R.id.ll_project_detail_tv_jinji_ll);
        setViewClick(R.id.ll_web_ll);
        setViewClick(R.id.rl_question);

    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_project_detail_tv_action_ll:// 功效
                if (tsFlag == false) {
                    ll_project_detail_tv_action.setVisibility(View.VISIBLE);
                    iv_action.setImageResource(R.drawable.project_detail_up);
                    tsFlag = true;
                } else {
                    ll_project_detail_tv_action.setVisibility(View.GONE);
                    iv_action.setImageResource(R.drawable.project_detail_down);
                    tsFlag = false;
                }
                break;
            case R.id.ll_project_detail_tv_jinji_ll:// 禁忌
                if (jjFlag == false) {
                    ll_project_detail_tv_jinji.setVisibility(View.VISIBLE);
                    iv_jinji.setImageResource(R.drawable.project_detail_up);
                    jjFlag = true;
                } else {
                    ll_project_detail_tv_jinji.setVisibility(View.GONE);
                    iv_jinji.setImageResource(R.drawable.project_detail_down);
                    jjFlag = false;
                }
                break;
            case R.id.ll_web_ll:
                // First click: shows the dialog, loads the web view for the saved city code with
                // the progress bar and handler, and expands the section at once. On later clicks
                // zyFlag alone decides whether to show or hide it.
                if (showWeb == 0) {
                    showLoadingDialog();
                    SMBConfig config = SMBConfig.getInstance();
                    String cityCode = config.getCityCode();
                    project_logic.showWebView(web_view_view, cityCode, pb, handler, this);
                    web_ll.setVisibility(View.VISIBLE);
                    iv_zy.setImageResource(R.drawable.project_detail_up);
                    zyFlag = true;
                } else {
                    if (zyFlag == false) {

                        web_ll.setVisibility(View.VISIBLE);
                        iv_zy.setImageResource(R.drawable.project_detail_up);
                        zyFlag = true;
                    } else {
                        web_ll.setVisibility(View.GONE);
                        iv_zy.setImageResource(R.drawable.project_detail_down);
                        zyFlag = false;
                    }
                }

                // Incremented on every click, so after three clicks it is 3. Only its being
                // non-zero is ever checked.
                showWeb++;
                break;

            case R.id.my_appont_ok_btn:
                // A caller that opened the page from the worker flow only gets WORKER_PROJECT_ADD
                // back, and the page closes without any login or order step.
                if (isFromWorker) {
                    setResult(Constant.WORKER_PROJECT_ADD);
                    finish();
                    return;
                }
                if (SMBConfig.isLogin()) {
                    // A logged-in user whose detail has not loaded, or failed to load, gets no
                    // response to the click.
                    if (projectBean != null) {
                        jumpToMakeOrder();
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                break;

            case R.id.project_detail_back:
                finish();
                break;

            case R.id.rl_question:
                startActivity(new Intent(this, QuestionActivity.class));
                break;
        }
    }

    /**
     * Passes the loaded bean to the order page under the key "projectBean", started from mContext.
     */
    private void jumpToMakeOrder() {
        Intent intent = new Intent(mContext, Project_Maker_Order_NewActivity.class);
        intent.putExtra("projectBean", projectBean);
        mContext.startActivity(intent);
    }

    @Override
    protected void onResponsed(Request res) {
        // The dialog is dismissed on every response, failed ones included. Only a successful
        // PROJECT_DETAIL_NEW reply with non-null info replaces projectBean and refills the views.
        dismissLoadingDialog();
        if (res.isSuccess()) {
            if (ApiType.PROJECT_DETAIL_NEW == res.getApi()) {
                if (res.getData() != null) {
                    Project_Detail_Result pdr = (Project_Detail_Result) res.getData();
                    if (pdr != null && pdr.getInfo() != null) {
                        projectBean = pdr.getInfo();
                        setViewData(projectBean);
                    }
                }
            }
        }
    }

    /**
     * Fills the views from one bean. Symptom rows are appended to ll_zz without removing earlier
     * ones, so each call adds another set.
     */
    private void setViewData(ProjectBean projectBean) {
        project_logic.set_project__photo(mContext, project_detail_iv, projectBean.getProjectPhoto());
        project_logic.set_project_name(project_detail_name, projectBean.getProjectName());
        project_logic.setProjectPriceAndOlderPrice(projectBean, project_detail_old_price, project_detail_price);
        // 项目已经销售多少
        project_logic.set_project_sale(project_detail_sale_number, projectBean.getProjectSale());

        project_logic.set_project_time(project_detail_time, projectBean.getProjectTime());
        setLeftDrawable(project_detail_time, R.drawable.project_service_time);

        project_logic.setEfficiency(project_detail_tv_action, projectBean.getProjectDescriptionDetail(), this);

        project_logic.setProjectLocation(project_location_tv, projectBean.getProjectGesture());
        // 禁忌症
        project_logic.setTabooSymptom(project_detail_tv_jinji, projectBean.getTabooSymptom(), this);
        // 主治症状
        if (!StringUtil.isEmpty(projectBean.getSuitableSymptom())) {
            // Entries are split on ";" and each must be exactly "name:text". For
            // "Neck:relief;;Sleep", "Neck:relief" becomes a row, the empty middle entry is
            // skipped, and "Sleep" is skipped because it has one part. "a:b:c" is also skipped
            // because it has three parts. If every entry is invalid, ll_zj stays visible with no
            // rows.
            String[] zzList = projectBean.getSuitableSymptom().split(";");
            for (int i = 0; i < zzList.length; i++) {
                if (!StringUtil.isEmpty(zzList[i].trim())) {
                    String[] zzItemList = zzList[i].split(":");
                    if (zzItemList != null && zzItemList.length == 2 && !StringUtil.isEmpty(zzItemList[0]) && !StringUtil.isEmpty(zzItemList[1])) {
                        View lay = LayoutInflater.from(this).inflate(R.layout.project_detail_zz_lay, null);
                        MyTextView tv_act_name = (MyTextView) lay.findViewById(R.id.tv_act_name);
                        MyTextView tv_act_show = (MyTextView) lay.findViewById(R.id.tv_act_show);
                        tv_act_name.setText(zzItemList[0]);
                        tv_act_show.setText(zzItemList[1]);
                        ll_zz.addView(lay);
                    }
                }
            }
        } else {
            // Only an empty symptom field hides the whole section.
            ll_zj.setVisibility(View.GONE);
        }

        // 主要流程
        if (!StringUtil.isEmpty(projectBean.getServiceProcedurePhoto())) {
            // A first load with the "@1Q.jpg" suffix is used to learn the picture's real size.
            // onLoadingComplete then requests a second version sized to the view.
            ImageLoader.getInstance().displayImage(
                    SMBImgFactory.URL_PROJECT_PHOTO + projectBean.getServiceProcedurePhoto() + "@1Q.jpg", iv_service, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // If the first load fails, the whole process-image block is hidden.
                            ll_iv_show.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            int bitmapWidth = loadedImage.getWidth();
                            int bitmapHeight = loadedImage.getHeight();
                            int height = iv_service.getHeight();
                            // 按控件高度等比缩放宽度，最大 3800
                            int width = bitmapWidth * height / bitmapHeight;
                            if (width > 3800) {
                                width = 3800;
                            }
                            LinearLayout.LayoutParams kkParams = new LinearLayout.LayoutParams(width, height);
                            iv_service.setLayoutParams(kkParams);
                            // The second request through AQuery puts the computed width and height
                            // into the URL and loads the image into the same iv_service.
                            AQuery aq = new AQuery(Project_Detail_NewActivity.this);
                            aq.id(R.id.iv_service).image(
                                    SMBImgFactory.URL_PROJECT_PHOTO + projectBean.getServiceProcedurePhoto() + "@" + width + "w_" + height + "h_60Q.jpg");
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        } else {
            // With no process photo the block is hidden and nothing is loaded.
            ll_iv_show.setVisibility(View.GONE);
        }

        setProjectDes(projectBean, ll_project_type);

    }

    /**
     * The policy is read from the field, everything else from the parameter; the only caller
     * passes the field, so both are the same bean. With a null policy the member tag keeps its
     * layout visibility.
     */
    private void setProjectDes(ProjectBean projectBean2, LinearLayout ll_project_type) {
        ProjectPolicyBean projectPolicy = projectBean.getProjectPolicy();
        if (projectPolicy != null) {
            String policyType = projectPolicy.getPolicyType();
            if (!StringUtil.isEmpty(policyType)) {
                tv_project_detail_member.setVisibility(View.VISIBLE);
                String policyTypeName = Project_logic.getInstance().getPolicyTypeName(policyType);
                tv_project_detail_member.setText(policyTypeName);
                setLeftDrawable(tv_project_detail_member, R.drawable.little_member_icon);
            } else {
                tv_project_detail_member.setVisibility(View.GONE);
            }
        }

        if (!StringUtil.isEmpty(projectBean2.getProjectRange())) {
            tv_project_detail_big_level.setVisibility(View.VISIBLE);
            // Range "2" and "1" get fixed labels. Any other non-empty value still shows the tag
            // and icon, with whatever text the layout holds.
            if (projectBean2.getProjectRange().equals("2")) {
                tv_project_detail_big_level.setText("中医项目");
            } else if (projectBean2.getProjectRange().equals("1")) {
                tv_project_detail_big_level.setText("足疗项目");
            }

            setLeftDrawable(tv_project_detail_big_level, R.drawable.little_project_icon);
        } else {
            tv_project_detail_big_level.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(projectBean2.getProjectRank())) {
            tv_project_detail_star_level.setVisibility(View.VISIBLE);
            // The rank code is turned into display text by SMBConfig.
            tv_project_detail_star_level.setText(SMBConfig.getInstance().getProjectRank(projectBean2.getProjectRank()));
            setLeftDrawable(tv_project_detail_star_level, R.drawable.little_service_icon);
        } else {
            tv_project_detail_star_level.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after the current message on the caller's looper, when sizes are settled, so it must be
     * called from a thread with a Looper. The offset is the inner measured height minus the
     * visible height, clamped at 0: 2000 and 800 give 1200, while 500 and 800 give 0.
     */
    public void scrollToBottom(final View scroll, final View inner) {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }

                scroll.scrollTo(0, offset);
            }
        });
    }

    private void setLeftDrawable(MyTextView tv, int sid) {
        // setCompoundDrawables draws with the bounds it is given, so the drawable is first given a
        // 13dp square; without bounds it would be drawn at zero size.
        int wh = ApkUtil.dip2px(13);
        Drawable drawable = mContext.getResources().getDrawable(sid);
        drawable.setBounds(0, 0, wh, wh);// 设置边界
        tv.setCompoundDrawables(drawable, null, null, null);// 画在左边
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same listener instance before the base teardown, so a later
        // "project_no_time" message no longer reaches this finished page.
        MsgCenter.removeListener(noTimeListener, "project_no_time");
        super.onDestroy();
    }
}
