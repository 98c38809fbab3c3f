/*
 * Wraps each order-related server call in a static method that fills a fresh RequestParams with
 * that endpoint's keys and passes it, with an ApiType, to RequestFactory.execApi. The result
 * reaches the caller through the OnApiDataCallback it supplied. No state is kept between calls, so
 * the methods can be called in any order. Key spellings differ between methods (userid and userId,
 * orderid and orderId), so when editing one, copy the key its own endpoint uses rather than a
 * neighbour's.
 */
package com.telradex.shangdoor.client.action.order.dao;

import android.content.Context;
import android.text.TextUtils;

import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.RequestFactory;
import com.telradex.shangdoor.client.http.RequestParams;
import com.telradex.shangdoor.client.util.StringUtil;

import java.util.ArrayList;

public class Order_Request {

	/**
	 * 获取订单
	 */
	public static void getOrders(int page,OnApiDataCallback apiDataCallback,String userid,String type){
		// Pages are requested at a fixed size of 20 rows. The page number is passed as an int,
		// while rows is passed as the string "20".
		RequestParams params=new RequestParams();
		params.put("userid", userid);
		params.put("type", type);
		params.put("page", page);
		params.put("rows","20");
		RequestFactory.execApi(ApiType.GET_ORDERS, params, apiDataCallback);
	}
	
	/**
	 * 未完成订单
	 */
	public static void getUnfinishOrders(int page,OnApiDataCallback apiDataCallback,String userId,String type){
		// Uses the same parameter set as getOrders and differs only in the ApiType, so all three
		// order lists page 20 rows at a time.
		RequestParams rp=new RequestParams();
		rp.put("userid",userId);
		rp.put("type", type);
		rp.put("page", page);
		rp.put("rows", "20");
		RequestFactory.execApi(ApiType.GET_UNFINISH_ORDERS, rp, apiDataCallback);
	}
	
	/**
	 * 已完成订单
	 */
	public static void getFinishOrders(int page,OnApiDataCallback apiDataCallback,String userId,String type){
		RequestParams rp=new RequestParams();
		rp.put("userid",userId);
		rp.put("type", type);
		rp.put("page", page);
		rp.put("rows", "20");
		RequestFactory.execApi(ApiType.GET_FINISH_ORDERS, rp, apiDataCallback);
	}
	
	/**
	 * 获取详细订单数据
	 */
	public static void getOrderDeatil(String orderId,OnApiDataCallback apiDataCallback){
		RequestParams rp=new RequestParams();
		rp.put("orderId", orderId);
		RequestFactory.execApi(ApiType.GET_ORDER_DETAIL_DATA, rp, apiDataCallback);
	}
	/**
	 * 取消订单
	 */
	public static void send_cancel_order(String userId,String orderid,String exceptionOrderReason,OnApiDataCallback apiDataCallback){
		// Cancels through SEND_CANCEL_ORDER with the lowercase keys userid and orderid.
		// send_cancel_order_new sends no user id and spells the key orderId.
		RequestParams rp=new RequestParams();
		rp.put("userid", userId);
		rp.put("orderid",orderid);
		rp.put("exceptionOrderReason", exceptionOrderReason);
		RequestFactory.execApi(ApiType.SEND_CANCEL_ORDER, rp, apiDataCallback);
	}
	
	/**
	 * 取消订单 CancelShutOrder
	 */
	public static void send_cancel_order_new(String orderid,String exceptionOrderReason,OnApiDataCallback apiDataCallback){
		RequestParams rp=new RequestParams();
		rp.put("orderId", orderid);
		rp.put("exceptionOrderReason", exceptionOrderReason);
		RequestFactory.execApi(ApiType.CANCEL_SHUT_ORDER, rp, apiDataCallback);
	}
	
	public static void send_shut_up_order(String orderType,String orderid,String exceptionOrderReason,OnApiDataCallback apiDataCallback){
		// Shares the orderId and exceptionOrderReason keys with send_cancel_order_new, but also
		// sends the caller's orderType under type and targets SEND_SHUT_UP_ORDER.
		RequestParams rp=new RequestParams();
		rp.put("type", orderType);
		rp.put("orderId", orderid);
		rp.put("exceptionOrderReason", exceptionOrderReason);
		RequestFactory.execApi(ApiType.SEND_SHUT_UP_ORDER, rp, apiDataCallback);
	}
	
	/**
	 * 用户订单点击评论
	 */
	public static void send_order_pj(UserBean userBean,String projectId,String projectName,String userId,String workerId
			,String orderId,String evaluateGrade,int punctuality,int amiable,int skill,String evaluateDetail,Context context
			,OnApiDataCallback apiDataCallback,ArrayList<String> upList){
		// This overload takes the three sub-scores from the caller as ints and sends them as
		// strings, and it always sends isAnonymous as "0". Of userBean, only the nickname is read.
		RequestParams rp=new RequestParams();
		rp.put("userId", userId);
		rp.put("workerId", workerId);
		rp.put("orderId",orderId);
		rp.put("evaluateGrade", evaluateGrade);
		rp.put("punctuality", punctuality+"");
		rp.put("amiable", amiable+"");
		rp.put("skill", skill+"");
		rp.put("evaluateDetail", evaluateDetail);
		rp.put("projectName", projectName);
		rp.put("projectId", projectId);
		rp.put("isAnonymous", 0+"");
		
		// Photo names are joined into one comma-separated value that keeps only the part after the
		// last slash. For example, ["/a/b/1.jpg", "/c/2.png"] builds "1.jpg,2.png,", and the
		// trailing comma is then cut to give "1.jpg,2.png". A path without a slash gives
		// lastIndexOf -1, so substring(0) keeps the whole path.
		if(!StringUtil.isEmptyList(upList)&&upList.size()>0){
			StringBuffer imgBuffer=new StringBuffer();
			for(int i=0;i<upList.size();i++){
				String imgPath=upList.get(i);
				int idx=imgPath.lastIndexOf("/");
				imgBuffer.append(imgPath.substring(idx+1)+",");
			}
			String imgs=imgBuffer.toString();
			// The length check drops evaluatePhoto when the buffer holds only a separator. A
			// single path ending in "/" adds an empty name and yields "," (length 1), so no photo
			// key is sent.
			if(!StringUtil.isEmpty(imgs)&&imgs.length()>1){
				String img=imgs.substring(0,imgs.length()-1);
				rp.put("evaluatePhoto", img);
			}
		}
		// Sends an empty string rather than a missing value when the nickname is empty.
		rp.put("evaluatePersonName",(TextUtils.isEmpty(userBean.getNickName())?"":userBean.getNickName()));
		RequestFactory.execApi(ApiType.SEND_ORDER_PJ, rp, apiDataCallback);
	}
	
	
	/**
	 * 用户订单点击评论
	 */
	public static void send_order_pj(String projectId,String projectName,String userId,String userNickName
			,String workerId,String orderId,String evaluateGrade,String evaluateDetail
			,ArrayList<String> upList,int isAnonymous
			,OnApiDataCallback apiDataCallback){
		// This overload fixes punctuality, amiable and skill at "5" and sends the caller's
		// isAnonymous flag. The photo list and nickname are handled exactly as in the other
		// overload.
		RequestParams rp=new RequestParams();
		rp.put("userId", userId);
		rp.put("workerId", workerId);
		rp.put("orderId",orderId);
		rp.put("evaluateGrade", evaluateGrade);
		rp.put("punctuality", "5");
		rp.put("amiable","5");
		rp.put("skill", "5");
		rp.put("evaluateDetail", evaluateDetail);
		rp.put("projectName", projectName);
		rp.put("projectId", projectId);
		rp.put("isAnonymous", isAnonymous+"");
		if(!StringUtil.isEmptyList(upList)&&upList.size()>0){
			StringBuffer imgBuffer=new StringBuffer();
			for(int i=0;i<upList.size();i++){
				String imgPath=upList.get(i);
				int idx=imgPath.lastIndexOf("/");
				imgBuffer.append(imgPath.substring(idx+1)+",");
			}
			String imgs=imgBuffer.toString();
			if(!StringUtil.isEmpty(imgs)&&imgs.length()>1){
				String img=imgs.substring(0,imgs.length()-1);
				rp.put("evaluatePhoto", img);
			}
		}
		rp.put("evaluatePersonName",(TextUtils.isEmpty(userNickName)?"":userNickName));
		System.out.println("-------------->"+rp.toString());
		RequestFactory.execApi(ApiType.SEND_ORDER_PJ, rp, apiDataCallback);
	}
	
	
	/**
	 * 预约下单
	 */
	public static void send_markOrder(String type,String userId,String workerId,String projectId
			,String stime,String orderLongitude,String orderLatitude,String contact,String contactPhone
			,String count,String orderType,String orderGrade
			,OnApiDataCallback apiDataCallback){
		// The value of the type argument is what gets sent under orderAddress. Channel is always
		// "0" here, unlike the purchase calls below, which choose it from SMBConfig.ISMAX.
		RequestParams rp=new RequestParams();
		rp.put("orderAddress", type);
		rp.put("userId", userId);
		rp.put("workerId", workerId);
		rp.put("projectId",projectId);
		rp.put("stime", stime);
		rp.put("orderLongitude", orderLongitude);
		rp.put("orderLatitude",orderLatitude);
		rp.put("contact",contact);
		rp.put("contactPhone", contactPhone);
		rp.put("count",count);
		rp.put("channel","0");
		rp.put("orderGrade",orderGrade);
		RequestFactory.execApi(ApiType.PROJECT_MAKE_ORDER, rp, apiDataCallback);
	}
	public static void send_worker_exeProject(String workerId,OnApiDataCallback apiDataCallback){
		RequestParams rp=new RequestParams();
		rp.put("workerId", workerId);
		RequestFactory.execApi(ApiType.WORKER_EXEL_PROJECT, rp, apiDataCallback);
	}
	
	/**
	 * 获取分享链接
	 */
	public static void getShareData(String type,String orderId,String userId,OnApiDataCallback apiDataCallback){
		RequestParams rp=new RequestParams();
		rp.put("type",type);
		rp.put("orderId", orderId);
		rp.put("userId", userId);
		RequestFactory.execApi(ApiType.GET_ORDER_SHARE, rp, apiDataCallback);
	}
	
	/**
	 * 再次购买
	 */
	public static void send_add_order(String projectId,String orderId,String startOrderTime,String count,OnApiDataCallback apiDataCallback){
		RequestParams rp=new RequestParams();
		rp.put("projectId",projectId);
		rp.put("orderid", orderId);
		rp.put("startOrderTime",startOrderTime);
		// Type is fixed at "0". Channel is "4" when SMBConfig.ISMAX is true and "0" otherwise, the
		// same rule that add_order_new applies.
		rp.put("type", "0");
		rp.put("count",count);
		if(SMBConfig.ISMAX){
			rp.put("channel","4");
		}else{
			rp.put("channel","0");
		}
		RequestFactory.execApi(ApiType.ADD_ORDER, rp, apiDataCallback);
	}
	
	/**
	 * 购买添加订单
	 */
	public static void add_order_new(OnApiDataCallback apiDataCallback
			,String orderId
			,String projectInfo
			,String couponId
			,String carMoney
			,String orderRemark
			,String payType){
		RequestParams rp=new RequestParams();
		rp.put("orderid", orderId);
		if(SMBConfig.ISMAX){
			rp.put("channel","4");
		}else{
			rp.put("channel","0");
		}
		rp.put("type", "0");
		rp.put("projectInfo", projectInfo);
		rp.put("couponId", couponId);
		rp.put("carMoney",carMoney);
		rp.put("orderRemark",orderRemark);
		// When StringUtil.isEmpty reports payType as empty, payOrderType is left out entirely
		// instead of being sent blank.
		if(!StringUtil.isEmpty(payType)){
			rp.put("payOrderType", payType);
		}
		RequestFactory.execApi(ApiType.ADD_ORDER_NEW, rp, apiDataCallback);
	}
	
	/**
	 * 获取分享标题
	 */
	public static void getShareTitle(OnApiDataCallback apiDataCallback){
		RequestParams rp=new RequestParams();
		// The title request is sent with an empty RequestParams.
		RequestFactory.execApi(ApiType.GET_SHARE_TITLE, rp, apiDataCallback);
	}
	
	/**
	 * 获取工单
	 */
	public static void getProjectData_new(int page,String projectTypeId,int projectRange,String cityId,OnApiDataCallback apiDataCallback,int rows){
		// Unlike the order lists, the page size here comes from the caller's rows argument.
		RequestParams rp=new RequestParams();
		rp.put("page", page);
		rp.put("rows", rows);
		rp.put("projectTypeId", projectTypeId);
		rp.put("cityId", cityId);
		rp.put("projectRange", projectRange);
		RequestFactory.execApi(ApiType.GET_PROJECT_DATA_NEW, rp, apiDataCallback);
	}
	
	/**
	 * 定时获取工单
	 */
	public static void getLittleProject(String startTime,String workerId,String cityId,int timeCount,OnApiDataCallback apiDataCallback){
		RequestParams rp=new RequestParams();
		rp.put("startTime", startTime);
		rp.put("workerId", workerId);
		rp.put("cityId", cityId);
		rp.put("timeCount", timeCount);
		RequestFactory.execApi(ApiType.GET_LITTEL_PROJECT, rp, apiDataCallback);
	}
	
	/**
	 * 查询待评数据
	 */
	public static void getUnPjData(OnApiDataCallback apiDataCallback,String userId){
		RequestParams rp=new RequestParams();
		rp.put("userId", userId);
		RequestFactory.execApi(ApiType.GET_UNPJ_DATA, rp, apiDataCallback);
	}
	
	/**
	 * 查询抽奖次数
	 */
	public static void checkJiang(String orderId,String userId,OnApiDataCallback apiDataCallback){
		RequestParams rp=new RequestParams();
		rp.put("orderId", orderId);
		rp.put("userId", userId);
		// Type is always "lottery" for this check, so callers supply only the order and the user.
		rp.put("type", "lottery");
		RequestFactory.execApi(ApiType.CHECK_ACTIVITY, rp, apiDataCallback);
	}
	
	/**
	 * 抽奖
	 */
	public static void chouJiang(String redShareId,String userId,OnApiDataCallback apiDataCallback){
		RequestParams rp=new RequestParams();
		rp.put("redShareId", redShareId);
		rp.put("userId", userId);
		RequestFactory.execApi(ApiType.CHOU_JIANG, rp, apiDataCallback);
	}
	
	/**
	 * 上传用户评论图片
	 * @param apiDataCallback
	 * @param upLoadfilePath
	 */
	public static void upDataPjphoto(OnApiDataCallback apiDataCallback,String upLoadfilePath){
		RequestParams rp=new RequestParams();
		// Attaches the file at upLoadfilePath through putFile under filePath rather than as a
		// plain value.
		rp.putFile("filePath", upLoadfilePath);
		RequestFactory.execApi(ApiType.UPLOAD_PJ_PHOTO, rp, apiDataCallback);
	}
}
