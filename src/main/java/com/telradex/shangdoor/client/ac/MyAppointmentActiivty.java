/*
 * Collects an appointment's project, time, contact, service address and optional worker, places
 * the order, and then moves on to the payment page. Intent extras can preset the project, worker
 * and address. A missing address falls back to the last common address stored in the
 * "address_info" preferences. Choices come back in two ways: through onActivityResult from each
 * picker, keyed by request code, and through MsgCenter messages "CHOOSE.PROJECT" and
 * "CHOOSE.WORKER". Both paths end in showData, which redraws every field. Submitting calls
 * TestInterface.makeOrder, and onResponsed handles the MAKE_ORDER reply by starting New_OkActivity
 * and finishing.
 */
package com.telradex.shangdoor.client.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.client.utils.PreferenceUtil;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.beans.Common_PalceResult;
import com.telradex.shangdoor.client.protocol.beans.OrderDetailInfor;
import com.telradex.shangdoor.client.protocol.beans.OrderDetailResult;
import com.telradex.shangdoor.client.protocol.beans.Project;
import com.telradex.shangdoor.client.protocol.beans.Worker;
import com.telradex.shangdoor.clienttes.test.TestInterface;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.utils.UIUtil;

/**
 * 预约: 选择项目、时间、联系方式、服务地址和师傅(可不选), 下单后去支付
 */
public class MyAppointmentActiivty extends BaseActivity {
	/**
	 * The chosen project; null means none is chosen yet, which showData turns into a prompt and
	 * which blocks both worker choice and ordering.
	 */
	private Project project;
	/**
	 * Kept so onDestroy can unregister the same listener instance that OnActCreate added.
	 */
	private MsgListener chooseListener;
	/**
	 * Optional worker; when null the order is sent with an empty worker id and the time picker is
	 * TimeActivity2 instead of TimeActivity.
	 */
	private Worker worker;
	/** "yyyy-MM-dd HH:mm" */
	private String time;
	/**
	 * Coordinates are kept as strings and passed unchanged into picker extras and the order; the
	 * worker picker requires a non-empty latitude.
	 */
	private String address, latitude, longitude;
	/**
	 * The contact name starts as "本人" and the phone as the logged-in user's number; the contact
	 * picker replaces both.
	 */
	private String name = "本人", phone;
	/** 从项目进入时不能换项目, 从师傅详情进入时不能换师傅 */
	private boolean noSelect, fixWorker;

	@Override
	public int getLayout() {
		return R.layout.my_appoint;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// Without a login the screen opens the login page with flag "Reserve" and finishes before
		// any state is read or any listener is registered.
		if (!checkLogin()) {
			startActivity(new Intent(this, LoginActivityIng.class).putExtra("flag", "Reserve"));
			finish();
			return;
		}
		setTitle("预约");
		project = (Project) getIntent().getSerializableExtra("project");
		worker = (Worker) getIntent().getSerializableExtra("worker");
		noSelect = getIntent().getBooleanExtra("no_select", false);
		// fixWorker is true only when the "choice" extra equals "choice"; it makes the worker
		// button do nothing.
		fixWorker = "choice".equals(getIntent().getStringExtra("choice"));
		address = getIntent().getStringExtra("orderAddress");
		latitude = getIntent().getStringExtra("Latitude");
		longitude = getIntent().getStringExtra("Longitude");
		if (TextUtils.isEmpty(address)) { // 上次选择的常用地址
			PreferenceUtil pu = new PreferenceUtil();
			pu.init(this, "address_info");
			// The stored address is the place name followed by the detail name; when nothing is
			// stored both parts are empty, so showData shows the address prompt.
			address = pu.getString("placename", "") + pu.getString("detailname", "");
			latitude = pu.getString("Latitude", "");
			longitude = pu.getString("Longitude", "");
		}
		phone = CTHApp.getIUserVo().phonenum;
		// One listener serves both message names: any message other than "CHOOSE.PROJECT" is
		// treated as a worker choice, so args[0] must be a Project or a Worker to match.
		MsgCenter.addListener(chooseListener = new MsgListener() {
			@Override
			public void onMsg(Object sender, String msg, Object... args) {
				if ("CHOOSE.PROJECT".equals(msg)) {
					project = (Project) args[0];
				} else {
					worker = (Worker) args[0];
				}
				showData();
			}
		}, "CHOOSE.PROJECT", "CHOOSE.WORKER");
		// Every listed view is routed to OnViewClick.
		for (int id : new int[] { R.id.my_appont_choose_pro, R.id.my_appont_use_time, R.id.my_appont_use_phone,
				R.id.my_appont_use_address, R.id.my_appont_use_img, R.id.my_appont_ok_btn }) {
			setViewClick(id);
		}
		showData();
	}

	/**
	 * Redraws every field from the current state, so it can be called after any single change.
	 * Images are set only when a photo name exists, so a previous image stays on screen if the new
	 * choice has none.
	 */
	private void showData() {
		UIUtil.setTextView(this, R.id.my_appont_server_project, project == null ? "请选择项目" : project.projectName);
		// The price shows as the price plus "元", or blank when there is no project or no price.
		UIUtil.setTextView(this, R.id.my_appont_pro_name, project == null || TextUtils.isEmpty(project.price) ? "" : project.price + "元");
		if (project != null && !TextUtils.isEmpty(project.projectPhoto)) {
			ImageLoader.getInstance().displayImage(ApiType.project_photo + project.projectPhoto, (ImageView) findViewById(R.id.iv_project_icon));
		}
		UIUtil.setTextView(this, R.id.my_appont_timer, TextUtils.isEmpty(time) ? "请选择时间" : time);
		UIUtil.setTextView(this, R.id.my_appiont_con, name);
		UIUtil.setTextView(this, R.id.my_appont_username, phone);
		UIUtil.setTextView(this, R.id.my_appont_address, TextUtils.isEmpty(address) ? "请选择服务地址" : address);
		UIUtil.setTextView(this, R.id.my_appont_phonenumber, worker == null ? "选择师傅(可不选)" : worker.nickName);
		if (worker != null && !TextUtils.isEmpty(worker.headPhoto)) {
			ImageLoader.getInstance().displayImage(ApiType.work_head + worker.headPhoto, (ImageView) findViewById(R.id.my_appont_phone1));
		}
	}

	/**
	 * The request codes used here must match the checks in onActivityResult: 100 for project, 600
	 * for time, 300 for contact, 500 for address and 400 for worker.
	 */
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.my_appont_choose_pro:
			if (!noSelect) {
				Intent intent = new Intent(this, LookProjectActivity.class).putExtra("state", "1");
				// When a worker is already chosen, its id goes to the project list along with
				// state "1".
				if (worker != null) {
					intent.putExtra("workerId", worker.id);
				}
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.my_appont_use_time: // 选了师傅时看师傅的空闲时间
			Intent intent = new Intent(this, worker == null ? TimeActivity2.class : TimeActivity.class);
			// The "workerId" extra is null when no worker is chosen.
			intent.putExtra("choice_time", "choice_time").putExtra("workerId", worker == null ? null : worker.id);
			startActivityForResult(intent, 600);
			break;
		case R.id.my_appont_use_phone:
			startActivityForResult(new Intent(this, ChooseConnectionActivity.class).putExtra("tel", phone)
					.putExtra("add_phone", "add_phone"), 300);
			break;
		case R.id.my_appont_use_address:
			startActivityForResult(new Intent(this, MyCommonPlaceActivity.class), 500);
			break;
		case R.id.my_appont_use_img:
			// When the worker is fixed by the entry page, the click is ignored without a message.
			if (fixWorker) {
				break;
			} else if (project == null) {
				showToast("请选择项目");
			} else if (TextUtils.isEmpty(latitude)) {
				showToast("请选择服务地址");
			} else {
				// The time may still be null here; it is passed as "date" unchanged.
				startActivityForResult(new Intent(this, ChooseWorkerActivity.class).putExtra("flag_look", "alert_order")
						.putExtra("date", time).putExtra("projectId", project.id).putExtra("orderLatitude", latitude)
						.putExtra("orderLongitude", longitude).putExtra("address_flag", "noaddress"), 400);
			}
			break;
		case R.id.my_appont_ok_btn:
			// The checks run in order (project, time, address), so only the first missing item is
			// reported; the worker is optional.
			if (project == null) {
				showToast("请选择项目");
			} else if (TextUtils.isEmpty(time)) {
				showToast("请选择时间");
			} else if (TextUtils.isEmpty(address)) {
				showToast("请选择服务地址");
			} else {
				showProgressDialog("正在提交订单");
				// The reply arrives in onResponsed, not through a callback argument.
				TestInterface.makeOrder(this, CTHApp.getIUserVo().id, worker == null ? "" : worker.id, project.id, address,
						longitude, latitude, name, phone, time, null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		if (requestCode == 100 && resultCode == 100) {
			project = (Project) data.getSerializableExtra("project");
		} else if (requestCode == 600 && resultCode == RESULT_OK) { // "yyyy-MM-dd HH:mm:00"
			// Keeping the first 16 characters drops the trailing ":00" seconds so the value
			// matches the field's "yyyy-MM-dd HH:mm" form.
			time = data.getStringExtra("time").substring(0, 16);
		} else if (requestCode == 500 && resultCode == 500) {
			Common_PalceResult.Common_PalceBean bean = (Common_PalceResult.Common_PalceBean) data.getSerializableExtra("common_PalceBean");
			// The address shown and sent is the community name followed by the detail address.
			address = bean.communityName + bean.detailAddress;
			latitude = bean.addressLatitude;
			longitude = bean.addressLongitude;
		} else if (requestCode == 300 && resultCode == RESULT_OK) {
			name = data.getStringExtra("name");
			phone = data.getStringExtra("phone");
		} else if (requestCode == 400 && resultCode == RESULT_OK) {
			worker = (Worker) data.getSerializableExtra("worker");
		}
		showData();
	}

	@Override
	public void onResponsed(Request req) {
		if (req.getApi() == ApiType.MAKE_ORDER) {
			OrderDetailInfor info = ((OrderDetailResult) req.getData()).getInfo();
			// A new Project holds only the name, duration and order id, so the chosen project
			// itself is not changed.
			Project pay = new Project(); // 支付页把 project.id 当作订单号显示
			pay.projectName = project.projectName;
			pay.projectTime = project.projectTime;
			pay.id = info.getOrderId();
			Bundle bundle = new Bundle();
			bundle.putString("phone_number", phone);
			bundle.putString("name", name);
			bundle.putString("date", time);
			bundle.putString("address", address);
			bundle.putSerializable("project", pay);
			bundle.putSerializable("worker", worker);
			// The order price and car money are taken from the reply, not from the project price
			// shown here.
			bundle.putInt("orderPrice", info.getOrderPrice());
			bundle.putInt("carMoney", info.getCarMoney());
			bundle.putString("id", info.getId());
			bundle.putString("orderId", info.getOrderId());
			bundle.putString("flag", "myapp_jump");
			startActivity(new Intent(this, New_OkActivity.class).putExtra("bundle", bundle));
			// Finishing removes the submitted form from the back stack.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		MsgCenter.removeListener(chooseListener, "CHOOSE.PROJECT", "CHOOSE.WORKER");
		super.onDestroy();
	}
}
