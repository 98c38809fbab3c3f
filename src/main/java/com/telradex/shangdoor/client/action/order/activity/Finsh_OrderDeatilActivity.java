/*
 * Shows the detail screen for one order and labels it completed, cancelled, refunding or refunded.
 * On creation the activity binds its views, reads the order id and other extras from the launching
 * Intent, shows a loading dialog and asks Order_Logic for the order detail. The reply reaches
 * onResponsed, which fills the screen and stores the bean in orderDeatilBean. Secret-number calls
 * and complaint checks post their replies to the shared handler, which dials, shows a toast or
 * opens ComplaintActivity. The worker page, complaint and call actions read orderDeatilBean, so
 * they depend on that first response having arrived.
 */
package com.telradex.shangdoor.client.action.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.order.model.CheckComplainBean;
import com.telradex.shangdoor.client.action.order.model.CheckComplainResult;
import com.telradex.shangdoor.client.action.order.model.OrderDeatilBean;
import com.telradex.shangdoor.client.action.order.model.OrderDeatil_Request;
import com.telradex.shangdoor.client.action.order.model.Order_Detail_Project;
import com.telradex.shangdoor.client.action.order.model.PJOrderBean;
import com.telradex.shangdoor.client.action.order.model.SecretPhoneResult;
import com.telradex.shangdoor.client.action.order.popwindow.Contact_Pop;
import com.telradex.shangdoor.client.action.worker.activity.WorkerDetailNewActivity;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.http.ResponseResult;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.CallSecretPhoneUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.ToastUtil;
import com.telradex.shangdoor.client.view.CallSecretPhoneDialog;
import com.telradex.shangdoor.client.view.EditCallPhoneDialog;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

/**
 * Views are bound once in initView and then filled by onResponsed. orderDeatilBean links the
 * detail response to every later click action.
 */
public class Finsh_OrderDeatilActivity extends BaseActivity {
    private RoundedImageView order_detail_worker_photo;
    private ImageView iv_title_right;
    private MyTextView order_detail_code_tv, order_detail_state_tv, order_detail_worker_name, order_detail_time;
    private MyTextView order_detail_project_time_tv, project_name, order_detail_number, order_detail_total_money;
    private MyTextView order_detail_carmoney_yuan, order_detail_yuan, order_detal_make_order_remark;
    private MyTextView order_detail_contact_name, order_detail_contact_phone, order_detail_pay_way, order_detal_make_order_time;
    private MyTextView order_detail_worker_code,order_detail_contact_address, order_detail_project_price_tv;
    private MyTextView order_detail_state_infor, order_deatil_submit;
    private LinearLayout order_detail_project_ll, order_detail_carMoney_ll;
    /**
     * Image-size suffix built once in initView from an 80dp square. onResponsed appends it to the
     * worker head URL.
     */
    private String ossSubffix;
    /**
     * Progress markers: rb_cf, rb_dd and rb_wc are set by Order_Logic.setOrderGress from the order
     * logistics, and rb_pj follows userEvaluateStatus.
     */
    private RadioButton rb_cf, rb_dd, rb_wc, rb_pj;
    private LinearLayout ll_youhuiquan;

    private Order_Logic order_Logic;
    /**
     * Copied from the launching Intent in initData, and any missing extra stays null.
     * userEvaluateStatus decides both the rating marker and whether the rating button appears.
     */
    private String orderId, workerId, userEvaluateStatus, projectName, projectId;

    /**
     * Set only when a GET_ORDER_DETAIL_DATA reply succeeds with non-null info, and null until
     * then.
     */
    private OrderDeatilBean orderDeatilBean = null;
    private LinearLayout ll_zhekou, ll_jian_mian;
    private MyTextView order_zhekou, order_jian_mian;

    /**
     * space_view is shown and hidden together with the rating button. view_space_lll and
     * ll_max_one_show are hidden together when all four fee rows are gone.
     */
    private View space_view,view_space_lll;

    private LinearLayout ll_max_one_show;
    private LinearLayout ll_worker_icon;

    private String[] infoData = {"临时有事，不做了", "师傅规定时间无法到达", "更换别的项目",
            "不同意更换别的师傅", "价格太高了", "就是不想做了"};

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initListener() {
        // Clicks on these ids are routed to OnViewClick. An id with no case in that switch falls
        // through with no effect.
        super.initListener();
        this.setViewClick(R.id.iv_title_right);
        this.setViewClick(R.id.order_detail_state_tv);
        this.setViewClick(R.id.ll_worker_icon);
        this.setViewClick(R.id.tv_complaint);
    }

    @Override
    protected void initData() {
        super.initData();
        // The status text view is hidden and the info label is shown instead, and onResponsed
        // later writes the state label into order_detail_state_infor.
        this.order_detail_state_tv.setVisibility(View.GONE);
        this.order_detail_state_infor.setVisibility(View.VISIBLE);
        this.order_Logic = Order_Logic.getInstance();
        orderId = this.getIntent().getStringExtra("orderId");
        workerId = this.getIntent().getStringExtra("workerId");
        userEvaluateStatus = this.getIntent().getStringExtra("userEvaluateStatus");
        projectName = this.getIntent().getStringExtra("projectName");
        projectId = this.getIntent().getStringExtra("projectId");
        // The dialog is dismissed at the top of onResponsed for any reply, or by the
        // LOCATION_NO_DATA case in the handler.
        this.showLoadingDialog();
        // Passes this activity twice along with the handler, and the detail reply is handled in
        // onResponsed under GET_ORDER_DETAIL_DATA.
        this.order_Logic.judgeOrder_detail(orderId, this, handler, this);
    }


    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
                // The popup receives orderDeatilBean as it stands at click time, and choosing its
                // call action runs alertCallWorker.
                Contact_Pop contact_pop = new Contact_Pop(Finsh_OrderDeatilActivity.this, iv_title_right, orderDeatilBean, new SMBConfig.VoidCallback() {
                    @Override
                    public void callback() {
                        alertCallWorker();
                    }
                });
                contact_pop.setLocationView(order_detail_state_tv);
                break;
            case R.id.ll_worker_icon:
                // Ignored until the detail has loaded, because the worker id, photo and name
                // passed on all come from the bean.
                if (orderDeatilBean != null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, WorkerDetailNewActivity.class);
                    intent.putExtra("workerId", orderDeatilBean.getWorkerId());
                    intent.putExtra("headPhoto", orderDeatilBean.getHeadPhoto());
                    intent.putExtra("workerName", orderDeatilBean.getNickName());
                    SMBConfig config=SMBConfig.getInstance();
                    CurrentCity currentCity=config.getCurrentCity();
                    // Coordinates come from the selected city when one is set, otherwise from the
                    // config's own latitude and longitude. Either way the worker page receives
                    // both extras.
                    if(currentCity!=null){
                        String latitude=currentCity.getLatitude();
                        String longitude=currentCity.getLongitude();
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longitude);
                    }else{
                        intent.putExtra("latitude", config.getLatitude());
                        intent.putExtra("longitude", config.getLongitude());
                    }

                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_complaint:
                // Only starts the check; the complaint screen opens later from the COMPLAIN_CHECK
                // case in the handler, if at all.
                checkComplain();
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        this.setTitle("订单详情");

        iv_title_right = (ImageView) this.findViewById(R.id.iv_title_right);
        // The right title icon becomes a phone button, and clicking it opens Contact_Pop.
        iv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setImageResource(R.drawable.phone_icon);

        order_detail_code_tv = (MyTextView) this.findViewById(R.id.order_detail_code_tv);
        order_detail_state_tv = (MyTextView) this.findViewById(R.id.order_detail_state_tv);

        rb_cf = (RadioButton) this.findViewById(R.id.rb_cf);
        rb_dd = (RadioButton) this.findViewById(R.id.rb_dd);
        rb_wc = (RadioButton) this.findViewById(R.id.rb_wc);
        rb_pj = (RadioButton) this.findViewById(R.id.rb_pj);

        order_detail_worker_name = (MyTextView) this.findViewById(R.id.order_detail_worker_name);
        order_detail_time = (MyTextView) this.findViewById(R.id.order_detail_time);
        order_detail_project_time_tv = (MyTextView) this.findViewById(R.id.order_detail_project_time_tv);
        project_name = (MyTextView) this.findViewById(R.id.project_name);
        order_detail_number = (MyTextView) this.findViewById(R.id.order_detail_number);
        order_detail_total_money = (MyTextView) this.findViewById(R.id.order_detail_total_money);
        order_detail_carmoney_yuan = (MyTextView) this.findViewById(R.id.order_detail_carmoney_yuan);
        order_detail_yuan = (MyTextView) this.findViewById(R.id.order_detail_yuan);
        order_detail_contact_name = (MyTextView) this.findViewById(R.id.order_detail_contact_name);
        order_detail_contact_phone = (MyTextView) this.findViewById(R.id.order_detail_contact_phone);
        order_detail_pay_way = (MyTextView) this.findViewById(R.id.order_detail_pay_way);
        order_detal_make_order_time = (MyTextView) this.findViewById(R.id.order_detal_make_order_time);
        order_detail_worker_code = (MyTextView) this.findViewById(R.id.order_detail_worker_code);
        order_detail_project_price_tv = (MyTextView) this.findViewById(R.id.order_detail_project_price_tv);
        order_detail_contact_address = (MyTextView) this.findViewById(R.id.order_detail_contact_address);
        order_detail_state_infor = (MyTextView) this.findViewById(R.id.order_detail_state_infor);
        order_deatil_submit = (MyTextView) this.findViewById(R.id.order_deatil_submit);

        order_detail_worker_photo = (RoundedImageView) this.findViewById(R.id.order_detail_worker_photo);
        order_detail_carMoney_ll = (LinearLayout) this.findViewById(R.id.order_detail_carMoney_ll);

        order_detal_make_order_remark = (MyTextView) this.findViewById(R.id.order_detal_make_order_remark);

        order_detail_project_ll = (LinearLayout) this.findViewById(R.id.order_detail_project_ll);

        // Head images are requested at 80dp converted to pixels in both dimensions, with 80 also
        // passed as the third argument to picSubffix.
        int dp80 = ApkUtil.dip2px(80);
        ossSubffix = SMBImgFactory.picSubffix(dp80, dp80, 80);

        ll_zhekou = (LinearLayout) this.findViewById(R.id.ll_zhekou);
        order_zhekou = (MyTextView) this.findViewById(R.id.order_zhekou);
        space_view = this.findViewById(R.id.space_view);

        ll_youhuiquan = (LinearLayout) this.findViewById(R.id.ll_youhuiquan);
        view_space_lll = this.findViewById(R.id.view_space_lll);

        ll_max_one_show = (LinearLayout) this.findViewById(R.id.ll_max_one_show);

        ll_worker_icon = (LinearLayout) this.findViewById(R.id.ll_worker_icon);

        ll_jian_mian = (LinearLayout) this.findViewById(R.id.ll_jian_mian);
        order_jian_mian = (MyTextView) this.findViewById(R.id.order_jian_mian);
    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds the
     * activity. It receives the complaint-check and secret-phone replies as well as
     * LOCATION_NO_DATA.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.COMPLAIN_CHECK:{
                    // msg.obj is read as a ResponseResult for the code test and then cast to
                    // CheckComplainResult, so the poster must send that type. Any code other than
                    // "0" does nothing.
                    ResponseResult responseResult = (ResponseResult) msg.obj;
                    if("0".equals(responseResult.getCode())){
                        CheckComplainResult result= (CheckComplainResult) msg.obj;
                        CheckComplainBean bean=result.getInfo();
                        // A true flag means a complaint already exists, so the user is told not to
                        // submit again. A null bean or a false flag opens the complaint screen.
                        if(bean!=null&&bean.isFlag()){
                            ToastUtil.show("请勿重复提交");
                        }else{
                            goComplain();
                        }
                    }
                }
                break;
                case Constant.GET_SECRET_PHONE: {
                    // When info is present, a non-empty secret number is dialled; otherwise the
                    // server message is shown. The fixed retry text is used only when info is null
                    // and the message is empty.
                    SecretPhoneResult result = (SecretPhoneResult) msg.obj;
                    if (result.info != null) {
                        String secretPhone = result.info.getSecretNo();
                        if (!StringUtil.isEmpty(secretPhone)) {
                            StringUtil.callPhone(secretPhone, mContext);
                        } else {
                            ToastUtil.show(result.getMessage());
                        }
                    } else {
                        if (!StringUtil.isEmpty(result.getMessage())) {
                            ToastUtil.show(result.getMessage());
                        } else {
                            ToastUtil.show("获取手机号失败,请重试");
                        }
                    }
                }
                break;
                case Constant.LOCATION_NO_DATA:
                    // Only closes the loading dialog; nothing on the screen is filled in.
                    Finsh_OrderDeatilActivity.this.dismissLoadingDialog();
                    break;
            }
        }
    };

    @Override
    protected void onResponsed(Request request) {
        // Dismissed before any checks, so the dialog also closes for failed replies, other APIs
        // and empty data.
        Finsh_OrderDeatilActivity.this.dismissLoadingDialog();
        if (request.isSuccess()) {
            if (ApiType.GET_ORDER_DETAIL_DATA == request.getApi()) {
                if (!request.isDataNull()) {
                    OrderDeatil_Request orderDeatil_request = (OrderDeatil_Request) request.getData();
                    if (orderDeatil_request.getInfo() != null) {
                        //设置评价的勾选框和UI
                        if (Finsh_OrderDeatilActivity.this.userEvaluateStatus.equals("0")) {
                            // Any status other than "1", including an unexpected value, leaves the
                            // rating marker unchecked. The same icon is applied in all three
                            // branches.
                            rb_pj.setChecked(false);
                            order_Logic.setRadioIcon(rb_pj, R.drawable.ping_project_selector, this);
                        } else if (Finsh_OrderDeatilActivity.this.userEvaluateStatus.equals("1")) {
                            rb_pj.setChecked(true);
                            order_Logic.setRadioIcon(rb_pj, R.drawable.ping_project_selector, this);
                        } else {
                            rb_pj.setChecked(false);
                            order_Logic.setRadioIcon(rb_pj, R.drawable.ping_project_selector, this);
                        }

                        // Stored before the rest of the rendering so that later rating, call and
                        // complaint clicks read this order.
                        orderDeatilBean = orderDeatil_request.getInfo();

                        // The promotion row shows only when the value is not null, empty, "0" or
                        // "0.0". For example, "5" is displayed as ¥ followed by replaceZero("5"),
                        // and any excluded value hides the row.
                        if(orderDeatilBean.getPromotionPrice() != null
                                &&!"".equals(orderDeatilBean.getPromotionPrice())
                                &&!"0".equals(orderDeatilBean.getPromotionPrice())
                                &&!"0.0".equals(orderDeatilBean.getPromotionPrice())
                                && !StringUtil.isEmpty(orderDeatilBean.getPromotionPrice())){
                            order_jian_mian.setText("¥" + StringUtil.replaceZero(orderDeatilBean.getPromotionPrice()));
                        }else{
                            ll_jian_mian.setVisibility(View.GONE);
                        }

                        //设置订单号
                        order_Logic.setorderId(orderDeatilBean.getOrderId(), Finsh_OrderDeatilActivity.this, order_detail_code_tv);
                        //设置订单进度信息
                        order_Logic.setOrderGress(Finsh_OrderDeatilActivity.this, rb_cf, rb_dd, rb_wc, orderDeatilBean.getOrderLogistics());
                        //设置服务人名字信息
                        order_Logic.set_order_worker_name(order_detail_worker_name, orderDeatilBean.getNickName(), Finsh_OrderDeatilActivity.this);
                        //设置服务时间信息
                        order_Logic.set_order_project_time_detail(order_detail_time, orderDeatilBean.getProjectTime(), Finsh_OrderDeatilActivity.this);
                        //设置单品信息
                        if (orderDeatilBean.getProjectList() != null && orderDeatilBean.getProjectList().size() > 0) {
                            // Each project entry inflates a fresh row, fills it and appends it to
                            // order_detail_project_ll in list order.
                            for (Order_Detail_Project detail_project : orderDeatilBean.getProjectList()) {
                                View order_detail_project = LayoutInflater.from(Finsh_OrderDeatilActivity.this).inflate(R.layout.order_detail_project_lay, null);
                                MyTextView order_detail_project_name = (MyTextView) order_detail_project.findViewById(R.id.order_detail_project_name);
                                if (TextUtils.isEmpty(detail_project.getProjectName())) {
                                    order_detail_project_name.setText("未知");
                                } else {
                                    order_detail_project_name.setText(detail_project.getProjectName());
                                }

                                // The discount row is decided from the order-level reduce price,
                                // using the same zero tests as the promotion row, so every pass
                                // through the loop gives the same outcome.
                                if(orderDeatilBean.getReducePrice() != null
                                        &&!"".equals(orderDeatilBean.getReducePrice())
                                        &&!"0".equals(orderDeatilBean.getReducePrice())
                                        &&!"0.0".equals(orderDeatilBean.getReducePrice())
                                        && !StringUtil.isEmpty(orderDeatilBean.getReducePrice())){
                                    order_zhekou.setText("¥" + StringUtil.replaceZero(orderDeatilBean.getReducePrice()));
                                }else{
                                    ll_zhekou.setVisibility(View.GONE);
                                }

                                MyTextView order_detail_project_number = (MyTextView) order_detail_project.findViewById(R.id.project_number);
                                // The count is shown as "x" plus the raw string, so "2" becomes
                                // x2. An empty count shows the unknown label.
                                if (TextUtils.isEmpty(detail_project.getProjectCount())) {
                                    order_detail_project_number.setText("未知");
                                } else {
                                    order_detail_project_number.setText("x" + detail_project.getProjectCount());
                                }

                                MyTextView order_detail_project_price = (MyTextView) order_detail_project.findViewById(R.id.order_detail_project_price);
                                if (TextUtils.isEmpty(detail_project.getProjectPrice())) {
                                    order_detail_project_price.setText("未知");
                                } else {
                                    // Line price = unit price × count, reformatted by replaceZero.
                                    // For example, "12.5" × "2" gives "25.0" before formatting. A
                                    // count that is empty or not an integer shows the price as
                                    // unknown.
                                    try {
                                        order_detail_project_price.setText("¥" + StringUtil.replaceZero("" + Double.parseDouble(StringUtil.replaceZero(detail_project.getProjectPrice())) * Integer.parseInt(detail_project.getProjectCount())));
                                    } catch (NumberFormatException e) {
                                        order_detail_project_price.setText("未知");
                                    }
                                }

                                order_detail_project_ll.addView(order_detail_project);
                            }

                        }
                        //设置预约服务时间
                        if (!StringUtil.isEmpty(orderDeatilBean.getStartOrderTime())) {
                            // Only a non-empty start time is passed on; it is parsed as a long and
                            // sent together with the project time and a literal 1.
                            order_Logic.set_order_serivce_time(order_detail_project_time_tv, Long.parseLong(orderDeatilBean.getStartOrderTime()), orderDeatilBean.getProjectTime(), 1, Finsh_OrderDeatilActivity.this);
                        }
                        //设置订单备注
                        order_Logic.set_order_detail_remark(order_detal_make_order_remark, orderDeatilBean.getOrderRemark());
                        //设置项目名和订单等级
                        order_Logic.set_order_project_nameAndGrad(project_name, orderDeatilBean.getProjectName(), orderDeatilBean.getOrderGrade(), Finsh_OrderDeatilActivity.this);
                        //设置联系人
                        order_Logic.set_order_project_contact(order_detail_contact_name, orderDeatilBean.getContact(), Finsh_OrderDeatilActivity.this);
                        //设置联系电话
                        order_Logic.set_order_project_contact_phone(order_detail_contact_phone, orderDeatilBean.getContactPhone(), Finsh_OrderDeatilActivity.this);
                        //设置订单创建时间
                        order_Logic.set_order_project_make_order_time(order_detal_make_order_time, orderDeatilBean.getInitiateOrederTime(), Finsh_OrderDeatilActivity.this);
                        //设置订单状态
                        order_Logic.set_order_project_make_order_state(order_detail_state_tv, orderDeatilBean.getOrderPayStatus(), orderDeatilBean.getOrderStatus(), orderDeatilBean.getPayOrderType(), Finsh_OrderDeatilActivity.this);
                        //设置接单工号
                        order_Logic.set_order_project_set_worker_number(order_detail_worker_code, orderDeatilBean.getJobNum(), Finsh_OrderDeatilActivity.this);
                        //设置单价信息
                        order_Logic.set_order_single_price(order_detail_project_price_tv, orderDeatilBean.getProjectPrice(), Finsh_OrderDeatilActivity.this);
                        //设置总计金额
                        order_Logic.set_order_total_price(order_detail_total_money, orderDeatilBean.getOrderPrice(), orderDeatilBean.getCarMoney(), orderDeatilBean.getCouponPrice(),orderDeatilBean.getReducePrice(), Finsh_OrderDeatilActivity.this);
                        //设置服务人数
                        order_Logic.set_order_orderNumber(order_detail_number, orderDeatilBean.getCount(), Finsh_OrderDeatilActivity.this);

                        //设置路费
                        if(!StringUtil.isEmpty(orderDeatilBean.getCarMoney())){
                            // An empty car fee leaves the row as laid out. Exactly "0.0" hides it,
                            // and any other string, "0" included, is formatted and shown.
                            if(orderDeatilBean.getCarMoney().equals("0.0")){
                                order_detail_carMoney_ll.setVisibility(View.GONE);
                            }else{
                                order_Logic.set_order_order_car_money(order_detail_carmoney_yuan, orderDeatilBean.getCarMoney(), Finsh_OrderDeatilActivity.this);
                            }
                        }

                        //设置优惠券
                        if (orderDeatilBean.getCouponPrice() != null && !StringUtil.isEmpty(orderDeatilBean.getCouponPrice()) && !"0".equals(orderDeatilBean.getCouponPrice()) && !"0.0".equals(orderDeatilBean.getCouponPrice())) {
                            // Shown only for a non-empty coupon value other than "0" and "0.0";
                            // every other case hides the coupon row.
                            order_Logic.set_order_order_yhq_money(order_detail_yuan, orderDeatilBean.getCouponPrice(), Finsh_OrderDeatilActivity.this);
                        } else {
                            ll_youhuiquan.setVisibility(View.GONE);
                        }

                        //设置订单地址
                        order_Logic.set_order_order_address(order_detail_contact_address, orderDeatilBean.getOrderAddress(), Finsh_OrderDeatilActivity.this);
                        //设置支付方式
                        order_Logic.set_order_order_pay_way(order_detail_pay_way, orderDeatilBean.getPayOrderType(), orderDeatilBean.getOrderPayStatus(), Finsh_OrderDeatilActivity.this);

                        //设置服务人头像
                        String headUrl = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, orderDeatilBean.getHeadPhoto(), ossSubffix);
                        // The URL combines the worker-head base, the stored photo path and the
                        // 80dp suffix from initView.
                        order_Logic.set_order_worker_photo(order_detail_worker_photo, headUrl, mContext);
                        //订单状态
                        if (!StringUtil.isEmpty(orderDeatilBean.getOrderStatus()) && !StringUtil.isEmpty(orderDeatilBean.getOrderPayStatus())) {
                            // Status "2" is labelled completed, and the rating button appears only
                            // when userEvaluateStatus is "0". With "1" the button is hidden, and
                            // any other value leaves it as laid out.
                            if ("2".equals(orderDeatilBean.getOrderStatus())) {
                                order_detail_state_infor.setText("已完成");
                                if ("0".equals(userEvaluateStatus)) {
                                    order_deatil_submit.setVisibility(View.VISIBLE);
                                    space_view.setVisibility(View.VISIBLE);
                                    order_deatil_submit.setText("评价");
                                    order_deatil_submit.setTextColor(getResources().getColor(R.color.common_white));
                                    order_deatil_submit.setBackgroundResource(R.drawable.mark_order_selector);
                                    order_deatil_submit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens PJActivity with pj_type 0 and a snapshot from
                                            // getPJOrderBean, and expects a result under
                                            // Constant.REQUET_CODE.
                                            Intent intent = new Intent(Finsh_OrderDeatilActivity.this.mContext, PJActivity.class);
                                            intent.putExtra("orderId", orderId);
                                            intent.putExtra("orderInfo", getPJOrderBean(orderDeatilBean));
                                            intent.putExtra("pj_type", 0);
                                            startActivityForResult(intent, Constant.REQUET_CODE);
                                        }
                                    });

                                } else if ("1".equals(userEvaluateStatus)) {
                                    order_deatil_submit.setVisibility(View.GONE);
                                    space_view.setVisibility(View.GONE);
                                }
                            } else if ("3".equals(orderDeatilBean.getOrderStatus()) ||
                                    "4".equals(orderDeatilBean.getOrderStatus()) ||
                                    "5".equals(orderDeatilBean.getOrderStatus())) {
                                // For statuses 3, 4 and 5 the label depends on pay status: 0 or 1
                                // means cancelled, 2 refunding and 3 refunded. Any other pay
                                // status leaves both the label and the button untouched.
                                if ("1".equals(orderDeatilBean.getOrderPayStatus()) || "0".equals(orderDeatilBean.getOrderPayStatus())) {
                                    order_detail_state_infor.setText("已取消");
                                    order_deatil_submit.setVisibility(View.GONE);
                                    space_view.setVisibility(View.GONE);
                                } else if ("2".equals(orderDeatilBean.getOrderPayStatus())) {
                                    order_detail_state_infor.setText("退款中");
                                    order_deatil_submit.setVisibility(View.GONE);
                                    space_view.setVisibility(View.GONE);
                                } else if ("3".equals(orderDeatilBean.getOrderPayStatus())) {
                                    order_detail_state_infor.setText("已退款");
                                    order_deatil_submit.setVisibility(View.GONE);
                                    space_view.setVisibility(View.GONE);
                                }
                            } else{
                                // Any other order status hides the rating button and its spacer
                                // but writes no label.
                                order_deatil_submit.setVisibility(View.GONE);
                                space_view.setVisibility(View.GONE);
                            }
                        } else {
                            // When either status is empty, the button and spacer are hidden and
                            // the info label keeps its layout text.
                            order_deatil_submit.setVisibility(View.GONE);
                            space_view.setVisibility(View.GONE);
                        }


                        // Visibilities are read only after every fee row above has been decided,
                        // so this block must stay below those checks.
                        int view_carMoney_visibility = order_detail_carMoney_ll.getVisibility();
                        int view_youhuiq_visibility = ll_youhuiquan.getVisibility();
                        int view_zhekou_visibility = ll_zhekou.getVisibility();
                        int view_jian_mian_visibility = ll_jian_mian.getVisibility();

                        //如果路费，优惠券，折扣，减免全部都是隐藏的，那么外层lineaLayout就会多出空白
                        if(view_carMoney_visibility == View.GONE
                                &&view_youhuiq_visibility == View.GONE
                                &&view_zhekou_visibility == View.GONE
                                &&view_jian_mian_visibility == View.GONE){
                            view_space_lll.setVisibility(View.GONE);
                            ll_max_one_show.setVisibility(View.GONE);
                        }else{
                            view_space_lll.setVisibility(View.VISIBLE);
                            ll_max_one_show.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the payload for the rating screen. The total price and order time are read back from
     * the text views onResponsed already filled, so they appear exactly as displayed rather than
     * as raw bean values.
     */
    private PJOrderBean getPJOrderBean(OrderDeatilBean orderDeatilBean) {
        PJOrderBean pjOrderBean = new PJOrderBean();
        pjOrderBean.setProjectId(orderDeatilBean.getProjectId());
        pjOrderBean.setProjectName(orderDeatilBean.getProjectName());
        pjOrderBean.setUserName(orderDeatilBean.getContact());
        pjOrderBean.setWorkerId(orderDeatilBean.getWorkerId());
        pjOrderBean.setHeadURL(orderDeatilBean.getHeadPhoto());
        pjOrderBean.setWorkerName(orderDeatilBean.getNickName());
        pjOrderBean.setTotalPrice(order_detail_total_money.getText().toString());
        pjOrderBean.setOrderTime(order_detail_project_time_tv.getText().toString());
        return pjOrderBean;
    }

    private void alertCallWorker() {
        // The phone number saved by getSecretPhone decides the path: an empty value asks for a
        // number first, and a stored one goes straight to the confirm dialog.
        String phone = SMBConfig.getInstance().getNationPhone();
        if (StringUtil.isEmpty(phone)) {
            showEditCallPhone();//新用户
        } else {
            showCallNationPhone(phone);//老用户，记录了上次输入电话
        }
    }

    private void showEditCallPhone() {
        // Touching outside does not close the dialog and cancel does nothing; confirm requests a
        // secret number for the typed phone.
        EditCallPhoneDialog editCallPhoneDialog = new EditCallPhoneDialog(mContext);
        editCallPhoneDialog.setCanceledOnTouchOutside(false);
        editCallPhoneDialog.setCancelDialogListener(new EditCallPhoneDialog.IOnCancelDialogListener() {
            @Override
            public void onCancel(EditCallPhoneDialog dialog) {

            }
        });
        editCallPhoneDialog.setConfirmDialogListener(new EditCallPhoneDialog.IOnConfirmDialogListener() {
            @Override
            public void onConfirm(EditCallPhoneDialog dialog, String phoneNum) {
                getSecretPhone(phoneNum);
            }
        });
        editCallPhoneDialog.show();

    }

    private void showCallNationPhone(String phone) {
        // Modify reopens the entry dialog so a new number can be typed; confirm passes the phone
        // number returned by the dialog to the secret-number lookup.
        CallSecretPhoneDialog dialog = new CallSecretPhoneDialog(mContext, phone);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelDialogListener(new CallSecretPhoneDialog.IOnCancelListener() {
            @Override
            public void onCancel(CallSecretPhoneDialog dialog) {
            }
        });
        dialog.setModifyListener(new CallSecretPhoneDialog.IOnModifyListener() {
            @Override
            public void onModify(CallSecretPhoneDialog dialog) {
                showEditCallPhone();
            }
        });
        dialog.setConfirmDialogListener(new CallSecretPhoneDialog.IOnConfirmListener() {
            @Override
            public void onConfirm(CallSecretPhoneDialog dialog, String phoneNum) {
                getSecretPhone(phoneNum);
            }
        });
        dialog.show();
    }

    private void getSecretPhone(String userPhone) {
        // The reply is posted to the handler and processed in its GET_SECRET_PHONE case.
        // orderDeatilBean must already be loaded, because ids and the worker phone are read from
        // it.
        CallSecretPhoneUtil.getSecretPhone(orderDeatilBean.getOrderId(), orderDeatilBean.getUserId(), orderDeatilBean.getWorkerId(), userPhone, orderDeatilBean.getPhonenum(), handler);
        // The number is saved whatever the lookup returns, so alertCallWorker offers it next time.
        SMBConfig.getInstance().setNationPhone(userPhone);
    }

    private void checkComplain(){
        // order details not loaded yet
        if (orderDeatilBean == null) {
            // Returning here means a click before the detail loads sends no request.
            return;
        }
        // The reply comes back to the handler as COMPLAIN_CHECK, which either warns about a repeat
        // submission or calls goComplain.
        CallSecretPhoneUtil.checkOldUserComplain(orderDeatilBean.getOrderId(), handler);
    }

    private void goComplain(){
        Intent intent = new Intent();
        intent.setClass(mContext, ComplaintActivity.class);
        // Two different identifiers are sent: the bean's id as orderId and its getOrderId value as
        // orderNo.
        intent.putExtra("orderId", orderDeatilBean.getId());
        intent.putExtra("orderNo", orderDeatilBean.getOrderId());
        intent.putExtra("serviceUserId", orderDeatilBean.getWorkerId());
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        // The layout id returned to BaseActivity must contain every view id looked up in initView.
        return R.layout.order_deatil_activity;
    }

}
