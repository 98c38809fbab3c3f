/*
 * Runs the booking screen for one project. The user sets a quantity, a service address, a time
 * slot and a worker, may tick one add-on project, and is then sent to
 * WorkerOrderVerifyNewActivity. Server replies arrive in onResponsed or onResonsedError, sorted by
 * ApiType, and results from other screens arrive in onActivityResult. Choosing a time requests a
 * worker list, preselects its first worker and fetches that worker's add-ons. Changing the
 * quantity or address after a time is set clears the time and worker, so those steps must be
 * repeated before submitting. On submit, the price limit and compareTime decide whether a pop-up
 * shows before project_makeorder builds the order intent.
 */
package com.telradex.shangdoor.client.action.projects.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.model.MyInfoBean;
import com.telradex.shangdoor.client.action.personal.activity.PersonalAddressListActivity;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.personal.model.AddressInfo;
import com.telradex.shangdoor.client.action.projects.adapter.LittleProjectAdapter;
import com.telradex.shangdoor.client.action.projects.logic.Project_logic;
import com.telradex.shangdoor.client.action.projects.model.BestWorkerPop_New;
import com.telradex.shangdoor.client.action.projects.model.Little_ProjectResult;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.projects.model.Project_priceBean;
import com.telradex.shangdoor.client.action.projects.model.WorkerMapBean;
import com.telradex.shangdoor.client.action.worker.activity.WorkerOrderVerifyNewActivity;
import com.telradex.shangdoor.client.action.worker.activity.WorkerWaitOrderTimesActivity;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.action.worker.model.WorkerListInfo;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.AutoClearEditText;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.NoScrollListView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Project_Maker_Order_NewActivity extends BaseActivity {

    /**
     * The main project, read from the "projectBean" intent extra. Its price and projectTime drive
     * every total and duration on this screen.
     */
    private ProjectBean projectBean;
    /**
     * Kept so onDestroy can unregister the same listener from MsgCenter.
     */
    private MsgListener noTimeListener;
    private ImageView project_jia_iv;
    private ImageView project_jian_iv;
    private MyTextView project_number_show;
    private MyTextView tv_total_money, tv_tuijian_worker, tv_address_tips;
    private LinearLayout ll_show_context_info_empty_ll, ll_show_context_info_fill_ll, ll_little_lay;
    private LinearLayout project_make_order_check_time_ll;
    private MyTextView project_make_order_project_name, project_make_order_contact_name,
            project_make_order_contact_phone, project_make_order_btn, project_make_order_address;
    private MyTextView project_make_order_check_time, project_make_order_worker_name, project_make_order_worker_sex;
    private RoundedImageView project_make_order_worker_photo, look_pro_small_item_img;
    private RelativeLayout project_make_order_worker_rl;
    private LinearLayout project_make_order_choic_worker_ll;
    private Project_logic project_logic;
    private Address address;
    private int minNumber = 0;
    private int maxNumber = 0;
    /**
     * The chosen service time as text; null or empty means none is chosen. The worker picker and
     * the submit button check it, and quantity or address changes reset it.
     */
    private String time;
    /**
     * Whole-number order total, reset to zero and summed again on each call to project_makeorder.
     */
    private int totalPrice;
    /**
     * Worker groups keyed by time text, filled only by the worker-list error path. The handler
     * looks up the time the user picks in the best-worker pop-up.
     */
    private Map<String, WorkerMapBean> tempBody = new HashMap<>();
    /**
     * Candidate workers from the latest worker list; passed to Search_Worker_Activity when the
     * user wants to pick another worker.
     */
    private List<Worker> workerItems;
    /**
     * The worker the order goes to; while it is null, submit stops with a toast.
     */
    private Worker workerItem;
    private String orderGrade;
    private String lat, lon;
    private View view_little_lay, view_last, view_lll_s;
    private RelativeLayout rl_show_add;

    private AutoClearEditText add_order_msg_edit;
    private View view_add;
    private NoScrollListView noscroll_listview;
    /**
     * Parsed from the worker's distance text through StringUtil.getDistance whenever a worker is
     * preselected.
     */
    private double distance;
    /**
     * The ticked add-on project, or null. Its price is added to the shown total and its duration
     * is held in mTime.
     */
    private ProjectBean mProjectBean;
    private int project_number;
    private ArrayList<ProjectBean> littleProjectBeans;
    private String projectLeve;
    private ArrayList<Project_priceBean> projectPrices;
    private String gao_price, te_price, xing_price, super_price;
    private BestWorkerPop_New bestWorkerPop;
    /**
     * Projects handed to the verify screen. project_makeorder rebuilds it from scratch, so the add
     * and remove calls in the add-on listener do not carry over.
     */
    private ArrayList<ProjectBean> projectList = new ArrayList<>();

    /**
     * Add-on duration in milliseconds, e.g. an add-on projectTime of 30 gives 60 * 1000 * 30 =
     * 1,800,000. compareTime adds it to the end time.
     */
    private int mTime;
    /**
     * Hint view shown while the quantity is 2 or more and hidden again at 1.
     */
    private View lay_tips;

    @Override
    protected int getLayout() {
        return R.layout.project_make_order_new;
    }

    /**
     * initView has to run first, because initData writes into the views it binds. getMyAddress
     * then starts the default-address request.
     */
    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initListener();
        getMyAddress();

        // Closes this screen whenever a "project_no_time" message is posted; the reference is kept
        // for removal in onDestroy.
        MsgCenter.addListener(noTimeListener = new MsgListener() {
            @Override
            public void onMsg(Object whom, String msg, Object... params) {
                finish();
            }
        }, "project_no_time");
    }

    /**
     * The loading dialog shown here is dismissed at the top of onResponsed, where the
     * GET_MYADDRESS reply picks the default address.
     */
    private void getMyAddress() {
        showLoadingDialog();
        String uId = SMBConfig.getUserBean().getId();
        PersonalLogic.getInstance().getMyAddress(this, uId);
    }

    /**
     * Needs the "projectBean" extra; without it projectBean is null and the next lines fail. The
     * quantity starts at "1", and setTotalPrice(1, "0") shows the price of one unit.
     */
    @Override
    protected void initData() {
        super.initData();
        project_logic = Project_logic.getInstance();
        projectBean = (ProjectBean) getIntent().getSerializableExtra("projectBean");
        project_logic.set_project_name(project_make_order_project_name, projectBean.getProjectName());
        project_number_show.setText("1");
        if (!StringUtil.isEmpty(projectBean.getProjectPhoto())) {
            // The photo URL suffix is built for a 60 x 40 dp target, converted to pixels first.
            int width = ApkUtil.dip2px(60);
            int height = ApkUtil.dip2px(40);
            String picSuffix = SMBImgFactory.imgPath(projectBean.getProjectPhoto(), width, height, 50);
            project_logic.show_Project_Photo(mContext, look_pro_small_item_img, SMBImgFactory.URL_PROJECT_PHOTO + picSuffix);
        }
        setTotalPrice(1, "0");
    }

    /**
     * Splits the text at the first newline: the part before it is drawn 20 dp and bold, and the
     * rest 13 dp. The text must contain a newline, since indexOf returns -1 otherwise and setSpan
     * rejects that range.
     */
    private Spannable getSpannable(String str) {
        Spannable mSp = new SpannableString(str);
        int he = str.indexOf("\n");
        //**设置文字的大小
        mSp.setSpan(new AbsoluteSizeSpan(ApkUtil.dip2px(20)), 0, he,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //**设置文字加粗
        mSp.setSpan(new StyleSpan(Typeface.BOLD), 0, he,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //**设置文字的大小
        mSp.setSpan(new AbsoluteSizeSpan(ApkUtil.dip2px(13)), he, str.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return mSp;
    }

    /**
     * Binds every view field by id; every later method uses these fields, so this runs before
     * initData and initListener.
     */
    @Override
    protected void initView() {
        super.initView();
        setTitle("我要预约");
        project_make_order_project_name = (MyTextView) findViewById(R.id.project_make_order_project_name);
        project_jia_iv = (ImageView) findViewById(R.id.project_jia_iv);
        project_jian_iv = (ImageView) findViewById(R.id.project_jian_iv);
        project_number_show = (MyTextView) findViewById(R.id.project_number_show);
        tv_total_money = (MyTextView) findViewById(R.id.tv_total_money);
        ll_show_context_info_empty_ll = (LinearLayout) findViewById(R.id.ll_show_context_info_empty_ll);
        ll_show_context_info_fill_ll = (LinearLayout) findViewById(R.id.ll_show_context_info_fill_ll);
        project_make_order_contact_name = (MyTextView) findViewById(R.id.project_make_order_contact_name);
        project_make_order_contact_phone = (MyTextView) findViewById(R.id.project_make_order_contact_phone);
        tv_address_tips = (MyTextView) findViewById(R.id.tv_address_tips);
        tv_tuijian_worker = (MyTextView) findViewById(R.id.tv_tuijian_worker);
        project_make_order_address = (MyTextView) findViewById(R.id.project_make_order_address);
        project_make_order_check_time = (MyTextView) findViewById(R.id.project_make_order_check_time);
        project_make_order_check_time_ll = (LinearLayout) findViewById(R.id.project_make_order_check_time_ll);
        project_make_order_choic_worker_ll = (LinearLayout) findViewById(R.id.project_make_order_choic_worker_ll);
        project_make_order_worker_rl = (RelativeLayout) findViewById(R.id.project_make_order_worker_rl);
        project_make_order_worker_photo = (RoundedImageView) findViewById(R.id.project_make_order_worker_photo);
        project_make_order_worker_name = (MyTextView) findViewById(R.id.project_make_order_worker_name);
        project_make_order_worker_sex = (MyTextView) findViewById(R.id.project_make_order_worker_sex);
        look_pro_small_item_img = (RoundedImageView) findViewById(R.id.look_pro_small_item_img);
        noscroll_listview = (NoScrollListView) findViewById(R.id.noscroll_listview);
        project_make_order_btn = (MyTextView) findViewById(R.id.project_make_order_btn);
        ll_little_lay = (LinearLayout) findViewById(R.id.ll_little_lay);
        view_little_lay = findViewById(R.id.view_little_lay);
        view_last = findViewById(R.id.view_last);
        view_lll_s = findViewById(R.id.view_lll_s);
        add_order_msg_edit = (AutoClearEditText) findViewById(R.id.add_order_msg_edit);
        rl_show_add = (RelativeLayout) findViewById(R.id.rl_show_add);
        view_add = findViewById(R.id.view_add);
        lay_tips = findViewById(R.id.lay_tips);
        // Left icons can only be attached after the text views above are bound.
        setViewLeftImg();
    }

    /**
     * Each id registered here is sent to OnViewClick.
     */
    @Override
    protected void initListener() {
        super.initListener();
        setViewClick(R.id.project_make_order_btn);
        setViewClick(R.id.project_jia_iv);
        setViewClick(R.id.project_jian_iv);
        setViewClick(R.id.ll_show_context_info_empty_ll);
        setViewClick(R.id.ll_show_context_info_fill_ll);
        setViewClick(R.id.project_make_order_check_time_ll);
        setViewClick(R.id.project_make_order_choic_worker_ll);
        setViewClick(R.id.rl_show_add);
        setViewClick(R.id.view_add);
    }


    /**
     * The quantity lives only in the text of project_number_show; each branch parses it there, and
     * setTotalPrice writes the new value back.
     */
    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_show_context_info_empty_ll:
            case R.id.ll_show_context_info_fill_ll:
                // Opens the address list. If an address is set, its coordinates, name and phone go
                // along as a MyInfoBean. The reply comes back under WORKER_INTENT_ADDRESS_CODE.
                Intent intent = new Intent();
                intent.setClass(this, PersonalAddressListActivity.class);
                intent.putExtra("address_type", "other_address");
                if (address != null) {
                    MyInfoBean info = new MyInfoBean();
                    info.setLat(address.getAddressLatitude());
                    info.setLon(address.getAddressLongitude());
                    info.setName(address.getUserName());
                    info.setPhone(address.getUserPhone());
                    intent.putExtra("myInfoBean", info);
                }
                startActivityForResult(intent, Constant.WORKER_INTENT_ADDRESS_CODE);
                break;
            case R.id.project_jia_iv:
                // Increment: "2" becomes 3, and setTotalPrice shows 3 times the unit price,
                // without any add-on price.
                int p_number = Integer.parseInt(project_number_show.getText().toString().trim());
                int total = ++p_number;
                setTotalPrice(total, "" + 0);
                // The hint view appears once the quantity reaches 2.
                if (total >= 2 && lay_tips.getVisibility() == View.GONE) {
                    lay_tips.setVisibility(View.VISIBLE);
                }
                // The quantity is sent with the worker-list request, so a chosen time, worker and
                // add-on no longer hold. They are cleared, mTime is zeroed and the worker card is
                // hidden.
                if (!StringUtil.isEmpty(time)) {
                    time = "";
                    project_make_order_check_time.setText("请选择师傅时间");
                    Toast.makeText(this, "请选择服务时间", Toast.LENGTH_SHORT).show();
                    workerItem = null;
                    mProjectBean = null;
                    mTime = 0;
                    project_make_order_worker_rl.setVisibility(View.GONE);
                    project_make_order_choic_worker_ll.setVisibility(View.GONE);
                }
                break;
            case R.id.project_jian_iv:
                // Decrement: below 1 is refused with a toast and the count stays at 1.
                int nu = Integer.parseInt(project_number_show.getText().toString().trim());
                int last = nu - 1;
                if (nu > 1) {
                    setTotalPrice(last, "" + 0);
                    if (!StringUtil.isEmpty(time)) {
                        time = "";
                        project_make_order_check_time.setText("请选择师傅时间");
                        Toast.makeText(this, "请选择服务时间", Toast.LENGTH_SHORT).show();
                        workerItem = null;
                        mProjectBean = null;
                        mTime = 0;
                        project_make_order_worker_rl.setVisibility(View.GONE);
                        project_make_order_choic_worker_ll.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(this, "此项目至少要预约1份", Toast.LENGTH_SHORT).show();
                }
                // Hides the hint when the new count is 1; when the count was already 1, last is 0
                // and the hint is hidden as well.
                if (last <= 1) {
                    lay_tips.setVisibility(View.GONE);
                }
                break;
            // Checks run in order: address, then time, then worker; the first one missing shows
            // its toast and stops.
            case R.id.project_make_order_btn:
                if (address == null) {
                    Toast.makeText(this, "请选择服务地址", Toast.LENGTH_SHORT).show();
                } else if (time == null || "".equals(time)) {
                    Toast.makeText(this, "请选择服务时间", Toast.LENGTH_SHORT).show();
                } else {
                    if (null == workerItem) {
                        Toast.makeText(this, "请选择师傅为您服务", Toast.LENGTH_SHORT).show();
                    } else {
                        int number = Integer.parseInt(project_number_show.getText().toString().trim());
                        // Main total = unit price times quantity, e.g. "98" times 2 = 196. With a
                        // ticked add-on priced 30, the value checked below is 226.
                        double price = Double.parseDouble(projectBean.getPrice()) * number;//总价
                        //在提交的时候根据总价来判断弹框,大于或等于加钟项目的限制价格，则走原流程，否则弹框提示并拦截下单
                        double p = 0;
                        if (!StringUtil.isEmptyObject(mProjectBean)) {
                            p = Double.parseDouble(mProjectBean.getPrice());
                        }
                        // The limit comes from config and goes through StringUtil.replaceZero
                        // before being parsed as an int.
                        int limitProjectPrice = Integer.parseInt(StringUtil.replaceZero(SMBConfig.getInstance().getLimitProjectPrice()));
                        // At or above the limit the order goes on to compareTime. Below it, only a
                        // project whose isNewProjecct is "3" is stopped with showLittlePop; any
                        // other goes on.
                        if ((price + p) >= limitProjectPrice) {
                            compareTime();
                        } else {
                            if (projectBean.getIsNewProjecct().equals("3")) {
                                showLittlePop(project_make_order_btn);
                            } else {
                                compareTime();
                            }
                        }
                    }
                }
                break;
            // Opens the time picker, which also needs an address.
            case R.id.project_make_order_check_time_ll:
                getServiceTime();
                break;
            // Opening the worker picker needs an address, a time and a non-empty workerItems. The
            // pick comes back under REQUET_CODE with RESULT_CODE.
            case R.id.project_make_order_choic_worker_ll:
                if (address == null) {
                    Toast.makeText(this, "请选择服务信息", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isEmpty(time)) {
                    Toast.makeText(this, "请选择服务时间", Toast.LENGTH_SHORT).show();
                } else if (workerItems != null && workerItems.size() > 0) {
                    Intent i = new Intent(this, Search_Worker_Activity.class);
                    i.putExtra("workerItems", (Serializable) workerItems);
                    startActivityForResult(i, Constant.REQUET_CODE);
                } else {
                    Toast.makeText(this, "请更换查询师傅条件", Toast.LENGTH_SHORT).show();
                }
                break;
            // Closing the guide overlay sets the config flag, so later add-on replies keep
            // rl_show_add hidden.
            case R.id.view_add:
                rl_show_add.setVisibility(View.GONE);
                SMBConfig.getInstance().setFrist_project_make_order(true);
                break;
            default:
                break;
        }
    }

    /**
     * The end time is the start time plus projectTime minutes times the quantity, plus mTime.
     * Example: projectTime 60, quantity 2 and a 30-minute add-on give 60000 * 60 * 2 + 1,800,000 =
     * 9,000,000 ms, which is 150 minutes after the start. When StringUtil.compareMaxNight_new is
     * true for start and end, a pop-up states the extra transport fee before ordering.
     */
    private void compareTime() {
        String newTimeAfter = time;
        int millisInMinute = 1000 * 60;
        newTimeAfter = StringUtil.getDate(StringUtil.getLongTime(newTimeAfter), millisInMinute * Integer.parseInt(projectBean.getProjectTime()) * Integer.parseInt(project_number_show.getText().toString().trim()) + mTime);
        if (StringUtil.compareMaxNight_new(time, newTimeAfter)) {
            BasePopwindow basePopwindow = new BasePopwindow(this, project_make_order_btn);
            basePopwindow.setTitle("帮帮友情提示");
            // The fee time from config is split on ':' and its first two parts are shown, so it
            // must hold at least one colon.
            basePopwindow.setPopTitle("亲，服务结束时间超过" + SMBConfig.getInstance().getExtraCarMoneyTime().split(":")[0] + ":" + SMBConfig.getInstance().getExtraCarMoneyTime().split(":")[1] + "需收取" + StringUtil.replaceZero(SMBConfig.getInstance().getExtraCarMoney()) + "元交通费哦~");
            basePopwindow.setSureClick("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming orders anyway, while the cancel button below reopens the time
                    // picker instead.
                    project_makeorder();
                    basePopwindow.dismiss();
                }
            });
            basePopwindow.setCancelClick("更换时间", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getServiceTime();
                    basePopwindow.dismiss();
                }
            });
        } else {
            project_makeorder();
        }
    }

    /**
     * Info-only pop-up for a low-priced add-on project. After hidNeg, its one button just
     * dismisses it, so no order is placed from here.
     */
    public void showLittlePop(View v) {
        BasePopwindow basePopwindow = new BasePopwindow(mContext, v);
        basePopwindow.setTitle("帮帮友提示");
        basePopwindow.setPopTitle("亲，加钟项目需满" + StringUtil.replaceZero(SMBConfig.getInstance().getLimitProjectPrice()) + "元或与主项目搭配下单，从师傅详情页面下单更便捷");
        basePopwindow.hidNeg();
        basePopwindow.setSureClick("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basePopwindow.dismiss();
            }
        });
    }

    /**
     * Sends the project id, name, coordinates, city code and current quantity to the time picker,
     * with a "time" extra of 0. The chosen date comes back under WORKER_INTENT_DATE_CODE.
     */
    private void getServiceTime() {
        if (address == null) {
            Toast.makeText(this, "请选择服务信息", Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(this, WorkerWaitOrderTimesActivity.class);
            i.putExtra("projectid", projectBean.getId());
            i.putExtra("proName", projectBean.getProjectName());
            i.putExtra("latitude", lat);
            i.putExtra("longitude", lon);
            i.putExtra("cityId", SMBConfig.getInstance().getCityCode());
            int number = Integer.parseInt(project_number_show.getText().toString().trim());
            i.putExtra("number", number);
            i.putExtra("time", 0);
            startActivityForResult(i, Constant.WORKER_INTENT_DATE_CODE);
        }
    }

    /**
     * Each branch needs the request code and the result code to match as shown; any other pair is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.WORKER_INTENT_ADDRESS_CODE && resultCode == Constant.WORKER_INTENT_ADDRESS_CODE) {
            if (data != null) {
                Address items = (Address) data.getSerializableExtra("address");
                if (items != null) {
                    // A new address voids a time already chosen, together with its worker, because
                    // the worker list depends on the coordinates.
                    if (!StringUtil.isEmpty(time)) {
                        time = "";
                        project_make_order_check_time.setText("请选择师傅时间");
                        Toast.makeText(this, "请选择服务时间", Toast.LENGTH_SHORT).show();
                        workerItem = null;
                        project_make_order_worker_rl.setVisibility(View.GONE);
                        project_make_order_choic_worker_ll.setVisibility(View.GONE);
                    }
                    address = items;
                    lat = items.getAddressLatitude();
                    lon = items.getAddressLongitude();
                    ll_show_context_info_empty_ll.setVisibility(View.GONE);
                    ll_show_context_info_fill_ll.setVisibility(View.VISIBLE);
                    project_make_order_contact_name.setText(items.getUserName());
                    project_make_order_contact_phone.setText(items.getUserPhone());
                    project_make_order_address.setText("" + items.getCommunityName() + items.getDetailAddress());
                    // The add-on is dropped and the total recalculated from the quantity alone,
                    // since add-ons were fetched for the old worker and time.
                    mProjectBean = null;
                    int number = Integer.parseInt(project_number_show.getText().toString().trim());
                    setTotalPrice(number, "" + 0);
                }
            }
        } else if (requestCode == Constant.WORKER_INTENT_DATE_CODE && resultCode == Constant.WORKER_INTENT_DATE_CODE) {
            if (data != null) {
                // The "sureDate" extra becomes the time even when empty; only a non-empty value
                // triggers the worker-list request below.
                time = data.getStringExtra("sureDate");
                final String number = project_number_show.getText().toString().trim();
                if (!StringUtil.isEmpty(time)) {
                    project_make_order_check_time.setText(time);
                    mProjectBean = null;
                    int n1 = Integer.parseInt(project_number_show.getText().toString().trim());
                    setTotalPrice(n1, "" + 0);
                    showLoadingDialog();
                    // Requests workers for this quantity, location, time, project and city. The
                    // reply lands in onResponsed, or in onResonsedError, which can open the
                    // best-worker pop-up; the handler receives the pop-up's messages.
                    project_logic.get_worker_list(number, lat, lon, time, projectBean.getId(), SMBConfig.getInstance().getCityCode(), this, Project_Maker_Order_NewActivity.this, handler);
                }
            }
        } else if (requestCode == Constant.REQUET_CODE && resultCode == Constant.RESULT_CODE) {
            if (data != null) {
                // A worker picked in Search_Worker_Activity replaces the preselected one. The
                // add-on choice is reset and the add-on list is fetched again for this worker.
                Worker item = (Worker) data.getSerializableExtra("workerItem");
                //选择师傅后显示师傅名片
                project_make_order_choic_worker_ll.setVisibility(View.VISIBLE);
                project_make_order_worker_rl.setVisibility(View.VISIBLE);
                workerItem = item;
                mProjectBean = null;
                int n1 = Integer.parseInt(project_number_show.getText().toString().trim());
                setTotalPrice(n1, "" + 0);
                //显示师傅名片
                project_logic.set_project_worker_photo(workerItem.getHeadPhoto(), project_make_order_worker_photo);
                project_logic.set_project_worker_name(workerItem.getNickName(), project_make_order_worker_name);
                project_logic.set_project_worker_sax(workerItem.getSex(), project_make_order_worker_sex);
                getlittleProjectMethod(workerItem, time);
            }
        }
    }


    /**
     * Passes the main service length in minutes, projectTime times quantity, e.g. 60 * 2 = 120.
     */
    private void getlittleProjectMethod(Worker item, String time) {
        getLittleProject(time, item.getId(), SMBConfig.getInstance().getCityCode(), Integer.parseInt(projectBean.getProjectTime()) * Integer.parseInt(project_number_show.getText().toString().trim()), this);
    }

    private void getLittleProject(String time, String id, String cityCode, int projectTime, OnApiDataCallback callback) {
        project_logic.getLittleProject(time, id, cityCode, projectTime, callback);
    }

    /**
     * Writes both the total and the quantity text. Price "0" means no add-on; otherwise the add-on
     * price is added once, not per unit. Example: total 3, unit price 98 and add-on "30" show 324
     * after StringUtil.replaceZero, followed by "元".
     */
    private void setTotalPrice(int total, String price) {
        if ("0".equals(price)) {
            tv_total_money.setText("" + StringUtil.replaceZero("" + total * Double.parseDouble(projectBean.getPrice())) + "元");
        } else {
            double p = Double.parseDouble(price);
            tv_total_money.setText("" + StringUtil.replaceZero("" + (total * Double.parseDouble(projectBean.getPrice()) + p)) + "元");
        }
        project_number_show.setText("" + total);
    }

    /**
     * The loading dialog is dismissed for every reply; the branches below run only on success with
     * data present.
     */
    @Override
    protected void onResponsed(Request request) {
        dismissLoadingDialog();
        if (request.isSuccess() && !request.isDataNull()) {
            if (request.getApi() == ApiType.GET_WORKER_LIST_DATA) {
                // The previous candidates are cleared before the new list is read.
                if (workerItems != null && workerItems.size() > 0) {
                    workerItems.clear();
                }
                WorkerListInfo result = (WorkerListInfo) request.getData();
                if (!StringUtil.isEmptyList(result.getInfo())) {
                    if (result.getInfo().size() > 0) {
                        workerItems = result.getInfo();
                        //查到附近有可预约的师傅，显示师傅名片（默认是排列第一的师傅）
                        workerItem = result.getInfo().get(0);
                        String s = workerItem.getDistance();
                        distance = Double.parseDouble(StringUtil.getDistance(s));
                        project_make_order_choic_worker_ll.setVisibility(View.VISIBLE);
                        project_make_order_worker_rl.setVisibility(View.VISIBLE);
                        //显示师傅名片
                        project_logic.set_project_worker_photo(workerItem.getHeadPhoto(), project_make_order_worker_photo);
                        project_logic.set_project_worker_name(workerItem.getNickName(), project_make_order_worker_name);
                        project_logic.set_project_worker_sax(workerItem.getSex(), project_make_order_worker_sex);
                        getLittleProject(time, workerItem.getId(), SMBConfig.getInstance().getCityCode(), Integer.parseInt(projectBean.getProjectTime()) * Integer.parseInt(project_number_show.getText().toString().trim()), this);
                    } else {
                        workerItem = null;
                        project_make_order_worker_rl.setVisibility(View.GONE);
                        project_make_order_choic_worker_ll.setVisibility(View.GONE);
                        Toast.makeText(this, "没有查到符合条件的师傅", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    workerItem = null;
                    project_make_order_worker_rl.setVisibility(View.GONE);
                    project_make_order_choic_worker_ll.setVisibility(View.GONE);
                    Toast.makeText(this, "没有查到符合条件的师傅", Toast.LENGTH_SHORT).show();
                }
            } else if (request.getApi() == ApiType.CHECK_WORKER_ARRED) {
                project_makeorder();
            } else if (request.getApi() == ApiType.PROJECT_MAKE_ORDER) {

            } else if (ApiType.GET_MYADDRESS == request.getApi()) {
                // The first address whose isDefault is "1" is used and the loop stops there; with
                // no default, the empty address layout stays visible.
                if (!request.isDataNull()) {
                    List<Address> info = ((AddressInfo) request.getData()).getInfo();
                    if (!StringUtil.isEmptySizeList(info)) {
                        for (Address param : info) {
                            if ("1".equals(param.getIsDefault())) {
                                address = param;
                                lat = address.getAddressLatitude();
                                lon = address.getAddressLongitude();
                                ll_show_context_info_empty_ll.setVisibility(View.GONE);
                                ll_show_context_info_fill_ll.setVisibility(View.VISIBLE);
                                project_make_order_contact_name.setText(address.getUserName());
                                project_make_order_contact_phone.setText(address.getUserPhone());
                                project_make_order_address.setText("" + address.getCommunityName() + address.getDetailAddress());
                                break;
                            }
                        }
                    }
                }
            } else if (ApiType.GET_LITTEL_PROJECT == request.getApi()) {
                // A null or empty add-on list hides the whole add-on section; a non-empty one
                // shows it, plus the guide overlay until its flag is set.
                if (!request.isDataNull()) {
                    Little_ProjectResult result = (Little_ProjectResult) request.getData();
                    if (!StringUtil.isEmptyList(result.getInfo())) {
                        littleProjectBeans = result.getInfo();
                        if (littleProjectBeans.size() == 0) {
                            hindLittleProject();
                        } else {
                            if (!SMBConfig.getInstance().isFrist_project_make_order()) {
                                rl_show_add.setVisibility(View.VISIBLE);
                            } else {
                                rl_show_add.setVisibility(View.GONE);
                            }
                            showLittleProject();
                            // Ticking an add-on stores it, sets mTime from its projectTime and
                            // adds its price to the total. Unticking clears the add-on and shows
                            // the plain total. Only one add-on is held, so a second tick replaces
                            // the first in mProjectBean.
                            LittleProjectAdapter adapter = new LittleProjectAdapter(this, littleProjectBeans, new LittleProjectAdapter.onGetProjectBeanListener() {
                                @Override
                                public void onGetProjectBean(Boolean isCheck, ProjectBean mProjectBean) {
                                    int number = Integer.parseInt(project_number_show.getText().toString().trim());
                                    if (isCheck) {
                                        Project_Maker_Order_NewActivity.this.mProjectBean = mProjectBean;
                                        mTime = 60 * 1000 * Integer.parseInt(mProjectBean.getProjectTime());
                                        setTotalPrice(number, "" + Project_Maker_Order_NewActivity.this.mProjectBean.getPrice());
                                        projectList.add(mProjectBean);
                                    } else {
                                        Project_Maker_Order_NewActivity.this.mProjectBean = null;
                                        setTotalPrice(number, "" + 0);
                                        projectList.remove(mProjectBean);
                                    }
                                }
                            });
                            noscroll_listview.setAdapter(adapter);
                        }
                    } else {
                        hindLittleProject();
                    }
                } else {
                    hindLittleProject();
                }
            }
        }
    }

    /**
     * Only worker-list failures are handled here. Old workers, add-ons and groups are cleared
     * first, so nothing from the previous time stays selected.
     */
    @Override
    protected void onResonsedError(Request request) {
        super.onResonsedError(request);
        if (request.getApi() == ApiType.GET_WORKER_LIST_DATA) {
            if (request.getApi() == ApiType.GET_WORKER_LIST_DATA) {
                tempBody.clear();
                if (littleProjectBeans != null) {
                    littleProjectBeans.clear();
                    hindLittleProject();
                }
                project_make_order_choic_worker_ll.setVisibility(View.GONE);
                if (workerItems != null && workerItems.size() > 0) {
                    workerItems.clear();
                }
                if (workerItem != null) {
                    workerItem = null;
                }

                if (!request.isDataNull()) {
                    // When the reply code is "1", the groups whose own code is "0" and that hold
                    // workers are kept by their map key. The pop-up gets those groups, or null
                    // when none qualify, and it reports the user's pick to the handler.
                    if ("1".equals(request.getData().getCode())) {
                        Map<String, WorkerMapBean> body = ((WorkerListInfo) request.getData()).getBody();
                        if (body != null) {
                            for (Map.Entry<String, WorkerMapBean> entry : body.entrySet()) {
                                WorkerMapBean bean = entry.getValue();
                                if (bean != null && bean.getCode().equals("0")) {
                                    if (bean.getInfo().size() > 0) {
                                        tempBody.put(entry.getKey(), entry.getValue());
                                    }
                                    List<Worker> tmpWorkerList = entry.getValue().getInfo();
                                    for (int i = 0; i < tmpWorkerList.size(); i++) {
                                    }
                                }
                            }
                        }
                        if (tempBody.size() > 0) {
                            bestWorkerPop = new BestWorkerPop_New(this, project_make_order_check_time, tempBody, handler);
                            bestWorkerPop.showPop();
                        } else {
                            bestWorkerPop = new BestWorkerPop_New(this, project_make_order_check_time, null, handler);
                            bestWorkerPop.showPop();
                        }
                    }


                }
            }
        }
    }

    /**
     * Builds the order from current state. The main project's check_number is the quantity. An
     * add-on with the same id as the main project raises that count by one; any other add-on is
     * added as its own entry. Example: main project A with quantity 2 and add-on A give one entry
     * with check_number 3.
     */
    private void project_makeorder() {
        projectList.clear();
        totalPrice = 0;
        int number = Integer.parseInt(project_number_show.getText().toString().trim());
        int project_time = Integer.parseInt(projectBean.getProjectTime());
        Intent intent = new Intent();
        intent.setClass(mContext, WorkerOrderVerifyNewActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("worker", workerItem);
        intent.putExtra("et_orderRemark", add_order_msg_edit.getText().toString().trim());
        projectBean.setCheck_number(number);
        projectList.add(projectBean);
        if (mProjectBean != null) {
            if (projectBean.getId().equals(mProjectBean.getId())) {
                projectBean.setCheck_number(projectBean.getCheck_number() + 1);
            } else {
                projectList.add(mProjectBean);
            }
        }
        for (int i = 0; i < projectList.size(); i++) {
            ProjectBean project = projectList.get(i);
            // Each price counts in whole yuan, as the order screens' totals do. Example:
            // check_number 2 at a price of 98 adds 196.
            totalPrice += project.getCheck_number() * StringUtil.parseInt(project.getPrice(), 0);
        }
        // The total travels under the key "totoal_price". "worker" is put twice with the same
        // value.
        intent.putExtra("projectList", projectList);
        intent.putExtra("totoal_price", totalPrice);
        intent.putExtra("worker", workerItem);
        intent.putExtra("time", time);
        intent.putExtra("make_type", "make_order_project");
        intent.putExtra("from_project", true);
        startActivity(intent);
    }

    /**
     * Hides all five views that make up the add-on section; showLittleProject below shows the same
     * five.
     */
    public void hindLittleProject() {
        ll_little_lay.setVisibility(View.GONE);
        view_little_lay.setVisibility(View.GONE);
        noscroll_listview.setVisibility(View.GONE);
        view_last.setVisibility(View.GONE);
        view_lll_s.setVisibility(View.GONE);
    }


    public void showLittleProject() {
        ll_little_lay.setVisibility(View.VISIBLE);
        view_little_lay.setVisibility(View.VISIBLE);
        noscroll_listview.setVisibility(View.VISIBLE);
        view_last.setVisibility(View.VISIBLE);
        view_lll_s.setVisibility(View.VISIBLE);
    }

    /**
     * True when any of the worker-list inputs is empty: latitude, longitude, time, project id or
     * city code.
     */
    public boolean allEmpty() {
        return (StringUtil.isEmpty(lat) || StringUtil.isEmpty(lon) || StringUtil.isEmpty(time) || StringUtil.isEmpty(projectBean.getId()) || StringUtil.isEmpty(SMBConfig.getInstance().getCityCode()));
    }

    /**
     * Sets 14 dp icons to the left of four labels.
     */
    private void setViewLeftImg() {
        midifyPic(project_make_order_contact_name, R.drawable.contact_icon);
        midifyPic(tv_address_tips, R.drawable.address_icon);
        midifyPic(project_make_order_check_time, R.drawable.show_time);
        midifyPic(tv_tuijian_worker, R.drawable.zan);
    }

    private void midifyPic(MyTextView miv, int resId) {
        int size = ApkUtil.dip2px(14);
        Drawable drawable = mContext.getResources().getDrawable(resId);
        // setCompoundDrawables draws with the bounds it is given, so they are set to the 14 dp
        // square first.
        drawable.setBounds(0, 0, size, size);
        miv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Receives messages from the best-worker pop-up and from the worker-list request. TV_CANCEL
     * clears the time, worker and add-on but leaves the worker card views as they are.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.TV_CANCEL:
                    time = "";
                    workerItem = null;
                    mProjectBean = null;
                    project_make_order_check_time.setText("请选择师傅时间");
                    break;
                case Constant.BEST_WORKER_TIME:
                    String text = (String) msg.obj;
                    // This text is the pop-up's "more times" entry and opens the full time picker;
                    // any other text is a time slot.
                    if (text.equals("查看更多时间")) {
                        getServiceTime();
                    } else {
                        time = text;
                        project_make_order_check_time.setText(text);
                        int number = Integer.parseInt(project_number_show.getText().toString().trim());
                        setTotalPrice(number, "" + 0);
                        // The time text is the key into tempBody. Groups were stored only when
                        // they held workers, so a key that is present always yields a non-empty
                        // list, and its first worker is preselected.
                        if (tempBody.size() > 0) {
                            WorkerMapBean bean = tempBody.get(text);
                            workerItems = bean.getInfo();
                            workerItem = workerItems.get(0);
                            distance = Double.parseDouble(StringUtil.getDistance(workerItem.getDistance()));
                            project_make_order_choic_worker_ll.setVisibility(View.VISIBLE);
                            project_make_order_worker_rl.setVisibility(View.VISIBLE);
                            //显示师傅名片
                            project_logic.set_project_worker_photo(workerItem.getHeadPhoto(), project_make_order_worker_photo);
                            project_logic.set_project_worker_name(workerItem.getNickName(), project_make_order_worker_name);
                            project_logic.set_project_worker_sax(workerItem.getSex(), project_make_order_worker_sex);
                            getlittleProjectMethod(workerItem, text);
                        }
                    }
                    break;
                // A location failure only dismisses the loading dialog.
                case Constant.LOCATION_NO_DATA:
                    dismissLoadingDialog();
                    break;
            }
        }
    };


    /**
     * Unregisters the "project_no_time" listener before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        MsgCenter.removeListener(noTimeListener, "project_no_time");
        super.onDestroy();
    }
}
