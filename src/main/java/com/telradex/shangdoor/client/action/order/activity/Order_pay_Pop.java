/*
 * Shows a full-screen popup where the user picks how to pay for an order: Alipay, WeChat or member
 * card. Each choice is reported to the onPayWayListener as an index code. The caller must call
 * setOrderPriece before the confirm button responds, because that is the only place its click
 * listener is registered. When promotionType is 1, only the member-card button stays clickable.
 * Card payment checks the card balance, fetching it from the server when the stored balance reads
 * as zero. If the balance falls short, it opens a recharge dialog that leads to the personal
 * balance screens.
 */
package com.telradex.shangdoor.client.action.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.order.model.onPayWayListener;
import com.telradex.shangdoor.client.action.personal.activity.PersonalRemainActivity;
import com.telradex.shangdoor.client.action.personal.activity.PersonalRemainRechargeActivity;
import com.telradex.shangdoor.client.action.personal.model.RemainBean;
import com.telradex.shangdoor.client.action.worker.dao.WorkerRequsst;
import com.telradex.shangdoor.client.action.worker.model.HYKResult;
import com.telradex.shangdoor.client.base.SMBBaseDialog;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyPressTextView;
import com.telradex.shangdoor.client.view.MyTextView;

public class Order_pay_Pop extends PopupWindow implements View.OnClickListener {

	private Context mContext;
	private RelativeLayout ll_back, ll_pay_money;
	private MyTextView tv_order_pay_sure;
	private MyPressTextView rb_order_pay_zfb;
	private MyPressTextView rb_order_pay_wx;
	private MyPressTextView rb_order_pay_hyk;

	/**
	 * The confirm button sends this value as it stands, so -1 reaches the listener if nothing was
	 * chosen.
	 */
	private int index = -1; // 1微信 0支付宝 2会员卡 -1无选择
	private onPayWayListener payWayListener;
	/**
	 * Stays 0 until setOrderPriece is called, and wxPay and zfbPay reject any value of 0 or below.
	 */
	private double orderPrice;
	/**
	 * A value whose string form is "0.0" makes hykPay fetch the balance again before paying.
	 */
	private double hykPrice;
	private ImageView iv_wx_limit, iv_zfb_limit, iv_hyk_limit, iv_bfb_limit;

	/**
	 * Only the value 1 is tested; it switches the popup to member-card-only mode.
	 */
	public double promotionType;// 支付方式

	public Order_pay_Pop(Context context, double hykMoney, String promotionType,
			onPayWayListener payWayListener) {
		this.mContext = context;
		this.payWayListener = payWayListener;
		this.hykPrice = hykMoney;
		this.promotionType = StringUtil.parseDouble(promotionType, 0.0);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.order_pay_pop, null);
		this.setContentView(view);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// A background drawable is set because older Android versions need one before outside
		// touches and the back key dismiss a PopupWindow.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		tv_order_pay_sure = (MyTextView) view
				.findViewById(R.id.tv_order_pay_sure);

		ll_back = (RelativeLayout) view.findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		// Tapping the area outside the panel dismisses the popup, just as the back row does.
		view.findViewById(R.id.view).setOnClickListener(this);

		ll_pay_money = (RelativeLayout) view.findViewById(R.id.ll_pay_money);

		rb_order_pay_zfb = (MyPressTextView) view
				.findViewById(R.id.rb_order_pay_zfb);
		rb_order_pay_wx = (MyPressTextView) view
				.findViewById(R.id.rb_order_pay_wx);
		rb_order_pay_hyk = (MyPressTextView) view
				.findViewById(R.id.rb_order_pay_hyk);

		iv_wx_limit = (ImageView) view.findViewById(R.id.iv_wx_limit);
		iv_zfb_limit = (ImageView) view.findViewById(R.id.iv_zfb_limit);
		iv_hyk_limit = (ImageView) view.findViewById(R.id.iv_hyk_limit);
		iv_bfb_limit = (ImageView) view.findViewById(R.id.iv_bfb_limit);

		// The listeners and limit badges are chosen by promotionType; type 1 unhooks Alipay and
		// WeChat and shows their badges.
		showAllPay();// 默认是显示全部支付方式
		if (promotionType == 1) {
			showHYKPay();
		} else {
			showAllPay();
		}
	}

	/**
	 * Only hides the row; passing false leaves it as it is and never makes it visible again.
	 */
	public void HindMoneyPay(boolean hide) {
		if (hide) {
			ll_pay_money.setVisibility(View.GONE);
		}
	}

	public void setHykMoney(double hykMoney) {
		this.hykPrice = hykMoney;
		// Compares the string form, so 0.0 shows a plain label, while 25.5 shows the balance in
		// brackets after the card name.
		if ("0.0".equals("" + hykMoney) || "0".equals("" + hykMoney)) {
			rb_order_pay_hyk.setText("会员卡");
		} else {
			rb_order_pay_hyk.setText("会员卡(￥"
					+ StringUtil.replaceZero("" + hykMoney) + ")");
		}
	}

	// 改变promotionType
	public void setPromotionType(String promotionType) {
		// Re-applies the mode each time, so a later call can switch from card-only back to all
		// methods.
		this.promotionType = StringUtil.parseDouble(promotionType, 0.0);
		if (this.promotionType == 1) {
			showHYKPay();
		} else {
			showAllPay();
		}
	}

	/**
	 * 动态改变支付金额
	 * 
	 * @param orderPrice
	 */
	public void setOrderPriece(double orderPrice) {
		this.orderPrice = orderPrice;

		// 是否可以支持微信支付宝支付
		if (this.orderPrice <= 0.0) {
			index = 2;
			rb_order_pay_zfb.setTextColor(Color.parseColor("#e5e5e5"));
			rb_order_pay_wx.setTextColor(Color.parseColor("#e5e5e5"));
		} else {
			rb_order_pay_zfb.setTextColor(mContext.getResources().getColor(R.color.common_gray_6));
			rb_order_pay_wx.setTextColor(mContext.getResources().getColor(R.color.common_gray_6));
		}

		// The confirm button starts working only from this point.
		tv_order_pay_sure.setOnClickListener(this);
	}

	private void hykPay() {
		UserBean bean = SMBConfig.getUserBean();
		// The balance is treated as unknown only when its string is exactly "0.0".
		if ("0.0".equals("" + hykPrice)) {
			// The request is asynchronous; payforhyk runs in the callback, and only when the
			// response carries data.
			WorkerRequsst.getMyCradBill(new OnApiDataCallback() {
				@Override
				public void onResponse(Request request) {
					if (request.getData() != null) {
						HYKResult results = (HYKResult) request.getData();
						if (results.getInfo() == null) {
							hykPrice = 0.0;
							rb_order_pay_hyk.setText("会员卡(￥0)");
						} else {
							String cardMoney = results.getInfo().getCardMoney();
							// An empty string, "0" or "0.0" all count as a zero balance.
							if (!TextUtils.isEmpty(cardMoney)
									&& !"0".equals(cardMoney)
									&& !"0.0".equals(cardMoney)) {
								hykPrice = Double.parseDouble(cardMoney);
								rb_order_pay_hyk.setText("会员卡(￥"
										+ StringUtil.replaceZero(""
												+ hykPrice) + ")");
							} else {
								hykPrice = 0.0;
								rb_order_pay_hyk.setText("会员卡(￥0)");
							}
						}
						// Runs only after hykPrice and the label are updated, so the balance check
						// uses the fetched amount.
						payforhyk();
					}
				}
			}, bean.getId());
		} else {
			payforhyk();
		}
	}

	/**
	 * 会员卡余额不足弹框
	 */
	private void alertMemberMoneyNoPop() {
		final SMBBaseDialog memberDialog = new SMBBaseDialog(mContext, false);
		memberDialog.hidTitle();
		memberDialog.setPopTitle("您余额不足,充值后可享专享优惠");
		memberDialog.setSureClick("去充值", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The payment popup is dismissed before the recharge screen opens, and it stays
				// closed when the user returns.
				Order_pay_Pop.this.dismiss();
				goChongZhi();
				memberDialog.dismiss();
			}
		});
		memberDialog.setCancelClick("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				memberDialog.dismiss();
			}
		});
		memberDialog.show();
	}

	/**
	 * 会员卡余额不足弹框,需要补差价
	 */
	private void alertMemberBXJMoneyNoPop(final int policyPrice) {
		final SMBBaseDialog memberDialog = new SMBBaseDialog(mContext, false);
		memberDialog.hidTitle();
		memberDialog.setPopTitle("您余额不足，是否充值" + policyPrice + "元到会员余额中补差价");
		memberDialog.setSureClick("去充值", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Order_pay_Pop.this.dismiss();
				buChaJia(policyPrice);
				memberDialog.dismiss();
			}
		});
		memberDialog.setCancelClick("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				memberDialog.dismiss();
			}
		});
		memberDialog.show();
	}

	// 会员卡余额不足
	private void goChongZhi() {
		// When the user is not logged in, nothing opens, even though the popup has already been
		// dismissed.
		if (SMBConfig.isLogin()) {
			Intent intent = new Intent();
			intent.setClass(mContext, PersonalRemainActivity.class);
			intent.putExtra("project_entry_way",
					SMBMobConfig.ProjectType.ORDER_PROJECT);
			mContext.startActivity(intent);
		}
	}

	private void buChaJia(int mMoney) {
		RemainBean mRemainBean = new RemainBean();
		// The recharge amount is exactly the shortfall, with no extra money, and the screen opens
		// in "buycard" mode.
		mRemainBean.setCardMoney("" + mMoney);
		mRemainBean.setCardExtendMoney("0");
		mRemainBean.setCardName("购买会员卡");
		Intent intent = new Intent();
		intent.setClass(mContext, PersonalRemainRechargeActivity.class);
		intent.putExtra("remainBean", mRemainBean);
		intent.putExtra("project_entry_way",
				SMBMobConfig.ProjectType.ORDER_PROJECT);// 订单项目
		intent.putExtra("flag", "buycard");
		mContext.startActivity(intent);
	}

	private void wxPay() {
		// setPressed(false) clears the button's pressed look, and index is left unchanged.
		if (orderPrice <= 0.0) {
			rb_order_pay_wx.setPressed(false);
			Toast.makeText(mContext, "请用现金或者会员卡支付", Toast.LENGTH_SHORT).show();
		} else {
			index = 1;
			payWayListener.goPayWay(index);
		}
	}

	private void zfbPay() {
		// Applies the same non-positive price rule as wxPay.
		if (orderPrice <= 0.0) {
			rb_order_pay_zfb.setPressed(false);
			Toast.makeText(mContext, "请用现金或者会员卡支付", Toast.LENGTH_SHORT).show();
		} else {
			index = 0;
			payWayListener.goPayWay(index);
		}
	}

	private void payforhyk() {
		// An equal balance counts as enough. For example, an order of 30 with a balance of 30 goes
		// straight to index 2.
		if (orderPrice > hykPrice) {
			// The shortfall, to the fen, is rounded up to whole yuan, e.g. order 58.6 with balance
			// 20.0 gives 39, so a shortfall under 1 (order 20.5, balance 20.0) yields 1 and still
			// gets the top-up prompt.
			int mMoney = (int) Math.ceil(Double.parseDouble(StringUtil.replaceZero((orderPrice - hykPrice) + "")));
			// 如果会员卡余额大于0,并且补差价大于0
			if (hykPrice > 0 && mMoney > 0) {
				alertMemberBXJMoneyNoPop(mMoney);
			} else {
				// With no balance at all, promotion orders get a
				// recharge prompt, while other orders are just told to pick another method.
				if (promotionType == 1) {
					alertMemberMoneyNoPop();
				} else {
					Toast.makeText(mContext, "对不起，您的会员卡余额不足，请选择其他方式支付",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// The card covers the order, so the choice is reported immediately without waiting for
			// the confirm button.
			index = 2;
			payWayListener.goPayWay(index);
		}
	}

	@Override
	public void onClick(View v) {
		// The payment buttons reach this method only while showAllPay or showHYKPay has set this
		// object as their listener.
		switch (v.getId()) {
		case R.id.ll_back:
		case R.id.view:
			this.dismiss();
			break;
		case R.id.tv_order_pay_sure: // 确定
			// Sends the last index that was set, which may be -1, or 2 if a non-positive price
			// preselected the card.
			payWayListener.goPayWay(index);
			break;
		case R.id.rb_order_pay_zfb: // 支付宝
			this.zfbPay();
			break;
		case R.id.rb_order_pay_wx: // 微信
			this.wxPay();
			break;
		case R.id.rb_order_pay_hyk: // 会员卡
			this.hykPay();
			break;
		}
	}

	/**
	 * Hooks up all three payment buttons and hides every limit badge.
	 */
	private void showAllPay() {
		rb_order_pay_zfb.setOnClickListener(this);
		rb_order_pay_wx.setOnClickListener(this);
		rb_order_pay_hyk.setOnClickListener(this);

		iv_wx_limit.setVisibility(View.INVISIBLE);
		iv_zfb_limit.setVisibility(View.INVISIBLE);
		iv_hyk_limit.setVisibility(View.INVISIBLE);
		iv_bfb_limit.setVisibility(View.INVISIBLE);

	}

	/**
	 * Unhooks Alipay and WeChat so taps on them do nothing, and shows their limit badges and the
	 * badge behind iv_bfb_limit.
	 */
	private void showHYKPay() {
		rb_order_pay_zfb.setOnClickListener(null);
		rb_order_pay_wx.setOnClickListener(null);
		rb_order_pay_hyk.setOnClickListener(this);

		iv_wx_limit.setVisibility(View.VISIBLE);
		iv_zfb_limit.setVisibility(View.VISIBLE);
		iv_hyk_limit.setVisibility(View.INVISIBLE);
		iv_bfb_limit.setVisibility(View.VISIBLE);
	}
}
