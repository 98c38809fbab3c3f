/*
 * Acts as a single shared entry point between the personal-centre screens and PersonalRequest.
 * Most methods forward their arguments unchanged to the matching PersonalRequest call, together
 * with the caller's OnApiDataCallback, which receives the result. A few fill in values themselves,
 * such as the logged-in user's id or the current city's code from SMBConfig. Address checks come
 * in two forms: one shows a Toast for the first failing field, and the others return a boolean
 * silently. Payment methods hand off to PayUtil, and getCouponList splits a coupon list locally
 * without any request.
 */
package com.telradex.shangdoor.client.action.personal.logic;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.telradex.shangdoor.client.action.personal.dao.PersonalRequest;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.personal.model.CouponListBean;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.pay.PayUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.amap.AMapUtil;
import com.telradex.shangdoor.client.util.date.DateTimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalLogic {
	/**
	 * Shared instance, created lazily by getInstance and not assigned anywhere else.
	 */
	private static PersonalLogic logic = null;

	private PersonalLogic() {}

	/**
	 * PersonalLogic单例
	 */
	public static PersonalLogic getInstance() {
		// Creates the instance on the first call only; every later call returns that same object.
		if (logic == null)
			logic = new PersonalLogic();
		return logic;
	}

	/** 获取用户信息 uid:用户id */
	public void getInfoByUserId(OnApiDataCallback onApiDataCallback, String uid) {
		PersonalRequest.getInfoByUserId(onApiDataCallback, uid);
	}

	/**
	 * 我的-我的收藏Logic
	 * 
	 * @param onApiDataCallback
	 * @param paramMap
	 *            请求参数
	 */
	public void getMyCollectList(OnApiDataCallback onApiDataCallback,
			HashMap<String, String> paramMap) {
		PersonalRequest.getMyCollectList(onApiDataCallback, paramMap);
	}

	/** 取消登录,退出 userId:用户id token:用户token */
	public void cancelUser(OnApiDataCallback onApiDataCallback, String userId,
			String token) {
		PersonalRequest.cancelUser(onApiDataCallback, userId, token);
	}

	/** 我的-我的收货地址 */
	public void getMyAddress(OnApiDataCallback onApiDataCallback, String userId) {
		PersonalRequest.getMyAddress(onApiDataCallback, userId);
	}

	/** 设置地址 */
	public void modifyAddress(OnApiDataCallback onApiDataCallback,
			String addressId, String communityName, String detailAddress,
			String addressLatitude, String addressLongitude, String userName,
			String userPhone, String addressCityCode, String addressAreaCode,
			String isDefault) {
		// The user id is taken from SMBConfig's current user bean rather than from this method's
		// parameters.
		PersonalRequest.modifyAddress(onApiDataCallback, addressId,
				SMBConfig.getUserBean().getId(), detailAddress, detailAddress,
				addressLatitude, addressLongitude, communityName, userName,
				userPhone, isDefault);
	}

	/**
	 * 设置地址前校验输入,不通过时提示
	 */
	public boolean check(Context context, final String communityName,
			final String doorNo, final String latitude, final String longitude,
			final String userName, final String userPhone) {
		// Fields are checked in this order and the method returns at the first failure, so only
		// one message is shown. For example, an empty doorNo together with an empty userName
		// reports only the door number.
		if (StringUtil.isEmpty(communityName)) {
			Toast.makeText(context, "地址不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (StringUtil.isEmpty(doorNo)) {
			Toast.makeText(context, "门牌号不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		// Latitude and longitude are validated together by AMapUtil, and a failure here is shown
		// to the user as a failed location fix.
		if (!AMapUtil.isLatLng(latitude, longitude)) {
			Toast.makeText(context, "定位失败,请重新定位", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (StringUtil.isEmpty(userName)) {
			Toast.makeText(context, "姓名不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (StringUtil.isEmpty(userPhone)) {
			Toast.makeText(context, "联系方式不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** 我的收藏删除 */
	public void deleteMyCollect(OnApiDataCallback onApiDataCallback,
			String collectId) {
		PersonalRequest.deleteMyCollect(onApiDataCallback, collectId);
	}

	/**
	 * 修改用户信息
	 * 
	 * @param onApiDataCallback
	 * @param paramMap
	 *            请求参数
	 */
	public void modify(OnApiDataCallback onApiDataCallback,
			HashMap<String, String> paramMap) {
		PersonalRequest.modify(onApiDataCallback, paramMap);
	}

	/**
	 * 确认密码
	 * 
	 * @param onApiDataCallback
	 * @param password
	 *            密码
	 * @param phone
	 *            手机号
	 */
	public void confirmpwsd(OnApiDataCallback onApiDataCallback,
			String password, String phone) {
		PersonalRequest.confirmpwsd(onApiDataCallback, password, phone);
	}

	/** 我的-我的优惠券 */
	public void getMyTDC(OnApiDataCallback onApiDataCallback, String userId,
			String couponType) {
		PersonalRequest.getMyTDC(onApiDataCallback, userId, couponType);
	}

	/** 我的-优惠卷 */
	public void myDiscountCoupon(OnApiDataCallback onApiDataCallback,
			String userId) {
		// The city code is read from SMBConfig at call time, so the request follows whichever city
		// is current at that moment.
		PersonalRequest.myDiscountCoupon(onApiDataCallback, userId, SMBConfig
				.getInstance().getCurrentCity().getCityCode());
	}

	/** 优惠券码激活 */
	public void exchangeDiscountCouponByCode(
			OnApiDataCallback onApiDataCallback, String userId, String code) {
		PersonalRequest.exchangeDiscountCouponByCode(onApiDataCallback, userId,
				code);
	}

	/** 意见反馈 */
	public void feedbackInfo(OnApiDataCallback onApiDataCallback,
			String userId, String content, String userName, String phone) {
		PersonalRequest.feedbackInfo(onApiDataCallback, userId, content,
				userName, phone);
	}

	/** 注销 */
	public void logout(OnApiDataCallback onApiDataCallback, String userId) {
		PersonalRequest.logout(onApiDataCallback, userId);
	}

	/** 获取年卡的价格 */
	public void getMemoryCards(OnApiDataCallback onApiDataCallback) {
		PersonalRequest.getMemoryCards(onApiDataCallback);
	}

	/** 我的年卡 */
	public void getMyCradBill(OnApiDataCallback onApiDataCallback, String userId) {
		PersonalRequest.getMyCradBill(onApiDataCallback, userId);
	}

	/** 我的-删除我的收货地址 */
	public void deleteMyAddress(OnApiDataCallback onApiDataCallback,
			String addressId) {
		PersonalRequest.deleteMyAddress(onApiDataCallback, addressId);
	}

	/** 修改用户信息-修改用户头像 */
	public void uploadPicture(OnApiDataCallback onApiDataCallback,
			String userId, String phone, String filePath) {
		PersonalRequest.uploadPicture(onApiDataCallback, userId, phone,
				filePath);
	}

	/** 支付宝请求paystr */
	public void getAliPayBugCradData(OnApiDataCallback onApiDataCallback,
			String userId, String cardId) {
		PersonalRequest.getAliPayBugCradData(onApiDataCallback, userId, cardId);
	}

	/**
	 * Same request family as getAliPayBugCradData, but it sends an amount instead of a card id.
	 */
	public void getAliPayBugCrad(OnApiDataCallback onApiDataCallback,
			String userId, String money) {
		PersonalRequest.getAliPayBugCrad(onApiDataCallback, userId, money);
	}

	/** 调用支付宝支付 */
	public void payForZFB(final BaseActivity activity, String orderId,
			String name, String description, String cost,
			String notifyURL, String type, String token, Handler handler) {
		PayUtil.payForZFB(activity, orderId, name, description, cost,
				notifyURL, token, type, handler);
	}

	/** 微信支付 */
	public void payForWX(BaseActivity activity, String userId, String crtype,
			String knid, String money) {
		// The order URL carries the user id, with crtype as the card id; knid and money go to
		// PayUtil as separate arguments.
		String url = "https://service.example/shangmb/wx/wxappBugCrad?userId="
				+ userId + "&cardId=" + crtype;
		PayUtil.payForWX(activity, crtype, knid, url, money);
	}

	/** 微信支付 */
	public void payForWX(BaseActivity activity, String userId, String crtype) {
		// Builds the same URL as the five-argument overload, but PayUtil receives only the URL.
		String url = "https://service.example/shangmb/wx/wxappBugCrad?userId="
				+ userId + "&cardId=" + crtype;
		PayUtil.payForWX(activity, url);
	}

	/** 微信余额充值 */
	public void buyForWX(BaseActivity activity, String userId, String prize) {
		// Recharge uses its own URL, carrying the user id and the given prize as the money
		// parameter.
		PayUtil.payForWX(activity,
				"https://service.example/shangmb/wx/wxappRemainSum?userId="
						+ userId + "&money=" + prize);
	}

	/**
	 * 获取验证码
	 */
	public void getVerifyCode(String phone, String type,
			OnApiDataCallback onApiDataCallback) {
		PersonalRequest.getVerifyCode(phone, type, onApiDataCallback);
	}

	/**
	 * 校验地址信息,不提示
	 */
	public boolean checkAddress(final Context context,
			final String communityName, final String doorAddress,
			final String latitude, final String longitude,
			final String userName, final String userPhone) {
		// Runs the same checks in the same order as the Toast version and returns false at the
		// first failure, without telling the user.
		if (StringUtil.isEmpty(communityName)) {
			return false;
		}

		if (StringUtil.isEmpty(doorAddress)) {
			return false;
		}

		if (!AMapUtil.isLatLng(latitude, longitude)) {
			return false;
		}

		if (StringUtil.isEmpty(userName)) {
			return false;
		}

		if (StringUtil.isEmpty(userPhone)) {
			return false;
		}
		return true;
	}

	/**
	 * Maps an Address onto the silent checkAddress, using its detail address in the door-number
	 * slot, so no message is shown.
	 */
	public boolean check(Context context, Address address) {
		return checkAddress(context, address.getCommunityName(),
				address.getDetailAddress(), address.getAddressLatitude(),
				address.getAddressLongitude(), address.getUserName(),
				address.getUserPhone());
	}

	/**
	 * 校验定位点和用户名
	 */
	public boolean checkAddress(LatLonPoint point, String userName) {
		// A null point fails before its coordinates are read.
		if (point == null) {
			return false;
		}

		// Here the coordinates are doubles taken from the point, not strings as in the other
		// checks.
		if (!AMapUtil.isLatLng(point.getLatitude(), point.getLongitude())) {
			return false;
		}

		if (StringUtil.isEmpty(userName)) {
			return false;
		}
		return true;
	}

	/**
	 * 获取周围的护工列表
	 * 
	 * @param userId
	 *            用户id
	 * @param radius
	 *            半径范围
	 * @param handler
	 */
	public void getServiceWorker(String userId, double latitude,
			double longitude, int radius, Context context,
			OnApiDataCallback onApiDataCallback, Handler handler) {
		// With a user id, the request is sent with a fixed value of 20 as its last argument. The
		// handler is not used in this branch.
		if (!StringUtil.isEmpty(userId)) {
			PersonalRequest.getServiceWorker(userId, latitude, longitude,
					radius, onApiDataCallback, 20);
		} else {
			// No request is made without a user id, so the callback never fires. DISMISS_DIALOG is
			// posted to the handler instead, letting the screen react.
			Toast.makeText(context, "没有拿到用户id", Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessage(Constant.DISMISS_DIALOG);
		}
	}

	/** 家政员个人列表 */
	public static void getNearWorkerListPhoto(String serviceType,
			String orderBy, OnApiDataCallback onApiDataCallback) {
		// With no current city the method returns without sending a request, so the callback is
		// never invoked and callers get no signal.
		if (SMBConfig.getInstance().getCurrentCity() == null)
			return;
		PersonalRequest.getNearWorkerListPhoto(SMBConfig.getInstance()
				.getCurrentCity().getCityCode(), serviceType, orderBy,
				onApiDataCallback);
	}

	/**
	 * 按结束时间和使用状态筛选优惠券
	 * 
	 * @param all
	 *            所有优惠券
	 * @param isDue
	 *            为true时取compareDate不大于0且未使用的, 否则取其余的
	 * @return 筛选后的优惠券
	 */
	public List<CouponListBean> getCouponList(final List<CouponListBean> all,
			boolean isDue) {
		// A new list is always returned, empty for null or empty input; the input list is only
		// read.
		List<CouponListBean> couponBeans = new ArrayList<CouponListBean>();
		if (all == null || all.size() <= 0) {
			return couponBeans;
		}

		// The two branches split the list exactly. A coupon goes to the due list only when time <=
		// 0 and isUsed is "0"; every other coupon goes to the other list. For example, a coupon
		// with time 0 and isUsed "1" is left out when isDue is true and included when it is false.
		if (isDue) {
			for (int i = 0; i < all.size(); i++) {
				CouponListBean couponListBean = all.get(i);
				// Each end time is formatted as a DATE_FORMAT_DATE string and passed to
				// StringUtil.compareDate; only the sign of the result decides the branch.
				long time = StringUtil.compareDate(DateTimeUtils.getStrTime(
						couponListBean.getEndTime(),
						DateTimeUtils.DATE_FORMAT_DATE));
				if (time <= 0) {
					if (couponListBean.getIsUsed().equals("0")) {// 未使用
						couponBeans.add(couponListBean);
					}
				}
			}
		} else {
			for (int i = 0; i < all.size(); i++) {
				CouponListBean couponListBean = all.get(i);
				long time = StringUtil.compareDate(DateTimeUtils.getStrTime(
						couponListBean.getEndTime(),
						DateTimeUtils.DATE_FORMAT_DATE));
				// A positive comparison result includes the coupon whatever its use state.
				if (time > 0) {
					couponBeans.add(couponListBean);
				} else {
					if (!couponListBean.getIsUsed().equals("0")) {// 已使用
						couponBeans.add(couponListBean);
					}
				}
			}
		}
		return couponBeans;
	}
}
