/*
 * Screen for adding more time to an existing order, which arrives as the "order" intent extra. On
 * create it requests the order's service-project detail. When that arrives, the proposed start
 * time is shown: the order's start plus the project duration, rounded up to whole half hours. The
 * user picks a project through LookProjectActivity (request code 100), which fills `project`. The
 * OK button then sends ADD_ORDER, first through a confirmation dialog when
 * StringTools.compareMaxNight flags the time. The ADD_ORDER response offers to pay now in
 * New_OkActivity, or to go to My_New_OrderActivity after broadcasting "colse_activity".
 */
package com.telradex.shangdoor.client.ac;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.client.utils.StringTools;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.OrderDetailInfor;
import com.telradex.shangdoor.client.protocol.beans.OrderDetailResult;
import com.telradex.shangdoor.client.protocol.beans.Project;
import com.telradex.shangdoor.client.protocol.beans.ServiceProjectDetailResult;
import com.telradex.shangdoor.client.protocol.beans.WaitOrderBean;
import com.telradex.shangdoor.client.protocol.beans.Worker;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MyOrderAddOrderActivity extends BaseActivity {

	private MyTextView my_appiont_con;
	private MyTextView my_appont_phonenumber;
	private MyTextView my_appont_address;
	private MyTextView my_appont_timer;
	private RoundedImageView iv_project_icon;
	private MyTextView my_appont_username;
	private MyTextView my_appont_server_project;
	private TextView my_appont_pro_name;
	private MyTextView title_name_text;
	private Worker worker;
	private Project project;
	private String latitude;
	private String longitude;
	private String timePeker;
	private String userName;
	/**
	 * The order being extended; when the intent carries none, OnActCreate neither sends the detail
	 * request nor binds any views.
	 */
	private WaitOrderBean order;
	private String detailAddress;
	private String phoneNuber;
	/**
	 * Number of 30-minute slots the original project occupies, rounded up; set only by the
	 * GET_SERVICE_PROJECT_DETAIL response.
	 */
	private int getTime;
	private RoundedImageView my_appont_phone1;
	private String phoneNumber;
	/**
	 * Debounce flag for the OK button; set on an accepted tap and cleared by `handler` about 3
	 * seconds later.
	 */
	private boolean ischeck = false;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any message, whatever its content, unlocks the OK button again.
			ischeck = false;
		};
	};

	@Override
	public int getLayout() {
		return R.layout.my_appoint;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		order = (WaitOrderBean) getIntent().getSerializableExtra("order");
		if (order != null) {
			String id = order.projectId;
			// The detail request is sent before the views are bound; its response later writes the
			// computed time into my_appont_timer.
			getOrderServrce(id);
			initView();
		}
	}

	private void getOrderServrce(String id) {
		RequestParams params = new RequestParams();
		params.put("projectId", id);
		execApi(ApiType.GET_SERVICE_PROJECT_DETAIL, params);
		showProgressDialog();
	}

	private void initView() {
		my_appont_server_project = (MyTextView) findViewById(R.id.my_appont_server_project);
		my_appont_server_project.setText("预约服务");
		my_appont_pro_name = (TextView) findViewById(R.id.my_appont_pro_name);
		iv_project_icon = (RoundedImageView) findViewById(R.id.iv_project_icon);
		my_appont_pro_name.setVisibility(View.GONE);
		my_appont_timer = (MyTextView) findViewById(R.id.my_appont_timer);
		my_appont_address = (MyTextView) findViewById(R.id.my_appont_address);
		my_appiont_con = (MyTextView) findViewById(R.id.my_appiont_con);
		my_appont_username = (MyTextView) findViewById(R.id.my_appont_username);
		my_appont_phonenumber = (MyTextView) findViewById(R.id.my_appont_phonenumber);

		title_name_text = (MyTextView) findViewById(R.id.title_name_text);
		title_name_text.setText("加钟");
		my_appont_phone1 = (RoundedImageView) findViewById(R.id.my_appont_phone1);

		// my_appont_username shows the contact phone and my_appont_phonenumber the worker name;
		// the pay-now bundle reads these views back under those meanings.
		my_appont_username.setText(TextUtils.isEmpty(order.contactPhone) ? ""
				: order.contactPhone);
		my_appiont_con.setText(TextUtils.isEmpty(order.contact) ? "" : order.contact);
		my_appont_address.setText(TextUtils.isEmpty(order.orderAddress) ? ""
				: order.orderAddress);
		if (!TextUtils.isEmpty(order.headPhoto)) {
			ImageLoader.getInstance().displayImage(
					ApiType.work_head + order.headPhoto, my_appont_phone1,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							my_appont_phone1
									.setImageResource(R.drawable.default_worker_icon);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
		}
		my_appont_phonenumber.setText(TextUtils.isEmpty(order.workerName) ? ""
				: order.workerName);
		// Only these two views get the click listener here, so these are the OnViewClick cases
		// this method wires up.
		setViewClick(R.id.my_appont_choose_pro);
		setViewClick(R.id.my_appont_ok_btn);
	}

	@Override
	public void OnViewClick(View v) {

		switch (v.getId()) {
		case R.id.my_appont_choose_pro:
			// The chosen project comes back through onActivityResult with request and result code
			// 100.
			Intent intent = new Intent(this, LookProjectActivity.class);
			if (order != null) {
				intent.putExtra("workerId", order.workerId);
			}
			intent.putExtra("add_order", "add");
			intent.putExtra("state", "1");
			startActivityForResult(intent, 100);
			break;
		case R.id.my_appont_use_phone:// 联系方式
			Intent int_1 = new Intent(MyOrderAddOrderActivity.this,
					ChooseConnectionActivity.class);
			int_1.putExtra("tel", CTHApp.getIUserVo().phonenum);
			int_1.putExtra("add_phone", "add_phone");
			startActivityForResult(int_1, 300);

			break;
		case R.id.my_appont_use_address:// 选择地址
			Intent int_2 = new Intent(MyOrderAddOrderActivity.this,
					MyCommonPlaceActivity.class);
			startActivityForResult(int_2, 500);

			break;
		case R.id.my_appont_use_img:// 选择技师

			if (TextUtils.isEmpty(project.projectName)) {
				showToast("请选择项目");
			}
			if (TextUtils.isEmpty(timePeker)) {
				showToast("请选择时间");
			}
			Intent data = new Intent(MyOrderAddOrderActivity.this,
					ChooseWorkerActivity.class);
			data.putExtra("date", timePeker);
			data.putExtra("projectId", project.id);
			data.putExtra("flag_look", "add_order");
			startActivityForResult(data, 400);
			break;
		case R.id.my_appont_ok_btn:

			// The reset is queued on every tap, even a blocked one. Example: tap at 0 s locks the
			// button, a tap at 1 s is ignored, and the message from the first tap unlocks it at 3
			// s.
			handler.sendEmptyMessageDelayed(0, 3000);
			if (!ischeck) {
				ischeck = true;
				// Returning here leaves ischeck set, so the button stays locked until the queued
				// reset fires.
				if (project == null) {
					showToast("请选择项目");
					return;
				}

				boolean compareMaxNight = StringTools
						.compareMaxNight(my_appont_timer.getText().toString()
								.trim());
				// When compareMaxNight is true the request waits for the user to agree in
				// showWinDowSure; otherwise it goes out at once with the same parameters.
				if (compareMaxNight) {
					showWinDowSure();
				} else {
					showProgressDialog();
					RequestParams params = new RequestParams();
					params.put("projectId", project.id);
					params.put("orderid", order.id);
					params.put("startOrderTime", my_appont_timer.getText()
							.toString().trim());
					params.put("type", "0");
					params.put("channel", "0");
					execApi(ApiType.ADD_ORDER, params);
				}

			}

			break;
		default:
			break;
		}
	}

	/**
	 * Confirmation dialog shown before a flagged add-time request. The dialog cannot be cancelled,
	 * so the user must pick a button. "Agree" sends the same ADD_ORDER request as the direct path;
	 * "disagree" only closes the dialog and sends nothing.
	 */
	private void showWinDowSure() {
		// 定义一个AlertDialog.Builder对象
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		final View view = LayoutInflater.from(this).inflate(
				R.layout.show_order_submit_lay, null);
		build.setView(view);

		final AlertDialog create = build.create();
		create.setCancelable(false);
		((LinearLayout) view.findViewById(R.id.ll_head)).setVisibility(View.GONE);
		((MyTextView) view.findViewById(R.id.order_show_info)).setText("亲，晚上9：30以后要加收50元的夜间服务费哦^_^");
		Button bt_pay_now = (Button) view.findViewById(R.id.bt_pay_now);
		bt_pay_now.setText("同意");
		bt_pay_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showProgressDialog();
				RequestParams params = new RequestParams();
				params.put("projectId", project.id);
				params.put("orderid", order.id);
				params.put("startOrderTime", my_appont_timer.getText()
						.toString().trim());
				params.put("type", "0");
				params.put("channel", "0");
				execApi(ApiType.ADD_ORDER, params);
				create.dismiss();
			}
		});

		Button bt_pay_wait = (Button) view.findViewById(R.id.bt_pay_wait);
		bt_pay_wait.setText("不同意");
		bt_pay_wait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				create.dismiss();
			}
		});
		create.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Both codes must be 100; any other result, including a cancelled pick, leaves `project`
		// unchanged.
		if (requestCode == 100 && resultCode == 100) {
			project = (Project) data.getSerializableExtra("project");
			my_appont_pro_name.setVisibility(View.VISIBLE);
			my_appont_server_project
					.setText(TextUtils.isEmpty(project.projectName) ? ""
							: project.projectName);
			// The ternary covers the whole expression, so an empty price shows nothing rather than
			// a bare currency suffix.
			my_appont_pro_name
					.setText(TextUtils.isEmpty(project.price) ? "" : project.price
							+ "元");
			ImageLoader.getInstance().displayImage(
					ApiType.project_photo + project.projectPhoto,
					iv_project_icon, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							iv_project_icon
									.setImageResource(R.drawable.default_project_icon);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResponsed(Request req) {
		disMissDialog();
		// The response carries the new order's details. Its price and car fee are captured as
		// finals for the pay-now listener.
		if (req.getApi() == ApiType.ADD_ORDER) {// 加钟
			OrderDetailResult detailresult = (OrderDetailResult) req.getData();
			final OrderDetailInfor orderDetailInfor = detailresult.getInfo();
			final int orderPrice = orderDetailInfor.getOrderPrice();
			final int carMoney = orderDetailInfor.getCarMoney();

			disMissDialog();
			// 定义一个AlertDialog.Builder对象
			AlertDialog.Builder build = new AlertDialog.Builder(this);
			final View view = LayoutInflater.from(this).inflate(
					R.layout.show_order_submit_lay, null);
			build.setView(view);
			MyTextView order_show_info = (MyTextView) view
					.findViewById(R.id.order_show_info);
			order_show_info.setText(orderDetailInfor.getOrderId() + "号订单已生成，是否现在支付");
			Button bt_pay_now = (Button) view.findViewById(R.id.bt_pay_now);
			bt_pay_now.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyOrderAddOrderActivity.this,
							New_OkActivity.class);
					Bundle bundle = new Bundle();
					// "phone_number" takes the contact phone and "name" the contact, as bound in
					// initView.
					bundle.putString("phone_number", my_appont_username.getText()
							.toString());
					bundle.putString("name", my_appiont_con.getText()
							.toString());
					bundle.putString("date", my_appont_timer.getText()
							.toString());
					bundle.putString("address", my_appont_address.getText()
							.toString());
					// This also changes the id on the activity's own `project` field to the new
					// order id.
					project.id = orderDetailInfor.getOrderId();
					bundle.putSerializable("project", project);
					bundle.putInt("orderPrice", orderPrice);
					bundle.putInt("carMoney", carMoney);
					bundle.putString("id", orderDetailInfor.getId());
					bundle.putString("orderId", orderDetailInfor.getOrderId());

					bundle.putString("flag", "myapp_jump");
					Worker worker2 = new Worker();
					worker2.headPhoto = order.headPhoto;
					worker2.nickName = order.workerName;
					worker2.jobNum = order.jobNum;
					bundle.putSerializable("worker", worker2);
					Project project1 = new Project();
					project1.projectName = order.projectName;
					project1.projectTime = order.projectTime;
					project1.id = orderDetailInfor.getOrderId();
					// A second putSerializable under the same "project" key replaces the earlier
					// one, so New_OkActivity receives project1. It is built from the original
					// order's name and duration, with the new order id.
					bundle.putSerializable("project", project1);

					intent.putExtra("bundle", bundle);
					startActivity(intent);
					finish();
				}
			});

			Button bt_pay_wait = (Button) view.findViewById(R.id.bt_pay_wait);
			bt_pay_wait.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Pay later: sends the "colse_activity" broadcast, opens the order list and
					// closes this screen.
					Intent intent = new Intent();
					intent.setAction("colse_activity");
					sendBroadcast(intent);
					startActivity(My_New_OrderActivity.class);
					finish();
				}
			});
			// The dialog is not cancellable, so one of its two buttons has to be chosen.
			AlertDialog create = build.setCancelable(false).create();
			create.show();
		} else if (req.getApi() == ApiType.GET_SERVICE_PROJECT_DETAIL) {
			// 拿到服务项目详情
			ServiceProjectDetailResult serverResult = (ServiceProjectDetailResult) req
					.getData();
			// The project time is taken as minutes and rounded up to whole half hours. Example: 75
			// gives 75/30 = 2 with remainder 15, so getTime = 3. A value of 60 gives exactly 2.
			int parseInt = Integer.parseInt(serverResult.info.projectTime);// 总服务时间
			int i = parseInt / 30;
			if ((parseInt % 30) > 0) {
				getTime = i + 1;
			} else if ((parseInt % 30) == 0) {
				getTime = i;
			}
			// Slots converted to milliseconds: 3 slots gives 3*30*60*1000 = 5,400,000.
			long aa = getTime * 30 * 60 * 1000; // 按半小时向上取整的服务时长（毫秒）

			String startOrderTime = order.startOrderTime;
			// Treated as milliseconds, since a millisecond duration is added to it. A non-numeric
			// value makes parseLong throw.
			long orderStartTime = Long.parseLong(startOrderTime); // 开始服务时间

			long resultTim = (orderStartTime + aa); // 开始服务时间 + 服务时长 = 出服务时间

			String min = StringTools.getStrTime(resultTim + "");

			my_appont_timer.setText(min);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the same slide-out animation used elsewhere and returns
		// true, so the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
