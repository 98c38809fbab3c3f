/*
 * Builds the booking screen for two flows that reuse an existing order's worker: "add" extends
 * that order and "agin" books a new one. initData reads the order, the selected projects and the
 * flag from the intent, draws one row per project and sums the minutes and prices. It then asks
 * the server whether the worker serves the address and, for "add", what travel fee applies. The
 * server's answers come back through onResponsed and set isok and carMoney_info. Clicks are gated
 * on those two fields, and the address and time pickers report back through onActivityResult. The
 * submit button ends in sendPost, which opens the confirmation screen with everything gathered
 * here.
 */
package com.telradex.shangdoor.client.action.order.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.order.model.MyInfoBean;
import com.telradex.shangdoor.client.action.order.model.OrderBean;
import com.telradex.shangdoor.client.action.order.model.SerializableMap;
import com.telradex.shangdoor.client.action.personal.activity.PersonalAddressListActivity;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.projects.logic.Project_logic;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.worker.activity.WorkerAllWaitOrderTimesActivity;
import com.telradex.shangdoor.client.action.worker.activity.WorkerOrderVerifyActivity;
import com.telradex.shangdoor.client.action.worker.activity.WorkerOrderVerifyNewActivity;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.CarMoneyResult;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.action.worker.model.WorkerPreOrderResult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.date.DateTimeUtils;
import com.telradex.shangdoor.client.view.MyEditText;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 加钟/再来一单的下单页面
 */
public class Add_Order_Activity extends BaseActivity {
	//头像
	private RoundedImageView iv_worker_head;
	//技师名称
	private MyTextView add_order_worker_name;
	//总金额
	private MyTextView tv_pro_price;
	//暂无地址
	private MyTextView tv_address_no;
	//用户名
	private MyTextView tv_constact;
	//电话
	private MyTextView tv_phone;
	//服务时间
	private MyTextView tv_time;
	//地址容器
	private LinearLayout lay_address_yes;
	//下单按钮
	private Button worker_make_order_btn;
	//地址
	private MyTextView tv_address;
	//项目展现容器
	private LinearLayout ll_project_list_lay;
	private MyEditText add_order_msg_edit;
	private Order_Logic order_Logic;
	private Project_logic project_logic;
	private OrderBean orderBean;
	private double total_price;
	private Address address;
	private String serive_time;
	/**
	 * Request code for the address picker. onActivityResult accepts its result only when the
	 * result code is Constant.WORKER_INTENT_ADDRESS_CODE.
	 */
	private final static int ADD_ADDRESS = 201;
	//项目信息
	private String projectInfo;
	//加钟订单传入 add 再来一单传入 agin
	private String order_flag;
	//技师信息
	private Worker workerItem;
	private SMBMobConfig.MakeOrderEntryWay make_order_type;
	private BasePopwindow popupWindow;

	/**
	 * initView must run before initData, because initData writes into the views it looks up.
	 * Listeners are attached last.
	 */
	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initData();
		initListener();
	}

	@Override
	protected void initListener() {
		super.initListener();
		// The three ids registered here are the only ones OnViewClick handles.
		setViewClick(R.id.lay_address_yes);
		setViewClick(R.id.tv_time);
		setViewClick(R.id.worker_make_order_btn);
	}

	@Override
	protected void initData() {
		super.initData();
		order_Logic = Order_Logic.getInstance();
		project_logic = Project_logic.getInstance();
		orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
		make_order_type = (SMBMobConfig.MakeOrderEntryWay) getIntent().getSerializableExtra("make_order_type");
		Bundle bundle = getIntent().getBundleExtra("bundle");
		SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("projectMap");
		projectMap = (HashMap<String, ProjectBean>) serializableMap.getProjectMap();
		//加钟订单传入 add 再来一单传入 agin
		order_flag = getIntent().getStringExtra("order_flag");
		// Maps the grade code to a level label from SMBConfig. An empty grade gives "未知", and an
		// unmatched code leaves level_info null. This runs before the null check below.
		String workerProfessionGrade = orderBean.getWorkerProfessionGrade();
		if (StringUtil.isEmpty(workerProfessionGrade)) {
			level_info = "未知";
		} else if (workerProfessionGrade.equals("1000000021")) {
			level_info = SMBConfig.getInstance().getWorker_level_xing();
		} else if (workerProfessionGrade.equals("1000000022")) {
			level_info = SMBConfig.getInstance().getWorker_level_gao();
		} else if (workerProfessionGrade.equals("1000000023")) {
			level_info = SMBConfig.getInstance().getWorker_level_te();
		} else if (workerProfessionGrade.equals("1000000024")) {
			level_info = SMBConfig.getInstance().getWorker_level_ming();
		}
		// This is the total passed in by the caller and is only displayed. The int totalPrice sent
		// on to confirmation is recomputed from the project rows below.
		total_price = getIntent().getDoubleExtra("total_price", 0);
		tv_pro_price.setText(StringUtil.replaceZero(total_price + "") + "元");
		if (orderBean == null || projectMap == null) {
			return;
		}
		// The reorder starts at the original order's location and contact, so the distance check
		// and time picker have coordinates before the user picks anything.
		address = new Address();
		address.setAddressLatitude(orderBean.getOrderLatitude());
		address.setAddressLongitude(orderBean.getOrderLongitude());
		address.setDetailAddress(orderBean.getOrderAddress());
		address.setCommunityName("");
		//是订单用户名和电话
		address.setUserName(orderBean.getContact());
		address.setUserPhone(orderBean.getContactPhone());
		//设置头像和名称为订单技师的头像和名称
		order_Logic.set_order_worker_photo(iv_worker_head,
				Constant.URL_WORKER_HEAD + orderBean.getHeadPhoto() + "@160w_160h_80Q.jpg", this);
		order_Logic.set_order_worker_name(add_order_worker_name, orderBean.getWorkerName(), this);
		// timeCount is only forwarded to the time picker in getTimeService.
		timeCount = getIntent().getIntExtra("timeCount", 0);
		projectInfo = getIntent().getStringExtra("projectInfo");
		//循环添加所有选中的项目
		for (Map.Entry<String, ProjectBean> entry : projectMap.entrySet()) {
			ProjectBean itemBean = entry.getValue();
			View view = LayoutInflater.from(this).inflate(R.layout.add_order_show_project_item_lay, null);
			final TextView add_order_project_name_lay = (TextView) view.findViewById(R.id.add_order_project_name_lay);
			final TextView add_order_project_service_time = (TextView) view.findViewById(R.id.add_order_project_service_time);
			final TextView add_order_project_checked_number = (TextView) view.findViewById(R.id.add_order_project_checked_number);
			final TextView checked_number_view = (TextView) view.findViewById(R.id.checkd_number);
			//设置项目信息
			add_order_project_name_lay.setText(itemBean.getProjectName());
			add_order_project_service_time.setText("(" + itemBean.getProjectTime() + "分钟)");
			//项目单价,为空时按0计算
			String projectPrice = itemBean.getPrice();
			// The row price uses the double value; an empty price shows as 0. For example, price
			// "98" with check_number 2 renders "¥" plus replaceZero("196.0").
			double projectPrice1 = StringUtil.isEmpty(projectPrice) ? 0 : Double.parseDouble(projectPrice);
			int check_number = itemBean.getCheck_number();
			//选中数量
			checked_number_view.setText("X" + check_number);
			//计算项目总用时
			myProjectTime = myProjectTime + Integer.parseInt(itemBean.getProjectTime()) * check_number;
			add_order_project_checked_number.setText("¥" + StringUtil.replaceZero(projectPrice1 * check_number + ""));
			//添加到展示的容器里边
			ll_project_list_lay.addView(view);
			//计算所有项目基本价格的总和
			totalPrice = totalPrice + check_number * StringUtil.parseInt(itemBean.getPrice(), 0);
			projectList.add(itemBean);
		}
		//加钟订单传入 add 再来一单传入 agin
		if (order_flag.equals("add")) {
			// An extension needs both the order's start time and its order time to compute the new
			// slot; otherwise the time shows as "未知".
			if (TextUtils.isEmpty(orderBean.getOrderTime()) || TextUtils.isEmpty(orderBean.getStartOrderTime() + "")) {
				tv_time.setText("未知");
			} else {
				tv_time.setText(order_Logic.get_order_add_time(orderBean.getStartOrderTime(), orderBean.getOrderTime(),
						1, DateTimeUtils.DEFAULT_DATE_FORMAT));
			}
			//查询加钟订单的交通费
			showLoadingDialog();
			// The fee result is stored in carMoney_info by onResponsed, which also dismisses the
			// loading dialog.
			WorkerLogic.getInstance().addPrePareCarMoney(this, orderBean.getId(), projectInfo);
		} else if (order_flag.equals("agin")) {
			//再来一单需要重新选择服务时间
			tv_time.setText("请选择服务时间");
		}
		tv_constact.setText(orderBean.getContact());
		tv_phone.setText(orderBean.getContactPhone());
		//显示地址
		order_Logic.set_order_order_address(tv_address, orderBean.getOrderAddress(), this);
		// The answer sets isok, which decides whether the time picker may be opened.
		checkDistance(address);
		//下单确认页面所需的技师信息
		workerItem = new Worker();
		workerItem.setHeadPhoto(orderBean.getHeadPhoto());
		workerItem.setWorkerName(orderBean.getWorkerName());
		workerItem.setNickName(orderBean.getWorkerName());
		workerItem.setWorkerProfessionGrade(orderBean.getWorkerProfessionGrade());
		workerItem.setSex(orderBean.getSex());
		workerItem.setId(orderBean.getWorkerId());
	}

	/**
	 * Sets up the out-of-range prompt. The sure button dials the customer-service number from the
	 * string resource, and the cancel button reopens the address picker.
	 */
	private void initCheckTimePop() {
		// 超出师傅服务范围时的提示框
		popupWindow = new BasePopwindow(mContext, tv_time);
		popupWindow.setTitle("帮帮友情提示");
		popupWindow.setPopTitle("亲，没有可选师傅，请您更换其他项目或服务地址");
		popupWindow.setSureClick("找客服", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse(mContext.getResources().getString(R.string.common_kefu_phone_call)));
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		popupWindow.setCancelClick("去修改", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change_address();
				popupWindow.dismiss();
			}
		});
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("我要预约");
		iv_worker_head = (RoundedImageView) findViewById(R.id.iv_worker_head);
		add_order_worker_name = (MyTextView) findViewById(R.id.add_order_worker_name);
		tv_pro_price = (MyTextView) findViewById(R.id.tv_pro_price);
		tv_address_no = (MyTextView) findViewById(R.id.tv_address_no);
		tv_constact = (MyTextView) findViewById(R.id.tv_constact);
		tv_phone = (MyTextView) findViewById(R.id.tv_phone);
		tv_time = (MyTextView) findViewById(R.id.tv_time);
		tv_address_no.setVisibility(View.GONE);
		lay_address_yes = (LinearLayout) findViewById(R.id.lay_address_yes);
		lay_address_yes.setVisibility(View.VISIBLE);
		worker_make_order_btn = (Button) findViewById(R.id.worker_make_order_btn);
		tv_address = (MyTextView) findViewById(R.id.tv_address);
		ll_project_list_lay = (LinearLayout) findViewById(R.id.ll_project_list_lay);
		add_order_msg_edit = (MyEditText) findViewById(R.id.add_order_msg_edit);
	}

	/**
	 * 检测足疗师是否超过"接单范围"
	 */
	private void checkDistance(Address address) {
		// A null address sends no request, so isok keeps its previous value.
		if (address != null) {
			WorkerLogic.getInstance().checkWorkerDistance(this, orderBean.getWorkerId(), address.getAddressLatitude(),
					address.getAddressLongitude());
		}
	}

	/**
	 * Stays false until a distance check returns code "0", so the time picker is blocked until the
	 * server confirms the worker's range.
	 */
	private boolean isok = false;
	private String level_info;
	private ArrayList<ProjectBean> projectList = new ArrayList<>();
	/**
	 * Only LOCATION_NO_DATA is handled, and it just dismisses the loading dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case Constant.LOCATION_NO_DATA:
					dismissLoadingDialog();
					break;

				default:
					break;
			}
		}
	};
	private HashMap<String, ProjectBean> projectMap;
	private int totalPrice;
	private int timeCount;

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
			case R.id.lay_address_yes:
				// Extensions are tied to the original address, so only the "agin" flow may pick
				// another one.
				if (order_flag.equals("add")) {
					Toast.makeText(this, "加钟项目不能更换地址", Toast.LENGTH_SHORT).show();
				} else if (order_flag.equals("agin")) {
					change_address();
				}
				break;
			case R.id.tv_time:
				//检测是否在服务范围内
				if (isok) {
					getTimeService();
				} else {
					Toast.makeText(this, "超出师傅服务范围,请重新选择地址", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.worker_make_order_btn:
				if (order_flag.equals("add")) {
					orderBean.getId();
					//加钟订单的服务时间
					this.serive_time = order_Logic.get_order_add_time(orderBean.getStartOrderTime(),
							orderBean.getOrderTime(), 1, DateTimeUtils.DEFAULT_DATE_FORMAT);
					// carMoney_info is filled only by the ADD_ORDER_CAR_MONEY response. Null (no
					// response yet), "", "0" and "0.0" all mean no fee, and the order proceeds
					// directly.
					if (carMoney_info != null && !"".equals(carMoney_info) && !"0".equals(carMoney_info)
							&& !"0.0".equals(carMoney_info)) {
						final BasePopwindow basePopwindow = new BasePopwindow(this, worker_make_order_btn);
						basePopwindow.setTitle("帮帮友情提示");
						// Takes the first two colon-separated parts of the configured time, so a
						// value needs at least one colon. For example, "22:30:00" would display
						// "22:30".
						basePopwindow.setPopTitle("亲，预约" + SMBConfig.getInstance().getExtraCarMoneyTime().split(":")[0] + ":"
								+ SMBConfig.getInstance().getExtraCarMoneyTime().split(":")[1] + "以后的服务需收取"
								+ StringUtil.replaceZero(carMoney_info) + "元交通费哦");
						basePopwindow.setSureClick("知道了", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								sendPost("add_order", SMBMobConfig.MakeOrderEntryWay.ADD_TIME);
								basePopwindow.dismiss();
							}
						});
						basePopwindow.setCancelClick("更换时间", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The time of an extension cannot change, so "更换时间" leaves the
								// screen.
								finish();
								basePopwindow.dismiss();
							}
						});
					} else {
						sendPost("add_order", SMBMobConfig.MakeOrderEntryWay.ADD_TIME);
					}
				} else {
					// serive_time is set only by the time picker, and it is cleared again whenever
					// the address changes, so a new address forces a fresh time choice.
					if (this.serive_time == null || this.serive_time.equals("")) {
						Toast.makeText(this, "请选择服务时间", Toast.LENGTH_SHORT).show();
						return;
					}
					if (address == null) {
						Toast.makeText(this, "请选择服务地址", Toast.LENGTH_SHORT).show();
						return;
					}
					// Both checks passed, so the next step decides whether the travel-fee prompt
					// comes before confirmation.
					is_max_ten();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Opens the address list with the order's coordinates and contact as the starting point. The
	 * result returns under ADD_ADDRESS.
	 */
	private void change_address() {
		Intent intent = new Intent();
		intent.setClass(this, PersonalAddressListActivity.class);
		intent.putExtra("address_type", "other_address");
		MyInfoBean info = new MyInfoBean();
		info.setLat(orderBean.getOrderLatitude());
		info.setLon(orderBean.getOrderLongitude());
		info.setName(orderBean.getContact());
		info.setPhone(orderBean.getContactPhone());
		intent.putExtra("myInfoBean", info);
		startActivityForResult(intent, ADD_ADDRESS);
	}

	/**
	 * Asks whether to book past midnight. "继续" continues to is_max_ten, and "修改" reopens the time
	 * picker.
	 */
	private void isNextDay() {
		final BasePopwindow basePopwindow = new BasePopwindow(this, worker_make_order_btn);
		basePopwindow.setTitle("帮帮友情提示");
		basePopwindow.setPopTitle("亲，您所选的项目时间已超过今天24:00，请问要继续预约么？");
		basePopwindow.setSureClick("继续", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				is_max_ten();
				basePopwindow.dismiss();
			}
		});
		basePopwindow.setCancelClick("修改", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				basePopwindow.dismiss();
				getTimeService();
				basePopwindow.dismiss();
			}
		});
	}

	//所有项目的总用时(分钟)
	private int myProjectTime = 0;

	/**
	 * Adds the total project minutes to the chosen start time and compares the two with
	 * StringUtil.compareMaxNight_new. A true result shows the fee prompt first; otherwise
	 * confirmation opens directly.
	 */
	private void is_max_ten() {
		//服务开始时间加上项目总用时
		String time_service_time = serive_time;
		long longTime = StringUtil.getLongTime(time_service_time);
		// Minutes become milliseconds. For example, 120 minutes gives 120 * 60 * 1000 = 7,200,000
		// ms added to the start.
		String maxStringDate = StringUtil.getDate(longTime, myProjectTime * 60 * 1000);
		//结束时间超出时提示交通费
		boolean compareMaxNight = StringUtil.compareMaxNight_new(time_service_time, maxStringDate);
		if (compareMaxNight) {
			get_car_money();
		} else {
			sendPost("make_order", SMBMobConfig.MakeOrderEntryWay.MAKE_AGAIN);
		}
	}

	/**
	 * 交通费提示
	 */
	private void get_car_money() {
		// The reorder flow uses the fee amount from SMBConfig rather than a server quote. "知道了"
		// proceeds to confirmation, and "更换时间" reopens the time picker.
		final BasePopwindow basePopwindow = new BasePopwindow(this, worker_make_order_btn);
		basePopwindow.setTitle("帮帮友情提示");
		basePopwindow.setPopTitle("亲，预约" + SMBConfig.getInstance().getExtraCarMoneyTime().split(":")[0] + ":"
				+ SMBConfig.getInstance().getExtraCarMoneyTime().split(":")[1] + "以后的服务需收取"
				+ StringUtil.replaceZero(SMBConfig.getInstance().getExtraCarMoney()) + "元交通费哦");
		basePopwindow.setSureClick("知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendPost("make_order", SMBMobConfig.MakeOrderEntryWay.MAKE_AGAIN);
				basePopwindow.dismiss();
			}
		});
		basePopwindow.setCancelClick("更换时间", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTimeService();
				basePopwindow.dismiss();
			}
		});
	}

	private void getTimeService() {
		//加钟流程不能修改时间
		if (order_flag.equals("add")) {
			Toast.makeText(this, "加钟项目不能更换时间", Toast.LENGTH_SHORT).show();
		} else if (order_flag.equals("agin")) {
			//默认获取1天的时间
			Intent intent = new Intent();
			intent.setClass(mContext, WorkerAllWaitOrderTimesActivity.class);
			intent.putExtra("time", 1);
			intent.putExtra("projectInfo", projectInfo);
			//师傅的id
			intent.putExtra("workerId", orderBean.getWorkerId());
			intent.putExtra("workerName", orderBean.getWorkerName());
			intent.putExtra("timeCount", timeCount);
			// Reads the current address, which initData or the address picker has set by this
			// point.
			intent.putExtra("latitude", address.getAddressLatitude());
			intent.putExtra("longitude", address.getAddressLongitude());
			//标识是从订单页面过来的
			intent.putExtra("enter_type", 1);
			// The picker's reply is matched in onActivityResult, which expects this code as both
			// the request and result code.
			startActivityForResult(intent, Constant.WORKER_INTENT_DATE_CODE);
		}
	}

	private String carMoney_info;

	//跳转到订单确认页面,type 为下单方式
	private void sendPost(String type, SMBMobConfig.MakeOrderEntryWay myType) {
		// Packs the address, worker, project list, time, order id and int totalPrice for the
		// confirmation screen. The type string tells that screen which flow it is handling.
		Intent intent = new Intent();
		intent.setClass(mContext, WorkerOrderVerifyNewActivity.class);
		intent.putExtra("address", address);
		intent.putExtra("worker", workerItem);
		intent.putExtra("projectList", projectList);
		intent.putExtra("time", serive_time);
		intent.putExtra("make_type", type);
		intent.putExtra("orderid", orderBean.getId());
		intent.putExtra("totoal_price", totalPrice);
		// The user's remark is trimmed before being sent.
		intent.putExtra("et_orderRemark", add_order_msg_edit.getText().toString().trim());
		startActivity(intent);
	}

	@Override
	protected void onResponsed(Request request) {
		dismissLoadingDialog();
		// A failed or empty response returns here, so isok and carMoney_info keep their previous
		// values.
		if (!request.isSuccess() || request.isDataNull()) {
			return;
		}
		// The new order's id from the response opens the order verification screen.
		if (request.getApi() == ApiType.ADD_ORDER) {
			//下单成功跳转到订单确认页面
			WorkerPreOrderResult workerPreOrderResult = (WorkerPreOrderResult) request.getData();
			Intent intent = new Intent(this, WorkerOrderVerifyActivity.class);
			intent.putExtra("orderId", workerPreOrderResult.getInfo().getId());
			startActivity(intent);
		} else if (ApiType.CHECK_WORKER_DISTANCE == request.getApi()) {
			if (!request.isDataNull()) {
				// Code "0" means the worker serves this address. Any other code blocks the time
				// picker and builds the out-of-range prompt.
				if ("0".equals(request.getData().getCode())) {
					//根据服务地址查到师傅,不开启弹框
					isok = true;
				} else {
					isok = false;
					//如果报错了再弹框
					initCheckTimePop();
				}
			} else {
				isok = false;
				//如果报错了再弹框
				initCheckTimePop();
			}
		} else if (request.getApi() == ApiType.ADD_ORDER_CAR_MONEY) {
			// The fee string is stored for the submit check in OnViewClick.
			if (!request.isDataNull()) {
				CarMoneyResult carMoneyResult = (CarMoneyResult) request.getData();
				carMoney_info = carMoneyResult.getInfo();
			}
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		// A failed distance request is treated like an out-of-range answer.
		if (ApiType.CHECK_WORKER_DISTANCE == request.getApi()) {
			//如果报错了再弹框
			isok = false;
			initCheckTimePop();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result carrying Constant.WORKER_INTENT_ADDRESS_CODE replaces the address.
		if (requestCode == ADD_ADDRESS && resultCode == Constant.WORKER_INTENT_ADDRESS_CODE) {
			if (data != null) {
				Address received_address = (Address) data.getSerializableExtra("address");
				address = received_address;
				//需要把具体的地址加上
				address.setDetailAddress(received_address.getCommunityName() + received_address.getDetailAddress());
				if (received_address != null) {
					tv_constact.setText(received_address.getUserName());
					tv_phone.setText(received_address.getUserPhone());
					order_Logic.set_order_order_address(tv_address, address.getDetailAddress(), this);
					//更换地址的时候清空时间
					serive_time = "";
					tv_time.setText("请选择服务时间");
					//检测是否超出服务范围
					checkDistance(received_address);
				}
			}
		} else if (requestCode == Constant.WORKER_INTENT_DATE_CODE && resultCode == Constant.WORKER_INTENT_DATE_CODE) {
			if (data != null) {
				String stringExtra = data.getStringExtra("sureDate");
				// An empty "sureDate" leaves the previous time in place.
				if (!StringUtil.isEmpty(stringExtra)) {
					serive_time = stringExtra;
					tv_time.setText(stringExtra);
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//技师item
		Worker workerItem = (Worker) intent.getSerializableExtra("workerItem");
		if (workerItem != null) {
			//推荐的服务时间
			String tuijianTime = intent.getStringExtra("tuijianTime");
			this.workerItem = workerItem;
			add_order_worker_name.setText(StringUtil.getNoEmpty(workerItem.getNickName()));
			GlideUtils
					.loadImageView(mContext, Constant.URL_WORKER_HEAD + workerItem.getHeadPhoto(), iv_worker_head);
			if (!StringUtil.isEmpty(tuijianTime)) {
				serive_time = tuijianTime;
				if (!StringUtil.isEmpty(serive_time)) {
					// Only the display drops the text after the last colon, so "10:30:00" shows as
					// "10:30" while serive_time keeps the full value. The string needs a colon or
					// substring throws.
					tv_time.setText(serive_time.substring(0, serive_time.lastIndexOf(":")));
				}
			}
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.add_order_make_order;
	}
}
