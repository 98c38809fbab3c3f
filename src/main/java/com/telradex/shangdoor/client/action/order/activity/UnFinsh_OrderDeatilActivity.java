/*
 * Shows the detail of an unfinished order and lets the user cancel it, pay for it, call the worker
 * through a masked number, or file a complaint. On create, initView binds the views and loads the
 * cancel reasons, initData reads the intent extras, builds the pay popup and requests the order
 * detail, and initListener wires the clicks and a "close" broadcast. Server replies arrive in
 * onResponsed, keyed by ApiType, while Alipay results, complaint checks and masked-number lookups
 * come back through the Handler. Paying takes two steps: goPayWay records the chosen channel, then
 * getOrderDeatilAgain fetches the order again and starts that channel only if the order is still
 * unpaid.
 */
package com.telradex.shangdoor.client.action.order.activity;

import java.util.List;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.order.model.CheckComplainBean;
import com.telradex.shangdoor.client.action.order.model.CheckComplainResult;
import com.telradex.shangdoor.client.action.order.model.OrderBean;
import com.telradex.shangdoor.client.action.order.model.OrderDeatilBean;
import com.telradex.shangdoor.client.action.order.model.OrderDeatil_Request;
import com.telradex.shangdoor.client.action.order.model.Order_Detail_Project;
import com.telradex.shangdoor.client.action.order.model.SecretPhoneResult;
import com.telradex.shangdoor.client.action.order.model.TimerTextEnum;
import com.telradex.shangdoor.client.action.order.model.onPayWayListener;
import com.telradex.shangdoor.client.action.order.popwindow.Contact_Pop;
import com.telradex.shangdoor.client.action.worker.activity.WorkerDetailNewActivity;
import com.telradex.shangdoor.client.action.worker.dao.WorkerRequsst;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.AliPayBean;
import com.telradex.shangdoor.client.action.worker.model.AliPayBeanResult;
import com.telradex.shangdoor.client.action.worker.model.HYKResult;
import com.telradex.shangdoor.client.action.worker.model.LockNumberReslut;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.MyApp;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.http.ResponseResult;
import com.telradex.shangdoor.client.pay.alipay.Result;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.CallSecretPhoneUtil;
import com.telradex.shangdoor.client.util.SmbWXUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.ToastUtil;
import com.telradex.shangdoor.client.view.CallSecretPhoneDialog;
import com.telradex.shangdoor.client.view.EditCallPhoneDialog;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.MyTimerTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.telradex.shangdoor.client.view.wheelView.TosAdapterView;
import com.telradex.shangdoor.client.view.wheelView.TosGallery;
import com.telradex.shangdoor.client.view.wheelView.Utils;
import com.telradex.shangdoor.client.view.wheelView.WheelTextView;
import com.telradex.shangdoor.client.view.wheelView.WheelView;

/**
 * Implements onPayWayListener so that Order_pay_Pop, built with this activity as its listener, can
 * report the chosen pay channel through goPayWay.
 */
public class UnFinsh_OrderDeatilActivity extends BaseActivity implements
		onPayWayListener {
	private MyTextView order_detail_state_tv,order_detail_state_infor,
					  order_detail_code_tv, order_detail_worker_name, 
					  order_detail_time, order_detail_project_time_tv, 
					  project_name, order_detail_number,
			          order_detail_total_money, order_detail_carmoney_yuan, order_detail_yuan,
			          order_detail_contact_name, order_detail_contact_phone,
			          order_detail_pay_way,order_detal_make_order_time,
			          order_detail_worker_code, order_detail_project_price_tv,
			          order_detail_contact_address;

	/**
	 * Serves as both the pay button and a countdown display; onResponsed decides its label,
	 * colour, clickability and whether the timer runs.
	 */
	private MyTimerTextView order_deatil_submit;
	/**
	 * Kept in a field so that onDestroy can unregister the same listener instance it registered in
	 * initListener.
	 */
	private MsgListener closeListener;

	private RoundedImageView order_detail_worker_photo;

	private RadioButton rb_cf, rb_dd, rb_wc,rb_pj;
	private WheelView wheel_info;
	private LinearLayout order_detail_project_ll,ll_max_one_show,
						 ll_youhuiquan,ll_zhekou,ll_worker_icon,
						 ll_jian_mian,order_detail_carMoney_ll;
	private ImageView iv_title_right;
	private MyTextView order_detal_make_order_remark;// 下单备注
	private RelativeLayout lay_title_left;
	private MyTextView order_zhekou;
	private PopupWindow popupWindow;
	/**
	 * Comes from the intent. "0" and "1" are handled separately when the evaluation radio is set,
	 * and every other value is treated as "cannot evaluate".
	 */
	private String userEvaluateStatus;
	/**
	 * Stays -1 until goPayWay stores 0 to 3. The refetch callback in getOrderDeatilAgain reads it
	 * later to pick the payment call, so it must be set before that fetch is sent.
	 */
	private int payWay = -1;

	private String projectName;
	/**
	 * Cancel reasons taken from R.array.order_cancel_info in initView. info holds the reason
	 * currently picked on the wheel, and it falls back to infoData[0] when the user never
	 * scrolled.
	 */
	private String[] infoData;
	private String info;
	private Order_Logic order_Logic;
	private double youhuimoney;
	private Order_pay_Pop order_pay_Pop;
	/**
	 * Filled by the first detail load and used for display, cancel, complaint, contact and the
	 * member-card price.
	 */
	private OrderDeatilBean orderDeatilBean;
	/**
	 * Filled only by the refetch just before paying. payForZFB reads its prices, so the Alipay
	 * amount reflects the latest server state rather than the first load.
	 */
	private OrderDeatilBean orderDeatilBean2;

	private String orderId;
	private String orderPrice;
	private String short_orderId;
	/**
	 * Starts as the intent extra that is passed to the pay popup's constructor. The
	 * GET_MYCARD_BILL reply then overwrites it with the member card balance before calling
	 * setHykMoney.
	 */
	private double car_money;
	private String ossSubffix; // 头像裁剪路径
	private View view_space_lll; // 间隔线
	/**
	 * Is true between onResume and onStop. The countdown-over callback checks it so that it only
	 * navigates home while this screen is in front.
	 */
	private boolean isOnresume = false; 
	
	/**
	 * Created during field initialisation, so the Handler is tied to the looper of the thread that
	 * builds the activity. Async helpers post their results here by message code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Constant.LOCATION_NO_DATA:
				dismissLoadingDialog();
				break;
			case Constant.COMPLAIN_CHECK:
				//验证用户投诉成功
				ResponseResult result = (ResponseResult) msg.obj;
				// Code "0" means the check succeeded. A true flag in the info means a complaint
				// already exists, which shows the "do not submit twice" toast; otherwise
				// goComplain opens the complaint screen.
				if("0".equals(result.getCode())){
					CheckComplainResult complain = (CheckComplainResult) msg.obj;
					CheckComplainBean info = complain.getInfo();
					if(info != null && info.isFlag()){
						ToastUtil.show("请勿重复提交");
					}else{
						goComplain();
					}
				}
				break;
				// Message 998 carries the raw Alipay result string. Only a resultStatus that
				// contains "9000" counts as paid, and both outcomes return to the home screen.
				case 998:// 验证支付是否成功
					Result resultAli = new Result((String) msg.obj);
					resultAli.parseResult();
					String resultsatus = resultAli.resultStatus;
					if (!StringUtil.isEmpty(resultsatus)
							&& resultsatus.contains("9000")) {
						WorkerLogic.getInstance().payEntryWay(SMBMobConfig.PayEntryWay.PAY_ENTRY_ORDER_DETAIL,SMBMobConfig.PayType.PAY_ZFB);
						Toast.makeText(UnFinsh_OrderDeatilActivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						go_refresh_unfinishOrder(true);
					} else {
						Toast.makeText(UnFinsh_OrderDeatilActivity.this,
								"支付失败，请重新支付", Toast.LENGTH_SHORT).show();
						go_refresh_unfinishOrder(false);
					}
					break;
				// A non-empty secretNo is dialled at once. Otherwise the server message is shown,
				// with a generic "failed, try again" toast when there is no message either.
				case Constant.GET_SECRET_PHONE://老用户拨打隐藏号码
					SecretPhoneResult result2 = (SecretPhoneResult) msg.obj;
					if(result2.info!=null){
						String secretNo = result2.info.getSecretNo();
						if(!StringUtil.isEmpty(secretNo)){
							StringUtil.callPhone(secretNo, mContext);
						}else{
							ToastUtil.show(result2.getMessage());
						}
					}else if(!StringUtil.isEmpty(result2.getMessage())){
						ToastUtil.show(result2.getMessage());
					}else{
						ToastUtil.show("获取手机号失败,请重试");
					}
					break;
			}
		}

	};

	/**
	 * Returns to the existing HomeActivity instance by clearing the activities above it, and
	 * passes refresh 3. go_refresh_finishOrder does the same with refresh 4.
	 */
	private void go_refresh_unfinishOrder(boolean isRefreshOrderList) {
		Intent intent = new Intent();
		intent.setClass(mContext, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("refresh", 3);
		mContext.startActivity(intent);
	}
	
	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// The order matters: initData writes to views that initView binds, and initListener
		// registers clicks on the same views.
		initView();
		initData();
		initListener();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isOnresume = true;
	}
	@Override
	protected void onStop() {
		super.onStop();
		isOnresume = false;
	}
	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.iv_title_right);
		setViewClick(R.id.order_detail_state_tv);
		setViewClick(R.id.order_deatil_submit);
		setViewClick(R.id.ll_worker_icon);
		setViewClick(R.id.tv_complaint);
		// Any "close" message posted through MsgCenter finishes this screen, whatever the sender
		// or arguments are.
		MsgCenter.addListener(closeListener = new MsgListener() {
			
			@Override
			public void onMsg(Object sender, String msg, Object... args) {
				finish();
			}
		}, "close");
	}

	@Override
	protected void initData() {
		super.initData();
		order_detail_state_tv.setVisibility(View.VISIBLE);
		order_detail_state_infor.setVisibility(View.GONE);
		order_Logic = Order_Logic.getInstance();
		// initData requires the orderBean extra, because it reads the prices and the contact phone
		// from it with no null check.
		OrderBean orderBean = (OrderBean) getIntent().getSerializableExtra(
				"orderBean");
		orderId = getIntent().getStringExtra("orderId");
		userEvaluateStatus = getIntent().getStringExtra("userEvaluateStatus");
		car_money = getIntent().getDoubleExtra("car_money",0.0);
		short_orderId = getIntent().getStringExtra("short_orderId");
		orderPrice = getIntent().getStringExtra("orderPrice");
		projectName = getIntent().getStringExtra("projectName");
		// The dialog is closed by onResponsed when the detail reply arrives, since every reply
		// there begins with dismissLoadingDialog.
		showLoadingDialog();
		order_pay_Pop = new Order_pay_Pop(this,car_money,"0",this);
		order_Logic.judgeOrder_detail(orderId, UnFinsh_OrderDeatilActivity.this,handler,this);
		
		// Sets a payable total from the list-item bean so the popup has a price before the detail
		// returns. The GET_MYCARD_BILL reply later replaces it with a total built from the fetched
		// detail.
		double order_total_price_pay_money = order_Logic.order_total_price_pay_money(orderBean.getOrderPrice(),orderBean.getCarMoney(), orderBean.getCouponPrice(), orderBean.getReducePrice(), UnFinsh_OrderDeatilActivity.this);
		order_pay_Pop.setOrderPriece(Double.parseDouble(StringUtil.replaceZero(order_total_price_pay_money+"")));
		
		// Sends the logged-in user's phone together with the order's contact phone.
		WorkerLogic .getInstance().getBlackUserFlag(SMBConfig.getUserBean().getPhonenum(),orderBean.getContactPhone(), this);
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.lay_title_left:
			finish();
			break;
		case R.id.order_detail_state_tv: {
			// Shows the refund notice by default. When the order has a start time and workerStatus
			// is "0" or "1", it warns that cancelling may cost 50% instead.
			String info = "若有退款预计2个工作日原路返还";
			if (orderDeatilBean!=null && orderDeatilBean.getStartOrderTime()!=null) {
				String workerStatus = StringUtil.getNoEmptyStr(orderDeatilBean.getWorkerStatus());
				if ("0".equals(workerStatus) || "1".equals(workerStatus)) {
					info = "师傅已出发，取消订单可能扣除50%的费用";
				} 
			}
			// The "sure" slot, labelled "think again", only closes the dialog. The "cancel" slot,
			// labelled "decided", opens the reason wheel through showPopWindow and then closes
			// this dialog.
			final BasePopwindow basePopwindow = new BasePopwindow(this,order_deatil_submit);
			basePopwindow.setPopTitle(info);
			basePopwindow.setSureClick("我再想想", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					basePopwindow.dismiss();
				}
			});
			basePopwindow.setCancelClick("去意已决", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showPopWindow();
					basePopwindow.dismiss();
				}
			});
			break;
		}

		case R.id.tv_sure: {// 确定取消
			// info is still empty when the wheel was never scrolled, so the first reason is used
			// as the default.
			if (StringUtil.isEmpty(info)) {
				info = infoData[0];
			}
			if (!TextUtils.isEmpty(info)) {
				popupWindow.dismiss();
				SMBConfig.getInstance();
				SMBConfig.getUserBean();
				// 此状态可以取消订单
				if (orderDeatilBean != null && "1".equals(orderDeatilBean.getOrderStatus())) {
					if(StringUtil.isEmpty(orderDeatilBean.getWorkerStatus())){
						showLoadingDialog();
						order_Logic.send_cancel_order_new(orderDeatilBean.getId(),info, handler,this,this);
					}else{
						showLoadingDialog();
						order_Logic.send_cancel_order_new(orderDeatilBean.getId(),info, handler,this,this);
					}	
					// Resets the reason to the first entry, hands RESULT_CODE with
					// "deail_order"="cancel" to the caller and finishes without waiting for the
					// server. The CANCEL_SHUT_ORDER reply then goes to go_refresh_finishOrder.
					info = infoData[0];
					Intent intent = new Intent();
					intent.putExtra("deail_order", "cancel");
					this.setResult(Constant.RESULT_CODE, intent);
					finish();
				}
			} else {
				Toast.makeText(this, "请选择取消原因", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.tv_cancel:
			popupWindow.dismiss();
			break;
		case R.id.iv_title_right:
				// The contact popup receives the loaded detail, and its callback starts the flow
				// for calling the worker through a masked number.
				Contact_Pop contact_Pop = new Contact_Pop(this,iv_title_right,orderDeatilBean, new SMBConfig.VoidCallback() {
					
					@Override
					public void callback() {
						//拨打师傅电话
						alertCallWorker();
					}
				});
				contact_Pop.setLocationView(order_detail_state_tv);
			break;
		case R.id.order_deatil_submit:// 立即支付
			if (orderDeatilBean != null) {
				// Requests the member card balance before the popup is shown. The GET_MYCARD_BILL
				// reply in onResponsed then sets the card balance and the recomputed price on the
				// same popup.
				WorkerRequsst.getMyCradBill(this,SMBConfig.getUserBean().getId());
				String promotionType = orderDeatilBean.getPromotionType();
				order_pay_Pop.setPromotionType(promotionType);
				order_pay_Pop.showAtLocation(order_deatil_submit, Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.ll_worker_icon:
			// 跳转师傅详情
			if(orderDeatilBean != null){
				Intent intent = new Intent();
				intent.setClass(mContext, WorkerDetailNewActivity.class);
				intent.putExtra("workerId", orderDeatilBean.getWorkerId());
				intent.putExtra("headPhoto", orderDeatilBean.getHeadPhoto());
				intent.putExtra("workerName", orderDeatilBean.getNickName());
				
				// Prefers the selected city's coordinates and falls back to the coordinates stored
				// in the config when no city is set.
				SMBConfig cf = SMBConfig.getInstance();
				CurrentCity city = cf.getCurrentCity();
				if(city!=null){
					String latitude = city.getLatitude();
					String longitude = city.getLongitude();
					intent.putExtra("latitude", latitude);
					intent.putExtra("longitude", longitude);
				}else{
					intent.putExtra("latitude", cf.getLatitude());
					intent.putExtra("longitude", cf.getLongitude());
				}
				
				mContext.startActivity(intent);				
			}
			break;
		case R.id.tv_complaint:
			//投诉
			checkComplain();
			break;
		default:
			break;
		}
	}
	
	
	/*****联系师傅 拨打电话*******/
	
	private void alertCallWorker(){
		
		// If a phone number was saved earlier, the user is asked to confirm or change it.
		// Otherwise the user must enter one first.
		String nationPhone = SMBConfig.getInstance().getNationPhone();
		if(StringUtil.isEmpty(nationPhone)){
			showEditCallPhone();
		}else{
			showCallNationPhone(nationPhone);
		}
	}

	
	/**
	 * 展示请输入手机号
	 */
	private void showEditCallPhone(){
		EditCallPhoneDialog editCallPhoneDialog = new EditCallPhoneDialog(mContext);
		editCallPhoneDialog.setCanceledOnTouchOutside(false);
		editCallPhoneDialog.setCancelDialogListener(new EditCallPhoneDialog.IOnCancelDialogListener() {
			
			@Override
			public void onCancel(EditCallPhoneDialog dialog) {
			}
		});
		editCallPhoneDialog.setConfirmDialogListener(new EditCallPhoneDialog.IOnConfirmDialogListener() {
			
			@Override
			public void onConfirm(EditCallPhoneDialog dialog, String hotline) {
				getSecretPhone(hotline);
			}
		});
		editCallPhoneDialog.show();
	}
	
	/**
	 * 展示已保存的手机号
	 */
	private void showCallNationPhone(final String nationPhone){
		CallSecretPhoneDialog dialog = new CallSecretPhoneDialog(mContext, nationPhone);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelDialogListener(new CallSecretPhoneDialog.IOnCancelListener() {
			
			@Override
			public void onCancel(CallSecretPhoneDialog dialog) {
			}
		});
		dialog.setModifyListener(new CallSecretPhoneDialog.IOnModifyListener() {
			
			@Override
			public void onModify(CallSecretPhoneDialog dialog) {
				// Changing the saved number swaps to the entry dialog, whose confirm also goes
				// through getSecretPhone.
				showEditCallPhone();
			}
		});
		dialog.setConfirmDialogListener(new CallSecretPhoneDialog.IOnConfirmListener() {
			
			@Override
			public void onConfirm(CallSecretPhoneDialog dialog,String telnum) {
				getSecretPhone(telnum);
			}
		});
		dialog.show();
	}
	
	
	/**
	 * 申请隐藏号码 并保存手机号
	 */
	private void getSecretPhone(String hotline){
		// Needs orderDeatilBean to be loaded. The result reaches the Handler as GET_SECRET_PHONE.
		// The entered number is saved straight away, whatever the outcome, so the next call goes
		// to the confirm dialog.
		CallSecretPhoneUtil.getSecretPhone(orderDeatilBean.getOrderId(), orderDeatilBean.getUserId(), orderDeatilBean.getWorkerId(), hotline, orderDeatilBean.getPhonenum(), handler);
		SMBConfig.getInstance().setNationPhone(hotline);
	}
	/**
	 * 验证老用户 投诉
	 */
	private void checkComplain(){
		// Does nothing until the detail is loaded. Otherwise it asks the server whether this order
		// already has a complaint, and the Handler's COMPLAIN_CHECK case decides the next step.
		if(orderDeatilBean == null){
			return;
		}
		CallSecretPhoneUtil.checkOldUserComplain(orderDeatilBean.getOrderId(), handler);
	}
	private void goComplain(){
		Intent intent = new Intent();
		intent.setClass(mContext, ComplaintActivity.class);
		// orderId carries the internal id from getId, while orderNo carries the order number from
		// getOrderId.
		intent.putExtra("orderId", orderDeatilBean.getId());
		intent.putExtra("orderNo", orderDeatilBean.getOrderId());
		intent.putExtra("serviceUserId", orderDeatilBean.getWorkerId());
		mContext.startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the screen directly and returns true, so the default back handling does
		// not run as well.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds a new full-screen reason picker each time it is called, and keeps it in popupWindow
	 * for the tv_sure and tv_cancel handlers to close.
	 */
	private void showPopWindow() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.order_deal_pop_lay, null);
		initPop(view);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// A background drawable lets the focusable popup close on the back key and on outside
		// touches.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The bottom gravity places the popup. The looked-up view only supplies the window to
		// attach to.
		popupWindow.showAtLocation((View) findViewById(R.id.order_detal_make_order_time), Gravity.BOTTOM, 0, 0);
	}

	private void initPop(View view) {
		getAssets();
		wheel_info = (WheelView) view.findViewById(R.id.wheel_info);
		wheel_info.setScrollCycle(false);
		InforAdapter iforAdapter = new InforAdapter(infoData);
		// The activity is the listener for both buttons. The tv_sure and tv_cancel cases in
		// OnViewClick act on them, and both expect popupWindow to be set.
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_sure).setOnClickListener(this);

		wheel_info.setAdapter(iforAdapter);
		// Starts on the first reason and draws the selected row at 15 while the other rows keep
		// the adapter's 12.
		wheel_info.setSelection(0, true);
		((WheelTextView) wheel_info.getSelectedView()).setTextSize(15);
		wheel_info.setOnItemSelectedListener(mListener);
		wheel_info.setUnselectedAlpha(0.5f);
	}

	/**
	 * Enlarges the newly selected row to 15 and shrinks its direct neighbours to 12. The tag holds
	 * the row's index as a string; for example, a tag of "2" in a wheel with 5 children shrinks
	 * children 3 and 1. formatData then stores the chosen reason in info.
	 */
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long id) {
			WheelTextView wwv = (WheelTextView) view;
			wwv.setTextSize(15);
			int selectedItem = Integer.parseInt(view.getTag().toString());
			if (selectedItem < parent.getChildCount() - 1) {
				wwv = (WheelTextView) parent.getChildAt(selectedItem + 1);
				wwv.setTextSize(12);
			}
			if (selectedItem > 0) {
				wwv = (WheelTextView) parent.getChildAt(selectedItem - 1);
				wwv.setTextSize(12);
			}
			formatData();
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {
		}
	};

	private void formatData() {
		int selectedItemPosition = wheel_info.getSelectedItemPosition();
		// Reads the reason by the wheel's selected position. Formatting with "%s" yields the same
		// string.
		info = String.format("%s", infoData[selectedItemPosition]);
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("订单详情");
		iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(View.VISIBLE);
		iv_title_right.setImageResource(R.drawable.phone_icon);
		order_detail_code_tv = (MyTextView) findViewById(R.id.order_detail_code_tv);
		order_detail_state_tv=(MyTextView)findViewById(R.id.order_detail_state_tv);
		rb_cf = (RadioButton) findViewById(R.id.rb_cf);
		rb_dd = (RadioButton) findViewById(R.id.rb_dd);
		rb_wc = (RadioButton) findViewById(R.id.rb_wc);
		rb_pj = (RadioButton)findViewById(R.id.rb_pj);
		order_detail_worker_name = (MyTextView) findViewById(R.id.order_detail_worker_name);
		order_detail_time = (MyTextView) findViewById(R.id.order_detail_time);
		order_detail_project_time_tv = (MyTextView) findViewById(R.id.order_detail_project_time_tv);
		project_name = (MyTextView) findViewById(R.id.project_name);
		order_detail_number = (MyTextView) findViewById(R.id.order_detail_number);
		order_detail_total_money = (MyTextView) findViewById(R.id.order_detail_total_money);
		order_detail_carmoney_yuan = (MyTextView) findViewById(R.id.order_detail_carmoney_yuan); //车费
		order_detail_yuan = (MyTextView) findViewById(R.id.order_detail_yuan); // 优惠券
		order_detail_contact_name = (MyTextView) findViewById(R.id.order_detail_contact_name);
		order_detail_contact_phone = (MyTextView) findViewById(R.id.order_detail_contact_phone);
		order_detail_pay_way = (MyTextView) findViewById(R.id.order_detail_pay_way);
		order_detal_make_order_time = (MyTextView) findViewById(R.id.order_detal_make_order_time);
		order_detail_worker_code = (MyTextView) findViewById(R.id.order_detail_worker_code);
		order_detail_project_price_tv = (MyTextView) findViewById(R.id.order_detail_project_price_tv);
		order_detail_contact_address = (MyTextView) findViewById(R.id.order_detail_contact_address);
		order_detail_state_infor=(MyTextView)findViewById(R.id.order_detail_state_infor);
		
		order_deatil_submit = (MyTimerTextView) findViewById(R.id.order_deatil_submit);
		order_detail_worker_photo = (RoundedImageView) findViewById(R.id.order_detail_worker_photo);
		order_detal_make_order_remark = (MyTextView) findViewById(R.id.order_detal_make_order_remark);
		order_detail_project_ll = (LinearLayout) findViewById(R.id.order_detail_project_ll);
		lay_title_left = (RelativeLayout) findViewById(R.id.lay_title_left);
		setViewClick(R.id.lay_title_left);
		view_space_lll = findViewById(R.id.view_space_lll);
		ll_max_one_show = (LinearLayout) findViewById(R.id.ll_max_one_show);
		// The worker photo is requested as an 80dp square, converted to pixels, with 80 passed as
		// the crop quality.
		int ossWidth_1_1 = ApkUtil.dip2px(80);
		ossSubffix = SMBImgFactory.picSubffix(ossWidth_1_1, ossWidth_1_1, 80); // 裁剪品质

		order_zhekou = (MyTextView) findViewById(R.id.order_zhekou);
		ll_youhuiquan = (LinearLayout) findViewById(R.id.ll_youhuiquan);
		order_detail_carMoney_ll = (LinearLayout) findViewById(R.id.order_detail_carMoney_ll);//车费
		ll_zhekou = (LinearLayout) findViewById(R.id.ll_zhekou);
		ll_worker_icon = (LinearLayout) findViewById(R.id.ll_worker_icon);
		// Loaded here so that both the reason wheel and the cancel fallback to infoData[0] can use
		// it.
		infoData = getResources().getStringArray(R.array.order_cancel_info);
		ll_jian_mian = (LinearLayout) findViewById(R.id.ll_jian_mian);
		order_jian_mian = (MyTextView) findViewById(R.id.order_jian_mian);
		
	}

	private MyTextView order_jian_mian;

	/**
	 * Closes the loading dialog for every reply, then branches on the API type. Only successful
	 * requests are handled here; failures go to onResonsedError.
	 */
	@Override
	protected void onResponsed(Request request) {
		dismissLoadingDialog();
		if (request.isSuccess()) {
			if (ApiType.GET_ORDER_DETAIL_DATA == request.getApi()) {
				if (!request.isDataNull()) {
					OrderDeatil_Request orderDeatil_Request = (OrderDeatil_Request) request
							.getData();
					// Only "1" checks the evaluation radio. All three branches apply the same
					// icon.
					if("0".equals(userEvaluateStatus)){ //未评价
						rb_pj.setChecked(false);
						order_Logic.setRadioIcon(rb_pj, R.drawable.ping_project_selector, UnFinsh_OrderDeatilActivity.this);
					}else if("1".equals(userEvaluateStatus)){ //已提交
						rb_pj.setChecked(true);
						order_Logic.setRadioIcon(rb_pj, R.drawable.ping_project_selector, UnFinsh_OrderDeatilActivity.this);
					}else{ //不可评价
						rb_pj.setChecked(false);
						order_Logic.setRadioIcon(rb_pj, R.drawable.ping_project_selector, UnFinsh_OrderDeatilActivity.this);
					}
					if (orderDeatil_Request.getInfo() != null) {
						orderDeatilBean = orderDeatil_Request.getInfo();
						
						//减免
						if(orderDeatilBean.getPromotionPrice()!=null && !"".equals(orderDeatilBean.getPromotionPrice()) && !"0".equals(orderDeatilBean.getPromotionPrice()) && !"0.0".equals(orderDeatilBean.getPromotionPrice()) && !StringUtil.isEmpty(orderDeatilBean.getPromotionPrice())){
							order_jian_mian.setText("¥"+ StringUtil.replaceZero(orderDeatilBean.getPromotionPrice()));
						}else{
							ll_jian_mian.setVisibility(View.GONE);
						}
						
						// 订单号
						order_Logic.setorderId(orderDeatilBean.getOrderId(),
								UnFinsh_OrderDeatilActivity.this,order_detail_code_tv);
						// 订单进度
						order_Logic.setOrderGress(UnFinsh_OrderDeatilActivity.this, rb_cf, rb_dd, rb_wc,orderDeatilBean.getOrderLogistics());
						// 服务工人
						order_Logic.set_order_worker_name(order_detail_worker_name, orderDeatilBean.getNickName(),UnFinsh_OrderDeatilActivity.this);
						// 预约时间
						order_Logic.set_order_project_time_detail(order_detail_time, orderDeatilBean.getProjectTime(), this);
						
						//服务时间
						if(!StringUtil.isEmpty(orderDeatilBean.getStartOrderTime())){
							// The service-time row is filled only when a start time exists. A
							// value that is not numeric would make Long.parseLong throw.
							order_Logic.set_order_serivce_time(order_detail_project_time_tv,Long.parseLong(orderDeatilBean.getStartOrderTime()),orderDeatilBean.getProjectTime(),1,this);
						}
						
						//折扣
						if(orderDeatilBean.getReducePrice()!=null && !"".equals(orderDeatilBean.getReducePrice()) && !"0".equals(orderDeatilBean.getReducePrice()) && !"0.0".equals(orderDeatilBean.getReducePrice()) && !StringUtil.isEmpty(orderDeatilBean.getReducePrice())){
							order_zhekou.setText("¥"+ StringUtil.replaceZero(orderDeatilBean.getReducePrice()));
						}else{
							ll_zhekou.setVisibility(View.GONE);
						}
						
						// 服务项目
						order_Logic.set_order_project_nameAndGrad(project_name,orderDeatilBean.getProjectName(),orderDeatilBean.getOrderGrade(),UnFinsh_OrderDeatilActivity.this);
						// 服务联系人
						order_Logic.set_order_project_contact(order_detail_contact_name,orderDeatilBean.getContact(),UnFinsh_OrderDeatilActivity.this);
						// 手机号
						order_Logic.set_order_project_contact_phone(order_detail_contact_phone, orderDeatilBean.getContactPhone(),UnFinsh_OrderDeatilActivity.this);
						// 下单时间
						order_Logic.set_order_project_make_order_time(order_detal_make_order_time,orderDeatilBean.getInitiateOrederTime(),UnFinsh_OrderDeatilActivity.this);
						// 服务工号
						order_Logic.set_order_project_set_worker_number(order_detail_worker_code,orderDeatilBean.getJobNum(),UnFinsh_OrderDeatilActivity.this);
						// 服务单价
						order_Logic.set_order_single_price(order_detail_project_price_tv,orderDeatilBean.getProjectPrice(),UnFinsh_OrderDeatilActivity.this);
						// 订单总价
						order_Logic.set_order_total_price(order_detail_total_money,orderDeatilBean.getOrderPrice(), orderDeatilBean.getCarMoney(), orderDeatilBean.getCouponPrice(), orderDeatilBean.getReducePrice(),UnFinsh_OrderDeatilActivity.this);
						// 下单备注
						order_Logic.set_order_detail_remark(order_detal_make_order_remark,orderDeatilBean.getOrderRemark());
						// Inflates one row per project. The line price is the unit price times the
						// count; for example, a price of "12.5" and a count of "2" give 25.0
						// before replaceZero. The count must be a whole-number string for
						// Integer.parseInt.
						if (orderDeatilBean.getProjectList() != null && orderDeatilBean.getProjectList().size() > 0) {
							List<Order_Detail_Project> projectList = orderDeatilBean.getProjectList();
							for (Order_Detail_Project project : projectList) {
								View inflate = LayoutInflater.from(UnFinsh_OrderDeatilActivity.this).inflate(R.layout.order_detail_project_lay, null);
								MyTextView project_name = (MyTextView) inflate.findViewById(R.id.order_detail_project_name);
								if (TextUtils.isEmpty(project.getProjectName())) {
									project_name.setText("未知");
								} else {
									project_name.setText(project.getProjectName());
								}

								MyTextView project_number = (MyTextView) inflate.findViewById(R.id.project_number);
								if (TextUtils.isEmpty(project.getProjectCount())) {
									project_number.setText("未知");
								} else {
									
									project_number.setText("x"+project.getProjectCount());
								}
								
								MyTextView project_price = (MyTextView) inflate.findViewById(R.id.order_detail_project_price);
								if (TextUtils.isEmpty(project.getProjectPrice()) || TextUtils.isEmpty(project.getProjectCount())) {
									project_price.setText("未知");
								} else {
									String projectPrice = StringUtil.replaceZero(project.getProjectPrice());
									String str=projectPrice;
									double price = Double.parseDouble(str);
									int a=Integer.parseInt(project.getProjectCount());
									double v = price*a;
									project_price.setText("¥"+ StringUtil.replaceZero(v+""));
								}
								order_detail_project_ll.addView(inflate);
							}
						}
						// 订单车次
						order_Logic.set_order_orderNumber(order_detail_number,
								orderDeatilBean.getCount(),
								UnFinsh_OrderDeatilActivity.this);
						// 订单车费
						if(!StringUtil.isEmpty(orderDeatilBean.getCarMoney())){
							// The car-fee row is hidden only for exactly "0.0". An empty value
							// leaves the row unchanged and unfilled.
							if(orderDeatilBean.getCarMoney().equals("0.0")){
								order_detail_carMoney_ll.setVisibility(View.GONE);
							}else{
								order_Logic.set_order_order_car_money(order_detail_carmoney_yuan, orderDeatilBean.getCarMoney(), this);
							}
						 }
						
						// 优惠卷费
						if(orderDeatilBean.getCouponPrice()!= null && !StringUtil.isEmpty(orderDeatilBean.getCouponPrice()) && !"0".equals(orderDeatilBean.getCouponPrice()) && !"0.0".equals(orderDeatilBean.getCouponPrice())){
							order_Logic.set_order_order_yhq_money(order_detail_yuan, orderDeatilBean.getCouponPrice(), this);
						}else{
							ll_youhuiquan.setVisibility(View.GONE);
						}
							
						// 联系人地址
						order_Logic.set_order_order_address(
								order_detail_contact_address,
								orderDeatilBean.getOrderAddress(),
								UnFinsh_OrderDeatilActivity.this);
						// 支付方式
						order_Logic.set_order_order_pay_way(
								order_detail_pay_way,
								orderDeatilBean.getPayOrderType(),
								orderDeatilBean.getOrderPayStatus(),
								UnFinsh_OrderDeatilActivity.this);
						// 工人头像
						String headPhotoUrl = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, orderDeatilBean.getHeadPhoto(),ossSubffix);
						order_Logic.set_order_worker_photo(order_detail_worker_photo,headPhotoUrl, mContext);
						// Pay status "0" means unpaid. Channels "3" and "66" get a plain pay
						// button with no timer, and the other channels get a countdown. Status "1"
						// hides the button and relabels the state button as a refund request.
						if (!StringUtil.isEmpty(orderDeatilBean.getOrderPayStatus())&& !StringUtil.isEmpty(orderDeatilBean.getPayOrderType())) {
							if ("0".equals(orderDeatilBean.getOrderPayStatus())) {// 没有支付
								if(!StringUtil.isEmpty(orderDeatilBean.getChannel()) && (orderDeatilBean.getChannel().equals("3") || orderDeatilBean.getChannel().equals("66"))){
									order_deatil_submit.setVisibility(View.VISIBLE);
									order_deatil_submit.setText("支付");
									order_deatil_submit.setTextColor(getResources().getColor(R.color.common_white));
									order_deatil_submit.setBackgroundResource(R.drawable.mark_order_selector);
									order_deatil_submit.stopRun();
								}else{
									// Adds 2000 ms of margin to the time since the order was
									// placed. For example, with a 900000 ms window and an order
									// placed 899000 ms ago, dif is 901000, which is not less than
									// the window, so the button is greyed out as timed out.
									long dif = System.currentTimeMillis()-orderDeatilBean.getInitiateOrederTime()+2000;
									if(dif>=SMBConfig.getInstance().getCancelordertime()){
										order_deatil_submit.setVisibility(View.VISIBLE);
										order_deatil_submit.setText("支付 (超时未支付)");
										order_deatil_submit.stopRun();
										order_deatil_submit.setClickable(false);
										order_deatil_submit.setBackgroundResource(R.drawable.gary_selector);
									}else{
										order_deatil_submit.setBackgroundResource(R.drawable.mark_order_selector);
										// The countdown runs for the time left in the window. When
										// it ends the screen finishes, and it refreshes the
										// unfinished list only if the screen was in front.
										order_deatil_submit.setTime(this,SMBConfig.getInstance().getCancelordertime()-dif,new MyTimerTextView.onTimeOver() {
											
											@Override
											public void isOver(boolean isOver) {
												if (isOver) {
													finish();
													if(isOnresume){
														order_Logic.go_refresh_unfinishOrder(UnFinsh_OrderDeatilActivity.this,true);
													}
												}
												
											}
										},TimerTextEnum.DETAIL.getTypeName());
										order_deatil_submit.beginRun();
										order_deatil_submit.setVisibility(View.VISIBLE);
									}
								}
							} else if ("1".equals(orderDeatilBean.getOrderPayStatus())) {// 已支付
								if ("0".equals(orderDeatilBean.getPayOrderType())) {
									
									order_deatil_submit.setVisibility(View.GONE);
									order_deatil_submit.stopRun();
								} else {
									order_deatil_submit.setVisibility(View.GONE);
									order_deatil_submit.stopRun();
								}
								order_detail_state_tv.setText("申请退款");
							}
						}
						
						/**
						 * 车费、优惠券、折扣、减免都不显示时，隐藏间隔线和费用区域
						 */
						int carMoney_visable = order_detail_carMoney_ll.getVisibility();
						int yhq_visable = ll_youhuiquan.getVisibility();
						int zhekou_visable = ll_zhekou.getVisibility();
						int orderprice_visable = ll_jian_mian.getVisibility();
						
						if(carMoney_visable == View.GONE && yhq_visable == View.GONE && zhekou_visable == View.GONE&& orderprice_visable == View.GONE){
							view_space_lll.setVisibility(View.GONE);
							ll_max_one_show.setVisibility(View.GONE);
						}else{
							view_space_lll.setVisibility(View.VISIBLE);
							ll_max_one_show.setVisibility(View.VISIBLE);
						}
					}
				}
			}else if(request.getApi() == ApiType.CANCEL_SHUT_ORDER){
				// 取消订单
				go_refresh_finishOrder();
			}else if(request.getApi() == ApiType.CARD_PAY_FOR){
				//会员卡支付成功
				go_refresh_unfinishOrder(true);
				WorkerLogic.getInstance().payEntryWay(SMBMobConfig.PayEntryWay.PAY_ENTRY_ORDER_DETAIL,SMBMobConfig.PayType.PAY_HYK);
			}else if(request.getApi() == ApiType.PAY_ORDER_BY_CASHPAY){
				go_refresh_unfinishOrder(true);
				WorkerLogic.getInstance().payEntryWay(SMBMobConfig.PayEntryWay.PAY_ENTRY_ORDER_DETAIL,SMBMobConfig.PayType.PAY_XJ);
			}else if(request.getApi() == ApiType.GET_ALIPAYKEY){
				// All three Alipay values must be non-empty before paying starts. A missing value,
				// or a missing info object, shows the "try paying again" toast.
				if(!request.isDataNull()){
					AliPayBeanResult aliPayBeanResult = (AliPayBeanResult)request.getData();
					AliPayBean info = aliPayBeanResult.getInfo();
					if(info != null){
						String partner = info.getPartner();
						String seller = info.getSeller();
						String rsa_private_key = info.getRsa_private_key();
						if(StringUtil.isEmpty(partner)||StringUtil.isEmpty(seller)||StringUtil.isEmpty(rsa_private_key)){
							Toast.makeText(this, "获取订单支付信息失败,请重新支付", Toast.LENGTH_SHORT).show();
						}else{
							payForZFB(partner,seller,rsa_private_key);
						}
					}else{
						Toast.makeText(this, "获取订单支付信息失败,请重新支付", Toast.LENGTH_SHORT).show();
					}
				}
			}else if(request.getApi() == ApiType.CHECKLOSEORDERBYPHONENUM){
				if(!request.isDataNull()){
					LockNumberReslut lock = (LockNumberReslut)request.getData();
					// A successful reply calls HindMoneyPay(false). onResonsedError calls it with
					// true for the same API.
					order_pay_Pop.HindMoneyPay(false);
				}
			}else if(request.getApi() == ApiType.GET_MYCARD_BILL){
				// 展示会员卡金额
				if(request.getData()!=null){
					HYKResult result = (HYKResult)request.getData();
					if(result.getInfo() == null){
						car_money = 0;
					}else{
						String cardMoney = result.getInfo().getCardMoney();
						if(!TextUtils.isEmpty(cardMoney) && !"0".equals(cardMoney) && !"0.0".equals(cardMoney)){
							car_money = Double.parseDouble(cardMoney);
						}else{
							car_money = 0;
						}
					}
				}else{
					car_money = 0;
				}
				order_pay_Pop.setHykMoney(car_money);
				String orderPrice = orderDeatilBean.getOrderPrice();
				String carPrice = orderDeatilBean.getCarMoney();
				String yhq = orderDeatilBean.getCouponPrice();
				String jm = orderDeatilBean.getReducePrice();
				double gettotalPrice = order_Logic.gettotalPrice(orderPrice,carPrice,yhq,jm);
				order_pay_Pop.setOrderPriece(gettotalPrice);
			}
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		// A failed card or cash payment still returns home with a refresh request.
		super.onResonsedError(request);
		if(request.getApi() == ApiType.CARD_PAY_FOR){
			// 会员卡支付
			go_refresh_unfinishOrder(false);
		}else if(request.getApi() == ApiType.PAY_ORDER_BY_CASHPAY){
			go_refresh_unfinishOrder(false);
		}else if(request.getApi() == ApiType.CHECKLOSEORDERBYPHONENUM){
			order_pay_Pop.HindMoneyPay(true);
		}
	}


	/**
	 * 支付宝支付
	 */
	private void payForZFB(String partner, String seller, String rsa_private_key) {
		// Uses the refetched orderDeatilBean2 for the amount, but takes the ids and project name
		// from the intent extras. The Alipay result comes back through the Handler as message 998.
		String orderPrice = orderDeatilBean2.getOrderPrice();
		String carPrice = orderDeatilBean2.getCarMoney();
		String preforPrice = orderDeatilBean2.getCouponPrice();
		String jianmianJiner = orderDeatilBean2.getReducePrice();
		double totalPrice = order_Logic.gettotalPrice(orderPrice,carPrice,preforPrice, jianmianJiner);
		WorkerLogic.getInstance().payForZFB2(UnFinsh_OrderDeatilActivity.this, partner, seller,
				rsa_private_key, orderId, short_orderId, StringUtil.replaceZero(totalPrice+""), null, projectName,
				handler);
	}

	private void go_refresh_finishOrder() {
		Intent intent = new Intent();
		intent.setClass(mContext, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("refresh", 4);
		mContext.startActivity(intent);
	}

	
	@Override
	public void goPayWay(int payway) {
		order_pay_Pop.dismiss();
		switch (payway) {
		case 0:// 支付宝支付
			payWay = 0;
			getOrderDeatilAgain();
			break;
		case 1:// 微信支付
			if (SmbWXUtil.isSupportWX(this)) {
				showLoadingDialog();
				payWay = 1;
				getOrderDeatilAgain();
			} else {
				Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			showLoadingDialog();
			payWay = 2;
			getOrderDeatilAgain();
			// 会员卡支付
			break;
		case 3:
			showLoadingDialog();
			// 现金支付
			payWay = 3;
			getOrderDeatilAgain();
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches the order again so that payment only starts on its current state. The Handler is
	 * still passed in, but replies arrive at this anonymous callback.
	 */
	private void getOrderDeatilAgain() {
		order_Logic.judgeOrder_detail(orderId,UnFinsh_OrderDeatilActivity.this, handler,new OnApiDataCallback() {

					@Override
					public void onResponse(Request request) {
						if (request.isSuccess()) {
							try {
								if (ApiType.GET_ORDER_DETAIL_DATA == request.getApi()) {
									if (!StringUtil.isEmptyObject(request.getData())) {
										OrderDeatil_Request orderDeatil_Request = (OrderDeatil_Request) request.getData();
										if (orderDeatil_Request.getInfo() != null) {
											orderDeatilBean2 = orderDeatil_Request.getInfo();
											// Payment goes ahead only when orderStatus is
											// non-empty and not "5", and orderPayStatus is
											// non-empty and not "1". Otherwise the user is told
											// the order changed and the list is refreshed.
											if (!StringUtil.isEmpty(orderDeatilBean2.getOrderStatus())
													&& !"5".equals(orderDeatilBean2.getOrderStatus())) {
												if (StringUtil.isEmpty(orderDeatilBean2.getOrderPayStatus())
														|| orderDeatilBean2.getOrderPayStatus().equals("1")) {
													Toast.makeText(UnFinsh_OrderDeatilActivity.this, "订单状态有变化，请刷新订单", Toast.LENGTH_SHORT).show();
													order_Logic.go_refresh_unfinishOrder_push(UnFinsh_OrderDeatilActivity.this,true);
												} else {
													switch (payWay) {
													case 0:
														goto_payZFB(orderDeatilBean2);
														break;
													case 1:
														showLoadingDialog();
														Constant.PAY_WX_TYPE = 0;
														WorkerLogic.getInstance().payForWX(UnFinsh_OrderDeatilActivity.this,orderDeatilBean2.getId(), null);
														break;
													case 2:
														showLoadingDialog();
														// Passes this anonymous callback, so the card and
														// cash replies come back to the CARD_PAY_FOR and
														// PAY_ORDER_BY_CASHPAY branches below.
														order_Logic.payOrderBycard(this, orderDeatilBean2.getId());
														break;
													case 3:
														showLoadingDialog();
														WorkerRequsst.payOrderByCash(this,orderDeatilBean2.getId());
														break;
													default:
														break;
													}
												}
											} else {
												Toast.makeText(UnFinsh_OrderDeatilActivity.this, "订单状态有变化，请刷新订单", Toast.LENGTH_SHORT).show();
												order_Logic.go_refresh_unfinishOrder_push(UnFinsh_OrderDeatilActivity.this,true);

											}
										}
									}
								} else if (request.getApi() == ApiType.CARD_PAY_FOR) {
									// 会员卡支付成功
									go_refresh_unfinishOrder(true);
									WorkerLogic.getInstance().payEntryWay(SMBMobConfig.PayEntryWay.PAY_ENTRY_ORDER_DETAIL,SMBMobConfig.PayType.PAY_HYK);
								} else if (request.getApi() == ApiType.PAY_ORDER_BY_CASHPAY) {
									go_refresh_unfinishOrder(true);
									WorkerLogic.getInstance().payEntryWay(SMBMobConfig.PayEntryWay.PAY_ENTRY_ORDER_DETAIL,SMBMobConfig.PayType.PAY_XJ);
								}
							} catch (Exception e) {
								Toast.makeText(UnFinsh_OrderDeatilActivity.this, "获取参数失败", Toast.LENGTH_SHORT).show();
								order_Logic.go_refresh_unfinishOrder(UnFinsh_OrderDeatilActivity.this, true);
							}
						} else {
							Toast.makeText(UnFinsh_OrderDeatilActivity.this.mContext, "获取信息失败请重新支付", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 去支付宝 支付
	 */
	private void goto_payZFB(OrderDeatilBean orderDeatilBean) {
		//获取支付宝KEY
		showLoadingDialog();
		// The key is requested with the activity as the callback, so the reply lands in
		// onResponsed under GET_ALIPAYKEY, which then calls payForZFB.
		WorkerLogic.getInstance().getAliPayKey(this);
	}

	/**
	 * Supplies the cancel-reason rows for the wheel. Rows are 45dp high, converted to pixels in
	 * the constructor.
	 */
	public class InforAdapter extends BaseAdapter {
		int mHeight = 45;
		String[] mData = null;

		public InforAdapter(String[] data) {
			mHeight = Utils.dipToPx(UnFinsh_OrderDeatilActivity.this, mHeight);
			mData = data;
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.length;
		}

		@Override
		public Object getItem(int position) {
			// The wheel never needs item objects or ids here, because formatData reads the reason
			// from infoData by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WheelTextView tv = null;
			// Only new views get the size, font, colour and centring. A recycled view keeps its
			// style and receives only the new text.
			if (null == convertView) {
				convertView = new WheelTextView(UnFinsh_OrderDeatilActivity.this);
				convertView.setLayoutParams(new TosGallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
				tv = (WheelTextView) convertView;
				tv.setTextSize(12);
				tv.setTypeface(MyApp.typeface);
				tv.setTextColor(Color.parseColor("#666666"));
				tv.setGravity(Gravity.CENTER);
			}
			String text = mData[position];
			(tv == null ? (WheelTextView) convertView : tv).setText(text);
			return convertView;
		}
	}
	@Override
	protected int getLayout() {
		return R.layout.order_deatil_activity;
	}


	@Override
	protected void onDestroy() {
		// Unregisters the "close" listener first, so a later broadcast cannot call finish on a
		// destroyed activity.
		MsgCenter.removeListener(closeListener, "close");
		super.onDestroy();
	}
}
