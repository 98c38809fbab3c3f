/*
 * Order_Logic is one shared instance behind the order screens, made lazily and then reused. It
 * checks the needed ids before it passes order requests (lists, detail, cancel, terminate, review,
 * new order, sharing, draws) to Order_Request or RequestFactory, with the caller's
 * OnApiDataCallback taking the reply. A failed check goes to the caller's Handler through
 * StringUtil.sendErrMesg, often with a Toast, and sends no request. Other methods put order fields
 * into MyTextView widgets with fallback text, and work out payable amounts from price and
 * deduction strings. The navigation methods start HomeActivity with a "refresh" extra. Instance
 * state is twoSubmit with an internal Handler that clears it, and getTime, which both end-time
 * methods write.
 */
package com.telradex.shangdoor.client.action.order.logic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.home.model.ProjectSortTemp;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.order.dao.Order_Request;
import com.telradex.shangdoor.client.action.order.model.OrderProgressBean;
import com.telradex.shangdoor.client.action.projects.activity.ProjectSortActivity;
import com.telradex.shangdoor.client.action.projects.model.Project_priceBean;
import com.telradex.shangdoor.client.action.projects.model.TempProjectBean;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.RequestFactory;
import com.telradex.shangdoor.client.http.RequestParams;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.date.DateTimeUtils;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 订单相关的逻辑
 * 
 */

public class Order_Logic {
	/**
	 * Once created, this one instance is used for every later call, so its fields (twoSubmit,
	 * getTime, handler) are shared by all callers.
	 */
	private static Order_Logic order_Logic;
	/**
	 * The private constructor makes getInstance the only way to get an instance.
	 */
	private Order_Logic() {
		
	}

	/**
	 * The first call builds the instance, and with it the field Handler made by the no-argument
	 * constructor. That Handler binds to the calling thread's Looper, so the first call must come
	 * from a thread that has one, such as the main thread.
	 */
	public static Order_Logic getInstance() {
		if (order_Logic == null) {
			order_Logic = new Order_Logic();
		}
		return order_Logic;
	}
	/** 防止支付完成后短时间内重复跳转*/
	private boolean twoSubmit=false;
	/**
	 * This holds the number of 30-minute blocks last worked out by set_order_add_time or
	 * get_order_add_time. Each call overwrites it.
	 */
	private int getTime;
	/**
	 * 获取订单的普通数据
	 * 
	 * @param requestType
	 * @param userId
	 * @param callback
	 * @param masterHandler
	 */

	public void getOrderData(int requestType, String userId, String status,
			Context context, OnApiDataCallback callback,
			Handler masterHandler) {
		// With no user id the caller's handler gets the error message and no request goes out.
		if (StringUtil.isEmpty(userId)) {
			StringUtil.sendErrMesg(masterHandler);
			return;
		}
		// The status string is passed on unchanged: getUnFinishData passes "1" and getFinishData
		// passes "2".
		Order_Request.getOrders(requestType, callback, userId, status);

	}

	/** 获取未完成订单等一系列列表数据*/
	public void getUnFinishData(int requestType, String userId,
			Handler masterHandler, Context context, OnApiDataCallback callback) {
		// "1" chooses the unfinished order set in the shared getOrderData path, including its
		// userId check.
		String status = "1";
		getOrderData(requestType, userId, status,
				context, callback, masterHandler);

	}

	/** 获取完成订单列表数据*/
	public void getFinishData(int requestType, String userId,
			Handler masterHandler, Context context, OnApiDataCallback callback) {
		// "2" chooses the finished order set. Otherwise this is the same as getUnFinishData.
		String status = "2";

		getOrderData(requestType, userId, status,
				context, callback, masterHandler);
	}
	/** 获取未完成订单列表数据*/
	public void getUnfinishOrderListData(int requestType, String userId,
			String versionCode,OnApiDataCallback callback) {
		
		// There is no userId check on this path, so the caller must supply a valid id. versionCode
		// goes to Order_Request as it is.
		Order_Request.getUnfinishOrders(requestType, callback, userId, versionCode);
	}
	/**
	 * This is the finished-list twin of getUnfinishOrderListData. It forwards everything
	 * unchanged.
	 */
	public void getFinishOrderListData(int requestType, String userId,
			String versionCode,OnApiDataCallback callback) {
		
		Order_Request.getFinishOrders(requestType, callback, userId, versionCode);
	}
	/** 设置工人名字*/
	public void set_order_worker_name(MyTextView workerName, String name,
			Context context) {
		// An empty name returns without calling setText, so the view keeps whatever text it
		// already had.
		if (StringUtil.isEmpty(name)) {
			return;
		}
		workerName.setText(name);
	}

	/**设置订单时间*/
	public void set_order_serivce_time(MyTextView makeTime, long orderStartTime,
			String projectTime, int orderNumber, Context context) {
		// When the start time or the project duration is missing, the view shows "暂无" and no time
		// range is built.
		if (StringUtil.isEmpty(orderStartTime + "")) {
			makeTime.setText("暂无");
			return;
		}
		if (StringUtil.isEmpty(projectTime)) {
			makeTime.setText("暂无");
			return;
		}
		if (StringUtil.isEmpty(orderNumber + "")) {
			orderNumber = 1;
		}
		// A count of 0 is treated as 1, so the range still covers one service length rather than
		// ending at the start time.
		if (orderNumber == 0) {
			orderNumber = 1;
		}
		// getServiceTime parses this string with the pattern yyyy-MM-dd HH:mm:ss and falls back to
		// its error text when parsing fails, so DEFAULT_DATE_FORMAT must produce that shape.
		String time = DateTimeUtils.getTime(orderStartTime,
				DateTimeUtils.DEFAULT_DATE_FORMAT);
		String serviceTime = getServiceTime(time, projectTime, orderNumber);
		makeTime.setText(serviceTime);

	}
	/** 订单详情服务时间*/
	public void set_order_detail_service_time(MyTextView makeTime,
			String projectTime) {
		// The text is shown as given. Only an empty or null string is replaced, with "未知".
		if (TextUtils.isEmpty(projectTime)) {
			makeTime.setText("未知");
			return;
		}
		makeTime.setText(projectTime);
	}

	/**
	 * The order time string is shown as is, and "暂无" is used when it is empty.
	 */
	public void set_orderTime(MyTextView makeTime, String orderTime,
			Context context) {
		if (TextUtils.isEmpty(orderTime)) {
			makeTime.setText("暂无");
			return;
		}
		makeTime.setText(orderTime);
	}
	/**
	 * 服务时间
	 * 
	 * @return
	 */
	public static String getServiceTime(String orderFirstStartTime, String projectTime,
			int orderNumber) {
		// Builds a "start-end" range where the end is the start plus projectTime × orderNumber
		// minutes. A missing projectTime gives the same text as a parse failure.
		if (projectTime == null || "".equals(projectTime))
			return "没有获取到数据";
		String time;
		String orderStartTime = "";
		// When the input starts with '0' that character is skipped. Either way, everything up to
		// the last ':' becomes the start half of the result, which drops the seconds.
		if ("0".equals("" + orderFirstStartTime.charAt(0))) {
			orderFirstStartTime.substring(1);
			orderStartTime = orderFirstStartTime.substring(1,
					orderFirstStartTime.lastIndexOf(":"));
		} else
			orderStartTime = orderFirstStartTime.substring(0,
					orderFirstStartTime.lastIndexOf(":"));

		/** 时间分钟 **/
		long orderNumberTime = Long.parseLong(projectTime) * orderNumber;

		SimpleDateFormat formatter;
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date date;
		try {
			date = formatter.parse(orderFirstStartTime);
			// Works in seconds: it adds minutes × 60 and converts back to milliseconds. A 09:30
			// start plus 120 minutes gives 11:30.
			long ts = date.getTime() / 1000;
			long finishTime = ts + orderNumberTime * 60;
			date = new Date(finishTime * 1000);
			String finishOrderTime = formatter.format(date);

			// The date parts of the end and start are compared by StringUtil.compareData. Its
			// returned text is appended after the end time.
			String dataTime = finishOrderTime.split(" ")[0];
			String orderStartT = orderFirstStartTime.split(" ")[0];

			String timeChange = StringUtil.compareData(dataTime, orderStartT);
			// Drops the year, rewrites "MM-dd HH:mm:ss" as "MM月dd日HH:mm:ss", and then keeps only
			// the text between '日' and the last ':'. For example, "05-03 11:30:00" becomes
			// "11:30".
			finishOrderTime = finishOrderTime.substring(finishOrderTime
					.indexOf("-") + 1);
			finishOrderTime = finishOrderTime.replace("-", "月");
			finishOrderTime = finishOrderTime.replace(" ", "日");
			finishOrderTime = finishOrderTime.substring(
					finishOrderTime.indexOf("日") + 1,
					finishOrderTime.lastIndexOf(":"));
			// The result looks like start text + "-" + "11:30" + the compareData suffix.
			time = orderStartTime + "-" + finishOrderTime +timeChange;
		} catch (ParseException e) {
			// A start string that does not match the pattern ends here with the fallback text.
			e.printStackTrace();
			return "没有获取到数据";
		}
		return time;
	}

	/** 订单项目名称*/
	public void set_order_project_name(MyTextView projectName, String name,
			Context context) {
		// An empty name leaves the view's existing text untouched.
		if (StringUtil.isEmpty(name)) {
			return;
		}
		projectName.setText(name);
	}

	/** 订单项目名称根据等级*/
	public void set_order_project_nameAndGrad(MyTextView projectName, String name,
			String grade, Context context) {
		// Four grade codes map to level labels read from SMBConfig. Any other code gives an empty
		// label, so name "X" shows as "X()". A missing grade returns before the view is touched.
		SMBConfig smbConfig = SMBConfig.getInstance();
		String gradeString = "";
		if (StringUtil.isEmpty(grade)) {
			return;
		}
		if (grade.equals("1000000021")) {
			gradeString = smbConfig.getWorker_level_xing();
		} else if (grade.equals("1000000022")) {
			gradeString = smbConfig.getWorker_level_gao();
		} else if (grade.equals("1000000023")) {
			gradeString = smbConfig.getWorker_level_te();
		} else if (grade.equals("1000000024")) {
			gradeString = smbConfig.getWorker_level_ming();
		} else {
			gradeString = "";
		}
		if (!StringUtil.isEmpty(name))
			projectName.setText(name + "(" + gradeString + ")");
		else
			projectName.setText("未知" + "(" + gradeString + ")");
	}

	/** 设置工人的头像*/
	public void set_order_worker_photo(RoundedImageView roundImage,
			String photoUrl, Context context) {
		// With no URL nothing is loaded, so the image view keeps its previous picture.
		if (StringUtil.isEmpty(photoUrl)) {
			return;
		}
		GlideUtils.loadImageView(context,photoUrl,roundImage);
	}
	/**
	 * 判断是否有数据
	 * 
	 * @param orderId
	 * @param context
	 * @param masterHandler
	 */

	public void judgeOrder_detail(String orderId, Context context,
			Handler masterHandler, OnApiDataCallback callback) {
		// The detail request goes out only with an order id. Otherwise the caller's handler gets
		// the error message.
		if (StringUtil.isEmpty(orderId)) {

			StringUtil.sendErrMesg(masterHandler);
			return;
		}
		Order_Request.getOrderDeatil(orderId, callback);

	}
	/** 判断有没有获取订单编号*/
	public void setorderId(String orderId, Context context,
			MyTextView orderNumber) {
		// A present id is shown with the "订单编号:" prefix, and an empty one shows "暂无".
		if (StringUtil.isEmpty(orderId)) {
			orderNumber.setText("暂无");
			return;
		} else {
			orderNumber.setText("订单编号:" + orderId);
		}
	}

	/** 设置订单的进度，单选button*/
	public void setOrderGress(Context context, RadioButton button,
			RadioButton button2, RadioButton button3,
			ArrayList<OrderProgressBean> progreeTemp) {
		// With no progress records, all three buttons are unchecked and reset to their default
		// selector icons.
		if (progreeTemp == null || progreeTemp.isEmpty()) {
			button.setChecked(false);
			setRadioIcon(button, R.drawable.start_project_selector, context);
			button2.setChecked(false);
			setRadioIcon(button2, R.drawable.arrive_project_selector, context);
			button3.setChecked(false);
			setRadioIcon(button3, R.drawable.finish_project_selector, context);
			return;
		}

		// Each record's operateDetail is searched for one keyword. "出发" checks the first button,
		// "到达" the second and "离开" the third. Checks add up across records, because a button
		// checked by an earlier record is never unchecked by a later one.
		for (OrderProgressBean progree : progreeTemp) {
			if (StringUtil.isEmpty(progree.getOperateDetail())) {
				continue;
			}
			// 出发 1，到达2 结束3
			if (progree.getOperateDetail().contains("出发")) {
				button.setChecked(true);
				setRadioIcon(button, R.drawable.start_project_selector, context);
				continue;
			}
			if (progree.getOperateDetail().contains("到达")) {
				button2.setChecked(true);
				setRadioIcon(button2, R.drawable.arrive_project_selector, context);
				continue;
			}

			if (progree.getOperateDetail().contains("离开")) {
				button3.setChecked(true);
				setRadioIcon(button3, R.drawable.finish_project_selector,
						context);
				continue;
			}
			// A record with none of the keywords refreshes the icons of the leading unchecked
			// buttons, in order, and stops at the first button already checked.
			if (button.isChecked())
				continue;
			button.setChecked(false);
			setRadioIcon(button, R.drawable.start_project_selector, context);
			if (button2.isChecked())
				continue;
			button2.setChecked(false);
			setRadioIcon(button2, R.drawable.arrive_project_selector, context);
			if (button3.isChecked())
				continue;
			button3.setChecked(false);
			setRadioIcon(button3, R.drawable.finish_project_selector, context);

		}

	}

	/** 设置项目的时长*/
	public void set_order_project_time(MyTextView projectTime,
			String projectTimes, Context context) {
		// A duration of "60" shows as " 60分钟". Empty input shows "暂无".
		if (StringUtil.isEmpty(projectTimes)) {
			projectTime.setText("暂无");
		} else {
			projectTime.setText(" " + projectTimes + "分钟");
		}
	}
	/** 设置项目的总时间*/
	public void set_order_project_time_detail(MyTextView projectTime,
			String projectTimes, Context context) {
		// Same as set_order_project_time but with the "服务总时长: " prefix.
		if (StringUtil.isEmpty(projectTimes)) {
			projectTime.setText("暂无");
		} else {
			projectTime.setText("服务总时长: " + projectTimes + "分钟");
		}
	}

	/** 设置联系人*/
	public void set_order_project_contact(MyTextView contactName,
			String orderContact, Context context) {
		// Contact name and phone below follow the same rule: show the value, or "暂无" when it is
		// empty.
		if (StringUtil.isEmpty(orderContact)) {
			contactName.setText("暂无");
		} else {
			contactName.setText(orderContact);
		}

	}
	/** 设置联系人电话*/
	public void set_order_project_contact_phone(MyTextView contactPhone,
			String contactNumber, Context context) {
		if (StringUtil.isEmpty(contactNumber)) {
			contactPhone.setText("暂无");
		} else {
			contactPhone.setText(contactNumber);
		}
	}
	/** 设置下单时间*/
	public void set_order_project_make_order_time(MyTextView orderTime,
			long timeOrder, Context context) {
		// The order timestamp is formatted with DateTimeUtils.DEFAULT_DATE_FORMAT_MIN.
		if (StringUtil.isEmpty(timeOrder + "")) {
			orderTime.setText("暂无");
		} else {
			String time = DateTimeUtils.getTime(timeOrder,
					DateTimeUtils.DEFAULT_DATE_FORMAT_MIN);
			orderTime.setText(time);
		}
	}

	/** 根据订单状态设置取消/退款文字*/
	public void set_order_project_make_order_state(MyTextView state,
			String state1, String state2,String state3, Context context) {

		// A state2 of "1" gives "取消". For state2 "3", "4" or "5": when state3 is "0", state1 picks
		// the refund text ("1", "2" or "3") or hides the view ("0"); any other state3 gives "取消".
		// Other state2 values leave the view as it is. This method never sets the view back to
		// VISIBLE.
		if (!StringUtil.isEmpty(state2) && "1".equals(state2)) {
			state.setText("取消");
		} else if (!StringUtil.isEmpty(state2) && "3".equals(state2) || !StringUtil.isEmpty(state2) && "4".equals(state2)
				|| !StringUtil.isEmpty(state2) && "5".equals(state2)) {
			if(state3!=null&&"0".equals(state3)){
				if (!StringUtil.isEmpty(state1) && "1".equals(state1)) {
					state.setText("申请退款");
				} else if (!StringUtil.isEmpty(state1) && "2".equals(state1)) {
					state.setText("退款中");
				} else if (!StringUtil.isEmpty(state1) && "3".equals(state1)) {
					state.setText("退款完成");
				} else if(!StringUtil.isEmpty(state1) && "0".equals(state1)){
					state.setVisibility(View.GONE);
				}
			}else{
				state.setText("取消");
			}
		} 
	}

	/** 设置价格*/
	public void set_order_price(MyTextView orderPrice, String price,String discountPrice,
			Context context) {
		// The price shown is price minus discount, so "100" and "20" give "¥" +
		// replaceZero("80.0"). A discount without a price falls through to "暂无".
		if (!StringUtil.isEmpty(price)&& !StringUtil.isEmpty(discountPrice)) {
			double pay=Double.parseDouble(price)-Double.parseDouble(discountPrice);
			orderPrice.setText("¥" + StringUtil.replaceZero(pay+""));
		}else if(!StringUtil.isEmpty(price)&&StringUtil.isEmpty(discountPrice)){
			orderPrice.setText("¥" + StringUtil.replaceZero(price));
		}else {
			orderPrice.setText("暂无");
		}
	}
	/** 设置价格*/
	public void set_order_detail_total_price(MyTextView orderPrice, String price,
			Context context) {
		// Shows "¥" plus the replaceZero form of the price, or "暂无" when the price is empty.
		if (!StringUtil.isEmpty(price)) {
			orderPrice.setText("¥" + StringUtil.replaceZero(price));
		} else {
			orderPrice.setText("暂无");
		}
	}
	/**
	 *计算总价 
	 * @param price
	 * @param couponPrice
	 * @param discountPrice
	 * @param fullreduction
	 * @param context
	 */
	public void set_order_total_price(MyTextView orderPrice, String price,String couponPrice,
			String discountPrice,String fullreduction,Context context) {
		// With no price the method returns and leaves the view's text untouched.
		if (TextUtils.isEmpty(price)) {
			return;
		}
		double prices=0.0;
		// Each deduction string counts as 0 when it is empty, "0" or "0.0". Otherwise it goes
		// through replaceZero and then parseDouble, which throws on non-numeric text.
		if(TextUtils.isEmpty(couponPrice)||couponPrice==null
				||"0.0".equals(couponPrice)||"0".equals(couponPrice)){
			prices=0.0;
		}else{
			couponPrice=StringUtil.replaceZero(couponPrice);
			prices=Double.parseDouble(couponPrice);
		}
		double discountPrices=0.0;
		if(TextUtils.isEmpty(discountPrice)||discountPrice==null
				||"0.0".equals(discountPrice)||"0".equals(discountPrice)){
			discountPrices=0.0;
		}else{
			discountPrice=StringUtil.replaceZero(discountPrice);
			discountPrices=Double.parseDouble(discountPrice);
		}
		double fullreductions=0.0;
		if(TextUtils.isEmpty(fullreduction)||fullreduction==null
				||"0.0".equals(fullreduction)||"0".equals(fullreduction)){
			fullreductions=0.0;
		}else{
			fullreduction=StringUtil.replaceZero(fullreduction);
			fullreductions=Double.parseDouble(fullreduction);
		}
		// The amount is coupon − discount + price − full reduction, with the coupon amount added.
		// Price 100, coupon 10, discount 20 and reduction 5 give 85.
		double num=prices-discountPrices+Double.parseDouble(StringUtil.replaceZero(price))-fullreductions-0.0;
		// Any result of zero or less is shown as "¥0".
		if(num<=0.0){
			orderPrice.setText( "¥0");
		}else{
			orderPrice.setText( "¥" + StringUtil.replaceZero(num+""));
		}
		
	}
	/**
	 * 计算实付款
	 * @param price
	 * @param couponPrice
	 * @param discountPrice
	 * @param fullreduction
	 * @param context
	 * @return
	 */
	public double order_total_price_pay_money(String price,String couponPrice,
			String discountPrice,String fullreduction,Context context){
		// This is the same formula as set_order_total_price but it returns the number. Missing
		// price gives 0.0, and results of zero or less are clamped to 0.0.
		if (TextUtils.isEmpty(price)) {
			return 0.0;
		}
		double prices=0.0;
		if(TextUtils.isEmpty(couponPrice)||couponPrice==null
				||"0.0".equals(couponPrice)||"0".equals(couponPrice)){
			prices=0.0;
		}else{
			couponPrice=StringUtil.replaceZero(couponPrice);
			prices=Double.parseDouble(couponPrice);
		}
		double discountPrices=0.0;
		if(TextUtils.isEmpty(discountPrice)||discountPrice==null
				||"0.0".equals(discountPrice)||"0".equals(discountPrice)){
			discountPrices=0.0;
		}else{
			discountPrice=StringUtil.replaceZero(discountPrice);
			discountPrices=Double.parseDouble(discountPrice);
		}
		double fullreductions=0.0;
		if(TextUtils.isEmpty(fullreduction)||fullreduction==null
				||"0.0".equals(fullreduction)||"0".equals(fullreduction)){
			fullreductions=0.0;
		}else{
			fullreduction=StringUtil.replaceZero(fullreduction);
			fullreductions=Double.parseDouble(fullreduction);
		}
		double num=prices-discountPrices+Double.parseDouble(StringUtil.replaceZero(price))-fullreductions;
		return num<=0.0?0.0:num;
	}
	/**
	 * Shows the unit price with "¥", or "暂无" when it is empty.
	 */
	public void set_order_single_price(MyTextView orderPrice, String price,

			Context context) {
		if (!StringUtil.isEmpty(price)) {
			orderPrice.setText("¥" + StringUtil.replaceZero(price));
		} else {
			orderPrice.setText("暂无");
		}
	}
	/**
	 * Shows the worker number with the "工号:" prefix, or "暂无" when it is empty.
	 */
	public void set_order_project_set_worker_number(MyTextView contactPhone,
			String number, Context context) {
		if (!StringUtil.isEmpty(number)) {
			contactPhone.setText("工号:" + number);
		} else {
			contactPhone.setText("暂无");
		}
	}

	/*** 设置实付金额的份数*/
	public void set_order_orderNumber(MyTextView orderNuber, int number,
			Context context) {
		// A count of 3 shows as "实付金额(共3份)".
		if (StringUtil.isEmpty(number + "")) {
			orderNuber.setText("实付金额（暂无）");
		} else {
			orderNuber.setText("实付金额(共" + number + "份)");
		}
	}
	/*** 设置车费*/
	public void set_order_order_car_money(MyTextView orderNuber, String number,
			Context context) {
		// This method and the two below follow the same pattern: an empty amount shows "¥0",
		// otherwise "¥" plus the replaceZero form.
		if (StringUtil.isEmpty(number)) {
			orderNuber.setText("¥0");
		} else {
			orderNuber.setText("¥" + StringUtil.replaceZero(number));
		}
	}
	/*** 设置打赏*/
	public void set_order_order_ds_money(MyTextView orderNuber, String number,
			Context context) {
		if (StringUtil.isEmpty(number)) {
			orderNuber.setText("¥0");
		} else {
			orderNuber.setText("¥" + StringUtil.replaceZero(number));
		}
	}
	/*** 设置优惠券*/
	public void set_order_order_yhq_money(MyTextView orderNuber, String number,
			Context context) {
		if (StringUtil.isEmpty(number)) {
			orderNuber.setText("¥0");
		} else {
			orderNuber.setText("¥" + StringUtil.replaceZero(number));
		}
	}

	/*** 设置地址*/
	public void set_order_order_address(MyTextView orderNuber, String number,
			Context context) {
		// An empty address shows "联系地址:暂无". Otherwise the address is shown as given.
		if (StringUtil.isEmpty(number)) {
			orderNuber.setText("联系地址:暂无");
		} else {
			orderNuber.setText(number);
		}
	}
	/** 设置订单支付方式*/
	public void set_order_order_pay_way(MyTextView orderMakeTime, String orderWay,String orderState,
			Context context) {
		// orderState "0" means unpaid. For "1", orderWay codes "0" to "8" each pick a payment
		// label, and an unknown code leaves the text unchanged. Any other state shows "暂无".
		if (StringUtil.isEmpty(orderWay) ||StringUtil.isEmpty(orderState)) {
			orderMakeTime.setText("暂无");

		} else {
			if(orderState.equals("0")){
				orderMakeTime.setText("暂未支付");
			}else if(orderState.equals("1")){
				if ("0".equals(orderWay)) {
					orderMakeTime.setText("现金支付");
				} else if ("1".equals(orderWay)) {
					orderMakeTime.setText("线上支付");
				} else if ("2".equals(orderWay)) {
					orderMakeTime.setText("支付宝支付");
				} else if ("3".equals(orderWay)) {
					orderMakeTime.setText("微信支付");
				} else if ("4".equals(orderWay)) {
					orderMakeTime.setText("会员卡支付");
				} else if ("5".equals(orderWay)) {
					orderMakeTime.setText("点评支付");
				} else if ("6".equals(orderWay)) {
					orderMakeTime.setText("美团支付");
				} else if ("7".equals(orderWay)) {
					orderMakeTime.setText("百付宝");
				}else if ("8".equals(orderWay)) {
					orderMakeTime.setText("团购");
				}
			}else{
				orderMakeTime.setText("暂无");
			}
			

		}

	}
	/**
	 * 取消订单
	 * 
	 * @param cityId
	 * @param orderId
	 * @param reason
	 * @param callback
	 */
	public void send_cancel_order(String cityId, String orderId, String reason,
			Handler masterHandler, Context context, OnApiDataCallback callback) {
		// cityId, orderId and reason are checked in that order. The first missing one sends the
		// error message, shows a Toast and returns with no request.
		if (StringUtil.isEmpty(cityId)) {
			StringUtil.sendErrMesg(masterHandler);

			Toast.makeText(context, "没有获取到用户id", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isEmpty(orderId)) {
			StringUtil.sendErrMesg(masterHandler);
			Toast.makeText(context, "没有获取到订单id", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isEmpty(reason)) {
			StringUtil.sendErrMesg(masterHandler);
			Toast.makeText(context, "请选择取消原因", Toast.LENGTH_SHORT).show();
			return;
		}
		Order_Request.send_cancel_order(cityId, orderId, reason,
				callback);
	}
	/**
	 * 取消订单
	 * @param orderId
	 * @param reason
	 * @param masterHandler
	 * @param context
	 * @param callback
	 */
	public void send_cancel_order_new( String orderId,
			String reason, Handler masterHandler, Context context,
			OnApiDataCallback callback){
		// Same checks as send_cancel_order without a city id, sent through the _new request.
		if (StringUtil.isEmpty(orderId)) {
			StringUtil.sendErrMesg(masterHandler);
			Toast.makeText(context, "没有获取到订单id", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isEmpty(reason)) {
			StringUtil.sendErrMesg(masterHandler);
			Toast.makeText(context, "请选择取消原因", Toast.LENGTH_SHORT).show();
			return;
		}
		Order_Request.send_cancel_order_new( orderId,
				reason, callback);
	}

	/** 终止订单*/
	public void send_shut_up_order(String type, String orderId, String reason,
			Handler masterHandler, Context context, OnApiDataCallback callback) {
		// type, orderId and reason must all be present before the termination request is sent.
		if (StringUtil.isEmpty(type)) {
			StringUtil.sendErrMesg(masterHandler);
			Toast.makeText(context, "没有获取type", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isEmpty(orderId)) {
			StringUtil.sendErrMesg(masterHandler);
			Toast.makeText(context, "没有获取到订单id", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isEmpty(reason)) {
			StringUtil.sendErrMesg(masterHandler);
			Toast.makeText(context, "请选择终止原因", Toast.LENGTH_SHORT).show();
			return;
		}
		Order_Request.send_shut_up_order(type, orderId, reason, callback);
	}

	/**
	 * 发表评论
	 * @param tempTag
	 * @param projectId
	 * @param projectName
	 * @param uid
	 * @param workerId
	 * @param orderId
	 * @param type
	 * @param fengScore1
	 * @param fengScore2
	 * @param fengScore3
	 * @param content
	 * @param context
	 * @param callback
	 * @param masterHandler
	 * @param photoList
	 */
	public void send_order_pj(UserBean tempTag, String projectId,
			String projectName, String uid, String workerId, String orderId,
			int type, int fengScore1, int fengScore2, int fengScore3,
			String content, Context context, OnApiDataCallback callback,
			Handler masterHandler, ArrayList<String> photoList) {

		// projectId, projectName, uid and workerId are required, checked in that order. orderId is
		// not checked here.
		if (StringUtil.isEmpty(projectId)) {
			Toast.makeText(context, "没有获取到项目id", Toast.LENGTH_SHORT).show();
			StringUtil.sendErrMesg(masterHandler);
			return;
		}
		if (StringUtil.isEmpty(projectName)) {
			Toast.makeText(context, "没有获取到项目名称", Toast.LENGTH_SHORT).show();
			StringUtil.sendErrMesg(masterHandler);
			return;
		}
		if (StringUtil.isEmpty(uid)) {
			Toast.makeText(context, "没有获取到userid", Toast.LENGTH_SHORT).show();
			StringUtil.sendErrMesg(masterHandler);
			return;
		}
		if (StringUtil.isEmpty(workerId)) {
			Toast.makeText(context, "没有获取到workerId", Toast.LENGTH_SHORT)
					.show();
			StringUtil.sendErrMesg(masterHandler);
			return;
		}
		// The content is passed through StringUtil.stringFilter only when it is non-empty. Empty
		// content is sent as it is.
		if (!StringUtil.isEmpty(content)) {
			// 过滤特殊字符
			content = StringUtil.stringFilter(content);
		}
		// The int type becomes a rating string: 1 gives "2", 2 or 3 gives "1", and 4 or 5 gives
		// "0". Any other type sends no request and reports nothing to the callback or the handler.
		if (type == 1) {
			Order_Request.send_order_pj(tempTag, projectId, projectName, uid,
					workerId, orderId, "2", fengScore1, fengScore2,
					fengScore3, content, context, callback, photoList);

		} else if (type == 2 ||type == 3) {
			Order_Request.send_order_pj(tempTag, projectId, projectName, uid,
					workerId, orderId, "1", fengScore1, fengScore2,
					fengScore3, content, context, callback, photoList);
		} else if (type == 4 ||type == 5) {
			Order_Request.send_order_pj(tempTag, projectId, projectName, uid,
					workerId, orderId, "0", fengScore1, fengScore2,
					fengScore3, content, context, callback, photoList);
		}

	}

	/** 发送评论*/

	public void send_order_pj(String cityId, String projectId,
			String projectName, String fengController, String workerId,
			String orderId, String fengScore, String content,
			ArrayList<String> photoList, int timeType, OnApiDataCallback callback) {
		// This overload checks nothing and passes every argument straight to Order_Request.
		Order_Request.send_order_pj(cityId, projectId, projectName,
				fengController, workerId, orderId, fengScore, content,
				photoList, timeType, callback);

	}

	/** 获取工人参与的项目*/
	public void send_worker_exeProject(String workerId, Context context,
			OnApiDataCallback callback, Handler masterHandler) {
		// The worker's project list is requested only when workerId is present.
		if (StringUtil.isEmpty(workerId)) {
			StringUtil.sendErrMesg(masterHandler);
			Toast.makeText(context, "没有获取到workerId", Toast.LENGTH_SHORT).show();
			return;
		}
		Order_Request.send_worker_exeProject(workerId, callback);
	}

	/**
	 * 传上来 的值与这个值里面的值进行比较
	 * 
	 * @param textView
	 * @param team
	 * @param priceList
	 * @param context
	 */
	public void set_match_worker_price(MyTextView textView, String team,
			ArrayList<Project_priceBean> priceList, Context context) {
		// An empty price list shows "0元". A missing grade shows a Toast and leaves the text
		// unchanged.
		if (StringUtil.isEmptyList(priceList)) {
			textView.setText("0元");
			return;
		}
		if (StringUtil.isEmpty(team)) {
			Toast.makeText(context, "没有获取到workerProfessionGrade",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Each entry whose grade matches rewrites the text, so the last match is what stays. With
		// no match the previous text remains.
		for (Project_priceBean priceBean : priceList) {
			if (team.equals(priceBean.getProjectGrade())) {
				textView.setText(StringUtil.replaceZero(priceBean.getProjectPrice()) + "元");
			}
		}
	}

	/**
	 * 匹配相同工人的价格 return 相应的价格 没有为0
	 * 
	 * @param team
	 * @param priceList
	 */
	public int get_same_level_price(String team,
			ArrayList<Project_priceBean> priceList) {
		// Returns 0 when the list or the grade is empty.
		int price = 0;
		if (StringUtil.isEmptyList(priceList)) {
			return price;
		}
		if (StringUtil.isEmpty(team)) {
			return price;
		}
		for (Project_priceBean priceBean : priceList) {
			// When several entries share the grade, the last one wins, counted in whole yuan. With
			// no match the result is 0.
			if (team.equals(priceBean.getProjectGrade())) {
				price = StringUtil.parseInt(priceBean.getProjectPrice(), 0);
			}
		}
		return price;
	}

	/** 设置最低份数*/
	public void set_order_number(MyTextView textView, String minnumber,
			Context context) {
		// With no minimum count set, a Toast is shown and the view is not changed.
		if (StringUtil.isEmpty(minnumber)) {
			Toast.makeText(context, "此项目没有设置最低份数", Toast.LENGTH_SHORT)
					.show();
		} else {
			textView.setText(minnumber);
		}
	}

	/** 判断是否下单30分钟以内 true 是 false 否*/
	public boolean judge_Order_can_zf(long makeOrder, Context context) {
		// makeOrder is epoch milliseconds. The result is true while now ≤ makeOrder + 1,800,000
		// ms: an order placed 10 minutes ago gives true, one placed 31 minutes ago gives false.
		if (StringUtil.isEmpty(makeOrder + "")) {
			Toast.makeText(context, "没有获取到下单时间", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			// 允许支付的时长
			long order_time_zf = 30 * 60 * 1000;
			// 仍在支付时限内
			if ((makeOrder + order_time_zf) >= System.currentTimeMillis()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/** 设置订单的结束时间 */
	public void set_order_add_time(MyTextView textView, long orderStart,
			String projectTime, int orderNumber, SimpleDateFormat formatter) {
		// 服务分钟

		int minutes = Integer.parseInt(projectTime);
		/**
		 * 服务总时长（分钟）
		 * 
		 * */
		int serviceLengthTime = minutes * orderNumber;
		// 按30分钟为单位向上取整
		int num = serviceLengthTime / 30;
		// The total minutes round up to whole 30-minute blocks. For example 45 × 3 = 135 minutes
		// gives 4 blocks with remainder 15, so 5 blocks.
		int d = serviceLengthTime % 30;
		if (d > 0) {
			getTime = num + 1;
		} else if (d == 0) {
			getTime = num;
		}
		// The result is in milliseconds, so 5 blocks give 9,000,000 ms, which is added to
		// orderStart and formatted with the caller's formatter.
		long addTime = getTime * 30 * 60 * 1000;
		String time = DateTimeUtils.getTime(Long.valueOf(orderStart) + addTime,
				formatter);
		textView.setText(time);
	}

	/** 设置订单的结束时间 返回 */
	public String get_order_add_time(long orderStart, String projectTime,
			int orderNumber, SimpleDateFormat formatter) {
		// 服务分钟

		int minutes = Integer.parseInt(projectTime);
		/**
		 * 服务总时长（分钟）
		 * 
		 * */
		int serviceLengthTime = minutes * orderNumber;
		// 按30分钟为单位向上取整
		int num = serviceLengthTime / 30;
		// Same rounding as set_order_add_time, also written into the shared getTime field, with
		// the formatted time returned instead of displayed.
		int d = serviceLengthTime % 30;
		if (d > 0) {
			getTime = num + 1;
		} else if (d == 0) {
			getTime = num;
		}
		long addTime = getTime * 30 * 60 * 1000;

		String time = DateTimeUtils.getTime(Long.valueOf(orderStart) + addTime,
				formatter);

		return time;
	}
	/** 设置Radio 的图片*/
	public void setRadioIcon(RadioButton button, int res, Context context) {

		// The icon is sized to a 40dp square. setBounds is needed because setCompoundDrawables
		// draws the drawable at its current bounds.
		int x = ApkUtil.dip2px(40);
		Drawable drawable = context.getResources().getDrawable(res);
		drawable.setBounds(0, 0, x, x);
		button.setCompoundDrawables(null, drawable, null, null);
	}
	/** 获取分享数据*/
	public void getshareData(Context context, String userId,
			String orderId,OnApiDataCallback callback, String string) {

		// Only orderId is checked. The last parameter is passed as the first argument of
		// Order_Request.getShareData.
		if (TextUtils.isEmpty(orderId)) {
			Toast.makeText(context, "缺少参数", Toast.LENGTH_SHORT).show();
			return;
		}
		Order_Request.getShareData(string, userId, orderId, callback);
	}
	/** 设置详情界面工人的性别*/
	public void set_order_detail_worker_sex(MyTextView view, String sex) {
		// "0" shows 男 and "1" shows 女. Any other non-empty value leaves the view as it is.
		if(TextUtils.isEmpty(sex)){
			view.setText("未知");
		}else if("0".equals(sex)){
			view.setText("男");
		}else if("1".equals(sex)){
			view.setText("女");
		}
	}
	/** 备注的*/
	public void set_order_detail_remark(MyTextView view, String remarks) {
		// An empty remark shows "无".
		if(TextUtils.isEmpty(remarks)){
			view.setText("无");
		}else{
			view.setText(""+remarks);
		}
	}
	/**
	 * 用卡支付订单
	 * @param callback
	 * @param orderId
	 */
	public void payOrderBycard(OnApiDataCallback callback, String orderId) {
		// The card payment request carries only orderId.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		RequestFactory.execApi(ApiType.CARD_PAY_FOR, params, callback);
	}
	 /**
	 * 确认下单
	 * 
	 * @param cityId
	 * @param projectId
	 * @param staffId
	 * @param orderTime
	 * @param context
	 * @param callback
	 * @param masterHandler
	 */

	public void send_add_order(String cityId, String projectId,
			String staffId, String orderTime, Context context,
			OnApiDataCallback callback, Handler masterHandler) {

		// All four values are required, and one missing value stops the request with a handler
		// message and a Toast.
		if (StringUtil.isEmpty(cityId) || StringUtil.isEmpty(projectId)
				|| StringUtil.isEmpty(staffId) || StringUtil.isEmpty(orderTime)) {
			StringUtil.sendErrMesg(masterHandler);
			Toast.makeText(context, "缺少参数", Toast.LENGTH_SHORT).show();
			return;
		}

		// When SMBConfig.ISMAX is set, "0" is appended to the city id before the request, so "12"
		// is sent as "120". Otherwise both branches make the same call.
		if (SMBConfig.ISMAX) {
			cityId = cityId + "0";
			Order_Request.send_add_order(cityId, projectId, staffId, orderTime, callback);
		} else {
			Order_Request.send_add_order(cityId, projectId, staffId, orderTime, callback);
		}
	}
	/**
	 * 重新生成订单
	 * @param callback
	 * @param cityId
	 * @param projectId
	 * @param staffId
	 * @param orderTime
	 * @param addressId
	 * @param remarks
	 */
	public void add_order_new(OnApiDataCallback callback,
			String cityId, String projectId,
			String staffId, String orderTime,String addressId,String remarks) {
		// Passes everything to Order_Request with no checks.
		Order_Request.add_order_new(callback,cityId, projectId, staffId, orderTime,addressId,remarks);
	}

	/** 获取基础数据*/
	public void get_baseData(OnApiDataCallback callback) {
		// The base data request is sent with an empty parameter set.
		RequestParams params = new RequestParams();
		RequestFactory.execApi(ApiType.GET_BASE_DATA,params,callback);
	}

	
	/**
	 * 实付款 
	 * @param price
	 * @param couponPrice
	 * @param discountPrice
	 * @param fullreductions
	 * @return
	 */
	public double gettotalPrice(String price, String couponPrice,
			String discountPrice, String fullreductions) {
		// Deductions are parsed as in order_total_price_pay_money. Only a base price of zero or
		// less is clamped, to 0.0; otherwise coupon − discount + price − reduction is returned
		// unclamped. Price 10 with reduction 15 returns −5.
		double prices=0.0;
		if(TextUtils.isEmpty(couponPrice)||couponPrice==null
				||"0.0".equals(couponPrice)||"0".equals(couponPrice)){
			prices=0.0;
		}else{
			couponPrice=StringUtil.replaceZero(couponPrice);
			prices=Double.parseDouble(couponPrice);
		}
		double discountPrices=0.0;
		if(TextUtils.isEmpty(discountPrice)||discountPrice==null
				||"0.0".equals(discountPrice)||"0".equals(discountPrice)){
			discountPrices=0.0;
		}else{
			discountPrice=StringUtil.replaceZero(discountPrice);
			discountPrices=Double.parseDouble(discountPrice);
		}
		double fullreductionss=0.0;
		if(TextUtils.isEmpty(fullreductions)||fullreductions==null
				||"0.0".equals(fullreductions)||"0".equals(fullreductions)){
			fullreductionss=0.0;
		}else{
			fullreductions=StringUtil.replaceZero(fullreductions);
			fullreductionss=Double.parseDouble(fullreductions);
		}
		double re=Double.parseDouble(StringUtil.replaceZero(price));
		if(re<=0.0){
			return 0.0;
		}else{
			double deds=prices-discountPrices+re-fullreductionss;
			return deds;
		}
	}
	
	/** 实付款，不计折扣价*/
	public double gettotalPrice_coupon(String price, String couponPrice,
			String discountPrice, String fullreductions) {
		// Like gettotalPrice, except discountPrice is ignored and stays 0. Price 100, coupon 10,
		// discount 20 and reduction 5 give 105.
		double prices=0.0;
		if(TextUtils.isEmpty(couponPrice)||couponPrice==null
				||"0.0".equals(couponPrice)||"0".equals(couponPrice)){
			prices=0.0;
		}else{
			couponPrice=StringUtil.replaceZero(couponPrice);
			prices=Double.parseDouble(couponPrice);
		}
		double discountPrices=0.0;
		double fullreductionss=0.0;
		if(TextUtils.isEmpty(fullreductions)||fullreductions==null
				||"0.0".equals(fullreductions)||"0".equals(fullreductions)){
			fullreductionss=0.0;
		}else{
			fullreductions=StringUtil.replaceZero(fullreductions);
			fullreductionss=Double.parseDouble(fullreductions);
		}
		double re=Double.parseDouble(StringUtil.replaceZero(price));
		if(re<=0.0){
			return 0.0;
		}else{
			double deds=prices-discountPrices+re-fullreductionss;
			return deds;
		}
	}
	/**服务分类*/
	public void jumpToProject(Context context) {
			// The project sort map from SMBConfig goes in a ProjectSortTemp extra "projectSort",
			// with an empty "sortId", to ProjectSortActivity.
			Map<String, TempProjectBean> sortMap = SMBConfig.getProjectSortMap();
			Intent intent = new Intent();
			ProjectSortTemp temps=new ProjectSortTemp();
			temps.setProjectIdName(sortMap);
			intent.putExtra("projectSort", temps);
			intent.putExtra("sortId", "");
			intent.setClass(context, ProjectSortActivity.class);
			context.startActivity(intent);
		
	}
	/** 找工人*/
	public void jumpToWorker(Context context) {
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity to the front and clears the
			// activities above it. The refresh value is 6.
			Intent intent = new Intent();
			intent.setClass(context, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("refresh",6);
			context.startActivity(intent);
	}

	/** 到待评价*/
	public void go_refresh_finishOrder(Context context) {
			// Same jump with refresh value 4.
			Intent intent = new Intent();
			intent.setClass(context, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("refresh",4);
			context.startActivity(intent);
	}
	/** 到待评价*/
	public void go_refresh_finishOrder_push(Context context) {
			// Adding FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity Context.
			Intent intent = new Intent();
			intent.setClass(context, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("refresh",4);
			context.startActivity(intent);
	}

	/**
	 * This handler runs on the Looper of the thread that first called getInstance. A CLICK_TWO
	 * message clears twoSubmit so the next payment redirect can open HomeActivity again.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Constant.CLICK_TWO) {
				twoSubmit = false;			}
		}
	};
	/**支付完成跳到待服务*/
	public void go_refresh_unfinishOrder(Context context,boolean payment) {
		// A successful payment opens HomeActivity with refresh value 3. A failed one only shows a
		// Toast.
		if (payment) {
				Intent intent = new Intent();
				intent.setClass(context, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("refresh",3);
				context.startActivity(intent);

		}else {
			
			Toast.makeText(context, "支付失败请重新支付", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void go_refresh_unfinishOrder_push(Context context,boolean payment) {
		if (payment) {
				// Every successful call schedules a reset 3000 ms later, but only a call that
				// finds twoSubmit false starts the activity. A call at 0 s opens it, one at 2 s is
				// dropped, the first reset arrives at 3 s, and a call at 3.5 s opens it again.
				Message msg=handler.obtainMessage();
				msg.what=Constant.CLICK_TWO;
				handler.sendMessageDelayed(msg,3000);
				if(!twoSubmit){
					twoSubmit=true;
					Intent intent = new Intent();
					intent.setClass(context, HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("refresh", 3);
					context.startActivity(intent);
				}
		}else {
			
			Toast.makeText(context, "支付失败请重新支付", Toast.LENGTH_SHORT).show();
		}
	}

	/** 判断评价*/
	public void getUnPjData(OnApiDataCallback callback, String uid) {
		// Passes the callback and uid straight to Order_Request.getUnPjData.
		Order_Request.getUnPjData(callback,uid);
	}

	/**
	 * The confirm button jumps to the refresh-4 HomeActivity screen and then dismisses the popup.
	 * The cancel button only dismisses it.
	 */
	public void showUnPjPop(final Context mContext, View v) {
		final BasePopwindow basePopwindow = new BasePopwindow(mContext,v);
		basePopwindow.setPopTitle("您还有未评价订单哦，评价后马上抽奖~");
		basePopwindow.setSureClick("去评价", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				go_refresh_finishOrder(mContext);
				basePopwindow.dismiss();
			}
		});
		basePopwindow.setCancelClick("不抽奖", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				basePopwindow.dismiss();
			}
		});
	}
	/**详情检查评价及分享时，是否能抽奖*/
	public void checkJiang(String userId, String orderId,
			OnApiDataCallback callback) {
		// Passes userId, orderId and the callback straight to Order_Request.checkJiang.
		Order_Request.checkJiang(userId,orderId,callback);
	}
	/** 抽奖*/
	public void getChouJiang(String userId,  String orderId,
			OnApiDataCallback callback) {
		// Passes userId, orderId and the callback straight to Order_Request.chouJiang.
		Order_Request.chouJiang(userId,orderId,callback);
		
	}
	/** 上传评价的图片*/
	public void upDataPjphoto(OnApiDataCallback callback, String photoArry) {
		// The photoArry string goes to the upload request unchanged.
		Order_Request.upDataPjphoto(callback,photoArry);
		
	}
	/** 评价等级转换：1 对应 "2"，2、3 对应 "1"，其余为 "0"*/
	public String getEvaluate(int tag) {
		// Any tag other than 1, 2 or 3 gives "0". Unlike send_order_pj, this includes values other
		// than 4 and 5.
		String evaluate="0";
		if(tag==1){
			evaluate="2";
		}else if(tag==2){
			evaluate="1";
		}else if(tag==3){
			evaluate="1";
		}
		
		return evaluate;
	}

}
