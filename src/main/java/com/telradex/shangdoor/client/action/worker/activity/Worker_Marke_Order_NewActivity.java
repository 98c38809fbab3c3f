/*
 * Runs the booking screen for one worker. It reads the worker, the chosen projects and a total
 * price from the launching intent, lists each project with its count and line price, and loads the
 * user's default address. Each address set, whether the default or one from the address list
 * screen, starts a distance check, and only a success code "0" sets flag, which unlocks the time
 * picker. The chosen time comes back through onActivityResult or onNewIntent. The order button
 * then checks whether the service ends past the extra-fee cutoff, and either shows a fee popup or
 * opens the verify screen.
 */
package com.telradex.shangdoor.client.action.worker.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.model.MyInfoBean;
import com.telradex.shangdoor.client.action.personal.activity.PersonalAddressListActivity;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.personal.model.AddressInfo;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.http.ResponseResult;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Worker_Marke_Order_NewActivity extends BaseActivity {

	private LinearLayout ll_choice_project;
	/**
	 * Kept in fields so that onDestroy can unregister the same instances from MsgCenter.
	 */
	private MsgListener noTimeListener;
	private MsgListener changeProjectListener;
	/**
	 * Read from the "checkList" extra; it drives the project rows, totalTime and sb.
	 */
	private ArrayList<ProjectBean> projectList;
	private Worker worker;
	private MyTextView tv_pro_price;
	/**
	 * Taken as passed under "totoal_price" and shown and forwarded unchanged; it is never
	 * recomputed from the project rows.
	 */
	private int totalPrice;
	// 你家地址的父布局
	private LinearLayout lay_address_yes;
	/**
	 * Service time string from the time screen or the "tuijianTime" extra; it is shown with the
	 * part after the last colon cut off, so "10:30:00" displays as "10:30".
	 */
	private String time;
	private MyTextView tv_constact, tv_phone, tv_address, tv_time,
			tv_address_no;
	private Address address;
	public SMBMobConfig.MakeOrderEntryWay make_order_type;
	/**
	 * True only after the latest distance check returned code "0"; OnViewClick uses it to gate the
	 * time picker.
	 */
	private boolean flag = false;
	/**
	 * Holds "projectId:count;" pairs, e.g. project 7 twice and project 9 once give "7:2;9:1;"; it
	 * is sent to the time screen as projectInfo.
	 */
	private StringBuilder sb;
	private BasePopwindow popupWindow;
	private BasePopwindow popWindow;
	private EditText et_orderRemark;
	/**
	 * Total minutes of all projects times their counts, e.g. 30 min x2 plus 40 min x1 gives 100.
	 */
	private int totalTime;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initData();
		// Both broadcasts only close this screen.
		MsgCenter.addListener(noTimeListener = new MsgListener() {
			@Override
			public void onMsg(Object sender, String which, Object... args) {
				finish();
			}
		}, "worker_no_time");
		MsgCenter.addListener(changeProjectListener = new MsgListener() {
			@Override
			public void onMsg(Object sender, String which, Object... args) {
				finish();
			}
		}, "worker_change_project");
	}

	@Override
	protected int getLayout() {
		return R.layout.work_make_order_new;
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("我要预约");
		tv_address_no = (MyTextView) findViewById(R.id.tv_address_no);
		lay_address_yes = (LinearLayout) findViewById(R.id.lay_address_yes);
		tv_constact = (MyTextView) findViewById(R.id.tv_constact);
		tv_phone = (MyTextView) findViewById(R.id.tv_phone);
		tv_address = (MyTextView) findViewById(R.id.tv_address);
		tv_time = (MyTextView) findViewById(R.id.tv_time);
		tv_pro_price = (MyTextView) findViewById(R.id.tv_pro_price);
		ll_choice_project = (LinearLayout) findViewById(R.id.ll_choice_project);
		et_orderRemark = (EditText) findViewById(R.id.et_orderRemark);
		setViewLeftImg();
		initListener();
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.tv_address_no);
		setViewClick(R.id.lay_address_yes);
		setViewClick(R.id.tv_time);
		setViewClick(R.id.worker_make_order_btn);
	}

	@Override
	protected void initData() {
		super.initData();
		worker = (Worker) getIntent().getSerializableExtra("worker");
		projectList = (ArrayList<ProjectBean>) getIntent()
				.getSerializableExtra("checkList");
		// The key spelling must match what the launching screen puts; a missing extra gives 0.
		totalPrice = getIntent().getIntExtra("totoal_price", 0);
		make_order_type = (SMBMobConfig.MakeOrderEntryWay) getIntent()
				.getSerializableExtra("make_order_type");

		// setWaitOrderView must run before any time picking, because it builds totalTime and sb,
		// which getWaitTime sends on.
		setWorkerView(worker);
		setWaitOrderView();
		getMyAddress();
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.lay_address_yes:
		case R.id.tv_address_no:
			// A new address invalidates the earlier time slot, so the time is cleared and must be
			// picked again after the new distance check.
			time = "";
			tv_time.setText(time);
			tv_time.setHint("请选择服务时间");
			getAddress();
			break;
		case R.id.worker_make_order_btn:
			// Time is checked first because checkCarMoney passes it to compareMaxNight.
			if (StringUtil.isEmpty(time)) {
				Toast.makeText(mContext, "请选择服务时间", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// When checkCarMoney returns false the fee popup is set up instead, and the order only
			// continues from its "知道了" button.
			if (checkCarMoney()) {
				checkTime();
			}
			break;

		case R.id.tv_time:
			// flag is false before any successful distance check and after a failed one, so the
			// time picker stays locked until an address passes.
			if (flag) {
				getWaitTime();
			} else {
				Toast.makeText(mContext, "超出师傅服务范围,请重新选择地址",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Builds the out-of-range popup anchored on tv_time; an empty server message falls back to the
	 * fixed text, and its confirm button reopens the address list.
	 */
	private void initCheckTimePop(String message) {
		popupWindow = new BasePopwindow(mContext, tv_time);
		popupWindow.setTitle("帮帮友情提示");
		if (StringUtil.isEmpty(message)) {
			popupWindow.setPopTitle("亲~超出服务范围，请选择其他师傅或更换地址");
		} else {
			popupWindow.setPopTitle(message);
		}
		popupWindow.setSureClick("去修改", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				getAddress();
			}
		});
		popupWindow.setCancelClick("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 判断是否需要加车费
	 */
	private boolean checkCarMoney() {
		// Splits totalTime into hours and minutes for the cutoff test, e.g. 150 minutes gives 2
		// and 30; true means the service runs past the fee time.
		boolean flag = StringUtil
				.compareMaxNight(time, totalTime / 60, totalTime % 60);
		if (flag) {
			initPopView();
			return false;
		} else {
			return true;
		}
	}

	private void checkTime() {
		goOrder();
	}

	/**
	 * 请求我的地址列表
	 */
	private void getMyAddress() {
		// The loading dialog is dismissed in onResponsed or onResonsedError.
		showLoadingDialog();
		String userId = SMBConfig.getUserBean().getId();
		PersonalLogic.getInstance().getMyAddress(this, userId);
	}

	@Override
	protected void onResponsed(Request request) {
		dismissLoadingDialog();
		// Distance check result: code "0" unlocks time picking; any other code, or no data, locks
		// it and shows the server message in the popup.
		if (ApiType.CHECK_WORKER_DISTANCE == request.getApi()) {
			ResponseResult result = request.getData();
			if (!request.isDataNull()) {
				if ("0".equals(request.getData().getCode())) {
					flag = true;
				} else {
					flag = false;
					initCheckTimePop(result.getMessage());
				}
			} else {
				flag = false;
				initCheckTimePop(result.getMessage());
			}
		} else if (ApiType.GET_MYADDRESS == request.getApi()) {
			if (!request.isDataNull()) {
				AddressInfo info = (AddressInfo) request.getData();
				List<Address> addressList = info.getInfo();
				// An empty list leaves address null, so the "no address" placeholder stays
				// visible.
				if (StringUtil.isEmptySizeList(addressList)) {
					return;
				}
				// The first address whose isDefault is "1" is used and triggers a distance check;
				// if none is default, nothing is selected.
				for (Address address : addressList) {
					if ("1".equals(address.getIsDefault())) {
						this.address = address;
						setAddress(this.address);
						return;
					}
				}
			}
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		dismissLoadingDialog();
		// A failed distance request also locks the time picker and shows the popup.
		if (ApiType.CHECK_WORKER_DISTANCE == request.getApi()) {
			ResponseResult result = request.getData();
			flag = false;
			initCheckTimePop(result.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code and the result code must both equal the same constant; the address list
		// screen returns it as its result code.
		if ((requestCode == Constant.WORKER_INTENT_ADDRESS_CODE) && (resultCode == Constant.WORKER_INTENT_ADDRESS_CODE)) {
			if (data != null) {
				Address addressNew = (Address) data
						.getSerializableExtra("address");
				setAddress(addressNew);
			}
		} else if ((requestCode == Constant.WORKER_INTENT_DATE_CODE) && (resultCode == Constant.WORKER_INTENT_DATE_CODE)) {
			if (data != null) {
				time = data.getStringExtra("sureDate");
				if (!StringUtil.isEmpty(time)) {
					tv_time.setText(time.substring(0, time.lastIndexOf(":")));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 设置地址，设置地址成功后请求该经纬度能否服务
	 */
	private void setAddress(Address addressNew) {
		// A null address is ignored; the first real one swaps the placeholder text for the detail
		// layout.
		if (addressNew != null) {
			if (lay_address_yes.getVisibility() == View.GONE) {
				tv_address_no.setVisibility(View.GONE);
				lay_address_yes.setVisibility(View.VISIBLE);
			}
			this.address = addressNew;
			setAddressView();

			// Every set address triggers a new check; flag keeps its previous value until that
			// response arrives.
			checkDistance();
		}
	}

	/**
	 * 跳转到地址选择界面
	 */
	private void getAddress() {
		Intent intent = new Intent();
		intent.setClass(mContext, PersonalAddressListActivity.class);
		intent.putExtra("address_type", "other_address");
		if (address != null) {
			MyInfoBean adressBean = new MyInfoBean();
			adressBean.setLat(address.getAddressLatitude());
			adressBean.setLon(address.getAddressLongitude());
			adressBean.setName(address.getUserName());
			adressBean.setPhone(address.getUserPhone());
			intent.putExtra("myInfoBean", adressBean);
		}
		startActivityForResult(intent, Constant.WORKER_INTENT_ADDRESS_CODE);
	}

	private void setWorkerView(Worker worker) {
		// A null worker leaves the header views as they are; the avatar URL is the head-photo base
		// constant plus the worker's photo path.
		if (worker != null) {
			MyTextView tv_name = (MyTextView) findViewById(R.id.tv_name);
			tv_name.setText(StringUtil.getNoEmpty(worker.getNickName()));
			RoundedImageView roundedImageView = (RoundedImageView) findViewById(R.id.iv_worker_head);
			ImageLoader.getInstance().displayImage(
					Constant.URL_WORKER_HEAD + worker.getHeadPhoto(),
					roundedImageView);
			MyTextView tv_pro_name = (MyTextView) findViewById(R.id.tv_pro_name);
			tv_pro_name.setText(StringUtil.getSex(worker.getSex()));
		}
	}

	private void setWaitOrderView() {
		if (!StringUtil.isEmptyList(projectList)) {
			sb = new StringBuilder();
			for (ProjectBean bean : projectList) {
				View view = View.inflate(mContext,
						R.layout.select_project_item, null);
				MyTextView tv_project_name = (MyTextView) view
						.findViewById(R.id.tv_project_name);
				MyTextView tv_project_price = (MyTextView) view
						.findViewById(R.id.tv_project_price);
				MyTextView tv_project_time = (MyTextView) view
						.findViewById(R.id.tv_project_time);

				// Unparseable values become 0 and the price is cut to an int, e.g. "49.9" becomes
				// 49, so two of it show "¥98".
				int time = StringUtil.parseInt(bean.getProjectTime(), 0);
				int price = (int) StringUtil.parseDouble(bean.getPrice(), 0);
				int check_number = bean.getCheck_number();

				tv_project_name.setText(bean.getProjectName() + "(" + time
						+ "分钟)");
				tv_project_time.setText("x" + check_number);
				tv_project_price.setText("¥" + (price * check_number));

				ll_choice_project.addView(view);
				// totalTime is a field that is added to here, and initData calls this method once,
				// so each project is counted once.
				totalTime += time * check_number;
				sb.append(bean.getId() + ":");
				sb.append(check_number + ";");
			}
			tv_pro_price.setText(totalPrice + "元");
		}
	}

	private void setAddressView() {
		if (address != null) {
			tv_constact.setText(address.getUserName());
			tv_phone.setText(address.getUserPhone());
			tv_address
					.setText(address.getCommunityName() + address.getDetailAddress());
		}
	}

	private void getWaitTime() {
		// Opens the time screen with totalTime and the sb project string; the chosen time returns
		// as "sureDate" under WORKER_INTENT_DATE_CODE.
		if (address == null) {
			Toast.makeText(mContext, "请选择服务地址", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.setClass(mContext, WorkerAllWaitOrderTimesActivity.class);
		intent.putExtra("time", 1);
		intent.putExtra("workerId", worker.getId());
		intent.putExtra("workerName", worker.getNickName());
		intent.putExtra("timeCount", totalTime);
		intent.putExtra("longitude", address.getAddressLongitude());
		intent.putExtra("latitude", address.getAddressLatitude());
		intent.putExtra("longitude", address.getAddressLongitude());
		intent.putExtra("latitude", address.getAddressLatitude());
		intent.putExtra("projectInfo", sb.toString());
		intent.putExtra("enter_type", 0);
		startActivityForResult(intent, Constant.WORKER_INTENT_DATE_CODE);
	}

	private void goOrder() {
		// Address and time are checked again because this method is also reached from the fee
		// popup.
		if (address == null) {
			Toast.makeText(mContext, "请选择服务地址", Toast.LENGTH_SHORT).show();
			return;
		} else if (StringUtil.isEmpty(time)) {
			Toast.makeText(mContext, "请选择服务时间", Toast.LENGTH_SHORT).show();
			return;
		}
		// Passes the trimmed remark, address, worker, projects, time and price to the verify
		// screen; this screen stays open underneath.
		Intent intent = new Intent();
		intent.setClass(mContext, WorkerOrderVerifyNewActivity.class);
		intent.putExtra("et_orderRemark", et_orderRemark.getText().toString()
				.trim());

		intent.putExtra("address", address);
		intent.putExtra("worker", worker);
		intent.putExtra("projectList", projectList);
		intent.putExtra("time", time);
		intent.putExtra("make_type", "make_order");
		intent.putExtra("totoal_price", totalPrice);

		startActivity(intent);
	}

	private void checkDistance() {
		// Sends the worker id and the address coordinates; the reply is handled under
		// CHECK_WORKER_DISTANCE in onResponsed.
		if (address != null) {
			WorkerLogic.getInstance().checkWorkerDistance(this, worker.getId(),
					address.getAddressLatitude(),
					address.getAddressLongitude());
		}
	}

	/**
	 * The message uses the configured fee cutoff time with the part after its last colon dropped,
	 * plus the fee amount. "知道了" accepts the fee and continues to goOrder, and "更换时间" reopens the
	 * time picker.
	 */
	private void initPopView() {
		popWindow = new BasePopwindow(mContext, tv_constact);
		popWindow.setTitle("帮帮友情提示");
		popWindow.setPopTitle("亲，服务结束时间超过"
				+ SMBConfig
						.getInstance()
						.getExtraCarMoneyTime()
						.substring(
								0,
								SMBConfig.getInstance().getExtraCarMoneyTime()
										.lastIndexOf(":")) + "需收取"
				+ StringUtil.subStringNoRadix(SMBConfig.getInstance().getExtraCarMoney())
				+ "元交通费哦~");
		popWindow.setCancelClick("知道了", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				checkTime();
			}
		});
		popWindow.setSureClick("更换时间", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getWaitTime();
				popWindow.dismiss();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the worker and, if "tuijianTime" is present, the time; the address, projects
		// and flag stay as they were and no new distance check is made.
		Worker workerItem = (Worker) intent.getSerializableExtra("workerItem");
		String time = intent.getStringExtra("tuijianTime");
		worker = workerItem;
		setWorkerView(workerItem);
		if (!StringUtil.isEmpty(time)) {
			this.time = time;
			if (!StringUtil.isEmpty(this.time)) {
				tv_time.setText(this.time
						.substring(0, this.time.lastIndexOf(":")));
			}
		}
	}

	private void setViewLeftImg() {
		midifyPic(tv_constact, R.drawable.contact_icon);
		midifyPic(tv_address_no, R.drawable.address_icon);
		midifyPic(tv_time, R.drawable.show_time);
	}

	/**
	 * Sets a 14dp square icon on the left of the text; setBounds is needed because
	 * setCompoundDrawables draws with the drawable's own bounds.
	 */
	private void midifyPic(MyTextView tv_popTitle, int icon) {
		int width = ApkUtil.dip2px(14);
		int height = width;
		Drawable money = mContext.getResources().getDrawable(icon);
		money.setBounds(0, 0, width, height);
		tv_popTitle.setCompoundDrawables(money, null, null, null);
	}

	@Override
	protected void onDestroy() {
		// Unregisters both broadcast listeners so they stop finishing this screen after it is
		// destroyed.
		MsgCenter.removeListener(noTimeListener, "worker_no_time");
		MsgCenter.removeListener(changeProjectListener, "worker_change_project");
		super.onDestroy();
	}
}
