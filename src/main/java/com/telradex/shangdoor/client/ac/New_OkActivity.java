/*
 * Drives the final payment screen for a service order: it shows the order, worker and contact
 * details passed in the launching intent, then lets the user pay by WeChat, Alipay or member card.
 * On creation the views are bound, the intent data is read, and a request for the best coupon is
 * sent. That coupon response subtracts the discount and requests the card balance, and the balance
 * response picks the default payment method by comparing the balance with the amount due. The
 * shared field index records the chosen method and tells the submit button which payment path to
 * run. A successful payment ends in a dialog that leads to the order list.
 */
package com.telradex.shangdoor.client.ac;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.Constant;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.util.Des3Encrypt;
import com.telradex.shangdoor.client.client.utils.StringTools;
import com.telradex.shangdoor.client.model.Info;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.HykBanlaceBean;
import com.telradex.shangdoor.client.protocol.beans.HykBanlaceResult;
import com.telradex.shangdoor.client.protocol.beans.Project;
import com.telradex.shangdoor.client.protocol.beans.Worker;
import com.telradex.shangdoor.client.protocol.beans.YouHuiResult;
import com.telradex.shangdoor.client.tools.Util;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.telradex.shangdoor.pay.AliPayAgent;
import com.telradex.shangdoor.pay.WXPayAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class New_OkActivity extends BaseActivity {
	private LinearLayout ll_title_left_view;
	private MyTextView title_name_text;
	/**
	 * Selected payment method: 1 for WeChat, 2 for Alipay, 3 for member card. It starts at 1 and
	 * is overwritten once the balance response or a coupon pick chooses a default.
	 */
	private int index = 1;

	private Worker worker;
	private Project project;
	/**
	 * orderId is the order number shown to the user and given to AliPayAgent; id is the order key
	 * sent in the payment requests.
	 */
	private String date, orderId, id;
	/**
	 * total_money is the amount due after any coupon and is floored at 0. old_total_money keeps
	 * orderPrice + carMoney and is what the coupon query and the coupon picker receive.
	 */
	private double total_money, old_total_money;
	private MyTextView project_tv_price;
	private MyTextView project_tv_car_price;
	private RoundedImageView worker_detail_image;
	private MyTextView oder_detail_worker_name;
	private MyTextView order_detail_worker_sex;
	private MyTextView worker_list_item_grade;
	private MyTextView tv_woker_detail_jobnumber;
	private String flag, addNew;

	private MyTextView tv_service_time;

	private Button submit_pay;
	private MyTextView project_tv_order_code;
	private IWXAPI api;
	private AliPayAgent alipay;

	private ImageView wx_pick, zfb_pick;
	private MyTextView tv_show_address, tv_phone_number, tv_name;
	private RelativeLayout ll_yhq_lay, rl_zfb_lay, ll_relate_wx,rl_check_yhq_new;
	/**
	 * Coupon currently applied, or null when there is none; isHasYHQ tests this field.
	 */
	private YouHuiResult.YouHuiBean youHuiBean;
	private MyTextView yhq_money_count;
	private MyTextView tv_total_money, project_tv_yhq_price, project_tv_name;
	private String yhqId;
	private int orderPrice, carMoney;
	private MyTextView hyk_count_new;
	private RelativeLayout rl_hyk_pay_new;
	private ImageView hyk_pick_new;
	/**
	 * Member-card balance parsed from the balance response; it stays 0 when that response carries
	 * no balance.
	 */
	private double hykMoney;

	/**
	 * Handler that is passed to AliPayAgent; a message with what 998 carries the Alipay result
	 * string in obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String info;
			switch (msg.what) {
			case 998:
				info = (String) msg.obj;
				com.telradex.shangdoor.pay.alipay.Result result = new com.telradex.shangdoor.pay.alipay.Result(info);
				result.parseResult();
				// Only a status containing 9000 counts as success and opens the Alipay success
				// dialog; any other status closes the progress dialog and asks the user to pay
				// again.
				if (result.resultStatus.contains("9000")) {
					showAlerterDialog(1);
				} else {
					disMissDialog();
					showToast("支付失败，请重新支付");
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public int getLayout() {
		return R.layout.confirm_order_lay;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// The views must be bound before getInentData writes into them, and getInentData must set
		// old_total_money and date before getYHQData sends them.
		initView();
		getInentData();
		getYHQData();
	}

	/**
	 * Sends the card-balance request for the logged-in user; its response is handled in
	 * onResponsed under GET_YHK_BANACE_MONEY.
	 */
	private void getHykMoney() {
		RequestParams params = new RequestParams();
		params.put("userId", CTHApp.getIUserVo().id);
		execApi(ApiType.GET_YHK_BANACE_MONEY, params);
		showProgressDialog();
	}

	/**
	 * payWay selects the message: 0 for the wallet, 1 for Alipay, 2 for the member card. Any other
	 * value leaves the order line at its layout default.
	 */
	private void showAlerterDialog(int payWay) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.show_order_submit_lay, null);
		builder.setView(view);
		MyTextView tv_toast = (MyTextView) view.findViewById(R.id.tv_tishi);
		tv_toast.setText("支付成功");

		MyTextView order_show_info = (MyTextView) view.findViewById(R.id.order_show_info);

		if (payWay == 0) {
			order_show_info.setText(orderId + "号订单通过钱包支付成功");
		} else if (payWay == 1) {
			order_show_info.setText(orderId + "号订单通过支付宝支付成功");
		} else if (payWay == 2) {
			order_show_info.setText(orderId + "号订单通过会员卡支付成功");
		}
		Button bt_pay_wait = (Button) view.findViewById(R.id.bt_pay_wait);
		bt_pay_wait.setVisibility(View.GONE);
		Button bt_pay_now = (Button) view.findViewById(R.id.bt_pay_now);
		bt_pay_now.setText("确定");
		bt_pay_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tells listeners of refresh_new_order to reload, opens the order list and closes
				// this screen, so the user cannot return to a paid order.
				MsgCenter.fireNull("refresh_new_order");
				startActivity(My_New_OrderActivity.class);
				finish();
			}
		});
		// The dialog is not cancelable, so the confirm button is the only way out of it.
		final AlertDialog dlg = builder.setCancelable(false).create();
		dlg.show();
	}

	private void getInentData() {
		title_name_text.setText("订单支付");
		addNew = getIntent().getStringExtra("addNew");

		// The intent must carry a "bundle" extra that holds a Project. The worker, the prices and
		// the other strings may be missing, and the prices then default to 0.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		worker = (Worker) bundle.getSerializable("worker");
		project = (Project) bundle.getSerializable("project");
		date = bundle.getString("date");
		id = bundle.getString("id");
		orderId = bundle.getString("orderId");

		tv_show_address.setText("地址：" + bundle.getString("address"));
		tv_phone_number.setText("联系电话：" + bundle.getString("phone_number"));
		// The contact name 本人 ("self") is replaced with the logged-in user's nickname.
		tv_name.setText("联系人：" + (("本人".equals(bundle.getString("name"))) ? CTHApp.getIUserVo().nickName : bundle.getString("name")));

		project_tv_name.setText(project.projectName);

		orderPrice = bundle.getInt("orderPrice", 0);
		project_tv_price.setText("￥" + orderPrice);

		carMoney = bundle.getInt("carMoney", 0);
		project_tv_car_price.setText("￥" + carMoney);
		// This view is bound here instead of in initView, so coupon handling in onResponsed and
		// onActivityResult depends on this method having run first.
		project_tv_yhq_price = (MyTextView) findViewById(R.id.project_tv_yhq_price);
		flag = bundle.getString("flag");
		// Example: orderPrice 100 and carMoney 20 give total_money 120.0, which also becomes
		// old_total_money until a coupon is applied.
		total_money = orderPrice + carMoney;
		old_total_money = total_money;
		tv_total_money.setText("合计： ￥" + total_money);

		// Without a worker, the default icon and empty texts fill the worker card.
		if (worker == null || "".equals(worker)) {
			worker_detail_image.setImageResource(R.drawable.default_worker_icon);
			oder_detail_worker_name.setText("");
			order_detail_worker_sex.setText("");
			worker_list_item_grade.setText("");
			tv_woker_detail_jobnumber.setText("");
		} else {
			if (!TextUtils.isEmpty(worker.headPhoto)) {
				// Loads the head photo from the worker image base path, and falls back to the
				// default icon if loading fails.
				ImageLoader.getInstance().displayImage(ApiType.work_head + worker.headPhoto, worker_detail_image, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						worker_detail_image.setImageResource(R.drawable.default_worker_icon);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}

			oder_detail_worker_name.setText((TextUtils.isEmpty(worker.nickName)) ? "" : "" + worker.nickName);

			// A sex of "1" shows 女 (female) and "0" shows 男 (male); any other value hides the
			// field.
			if (!TextUtils.isEmpty(worker.sex) && "1".equals(worker.sex)) {
				order_detail_worker_sex.setText("女");
			} else if (!TextUtils.isEmpty(worker.sex) && "0".equals(worker.sex)) {
				order_detail_worker_sex.setText("男");
			} else {
				order_detail_worker_sex.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(worker.dicName)) {
				worker_list_item_grade.setText(worker.dicName);
			} else {
				worker_list_item_grade.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(worker.jobNum)) {
				tv_woker_detail_jobnumber.setText(worker.jobNum);
			} else {
				tv_woker_detail_jobnumber.setVisibility(View.GONE);
			}
		}

		// StringTools.getServiceTime formats the appointment from the booked date and the project
		// duration.
		tv_service_time.setText("预约时间：" + StringTools.getServiceTime(date, project.projectTime));
		setViewClick(R.id.rl_check_yhq_new);
		project_tv_order_code.setText(project.id);
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// Binds the views and registers the title back button and the pay button with the base
		// class's click handling, which calls OnViewClick.
		rl_check_yhq_new = (RelativeLayout) findViewById(R.id.rl_check_yhq_new);
		ll_title_left_view = (LinearLayout) findViewById(R.id.ll_title_left_view);
		ll_title_left_view.setVisibility(View.VISIBLE);
		setViewClick(R.id.ll_title_left_view);

		title_name_text = (MyTextView) findViewById(R.id.title_name_text);

		project_tv_name = (MyTextView) findViewById(R.id.project_tv_name);
		project_tv_price = (MyTextView) findViewById(R.id.project_tv_price);
		project_tv_car_price = (MyTextView) findViewById(R.id.project_tv_car_price);

		yhq_money_count = (MyTextView) findViewById(R.id.yhq_money_count);
		tv_total_money = (MyTextView) findViewById(R.id.tv_total_money);
		ll_yhq_lay = (RelativeLayout) findViewById(R.id.ll_yhq_lay);

		wx_pick = (ImageView) findViewById(R.id.wx_pick);
		zfb_pick = (ImageView) findViewById(R.id.zfb_pick);

		worker_detail_image = (RoundedImageView) findViewById(R.id.worker_detail_image);
		oder_detail_worker_name = (MyTextView) findViewById(R.id.oder_detail_worker_name);
		order_detail_worker_sex = (MyTextView) findViewById(R.id.order_detail_worker_sex);
		worker_list_item_grade = (MyTextView) findViewById(R.id.worker_list_item_grade);
		tv_woker_detail_jobnumber = (MyTextView) findViewById(R.id.tv_woker_detail_jobnumber);

		tv_show_address = (MyTextView) findViewById(R.id.tv_show_address);
		tv_name = (MyTextView) findViewById(R.id.tv_name);
		tv_phone_number = (MyTextView) findViewById(R.id.tv_phone_number);

		ll_relate_wx = (RelativeLayout) findViewById(R.id.ll_relate_wx);
		rl_zfb_lay = (RelativeLayout) findViewById(R.id.rl_zfb_lay);

		submit_pay = (Button) findViewById(R.id.submit_pay);
		setViewClick(R.id.submit_pay);

		tv_service_time = (MyTextView) findViewById(R.id.tv_service_time);
		project_tv_order_code = (MyTextView) findViewById(R.id.project_tv_order_code);

		hyk_pick_new = (ImageView) findViewById(R.id.hyk_pick_new);
		hyk_count_new = (MyTextView) findViewById(R.id.hyk_count_new);
		rl_hyk_pay_new = (RelativeLayout) findViewById(R.id.rl_hyk_pay_new);
	}

	private void getYHQData() {
		RequestParams params = new RequestParams();
		params.put("userId", CTHApp.getIUserVo().id);
		// The coupon query always sends the undiscounted total, so the server chooses a coupon
		// against the full price.
		params.put("money", old_total_money + "");
		params.put("startOrderTime", date);
		execApi(ApiType.CHECK_BEST_YHQ, params);
		showProgressDialog();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.submit_pay:
			// Runs the payment path chosen by index; the default branch is not reached as long as
			// index is only set to 1, 2 or 3.
			switch (index) {
			case 1:
				// api must be assigned here because MyTask.onPostExecute sends the WeChat request
				// through it.
				api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
				WXPayAgent wxPayAgent = new WXPayAgent(New_OkActivity.this, CTHApp.getIUserVo().id, old_total_money + "", "微信支付",
						"微信支付");
				boolean supportWxPay = wxPayAgent.isSupportWxPay();
				if (supportWxPay) {
					// With a coupon, its id goes to the server as ticketid; without one, an empty
					// id makes MyTask build the URL without ticketid.
					if (isHasYHQ()) {
						yhqId = youHuiBean.id;
						new MyTask(id, yhqId).execute();
					} else {
						new MyTask(id, "").execute();
					}
					// PAY_WX_TYPE is set right after the task is started, before the WeChat reply
					// arrives.
					Constant.PAY_WX_TYPE = 0;
				} else {
					showToast("请安装微信");
					disMissDialog();
				}
				break;
			case 2:
				if (isHasYHQ()) {
					// With a coupon, the discounted total_money is passed and the order key and
					// coupon id are joined with "@" in the order URL; without one, the full
					// old_total_money is passed.
					alipay = new AliPayAgent(New_OkActivity.this, orderId, total_money + "", project.projectName, project.projectName, handler);
					alipay.pay("https://pay.example:8888/store/order/AliPayOrder?orderId=" + id + "@" + youHuiBean.id);
				} else {
					alipay = new AliPayAgent(New_OkActivity.this, orderId, old_total_money + "", project.projectName, project.projectName, handler);
					alipay.pay("https://pay.example:8888/store/order/AliPayOrder?orderId=" + id);
				}
				break;
			case 3:
				// The card payment sends the order key and, when a coupon is applied, its id as
				// ticketid; success arrives in onResponsed as CARD_PAY_FOR.
				RequestParams params = new RequestParams();
				if (isHasYHQ()) {
					params.put("orderId", id);
					params.put("ticketid", youHuiBean.id);
				} else {
					params.put("orderId", id);
				}
				execApi(ApiType.CARD_PAY_FOR, params);
				showProgressDialog();
				break;

			default:
				break;
			}
			break;
		case R.id.ll_title_left_view:
			// When the screen was opened with flag myapp_jump, back broadcasts colse_activity and
			// opens the main screen instead of only closing this one.
			if ("myapp_jump".equals(flag)) {
				Intent intent = new Intent();
				intent.setAction("colse_activity");
				sendBroadcast(intent);
				startActivity(ShangMB_Main.class);
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 500 is the coupon picker returning the chosen coupon under the extra "yhq".
		if (500 == resultCode) {
			youHuiBean = (YouHuiResult.YouHuiBean) data.getExtras().getSerializable("yhq");
			if (youHuiBean != null) {
				yhq_money_count.setText("￥" + youHuiBean.discountMoney);
				double yhq_money = Double.parseDouble(youHuiBean.discountMoney);
				project_tv_yhq_price.setText("￥-" + yhq_money);
				// The total is recomputed from orderPrice + carMoney rather than from total_money,
				// so picking a second coupon replaces the first discount instead of adding to it.
				// Example: 100 + 20 - 30 = 90.0.
				total_money = orderPrice + carMoney - yhq_money;
				if (total_money < 0) {
					tv_total_money.setText("合计： ￥0");
				} else {
					tv_total_money.setText("合计： ￥" + total_money);
				}
				// A positive remainder re-runs the default-method choice against the card balance.
				// A zero or negative remainder is clamped to 0, and only the card is left
				// selectable.
				if (total_money > 0) {
					if (isHasYHQ()) {
						if (isMaxForOrderPrice(hykMoney, total_money)) {// 余额足够时默认选会员卡
							HukMonyMaxOrderPrice();
						} else {
							HukMonyMinOrderPrice();
						}
					}
				} else {
					total_money = 0;
					only_Pay_HykMoney();
				}
			}
		}
	}

	/**
	 * 只能支付会员卡就是优惠券后为０
	 */
	private void only_Pay_HykMoney() {
		// Selects the card and greys out the other two methods; their rows now only show a toast
		// that the card must be used.
		index = 3;
		wx_pick.setImageResource(R.drawable.gray_check);
		zfb_pick.setImageResource(R.drawable.gray_check);
		hyk_pick_new.setImageResource(R.drawable.checke_yes);
		// An empty listener replaces any earlier one, so tapping the card row changes nothing
		// while it is the only choice.
		rl_hyk_pay_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		ll_relate_wx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showToast("请使用会员卡来完成订单");
			}
		});
		rl_zfb_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("请使用会员卡来完成订单");
			}
		});

	}

	@Override
	public void onResponsed(Request req) {
		// Every response closes the progress dialog first; getHykMoney opens a new one for the
		// balance request that follows.
		disMissDialog();
		if (req.isSuccess()) {
			if (req.getApi() == ApiType.CHECK_BEST_YHQ) {
				YouHuiResult youHuiResult = (YouHuiResult) req.getData();
				// The balance request goes out before the coupon is subtracted below. Its handler
				// reads total_money when its own response is processed.
				getHykMoney();
				if (youHuiResult != null && youHuiResult.info.size() > 0) {
					// The first coupon in the list is applied by default. Example: total 120 with
					// a discount of 150 goes to -30, which is shown as ￥0 and clamped to 0.
					youHuiBean = youHuiResult.info.get(0);
					project_tv_yhq_price.setText("￥-" + youHuiBean.discountMoney);
					float youHuiMoney = Float.parseFloat(youHuiBean.discountMoney);
					total_money = total_money - youHuiMoney;
					if (total_money < 0) {
						tv_total_money.setText("合计： ￥0");
						total_money = 0;
					} else {
						tv_total_money.setText("合计： ￥" + total_money);
					}
					yhq_money_count.setText("￥" + youHuiBean.discountMoney);
					// Opens the coupon picker with the undiscounted total and the booking date;
					// its choice returns through onActivityResult with code 500.
					rl_check_yhq_new.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent(New_OkActivity.this, CheckYhq_Activity.class);
							i.putExtra("money", old_total_money + "");
							i.putExtra("startOrderTime", date);
							startActivityForResult(i, 500);
						}
					});
				} else {
					// With no coupon, the full total is shown, and tapping the coupon row only
					// reports that there is none.
					project_tv_yhq_price.setText("￥0");
					tv_total_money.setText("合计： ￥" + old_total_money);
					yhq_money_count.setText("无优惠券");
					rl_check_yhq_new.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showToast("无优惠券");
						}
					});
				}
			} else if (req.getApi() == ApiType.GET_YHK_BANACE_MONEY) {
				HykBanlaceResult hykBanlaceResult = (HykBanlaceResult) req.getData();
				// A balance that is absent or empty counts as 0, which makes the card the default
				// only when the amount due is also 0.
				if (hykBanlaceResult.getInfo() != null && !"".equals(hykBanlaceResult.getInfo())) {
					HykBanlaceBean banlaceBean = hykBanlaceResult.getInfo();
					hyk_count_new.setText(TextUtils.isEmpty(banlaceBean.getCardMoney()) ? "" : "￥" + banlaceBean.getCardMoney());
					hykMoney = TextUtils.isEmpty(banlaceBean.getCardMoney()) ? 0 : Double.parseDouble(banlaceBean.getCardMoney());
				} else {
					hykMoney = 0;
				}
				// With a coupon, the discounted total is compared and a total of 0 allows only the
				// card. Without one, the full old_total_money is compared.
				if (isHasYHQ()) {
					if (total_money > 0) {
						if (isMaxForOrderPrice(hykMoney, total_money)) {// 余额足够时默认选会员卡
							HukMonyMaxOrderPrice();
						} else {
							HukMonyMinOrderPrice();
						}
					} else {
						only_Pay_HykMoney();
					}
				} else {
					// Example: a balance of 90 and a total of 120 pick Alipay; a balance of 120
					// picks the card.
					if (isMaxForOrderPrice(hykMoney, old_total_money)) {
						HukMonyMaxOrderPrice();
					} else {
						HukMonyMinOrderPrice();
					}
				}
			} else if (req.getApi() == ApiType.CARD_PAY_FOR) {
				// A successful card payment shows the dialog with the member-card wording.
				showAlerterDialog(2);
			}
		}
	}

	/**
	 * 钱不足
	 */
	private void HukMonyMinOrderPrice() {
		// Used when the card balance is short: the card is greyed, Alipay is preselected, and
		// tapping the card row asks the user to top up.
		hyk_pick_new.setImageResource(R.drawable.gray_check);
		wx_pick.setImageResource(R.drawable.wait_check);
		zfb_pick.setImageResource(R.drawable.checke_yes);
		index = 2;
		rl_hyk_pay_new.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showToast("会员卡余额不足，请充值");
			}
		});
		ll_relate_wx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a row moves the check to that method; the card stays greyed because it
				// cannot cover the total.
				index = 1;
				wx_pick.setImageResource(R.drawable.checke_yes);
				zfb_pick.setImageResource(R.drawable.wait_check);
				hyk_pick_new.setImageResource(R.drawable.gray_check);
			}
		});
		rl_zfb_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index = 2;
				zfb_pick.setImageResource(R.drawable.checke_yes);
				wx_pick.setImageResource(R.drawable.wait_check);
				hyk_pick_new.setImageResource(R.drawable.gray_check);
			}
		});
	}

	/**
	 * 钱足
	 */
	private void HukMonyMaxOrderPrice() {
		hyk_pick_new.setImageResource(R.drawable.checke_yes);
		zfb_pick.setImageResource(R.drawable.wait_check);
		wx_pick.setImageResource(R.drawable.wait_check);
		index = 3;
		// Used when the balance covers the total: the card is preselected, and all three rows stay
		// selectable.
		rl_hyk_pay_new.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				index = 3;
				hyk_pick_new.setImageResource(R.drawable.checke_yes);
				zfb_pick.setImageResource(R.drawable.wait_check);
				wx_pick.setImageResource(R.drawable.wait_check);
			}
		});
		ll_relate_wx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				index = 1;
				wx_pick.setImageResource(R.drawable.checke_yes);
				zfb_pick.setImageResource(R.drawable.wait_check);
				hyk_pick_new.setImageResource(R.drawable.wait_check);
			}
		});
		rl_zfb_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index = 2;
				zfb_pick.setImageResource(R.drawable.checke_yes);
				wx_pick.setImageResource(R.drawable.wait_check);
				hyk_pick_new.setImageResource(R.drawable.wait_check);
			}
		});
	}

	/**
	 * Reports whether any coupon is applied, whether it was the server's default or the user's
	 * pick.
	 */
	private boolean isHasYHQ() {
		return (youHuiBean != null);
	}

	/**
	 * 会员卡的钱大于或者等于订单价格都为true.
	 */
	private boolean isMaxForOrderPrice(double inputMoney, double orderPrice) {
		// True when the balance is at least the amount; equal values count as enough, so a balance
		// of 90 covers a total of 90.0.
		return (inputMoney >= orderPrice);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with flag myapp_jump broadcasts colse_activity, closes this screen and opens the
		// main screen. Every other key, and back without that flag, falls through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && "myapp_jump".equals(flag)) {
			Intent intent = new Intent();
			intent.setAction("colse_activity");
			sendBroadcast(intent);
			finish();
			startActivity(ShangMB_Main.class);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 微信支付请求
	 */
	private class MyTask extends AsyncTask<Void, Void, String> {

		private String orderId;
		private String yhqId;
		private String url;

		public MyTask(String orderId, String yhqId) {
			this.orderId = orderId;
			this.yhqId = yhqId;
		}

		@Override
		protected String doInBackground(Void... params) {
			// The coupon id is added as ticketid only when it is non-empty; the empty string
			// passed without a coupon leaves it out.
			if (!"".equals(yhqId) && !TextUtils.isEmpty(yhqId)) {
				url = "https://pay.example:8888/store/wx/wxapp?orderId=" + this.orderId + "&ticketid=" + yhqId;
			} else {
				url = "https://pay.example:8888/store/wx/wxapp?orderId=" + this.orderId;
			}
			Log.d(TAG, "get access token, url = " + url);
			// The request runs on the background thread; the body is turned into a String and
			// decoded with Des3Encrypt.
			byte[] buf = Util.httpGet(url);
			String content = new String(buf);
			String result = "";
			try {
				// If decoding throws, the result stays "", and JSONObject then fails on it in
				// onPostExecute, so nothing is shown to the user.
				result = Des3Encrypt.decode(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The reply must hold code, message and, when code is "0", an info object with the
				// prepay fields; any other code shows message in a toast.
				JSONObject json = new JSONObject(result);
				String code = json.getString("code");
				String msg = json.getString("message");
				if ("0".equals(code)) {
					JSONObject jsonObject = json.getJSONObject("info");
					Info info = new Info();

					info.setNonceStr(jsonObject.getString("nonceStr"));
					info.setPrepayId(jsonObject.getString("prepayId"));
					info.setPackageValue(jsonObject.getString("pacKage"));
					info.setTimeStamp(jsonObject.getString("timeStamp"));
					info.setSign(jsonObject.getString("sign"));

					PayReq req = new PayReq();
					req.appId = "YOUR_WX_APP_ID";
					req.partnerId = "YOUR_WX_PARTNER_ID";
					req.prepayId = info.getPrepayId();
					req.nonceStr = info.getNonceStr();
					req.timeStamp = info.getTimeStamp();
					req.packageValue = info.getPackageValue();
					req.sign = info.getSign();
					req.extData = "app data";
					System.out.println(info.toString());

					// Records on the user object whether this order came from the add-again path,
					// which the launching intent marks with addNew.
					if ("addNew".equals(addNew)) {
						CTHApp.getIUserVo().isAddAgain = true;
					} else {
						CTHApp.getIUserVo().isAddAgain = false;
					}
					// Hands the signed request to the WeChat API created in OnViewClick; the
					// payment outcome is not handled in this class.
					api.sendReq(req);
				} else {
					Toast.makeText(New_OkActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}

	}
}
