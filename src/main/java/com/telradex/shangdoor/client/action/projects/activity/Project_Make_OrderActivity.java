/*
 * Drives a booking screen for a single service project: the user picks a quantity, a worker level,
 * an address, a service time and a worker, and then goes on to an order verification screen. The
 * project comes in through the intent, and each level found in its price list becomes a radio
 * button whose label holds "price\nlevel name". The shown quantity text is read back as the
 * working count by the total price, the time request and the order builder. The address, time and
 * worker are chained: the address comes from a default-address request or the address picker, the
 * time from a time picker, and the workers from a search run after the time returns. Changing the
 * quantity, the level or the address clears any chosen time and worker. Submitting checks all
 * three, may warn about a travel fee for late finishes, then builds a WorkerProject with the
 * chosen grade and price and starts WorkerOrderVerifyActivity.
 */
package com.telradex.shangdoor.client.action.projects.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.model.MyInfoBean;
import com.telradex.shangdoor.client.action.personal.activity.PersonalAddressListActivity;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.personal.model.AddressInfo;
import com.telradex.shangdoor.client.action.projects.logic.Project_logic;
import com.telradex.shangdoor.client.action.projects.model.Mob_Type_Bean;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.projects.model.Project_priceBean;
import com.telradex.shangdoor.client.action.worker.activity.WorkerOrderVerifyActivity;
import com.telradex.shangdoor.client.action.worker.activity.WorkerWaitOrderTimesActivity;
import com.telradex.shangdoor.client.action.worker.model.ProjectPrice;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.action.worker.model.WorkerListInfo;
import com.telradex.shangdoor.client.action.worker.model.WorkerProject;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own RadioGroup listener, so a level change reprices the order and may reset
 * the time and worker through onCheckedChanged.
 */
public class Project_Make_OrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The project's price list, assigned only when it is non-empty; initData reads its first
     * element to choose the default level.
     */
    private ArrayList<Project_priceBean> projectPrices;
    /**
     * Kept in a field so onDestroy can unregister the same listener instance it registered.
     */
    private MsgListener noTimeListener;
    /**
     * The worker that will be booked; null means none is chosen. It is nulled whenever the time is
     * cleared, and submitting is refused while it is null.
     */
    private Worker workerItem;
    /**
     * Lower bound for the minus button, parsed from LowDemand; it stays 0 when that value is
     * empty.
     */
    private int minNumber = 0;
    /**
     * Upper bound for the plus button, parsed from HighDemand. Because it stays 0 when that value
     * is empty, every plus press is then refused.
     */
    private int maxNumber = 0;
    private ProjectBean projectBean;
    private RoundedImageView project_make_order_worker_photo;
    private MyTextView project_make_order_project_name, project_make_order_contact_name, project_make_order_contact_phone, project_make_order_address, project_make_order_check_time,
            project_make_order_worker_name, project_make_order_worker_sex;
    private RelativeLayout project_make_order_worker_rl;
    private Project_logic project_logic;
    private RadioGroup project_make_order_group;

    @Override
    protected void OnActCreate(Bundle saveInstanceState) {
        // initData runs before initListener, so the setChecked calls made while choosing the
        // default level do not yet reach onCheckedChanged; initData sets the total itself.
        initView();
        initData();
        initListener();
        getMyAddress();
        // Any "project_no_time" message on MsgCenter closes this screen, whoever sends it.
        MsgCenter.addListener(noTimeListener = new MsgListener() {

            @Override
            public void onMsg(Object sender, String msgType, Object... vals) {
                finish();
            }
        }, "project_no_time");

    }

    /**
     * 获取默认地址
     */
    private void getMyAddress() {
        // The loading dialog is dismissed in onResponsed when the reply arrives.
        showLoadingDialog();
        String userId = SMBConfig.getUserBean().getId();
        // The activity is passed as the callback; the GET_MYADDRESS branch of onResponsed takes
        // the first address marked default.
        PersonalLogic.getInstance().getMyAddress(this, userId);

    }

    @Override
    protected void initData() {
        super.initData();
        project_logic = Project_logic.getInstance();
        // projectBean must be present in the intent: this method and most others read it without a
        // null check.
        projectBean = (ProjectBean) getIntent().getSerializableExtra("projectBean");
        make_order_type = (SMBMobConfig.MakeOrderEntryWay) getIntent().getSerializableExtra("make_order_type");
        project_logic.set_project_name(project_make_order_project_name, projectBean.getProjectName());
        if (!StringUtil.isEmpty(projectBean.getLowDemand())) {
            // LowDemand must be an integer string. The shown count starts at this minimum, e.g.
            // "2" shows 2.
            minNumber = Integer.parseInt(projectBean.getLowDemand());
            project_number_show.setText(minNumber + "");
        }
        //判断此项目最多可以选择订单数
        if (!StringUtil.isEmpty(projectBean.getHighDemand())) {
            maxNumber = Integer.parseInt(projectBean.getHighDemand());
        }
        //在级别按钮上显示价格
        if (!StringUtil.isEmptyList(projectBean.getProjectPrices())) {

            // For each price entry, the grade code picks one of four buttons. Only grades that
            // appear become visible. The label is the price text plus "\n" plus the level name,
            // and the numeric price is kept for totals. For example, price "88" for grade
            // 1000000022 makes gao_price "88\n" followed by the gao level name, and
            // gao_ProjectPrice 88.0.
            projectPrices = projectBean.getProjectPrices();
            for (Project_priceBean sMBPrice : projectPrices) {
                if (sMBPrice.getProjectGrade().equals("1000000021")) {
                    level_xing.setVisibility(View.VISIBLE);
                    xing_price = StringUtil.replaceZero(sMBPrice.getProjectPrice()) + "\n" + SMBConfig.getInstance().getWorker_level_xing();
                    level_xing.setText(getSpannable(xing_price));
                    xing_ProjectPrice = Double.parseDouble(sMBPrice.getProjectPrice());
                } else if (sMBPrice.getProjectGrade().equals("1000000022")) {
                    level_gao.setVisibility(View.VISIBLE);
                    gao_price = StringUtil.replaceZero(sMBPrice.getProjectPrice()) + "\n" + SMBConfig.getInstance().getWorker_level_gao();
                    level_gao.setText(getSpannable(gao_price));
                    gao_ProjectPrice = Double.parseDouble(sMBPrice.getProjectPrice());
                } else if (sMBPrice.getProjectGrade().equals("1000000023")) {
                    level_te.setVisibility(View.VISIBLE);
                    te_price = StringUtil.replaceZero(sMBPrice.getProjectPrice()) + "\n" + SMBConfig.getInstance().getWorker_level_te();
                    level_te.setText(getSpannable(te_price));
                    te_ProjectPrice = Double.parseDouble(sMBPrice.getProjectPrice());
                } else if (sMBPrice.getProjectGrade().equals("1000000024")) {
                    level_super.setVisibility(View.VISIBLE);
                    super_price = StringUtil.replaceZero(sMBPrice.getProjectPrice()) + "\n" + SMBConfig.getInstance().getWorker_level_ming();
                    level_super.setText(getSpannable(super_price));
                    super_ProjectPrice = Double.parseDouble(sMBPrice.getProjectPrice());
                }
            }
            // Reads back the count that was shown from LowDemand.
            int number = Integer.parseInt(project_number_show.getText().toString().trim());
            if (!StringUtil.isEmptyList(projectBean.getProjectPrices())) {
                // 默认选中级别并显示总价
                for (Project_priceBean mBpRICE : projectBean.getProjectPrices()) {

                    if (mBpRICE.getProjectGrade().equals("1000000022")) {
                        level_gao.setChecked(true);
                        // Total = count × unit price, e.g. 2 × 88.0 gives "176.0" before
                        // replaceZero and the 元 suffix.
                        worker_make_order_total_price_tv.setText(StringUtil.replaceZero(number * gao_ProjectPrice + "") + "元");

                        // This return leaves initData entirely, not only the loop.
                        return;
                    }

                    // Uses the first price in the list, not the entry of the current pass, so
                    // every pass without gao gives the same result.
                    Project_priceBean mBpRICE1 = projectPrices.get(0);
                    if (mBpRICE1.getProjectGrade().equals("1000000021")) {
                        level_xing.setChecked(true);
                        worker_make_order_total_price_tv.setText(StringUtil.replaceZero(number * xing_ProjectPrice + "") + "元");
                    } else if (mBpRICE1.getProjectGrade().equals("1000000022")) {
                        level_gao.setChecked(true);
                        worker_make_order_total_price_tv.setText(StringUtil.replaceZero(number * gao_ProjectPrice + "") + "元");
                    } else if (mBpRICE1.getProjectGrade().equals("1000000023")) {
                        level_te.setChecked(true);
                        worker_make_order_total_price_tv.setText(StringUtil.replaceZero(number * te_ProjectPrice + "") + "元");
                    } else if (mBpRICE1.getProjectGrade().equals("1000000024")) {
                        level_super.setChecked(true);
                        worker_make_order_total_price_tv.setText(StringUtil.replaceZero(number * super_ProjectPrice + "") + "元");
                    }
                }
            }

        } else {//没有价格时默认显示星级0元
            // With no price list, only the xing button is shown, priced 0 and checked, and the
            // total reads 0元.
            level_xing.setVisibility(View.VISIBLE);
            xing_price = StringUtil.replaceZero("0") + "\n" + SMBConfig.getInstance().getWorker_level_xing();
            level_xing.setText(getSpannable(xing_price));
            xing_ProjectPrice = Double.parseDouble("0");
            level_xing.setChecked(true);
            worker_make_order_total_price_tv.setText("0" + "元");
        }

    }


    /**
     * 价格部分放大加粗，级别名称部分缩小
     */
    private Spannable getSpannable(String level_price) {

        // The label is split at its first newline: the price part is drawn at 20dp and bold, and
        // the level name at 13dp. For "88\nName", tagIngNum is 2, so characters 0–2 are large and
        // bold and the rest are small.
        Spannable wordtoSpan = new SpannableString(level_price);
        int tagIngNum = level_price.indexOf("\n");
        wordtoSpan.setSpan(new AbsoluteSizeSpan(ApkUtil.dip2px(20)), 0, tagIngNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tagIngNum, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        wordtoSpan.setSpan(new AbsoluteSizeSpan(ApkUtil.dip2px(13)), tagIngNum, level_price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return wordtoSpan;
    }

    /**
     * Shows count × unit price of the checked level and is updated by initData, setTotalPrice and
     * onCheckedChanged.
     */
    private MyTextView worker_make_order_total_price_tv;

    @Override
    protected void initView() {
        super.initView();
        setTitle("我要预约");
        project_make_order_project_name = (MyTextView) findViewById(R.id.project_make_order_project_name);
        project_jia_iv = (ImageView) findViewById(R.id.project_jia_iv);
        project_jian_iv = (ImageView) findViewById(R.id.project_jian_iv);
        project_number_show = (MyTextView) findViewById(R.id.project_number_show);
        //级别选择
        level_xing = (RadioButton) findViewById(R.id.level_xing);
        level_gao = (RadioButton) findViewById(R.id.level_gao);
        level_te = (RadioButton) findViewById(R.id.level_te);
        level_super = (RadioButton) findViewById(R.id.level_super);

        project_make_order_group = (RadioGroup) findViewById(R.id.project_make_order_group);
        worker_make_order_total_price_tv = (MyTextView) findViewById(R.id.worker_make_order_total_price_tv);

        ll_show_context_info_empty_ll = (LinearLayout) findViewById(R.id.ll_show_context_info_empty_ll);
        ll_show_context_info_fill_ll = (LinearLayout) findViewById(R.id.ll_show_context_info_fill_ll);
        project_make_order_contact_name = (MyTextView) findViewById(R.id.project_make_order_contact_name);
        project_make_order_contact_phone = (MyTextView) findViewById(R.id.project_make_order_contact_phone);
        project_make_order_address = (MyTextView) findViewById(R.id.project_make_order_address);
        project_make_order_check_time = (MyTextView) findViewById(R.id.project_make_order_check_time);
        project_make_order_check_time_ll = (LinearLayout) findViewById(R.id.project_make_order_check_time_ll);
        project_make_order_choic_worker_ll = (LinearLayout) findViewById(R.id.project_make_order_choic_worker_ll);

        // Holds the chosen worker's photo, name and sex, and is hidden whenever the worker is
        // cleared.
        project_make_order_worker_rl = (RelativeLayout) findViewById(R.id.project_make_order_worker_rl);//显示查询结果
        project_make_order_worker_photo = (RoundedImageView) findViewById(R.id.project_make_order_worker_photo);
        project_make_order_worker_name = (MyTextView) findViewById(R.id.project_make_order_worker_name);
        project_make_order_worker_sex = (MyTextView) findViewById(R.id.project_make_order_worker_sex);
        ll_show_worker = (LinearLayout) findViewById(R.id.ll_show_worker);

    }

    @Override
    protected void initListener() {
        super.initListener();
        // These registrations send clicks to OnViewClick, which switches on the view id.
        setViewClick(R.id.project_make_order_btn);    // 约他
        setViewClick(R.id.project_jia_iv);
        setViewClick(R.id.project_jian_iv);

        setViewClick(R.id.ll_show_context_info_empty_ll);//补充个人信息
        setViewClick(R.id.ll_show_context_info_fill_ll);
        setViewClick(R.id.project_make_order_check_time_ll);//设置查询工匠时间
        setViewClick(R.id.ll_show_worker);//选择工匠

        // Attached after initData, so the default selection made there does not reset anything.
        project_make_order_group.setOnCheckedChangeListener(this);
    }

    @Override
    protected void OnViewClick(View view) {

        switch (view.getId()) {
            case R.id.ll_show_context_info_empty_ll://补充个人信息
            case R.id.ll_show_context_info_fill_ll:
                // Both address panels open the address list. The current address goes along as a
                // MyInfoBean only when one is already known.
                Intent intent = new Intent();
                intent.setClass(Project_Make_OrderActivity.this, PersonalAddressListActivity.class);
                intent.putExtra("address_type", "other_address");
                if (address != null) {
                    MyInfoBean myInfo = new MyInfoBean();
                    myInfo.setLat(address.getAddressLatitude());
                    myInfo.setLon(address.getAddressLongitude());
                    myInfo.setName(address.getUserName());
                    myInfo.setPhone(address.getUserPhone());
                    intent.putExtra("myInfoBean", myInfo);
                }
                // The chosen address comes back in onActivityResult under
                // WORKER_INTENT_ADDRESS_CODE.
                startActivityForResult(intent, Constant.WORKER_INTENT_ADDRESS_CODE);

                break;

            // 可选择数量加减
            case R.id.project_jia_iv://加
                // The shown text is the count, so it must always hold an integer.
                int number = Integer.parseInt(project_number_show.getText().toString().trim());

                // With maxNumber 3, a shown 2 becomes 3 and a shown 3 is refused with a toast.
                if (number < maxNumber) {// 最大数不能超过
                    setTotalPrice(number + 1);
                    // The time and worker were found for the old count (the count is sent to the
                    // time picker), so they are cleared and must be picked again.
                    if (!StringUtil.isEmpty(time)) {
                        time = "";
                        workerItem = null;
                        project_make_order_worker_rl.setVisibility(View.GONE);
                        project_make_order_choic_worker_ll.setVisibility(View.GONE);
                        project_make_order_check_time.setText("请选择师傅时间");
                        Toast.makeText(Project_Make_OrderActivity.this, "请选择服务时间", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Project_Make_OrderActivity.this, "此项目最多可以预约" + maxNumber + "份", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.project_jian_iv://减
                // number2 is computed first but used only when the minimum allows the decrease.
                int number1 = Integer.parseInt(project_number_show.getText().toString().trim());
                int number2 = number1 - 1;
                // With minNumber 1, a shown 2 becomes 1 and a shown 1 is refused.
                if (number1 > minNumber) {// 最小数不能少于
                    setTotalPrice(number2);

                    if (!StringUtil.isEmpty(time)) {
                        time = "";
                        workerItem = null;
                        project_make_order_worker_rl.setVisibility(View.GONE);
                        project_make_order_choic_worker_ll.setVisibility(View.GONE);
                        project_make_order_check_time.setText("请选择师傅时间");
                        Toast.makeText(Project_Make_OrderActivity.this, "请选择服务时间", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Project_Make_OrderActivity.this, "此项目至少要预约" + minNumber + "份", Toast.LENGTH_SHORT).show();
                }

                break;
            // The checks run in order: address, then time, then worker. The first missing item
            // gives its toast and stops.
            case R.id.project_make_order_btn:
                // 提交服务订单，先检查地址、时间和工匠是否已选
                if (address == null) {
                    Toast.makeText(Project_Make_OrderActivity.this, "请选择服务地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty time is refused here, since a worker chosen earlier may still be set
                // when the time picker returns no date.
                String time2 = time;
                if (StringUtil.isEmpty(time2)) {
                    Toast.makeText(Project_Make_OrderActivity.this, "请选择服务时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (workerItem == null) {
                    Toast.makeText(Project_Make_OrderActivity.this, "请选择师傅为您服务", Toast.LENGTH_SHORT).show();
                    return;
                }
                //服务结束时间超过配置的时间则提示收取交通费（知道了、更换时间）；否则直接跳转到验证页面
                long mLong = StringUtil.getLongTime(time2);
                // Booking duration in milliseconds is ProjectTime in minutes × 60 × 1000 × count.
                // For example, "90" minutes × 2 gives 10,800,000 ms, which is three hours.
                int count = Integer.parseInt(projectBean.getProjectTime()) * 60 * 1000 * Integer.parseInt(project_number_show.getText().toString().trim());
                String endTime = StringUtil.getDate(mLong, count);
                // When this returns true for the start and the computed end time, the user must
                // confirm a travel fee before the order continues.
                boolean compareMaxNight = StringUtil.compareMaxNight_new(time2, endTime);
                if (compareMaxNight) {
                    final BasePopwindow basePopwindow = new BasePopwindow(Project_Make_OrderActivity.this, project_make_order_group);
                    basePopwindow.setTitle("帮帮友情提示");
                    // The configured time is split at ":" and only its first two parts are shown,
                    // so it must contain at least one colon.
                    basePopwindow.setPopTitle("亲，服务结束时间超过" + SMBConfig.getInstance().getExtraCarMoneyTime().split(":")[0] + ":" + SMBConfig.getInstance().getExtraCarMoneyTime().split(":")[1] + "需收取" + StringUtil.replaceZero(SMBConfig.getInstance().getExtraCarMoney()) + "元交通费哦~");
                    basePopwindow.setSureClick("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Accepting the fee continues to the verification screen.
                            project_makeorder();
                            basePopwindow.dismiss();
                        }
                    });
                    basePopwindow.setCancelClick("更换时间", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Choosing another time reopens the time picker; the order is not
                            // built.
                            getServiceTime();
                            basePopwindow.dismiss();
                        }
                    });
                } else {
                    // No fee applies, so it goes straight to building the order.
                    project_makeorder();
                }
                break;
            case R.id.project_make_order_check_time_ll://设置查询工匠时间
                getServiceTime();
                break;
            case R.id.ll_show_worker://选择工匠
                // Browsing workers needs an address and a time, because the worker list comes from
                // a search made with both.
                if (address == null) {
                    Toast.makeText(Project_Make_OrderActivity.this, "请选择服务信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isEmpty(time)) {
                    Toast.makeText(Project_Make_OrderActivity.this, "请选择服务时间", Toast.LENGTH_SHORT).show();

                    return;
                }
                // workerItems holds the last search result. It is null or empty when nothing was
                // found or the search failed.
                if (workerItems != null && workerItems.size() > 0) {
                    Intent intent2 = new Intent(Project_Make_OrderActivity.this, Search_Worker_Activity.class);
                    intent2.putExtra("workerItems", (Serializable) workerItems);
                    // The picked worker returns in onActivityResult with REQUET_CODE and
                    // RESULT_CODE.
                    startActivityForResult(intent2, Constant.REQUET_CODE);
                } else {
                    Toast.makeText(Project_Make_OrderActivity.this, "请更换查询师傅条件", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    private void getServiceTime() {
        // The time search is location based, so an address is required first.
        if (address == null) {
            Toast.makeText(Project_Make_OrderActivity.this, "请选择服务信息", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent2 = new Intent(Project_Make_OrderActivity.this, WorkerWaitOrderTimesActivity.class);// 设置时间
        intent2.putExtra("projectid", projectBean.getId());
        intent2.putExtra("proName", projectBean.getProjectName());
        intent2.putExtra("latitude", lat);
        intent2.putExtra("longitude", lon);
        intent2.putExtra("cityId", SMBConfig.getInstance().getCityCode());
        // Count, location, city and the grade code of the checked level are sent to the picker.
        // When no level is checked, no workerGrade extra is added.
        intent2.putExtra("number", Integer.parseInt(project_number_show.getText().toString().trim()));
        intent2.putExtra("time", 0);
        if (level_xing.isChecked()) {
            intent2.putExtra("workerGrade", "1000000021");
        } else if (level_gao.isChecked()) {
            intent2.putExtra("workerGrade", "1000000022");
        } else if (level_te.isChecked()) {
            intent2.putExtra("workerGrade", "1000000023");
        } else if (level_super.isChecked()) {
            intent2.putExtra("workerGrade", "1000000024");
        }
        // The picked time returns under WORKER_INTENT_DATE_CODE.
        startActivityForResult(intent2, Constant.WORKER_INTENT_DATE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code and the result code must both equal the same constant; any other result
        // is ignored.
        if (requestCode == Constant.WORKER_INTENT_ADDRESS_CODE && resultCode == Constant.WORKER_INTENT_ADDRESS_CODE) {//更换地址

            if (data != null) {
                Address addressTemp = (Address) data.getSerializableExtra("address");
                if (addressTemp != null) {
                    //重新选择地址判断如果之前获取了时间则需要清空
                    if (!StringUtil.isEmpty(time)) {
                        time = "";
                        workerItem = null;
                        project_make_order_worker_rl.setVisibility(View.GONE);
                        project_make_order_choic_worker_ll.setVisibility(View.GONE);
                        project_make_order_check_time.setText("请选择师傅时间");
                        Toast.makeText(Project_Make_OrderActivity.this, "请选择服务时间", Toast.LENGTH_SHORT).show();
                    }
                    // Storing the address also updates lat and lon, which later time and worker
                    // searches use.
                    address = addressTemp;
                    lat = addressTemp.getAddressLatitude();
                    lon = addressTemp.getAddressLongitude();
                    ll_show_context_info_empty_ll.setVisibility(View.GONE);
                    ll_show_context_info_fill_ll.setVisibility(View.VISIBLE);
                    project_make_order_contact_name.setText(addressTemp.getUserName());
                    project_make_order_contact_phone.setText(addressTemp.getUserPhone());
                    // The community name and the detail address are joined with no separator.
                    project_make_order_address.setText(addressTemp.getCommunityName() + addressTemp.getDetailAddress());

                }

            }
        } else if (requestCode == Constant.WORKER_INTENT_DATE_CODE && resultCode == Constant.WORKER_INTENT_DATE_CODE) {//获取工匠时间
            if (data != null) {
                // The extra may be missing or empty. In that case time is left empty, and no
                // search runs.
                time = data.getStringExtra("sureDate");
                String number = project_number_show.getText().toString().trim();//查询数量
                if (!StringUtil.isEmpty(time)) {
                    project_make_order_check_time.setText(time);

                    //获取工匠列表
                    showLoadingDialog();
                    // All four branches make the same call, so the search runs only when some
                    // level is checked. The reply arrives in onResponsed as GET_WORKER_LIST_DATA,
                    // and the handler can dismiss the dialog on LOCATION_NO_DATA.
                    if (level_xing.isChecked()) {
                        project_logic.get_worker_list(number, lat, lon, time, projectBean.getId(), SMBConfig.getInstance().getCityCode(), this, Project_Make_OrderActivity.this, handler);
                    } else if (level_gao.isChecked()) {
                        project_logic.get_worker_list(number, lat, lon, time, projectBean.getId(), SMBConfig.getInstance().getCityCode(), this, Project_Make_OrderActivity.this, handler);
                    } else if (level_te.isChecked()) {
                        project_logic.get_worker_list(number, lat, lon, time, projectBean.getId(), SMBConfig.getInstance().getCityCode(), this, Project_Make_OrderActivity.this, handler);
                    } else if (level_super.isChecked()) {
                        project_logic.get_worker_list(number, lat, lon, time, projectBean.getId(), SMBConfig.getInstance().getCityCode(), this, Project_Make_OrderActivity.this, handler);
                    }
                }

            }
        }
        else if (requestCode == Constant.REQUET_CODE && resultCode == Constant.RESULT_CODE) {//选择工匠结果
            if (data != null) {
                // The worker chosen in the list replaces the one preselected from the search, and
                // its photo, name and sex are shown.
                Worker workerItem2 = (Worker) data.getSerializableExtra("workerItem");
                project_make_order_choic_worker_ll.setVisibility(View.VISIBLE);
                project_make_order_worker_rl.setVisibility(View.VISIBLE);
                workerItem = workerItem2;
                project_logic.set_project_worker_photo(workerItem.getHeadPhoto(), project_make_order_worker_photo);
                project_logic.set_project_worker_name(workerItem.getNickName(), project_make_order_worker_name);
                project_logic.set_project_worker_sax(workerItem.getSex(), project_make_order_worker_sex);

            }
        }
    }

    /**
     * Reprices with the new count and then shows the count. For example, 3 × te price 50.0 gives
     * "150.0" before replaceZero. The count is shown even when no level is checked.
     */
    private void setTotalPrice(int number) {//按新的数量重算总价
        if (level_xing.isChecked()) {
            worker_make_order_total_price_tv.setText(StringUtil.replaceZero(number * xing_ProjectPrice + "") + "元");
        } else if (level_gao.isChecked()) {
            worker_make_order_total_price_tv.setText(StringUtil.replaceZero(number * gao_ProjectPrice + "") + "元");
        } else if (level_te.isChecked()) {
            worker_make_order_total_price_tv.setText(StringUtil.replaceZero(number * te_ProjectPrice + "") + "元");
        } else if (level_super.isChecked()) {
            worker_make_order_total_price_tv.setText(StringUtil.replaceZero(number * super_ProjectPrice + "") + "元");
        }
        // This text is the count that every other method reads back.
        project_number_show.setText(number + "");

    }

    @Override
    protected void onResponsed(Request request) {
        // Every reply closes the loading dialog, whichever request it answers.
        dismissLoadingDialog();
        if (request.isSuccess()) {
            if (!request.isDataNull()) {
                if (request.getApi() == ApiType.GET_WORKER_LIST_DATA) {

                    // The old results are cleared before the new list replaces them.
                    if (workerItems != null && workerItems.size() > 0) {
                        workerItems.clear();
                    }
                    WorkerListInfo workerListInfo = (WorkerListInfo) request.getData();
                    if (!StringUtil.isEmptyList(workerListInfo.getInfo())) {
                        if (workerListInfo.getInfo().size() > 0) {//查到了
                            // The nearest-first ordering is not checked here; the first worker
                            // returned is simply preselected, so a worker is set as soon as
                            // results come.
                            workerItems = workerListInfo.getInfo();
                            workerItem = workerItems.get(0);
                            // The distance is stored only for this first worker.
                            distance = Double.parseDouble(StringUtil.getDistance(workerItem.getDistance()));
                            project_make_order_choic_worker_ll.setVisibility(View.VISIBLE);
                            project_make_order_worker_rl.setVisibility(View.VISIBLE);

                            project_logic.set_project_worker_photo(workerItem.getHeadPhoto(), project_make_order_worker_photo);
                            project_logic.set_project_worker_name(workerItem.getNickName(), project_make_order_worker_name);
                            project_logic.set_project_worker_sax(workerItem.getSex(), project_make_order_worker_sex);

                        } else {
                            // An empty result list clears the worker and hides the worker panels,
                            // just like a missing list.
                            workerItem = null;
                            project_make_order_worker_rl.setVisibility(View.GONE);
                            project_make_order_choic_worker_ll.setVisibility(View.GONE);
                            Toast.makeText(Project_Make_OrderActivity.this, "没有查到符合条件的师傅", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        workerItem = null;
                        project_make_order_worker_rl.setVisibility(View.GONE);
                        project_make_order_choic_worker_ll.setVisibility(View.GONE);
                        Toast.makeText(Project_Make_OrderActivity.this, "没有查到符合条件的师傅", Toast.LENGTH_SHORT).show();
                    }
                } else if (request.getApi() == ApiType.CHECK_WORKER_ARRED) {//验证可以预约，跳转到验证页面
                    // A successful worker availability check goes on to build the order.
                    project_makeorder();
                } else if (request.getApi() != ApiType.PROJECT_MAKE_ORDER) {
                    if (ApiType.GET_MYADDRESS == request.getApi()) {
                        if (!request.isDataNull()) {
                            AddressInfo addressInfo = (AddressInfo) request.getData();
                            List<Address> addresses = addressInfo.getInfo();
                            if (!StringUtil.isEmptySizeList(addresses)) {
                                for (Address addressTemp : addresses) {
                                    // The first address whose isDefault is "1" is used, and the
                                    // loop stops there. When no address is marked default, the
                                    // address stays null.
                                    if ("1".equals(addressTemp.getIsDefault())) {
                                        address = addressTemp;
                                        lat = address.getAddressLatitude();
                                        lon = address.getAddressLongitude();
                                        //隐藏提示地址信息界面，显示地址信息
                                        ll_show_context_info_empty_ll.setVisibility(View.GONE);
                                        ll_show_context_info_fill_ll.setVisibility(View.VISIBLE);
                                        project_make_order_contact_name.setText(addressTemp.getUserName());
                                        project_make_order_contact_phone.setText(addressTemp.getUserPhone());
                                        project_make_order_address.setText(addressTemp.getCommunityName() + addressTemp.getDetailAddress());
                                        break;
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResonsedError(Request request) {
        super.onResonsedError(request);
        // Nobody is free at the new time (code "1"): the worker found for the earlier time is
        // dropped, as when the search finds nobody.
        if (request.getApi() == ApiType.GET_WORKER_LIST_DATA) {
            // Clearing the list as well makes the worker button show its toast instead of opening
            // an empty list.
            workerItem = null;
            workerItems = null;
            project_make_order_worker_rl.setVisibility(View.GONE);
            project_make_order_choic_worker_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 组装项目参数并跳转到订单确认页面
     */
    private void project_makeorder() {
        // Clearing first means each submit sends exactly one project, even when the user returns
        // and submits again.
        projectList.clear();
        Intent intent = new Intent();
        intent.setClass(mContext, WorkerOrderVerifyActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("worker", workerItem);
        WorkerProject project = new WorkerProject();
        project.setProjectName(projectBean.getProjectName());
        // Count and ProjectTime come from the same sources used in the travel-fee check.
        project.setProjectCount(Integer.parseInt(project_number_show.getText().toString().trim()));
        project.setId(projectBean.getId());
        project.setProjectTime((projectBean.getProjectTime()));

        // This local list shadows the projectPrices field; it will hold only the chosen level's
        // price.
        List<ProjectPrice> projectPrices = new ArrayList<ProjectPrice>();
        ProjectPrice projectPrice = new ProjectPrice();
        String price = "";
        if (level_xing.isChecked()) {
            this.projectLeve = "1000000021";
            projectPrice.setProjectGrade("1000000021");
            // Cuts the level name and the newline from the label. For "88\nName", indexOf gives 3,
            // and minus 1 gives 2, so the price is "88".
            price = xing_price.substring(0, xing_price.indexOf(SMBConfig.getInstance().getWorker_level_xing()) - 1);
            projectPrice.setProjectPrice(price);
        } else if (level_gao.isChecked()) {
            this.projectLeve = "1000000022";
            projectPrice.setProjectGrade("1000000022");
            price = gao_price.substring(0, gao_price.indexOf(SMBConfig.getInstance().getWorker_level_gao()) - 1);
            projectPrice.setProjectPrice(price);
        } else if (level_te.isChecked()) {
            this.projectLeve = "1000000023";
            projectPrice.setProjectGrade("1000000023");
            price = te_price.substring(0, te_price.indexOf(SMBConfig.getInstance().getWorker_level_te()) - 1);
            projectPrice.setProjectPrice(price);
        } else if (level_super.isChecked()) {
            this.projectLeve = "1000000024";
            projectPrice.setProjectGrade("1000000024");
            price = super_price.substring(0, super_price.indexOf(SMBConfig.getInstance().getWorker_level_ming()) - 1);
            projectPrice.setProjectPrice(price);
        }
        // These parses throw NumberFormatException if the price is not a number, or the count or
        // ProjectTime is not a whole number.
        Double.parseDouble(price);
        Integer.parseInt(project_number_show.getText().toString().trim());
        Integer.parseInt(projectBean.getProjectTime());
        project.setPrice(price);

        // gotonext finishes filling the intent and starts the verification screen.
        gotonext(intent, project, projectPrices, projectPrice);
    }

    /**
     * 判断如果超过当前时间24点弹框是否继续预约
     */
    private void isNextDay(final Intent intent, final WorkerProject project, final List<ProjectPrice> projectPrices, final ProjectPrice projectPrice) {
        final BasePopwindow basePopwindow = new BasePopwindow(Project_Make_OrderActivity.this, worker_make_order_total_price_tv);
        basePopwindow.setTitle("帮帮友情提示");
        basePopwindow.setPopTitle("亲，您所选的项目时间已超过今天24:00，请问要继续预约么？");
        basePopwindow.setSureClick("继续", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basePopwindow.dismiss();
                gotonext(intent, project, projectPrices, projectPrice);
            }
        });
        basePopwindow.setCancelClick("修改", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basePopwindow.dismiss();
                basePopwindow.dismiss();
            }
        });
    }

    private void gotonext(Intent intent, WorkerProject project, List<ProjectPrice> projectPrices, ProjectPrice projectPrice) {
        // The single chosen price is attached to the project, and the project becomes the only
        // entry in projectList.
        projectPrices.add(projectPrice);
        project.setProjectPrices(projectPrices);
        projectList.add(project);
        intent.putExtra("projectList", projectList);
        // The time string from the picker goes along unchanged.
        intent.putExtra("time", time);
        intent.putExtra("make_type", "make_order");
        intent.putExtra("from_project", true);//区分类别，我要预约
        Mob_Type_Bean obj = new Mob_Type_Bean();
        // The entry way from the launching intent and the grade code set in project_makeorder are
        // sent together in one bean.
        obj.setMakeOrderEntryWay(make_order_type);
        obj.setProjectLeve(projectLeve);
        intent.putExtra("mob_Type_Bean", obj);
        startActivity(intent);
    }

    /**
     * Reused across submits and cleared at the start of project_makeorder.
     */
    private ArrayList<WorkerProject> projectList = new ArrayList<WorkerProject>();
    // 下订单判断是否已完善地址信息
    private Address address;
    private RadioButton level_xing, level_gao, level_te, level_super;//工匠星级水平、高级、特殊、明星级别
    /**
     * Label texts in the form "price\nlevel name". project_makeorder extracts the price from them,
     * so they must keep that layout.
     */
    private String xing_price, gao_price, te_price, super_price;
    private LinearLayout ll_show_context_info_empty_ll;// 显示可选择的详细信息
    private LinearLayout ll_show_context_info_fill_ll;// 已经写完的详细信息
    private LinearLayout project_make_order_check_time_ll, project_make_order_choic_worker_ll;
    /**
     * lat and lon come from the current address. time is the picker's string, and an empty time
     * means no time is chosen.
     */
    private String lat, lon, time;// 经纬度 时间
    private ImageView project_jia_iv, project_jian_iv;
    private MyTextView project_number_show;
    /**
     * Read from the launching intent and passed on to the verification screen.
     */
    private SMBMobConfig.MakeOrderEntryWay make_order_type;
    private LinearLayout ll_show_worker;
    /**
     * Set to the checked grade code each time the order is built.
     */
    private String projectLeve;//工匠级别

    /**
     * Given to the worker search; it only closes the loading dialog on LOCATION_NO_DATA.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constant.LOCATION_NO_DATA) {
                dismissLoadingDialog();
            }
        }
    };
    /**
     * Unit prices per level, used by the total price display; onCheckedChanged reparses them from
     * the button labels.
     */
    private double xing_ProjectPrice, gao_ProjectPrice, te_ProjectPrice, super_ProjectPrice;
    /**
     * Count read at the last level change.
     */
    private int project_number;

    @Override
    protected int getLayout() {
        return R.layout.project_make_order;
    }

    /**
     * The last worker search result, passed to the worker list screen; it is null after a failed
     * search.
     */
    private List<Worker> workerItems;
    private double distance;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {//判断服务级别后并且工匠可能会变化，要重设服务时间、工匠
        // The unit price is parsed from the button's own label up to its newline. For "88\nName",
        // this gives 88.0, and with a count of 2 the total is "176.0" before replaceZero.
        project_number = Integer.parseInt(project_number_show.getText().toString().trim());
        switch (checkedId) {
            case R.id.level_xing:
                String xingPriceText = level_xing.getText().toString().trim();
                xing_ProjectPrice = Double.parseDouble(xingPriceText.substring(0, xingPriceText.indexOf("\n")));
                worker_make_order_total_price_tv.setText(StringUtil.replaceZero(project_number * xing_ProjectPrice + "") + "元");
                // After repricing, any time and worker are reset because they were found for the
                // previous level.
                setLevel_get_worker("1000000021");
                break;
            case R.id.level_gao:
                String gaoPriceText = level_gao.getText().toString().trim();
                gao_ProjectPrice = Double.parseDouble(gaoPriceText.substring(0, gaoPriceText.indexOf("\n")));
                worker_make_order_total_price_tv.setText(StringUtil.replaceZero(project_number * gao_ProjectPrice + "") + "元");
                setLevel_get_worker("1000000022");
                break;
            case R.id.level_te:
                String tePriceText = level_te.getText().toString().trim();
                te_ProjectPrice = Double.parseDouble(tePriceText.substring(0, tePriceText.indexOf("\n")));
                worker_make_order_total_price_tv.setText(StringUtil.replaceZero(project_number * te_ProjectPrice + "") + "元");
                setLevel_get_worker("1000000023");
                break;
            case R.id.level_super:
                String superPriceText = level_super.getText().toString().trim();
                super_ProjectPrice = Double.parseDouble(superPriceText.substring(0, superPriceText.indexOf("\n")));
                worker_make_order_total_price_tv.setText(StringUtil.replaceZero(project_number * super_ProjectPrice + "") + "元");
                setLevel_get_worker("1000000024");
                break;
            default:
                break;
        }
    }

    /**
     * 地址、时间等都已选好时更换级别，需清空服务时间和工匠并重新选择
     */
    private void setLevel_get_worker(String level) {
        // Reset happens only when location, time, project id and city code are all set; otherwise
        // there is nothing to clear.
        if (!allEmpty()) {
            time = "";
            workerItem = null;
            project_make_order_worker_rl.setVisibility(View.GONE);
            project_make_order_choic_worker_ll.setVisibility(View.GONE);
            project_make_order_check_time.setText("请选择师傅时间");
            Toast.makeText(Project_Make_OrderActivity.this, "请选择服务时间", Toast.LENGTH_SHORT).show();
        }

    }

    public boolean allEmpty() {
        //只要有一项为空即返回true
        return StringUtil.isEmpty(lat) || StringUtil.isEmpty(lon) || StringUtil.isEmpty(time) || StringUtil.isEmpty(projectBean.getId()) || StringUtil.isEmpty(SMBConfig.getInstance().getCityCode());
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in OnActCreate, so a later "project_no_time" message does
        // not reach a destroyed activity.
        MsgCenter.removeListener(noTimeListener, "project_no_time");
        super.onDestroy();
    }
}
