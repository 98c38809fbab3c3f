/*
 * Shows the signed-in user's coupons in a pull-to-refresh list and lets the user redeem a coupon
 * code. getCoupon sends the load request; the reply arrives in onResponsed or onResonsedError. On
 * a reply, the adapter gets the result of getCouponList(list, true), or the lay_data_fail panel
 * shows an empty or retry message instead. A successful redemption hides the code entry row and
 * reloads the list. The last server list is kept in couponList, so the history button can hand
 * getCouponList(list, false) to PersonalCouponHistoryListActivity.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.logic.HomeLogic;
import com.telradex.shangdoor.client.action.home.model.AdvertBean;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.personal.adapter.PersonalCouponAdapter;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.CouponListBean;
import com.telradex.shangdoor.client.action.personal.model.CouponListResult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.http.ResponseResult;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.AutoClearEditText;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.PullToRefreshView;
import com.telradex.shangdoor.client.view.PullToRefreshView.OnFooterRefreshListener;
import com.telradex.shangdoor.client.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 * 
 */
public class PersonalCouponListActivity extends BaseActivity implements
		OnHeaderRefreshListener, OnFooterRefreshListener {
	private PullToRefreshView coupon_pull_refresh;
	private ListView lv_coupon_listview;
	private PersonalCouponAdapter couponAdapter;
	private PersonalLogic personalLogic;
	private UserBean userBean;

	private MyTextView bt_coupon_submit, tv_msg;
	private TextView tv_coupon_history, tv_coupon_instructions;
	private List<CouponListBean> couponList;

	/**
	 * This one panel serves both as the empty-list notice and as the retry-on-failure target;
	 * tv_msg inside it carries the text for the current case.
	 */
	private View lay_data_fail;
	private int dataFlag = 0;// 0: 加载失败, 点击可重试; 1: 暂无优惠券

	private AdvertBean advertBean;
	private LinearLayout ll_coupon_convert;
	private AutoClearEditText auet_coupon_code;
	String ossSubffix = "";

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initData();
		initListener();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("优惠券");
		MyTextView tv_title_right = (MyTextView) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setText("兑换");

		auet_coupon_code = (AutoClearEditText) findViewById(R.id.auet_coupon_code);// 优惠券兑换码
		ll_coupon_convert = (LinearLayout) findViewById(R.id.ll_coupon_convert);
		bt_coupon_submit = (MyTextView) findViewById(R.id.bt_coupon_submit);// 优惠券提交

		lv_coupon_listview = (ListView) findViewById(R.id.lv_coupon_listview);
		coupon_pull_refresh = (PullToRefreshView) findViewById(R.id.coupon_pull_refresh);
		coupon_pull_refresh.setOnHeaderRefreshListener(this);
		// Footer loading is switched off because the whole list comes in one request;
		// onFooterRefresh is therefore left empty.
		coupon_pull_refresh.setEnablePullLoadMoreDataStatus(false);

		lay_data_fail = findViewById(R.id.lay_data_fail);
		tv_msg = (MyTextView) findViewById(R.id.tv_msg);

		tv_coupon_history = (TextView) findViewById(R.id.tv_coupon_history);
		tv_coupon_instructions = (TextView) findViewById(R.id.tv_coupon_instructions);
	}

	@Override
	protected void initData() {
		super.initData();

		DisplayMetrics metrics = ApkUtil.getDisplayMetrics();
		// For example, a 1080-pixel-wide screen gives a width of 360. That width, 70dp converted
		// to pixels and quality 70 are passed to picSubffix.
		int with = (metrics.widthPixels) / 3;
		int high = ApkUtil.dip2px(70.0f);
		int quality = 70;
		ossSubffix = SMBImgFactory.picSubffix(with, high, quality);

		personalLogic = PersonalLogic.getInstance();
		userBean = SMBConfig.getUserBean();

		// The adapter starts with no data. It is attached to the list view only when a load
		// response arrives.
		couponAdapter = new PersonalCouponAdapter(mContext, null);
		getCoupon();
	}

	/**
	 * A request is sent only when the user id is non-empty; otherwise no loading dialog appears
	 * and the screen is left as it is. userBean must be non-null here.
	 */
	private void getCoupon() {
		if (!StringUtil.isEmpty(userBean.getId())) {
			showLoadingDialog();
			personalLogic.myDiscountCoupon(this, userBean.getId());
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.tv_title_right);
		setViewClick(R.id.bt_coupon_submit);
		setViewClick(R.id.tv_coupon_history);
		setViewClick(R.id.tv_coupon_instructions);
		setViewClick(R.id.lay_data_fail);
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_right:
			// The title-bar "兑换" button toggles the code entry row between shown and gone.
			ll_coupon_convert.setVisibility(ll_coupon_convert.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
			break;
		case R.id.tv_coupon_history:
			goHistroryCouponList();
			break;
		case R.id.tv_coupon_instructions:
			goPersonalCouponInstruction();
			break;
		case R.id.bt_coupon_submit:
			String couponCode = auet_coupon_code.getText().toString().trim();
			if (StringUtil.isEmpty(couponCode)) {
				Toast.makeText(PersonalCouponListActivity.this, "请输入优惠码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The code must be exactly 11 characters after trimming. For example, a 10-character
			// entry shows the format error and sends nothing.
			if (couponCode.length() != 11) {
				Toast.makeText(PersonalCouponListActivity.this, "优惠码格式错误",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!StringUtil.isEmpty(userBean.getId())) {
				showLoadingDialog();
				personalLogic.exchangeDiscountCouponByCode(this,
						userBean.getId(), couponCode);
			}
			break;
		case R.id.lay_data_fail:
			// Tapping the panel retries only after a failed load (dataFlag 0). When it shows the
			// no-coupons message (dataFlag 1), taps are ignored.
			if (dataFlag == 0) {
				getCoupon();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getCoupon();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}

	/**
	 * Both the header and footer refresh indicators are stopped. This runs at the start of every
	 * successful response, whichever request it answers.
	 */
	private void getDataComplite() {
		coupon_pull_refresh.onHeaderRefreshComplete();
		coupon_pull_refresh.onFooterRefreshComplete();
	}

	@Override
	protected void onResponsed(Request request) {
		getDataComplite();
		dismissLoadingDialog();
		if (ApiType.MY_DISCOUNT_COUPON == request.getApi()) {
			if (!request.isDataNull()) {
				CouponListResult couponListResult = (CouponListResult) request
						.getData();
				if (couponListResult != null) {
					// An empty object, an empty list or a size of zero all lead to the no-coupons
					// state.
					if (StringUtil.isEmptyObject(couponListResult.getInfo())
							|| StringUtil.isEmptyList(couponListResult
									.getInfo())
							|| (couponListResult.getInfo().size() == 0)) {
						dataFlag = 1;
						tv_msg.setText("变变变~变张优惠券送给您");
						lay_data_fail.setVisibility(View.VISIBLE);
						// The list is hidden with GONE here, whereas getDataFail uses INVISIBLE.
						coupon_pull_refresh.setVisibility(View.GONE);
					} else {
						getDataSuc();
						couponList = new ArrayList<CouponListBean>();
						// The field ends up referring to the server's list; goHistroryCouponList
						// reads it later.
						couponList = couponListResult.getInfo();
						couponAdapter.changeData(personalLogic
								.getCouponList(couponList, true));

					}
				}
				// The adapter is attached again on every non-null load reply; this is also the
				// first point where it is attached at all.
				lv_coupon_listview.setAdapter(couponAdapter);
			} else {// 返回数据为空
				// A reply with no data counts as a failed load, so the panel offers a retry.
				dataFlag = 0;
				tv_msg.setText(R.string.common_data_fail);
				getDataFail();
			}
		} else if (ApiType.EXCHANGE_DISCOUNT_COUPONBYCODE == request.getApi()) {
			// After a code is redeemed, the entry row is hidden and the coupon list is fetched
			// again.
			ll_coupon_convert.setVisibility(View.GONE);
			getCoupon();
		}
	}

	/**
	 * With an empty advert, the image view is hidden. Otherwise a click opens the advert through
	 * HomeLogic, but only when its URL is non-empty.
	 */
	private void setClickImageView(ImageView imageView, final AdvertBean advertBean) {
		if (!StringUtil.isEmptyObject(advertBean)) {
			imageView.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View view) {
					if(!StringUtil.isEmpty(advertBean.getUrl())){
						HomeLogic.getInstance().jumpToAdActivity(PersonalCouponListActivity.this, advertBean,false);
					}
				}
			});
		}else{
			imageView.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		if (ApiType.MY_DISCOUNT_COUPON == request.getApi()) {
			dataFlag = 0;
			tv_msg.setText(R.string.common_data_fail);
			getDataFail();
		} else if (ApiType.EXCHANGE_DISCOUNT_COUPONBYCODE == request.getApi()) {
			// For a failed redemption, the server's message is toasted only when the response and
			// its message are both present.
			ResponseResult responseResult = request.getData();
			if (responseResult != null) {
				String errorMsg = responseResult.getMessage();
				if (!StringUtil.isEmpty(errorMsg)) {
					Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

	}

	private void getDataSuc() {
		coupon_pull_refresh.setVisibility(View.VISIBLE);
		lay_data_fail.setVisibility(View.INVISIBLE);
	}

	private void getDataFail() {
		coupon_pull_refresh.setVisibility(View.INVISIBLE);
		lay_data_fail.setVisibility(View.VISIBLE);
	}

	/**
	 * This uses couponList from the last successful load; before any load it is still null and is
	 * passed on as it is. The cast to ArrayList for the extra holds only if getCouponList returns
	 * an ArrayList.
	 */
	private void goHistroryCouponList() {
		List<CouponListBean> couponHistroyList = personalLogic.getCouponList(
				couponList, false);
		if (StringUtil.isEmptySizeList(couponHistroyList)) {
			Toast.makeText(mContext, "暂无历史优惠券", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(mContext, PersonalCouponHistoryListActivity.class);
			intent.putExtra("couponHistoryList",
					(ArrayList<CouponListBean>) couponHistroyList);
			startActivity(intent);
		}
	}

	private void goPersonalCouponInstruction() {
		Intent intent = new Intent();
		intent.setClass(mContext, PersonalCouponInstructionActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected int getLayout() {
		return R.layout.personal_coupon;
	}
}
