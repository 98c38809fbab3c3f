/*
 * Shows a booking confirmation screen, prices the booking and submits the order and its payment.
 * Intent extras supply the address, worker, projects and start time. setView sums the project
 * prices and builds projectInfo. A chain of requests then runs in a fixed order: best coupon,
 * member card balance, travel fee, and finally fillYHQData shows the amounts and attaches the
 * listeners. On submit, the server first creates or extends the order; its reply hands off to the
 * payment path in payType, and each finished payment returns to HomeActivity.
 */
package com.telradex.shangdoor.client.action.worker.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.projects.model.Mob_Type_Bean;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.AliPayBean;
import com.telradex.shangdoor.client.action.worker.model.AliPayBeanResult;
import com.telradex.shangdoor.client.action.worker.model.CarMoneyResult;
import com.telradex.shangdoor.client.action.worker.model.HYKBean;
import com.telradex.shangdoor.client.action.worker.model.HYKResult;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.action.worker.model.WorkerCouponBean;
import com.telradex.shangdoor.client.action.worker.model.WorkerCouponResult;
import com.telradex.shangdoor.client.action.worker.model.WorkerOrderBean;
import com.telradex.shangdoor.client.action.worker.model.WorkerOrderBeanResult;
import com.telradex.shangdoor.client.action.worker.model.WorkerProject;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.base.SMBMobclickAgent;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.pay.alipay.Result;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WorkerOrderVerifyActivity extends BaseActivity {

    private double proPrice = 0;
    private int proCount = 0;
    private RadioGroup rg_pay;
    private RadioButton rb_pay_bfb;
    private RadioButton rb_pay_wx;
    private RadioButton rb_pay_zfb;
    private RadioButton rb_pay_hyk;
    private RadioButton rb_pay_xj;
    private ArrayList<WorkerProject> projectList;
    private Address address;
    private String startOrderTime;
    private Worker worker;
    /**
     * Sum of each project's price times its count, built up in setView before any request. It is
     * the base of every total and is sent as text with the best-coupon lookup.
     */
    private double totalPrice;
    /**
     * Total service minutes, each project's time times its count, used only for the end time
     * shown. For example, 60 minutes × 2 gives 120, which is added as 7,200,000 ms.
     */
    private int totalTime;
    // 车费
    private double carMoney = 0;
    // 总金额
    private double total_money = 0;
    // 会员卡金额
    private double hykMoney = 0;
    // 优惠券金额
    private double yhqMoney = 0;
    /**
     * Project ids and counts joined as "id:count;" pairs. For example, ids 12 and 15 with counts 2
     * and 1 give "12:2;15:1;". It is empty when projectList is empty, and getCarMoney then stops
     * the loading chain.
     */
    private String projectInfo;
    // 当前的优惠券
    private WorkerCouponBean yhq = null;
    // 会员卡
    private HYKBean hykBean = null;
    /**
     * Selected payment path: 0 Alipay, 1 WeChat, 2 member card, 3 cash, 4 the rb_pay_bfb option.
     * It starts at 0, so the Alipay path is used until a radio button changes it.
     */
    private int payType = 0;
    private boolean checkYHQ;
    private String orderid;
    private MyTextView tv_car_money;
    private MyTextView tv_yhq;
    private LinearLayout lay_yhq;
    /**
     * Compared with "make_order" for a new booking and "add_order" for adding to orderid. Any
     * other value makes getCarMoney and goToPay send no request.
     */
    private String make_type;
    /**
     * Full coupon list from the best-coupon reply, handed to WorkerCouponListActivity when the
     * coupon row is tapped. It stays null if the reply held no coupons.
     */
    private ArrayList<WorkerCouponBean> yhqList;
    private String orderGrade;
    private String orderGradeNum;
    private String orderRemark;
    private Mob_Type_Bean mob_Type_Bean;
    private boolean from_project;
    private MyTextView tv_total_money;
    private String couponId;
    /**
     * Order returned by the server after goToPay. Every payForX method needs it and shows a toast
     * instead when it is null.
     */
    private WorkerOrderBean order;
    /**
     * Total the server computed for the created order. Alipay is charged this value, not the
     * locally calculated total_money.
     */
    private double totalPriceFromBack;
    // 下单入口统计
    private SMBMobConfig.PayEntryWay payEntryWay;
    /**
     * Receives the Alipay outcome, posted with what 998 by payForZFB2, which is given this
     * handler. A resultStatus containing "9000" counts as success and is recorded for statistics.
     * An empty or other status shows a failure toast, and either way the screen leaves through
     * goOrder.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 支付宝支付
            switch (msg.what) {
                case 998: {
                    String status = (String) msg.obj;
                    Result result = new Result(status);
                    result.parseResult();
                    if (StringUtil.isEmpty(result.resultStatus) || !result.resultStatus.contains("9000")) {
                        Toast.makeText(mContext, "支付失败，请重新支付", Toast.LENGTH_SHORT).show();
                    } else {
                        WorkerLogic.getInstance().payEntryWay(payEntryWay, SMBMobConfig.PayType.PAY_ZFB);
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    }
                    // 支付成功或失败 跳转到我的订单列表
                    goOrder();
                }
                break;
            }
        }
    };

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        // initView must run before initData. initView reads the extras and, through setView, fills
        // totalPrice and projectInfo, and the coupon lookup started by initData sends totalPrice.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("支付订单");
        lay_yhq = (LinearLayout) findViewById(R.id.lay_yhq);
        tv_yhq = (MyTextView) findViewById(R.id.tv_yhq);
        rb_pay_bfb = (RadioButton) findViewById(R.id.rb_pay_bfb);
        rb_pay_wx = (RadioButton) findViewById(R.id.rb_pay_wx);
        rb_pay_zfb = (RadioButton) findViewById(R.id.rb_pay_zfb);
        rb_pay_hyk = (RadioButton) findViewById(R.id.rb_pay_hyk);
        rb_pay_xj = (RadioButton) findViewById(R.id.rb_pay_xj);
        setRadioIcon(rb_pay_bfb, R.drawable.bfb_icon);
        setRadioIcon(rb_pay_hyk, R.drawable.hyk_icon);
        setRadioIcon(rb_pay_xj, R.drawable.money_icon);
        setRadioIcon(rb_pay_wx, R.drawable.wx_icon);
        setRadioIcon(rb_pay_zfb, R.drawable.zfb_icon);
        tv_total_money = (MyTextView) findViewById(R.id.tv_total_money);
        // 获取传递的数据
        Intent intent = getIntent();
        // address, worker, time and projectList are dereferenced in setView without checks, so
        // callers must always pass them.
        address = (Address) intent.getSerializableExtra("address");
        startOrderTime = intent.getStringExtra("time");
        orderRemark = intent.getStringExtra("et_orderRemark");
        worker = (Worker) intent.getSerializableExtra("worker");
        projectList = (ArrayList<WorkerProject>) intent.getSerializableExtra("projectList");
        orderid = intent.getStringExtra("orderid");
        // mob_Type_Bean is read when the order-creation replies arrive, to send statistics events.
        mob_Type_Bean = (Mob_Type_Bean) getIntent().getSerializableExtra("mob_Type_Bean");
        make_type = getIntent().getStringExtra("make_type");
        from_project = getIntent().getBooleanExtra("from_project", false);
        rg_pay = (RadioGroup) findViewById(R.id.rg_pay);
        // 显示
        setView();
    }

    /**
     * Called from fillYHQData after the travel fee arrives, so every recalculation made by the
     * radio listener already includes carMoney.
     */
    @Override
    protected void initListener() {
        super.initListener();
        setViewClick(R.id.tv_pay_submit);
        setViewClick(R.id.lay_yhq);
        rg_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing any payment method clears checkYHQ, even right after a coupon was
                // picked.
                checkYHQ = false;
                switch (checkedId) {
                    case R.id.rb_pay_bfb:
                        // Every option except cash shows the coupon row again if a coupon is held
                        // and recomputes the discounted total through getTotalMoney.
                        payType = 4;
                        if (yhq != null) {
                            lay_yhq.setVisibility(View.VISIBLE);
                        }
                        getTotalMoney();
                        break;
                    case R.id.rb_pay_hyk:
                        payType = 2;
                        if (yhq != null) {
                            lay_yhq.setVisibility(View.VISIBLE);
                        }
                        getTotalMoney();
                        break;
                    case R.id.rb_pay_wx:
                        payType = 1;
                        // 设置微信支付模式
                        Constant.PAY_WX_TYPE = 0;
                        if (yhq != null) {
                            lay_yhq.setVisibility(View.VISIBLE);
                        }
                        getTotalMoney();
                        break;
                    case R.id.rb_pay_xj:
                        payType = 3;
                        // 隐藏优惠券布局
                        lay_yhq.setVisibility(View.GONE);
                        // Cash shows totalPrice plus carMoney with no discount and no clamp to
                        // zero; goPay also sends no coupon id for cash.
                        total_money = getTotalNotForYHQ();
                        tv_total_money.setText((StringUtil.replaceZero(total_money + "") + "元"));
                        break;
                    case R.id.rb_pay_zfb:
                        payType = 0;
                        if (yhq != null) {
                            lay_yhq.setVisibility(View.VISIBLE);
                        }
                        getTotalMoney();
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Entry point for payment statistics. It falls back to PAY_ENTRY_MAKE_ORDER when the
        // caller passes none and is also copied into the static Constant.payEntryWay.
        payEntryWay = (SMBMobConfig.PayEntryWay) getIntent().getSerializableExtra("pay_entry_way");
        if (payEntryWay == null) {
            payEntryWay = SMBMobConfig.PayEntryWay.PAY_ENTRY_MAKE_ORDER;
        }
        Constant.payEntryWay = payEntryWay;
        // 先取出最优优惠券
        getBestYHQ();
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.lay_title_left:
                break;
            case R.id.tv_pay_submit:
                goPay();
                break;
            case R.id.lay_yhq:
                getYHQ();
                break;
        }
    }

    @Override
    protected void onResponsed(Request request) {
        // Replies arrive in the chain order begun by getBestYHQ. Each step starts the next only
        // when its reply has data, so an empty reply at any step leaves fillYHQData uncalled.
        if (ApiType.FIND_BEST_COUPONcoupon == request.getApi()) {
            // 获取到最优优惠券
            if (!request.isDataNull()) {
                WorkerCouponResult result = (WorkerCouponResult) request.getData();
                ArrayList<WorkerCouponBean> list = result.getInfo();
                // Only the first coupon is taken as the current one, with its discount parsed to
                // 0.0 on failure; the whole list is kept for the picker. getHYK runs whether or
                // not a coupon was found.
                if (!StringUtil.isEmptySizeList(list)) {
                    yhqList = list;
                    yhq = list.get(0);
                    yhqMoney = StringUtil.parseDouble(yhq.getDiscountMoney(), 0.0);
                }
                getHYK();
            }
        } else if (ApiType.GET_MYCARD_BILL == request.getApi()) {
            // 获取会员卡
            if (!request.isDataNull()) {
                HYKResult result = (HYKResult) request.getData();
                hykBean = result.getInfo();
                // With no card, hykMoney stays 0, so member card payment passes the balance check
                // only when the discounted total is 0 or less.
                if (hykBean != null) {
                    hykMoney = StringUtil.parseDouble(hykBean.getCardMoney(), 0.0);
                }
                // 获取车费
                getCarMoney();
            }
        } else if (ApiType.CARD_PAY_FOR == request.getApi()) {
            // 会员卡支付
            if (!request.isDataNull()) {
                // 会员卡支付成功 统计
                WorkerLogic.getInstance().payEntryWay(payEntryWay, SMBMobConfig.PayType.PAY_HYK);
                Toast.makeText(mContext, "会员卡支付成功!", Toast.LENGTH_SHORT).show();
                goOrder();
            }
        } else if (ApiType.PAY_ORDER_BY_CASHPAY == request.getApi()) {
            // 现金支付
            if (!request.isDataNull()) {
                // 现金支付成功 统计
                WorkerLogic.getInstance().payEntryWay(payEntryWay, SMBMobConfig.PayType.PAY_XJ);
                Toast.makeText(mContext, "现金预约成功!", Toast.LENGTH_SHORT).show();
                goOrder();
            }
        } else if (ApiType.PREPARE_MAKEORDER == request.getApi()) {
            // Travel fee for a new booking. fillYHQData then shows coupon, card balance and fee,
            // attaches listeners and computes the first total.
            dismissLoadingDialog();
            if (!request.isDataNull()) {
                CarMoneyResult result = (CarMoneyResult) request.getData();
                carMoney = StringUtil.parseDouble(result.getInfo(), 0.0);
                fillYHQData();
            }
        } else if (ApiType.MAKE_MORE_ORDER == request.getApi()) {
            // 首次预约成功
            go_pay_mony(request);
            // The booking statistics event is sent only when both entry way and project level are
            // present, after go_pay_mony has already started the payment step.
            if (mob_Type_Bean.getMakeOrderEntryWay() != null && mob_Type_Bean.getProjectLeve() != null &&
                    !StringUtil.isEmpty(mob_Type_Bean.getProjectLeve())) {
                SMBMobclickAgent.makeOrder(mob_Type_Bean.getMakeOrderEntryWay(), "下单", mob_Type_Bean.getProjectLeve());
            }
        } else if (ApiType.ADD_ORDER_NEW == request.getApi()) {
            // 加钟成功
            go_pay_mony(request);
            if (mob_Type_Bean.getMakeOrderEntryWay() != null && mob_Type_Bean.getProjectLeve() != null &&
                    !StringUtil.isEmpty(mob_Type_Bean.getProjectLeve())) {
                SMBMobclickAgent.makeOrder(mob_Type_Bean.getMakeOrderEntryWay(), "加钟", mob_Type_Bean.getProjectLeve());
            }
        } else if (ApiType.ADD_ORDER_CAR_MONEY == request.getApi()) {
            // 加钟车费
            if (!request.isDataNull()) {
                // The fee for adding time to an existing order follows the same path as the fee
                // for a new booking.
                CarMoneyResult result = (CarMoneyResult) request.getData();
                carMoney = StringUtil.parseDouble(result.getInfo(), 0.0);
                fillYHQData();
            }
        } else if (ApiType.GET_ALIPAYKEY == request.getApi()) {
            // 获取支付宝相关信息
            if (!request.isDataNull()) {
                AliPayBeanResult result = (AliPayBeanResult) request.getData();
                AliPayBean bean = result.getInfo();
                if (bean != null) {
                    String partner = bean.getPartner();
                    String seller = bean.getSeller();
                    String rsaPrivateKey = bean.getRsa_private_key();
                    // Alipay needs partner, seller and private key all non-empty. Otherwise the
                    // user is asked to pay again and no charge is started.
                    if (StringUtil.isEmpty(partner) || StringUtil.isEmpty(seller) || StringUtil.isEmpty(rsaPrivateKey)) {
                        Toast.makeText(mContext, "获取订单支付信息失败,请重新支付", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    payForZFB(partner, seller, rsaPrivateKey);
                } else {
                    Toast.makeText(mContext, "获取订单支付信息失败,请重新支付", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 支付模块
     *
     * @param request
     */
    private void go_pay_mony(Request request) {
        // Runs after the server has created the order (MAKE_MORE_ORDER) or extended it
        // (ADD_ORDER_NEW). It stores the order and its server total, then dispatches on payType:
        // Alipay first fetches its keys, and the other paths send their payment request directly.
        // A reply without data stops here with no message.
        if (!request.isDataNull()) {
            WorkerOrderBeanResult result = (WorkerOrderBeanResult) request.getData();
            order = result.getInfo();
            totalPriceFromBack = order.getTotalPrice();
            switch (payType) {
                case 0:
                    // 支付宝支付 先去获取支付宝的信息
                    getZFBKey();
                    break;
                case 1:
                    // 微信支付
                    payForWX();
                    break;
                case 2:
                    // 会员卡支付
                    payForCard();
                    break;
                // 现金支付
                case 3:
                    payForXJ();
                    break;
                case 4:
                    payForBFB();
                    break;
            }
        }
    }

    /**
     * 获取支付宝相关信息
     */
    private void getZFBKey() {
        // Keys are fetched for each payment. The reply is handled as GET_ALIPAYKEY in onResponsed
        // and continues in payForZFB.
        showLoadingDialog();
        WorkerLogic.getInstance().getAliPayKey(this);
    }

    /**
     * Third step of the loading chain, choosing the fee request by make_type. A new booking sends
     * worker id, coordinates, projectInfo and start time; adding to an order sends orderid and
     * projectInfo. An empty projectInfo shows a toast and ends the chain there.
     */
    private void getCarMoney() {
        if (!StringUtil.isEmpty(projectInfo)) {
            if ("make_order".equals(make_type)) {
                WorkerLogic.getInstance().prepareMakeOrderGetTraffic(this, worker.getId(), address.getAddressLatitude(), address.getAddressLongitude(), projectInfo, startOrderTime);
            } else if ("add_order".equals(make_type)) {
                WorkerLogic.getInstance().addPrePareCarMoney(this, orderid, projectInfo);
            }
        } else {
            Toast.makeText(mContext, "获取项目信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Beyond the base behaviour, only member card payment errors are handled here: the loading
     * dialog closes and a failure toast is shown.
     */
    @Override
    protected void onResonsedError(Request request) {
        super.onResonsedError(request);
        if (ApiType.CARD_PAY_FOR == request.getApi()) {
            dismissLoadingDialog();
            Toast.makeText(mContext, "支付失败!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coupon picker result: request code and result code must both equal
        // WORKER_INTENT_YHQ_CODE. The picked coupon replaces the current one, its discount is
        // shown and the total recomputed. A missing bean keeps the current coupon.
        if (requestCode == Constant.WORKER_INTENT_YHQ_CODE && resultCode == Constant.WORKER_INTENT_YHQ_CODE) {
            if (data != null) {
                WorkerCouponBean bean = (WorkerCouponBean) data.getSerializableExtra("couponBean");
                if (bean != null) {
                    yhq = bean;
                    yhqMoney = StringUtil.parseDouble(yhq.getDiscountMoney(), 0.0);
                    lay_yhq.setVisibility(View.VISIBLE);
                    String disCount = StringUtil.replaceZero(yhq.getDiscountMoney());
                    tv_yhq.setText("¥" + disCount + "元");
                    checkYHQ = true;
                    getTotalMoney();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取最优优惠券
     */
    private void getBestYHQ() {
        // First step of the loading chain. It sends the user id, totalPrice as text, the current
        // city code, start time and phone number; the reply is handled under
        // FIND_BEST_COUPONcoupon.
        showLoadingDialog();
        WorkerLogic.getInstance().findUseDiscountCoupon1(this,
                SMBConfig.getUserBean().getId(), totalPrice + "", SMBConfig.getInstance().getCurrentCity().getCityCode(),
                startOrderTime, SMBConfig.getUserBean().getPhonenum());
    }

    /**
     * 获取会员卡信息
     */
    private void getHYK() {
        // 请求获取会员卡的逻辑
        WorkerLogic.getInstance().getMyCradBill(this, SMBConfig.getUserBean().getId());
    }

    private boolean isHasYHQ() {
        return yhq != null;
    }

    /**
     * 点击支付
     */
    private void goPay() {
        // Checks the chosen method before any order is created. Alipay, WeChat and option 4 need
        // total_money above 0, because a coupon covering the whole amount is clamped to 0 and the
        // user is pointed to the member card. Member card needs a balance at least equal to the
        // discounted total: a balance of 150 against 166 gives -16 and is refused. Cash always
        // proceeds and never sends a coupon.
        switch (payType) {
            case 0:
                if (total_money <= 0) {
                    Toast.makeText(mContext, "请选择会员卡支付!", Toast.LENGTH_SHORT).show();
                } else {
                    if (isHasYHQ()) {
                        couponId = yhq.getId();
                    } else {
                        couponId = null;
                    }
                    // 支付宝支付
                    goToPay();
                }
                break;
            case 1:
                if (total_money <= 0) {
                    Toast.makeText(mContext, "请选择会员卡支付!", Toast.LENGTH_SHORT).show();
                } else {
                    if (isHasYHQ()) {
                        couponId = yhq.getId();
                    } else {
                        couponId = null;
                    }
                    // 微信支付
                    goToPay();
                }
                break;
            case 2:
                if (compareHYKForTotalMoney() < 0) {
                    Toast.makeText(mContext, "会员卡余额不足,请选择其他支付方式!", Toast.LENGTH_SHORT).show();
                } else {
                    if (isHasYHQ()) {
                        couponId = yhq.getId();
                    } else {
                        couponId = null;
                    }
                    // 会员卡支付
                    goToPay();
                }
                break;
            case 3:
                couponId = null;
                // 现金支付
                goToPay();
                break;
            case 4:
                if (total_money <= 0) {
                    Toast.makeText(mContext, "请选择会员卡支付!", Toast.LENGTH_SHORT).show();
                } else {
                    if (isHasYHQ()) {
                        couponId = yhq.getId();
                    } else {
                        couponId = null;
                    }
                    goToPay();
                }
                break;
            default:
                Toast.makeText(mContext, "请选择支付方式!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 去支付
     */
    private void goToPay() {
        // Creates a new order or adds to an existing one, carrying the couponId that goPay set
        // just before. The reply, MAKE_MORE_ORDER or ADD_ORDER_NEW, continues in go_pay_mony.
        showLoadingDialog();
        if ("make_order".equals(make_type)) { // 下单
            // Contact name and phone come from the Address extra, and the address text is the
            // community name joined with the detail address. carMoney is the fee fetched during
            // loading.
            WorkerLogic.getInstance().makeMoreOrder(this, "0.0", SMBConfig.getUserBean().getId(), address.getUserName(),
                    address.getUserPhone(), worker.getId(), address.getCommunityName() + address.getDetailAddress(),
                    address.getAddressLatitude(), address.getAddressLongitude(), projectInfo, startOrderTime, "0",
                    StringUtil.getNoEmptyStr(orderRemark), couponId, carMoney, null);
        } else if ("add_order".equals(make_type)) { // 加钟
            Order_Logic.getInstance().add_order_new(this, orderid, projectInfo, couponId, "" + carMoney, orderRemark, null);
        }
    }

    /**
     * Charges totalPriceFromBack, labelled with the first project's name, so projectList must hold
     * at least one project. The result comes back through handler as message 998.
     */
    private void payForZFB(String partner, String seller, String rsaPrivateKey) {
        if (order != null) {
            WorkerLogic.getInstance().payForZFB2(this, partner, seller, rsaPrivateKey, order.getId(), order.getOrderId(), totalPriceFromBack + "",
                    null, projectList.get(0).getProjectName(), handler);
        } else {
            Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void payForBFB() {
        showLoadingDialog();
        // order is null only if the creation reply had no info; the same check guards every
        // payment method.
        if (order != null) {
            WorkerLogic.getInstance().payForBFB(this, order.getId());
        } else {
            Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void payForWX() {
        showLoadingDialog();
        if (order != null) {
            WorkerLogic.getInstance().payForWX(this, order.getId(), null);
        } else {
            Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The reply is handled as CARD_PAY_FOR in onResponsed, and a failure in onResonsedError.
     */
    private void payForCard() {
        showLoadingDialog();
        if (order != null) {
            WorkerLogic.getInstance().cardPayOrder(this, order.getId(), null);
        } else {
            Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 现金支付
     */
    private void payForXJ() {
        // The reply is handled as PAY_ORDER_BY_CASHPAY, which records statistics and returns home.
        showLoadingDialog();
        if (order != null) {
            WorkerLogic.getInstance().payOrderByCash(this, order.getId());
        } else {
            Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Not clamped: 176 + 20 − 30 = 166, but a discount of 200 gives −4. getTotalMoney clamps for
     * display, while compareHYKForTotalMoney uses the raw value.
     */
    private double getTotalForYHQ() {
        return (totalPrice + carMoney - yhqMoney);
    }

    /**
     * Total used for cash, which never applies the coupon.
     */
    private double getTotalNotForYHQ() {
        return (totalPrice + carMoney);
    }

    /**
     * 会员卡余额与使用优惠券后总金额的差值
     *
     * @return
     */
    private double compareHYKForTotalMoney() {
        // A negative result means the balance is short; zero or more allows card payment.
        return (hykMoney - getTotalForYHQ());
    }

    /**
     * Computes the discounted total, clamps negatives to 0 and shows it; for example, 176 + 20 −
     * 200 shows 0. goPay reads total_money to decide whether online payment is allowed.
     */
    private void getTotalMoney() {
        total_money = getTotalForYHQ();
        if (total_money <= 0.0) {
            total_money = 0;
        }
        tv_total_money.setText((StringUtil.replaceZero(total_money + "") + "元"));
    }

    private void goOrder() {
        // Returns to HomeActivity with refresh 3, clearing activities above it. finish ends this
        // screen so it is not shown again.
        Intent intent = new Intent();
        intent.setClass(mContext, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("refresh", 3);
        startActivity(intent);
        finish();
    }

    /**
     * 获取优惠券列表
     */
    private void getYHQ() {
        // Opens the coupon picker with yhqList, which may be null when no coupons came back; the
        // choice returns in onActivityResult.
        Intent intent = new Intent();
        intent.setClass(mContext, WorkerCouponListActivity.class);
        intent.putExtra("couponList", yhqList);
        startActivityForResult(intent, Constant.WORKER_INTENT_YHQ_CODE);
    }

    /**
     * 填充数据
     */
    private void fillYHQData() {
        // Last step of the loading chain, run after the travel fee reply. The coupon row stays
        // hidden when no coupon is held.
        if (isHasYHQ()) {
            lay_yhq.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(yhq.getDiscountMoney())) {
                String disCount = StringUtil.replaceZero(yhq.getDiscountMoney());
                tv_yhq.setText("¥" + disCount + "元");
            }
        } else {
            lay_yhq.setVisibility(View.GONE);
        }
        // The int cast truncates the balance label: 99.9 shows as "99元".
        rb_pay_hyk.setText("会员卡(余额:" + (int) hykMoney + "元)");
        tv_car_money.setText("¥" + StringUtil.replaceZero(carMoney + ""));
        // Listeners are attached only here, once coupon, card balance and fee are all loaded.
        initListener();
        getTotalMoney();
    }

    private void setView() {
        // Fills contact, worker and project rows from the extras and builds totalPrice, totalTime
        // and projectInfo in one pass over projectList.
        MyTextView tv_constact = (MyTextView) findViewById(R.id.tv_constact);
        MyTextView tv_constact_phone = (MyTextView) findViewById(R.id.tv_constact_phone);
        MyTextView tv_address = (MyTextView) findViewById(R.id.tv_address);
        MyTextView tv_time = (MyTextView) findViewById(R.id.tv_time);
        tv_constact.setText(StringUtil.getNoEmpty(address.getUserName()));
        tv_constact_phone.setText(StringUtil.getNoEmpty(address.getUserPhone()));
        tv_address.setText(StringUtil.getNoEmpty(address.getCommunityName() + address.getDetailAddress()));
        MyTextView tv_worker_name = (MyTextView) findViewById(R.id.tv_worker_name);
        MyTextView tv_pro_num = (MyTextView) findViewById(R.id.tv_pro_num);
        MyTextView tv_pro_name = (MyTextView) findViewById(R.id.tv_pro_name);
        MyTextView tv_pro_level = (MyTextView) findViewById(R.id.tv_pro_level);
        MyTextView tv_pro_price = (MyTextView) findViewById(R.id.tv_pro_price);
        tv_car_money = (MyTextView) findViewById(R.id.tv_car_money);


        tv_worker_name.setText(StringUtil.getNoEmpty(worker.getNickName()));
        // tv_pro_num shows the worker's sex as formatted by StringUtil.getSex.
        tv_pro_num.setText(StringUtil.getSex(worker.getSex()));


        RoundedImageView iv_worker_head = (RoundedImageView) findViewById(R.id.iv_worker_head);
        // The head image URL is the fixed prefix joined with the worker's photo name.
        ImageLoader.getInstance().displayImage(Constant.URL_WORKER_HEAD + worker.getHeadPhoto(), iv_worker_head);
        LinearLayout ll_project_list = (LinearLayout) findViewById(R.id.ll_project_list);
        StringBuilder sb = new StringBuilder();
        // 项目信息列表
        if (!StringUtil.isEmptyList(projectList)) {
            for (int i = 0; i < projectList.size(); i++) {
                WorkerProject workerProject = projectList.get(i);
                View view = View.inflate(mContext, R.layout.select_project_item, null);
                MyTextView tv_pro_item_name = (MyTextView) view.findViewById(R.id.tv_project_name);
                MyTextView tv_pro_item_price = (MyTextView) view.findViewById(R.id.tv_project_price);

                MyTextView tv_Project_time = (MyTextView) view.findViewById(R.id.tv_project_time);
                tv_pro_item_name.setText(workerProject.getProjectName() + workerProject.getProjectTime() + "分钟");
                tv_Project_time.setText("x" + workerProject.getProjectCount());
                // Each row shows price times count, for example 88 × 2 shows ¥176, and the same
                // product is added to totalPrice. Double.parseDouble throws if the processed price
                // text is not numeric.
                tv_pro_item_price.setText(("¥" + StringUtil.replaceZero(Double.parseDouble(StringUtil.subStringNoRadix(StringUtil.getNoEmptyNum(getTruePrice(workerProject)))) * workerProject.getProjectCount() + "")));
                totalPrice += Double.parseDouble(StringUtil.subStringNoRadix(StringUtil.getNoEmptyNum(getTruePrice(workerProject)))) * workerProject.getProjectCount();
                ll_project_list.addView(view);
                // Integer.parseInt throws if a project time is not numeric.
                totalTime += Integer.parseInt(workerProject.getProjectTime()) * workerProject.getProjectCount();
                sb.append(workerProject.getId() + ":");
                sb.append(workerProject.getProjectCount() + ";");
            }
        }

        // The end time is the start time plus totalTime minutes converted to milliseconds.
        String endTime = StringUtil.getDate(StringUtil.getLongTime(startOrderTime), totalTime * 60 * 1000);
        // Shows the start time without the text after its last colon, a dash, then the end time's
        // text from its first space to its last colon. StringUtil.compareData is then applied to
        // the two parts before the first space.
        tv_time.setText(startOrderTime.substring(0, startOrderTime.lastIndexOf(":")) + " -" + endTime.substring(endTime.indexOf(" "), endTime.lastIndexOf(":")) + StringUtil.compareData(endTime.split(" ")[0],
                startOrderTime.split(" ")[0]));
        // projectInfo is set only after the loop, so it is empty when projectList is empty.
        projectInfo = sb.toString();

    }

    /**
     * 设置图标资源
     *
     * @param rb_pay_bfb 对应的RadioButton
     * @param resId      对应的图标id
     */
    private void setRadioIcon(RadioButton rb_pay_bfb, int resId) {
        // Icons are 30 dp squares. setCompoundDrawables draws with bounds already set, so both
        // setBounds calls are needed. The payment icon goes on the left and the shared
        // selector_worker_pro drawable on the right.
        int width = ApkUtil.dip2px(30.0F);
        Drawable d = mContext.getResources().getDrawable(resId);
        Drawable nav_up = mContext.getResources().getDrawable(R.drawable.selector_worker_pro);
        d.setBounds(0, 0, width, width);
        nav_up.setBounds(0, 0, width, width);
        rb_pay_bfb.setCompoundDrawables(d, null, nav_up, null);
    }

    private String getTruePrice(WorkerProject workerProject) {
        // An empty price becomes "0", so that project adds nothing to the totals instead of
        // failing to parse.
        return StringUtil.isEmpty(workerProject.getPrice()) ? "0" : workerProject.getPrice();
    }

    @Override
    protected int getLayout() {
        return R.layout.worker_order_verify;
    }


}
