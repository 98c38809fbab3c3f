/*
 * Drives a checkout screen that shows an order (address, worker, project lines, time window),
 * works out the price from the project total, a travel fee, a coupon and policy discounts, then
 * creates the order on the server and hands off to the chosen pay method. Loading runs as a chain
 * of requests, each started from the previous one's response or error: travel fee, best coupon,
 * member-card balance, free-money policy, and finally the total and checkPolicyLogic. Pay submit
 * follows a second chain: goPay checks the amount, goToPay creates the order, and go_pay_mony
 * calls one payFor method by payType. Prices live in shared double fields that getTotalForYHQ and
 * getTotalNotForYHQ combine.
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
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.personal.activity.PersonalRemainActivity;
import com.telradex.shangdoor.client.action.personal.model.Address;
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
import com.telradex.shangdoor.client.action.worker.model.LockNumberReslut;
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
import com.telradex.shangdoor.client.base.SMBMobConfig.PayEntryWay;
import com.telradex.shangdoor.client.base.SMBMobConfig.PayType;
import com.telradex.shangdoor.client.base.SMBMobConfig.ProjectType;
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

public class CopyOfWorkerOrderVerifyNewActivity extends BaseActivity {

	private Address address;
	private MsgListener timeListener;
	private MsgListener workerListener;
	private String startOrderTime,orderRemark;
	private Worker worker;
	private ArrayList<ProjectBean> projectList;
	private ArrayList<WorkerCouponBean> yhqList;
	private double totalPrice;
	private MyTextView tv_car_money;
	private MyTextView tv_total_money;
	private MyTextView tv_yhq;
	private MyTextView tv_time;
	private LinearLayout lay_yhq;
	private RoundedImageView iv_worker_head;
	/**
	 * Sum of project minutes times quantity, built in setView; it sets the end of the shown time
	 * window and is sent to the time picker.
	 */
	private int totalTime;
	/**
	 * Project ids and quantities in "id:count;" form, built in setView; getCarMoney refuses to
	 * request anything while it is empty.
	 */
	private String projectInfo;
	private RadioGroup rg_pay;
	private RadioButton rb_pay_wx,rb_pay_zfb,rb_pay_bfb,rb_pay_hyk,rb_pay_xj;
	private String make_type,orderid;
	/**
	 * Travel fee parsed from the fee response; 0 when the response info is empty.
	 */
	private double carMoney=0;
	/**
	 * Last computed payable amount; it stays 0 until getTotalMoney or the cash branch sets it, and
	 * goPay refuses pay types 0, 1 and 4 while it is 0 or below.
	 */
	private double total_money = 0;
	private double hykMoney = 0;
	private boolean checkYHQ;
	private double yhqMoney = 0;
	private WorkerOrderBean order;
	private String couponId;
	private Handler handler;
	/**
	 * Total price the server returned for the created order; payForZFB sends this, not the locally
	 * computed total.
	 */
	private double totalPriceFromBack;
	private SMBMobConfig.PayEntryWay payEntryWay;
	private String orderId;
	/**
	 * Coupon status code: "0" after a coupon success response, or the error response's code;
	 * OnViewClick picks its message from it.
	 */
	private String code;
	private double freeTotalMoney = 0d;
	private double timeLimitPolicyPrice=0;  // 分时 优惠 费用
	private LinearLayout ll_zxjm;
	private MyTextView tv_free_money;
	private FreeMoneyResult freeMoneyResult;
	/**
	 * Chooses which discount the totals subtract: true subtracts timeLimitPolicyPrice, false
	 * subtracts freeTotalMoney.
	 */
	private boolean isYuanJia = true;
	/**
	 * True between onResume and onStop; checkPolicyLogic only opens its dialogs while this is set.
	 */
	private boolean isResume;
	/**
	 * Sent with every order creation; "99" goes with isYuanJia true, and an empty string is set
	 * when the policy locks payment to the member card.
	 */
	private String payOrderType = "99";
	private long initiateOrederTime;
	/**
	 * Set by payForWX so the next onResume dismisses the loading dialog that was left open during
	 * that payment.
	 */
	private boolean isWXResume = false;
	private WorkerCouponBean yhq = null;  // 默认优惠券 为空
	private int payType =1 ;  //  0: 支付宝支付 ，1:微信支付,2:会员卡支付，3:现金支付,4:百付宝支付
	
	public CopyOfWorkerOrderVerifyNewActivity() {
		// Receives messages posted to it, such as those from the time popup built in
		// showCommendPop; each case runs on the thread that created the activity.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Constant.BEST_WORKER_TIME:
					String click_type = (String) msg.obj;
					// The see-more label opens the full time list; any other text is taken as a
					// start time and re-prices the order for it.
					if (click_type.equals("查看更多时间")) {
						gotoWorkerTime();
					} else {
						setNewTime(click_type);

					}
					break;
				// The 998 case expects a result string in msg.obj and lets Result parse it; a
				// status containing "9000" counts as success, anything else, including an empty
				// status, counts as failure.
				case 998:
					String resultStr = (String) msg.obj;
					Result result_zfb = new Result(resultStr);
					result_zfb.parseResult();
					if (!StringUtil.isEmpty(result_zfb.resultStatus) && result_zfb.resultStatus.contains("9000")) {
						// The entry way and pay type are passed on before the toast; goOrder is
						// empty, so no screen change follows.
						WorkerLogic.getInstance().payEntryWay(payEntryWay, PayType.PAY_ZFB);
						Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT)
								.show();
						goOrder(true);
					} else {
						Toast.makeText(mContext, "支付失败，请重新支付", Toast.LENGTH_SHORT)
								.show();
						goOrder(false);
					}
					break;


				}
			}

		};
	}


	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initData();
		// Both listeners are kept in fields so onDestroy can remove them; "commoned_time" carries
		// a new start time and "commoned_worker" a new Worker as data[0].
		MsgCenter.addListener(timeListener = new MsgListener() {
			@Override
			public void onMsg(Object publisher, String msg, Object... data) {
				startOrderTime = (String) data[0];
				setNewTime(startOrderTime);

			}
		}, "commoned_time");
		MsgCenter.addListener(workerListener = new MsgListener() {
			@Override
			public void onMsg(Object publisher, String msg, Object... data) {
				worker = (Worker) data[0];
				initWorkerInfo(worker);

			}
		}, "commoned_worker");

	}

	/**
	 * Redraws the time window for a new start, then restarts pricing with a new travel fee and a
	 * new coupon lookup; the fee response starts another coupon lookup of its own.
	 */
	private void setNewTime(String new_start_time) {
		// The end time is the start plus totalTime minutes in milliseconds; for example, totalTime
		// 150 adds 150 * 60 * 1000 = 9,000,000 ms.
		String end_order_time = StringUtil.getDate(StringUtil.getLongTime(new_start_time),
				totalTime * 60 * 1000);
		// The start is cut before its last colon and the end is taken from its first space to its
		// last colon, so both lose their seconds; compareData compares the two date parts.
		tv_time.setText(new_start_time.substring(0,new_start_time.lastIndexOf(":")) + " -"
				+ end_order_time.substring(end_order_time.indexOf(" "), end_order_time.lastIndexOf(":"))+
				StringUtil.compareData(end_order_time.split(" ")[0],new_start_time.split(" ")[0]));
		// The field must be updated before the requests below, since getBestYHQ and later goToPay
		// read the same start time.
		startOrderTime = new_start_time;
		getCarMoney(startOrderTime);
		getBestYHQ(new_start_time);
	}

	@Override
	protected int getLayout() {
		return R.layout.worker_order_verify_new;
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("支付订单");
		lay_yhq = (LinearLayout) findViewById(R.id.lay_yhq);
		tv_yhq = (MyTextView) findViewById(R.id.tv_yhq);
		tv_car_money = (MyTextView) findViewById(R.id.tv_car_money);
		rb_pay_bfb = (RadioButton) findViewById(R.id.rb_pay_bfb);
		rb_pay_wx = (RadioButton) findViewById(R.id.rb_pay_wx);
		rb_pay_zfb = (RadioButton) findViewById(R.id.rb_pay_zfb);
		rb_pay_hyk = (RadioButton) findViewById(R.id.rb_pay_hyk);
		rb_pay_xj = (RadioButton) findViewById(R.id.rb_pay_xj);
		ll_zxjm = (LinearLayout) findViewById(R.id.ll_zxjm);

		setRadioIcon(rb_pay_bfb,R.drawable.bfb_icon);
		setRadioIcon(rb_pay_hyk,R.drawable.hyk_icon);
		setRadioIcon(rb_pay_xj,R.drawable.money_icon);
		setRadioIcon(rb_pay_wx,R.drawable.wx_icon);
		setRadioIcon(rb_pay_zfb,R.drawable.zfb_icon);

		tv_total_money = (MyTextView) findViewById(R.id.tv_total_money);
		rg_pay = (RadioGroup) findViewById(R.id.rg_pay);
		tv_free_money = (MyTextView) findViewById(R.id.tv_free_money);
		// Intent data must be read before setView, which needs address, worker, projectList and
		// startOrderTime to fill the screen and build projectInfo.
		getIntentData();
		initListener();
		setView();
		// Resets payType to 1 after the listener is attached, so pay type 1 stays the default
		// until a radio button changes it.
		payType = 1;
	}

	private void getIntentData(){
		Intent data = getIntent();
		address = (Address) data.getSerializableExtra("address");
		startOrderTime = data.getStringExtra("time");
		orderRemark = data.getStringExtra("et_orderRemark");
		worker = (Worker) data.getSerializableExtra("worker");
		projectList = (ArrayList<ProjectBean>) data.getSerializableExtra("projectList");
		// The price is read as an int under the key "totoal_price" and widened to double; a
		// missing extra gives 0.
		totalPrice = getIntent().getIntExtra("totoal_price", 0);
		orderid = data.getStringExtra("orderid");
		make_type = getIntent().getStringExtra("make_type");
	}

	@Override
	protected void initData() {
		super.initData();
		// Falls back to the make-order entry way and also stores it in the static
		// Constant.payEntryWay, where other code can read it.
		payEntryWay = (PayEntryWay) getIntent().getSerializableExtra("pay_entry_way");
		if (payEntryWay == null) {
			payEntryWay = PayEntryWay.PAY_ENTRY_MAKE_ORDER;
		}
		Constant.payEntryWay = payEntryWay;
		System.out.println("交通费---------------->");//step 1
		// Starts the loading chain; initView has already run, so projectInfo and totalTime are
		// filled by the time getCarMoney checks them.
		getCarMoney(startOrderTime);
		getBlackUserFlag(SMBConfig.getUserBean().getPhonenum(),address.getUserPhone());
	}


	/**
	 * 获取是否黑名单
	 * @param userPhone
	 * @param phon
	 */
	private void getBlackUserFlag(String userPhone,String phon){
		// Both phone numbers are sent: the logged-in user's and the service address contact's.
		showLoadingDialog();
		WorkerLogic.getInstance().getBlackUserFlag(userPhone,phon,this);
	}
	/**
	 * 获取是否能使用分项减免
	 */
	private void getTotalMoneyFromService(){
		showLoadingDialog();
		// Sends the user id, projectInfo and start time; the GET_FREE_MONEY response branch then
		// fills freeTotalMoney and timeLimitPolicyPrice.
		WorkerLogic.getInstance().getTotalMoneyFromService(SMBConfig.getUserBean().getId(),projectInfo,startOrderTime,this);
	}
	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.tv_pay_submit);
		setViewClick(R.id.lay_yhq);
		// 支付方式选择
		rg_pay.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any change of pay method clears the coupon-picked flag that onActivityResult
				// sets.
				checkYHQ = false;
				switch (checkedId) {
				// 微信支付
				case R.id.rb_pay_wx:
					payType=1;
					Constant.PAY_WX_TYPE=0;
					// For these methods the coupon row is shown again, but only when a coupon was
					// chosen; the total is recomputed with the coupon.
					if(yhq!=null){
						lay_yhq.setVisibility(View.VISIBLE);
					}
					getTotalMoney();
					break;
				// 支付宝
				case R.id.rb_pay_zfb:
					payType=0;
					if(yhq!=null){
						lay_yhq.setVisibility(View.VISIBLE);
					}
					getTotalMoney();
			
					break;
				// 百付宝
				case R.id.rb_pay_bfb:
					payType=4;
					if(yhq!=null){
						lay_yhq.setVisibility(View.VISIBLE);
					}
					getTotalMoney();
					
					break;
				// 会员卡支付
				case R.id.rb_pay_hyk:
					payType=2;
					if(yhq!=null){
						lay_yhq.setVisibility(View.VISIBLE);
					}
					getTotalMoney();
				
					
					break;
				// 现金支付
				case R.id.rb_pay_xj:
					// Cash hides the coupon row and uses the total without the coupon; unlike
					// getTotalMoney this value is not clamped to 0, and goPay also sends no coupon
					// id for cash.
					payType=3;
					lay_yhq.setVisibility(View.GONE);
					total_money = getTotalNotForYHQ();
					tv_total_money.setText(StringUtil.replaceZero(total_money+"")+"元");
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		// 选择优惠券
		case R.id.lay_yhq:
			// With coupons, the list picker opens; otherwise the toast depends on code, and a null
			// or other code shows nothing.
			if (yhqList != null && yhqList.size() > 0) {
				getYHQ();// 跳转到优惠券列表
			} else{
				if(code!=null&&code.equals("1")){
					Toast.makeText(this, "暂无优惠券", Toast.LENGTH_SHORT).show();
				}else if(code!=null&&code.equals("2")){
					Toast.makeText(this, "优惠券已被冻结（频繁使用）", Toast.LENGTH_SHORT).show();
				}else if(code!=null&&code.equals("0")){
					Toast.makeText(this, "暂无优惠券", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// 支付
		case R.id.tv_pay_submit:
			// The network check runs before goPay, so no amount checks or requests happen while
			// offline.
			if (!NetUtil.isConnected(MyApp.getAppContext())) {
				Toast.makeText(mContext, "当前无网络,请检查你的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			goPay();

			break;
		}
	}

	@Override
	protected void onResponsed(Request request) {
		// Travel-fee response for both the make-order and add-order requests; the next step, the
		// coupon lookup, runs even when the data is null.
		if (ApiType.ADD_ORDER_CAR_MONEY == request.getApi() || ApiType.PREPARE_MAKEORDER == request.getApi()) {
			dismissLoadingDialog();
			if (!request.isDataNull()) {
				CarMoneyResult carMoneyResult = (CarMoneyResult) request.getData();
				if (StringUtil.isEmpty(carMoneyResult.getInfo()))
					carMoney = 0;
				else
					carMoney = StringUtil.parseDouble(carMoneyResult.getInfo(), 0);
				tv_car_money.setText("¥" + StringUtil.replaceZero(carMoney + ""));
			}
			System.out.println("获取最优惠券---------------->");//step 2
			// Second link in the chain; its response or error goes on to the member-card balance.
			getBestYHQ(startOrderTime);
		} else if (ApiType.FIND_BEST_COUPONcoupon == request.getApi()) {
			if (!request.isDataNull()) {
				WorkerCouponResult workerCouponResult = (WorkerCouponResult) request.getData();
				// A coupon success response sets code to "0" even when the list is empty.
				code = "0";
				ArrayList<WorkerCouponBean> list = workerCouponResult.getInfo();
				if (!StringUtil.isEmptySizeList(list)) {
					yhqList = list;
					// The first list entry is taken as the default coupon, and its discount goes
					// into yhqMoney for the totals.
					yhq = list.get(0);
					yhqMoney = StringUtil.parseDouble(yhq.getDiscountMoney(), 0);
					if (isHasYHQ()) {
						lay_yhq.setVisibility(View.VISIBLE);
						if (!StringUtil.isEmpty(yhq.getDiscountMoney())) {
							String yhqPriceStr = StringUtil.replaceZero(yhq.getDiscountMoney());
							tv_yhq.setText("¥-" + yhqPriceStr + "元");
						}
					} else {
						lay_yhq.setVisibility(View.GONE);
					}
				}else{
					yhqList = null;
					yhq = null;
					yhqMoney = 0;
					tv_yhq.setText("暂无优惠券");
				}
			}
			System.out.println("会员卡---------------->");
			// Third link: the card-balance request, whose response or error goes on to the
			// free-money policy request.
			getHYK();
		} else if (ApiType.GET_MYCARD_BILL == request.getApi()) {
			 //获取服务策略
			if (!request.isDataNull()) {
				HYKResult hyResult = (HYKResult) request.getData();
				HYKBean bean = hyResult.getInfo();
				if(bean!=null){
					hykMoney = StringUtil.parseDouble(bean.getCardMoney(), 0);
					// The balance is shown truncated to an int, so 88.5 shows as 88; the spans
					// size and color the text from the first character of "余额" to the end.
					String str = "会员卡余额" + (int)hykMoney + "元";
					SpannableString msp = new SpannableString(str);
					msp.setSpan(new AbsoluteSizeSpan(ApkUtil.dip2px(13)), str.indexOf("余额"), str.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					msp.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), str.indexOf("余额"), str.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					rb_pay_hyk.setText(msp);

				}
			}
			System.out.println("策略---------------->");
			// Fourth link; the GET_FREE_MONEY response closes the chain.
			getTotalMoneyFromService();
		} else if (request.getApi() == ApiType.GET_FREE_MONEY) {
			// This branch needs both success and data; Double.parseDouble throws
			// NumberFormatException on non-numeric info text, unlike the defaulting parseDouble
			// used for the time-limit price.
			if(request.isSuccess()&&!request.isDataNull()){
				freeMoneyResult = (FreeMoneyResult) request.getData();
				if(!StringUtil.isEmpty(freeMoneyResult.getInfo())){
					freeTotalMoney = Double.parseDouble(freeMoneyResult.getInfo());
				}
				if(!StringUtil.isEmpty(freeMoneyResult.getTimeLimitPolicyPrice())){  // 分时折扣金额
					timeLimitPolicyPrice = StringUtil.parseDouble(freeMoneyResult.getTimeLimitPolicyPrice(), 0.00);
				}
				// The discount row shows the free amount truncated to an int while isYuanJia is
				// still true; showYuanJia later switches the row to timeLimitPolicyPrice.
				if(freeTotalMoney>0){
					ll_zxjm.setVisibility(View.VISIBLE);
					tv_free_money.setText("¥-"+(int)freeTotalMoney);
				}else{
					ll_zxjm.setVisibility(View.GONE);
				}
				// The total is computed before checkPolicyLogic, because the balance test there
				// compares hykMoney with total_money.
				getTotalMoney();
				checkPolicyLogic();
			}
		} else if (ApiType.CARD_PAY_FOR==request.getApi()) {
			if(!request.isDataNull()){
				// Card payment is confirmed by any non-null data; goOrder(true) has no effect.
				WorkerLogic.getInstance().payEntryWay(payEntryWay, PayType.PAY_HYK);
				Toast.makeText(mContext, "会员卡支付成功!", Toast.LENGTH_SHORT).show();
				goOrder(true);
			}
		} else if (ApiType.PAY_ORDER_BY_CASHPAY==request.getApi()) {
			if(!request.isDataNull()){
				WorkerLogic.getInstance().payEntryWay(payEntryWay, PayType.PAY_XJ);
				Toast.makeText(mContext, "现金预约成功!", Toast.LENGTH_SHORT).show();
				goOrder(true);
			}
		} else if (ApiType.MAKE_MORE_ORDER ==request.getApi()||
				ApiType.ADD_ORDER_NEW== request.getApi()||
				ApiType.MAKE_MORE_WORKER_ORDER== request.getApi()) {
			// The order id and the time it was created are only recorded when the response holds
			// an order; go_pay_mony still runs either way and checks for data itself.
			if(!request.isDataNull()&&!StringUtil.isEmptyObject(request.getData())){
				WorkerOrderBeanResult wObject = (WorkerOrderBeanResult) request.getData();
				if(!StringUtil.isEmptyObject(wObject.getInfo())){
					orderId = wObject.getInfo().getId();
					initiateOrederTime = System.currentTimeMillis();
				}
			}
			// Pays right after order creation, using whichever payType is selected at the moment
			// the response arrives.
			go_pay_mony(request);
		} else if (request.getApi() == ApiType.GET_ALIPAYKEY) {
			if(!request.isDataNull()){
				AliPayBeanResult aliPayBeanResult = (AliPayBeanResult) request.getData();
				AliPayBean data=aliPayBeanResult.getInfo();
				if(data!=null){
					String PARTNER=	data.getPartner();
					String SELLER=	data.getSeller();
					String RSA_PRIVATE=	data.getRsa_private_key();
					// All three values must be non-empty before payForZFB runs; otherwise the user
					// is asked to pay again and nothing is sent.
					if(StringUtil.isEmpty(PARTNER)||StringUtil.isEmpty(SELLER)||StringUtil.isEmpty(RSA_PRIVATE)){
						Toast.makeText(mContext, "获取订单支付信息失败,请重新支付", Toast.LENGTH_SHORT).show();
						return;
					}
					payForZFB(PARTNER,SELLER,RSA_PRIVATE);
				}else{
					Toast.makeText(mContext, "获取订单支付信息失败,请重新支付", Toast.LENGTH_SHORT).show();
					
				}
			}
		}
		else if (request.getApi() == ApiType.CHECKLOSEORDERBYPHONENUM) {
			if(!request.isDataNull()){
				LockNumberReslut reslutResult= (LockNumberReslut) request.getData();
				// A successful check shows the cash option, and the error branch hides it.
				rb_pay_xj.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		// Card-pay failure needs its own dismissLoadingDialog here, since payForCard opened one.
		if (ApiType.CARD_PAY_FOR==request.getApi()) {
			dismissLoadingDialog();
			Toast.makeText(mContext, "会员卡支付失败!", Toast.LENGTH_SHORT).show();
			goOrder(false);
		} else if (ApiType.MAKE_MORE_WORKER_ORDER ==request.getApi() || ApiType.MAKE_MORE_ORDER == request.getApi()) {
			if(!StringUtil.isEmptyObject(request)&&!request.isDataNull()){
				ResponseResult result=request.getData();
				// Creation failures with code "1" or "99" show the worker and time choices; the
				// response is cast to WorkerOrderBeanResult for that.
				if (!StringUtil.isEmptyObject(result)&&"1".equals(result.getCode())) {
					//提示下单失败弹窗
					showCommendPop((WorkerOrderBeanResult)result);
				}else if(!StringUtil.isEmptyObject(result)&&"99".equals(result.getCode())){
					showCommendPop((WorkerOrderBeanResult)result);
				}
				// Code "100" shows the server message in a popup with one dismiss button.
				if (!StringUtil.isEmptyObject(result)&&"100".equals(result.getCode())) {
					BasePopwindow basePopwindow=new BasePopwindow(this, tv_car_money);
					if(!StringUtil.isEmpty(result.getMessage())){
						basePopwindow.setPopTitle(result.getMessage());
					}
					basePopwindow.hidNeg();
					basePopwindow.setSureClick("知道了", new OnClickListener() {

						@Override
						public void onClick(View v) {
							basePopwindow.dismiss();
						}
					});
				}
			}
		} else if (ApiType.PAY_ORDER_BY_CASHPAY==request.getApi()) {
			Toast.makeText(mContext, "现金预约失败!", Toast.LENGTH_SHORT).show();
			goOrder(false);
		}else if (request.getApi() == ApiType.CHECKLOSEORDERBYPHONENUM) {
			rb_pay_xj.setVisibility(View.GONE);
		}else if (ApiType.ADD_ORDER_NEW== request.getApi()) {
			// Shows the server message for an add-order failure, or a default text when it is
			// empty.
			Toast.makeText(this, (StringUtil.isEmpty(request.getData().getMessage()))?"加钟失败":request.getData().getMessage(), Toast.LENGTH_SHORT).show();
		} else if (ApiType.ADD_ORDER_CAR_MONEY == request.getApi() || ApiType.PREPARE_MAKEORDER == request.getApi()) {
			// A travel-fee error still moves on to the coupon lookup, so the chain finishes
			// without a fee; carMoney keeps its old value, 0 on first load.
			getBestYHQ(startOrderTime);
		} else if (ApiType.FIND_BEST_COUPONcoupon == request.getApi()) {
			// On a coupon error the chosen coupon and its discount are cleared, and code takes the
			// error's code when one is present.
			if (!request.isDataNull()) {
				yhqList = null;
				yhq = null;
				yhqMoney = 0;
				ResponseResult workerCouponResult = request.getData();
				if (!StringUtil.isEmpty(workerCouponResult.getCode())) {
					code=workerCouponResult.getCode();
					if(code!=null&&code.equals("1")){
						tv_yhq.setText("暂无优惠券");
					}else if(code!=null&&code.equals("2")){
						tv_yhq.setText("优惠券已被冻结（频繁使用）");
					}
				}
			}
			System.out.println("会员卡---------------->");
			getHYK();
		} else if (ApiType.GET_MYCARD_BILL == request.getApi()) {
			// Each error below still moves to the next step, so a failed balance or policy request
			// does not leave the total unset.
			getTotalMoneyFromService();
		} else if (request.getApi() == ApiType.GET_FREE_MONEY) {
			getTotalMoney();
		}
	}

	/**
	 * Reads the created order from the response, keeps the server's total, and starts the payment
	 * for the current payType; a payType outside 0 to 4 starts nothing.
	 */
	private void go_pay_mony(Request request) {
		if (!request.isDataNull()) {
			WorkerOrderBeanResult orderResult = (WorkerOrderBeanResult) request.getData();
			order = orderResult.getInfo();
			if (order != null) {
				totalPriceFromBack = order.getTotalPrice();
			}

			switch (payType) {
				case 0: // 支付宝支付
					getZFBKey();
					break;
				case 1: // 微信支付
					payForWX();
					break;
				case 2: // 会员卡支付
					payForCard();
					break;
				case 3: // 现金支付
					payForXJ();
					break;
				case 4: // 百付宝支付
					payForBFB();
					break;

			}
		}

	}

	/**
	 * 获取 支付宝 key
	 */
	private void getZFBKey(){
		showLoadingDialog();
		WorkerLogic.getInstance().getAliPayKey(this);
	}

	
	/**
	 * Builds a popup from the failed-order body: its message or a default title, a change-worker
	 * button when the body lists other workers, and a change-time button.
	 */
	private void showCommendPop(WorkerOrderBeanResult result) {
		final CommedWorker commedWorker = result.getBody();
		final BasePopwindow basePopwindow = new BasePopwindow(this, tv_car_money);
		basePopwindow.setTitle("帮帮友提示");
		if (!StringUtil.isEmptyObject(commedWorker)) {
			if(!StringUtil.isEmpty(commedWorker.getMessage())){
				basePopwindow.setPopTitle(commedWorker.getMessage());
			}else{
				basePopwindow.setPopTitle("亲，sorry，该时间师傅已被预约，请您重新选择");
			}
			// An empty status or "0" offers other workers and times; "1", or a missing body, goes
			// to noNothing; any other status only sets the title and message.
			if (StringUtil.isEmpty(commedWorker.getStatus())||(!StringUtil.isEmpty(commedWorker.getStatus())&&commedWorker.getStatus().equals("0"))) {
				if (commedWorker!=null&&commedWorker.getInfo()!=null&&commedWorker.getInfo().size()>0) {
					basePopwindow.showSure();
					basePopwindow.setSureClick("换师傅", new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							List<Worker> commedWorkerList = commedWorker.getInfo();
							Intent intent_1 = new Intent(CopyOfWorkerOrderVerifyNewActivity.this, Search_Worker_Activity.class);
							intent_1.putExtra("workerItems", (Serializable) commedWorkerList);
							intent_1.putExtra("commoned_worker", "commoned_worker");
							CopyOfWorkerOrderVerifyNewActivity.this.startActivity(intent_1);
							basePopwindow.dismiss();
						}
					});
				}else {
					basePopwindow.hidSure();
				}
				// The time popup gets this activity's handler, so a chosen time comes back as a
				// BEST_WORKER_TIME message; with no times listed, the full time list opens.
				basePopwindow.setCancelClick("换时间", new OnClickListener() {
					private BestWorkerPop_New bestWorkerPop_New;
					@Override
					public void onClick(View arg0) {
						if (commedWorker!=null&&commedWorker.getTimeInfo()!=null&&commedWorker.getTimeInfo().size()>0) {
							bestWorkerPop_New = new BestWorkerPop_New(CopyOfWorkerOrderVerifyNewActivity.this, iv_worker_head, handler, commedWorker.getTimeInfo());
							bestWorkerPop_New.showPop();
						}else {
							gotoWorkerTime();
						}
						basePopwindow.dismiss();
					}
				});
			} else if (!StringUtil.isEmpty(commedWorker.getStatus()) && commedWorker.getStatus().equals("1")) {
				noNothing(result, commedWorker, basePopwindow);
			}
		} else {
			noNothing(result, commedWorker, basePopwindow);
		} 
	}
	
	/**
	 * Overwrites the popup message with an out-of-range text and sets two buttons: dial customer
	 * service or go to worker selection; its first two parameters are not read.
	 */
	private void noNothing(WorkerOrderBeanResult result, final CommedWorker commedWorker, final BasePopwindow basePopwindow) {
		basePopwindow.setPopTitle("该师傅超出服务范围，无法提供服务，是否更换师傅？");
		basePopwindow.setCancelClick("联系客服", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent2 = new Intent(Intent.ACTION_DIAL);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The dial number comes from the common_kefu_phone_call string resource, parsed as
				// a Uri for ACTION_DIAL.
				intent2.setData(Uri.parse(CopyOfWorkerOrderVerifyNewActivity.this.mContext.getResources().getString(R.string.common_kefu_phone_call)));
				startActivity(intent2);
				basePopwindow.dismiss();
			}
		});
		basePopwindow.setSureClick("更换师傅", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Order_Logic.getInstance().jumpToWorker(CopyOfWorkerOrderVerifyNewActivity.this);
				basePopwindow.dismiss();
			}
		});
	}

	/**
	 * Opens the time list for the current worker with the order length, projectInfo and address
	 * coordinates; worker and address must be non-null here.
	 */
	private void gotoWorkerTime(){
		Intent intent_work = new Intent();
		intent_work.setClass(this,WorkerWaitOrderTimesActivity.class);
		intent_work.putExtra("time", 1);
		intent_work.putExtra("workerId", worker.getId());
		intent_work.putExtra("workerName", worker.getNickName());
		intent_work.putExtra("commoned_time", "commoned_time");
		intent_work.putExtra("timeCount",totalTime);
		intent_work.putExtra("projectInfo",projectInfo);
		intent_work.putExtra("longitude",address.getAddressLongitude());
		intent_work.putExtra("latitude",address.getAddressLatitude());
		startActivity(intent_work);
	}

	/**
	 * Sends totalPrice as a string together with the city code, order time and contact phone; the
	 * response is handled in the FIND_BEST_COUPONcoupon branch.
	 */
	private void getBestYHQ(String order_time) {
		showLoadingDialog();
		WorkerLogic.getInstance().findUseDiscountCoupon1(this, SMBConfig.getUserBean().getId(), totalPrice+"", SMBConfig.getInstance().getCurrentCity().getCityCode(), order_time,address.getUserPhone());

	}

	private void getCarMoney(String order_time) {
		showLoadingDialog();
		// With an empty projectInfo only a toast is shown, and the loading dialog opened above is
		// left for another response to dismiss.
		if (!StringUtil.isEmpty(projectInfo)) {
			// make_order and make_order_project price travel from the worker and address
			// coordinates; add_order prices it from the existing order id; any other make_type
			// sends nothing.
			if ("make_order".equals(make_type)||"make_order_project".equals(make_type))
				WorkerLogic.getInstance().prepareMakeOrderGetTraffic(this,worker.getId(), address.getAddressLatitude(),address.getAddressLongitude(), projectInfo,order_time);
			else if ("add_order".equals(make_type)) {
				WorkerLogic.getInstance().addPrePareCarMoney(this, orderid, projectInfo);
			}

		} else {
			Toast.makeText(mContext, "获取项目信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void getHYK() {
		WorkerLogic.getInstance().getMyCradBill(this, SMBConfig.getUserBean().getId());

	}

	private boolean isHasYHQ() {
		return yhq != null;
	}
	/**
	 * Checks the amount for the selected pay type, picks the coupon id, then creates the order;
	 * payment itself starts only after the creation response.
	 */
	private void goPay() {
		switch (payType) {
			case 0: // 支付宝支付
				// For pay types 0, 1 and 4 a payable amount of 0 or below is refused, and the user
				// is pointed to the member card instead.
				if (total_money<=0) {
					Toast.makeText(mContext, "请选择会员卡支付!", Toast.LENGTH_SHORT).show();
					
				}else {
					if (isHasYHQ()) {
						couponId = yhq.getId();
					}else {
						couponId = null;
					}
					goToPay();
				}
				break;
			case 1: // 微信支付
				if (total_money<=0) {
					Toast.makeText(mContext, "请选择会员卡支付!", Toast.LENGTH_SHORT).show();
				}else {
					if (isHasYHQ()) {
						couponId = yhq.getId();
					}else {
						couponId = null;
					}
					goToPay();
				}
				break;
			case 2: // 会员卡支付
				// The card is refused when its balance is below the coupon total; for example,
				// balance 100 against a total of 180 gives -80.
				if (compareHYKForTotalMoney() < 0) {
					Toast.makeText(mContext, "会员卡余额不足,请选择其他支付方式!", Toast.LENGTH_SHORT).show();
				} else {
					if (isHasYHQ()) {
						couponId = yhq.getId();
					}else {
						couponId = null;
					}
					goToPay();
				}
				break;
			case 3: // 现金支付
				// Cash never sends a coupon id, matching the cash branch that hides the coupon
				// row.
				couponId = null;
				goToPay();
				break;
			case 4: // 百付宝支付
				if (total_money<=0) {
					Toast.makeText(mContext, "请选择会员卡支付!", Toast.LENGTH_SHORT).show();
				}else {
					if (isHasYHQ()) {
						couponId = yhq.getId();
					}else {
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
	 * Creates the order with the request matching make_type; any other make_type sends nothing,
	 * although the loading dialog is still shown.
	 */
	private void goToPay(){
		showLoadingDialog();
		if ("make_order".equals(make_type)) {
			WorkerLogic.getInstance().worker_makeMoreOrder(this,"0.0",
					SMBConfig.getUserBean().getId(),
					address.getUserName(), // 地址人名字
					address.getUserPhone(), // 地址人电话
					worker.getId(), // 师傅Id
					address.getCommunityName() + address.getDetailAddress(), // 小区名（功能地址）
					address.getAddressLatitude(), // 工作地址纬度
					address.getAddressLongitude(), // 工作地址经度
					projectInfo, // 项目信息
					startOrderTime, // 下单时间
					"0", // 积分
					StringUtil.getNoEmptyStr(orderRemark), // 备注
					couponId, carMoney,payOrderType);
		} else if ("add_order".equals(make_type)) {
			// Adding to an existing order sends orderid, the travel fee as text and payOrderType;
			// its response also goes through go_pay_mony.
			Order_Logic.getInstance().add_order_new(this,orderid,projectInfo,couponId,carMoney+"",orderRemark,payOrderType);
		} else if ("make_order_project".equals(make_type)) {
			WorkerLogic.getInstance().makeMoreOrder(this,"0.0",
					SMBConfig.getUserBean().getId(),
					address.getUserName(), // 地址人名字
					address.getUserPhone(), // 地址人电话
					worker.getId(), // 师傅Id
					address.getCommunityName() + address.getDetailAddress(), // 小区名（功能地址）
					address.getAddressLatitude(), // 工作地址纬度
					address.getAddressLongitude(), // 工作地址经度
					projectInfo, // 项目信息
					startOrderTime, // 下单时间
					"0", // 积分
					StringUtil.getNoEmptyStr(orderRemark), // 备注
					couponId, carMoney,payOrderType);
		}
	}
	/**
	 * 支付宝
	 * @param SELLER
	 * @param RSA_PRIVATE
	 */
	private void payForZFB(String PARTNER,String SELLER,String RSA_PRIVATE){
		// Needs the order kept by go_pay_mony; the first project's name is sent as the item name,
		// so projectList must be non-empty.
		if (order != null) {
			WorkerLogic.getInstance().payForZFB2(this,PARTNER, SELLER,RSA_PRIVATE, order.getId(), order.getOrderId(), totalPriceFromBack+"", null,
					projectList.get(0).getProjectName(), handler);
		} else {
			Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 百付宝支付
	 */
	private void payForBFB(){
		showLoadingDialog();
		if (order != null) {
			WorkerLogic.getInstance().payForBFB(this, order.getId());
		} else {
			Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void payForWX(){
		if (order != null) {
			showLoadingDialog();
			// The flag must be set before the request, so onResume after the payment screen closes
			// the loading dialog.
			isWXResume = true;
			WorkerLogic.getInstance().payForWX(this, order.getId(), null);
		} else {
			Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
		}
	}
	private void payForCard(){
		showLoadingDialog();
		if (order != null) {
			WorkerLogic.getInstance().cardPayOrder(this, order.getId(), null);
		} else {
			Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
		}
	}
	private void payForXJ() {
		showLoadingDialog();
		if (order != null) {
			WorkerLogic.getInstance().payOrderByCash(this, order.getId());
		} else {
			Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 支付结果后不做跳转
	private void goOrder(Boolean success) {
	}

	/**
	 * 计算有优惠券情况下的总金额
	 * @return
	 */
	private double getTotalForYHQ(){
		// Project total plus travel fee minus coupon, then minus one policy discount; for example,
		// 200 + 20 - 30 = 190, then -10 time-limit gives 180, or -50 free money gives 140 when
		// isYuanJia is false.
		double totalMoney = totalPrice +
				carMoney - yhqMoney ;
		if (isYuanJia){
			return totalMoney - timeLimitPolicyPrice;
		}
		return totalMoney - freeTotalMoney;
	}

	/**
	 * 计算没有优惠券情况下的总金额
	 * @return
	 */
	private double getTotalNotForYHQ(){
		// Same as getTotalForYHQ without the coupon, used only for cash; 200 + 20 - 10 gives 210.
		double totalMoney = totalPrice + carMoney ;
		if (isYuanJia){
			return totalMoney - timeLimitPolicyPrice;
		}
		return totalMoney - freeTotalMoney;
	}

	/**
	 * 计算 会员卡 卡内余额和 订单总金额的差值
	 * @return
	 */
	private double compareHYKForTotalMoney() {
		// Uses the unclamped coupon total, so a negative total makes even a zero balance pass.
		double result = hykMoney - getTotalForYHQ();
		return result;
	}

	/**
	 * 界面展示的 总金额 计算。
	 */
	private void getTotalMoney(){
		total_money = getTotalForYHQ();
		// Negative totals, for example a coupon larger than the price, are shown and stored as 0,
		// which then blocks pay types 0, 1 and 4 in goPay.
		if (total_money <= 0) {
			total_money = 0d;
		}
		tv_total_money.setText(StringUtil.replaceZero(total_money + "") + "元");
	}

	/**
	 * 跳转到--->选择优惠券界面
	 */
	private void getYHQ() {
		Intent intent = new Intent();
		intent.setClass(mContext, WorkerCouponListActivity.class);
		// Passes the loaded coupon list, and onActivityResult reads the chosen one back.
		intent.putExtra("couponList", yhqList);
		startActivityForResult(intent, Constant.WORKER_INTENT_YHQ_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result whose request and result codes both equal WORKER_INTENT_YHQ_CODE and that
		// carries data is used.
		if (requestCode == Constant.WORKER_INTENT_YHQ_CODE && resultCode == Constant.WORKER_INTENT_YHQ_CODE && data != null) {
			WorkerCouponBean bean = (WorkerCouponBean) data.getSerializableExtra("couponBean");
			if (bean != null) {
				yhq = bean;
				yhqMoney = StringUtil.parseDouble(yhq.getDiscountMoney(), 0);
				lay_yhq.setVisibility(View.VISIBLE);
				String yhqPriceStr = StringUtil.replaceZero(yhq.getDiscountMoney());
				// Unlike the coupon response branch, the chosen discount is shown without a minus
				// sign.
				tv_yhq.setText("¥" + yhqPriceStr + "元");
				checkYHQ = true;
				// The total and the policy check are redone, since the coupon changes total_money,
				// which the card balance is compared with.
				getTotalMoney();
				checkPolicyLogic();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 设值

	private void setView() {
		// Fills address, worker and project rows, and builds totalTime and projectInfo, which the
		// pricing requests need.
		MyTextView tv_constact = (MyTextView) findViewById(R.id.tv_constact);
		MyTextView tv_constact_phone = (MyTextView) findViewById(R.id.tv_constact_phone);
		MyTextView tv_address = (MyTextView) findViewById(R.id.tv_address);
		tv_time = (MyTextView) findViewById(R.id.tv_time);

		if (address != null) {
			tv_constact.setText(StringUtil.getNoEmpty(address.getUserName()));
			tv_constact_phone.setText(StringUtil.getNoEmpty(address.getUserPhone()));
			tv_address.setText(StringUtil.getNoEmpty(address.getCommunityName() + address.getDetailAddress()));
		}
		initWorkerInfo(worker);
		LinearLayout ll_project_list = (LinearLayout) findViewById(R.id.ll_project_list);
		StringBuilder project_pack = new StringBuilder();
		if (!StringUtil.isEmptyList(projectList)) {
			for (ProjectBean bean : projectList) {
				View view = View.inflate(mContext, R.layout.select_project_item, null);
				MyTextView tv_project_name = (MyTextView) view.findViewById(R.id.tv_project_name);
				MyTextView tv_project_price = (MyTextView) view.findViewById(R.id.tv_project_price);
				MyTextView tv_project_time = (MyTextView) view.findViewById(R.id.tv_project_time);
				// Bad or missing time and price text parse as 0; the price is truncated to an int
				// before multiplying by the quantity.
				int time = StringUtil.parseInt(bean.getProjectTime(), 0);
				int price = (int) StringUtil.parseDouble(bean.getPrice(), 0.00);
				int number = bean.getCheck_number();
				tv_project_name.setText(bean.getProjectName());
				tv_project_time.setText("x" + number);
				tv_project_price.setText("¥" + price * number);
				ll_project_list.addView(view);
				// Two lines of 60 minutes x2 and 30 minutes x1 give totalTime 150 and projectInfo
				// "12:2;7:1;" for ids 12 and 7.
				totalTime += time * number;
				project_pack.append(bean.getId() + ":");
				project_pack.append(number + ";");
			}
		}

		
		// Calls setNewTime's time logic without re-pricing; startOrderTime must be non-null and
		// contain a colon and a space.
		projectInfo = project_pack.toString();
		String end_order_time = StringUtil.getDate(StringUtil.getLongTime(startOrderTime),
				totalTime * 60 * 1000);
		tv_time.setText(startOrderTime.substring(0, startOrderTime.lastIndexOf(":")) + " -"
				+ end_order_time.substring(end_order_time.indexOf(" "), end_order_time.lastIndexOf(":"))+
				StringUtil.compareData(end_order_time.split(" ")[0],startOrderTime.split(" ")[0]));
	}

	/**
	 * Updates name, sex text and head image from the given worker; the image URL is
	 * Constant.URL_WORKER_HEAD joined with the photo path.
	 */
	private void initWorkerInfo(Worker worker) {
		MyTextView tv_worker_name = (MyTextView) findViewById(R.id.tv_worker_name);
		MyTextView tv_pro_num = (MyTextView) findViewById(R.id.tv_pro_num);
		tv_worker_name.setText(StringUtil.getNoEmpty(worker.getNickName()));
		tv_pro_num.setText(StringUtil.getSex(worker.getSex()));
		iv_worker_head = (RoundedImageView)findViewById(R.id.iv_worker_head);
		ImageLoader.getInstance().displayImage(Constant.URL_WORKER_HEAD + worker.getHeadPhoto(), iv_worker_head);

	}

	private void setRadioIcon (RadioButton rb,int iconId){
		// Both drawables get 30dp square bounds, the pay icon on the left and the shared selector
		// on the right, as setCompoundDrawables needs bounds set.
		int px=ApkUtil.dip2px(30);
		Drawable drawable1 = mContext.getResources().getDrawable(iconId);
		Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.selector_worker_pro);
		drawable1.setBounds(0, 0, px, px);
		drawable2.setBounds(0, 0, px, px);
		rb.setCompoundDrawables(drawable1, null, drawable2, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isWXResume) {
			dismissLoadingDialog();
			isWXResume = false;
		}
		// isResume gates the policy dialogs, so a policy result that arrives while the screen is
		// stopped opens no dialog.
		isResume = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isResume = false;
	}

	/**
	 * Applies the server policy: when the project counts and the card may be used with enough
	 * balance, switches to the free-money price and locks payment to the card; otherwise offers to
	 * recharge or pay the full price.
	 */
	private void checkPolicyLogic(){
		if (freeMoneyResult != null){
			if ("1".equals(freeMoneyResult.getIsMemberProject())){ // 1:服务策略中设置允许项目
				if ("1".equals(freeMoneyResult.getIsMemberPay())){ //1:服务策略中设置用户可使用会员卡支付

					// Needs a positive balance at least as large as total_money, which
					// getTotalMoney computed just before with the time-limit discount.
					if (hykMoney>0&&(hykMoney - total_money >= 0)){  // 余额充足
						payOrderType = "";
						isYuanJia = false;
						// Checking rb_pay_hyk, when it was not already checked, runs the group
						// listener, which sets payType 2 and recomputes the total with isYuanJia
						// now false.
						setRbGroupNoEnable();
					}else {
						if (isResume)
						alertMemberMoneyNoPop(freeMoneyResult.getInfo());
					}
				}else { // 0:会员卡支付用户不限制
					// When card use is not required, only a non-member gets the recharge offer.
					if ("0".equals(freeMoneyResult.getIsMember())){  // 不是会员
						if (isResume)
						alerNotMemberPop();
					}
				}
			}
		}else {
			// Without a policy result, all pay methods are enabled and rb_pay_wx is checked.
			setRbGroupEnable();
		}
	}

	/**
	 * Both buttons restore the full price first; the recharge button then opens the balance screen
	 * or login.
	 */
	private void alerNotMemberPop(){
		final SMBBaseDialog memberDialog = new SMBBaseDialog(mContext, false);
		memberDialog.hidTitle();
		memberDialog.setPopTitle("充值成为会员享受更多优惠");
		memberDialog.setSureClick("充值", new OnClickListener() {
			@Override
			public void onClick(View v) {
				showYuanJia();
				goChongZhi();
				memberDialog.dismiss();
			}
		});
		memberDialog.setCancelClick("原价下单", new OnClickListener() {

			@Override
			public void onClick(View v) {
				showYuanJia();
				memberDialog.dismiss();
			}
		});
		memberDialog.show();
	}

	/**
	 * The offer text puts the free-money info string in as the amount.
	 */
	private void alertMemberMoneyNoPop(String  money){
		final SMBBaseDialog memberDialog = new SMBBaseDialog(mContext, false);
		memberDialog.hidTitle();
		memberDialog.setPopTitle("您余额不足，充值后可享" + money +
				"元优惠");
		memberDialog.setSureClick("去充值", new OnClickListener() {
			@Override
			public void onClick(View v) {
				showYuanJia();
				goChongZhi();
				memberDialog.dismiss();
			}
		});
		memberDialog.setCancelClick("原价下单", new OnClickListener() {

			@Override
			public void onClick(View v) {
				showYuanJia();
				memberDialog.dismiss();
			}
		});
		memberDialog.show();
	}

	/**
	 * Goes back to the full price: "99" order type, time-limit discount, discount row for
	 * timeLimitPolicyPrice, and every pay method enabled.
	 */
	private void showYuanJia(){
		payOrderType = "99";
		isYuanJia = true;
		getTotalMoney();
		if(timeLimitPolicyPrice>0){
			ll_zxjm.setVisibility(View.VISIBLE);
			tv_free_money.setText("¥-"+(int)timeLimitPolicyPrice);
		}else{
			ll_zxjm.setVisibility(View.GONE);
		}
		setRbGroupEnable();
	}

	private void setRbGroupEnable(){
		rb_pay_wx.setEnabled(true);
		rb_pay_zfb.setEnabled(true);
		rb_pay_hyk.setEnabled(true);
		rb_pay_bfb.setEnabled(true);
		rb_pay_xj.setEnabled(true);
		// Checking rb_pay_wx switches back to pay type 1 through the group listener when another
		// button was checked.
		rb_pay_wx.setChecked(true);
	}

	private void setRbGroupNoEnable(){
		rb_pay_wx.setEnabled(false);
		rb_pay_zfb.setEnabled(false);
		rb_pay_bfb.setEnabled(false);
		rb_pay_xj.setEnabled(false);
		// Only the card stays enabled, and it is checked so the selection cannot be left on a
		// disabled method.
		rb_pay_hyk.setEnabled(true);
		rb_pay_hyk.setChecked(true);
	}

	/**
	 * Logged-in users go to the balance screen with the member-project entry way; others go to
	 * login.
	 */
	private void goChongZhi(){
		if (SMBConfig.isLogin()){
			Intent i = new Intent();
			i.setClass(mContext, PersonalRemainActivity.class);
			i.putExtra("project_entry_way", ProjectType.MEMBER_PROJECT);
			mContext.startActivity(i);
		}else {
			startActivity(LoginActivity.class);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A refreshData of 0 resets to the full price and reruns the chain from the card balance,
		// so the policy is checked again with the new balance.
		if (intent.getIntExtra("refreshData",-1)==0){
			System.out.println("会员卡---------------->");
			payOrderType = "99";
			isYuanJia = true;
			getHYK();
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the two bus listeners added in OnActCreate under the same keys.
		MsgCenter.removeListener(timeListener, "commoned_time");
		MsgCenter.removeListener(workerListener, "commoned_worker");
		super.onDestroy();
	}
}
