/*
 * Shows one worker's profile loaded from the server and lets the user move service projects
 * between an unselected list and a selected list, then start a booking. The worker passed in the
 * intent supplies the id and title; watchWorkerDetail sends the request, and onResponsed fills the
 * views through changeView, which also copies the worker's grade onto that intent worker so
 * getTruePrice can choose grade-specific prices. clickNoCheck adds a project to the selected
 * adapter and clickCheck adds one back to the unselected adapter, each adjusting headings and
 * separator views. goYuYue checks the selection, the minimum total price, the maximum hours and
 * login before opening the order screen. A listener registered on creation closes the screen on
 * the "worker_no_time" message and is removed in onDestroy.
 */
package com.telradex.shangdoor.client.action.worker.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.worker.adapter.ProCheckAdapter;
import com.telradex.shangdoor.client.action.worker.adapter.ProNoCheckAdapter;
import com.telradex.shangdoor.client.action.worker.dao.WorkerRequsst;
import com.telradex.shangdoor.client.action.worker.model.ProjectPrice;
import com.telradex.shangdoor.client.action.worker.model.WaitOrder;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.action.worker.model.WorkerItem;
import com.telradex.shangdoor.client.action.worker.model.WorkerItem_NewBean;
import com.telradex.shangdoor.client.action.worker.model.WorkerItem_NewBeanResult;
import com.telradex.shangdoor.client.action.worker.model.WorkerProject;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.ImageUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.NoScrollListView;
import com.telradex.shangdoor.client.view.imgpager.FromEnum;
import com.telradex.shangdoor.client.view.imgpager.ImageViewPagerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WorkerDetailActivity extends BaseActivity {
    private RadioGroup rg_pro;
    private MsgListener noTimeListener;

    private NoScrollListView checked_list;
    private NoScrollListView no_checked_list;
    private ScrollView sv;
    private MyTextView tv_worker_desc;
    private MyTextView mtv_checked_project, mtv_unchecked_project;
    private View list1_1, list1_2, list1_3, list1_4, list1_5;
    private BasePopwindow popWindow;

    /**
     * Whether the description is expanded to several lines; flipped on every tap of
     * tv_worker_desc.
     */
    private boolean isDescLarger = false;


    private ProCheckAdapter proCheckAdapter;
    private ProNoCheckAdapter proNoCheckAdapter;


    /**
     * Totals over the selected projects, rebuilt from zero by checkPriceAndTime; goYuYue divides
     * totalTime by 60 and compares it with an hour limit.
     */
    private int totalTime;
    private int totalPrice;

    private String workerId;
    /**
     * Worker detail from the server response; initProjectList reads its grade for both adapters.
     */
    private Worker info;
    private WaitOrder waitOrder;
    private NoScrollListView listView;

    private View lay_data_suc, lay_data_fail;
    private View lay_pj;
    private Drawable desc_pic_to_large;
    private Drawable desc_pic_to_small;

    private String workerLevel = "";

    private String latitude;
    private String longitude;
    /**
     * Worker taken from the intent; it supplies the id and title, receives the server grade in
     * changeView, and is passed on to the order screen.
     */
    private WorkerItem worker;

    /**
     * 预约入口
     */
    public SMBMobConfig.MakeOrderEntryWay make_order_type = SMBMobConfig.MakeOrderEntryWay.WORKER_DETAIL;

    @Override
    protected int getLayout() {
        return R.layout.worker_detail;
    }

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();

        // The listener is kept in a field so onDestroy can remove this same instance under the
        // same key.
        MsgCenter.addListener(noTimeListener = new MsgListener() {
            @Override
            public void onMsg(Object o, String s, Object... objects) {
                finish();
            }
        }, "worker_no_time");

    }

    @Override
    protected void initView() {
        super.initView();


        lay_data_suc = findViewById(R.id.lay_data_suc);
        lay_data_fail = findViewById(R.id.lay_data_fail);
        lay_pj = findViewById(R.id.lay_pj);

        desc_pic_to_large = ImageUtil.getDrawable(R.drawable.worker_desc_up);
        desc_pic_to_small = ImageUtil.getDrawable(R.drawable.worker_desc_down);


        tv_worker_desc = (MyTextView) findViewById(R.id.tv_worker_desc);
        mtv_checked_project = (MyTextView) findViewById(R.id.mtv_checked_project);
        mtv_unchecked_project = (MyTextView) findViewById(R.id.mtv_unchecked_project);

        checked_list = (NoScrollListView) findViewById(R.id.checked_list);
        no_checked_list = (NoScrollListView) findViewById(R.id.no_checked_list);
        sv = (ScrollView) findViewById(R.id.sv);
        list1_1 = findViewById(R.id.list1_1);
        list1_2 = findViewById(R.id.list1_2);
        list1_3 = findViewById(R.id.list1_3);
        list1_4 = findViewById(R.id.list1_4);
        list1_5 = findViewById(R.id.list1_5);


        // Separators stay hidden until projects are moved between the lists.
        hideSpace();

        // initIntentData must run first, since the next line reads the id from the "worker" extra
        // it loads.
        initIntentData();
        workerId = worker.getId();
        setTitle(StringUtil.getNoEmpty(worker.getNickName()));
        initListener();
        watchWorkerDetail();
    }

    private void initIntentData() {
        worker = (WorkerItem) getIntent().getSerializableExtra("worker");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        // When no entry way is passed in the intent, the cast yields null and the default below is
        // restored.
        make_order_type = (SMBMobConfig.MakeOrderEntryWay) getIntent().getSerializableExtra("make_order_type");
        if (make_order_type == null) {
            make_order_type = SMBMobConfig.MakeOrderEntryWay.WORKER_DETAIL;
        }
    }


    /**
     * Only list1_1 to list1_4 are toggled here; list1_5 is managed separately by clickNoCheck.
     */
    private void showSpace() {
        list1_1.setVisibility(View.VISIBLE);
        list1_2.setVisibility(View.VISIBLE);
        list1_3.setVisibility(View.VISIBLE);
        list1_4.setVisibility(View.VISIBLE);
    }

    private void hideSpace() {
        list1_1.setVisibility(View.GONE);
        list1_2.setVisibility(View.GONE);
        list1_3.setVisibility(View.GONE);
        list1_4.setVisibility(View.GONE);
    }

    private void watchWorkerDetail() {
        // The result arrives later in onResponsed, or in onResonsedError, which switches to the
        // retry view.
        showLoadingDialog();
        WorkerRequsst.watchWorkerDetail_new(this, workerId, latitude, longitude);
    }

    private void initSHPicView(String[] photos) {
        // Full-size URLs are filled by the second loop; click listeners capture this array, so it
        // is complete by the time a thumbnail can be tapped.
        final String[] bigLifePhone = new String[photos.length];
        LinearLayout layout = (LinearLayout) findViewById(R.id.lay_pic);
        layout.requestFocus();
        int margin = ApkUtil.dip2px(10f);
        // Four thumbnails per row, each with a left margin, plus one spare margin at the right:
        // with a 1080 px screen and a 30 px margin, w = (1080 - 150) / 4 = 232.
        int w = (ApkUtil.getDisplayMetrics().widthPixels - 5 * margin) / 4;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w);
        lp.setMargins(margin, 0, 0, 0);
        // subWH is built from the thumbnail size for the grid; subWH2 is built with zero sizes for
        // the images opened in the viewer.
        String subWH = SMBImgFactory.picSubffix(w, w, 80);
        String subWH2 = SMBImgFactory
                .picSubffix(0, 0, 100);

        String url;
        for (int i = 0; i < photos.length; i++) {
            // Final copy of the loop index so each click listener opens the viewer at its own
            // photo.
            final int index = i;
            ImageView view = (ImageView) LayoutInflater.from(mContext).inflate(
                    R.layout.worker_shpic_item, null);
            view.setLayoutParams(lp);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ImageViewPagerUtil.imageBrower(mContext, index,
                            bigLifePhone, FromEnum.FROM_WORKERDETAIL.getType());
                }
            });

            layout.addView(view);
            url = SMBImgFactory.imgPath(Constant.URL_WORKER_LIEFPHONE,
                    photos[i], subWH);
            ImageLoader.getInstance().displayImage(url, view);
        }

        for (int i = 0; i < photos.length; i++) {
            bigLifePhone[i] = SMBImgFactory.imgPath(
                    Constant.URL_WORKER_LIEFPHONE, photos[i], subWH2);

        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        setViewClick(R.id.lay_data_fail);
        setViewClick(R.id.tv_worker_desc);
        setViewClick(R.id.lay_pj);
        setViewClick(R.id.tv_yuyue);


    }

    private void goYuYue() {
        // The adapter is null when the worker had no projects, and empty when nothing is selected
        // yet.
        if (proCheckAdapter == null || proCheckAdapter.getCount() == 0) {
            Toast.makeText(mContext, "请选择项目", Toast.LENGTH_SHORT).show();
            return;
        }
        checkPriceAndTime();
        // The configured minimum falls back to 58 when it cannot be parsed and is truncated to
        // int, so a limit of 58.5 lets a total of 58 through.
        double limitPrice = StringUtil.parseDouble(SMBConfig.getInstance().getLimitProjectPrice(), 58.0);
        if (totalPrice < (int) limitPrice) {
            Toast.makeText(mContext, "亲," + "服务价格需大于" + SMBConfig.getInstance().getLimitProjectPrice() + "元,才可成功预约~", Toast.LENGTH_SHORT).show();
            return;
        }
        // Integer division drops partial hours: with a limit of 3, a total of 179 minutes gives 2
        // and passes, while 180 gives 3 and is blocked.
        int worktime = totalTime / 60;
        int totaltime = Integer.parseInt(SMBConfig.getInstance().getLimitTime());

        if (worktime >= totaltime) {
            // The popup is anchored to the description view, has only a confirm button that
            // dismisses it, and the booking does not proceed.
            popWindow = new BasePopwindow(mContext, tv_worker_desc);
            popWindow.setTitle("帮帮友情提示");
            String content = "亲，您预约的服务已超过"+SMBConfig.getInstance().getLimitTime()+ "个小时，为了保证服务质量，请修改~";
            popWindow.setPopTitle(content);
            popWindow.hidNeg();
            popWindow.setSureClick("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popWindow.dismiss();
                }
            });
            return;

        }
        // Without login only the login screen is opened; the user has to tap book again
        // afterwards.
        if (SMBConfig.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(mContext, Worker_Marke_OrderActivity.class);
            intent.putExtra("worker", worker);
            intent.putExtra("checkList", proCheckAdapter.getCheckList());
            intent.putExtra("make_order_type", make_order_type);
            startActivity(intent);
        } else {
            startActivity(LoginActivity.class);
        }
    }

    private void checkPriceAndTime() {
        // Reset on each call so repeated taps on the book button do not add up the totals twice.
        totalPrice = 0;
        totalTime = 0;
        if (!StringUtil.isEmptyList(proCheckAdapter.getCheckList())) {

            for (WorkerProject item : proCheckAdapter.getCheckList()) {
                // The grade price string goes through StringUtil helpers, is parsed as an int and
                // multiplied by the project count; a price of 45 with count 2 adds 90.
                // Integer.parseInt throws if the result is not an integer string.
                totalPrice += Integer.parseInt(StringUtil.subStringNoRadix(StringUtil.getNoEmptyNum(getTruePrice(item)))) * item.getProjectCount();
                // Project time is parsed the same way and scaled by count, so 90 with count 2 adds
                // 180.
                totalTime += Integer.parseInt(item.getProjectTime()) * item.getProjectCount();
            }

        }


    }


    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.lay_data_fail:
                watchWorkerDetail();
                break;
            case R.id.lay_pj:

                Intent intent = new Intent();
                intent.putExtra("workerId", workerId);
                intent.setClass(mContext, Worker_Evaluate_All_Activity.class);
                startActivity(intent);
                break;

            case R.id.tv_worker_desc:
                // An expanded description collapses back to one ellipsized line with the other
                // arrow icon; otherwise it expands to full text.
                if (isDescLarger) {
                    tv_worker_desc.setSingleLine(true);
                    tv_worker_desc.setEllipsize(TextUtils.TruncateAt.END);

                    tv_worker_desc
                            .setCompoundDrawables(null, null, null,
                                    desc_pic_to_small);
                } else {
                    tv_worker_desc.setSingleLine(false);
                    tv_worker_desc.setEllipsize(null);

                    tv_worker_desc
                            .setCompoundDrawables(null, null, null,
                                    desc_pic_to_large);
                }

                isDescLarger = !isDescLarger;
                break;
            case R.id.tv_yuyue:
                goYuYue();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onResponsed(Request req) {
        ApiType api = req.getApi();
        if (api == ApiType.WATCH_WORKER_DETAIL_NEW) {
            // With a null result no view changes, so neither the content nor the retry layout is
            // switched.
            WorkerItem_NewBeanResult resultBean = (WorkerItem_NewBeanResult) req.getData();
            if (resultBean != null) {
                WorkerItem_NewBean info = resultBean.getInfo();

                // The local info shadows the field; the worker detail is stored in the field
                // before changeView and initProjectList read it.
                this.info = info.getWorkerDetail();
                changeView(this.info);
                getDataSuc();


            }

        }


    }

    @Override
    protected void onResonsedError(Request request) {
        super.onResonsedError(request);
        ApiType api = request.getApi();

        // Other request types get only the base class error handling.
        if (api == ApiType.WATCH_WORKER_DETAIL_NEW) {

            getDataFail();
        }


    }


    /**
     * INVISIBLE rather than GONE keeps the layout space of the hidden part.
     */
    private void getDataSuc() {
        lay_data_suc.setVisibility(View.VISIBLE);
        lay_data_fail.setVisibility(View.INVISIBLE);
    }

    private void getDataFail() {
        lay_data_suc.setVisibility(View.INVISIBLE);
        lay_data_fail.setVisibility(View.VISIBLE);
    }


    private void changeView(Worker worker) {

        ((MyTextView) findViewById(R.id.tv_worker_name)).setText(StringUtil
                .getNoEmpty(worker.getNickName()));
        ((MyTextView) findViewById(R.id.tv_worker_sex)).setText(StringUtil
                .getSex(worker.getSex()));
        ((MyTextView) findViewById(R.id.tv_worker_id)).setText("工号: "
                + StringUtil.getNoEmpty(worker.getJobNum()));
        ((MyTextView) findViewById(R.id.tv_order_num)).setText("接单量: "
                + StringUtil.getNoEmptyNum(worker.getOrderCount()));

        // Kept in a field; the grade is also copied onto this.worker further down.
        workerLevel = worker.getWorkerProfessionGrade();

        MyTextView level = ((MyTextView) findViewById(R.id.tv_worker_level));
        level.setText(StringUtil.getNoEmpty(SMBConfig.getInstance()
                .getWorkerLevel().get(worker.getWorkerProfessionGrade())));
        // The two known grade codes get the low and mid styles; any other value, including null,
        // falls to the high style.
        if ("1000000021".equals(worker.getWorkerProfessionGrade())) {
            level.setBackgroundResource(R.drawable.level_low_style);
        } else if ("1000000022".equals(worker.getWorkerProfessionGrade())) {
            level.setBackgroundResource(R.drawable.level_mid_style);
        } else {
            level.setBackgroundResource(R.drawable.level_high_style);
        }
        // Copies the server grade onto the intent worker, which getTruePrice reads and the order
        // screen receives.
        this.worker.setWorkerProfessionGrade(worker.getWorkerProfessionGrade());

        ((MyTextView) findViewById(R.id.tv_worker_desc)).setText("工作经验: "
                + StringUtil.getNoEmpty(worker.getSelfSummary()));
        ((MyTextView) findViewById(R.id.tv_pj_num))
                .setText("("
                        + StringUtil.getNoEmptyNum(worker
                        .getEvaluateCount()) + "条评价)");

        List<WorkerProject> projects = worker.getpList();

        // With no projects the adapters stay null, which the null check in goYuYue covers.
        if (projects != null && projects.size() > 0) {
            initProjectList(projects);
        }

        String jstpic = worker.getLifeDescPhoto();
        // Photo names arrive as one comma-separated string, one thumbnail per entry.
        if (!StringUtil.isEmpty(jstpic)) {
            String[] photos = jstpic.split(",");
            if (photos != null && photos.length > 0) {
                initSHPicView(photos);
            }
        }
    }

    private void initProjectList(List<WorkerProject> pList) {

        // The selected list starts with no data; both adapters receive the grade from the server
        // detail.
        proCheckAdapter = new ProCheckAdapter(this, null, info.getWorkerProfessionGrade());
        proNoCheckAdapter = new ProNoCheckAdapter(this, pList, info.getWorkerProfessionGrade());
        no_checked_list.setAdapter(proNoCheckAdapter);
        checked_list.setAdapter(proCheckAdapter);

        sv.smoothScrollBy(0, 0);

        hideSpace();
    }

    public void clickNoCheck(WorkerProject project) {
        // When the selected list was empty before this addition, its heading appears and the
        // prompt changes to offer more choices.
        if (proCheckAdapter.getCount() == 0) {
            mtv_checked_project.setVisibility(View.VISIBLE);
            mtv_unchecked_project.setText("您还可以选择其他项目");
            list1_5.setVisibility(View.GONE);
            list1_4.setVisibility(View.GONE);
        }
        proCheckAdapter.addData(project);

        // Separators are hidden only if no project was added and the selected list is still empty;
        // otherwise they are all shown.
        if (project == null && proCheckAdapter.getCount() == 0) {
            hideSpace();
        } else {
            showSpace();
        }

        // An emptied unselected list loses its heading and both of its separators.
        if (proNoCheckAdapter.getCount() == 0) {
            mtv_unchecked_project.setVisibility(View.GONE);
            list1_5.setVisibility(View.GONE);
            list1_4.setVisibility(View.GONE);
        } else {
            list1_5.setVisibility(View.VISIBLE);
            if (proNoCheckAdapter.getCount() > 0) {
                list1_4.setVisibility(View.VISIBLE);
            }
        }

    }

    public void clickCheck(WorkerProject project) {

        // If the unselected list was empty before this project returns, its heading is shown
        // again.
        if (proNoCheckAdapter.getCount() == 0) {
            mtv_unchecked_project.setVisibility(View.VISIBLE);
            list1_4.setVisibility(View.GONE);
        }

        // If the selected adapter is empty when called, its heading is hidden, the original prompt
        // is restored and the separators are hidden.
        if (proCheckAdapter.getCount() == 0) {
            mtv_checked_project.setVisibility(View.GONE);
            mtv_unchecked_project.setText("请选择服务项目");
            hideSpace();
        }
        proNoCheckAdapter.addData(project);
    }

    /**
     * Returns the first price whose grade equals the worker's grade, or null when none matches;
     * checkPriceAndTime passes the null through StringUtil.getNoEmptyNum before parsing.
     */
    private String getTruePrice(WorkerProject item) {
        for (ProjectPrice pj : item.getProjectPrices()) {
            // Uses the grade copied onto this.worker by changeView; a null grade matches no price.
            if (worker.getWorkerProfessionGrade() != null
                    && worker.getWorkerProfessionGrade().equals(pj.getProjectGrade())) {
                return pj.getProjectPrice();
            }
        }

        return null;
    }


    private void setRadioIcon(RadioButton rb) {
        // setCompoundDrawables draws nothing without bounds, so a 30 dp square is set on the
        // drawable first.
        int size = ApkUtil.dip2px(30);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.selector_worker_pro);
        drawable.setBounds(0, 0, size, size);
        rb.setCompoundDrawables(null, null, drawable, null);
    }



    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the listener is no longer registered once the screen
        // is destroyed.
        MsgCenter.removeListener(noTimeListener, "worker_no_time");
        super.onDestroy();
    }
}
