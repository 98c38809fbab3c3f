/*
 * Shows the details of one order. The order arrives as a serialized WaitOrderBean under
 * "bundle"/"waitorderbean", and only its id is used, to request the full detail from the server.
 * onResponsed stores the returned bean in waitOrderBean. setData then fills the views, works out
 * the total, adds one row per logistics entry, and picks the action button's label from
 * orderStatus and orderPayStatus. OnViewClick reads the same waitOrderBean, so the button does
 * nothing until the response has arrived. Two MsgCenter listeners close the screen on
 * "close_activity" or "close_order_detail", and onDestroy unregisters both.
 */
package com.telradex.shangdoor.client.ac;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.adapter.CancelOrderActivity;
import com.telradex.shangdoor.client.client.utils.StringTools;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.OrderBeanDetailResult;
import com.telradex.shangdoor.client.protocol.beans.OrderLogistics;
import com.telradex.shangdoor.client.protocol.beans.WaitOrderBean;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class MyOrderItemDetil extends BaseActivity {
	private LinearLayout ll_title_left_view, ll_wuliu;
	private MsgListener closeListener;
	private MsgListener closeDetailListener;
	private MyTextView title_name_text;
	private MyTextView tv_my_order_id;
	private MyTextView oder_worker_name;
	private MyTextView tv_detial_ordername;
	/**
	 * Holds the server's detail result. It stays null until the GET_ORDER_DETAIL_DATA response
	 * arrives, and OnViewClick tests for that null.
	 */
	private WaitOrderBean waitOrderBean;
	private MyTextView tv_woker_jobnumber;
	private MyTextView tv_order_long;
	private MyTextView tv_order_service_time;
	private MyTextView tv_contact_name;
	private MyTextView tv_contact_phone_number;
	private MyTextView tv_contact_address;
	private MyTextView tv_order_name;
	private MyTextView tv_order_price;
	private MyTextView tv_car_money; // 上门费用
	private MyTextView tv_all_money; // 合计
	private Button bt_cancel_order;
	private RoundedImageView worker_detail_head_image;// 头像
	/**
	 * The bean passed in by the launching screen. Only its id is read, as the request's orderid.
	 */
	private WaitOrderBean waitOrderBean_head;
	private RelativeLayout rl_yhq; // 优惠券
	private MyTextView tv_yhq_money; // 优惠券
	/**
	 * Numeric copies of the three money strings, parsed in setData only to build the total.
	 */
	private float orderPrice;
	private float carMoney;
	private float discountMoney;
	private ImageView title_right_text_next;

	@Override
	public int getLayout() {
		return R.layout.myorder_detail;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// Views are looked up before the request is sent, so they exist by the time setData runs
		// in the response callback.
		initView();
		MsgCenter.addListener(closeListener = new MsgListener() {
			@Override
			public void onMsg(Object sender, String msg, Object... args) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		}, "close_activity");
		MsgCenter.addListener(closeDetailListener = new MsgListener() {
			@Override
			public void onMsg(Object sender, String msg, Object... args) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		}, "close_order_detail");
		// getBundleExtra must return a bundle. Otherwise this chained call throws before any
		// request is made.
		waitOrderBean_head = (WaitOrderBean) getIntent().getBundleExtra(
				"bundle").getSerializable("waitorderbean");
		getOrderDetailData();
	}

	/**
	 * Called once per successful detail response. It assumes waitOrderBean is set and fills every
	 * view from it.
	 */
	private void setData() {
		tv_my_order_id.setText(TextUtils.isEmpty(waitOrderBean.orderId) ? ""
				: waitOrderBean.orderId);
		// With no photo name, the default icon is set directly. A failed load also falls back to
		// the same icon.
		if (!TextUtils.isEmpty(waitOrderBean.headPhoto)) {
			ImageLoader.getInstance().displayImage(
					ApiType.work_head + waitOrderBean.headPhoto,
					worker_detail_head_image, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							worker_detail_head_image
									.setImageResource(R.drawable.default_worker_icon);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		} else {
			worker_detail_head_image
					.setImageResource(R.drawable.default_worker_icon);
		}
		oder_worker_name.setText(TextUtils.isEmpty(waitOrderBean.workerName) ? ""
				: waitOrderBean.workerName);
		tv_detial_ordername.setText(TextUtils
				.isEmpty(waitOrderBean.projectName) ? "" : "项目："
				+ waitOrderBean.projectName);
		tv_order_long.setText(TextUtils.isEmpty(waitOrderBean.projectTime) ? ""
				: "时长：" + waitOrderBean.projectTime + "分钟");
		// Combines startOrderTime, after StringTools.getStrTime, with projectTime through
		// StringTools.getServiceTime. Unlike the other lines, this one is always shown, even when
		// its fields are empty.
		tv_order_service_time.setText("时间："
				+ StringTools.getServiceTime(
						StringTools.getStrTime(waitOrderBean.startOrderTime),
						waitOrderBean.projectTime));
		tv_contact_name.setText(TextUtils.isEmpty(waitOrderBean.contact) ? ""
				: "联系人：" + waitOrderBean.contact);
		tv_contact_phone_number
				.setText(TextUtils.isEmpty(waitOrderBean.contactPhone) ? ""
						: "联系电话:" + waitOrderBean.contactPhone);
		tv_contact_address
				.setText(TextUtils.isEmpty(waitOrderBean.orderAddress) ? ""
						: "联系地址：" + waitOrderBean.orderAddress);
		tv_order_name.setText(TextUtils.isEmpty(waitOrderBean.projectName) ? ""
				: waitOrderBean.projectName);
		// Empty price and visit-fee strings display as a bare "0" without the currency sign.
		tv_order_price.setText(TextUtils.isEmpty(waitOrderBean.orderPrice) ? "0"
				: "￥" + waitOrderBean.orderPrice);
		tv_car_money.setText(TextUtils.isEmpty(waitOrderBean.carMoney) ? "0"
				: "￥" + waitOrderBean.carMoney);
		// The null test is redundant with isEmpty, which also returns true for null. In either
		// case the coupon row is hidden instead of showing an empty amount.
		if (waitOrderBean.discountMoney != null
				&& !TextUtils.isEmpty(waitOrderBean.discountMoney)) {
			rl_yhq.setVisibility(View.VISIBLE);
			tv_yhq_money.setText("￥-" + waitOrderBean.discountMoney);
		} else {
			rl_yhq.setVisibility(View.GONE);
		}
		// Float.parseFloat throws NumberFormatException on non-numeric text, so each field must be
		// empty or a plain number.
		if (!TextUtils.isEmpty(waitOrderBean.orderPrice)) {
			orderPrice = Float.parseFloat(waitOrderBean.orderPrice);
		} else {
			orderPrice = 0;
		}
		if (!TextUtils.isEmpty(waitOrderBean.carMoney)) {
			carMoney = Float.parseFloat(waitOrderBean.carMoney);
		} else {
			carMoney = 0;
		}
		if (!TextUtils.isEmpty(waitOrderBean.discountMoney)) {
			discountMoney = Float.parseFloat(waitOrderBean.discountMoney);
		} else {
			discountMoney = 0;
		}
		// Total = price + visit fee - discount as a float. Example: "100", "20" and "10" give
		// 110.0, shown as "合计：￥110.0".
		tv_all_money.setText("合计：￥" + (orderPrice + carMoney - discountMoney));

		// 物流
		ArrayList<OrderLogistics> orderLogistics = waitOrderBean.orderLogistics;
		// Each logistics entry becomes one inflated wuliu_item row appended to ll_wuliu, in list
		// order.
		for (int i = 0; i < orderLogistics.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.wuliu_item, null);
			MyTextView wuliu_tv = (MyTextView) view.findViewById(R.id.wuliu_tv);
			ImageView gray_iv = (ImageView) view.findViewById(R.id.gray_iv);
			// The last row hides its gray_iv image. INVISIBLE still reserves its space, so row
			// heights stay equal.
			if (i == orderLogistics.size() - 1) {
				gray_iv.setVisibility(View.INVISIBLE);
			}
			OrderLogistics orderLogistic = orderLogistics.get(i);
			String min = StringTools.getMin(orderLogistic.operateTime);
			// Keeps the text after the first space of the formatted time. With no space, indexOf
			// gives -1, so substring(0) keeps the whole string.
			String substring = min.substring(min.indexOf(" ") + 1);
			wuliu_tv.setText(orderLogistic.operateDetail + " " + "\n"
					+ substring);
			ll_wuliu.addView(view);
		}

		String orderPayStatus = waitOrderBean.orderPayStatus;
		String orderStatus = waitOrderBean.orderStatus;

		// Status "1" labels the button "取消". Statuses "3", "4" and "5" choose the label by pay
		// status, and any other status hides the button.
		if (!TextUtils.isEmpty(waitOrderBean.orderStatus)
				&& "1".equals(waitOrderBean.orderStatus)) {
			bt_cancel_order.setText("取消");
		} else if ((!TextUtils.isEmpty(waitOrderBean.orderStatus) && "3"
				.equals(waitOrderBean.orderStatus))
				|| ((!TextUtils.isEmpty(waitOrderBean.orderStatus) && "4"
						.equals(waitOrderBean.orderStatus)))
				|| ((!TextUtils.isEmpty(waitOrderBean.orderStatus) && "5"
						.equals(waitOrderBean.orderStatus)))) {
			// Pay status "1", "2" and "3" set a label and "0" hides the button. Any other pay
			// status leaves the layout's default text.
			if (!TextUtils.isEmpty(waitOrderBean.orderPayStatus)
					&& "1".equals(waitOrderBean.orderPayStatus)) {
				bt_cancel_order.setText("申请退款");
			} else if (!TextUtils.isEmpty(waitOrderBean.orderPayStatus)
					&& "2".equals(waitOrderBean.orderPayStatus)) {
				bt_cancel_order.setText("退款中");
			} else if (!TextUtils.isEmpty(waitOrderBean.orderPayStatus)
					&& "3".equals(waitOrderBean.orderPayStatus)) {
				bt_cancel_order.setText("退款完成");
			} else if (!TextUtils.isEmpty(waitOrderBean.orderPayStatus)
					&& "0".equals(waitOrderBean.orderPayStatus)) {
				bt_cancel_order.setVisibility(View.GONE);
			}
		} else {
			bt_cancel_order.setVisibility(View.GONE);
		}
		// When there is no job number, INVISIBLE hides the label but keeps its place in the
		// layout.
		if (waitOrderBean.jobNum != null
				&& !TextUtils.isEmpty(waitOrderBean.jobNum)) {
			tv_woker_jobnumber.setText("工号：" + waitOrderBean.jobNum);

		} else {
			tv_woker_jobnumber.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 请求订单详情的数据接口
	 * */
	private void getOrderDetailData() {
		RequestParams params = new RequestParams();
		// The request key is lowercase "orderid" and its value is the bean's id field, not
		// orderId.
		params.put("orderid", waitOrderBean_head.id);
		execApi(ApiType.GET_ORDER_DETAIL_DATA, params);
		// The dialog is dismissed in onResponsed.
		showProgressDialog();
	}

	private void initView() {
		ll_title_left_view = (LinearLayout) findViewById(R.id.ll_title_left_view);
		setViewClick(R.id.ll_title_left_view);
		ll_wuliu = (LinearLayout) findViewById(R.id.ll_wuliu);
		title_name_text = (MyTextView) findViewById(R.id.title_name_text);
		title_name_text.setText("订单详情");
		title_right_text_next = (ImageView) findViewById(R.id.title_right_text_next);
		title_right_text_next.setVisibility(View.VISIBLE);
		tv_woker_jobnumber = (MyTextView) findViewById(R.id.tv_woker_jobnumber);
		setViewClick(R.id.title_right_text_next);

		bt_cancel_order = (Button) findViewById(R.id.bt_cancel_order);
		setViewClick(R.id.bt_cancel_order);

		tv_my_order_id = (MyTextView) findViewById(R.id.tv_my_order_id);
		oder_worker_name = (MyTextView) findViewById(R.id.oder_worker_name);
		tv_detial_ordername = (MyTextView) findViewById(R.id.tv_detial_ordername);
		tv_order_long = (MyTextView) findViewById(R.id.tv_order_long);
		tv_order_service_time = (MyTextView) findViewById(R.id.tv_order_service_time);
		tv_contact_name = (MyTextView) findViewById(R.id.tv_contact_name);
		tv_contact_phone_number = (MyTextView) findViewById(R.id.tv_contact_phone_number);
		tv_contact_address = (MyTextView) findViewById(R.id.tv_contact_address);
		tv_order_name = (MyTextView) findViewById(R.id.tv_order_name);
		tv_order_price = (MyTextView) findViewById(R.id.tv_order_price);
		tv_car_money = (MyTextView) findViewById(R.id.tv_car_money);
		tv_all_money = (MyTextView) findViewById(R.id.tv_all_money);
		tv_yhq_money = (MyTextView) findViewById(R.id.tv_yhq_money);
		worker_detail_head_image = (RoundedImageView) findViewById(R.id.worker_detail_head_image);
		rl_yhq = (RelativeLayout) findViewById(R.id.rl_yhq);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancel_order:
			if (waitOrderBean == null) {
				break;
			}
			// These branches mirror the labels chosen in setData. A status "1" order whose
			// workerStatus is non-empty opens the complaint screen with TYPE 2. Otherwise it opens
			// CancelOrderActivity, which takes the id under "orderid" rather than "orderId".
			if ("1".equals(waitOrderBean.orderStatus)) { // 取消
				if (waitOrderBean.workerStatus != null
						&& !TextUtils.isEmpty(waitOrderBean.workerStatus)) {
					Intent intent=new Intent(MyOrderItemDetil.this,MyOrderComplaintActivity.class);
					intent.putExtra("orderId", waitOrderBean.id);
					intent.putExtra("TYPE", 2);
					startActivity(intent);
				} else {
					Intent intent=new Intent(this, CancelOrderActivity.class);
					intent.putExtra("orderid", waitOrderBean.id);
					startActivity(intent);
				}
			} else if (((!TextUtils.isEmpty(waitOrderBean.orderStatus) && "3"
					.equals(waitOrderBean.orderStatus))
					|| ((!TextUtils.isEmpty(waitOrderBean.orderStatus) && "4"
							.equals(waitOrderBean.orderStatus)))
					|| ((!TextUtils.isEmpty(waitOrderBean.orderStatus) && "5"
							.equals(waitOrderBean.orderStatus))))
					&& !TextUtils.isEmpty(waitOrderBean.orderPayStatus)
					&& "1".equals(waitOrderBean.orderPayStatus)) { // 申请退款
				// Refunds can be requested only for statuses "3" to "5" with pay status "1",
				// matching the "申请退款" label.
				Intent intent=new Intent(this, RefuseActivity.class);
				intent.putExtra("orderId", waitOrderBean.id);
				startActivity(intent);
			} else if (!TextUtils.isEmpty(waitOrderBean.orderPayStatus)
					&& "2".equals(waitOrderBean.orderPayStatus)) {
				showToast("退款处理中");
			} else if (!TextUtils.isEmpty(waitOrderBean.orderPayStatus)
					&& "3".equals(waitOrderBean.orderPayStatus)) {
				showToast("已退款");
			}
			break;
		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		case R.id.title_right_text_next: // 联系平台
			// ACTION_DIAL only opens the dialer with the number filled in. It does not place the
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("tel:" + "4000000000"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 返回结果
	@Override
	public void onResponsed(Request req) {
		// Runs before the success check, so a failed request also closes the progress dialog.
		disMissDialog();
		if (req.isSuccess()) {
			if (req.getApi() == ApiType.GET_ORDER_DETAIL_DATA) { // 订单详情
				// The cast assumes this api's data is an OrderBeanDetailResult.
				OrderBeanDetailResult orderBeanDetailResult = (OrderBeanDetailResult) req
						.getData();
				waitOrderBean = orderBeanDetailResult.getInfo();
				setData();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves with the same slide animation as the title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters both listeners by the same message names used in OnActCreate.
		MsgCenter.removeListener(closeListener, "close_activity");
		MsgCenter.removeListener(closeDetailListener, "close_order_detail");
		super.onDestroy();
	}
}
