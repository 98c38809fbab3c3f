/*
 * Prompts the user to rate a finished order. The constructor inflates pop_pj_tips and immediately
 * requests the order detail with itself as the callback. The dialog stays hidden until onResponse
 * receives a successful detail response; setViewData then fills in worker, project, price and time
 * and calls show(). Tapping the body opens PJActivity with a PJOrderBean built from the loaded
 * detail, and the close icon dismisses the dialog.
 */
package com.telradex.shangdoor.client.receiver;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.activity.PJActivity;
import com.telradex.shangdoor.client.action.order.dao.Order_Request;
import com.telradex.shangdoor.client.action.order.model.OrderDeatilBean;
import com.telradex.shangdoor.client.action.order.model.OrderDeatil_Request;
import com.telradex.shangdoor.client.action.order.model.PJOrderBean;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PJDialog extends Dialog implements
		android.view.View.OnClickListener, OnApiDataCallback {

	private Context mContext;
	/**
	 * Set by setViewData from the response; orderTotalPrice and orderTime hold the displayed
	 * strings that getPJOrderBean reuses.
	 */
	private OrderDeatilBean orderInfo;
	private String orderId;
	private String orderTotalPrice;
	private String orderTime;

	public PJDialog(Context context, int theme, String orderId) {
		super(context, theme);
		this.mContext = context;
		this.orderId = orderId;
		// initView must run first so the content view exists before any lookup in setViewData.
		initView();
		initData();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.pop_pj_tips, null);
		this.setContentView(v);
		LinearLayout lay_pj = (LinearLayout) findViewById(R.id.lay_pj);
		lay_pj.setOnClickListener(this);

		ImageView ib_pj_close = (ImageView) findViewById(R.id.ib_pj_close);
		ib_pj_close.setOnClickListener(this);

	}

	private void initData() {
		getOrderDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_pj_close:
			dismiss();
			break;
		case R.id.lay_pj:
			goPJ();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(Request request) {
		// A failed request, another API type or empty data leaves the dialog unshown.
		if (!request.isSuccess()) {
			return;
		}
		if (ApiType.GET_ORDER_DETAIL_DATA == request.getApi()) {
			if (request.isDataNull()) {
				return;
			}
			OrderDeatil_Request order_request = (OrderDeatil_Request) request
					.getData();
			if (order_request.getInfo() != null) {
				setViewData(order_request.getInfo());
			}
		}
	}

	/**
	 * 获取订单详情
	 */
	private void getOrderDetail() {
		// Without an order id no request is made, and the dialog, never shown, is dismissed.
		if (!StringUtil.isEmpty(orderId)) {
			Order_Request.getOrderDeatil(orderId, this);
		} else {
			dismiss();
		}
	}

	/**
	 * 设置数据
	 * @param info
	 */
	private void setViewData(OrderDeatilBean info) {
		this.orderInfo = info;
		MyTextView payDialog_workerName = (MyTextView) findViewById(R.id.tv_worker_name);
		MyTextView payDialog_userName = (MyTextView) findViewById(R.id.tv_pro_name);
		MyTextView payDialog_totalPrice = (MyTextView) findViewById(R.id.tv_order_price);
		MyTextView payDialog_orderTime = (MyTextView) findViewById(R.id.tv_time);

		payDialog_workerName.setText(StringUtil.getNoEmpty(info.getNickName()));
		payDialog_userName.setText(StringUtil.getNoEmpty(info.getProjectName()));

		// Total is order price plus car money minus the promotion and the coupon, with unparseable
		// values counting as 0. For example, 120 + 10 - 5 - 30.5 = 94.5 shows as "¥94", and 20 + 0
		// - 5 - 30 = -15 is clamped to "¥0".
		double orderPrice = StringUtil.parseDouble(info.getOrderPrice(), 0)
				+ StringUtil.parseDouble(info.getCarMoney(), 0)
				- StringUtil.parseDouble(info.getReducePrice(), 0)// 促销折扣
				- StringUtil.parseDouble(info.getCouponPrice(), 0);// 优惠券
		orderPrice = orderPrice < 0 ? 0 : orderPrice;
		// The int cast truncates the fraction rather than rounding.
		orderTotalPrice = "\u00a5" + (int) orderPrice;
		payDialog_totalPrice.setText(orderTotalPrice);
		// orderTime stays null when either time is missing, and getPJOrderBean passes that null
		// on.
		if (!StringUtil.isEmpty(info.getStartOrderTime())
				&& !StringUtil.isEmpty(info.getProjectTime())) {
			orderTime = StringUtil.getOrderTimeDuan(info.getStartOrderTime(),
					info.getProjectTime());
			payDialog_orderTime.setText(orderTime);
		}

		if (!StringUtil.isEmpty(info.getHeadPhoto())) {
			RoundedImageView ivUserHead = (RoundedImageView) findViewById(R.id.iv_head);
			// Requests the head image at a 60dp square converted to pixels, with the size suffix
			// built by SMBImgFactory.
			int headSize = ApkUtil.dip2px(60);
			String headurl = SMBImgFactory.picSubffix(headSize, headSize, 60);
			headurl = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD,
					info.getHeadPhoto(), headurl);
			ImageLoader.getInstance().displayImage(headurl, ivUserHead);
		}
		// Showing only here keeps the user from ever seeing an empty dialog.
		show();
	}

	private void goPJ() {
		// Before the detail loads, a tap only dismisses; PJActivity opens only when there is data
		// to prefill it.
		if (orderInfo != null) {
			Intent intent = new Intent();
			intent.setClass(mContext, PJActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderInfo", getPJOrderBean());
			intent.putExtra("pj_type", 1);// 区分是弹窗跳转的评价
			mContext.startActivity(intent);
		}
		dismiss();
	}

	private PJOrderBean getPJOrderBean(){
		// Copies the display fields plus the computed total and time string; orderInfo must be
		// non-null, which goPJ checks before calling.
		PJOrderBean bean = new PJOrderBean();
		bean.setProjectId(orderInfo.getProjectId());
		bean.setProjectName(orderInfo.getProjectName());
		bean.setUserName(orderInfo.getContact());
		bean.setWorkerId(orderInfo.getWorkerId());
		bean.setHeadURL(orderInfo.getHeadPhoto());
		bean.setWorkerName(orderInfo.getNickName());
		bean.setTotalPrice(orderTotalPrice);
		bean.setOrderTime(orderTime);
		return bean;
	}
}
