/*
 * Shows the payment screen for a new or added-time service order: it lists the address, worker,
 * projects and time slot, works out the amount due, then creates the order and pays for it.
 * Pricing comes from a chain of server requests in a fixed order: travel fee, best coupon, card
 * balance, then the service's discount figures. Each success handler and most error handlers start
 * the next request. The price fields are shared state that getTotalMoney and checkPolicyLogic
 * recompute from whenever one changes. Paying first creates the order through the request chosen
 * by make_type, then dispatches on payType to Alipay, WeChat or card payment. Time and worker
 * changes made on other screens come back through MsgCenter listeners and the handler.
 */
package com.telradex.shangdoor.client.action.worker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.personal.activity.PersonalRemainActivity;
import com.telradex.shangdoor.client.action.personal.activity.PersonalRemainRechargeActivity;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.personal.model.RemainBean;
import com.telradex.shangdoor.client.action.projects.activity.Search_Worker_Activity;
import com.telradex.shangdoor.client.action.projects.model.BestWorkerPop_New;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.AliPayBean;
import com.telradex.shangdoor.client.action.worker.model.AliPayBeanResult;
import com.telradex.shangdoor.client.action.worker.model.CarMoneyResult;
import com.telradex.shangdoor.client.action.worker.model.CommedWorker;
import com.telradex.shangdoor.client.action.worker.model.FreeMoneyResult;
import com.telradex.shangdoor.client.action.worker.model.HYKBean;
import com.telradex.shangdoor.client.action.worker.model.HYKResult;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.action.worker.model.WorkerCouponBean;
import com.telradex.shangdoor.client.action.worker.model.WorkerCouponResult;
import com.telradex.shangdoor.client.action.worker.model.WorkerOrderBean;
import com.telradex.shangdoor.client.action.worker.model.WorkerOrderBeanResult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.MyApp;
import com.telradex.shangdoor.client.base.SMBBaseDialog;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.http.ResponseResult;
import com.telradex.shangdoor.client.pay.alipay.Result;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.NetUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkerOrderVerifyNewActivity extends BaseActivity{

	/**
	 * Worker who will serve the order; replaced when a 'commoned_worker' message arrives, and its
	 * id goes into the travel-fee and order-creation requests.
	 */
	private Worker worker;
	private MsgListener timeListener;
	private MsgListener workerListener;
	private ArrayList<ProjectBean> projectList; // 项目集合
	/**
	 * The values checked in this class are 'make_order', 'make_order_project' and 'add_order';
	 * they choose both the travel-fee request and the order-creation request.
	 */
	private String make_type; // 创建订单类型
	/**
	 * Read with getIntExtra, so only whole amounts arrive and it is 0 when the extra is missing;
	 * every total formula starts from it.
	 */
	private double totalPrice; // 项目总价 - 不含优惠券不含交通费
	private Address address; // 地址
	/**
	 * Built in setView as 'id:count;' per project, e.g. '7:2;9:1;'; getCarMoney sends nothing
	 * while it is empty.
	 */
	private String projectInfo; // 项目Id,数量...
	/**
	 * Summed in setView from each project's time times its count, e.g. 30 min x2 plus 60 min x1
	 * gives 120; drives the end time shown and the time screen's timeCount extra.
	 */
	private int totalTime; // 项目的耗时:分
	private String startOrderTime; // 服务时间
	/**
	 * Existing order passed in by the Intent and used by the 'add_order' flow, unlike orderId,
	 * which comes back from order creation.
	 */
	private String orderid; // 订单id或订单号
	/**
	 * Result code of the last coupon lookup: '0' on success, or the server's code on error;
	 * OnViewClick picks its toast from it when there is no coupon list.
	 */
	private String code;
	
	
	private String orderRemark;
	
	private RadioGroup rg_pay;
	private RadioButton rb_pay_wx;
	private RadioButton rb_pay_zfb;
	private RadioButton rb_pay_hyk;
	/**
	 * Id read from the order-creation response; payForWX sends this one, while card and Alipay
	 * payment use the id on order.
	 */
	private String orderId;
	/**
	 * Order returned by the creation request; null until go_pay_mony stores it, and each pay
	 * method checks it before calling out.
	 */
	private WorkerOrderBean order;
	private MyTextView tv_yhq,tv_car_money;

	private double carMoney = 0; // 交通费
	/**
	 * Amount due shown to the user, set only by getTotalMoney and never below 0; goPay blocks
	 * Alipay and WeChat when it is 0.
	 */
	private double total_money = 0;
	private double hykMoney = 0; // 会员卡余额
	private double yhqMoney = 0; // 优惠券金额
	private MyTextView tv_total_money;
	/**
	 * True between onResume and onStop; checkPolicyLogic shows its dialogs only while it is true.
	 */
	private boolean isResume;
	/**
	 * Total price of the created order; the Alipay and WeChat requests send this figure, not the
	 * locally computed total_money.
	 */
	private double totalPriceFromBack;
	/**
	 * Discount from the discount response; getTotalForYHQ subtracts it instead of
	 * timeLimitPolicyPrice once isYuanJia is false.
	 */
	private double freeTotalMoney = 0;
	/**
	 * Discount subtracted while isYuanJia is true; showYuanJia shows it in the discount row.
	 */
	private double timeLimitPolicyPrice = 0;

	private long initiateOrederTime;

	/**
	 * Copied to Constant.payEntryWay in initData and reported after a successful Alipay or card
	 * payment.
	 */
	private SMBMobConfig.PayEntryWay payEntryWay;

	private RoundedImageView iv_worker_head;

	private MyTextView tv_time;

	/**
	 * Latest discount response; checkPolicyLogic reads its member flags and shows dialogs only
	 * once it is non-null.
	 */
	private FreeMoneyResult freeMoneyResult;
	
	/**
	 * Chooses which discount getTotalForYHQ subtracts: true uses timeLimitPolicyPrice, false uses
	 * freeTotalMoney. checkPolicyLogic clears it only when the card balance covers the whole bill;
	 * showYuanJia and onNewIntent set it back.
	 */
	private boolean isYuanJia = true;
	
	/**
	 * Sent with every order-creation request; '99' goes with isYuanJia true, and checkPolicyLogic
	 * sets it to '' in the card-only case.
	 */
	private String payOrderType = "99";
	
	/**
	 * Set just before a WeChat payment starts so the next onResume dismisses the loading dialog
	 * that payForWX opened.
	 */
	private boolean isWXResume = false;
	
	/**
	 * Coupons from the last lookup, handed to the coupon list screen; null when there are none.
	 */
	private ArrayList<WorkerCouponBean> yhqList;
	
	/**
	 * Coupon applied to the order; its id becomes couponId in goPay and its discount sets
	 * yhqMoney.
	 */
	private WorkerCouponBean yhq = null;
	
	private boolean checkYHQ;
	private String couponId;
	/**
	 * 0, 1 and 2 select the channel in goPay and go_pay_mony; 0 is the default and matches the
	 * Alipay button that setRbGroupEnable checks.
	 */
	private int payType = 0;
	
	private LinearLayout ll_zxjm,lay_yhq;
	
	/**
	 * Set by onNewIntent on return from a recharge; checkPolicyLogic then selects card payment and
	 * calls goPay itself. Any error response or a non-card button clears it.
	 */
	private boolean isChongZhiBack = false;

	
	
	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// initView must run before initData: setView inside it builds projectInfo and totalTime,
		// which the first travel-fee request needs.
		initView();
		initData();
		// Both listeners stay registered until onDestroy removes them under the same tags.
		MsgCenter.addListener(timeListener = new MsgListener() {
			@Override
			public void onMsg(Object from, String tag, Object... params) {
				// A time picked on another screen arrives as the first parameter; setNewTime
				// redraws the slot and refetches the time-dependent prices.
				startOrderTime = (String) params[0];
				setNewTime(startOrderTime);
			}
		}, "commoned_time");
		MsgCenter.addListener(workerListener = new MsgListener() {
			
			@Override
			public void onMsg(Object from, String tag, Object... params) {
				worker = (Worker) params[0];
				// Only the displayed info changes here; the new worker's id is used by the next
				// travel-fee or order request.
				initWorkerInfo(worker);
			}
		}, "commoned_worker");
		
	}
	private void setNewTime(String time) {
		// End is start plus totalTime minutes in milliseconds, e.g. 90 minutes adds 5,400,000.
		String endTime = StringUtil.getDate(StringUtil.getLongTime(time), totalTime * 60 * 1000); 
		// Label is the start cut at its last ':' (dropping seconds), then ' -', then the end's
		// time part without seconds, then StringUtil.compareData of the two date parts; a start
		// time part of 10:00:00 with totalTime 90 reads 10:00 and 11:30.
		tv_time.setText(time.substring(0, time.lastIndexOf(":")) + " -" 
				+ endTime.substring(endTime.indexOf(" "),endTime.lastIndexOf(":"))+StringUtil.compareData(endTime.split(" ")[0], time.split(" ")[0]));
		startOrderTime = time;
		// Travel fee and coupon both depend on the start time, so both are fetched again.
		getCarMoney(startOrderTime);
		getBestYHQ(startOrderTime);
	}
	@Override
	protected void initView() {
		// Finds the views first; getIntentData must precede setView because setView reads address,
		// worker, projectList and startOrderTime.
		super.initView();
		setTitle("支付订单");
		lay_yhq = (LinearLayout) findViewById(R.id.lay_yhq);
		tv_yhq = (MyTextView) findViewById(R.id.tv_yhq);
		tv_car_money = (MyTextView) findViewById(R.id.tv_car_money);
		rb_pay_wx = (RadioButton) findViewById(R.id.rb_pay_wx);
		rb_pay_zfb = (RadioButton) findViewById(R.id.rb_pay_zfb);
		rb_pay_hyk = (RadioButton) findViewById(R.id.rb_pay_hyk);
		ll_zxjm = (LinearLayout) findViewById(R.id.ll_zxjm);
		setRadioIcon(rb_pay_hyk, R.drawable.hyk_icon);
		setRadioIcon(rb_pay_wx, R.drawable.wx_icon);
		setRadioIcon(rb_pay_zfb, R.drawable.zfb_icon);
		tv_total_money = (MyTextView) findViewById(R.id.tv_total_money);
		rg_pay = (RadioGroup) findViewById(R.id.rg_pay);
		tv_free_money = (MyTextView) findViewById(R.id.tv_free_money);
		getIntentData();
		initListener();
		setView();
		// Resets the channel to 0 so goPay has a branch before the user touches the radio group.
		payType = 0;
	}
	private void getIntentData() {
		// Later methods use address, worker and startOrderTime without null checks, so the calling
		// screen must supply them.
		Intent intent = getIntent();
		address = (Address) intent.getSerializableExtra("address");
		startOrderTime = intent.getStringExtra("time");
		orderRemark = intent.getStringExtra("et_orderRemark");
		worker = (Worker) intent.getSerializableExtra("worker");
		projectList = (ArrayList<ProjectBean>) intent.getSerializableExtra("projectList");
		totalPrice = getIntent().getIntExtra("totoal_price",0);
		orderid = intent.getStringExtra("orderid");
		make_type = getIntent().getStringExtra("make_type");
	}

	@Override
	protected void initData() {
		super.initData();
		// Falls back to PAY_ENTRY_MAKE_ORDER when the Intent carries no entry way.
		payEntryWay = (SMBMobConfig.PayEntryWay)getIntent().getSerializableExtra("pay_entry_way");
		if (payEntryWay == null){
			payEntryWay = SMBMobConfig.PayEntryWay.PAY_ENTRY_MAKE_ORDER;
		}
		Constant.payEntryWay = payEntryWay;
		System.out.println("交通费---------------->");
		// Starts the price chain; the user-flag request keyed by the account phone and the address
		// phone runs separately.
		getCarMoney(startOrderTime);
		getBlackUserFlag(SMBConfig.getUserBean().getPhonenum(),address.getUserPhone());
	}
	
	private void getBlackUserFlag(String phonenum, String userPhone) {
		showLoadingDialog();
		WorkerLogic.getInstance().getBlackUserFlag(phonenum,userPhone,this);
	}
	private void getTotalMoneyFromService() {
		// Last step of the price chain, reached after the card balance response or error; sends
		// member id, projectInfo and start time for the discount figures of this order.
		showLoadingDialog();
		String memberId = SMBConfig.getUserBean().getId();
		WorkerLogic.getInstance().getTotalMoneyFromService(memberId,projectInfo,startOrderTime,this);
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.tv_pay_submit);
		setViewClick(R.id.lay_yhq);
		
		// Each change clears checkYHQ, stores the channel in payType, shows the coupon row when a
		// coupon is held, and recomputes total_money.
		rg_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				checkYHQ = false;
				switch (checkedId) {
				case R.id.rb_pay_bfb:  //百分币
					isChongZhiBack = false;
					payType = 4;
					if (yhq != null){
						lay_yhq.setVisibility(View.VISIBLE);
					}
					getTotalMoney();
					break;
				case R.id.rb_pay_hyk:  //会员卡
					payType = 2;
					if (yhq != null){
						lay_yhq.setVisibility(View.VISIBLE);
					}
					getTotalMoney();
					// Card payment also reruns checkPolicyLogic, except when the post-recharge
					// path made the change, since that path pays on its own.
					if (!isChongZhiBack){
						checkPolicyLogic();
					}
					break;
				case R.id.rb_pay_wx:  //微信
					isChongZhiBack = false;
					payType = 1;
					if (yhq != null){
						lay_yhq.setVisibility(View.VISIBLE);
					}
					getTotalMoney();
					break;
				case R.id.rb_pay_zfb:  //支付宝
					isChongZhiBack = false;
					payType = 0;
					if (yhq != null){
						lay_yhq.setVisibility(View.VISIBLE);
					}
					getTotalMoney();
					break;
				}
			}
		});
	}
	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.lay_yhq: // 选择优惠券
			// The list opens only when yhqList has entries; otherwise code from the last lookup
			// picks the toast, and a null or other code shows nothing.
			if (yhqList != null && yhqList.size() > 0){
				getYHQ();
			} else {
				if (code != null 
						&& code.equals("1")){
					Toast.makeText(this, "暂无优惠券", Toast.LENGTH_SHORT).show();
				} else if (code != null 
						&& code.equals("2")) {
					Toast.makeText(this, "优惠券已被冻结（频繁使用）", Toast.LENGTH_SHORT).show();
				} else if (code != null 
						&& code.equals("0")) {
					Toast.makeText(this, "暂无优惠券", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.tv_pay_submit: // 去支付订单
			// 检测网络连接
			if (!NetUtil.isConnected(MyApp.getAppContext())) {
				Toast.makeText(mContext, "当前无网络,请检查你的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			// goPay checks the amount for the chosen channel before any order is created.
			goPay();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResponsed(Request request) {
		// Success handler for every request this screen sends, dispatched on the ApiType. The
		// first four branches form the price chain, each ending by starting the next request.
		if (ApiType.ADD_ORDER_CAR_MONEY == request.getApi() //追加交通费
				|| ApiType.PREPARE_MAKEORDER == request.getApi()){ //获取交通费
			dismissLoadingDialog();
			if (!request.isDataNull()) {
				CarMoneyResult moneyResult = (CarMoneyResult) request.getData();
				// An empty fee string counts as no fee; parseDouble with default 0 turns
				// unparsable text into 0 too.
				if (StringUtil.isEmpty(moneyResult.getInfo())){
					carMoney = 0;
				} else {
					carMoney = StringUtil.parseDouble(moneyResult.getInfo(), 0);
				}
				tv_car_money.setText("¥"+StringUtil.replaceZero(""+carMoney));
			}
			System.out.println("获取最优惠券---------------->");
			// Runs even when the fee response carried no data, so the chain continues.
			getBestYHQ(startOrderTime);
		} else if (ApiType.FIND_BEST_COUPONcoupon == request.getApi()){ // 获取优惠券
			if (!request.isDataNull()) {
				WorkerCouponResult result = (WorkerCouponResult) request.getData();
				// '0' marks a successful lookup; the error handler stores the server's code
				// instead.
				code = "0";
				ArrayList<WorkerCouponBean> list = result.getInfo();
				if (!StringUtil.isEmptySizeList(list)){
					yhqList = list;
					// The first coupon returned becomes the applied one; the user can swap it
					// through WorkerCouponListActivity.
					yhq = list.get(0);
					yhqMoney = StringUtil.parseDouble(yhq.getDiscountMoney(), 0);
					if (isHasYHQ()){
						lay_yhq.setVisibility(View.VISIBLE);
						if (!StringUtil.isEmpty(yhq.getDiscountMoney())){
							String yhqStr = StringUtil.replaceZero(yhq.getDiscountMoney());
							tv_yhq.setText("¥-"+ yhqStr +"元");
						}
					} else {
						lay_yhq.setVisibility(View.GONE);
					}
				} else {
					// No coupons: clear all coupon state so getTotalForYHQ subtracts nothing.
					yhqList = null;
					yhq = null;
					yhqMoney = 0;
					tv_yhq.setText("暂无优惠券");
				}
			} 
			System.out.println("会员卡---------------->");
			getHYK();
		} else if (ApiType.GET_MYCARD_BILL == request.getApi()) {  // 获取会员卡余额
			HYKBean bean = null;
			if (!request.isDataNull()) {
				HYKResult result = (HYKResult) request.getData();
				bean = result.getInfo();
				if (bean != null) {
					hykMoney = StringUtil.parseDouble(bean.getCardMoney(), 0);
					// The label shows the balance truncated, e.g. 59.8 as 59, while hykMoney keeps
					// the exact value for the comparisons.
					String text = "会员卡余额" + (int)hykMoney+"元";
					SpannableString sp = new SpannableString(text);
					// Both spans run from '余额' to the end, so only the leading text keeps the
					// button's default style and the rest is 13dp grey.
					sp.setSpan(new AbsoluteSizeSpan(ApkUtil.dip2px(13)), text.indexOf("余额"),
							text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
							text.indexOf("余额"), text.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					rb_pay_hyk.setText(sp);
				}
			}
			System.out.println("策略---------------->");
			// Next step of the chain, reached whether or not a balance came back.
			getTotalMoneyFromService();
		} else if (request.getApi() == ApiType.GET_FREE_MONEY) {
			if (request.isSuccess()){
				if (!request.isDataNull()) {
					freeMoneyResult = (FreeMoneyResult) request.getData();
					if (!StringUtil.isEmpty(freeMoneyResult.getInfo())){
						freeTotalMoney = Double.parseDouble(freeMoneyResult.getInfo());
					}
					if (!StringUtil.isEmpty(freeMoneyResult.getTimeLimitPolicyPrice())){
						timeLimitPolicyPrice = StringUtil.parseDouble(freeMoneyResult.getTimeLimitPolicyPrice(),0);
					}
					// A zero or missing discount hides the discount row.
					if (freeTotalMoney > 0){
						ll_zxjm.setVisibility(View.VISIBLE);
						tv_free_money.setText("¥-"+ (int)freeTotalMoney);
					} else {
						ll_zxjm.setVisibility(View.GONE);
					}
					// Totals are recomputed first so checkPolicyLogic and its prompts use the new
					// discounts.
					getTotalMoney();
					checkPolicyLogic();
					
				}
			}
		}else if (ApiType.CARD_PAY_FOR == request.getApi()) { // 会员卡支付
			if (!request.isDataNull()) {
				// Reports the entry way with PAY_HYK, then returns to the home screen.
				WorkerLogic.getInstance().payEntryWay(payEntryWay,SMBMobConfig.PayType.PAY_HYK);
				Toast.makeText(mContext, "会员卡支付成功!", Toast.LENGTH_SHORT).show();
				goOrder(true);
			}
		} else if (ApiType.MAKE_MORE_ORDER == request.getApi()  //批量下单
				||ApiType.ADD_ORDER_NEW == request.getApi() //批量追加订单
				||ApiType.MAKE_MORE_WORKER_ORDER == request.getApi() //多数量请求
				){ 
			// For all three creation requests the new order's id is kept for WeChat payment;
			// go_pay_mony then starts the chosen payment.
			if (!request.isDataNull() && !StringUtil.isEmptyObject(request.getData())) {
				WorkerOrderBeanResult orderResult = (WorkerOrderBeanResult) request.getData();
				if (!StringUtil.isEmptyObject(orderResult.getInfo())) {
					orderId = orderResult.getInfo().getId();
					initiateOrederTime = System.currentTimeMillis();
				}
			}
			go_pay_mony(request);
		} else if (request.getApi() == ApiType.GET_ALIPAYKEY) {  //获取支付宝信息
			if (!request.isDataNull()) {
				AliPayBeanResult aliPayBean = (AliPayBeanResult) request.getData();
				AliPayBean bean = aliPayBean.getInfo();
				if (bean != null) {
					String partner = bean.getPartner();
					String seller = bean.getSeller();
					String rsa_private_key = bean.getRsa_private_key();
					// Partner, seller and key must all be present; if any is empty or the info is
					// missing, the user is asked to pay again and no Alipay call is made.
					if (StringUtil.isEmpty(partner)
							|| StringUtil.isEmpty(seller)
							|| StringUtil.isEmpty(rsa_private_key)) {
						Toast.makeText(mContext, "获取订单支付信息失败,请重新支付", Toast.LENGTH_SHORT).show();
						return;
					}
					payForZFB(partner, seller,rsa_private_key);
				} else {
					Toast.makeText(mContext, "获取订单支付信息失败,请重新支付", Toast.LENGTH_SHORT).show();
				}
			}
		}else if (request.getApi() == ApiType.CHECKLOSEORDERBYPHONENUM) {// 查看会员是否被禁
			request.isDataNull();
		}
	}
	
	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		isChongZhiBack = false;
		if (ApiType.CARD_PAY_FOR == request.getApi()) { // 会员卡支付
			dismissLoadingDialog();
			Toast.makeText(mContext, "会员卡支付失败!", Toast.LENGTH_SHORT).show();
			// Even a failed card payment leaves this screen for the home screen.
			goOrder(false);
		} else if (ApiType.MAKE_MORE_WORKER_ORDER == request.getApi() //多数量请求
				|| ApiType.MAKE_MORE_ORDER == request.getApi() ){  //批量下单
			if (!StringUtil.isEmptyObject(request) && !request.isDataNull()) {
				ResponseResult result = request.getData();
				// Codes '1' and '99' both open the booked-worker popup; code '100' shows the
				// server message in a popup with only a confirm button.
				if (!StringUtil.isEmptyObject(result) && "1".equals(result.getCode())) {
					showCommendPop(((WorkerOrderBeanResult)result)); // 被预约
				}else if(!StringUtil.isEmptyObject(result) && "99".equals(result.getCode())){
					showCommendPop(((WorkerOrderBeanResult)result)); // 被预约
				}
				if (!StringUtil.isEmptyObject(result) && "100".equals(result.getCode())){
					final BasePopwindow pop = new BasePopwindow(this, tv_car_money);
					if (!StringUtil.isEmpty(result.getMessage())){
						pop.setPopTitle(result.getMessage());
					}
					pop.hidNeg();
					pop.setSureClick("知道了", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pop.dismiss();
						}
					});
				}
			}
		} else if (request.getApi() == ApiType.CHECKLOSEORDERBYPHONENUM) {// 查看会员是否被禁
		} else if (ApiType.ADD_ORDER_NEW == request.getApi()) {
			// Shows the server message, or a fallback text when it is empty.
			Toast.makeText(this, StringUtil.isEmpty(request.getData().getMessage())?"加钟失败":request.getData().getMessage(), Toast.LENGTH_SHORT).show();
		} else if (ApiType.ADD_ORDER_CAR_MONEY == request.getApi() //追加交通费
				|| ApiType.PREPARE_MAKEORDER == request.getApi()){ //获取交通费
			getBestYHQ(startOrderTime);
		} else if (ApiType.FIND_BEST_COUPONcoupon == request.getApi()) { // 获取优惠券
			if (!request.isDataNull()) {
				// Coupon state is cleared before the code is read, so a failed lookup never leaves
				// an older coupon applied.
				yhqList = null;
				yhq = null;
				yhqMoney = 0;
				ResponseResult result = request.getData();
				if (!StringUtil.isEmpty(result.getCode())){
					code = result.getCode();
					if (code != null 
							&& code.equals("1")){
								tv_yhq.setText("暂无优惠券");
							} else if (code != null 
									&& code.equals("2")) {
										tv_yhq.setText("优惠券已被冻结（频繁使用）");
									} 
				}
			}
			System.out.println("会员卡---------------->");
			getHYK();
		} else if (ApiType.GET_MYCARD_BILL == request.getApi()) {  // 获取会员卡余额
			getTotalMoneyFromService();
		} else if (request.getApi() == ApiType.GET_FREE_MONEY) {
			getTotalMoney();
		} 
	}
	/**
	 * Runs after any order-creation response and needs order from it; totalPriceFromBack then
	 * holds the server's price. payType 2 pays by card, 1 by WeChat after setting
	 * Constant.PAY_WX_TYPE to 0, and 0 fetches the Alipay parameters first, whose response calls
	 * payForZFB.
	 */
	private void go_pay_mony(Request request) {
		//账户支付
		if (!request.isDataNull()) {
			WorkerOrderBeanResult orderResult = (WorkerOrderBeanResult) request.getData();
			order = orderResult.getInfo();
			if (order == null) {
				Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
				return;
			}
			totalPriceFromBack = order.getTotalPrice(); 
			switch (payType) {
			case 0:  //支付宝
				getZFBKey();
				break;
			case 1:  //微信
				Constant.PAY_WX_TYPE = 0; 
				payForWX();
				break;
			case 2: // 会员卡
				payForCard();
				break;
			}
		}
	}
	
	
	private void getZFBKey() {
		showLoadingDialog();
		WorkerLogic.getInstance().getAliPayKey(this);
	}
	
	
	/**
	 * Builds the popup for a worker who is already booked. With an empty or '0' status the user
	 * may change worker, when alternates came back, or change time; status '1' and a missing body
	 * get noNothing's texts instead. Any other status shows only the message.
	 */
	private void showCommendPop(WorkerOrderBeanResult result) {
		final CommedWorker commedWorker = result.getBody();
		final BasePopwindow pop = new BasePopwindow(this, tv_car_money);
		pop.setTitle("帮帮友提示");
		if (!StringUtil.isEmptyObject(commedWorker)) {
			if (!StringUtil.isEmpty(commedWorker.getMessage())){
				pop.setPopTitle(commedWorker.getMessage());
			} else {
				pop.setPopTitle("亲，sorry，该时间师傅已被预约，请您重新选择");
			}
			if (StringUtil.isEmpty(commedWorker.getStatus()) || commedWorker.getStatus().equals("0")) {
				// The '换师傅' button appears only when the response lists alternative workers; they
				// go to Search_Worker_Activity with a 'commoned_worker' extra, the same string
				// workerListener is registered under.
				if (commedWorker != null && commedWorker.getInfo() != null && commedWorker.getInfo().size() > 0) {
					pop.showSure();
					pop.setSureClick("换师傅", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							List<Worker> items = commedWorker.getInfo();
							Intent intent = new Intent(WorkerOrderVerifyNewActivity.this, Search_Worker_Activity.class);
							intent.putExtra("workerItems", (Serializable) items);
							intent.putExtra("commoned_worker", "commoned_worker");
							startActivity(intent);
							pop.dismiss();
						}
					});
				} else {
					pop.hidSure();
				}
				pop.setCancelClick("换时间", new View.OnClickListener() {
					private BestWorkerPop_New bestWorkerPop;
					
					@Override
					public void onClick(View v) {
						// Offered slots open a popup that receives handler, whose BEST_WORKER_TIME
						// case applies a chosen time; with no slots the full time screen opens
						// instead.
						if (commedWorker != null && commedWorker.getTimeInfo() != null && commedWorker.getTimeInfo().size() > 0) {
							bestWorkerPop = new BestWorkerPop_New(WorkerOrderVerifyNewActivity.this, iv_worker_head, handler, commedWorker.getTimeInfo());
							bestWorkerPop.showPop();
						} else {
							gotoWorkerTime();
						}
						pop.dismiss();
					}
				});
			} else if (!StringUtil.isEmpty(commedWorker.getStatus()) && commedWorker.getStatus().equals("1")) { // 超出服务范围
				noNothing(result,commedWorker,pop);
			}
		} else {
			noNothing(result,commedWorker,pop);
		}
	}
	/**
	 * 没有对象时
	 * @param result
	 * @param commedWorker
	 * @param pop
	 */
	private void noNothing(WorkerOrderBeanResult result,
			final CommedWorker commedWorker, final BasePopwindow pop) {
		// Rewrites the popup into its out-of-range form: cancel dials the support number from
		// resources, confirm goes to worker selection through Order_Logic.
		pop.setPopTitle("该师傅超出服务范围，无法提供服务，是否更换师傅？");
		pop.setCancelClick("联系客服", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse(mContext.getResources().getString(R.string.common_kefu_phone_call)));
				startActivity(intent);
				pop.dismiss();
			}
		});
		pop.setSureClick("更换师傅", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Order_Logic.getInstance().jumpToWorker(WorkerOrderVerifyNewActivity.this);
				pop.dismiss();
			}
		});
	}
	
	private void gotoWorkerTime() {
		// Opens the time screen for the current worker with the project mix and the address
		// coordinates; the 'commoned_time' extra is the same string timeListener is registered
		// under.
		Intent intent = new Intent();
		intent.setClass(this, WorkerWaitOrderTimesActivity.class);
		intent.putExtra("time", 1);
		intent.putExtra("workerId", worker.getId());
		intent.putExtra("workerName", worker.getNickName());
		intent.putExtra("commoned_time", "commoned_time");
		intent.putExtra("timeCount", totalTime);
		intent.putExtra("projectInfo", projectInfo);
		intent.putExtra("longitude", address.getAddressLongitude());
		intent.putExtra("latitude", address.getAddressLatitude());
		startActivity(intent);
	}
	
	
	
	private void getBestYHQ(String time) {
		// Looks up usable coupons for the pre-discount project total in the current city at the
		// given time; the response applies the first one.
		showLoadingDialog();
		WorkerLogic.getInstance().findUseDiscountCoupon1(this, SMBConfig.getUserBean().getId(),
	            "" + totalPrice, SMBConfig.getInstance().getCurrentCity().getCityCode(),
	            time,address.getUserPhone());
	}
	

	/**
	 * 获取交通费
	 * @param startTime
	 */
	private void getCarMoney(String startTime) {
		// make_type chooses the travel-fee request: new orders send the worker, the address
		// coordinates and the start time, while added-time orders send the existing order id. An
		// empty projectInfo shows a toast instead.
		showLoadingDialog();
		if (!StringUtil.isEmpty(projectInfo)) {
			if ("make_order".equals(make_type)
					|| "make_order_project".equals(make_type)
					) { // 获取交通费
				WorkerLogic.getInstance().prepareMakeOrderGetTraffic(this,
						worker.getId(), address.getAddressLatitude(),
						address.getAddressLongitude(), projectInfo, startTime);
			} else if ("add_order".equals(make_type)) { // 加钟订单获取交通费
				WorkerLogic.getInstance().addPrePareCarMoney(this, orderid,
						projectInfo);
			}
		} else {
			Toast.makeText(mContext, "获取项目信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void getHYK() {
		// 获取会员卡余额
		WorkerLogic.getInstance().getMyCradBill(this,SMBConfig.getUserBean().getId());
	}

	private boolean isHasYHQ(){
		return yhq != null;
	}
	
	
	/**
	 * Checks run before the order is created. Alipay and WeChat refuse when total_money is 0, e.g.
	 * when discounts exceed the price, and point to card payment; card payment refuses when the
	 * balance is below getTotalForYHQ. Each accepted case copies the coupon's id into couponId, or
	 * null without a coupon.
	 */
	private void goPay() {
		switch (payType) {
		case 0:  //支付宝
			if (total_money <= 0){
				Toast.makeText(mContext, "请选择会员卡支付!", Toast.LENGTH_SHORT).show();
			} else {
				if (isHasYHQ()){
					couponId = yhq.getId();
				} else {
					couponId = null;
				}
				goToPay();
			}
			break;
		case 1:  //微信
			if (total_money <= 0){
				Toast.makeText(mContext, "请选择会员卡支付!", Toast.LENGTH_SHORT).show();
			} else {
				if (isHasYHQ()){
					couponId = yhq.getId();
				} else {
					couponId = null;
				}
				goToPay();
			}
			break;
		case 2: // 会员卡
			if (compareHYKForTotalMoney() < 0) {
				Toast.makeText(mContext, "会员卡余额不足,请选择其他支付方式!", Toast.LENGTH_SHORT).show();
			} else {
				if (isHasYHQ()){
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
	
	private void goToPay() {
		// Creates the order through the request matching make_type, sending carMoney, couponId and
		// payOrderType; the response reaches go_pay_mony, which starts payment.
		showLoadingDialog();
		if ("make_order".equals(make_type)) { // 下单
			WorkerLogic.getInstance().worker_makeMoreOrder(
					this,
					"0.0",
					SMBConfig.getUserBean().getId(), // 下单者memberId
					address.getUserName(),
					address.getUserPhone(),
					worker.getId(), // 师傅Id
					address.getCommunityName()
					+ address.getDetailAddress(),
					address.getAddressLatitude(),
					address.getAddressLongitude(),
					projectInfo, startOrderTime, "0",
					StringUtil.getNoEmptyStr(orderRemark),
					couponId, carMoney,payOrderType); // 下单
		} else if ("add_order".equals(make_type)) { // 加钟
			Order_Logic.getInstance().add_order_new(
					this,
					orderid,
					projectInfo,
					couponId,
					"" + carMoney, orderRemark,payOrderType);
		} else if ("make_order_project".equals(make_type)){
			WorkerLogic.getInstance().makeMoreOrder(
					this,
					"0.0",
					SMBConfig.getUserBean()
					.getId(), // 下单者memberId
					address.getUserName(),
					address.getUserPhone(),
					worker.getId(), // 师傅Id
					address.getCommunityName()
					+ address.getDetailAddress(),
					address.getAddressLatitude(),
					address.getAddressLongitude(),
					projectInfo, startOrderTime, "0",
					StringUtil.getNoEmptyStr(orderRemark),
					couponId, carMoney,payOrderType); // 下单
		}
	}
	

	/**
	 * 支付宝支付
	 */
	private void payForZFB(String partner, String seller, String rsaPrivateKey) {
		// Sends the server's price and the first project's name; the Alipay outcome comes back to
		// handler as message 998.
		if (order != null) {
			WorkerLogic.getInstance().payForZFB2(this, partner, seller,rsaPrivateKey, order.getId(), 
					order.getOrderId(),totalPriceFromBack + "", null,
					projectList.get(0).getProjectName(),handler);
		} else {
			Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 微信支付
	 */
	private void payForWX() {
		// Sends orderId from the creation response; isWXResume makes onResume close the loading
		// dialog when the user returns.
		if (order != null) {
			showLoadingDialog();
			isWXResume = true;
			WorkerLogic.getInstance().payForWX(this, orderId,totalPriceFromBack + "", null,order.getProjectName());
		} else {
			Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 会员卡支付
	 */
	private void payForCard() {
		// The result arrives as CARD_PAY_FOR in onResponsed or onResonsedError, and both leave the
		// screen.
		showLoadingDialog();
		if (order != null) { 
			WorkerLogic.getInstance().cardPayOrder(this, order.getId(), null);
		} else {
			Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 获取总价
	 */
	private double getTotalForYHQ() {
		// Amount after the coupon and one discount, possibly negative. With totalPrice 100,
		// carMoney 10 and yhqMoney 20: isYuanJia true with timeLimitPolicyPrice 5 gives 85; false
		// with freeTotalMoney 30 gives 60.
		double totalnew;
		if (isYuanJia){
			totalnew = totalPrice + carMoney - yhqMoney - timeLimitPolicyPrice;
		} else {
			totalnew = totalPrice + carMoney - yhqMoney - freeTotalMoney ;
		}
		return totalnew;
	}

	/**
	 * 获取总价
	 */
	private double getBXJTotalPrice() {
		// What is left after the discount and the whole card balance; 0 or less means the balance
		// covers the order, e.g. 100 + 10 - 20 - 30 - 60 = 0.
		return totalPrice + carMoney - yhqMoney - freeTotalMoney - hykMoney;
	}
	
	/**
	 * 获取总价不含优惠券
	 */
	private double getTotalNotForYHQ() {
		double totalnew;
		if (isYuanJia){
			totalnew = totalPrice + carMoney - timeLimitPolicyPrice;
		} else {
			totalnew = totalPrice + carMoney - freeTotalMoney;
		}
		return totalnew;
	}
	
	/**
	 * 获取补差价
	 */
	private double getTotalBXJ(boolean isMember) {
		// Shortfall after the card balance, ignoring the coupon: members get freeTotalMoney off,
		// others timeLimitPolicyPrice. A member at 100 + 10 - 30 - 50 is short 30.
		double totalnew;
		if (isMember){
			totalnew = totalPrice + carMoney - freeTotalMoney - hykMoney;
		} else {
			totalnew = totalPrice + carMoney - timeLimitPolicyPrice - hykMoney;
		} 
		return totalnew;
	}
	private MyTextView tv_free_money;

	/**
	 * 比较会员卡余额
	 */
	private double compareHYKForTotalMoney() {
		// Negative when the balance cannot cover the bill: a balance of 80 against a total of 85
		// gives -5, which goPay rejects.
		return hykMoney - getTotalForYHQ();
	}

	private void getTotalMoney() {
		// Clamped to 0 so the label never shows a negative sum: 50 + 0 - 60 = -10 shows as 0.
		total_money = getTotalForYHQ();
			if (total_money <= 0) {
				total_money = 0;
			}
			tv_total_money.setText(StringUtil.replaceZero(""+total_money) + "元");
	}

	private void goOrder(Boolean isSuccess) {
		// 回到首页并刷新订单
		go_refresh_unfinishOrder();
	}

	/**
	 * 刷新未完成订单
	 */
	private void go_refresh_unfinishOrder() {
		// CLEAR_TOP brings an existing HomeActivity forward with refresh set to 3, and finish
		// removes this screen from the back stack.
		Intent intent = new Intent();
		intent.setClass(this, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("refresh", 3);
		mContext.startActivity(intent);
		this.finish();
	}

	private void getYHQ() {
		Intent intent = new Intent();
		intent.setClass(mContext, WorkerCouponListActivity.class);
		intent.putExtra("couponList", yhqList);
		// The chosen coupon comes back to onActivityResult under WORKER_INTENT_YHQ_CODE.
		startActivityForResult(intent,Constant.WORKER_INTENT_YHQ_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Accepts a coupon only when both codes equal WORKER_INTENT_YHQ_CODE and data carries a
		// couponBean. It replaces yhq, recomputes the total and reruns checkPolicyLogic, since the
		// coupon changes whether the balance suffices.
		if (requestCode == Constant.WORKER_INTENT_YHQ_CODE //选择优惠券跳回
				&& resultCode == Constant.WORKER_INTENT_YHQ_CODE 
				&& data != null){
			WorkerCouponBean bean = (WorkerCouponBean) data.getSerializableExtra("couponBean");
			if (bean != null){
				yhq = bean;
				yhqMoney = StringUtil.parseDouble(yhq.getDiscountMoney(), 0);
				lay_yhq.setVisibility(View.VISIBLE);
				String yhqStr = StringUtil.replaceZero(yhq.getDiscountMoney());
				tv_yhq.setText("¥"+ yhqStr +"元");
				checkYHQ = true;
				getTotalMoney();
				checkPolicyLogic();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	/**
	 * Fills the contact, worker and project rows and derives projectInfo and totalTime from
	 * projectList, so it must run before any request that reads them.
	 */
	private void setView() {
		MyTextView tv_constact = (MyTextView) findViewById(R.id.tv_constact); // 订单的联系人
		MyTextView tv_constact_phone = (MyTextView) findViewById(R.id.tv_constact_phone);// 联系人电话
		MyTextView tv_address = (MyTextView) findViewById(R.id.tv_address);
		tv_time = (MyTextView) findViewById(R.id.tv_time);
		if (address != null) {
			tv_constact.setText(StringUtil.getNoEmpty(address.getUserName()));
			tv_constact_phone.setText(StringUtil.getNoEmpty(address.getUserPhone()));
			tv_address.setText(StringUtil.getNoEmpty(address.getCommunityName() + address.getDetailAddress()));
		}
		initWorkerInfo(worker);
		LinearLayout ll_project_list = (LinearLayout) findViewById(R.id.ll_project_list);
		StringBuilder sb = new StringBuilder();
		// 设置项目信息
		if (!StringUtil.isEmptyList(projectList)) {
			for (ProjectBean bean : projectList) {
				View view = View.inflate(mContext, R.layout.select_project_item, null);
				MyTextView tv_project_name = (MyTextView) view.findViewById(R.id.tv_project_name);
				MyTextView tv_project_price = (MyTextView) view.findViewById(R.id.tv_project_price);
				MyTextView tv_project_time = (MyTextView) view.findViewById(R.id.tv_project_time);
				int time = StringUtil.parseInt(bean.getProjectTime(), 0);
				// Price is truncated before multiplying by the count, e.g. 19.9 x2 shows ¥38.
				int price = (int) StringUtil.parseDouble(bean.getPrice(), 0);
				int count = bean.getCheck_number();
				tv_project_name.setText(bean.getProjectName());
				tv_project_time.setText("x" + count);
				tv_project_price.setText("¥"+ price * count);
				ll_project_list.addView(view);
				
				totalTime += time * count;
				
				sb.append(bean.getId()+":"); // 项目id:数量;
				sb.append(count+";");
			}
		}
		projectInfo = sb.toString();
		// Same slot label as setNewTime, but without refetching prices, since initData starts that
		// chain afterwards.
		String time = StringUtil.getDate(StringUtil.getLongTime(startOrderTime), totalTime * 60 * 1000); 
		tv_time.setText(startOrderTime.substring(0, startOrderTime.lastIndexOf(":")) + " -" 
				+ time.substring(time.indexOf(" "),time.lastIndexOf(":"))+StringUtil.compareData(time.split(" ")[0], startOrderTime.split(" ")[0]));
	}

	/**
	 * Looks the views up on every call, so it also serves the replacement worker from
	 * workerListener; iv_worker_head is kept as the anchor passed to BestWorkerPop_New.
	 */
	private void initWorkerInfo(Worker worker) {
		MyTextView tv_worker_name = (MyTextView) findViewById(R.id.tv_worker_name);// 邀请师傅描述
		MyTextView tv_pro_num = (MyTextView) findViewById(R.id.tv_pro_num);// 师傅的服务性别
		tv_worker_name.setText(StringUtil.getNoEmpty(worker.getNickName()));
		tv_pro_num.setText(StringUtil.getSex(worker.getSex()));
		iv_worker_head = (RoundedImageView) findViewById(R.id.iv_worker_head);
		ImageLoader.getInstance().displayImage(Constant.URL_WORKER_HEAD + worker.getHeadPhoto(), iv_worker_head);
	}

	private void setRadioIcon(RadioButton radio, int left) {
		// Each channel button gets its own 30dp left icon and the shared selector right icon;
		// setBounds is needed because setCompoundDrawables uses the bounds already set.
		int size = ApkUtil.dip2px(30);
		Drawable leftDrawable = mContext.getResources().getDrawable(left);
		Drawable rightDrawable = mContext.getResources().getDrawable(R.drawable.selector_worker_pro);
		leftDrawable.setBounds(0, 0, size, size);
		rightDrawable.setBounds(0, 0, size, size);
		radio.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
	}

	
	@Override
	protected int getLayout() {
		return R.layout.worker_order_verify_new;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the loading dialog left open when the user comes back from a WeChat payment.
		if (isWXResume){
			dismissLoadingDialog();
			isWXResume = false;
		}
		isResume = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		isResume = false;
	}
	
	/**
	 * Decides card-only mode and the prompt to show from freeMoneyResult. An order counts as
	 * member when both the project and the payment flags are '1'; if the balance then covers the
	 * whole bill, payOrderType becomes '', isYuanJia false and only the card button stays enabled.
	 * Non-member orders get all buttons enabled.
	 */
	private void checkPolicyLogic(){
		boolean isMember = false;
		if (freeMoneyResult != null
				&& "1".equals(freeMoneyResult.getIsMemberProject()) 
				&& "1".equals(freeMoneyResult.getIsMemberPay())){
			isMember = true;
			if (hykMoney > 0 && getBXJTotalPrice() <= 0){
				payOrderType = "";
				isYuanJia = false;
				setRbGroupNoEnable();
			} 
		} else {  //不是指定的会员项目
			setAllRbGroupEnable();
		}
		// Prompts need freeMoneyResult and a resumed screen; the first matching case wins:
		// shortfall top-up, member with zero balance, non-member, then the post-recharge
		// auto-payment.
		if (freeMoneyResult != null && isResume){
			// The shortfall is rounded up, e.g. 20.3 asks for 21; 0 or less means no top-up is
			// needed.
			int hykNeedMoney = (int) Math.ceil(Double.parseDouble(StringUtil.replaceZero(getTotalBXJ(isMember) + "")));
			if (hykMoney > 0 && hykNeedMoney > 0) {
				alertMemberBXJMoneyNoPop(hykNeedMoney);
			} else if (isMember && hykMoney == 0){
				alertMemberMoneyNoPop(StringUtil.getNoEmpty(freeMoneyResult.getInfo()));
			} else if ("0".equals(freeMoneyResult.getIsMember())){
				alerNotMemberPop();
			} else if (isChongZhiBack){
				isChongZhiBack = false;
				payType = 2;
				if (yhq != null){
					lay_yhq.setVisibility(View.VISIBLE);
				}
				getTotalMoney();
				goPay();
			}
			
			
		}
		
	}
	/***
	 * 不是会员购买pop
	 */
	private void alerNotMemberPop() {
		// Both buttons first call showYuanJia; '充值' also opens the recharge screen, or login when
		// signed out.
		final SMBBaseDialog dialog = new SMBBaseDialog(mContext,false);
		dialog.hidTitle();
		dialog.setPopTitle("充值成为会员享受更多优惠");
		dialog.setSureClick("充值", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showYuanJia();
				goChongZhi();
				dialog.dismiss();
			}
		});
		dialog.setCancelClick("原价下单", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showYuanJia();
				dialog.dismiss();
			}
		});
		dialog.show();
		
	}
	/***
	 * 是会员 余额不足弹出
	 */
	private void alertMemberMoneyNoPop(String freeMoney) {
		final SMBBaseDialog dialog = new SMBBaseDialog(mContext,false);
		dialog.hidTitle();
		// freeMoney is the discount text from the response, shown unchanged in the prompt.
		dialog.setPopTitle("您余额不足，充值后可享" + freeMoney+"元优惠");
		dialog.setSureClick("去充值", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showYuanJia();
				goChongZhi();
				dialog.dismiss();
			}
		});
		dialog.setCancelClick("原价下单", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showYuanJia();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/***
	 * 是会员 余额不足弹出
	 */
	private void alertMemberBXJMoneyNoPop(final int bcj) {
		final SMBBaseDialog dialog = new SMBBaseDialog(mContext,false);
		dialog.hidTitle();
		// bcj is the rounded-up shortfall; confirming opens the recharge screen preset to that
		// amount.
		dialog.setPopTitle("您余额不足，是否充值"+bcj+"元到会员余额中补差价");
		dialog.setSureClick("去充值", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showYuanJia();
				buChaJia(bcj);
				dialog.dismiss();
			}
		});
		dialog.setCancelClick("原价下单", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showYuanJia();
				dialog.dismiss();
			}
		});
		dialog.show();
		
	}
	
	
	/**
	 * Sets payOrderType to '99' and isYuanJia to true and switches the discount row to
	 * timeLimitPolicyPrice. It then enables all channels and checks Alipay, which fires the radio
	 * listener and sets payType 0 when Alipay was not already checked.
	 */
	private void showYuanJia(){
		payOrderType = "99";
		isYuanJia = true;
		getTotalMoney();
		if (timeLimitPolicyPrice > 0){
			ll_zxjm.setVisibility(View.VISIBLE);
			tv_free_money.setText("¥-"+ (int)timeLimitPolicyPrice);
		} else {
			ll_zxjm.setVisibility(View.GONE);
		}
		setRbGroupEnable();
	}
	private void setRbGroupEnable(){
		rb_pay_wx.setEnabled(true);
		rb_pay_zfb.setEnabled(true);
		rb_pay_hyk.setEnabled(true);
		rb_pay_zfb.setChecked(true);
	}
	
	private void setAllRbGroupEnable(){
		rb_pay_wx.setEnabled(true);
		rb_pay_zfb.setEnabled(true);
		rb_pay_hyk.setEnabled(true);
	}
	
	private void setRbGroupNoEnable(){
		// Card-only mode; checking the card button fires the radio listener when it was not
		// already checked, which sets payType 2.
		rb_pay_wx.setEnabled(false);
		rb_pay_zfb.setEnabled(false);
		rb_pay_hyk.setEnabled(true);
		rb_pay_hyk.setChecked(true);
	}
	
	private void goChongZhi() {
		if (SMBConfig.isLogin()){
			Intent intent = new Intent();
			intent.setClass(mContext, PersonalRemainActivity.class);
			intent.putExtra("project_entry_way", SMBMobConfig.ProjectType.MEMBER_PROJECT);
			mContext.startActivity(intent);
		} else {
			startActivity(LoginActivity.class);
		}
	}
	
	private void buChaJia(int cha) {
		// The shortfall becomes the card money with no extra amount, and the recharge screen opens
		// in 'buycard' mode for member projects.
		RemainBean remainBean = new RemainBean();
		remainBean.setCardMoney(cha+"");
		remainBean.setCardExtendMoney("0");
		remainBean.setCardName("购买会员卡");
		Intent intent = new Intent();
		intent.setClass(mContext, PersonalRemainRechargeActivity.class);
		intent.putExtra("remainBean", remainBean);
		intent.putExtra("project_entry_way", SMBMobConfig.ProjectType.MEMBER_PROJECT);
		intent.putExtra("flag", "buycard");
		startActivity(intent);
	}
	
	/**
	 * activity 复用的时候会调用此方法
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent keeps getIntent in step with the newest Intent. A refreshData of 0 marks a
		// return from recharge: pricing goes back to isYuanJia, isChongZhiBack is set, and the
		// chain restarts at the card balance so checkPolicyLogic sees the new balance and may pay
		// automatically.
		super.onNewIntent(intent);
		setIntent(intent);
		int refresh = intent.getIntExtra("refreshData", -1);
		if (refresh == 0){
			System.out.println("会员卡---------------->");
			payOrderType = "99";
			isYuanJia = true;
			isChongZhiBack = true;
			getHYK();
		}
	}
	
	/**
	 * Created with the activity on the main thread and bound to its looper; receives time picks
	 * from the slot popup and the Alipay result.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.BEST_WORKER_TIME: // 重新选定的时间回调
				String date = (String) msg.obj;
				// '查看更多时间' opens the full time screen instead of being applied as a time.
				if (date.equals("查看更多时间")) {
					gotoWorkerTime();
				} else {
					setNewTime(date);
				}
				break;
			case 998: // 支付宝支付结果回调
				String resultInfo = (String) msg.obj;
				Result result = new Result(resultInfo);
				result.parseResult();
				// Only a resultStatus containing '9000' counts as success; either way the screen
				// returns home.
				if (!StringUtil.isEmpty(result.resultStatus) 
						&& result.resultStatus.contains("9000")) { // 支付成功
					WorkerLogic.getInstance().payEntryWay(payEntryWay,SMBMobConfig.PayType.PAY_ZFB);
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
					goOrder(true);
				} else {
					Toast.makeText(mContext, "支付失败，请重新支付", Toast.LENGTH_SHORT).show();
					goOrder(false);

				}
				break;
		 	default:
				break;
			}
		}
	};


	


	@Override
	protected void onDestroy() {
		// Removes both listeners under the tags they were added with, so MsgCenter stops calling
		// into this destroyed activity.
		MsgCenter.removeListener(timeListener, "commoned_time");
		MsgCenter.removeListener(workerListener, "commoned_worker");
		super.onDestroy();
	}
}
