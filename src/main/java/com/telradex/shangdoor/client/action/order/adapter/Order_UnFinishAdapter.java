/*
 * Shows the user's unfinished orders as list rows and drives paying for them from the row's pay
 * button. getView fills each row and calls setButtonAndSatue, which chooses the pay or add-time
 * button from the payment fields and, for most channels, a countdown through chckTime. Tapping pay
 * requests the card balance and a blacklist flag, then opens Order_pay_Pop; its goPayWay callback
 * re-checks the order, and onResponse routes each reply by ApiType to Alipay, WeChat or card
 * payment. These steps share the adapter's fields (mOrderBean, beanIndex, payWay, tempOrderId and
 * related values), so the card-balance reply must be handled before a payment path reads
 * tempOrderId. The constructor also builds a wheel popup listing cancel reasons.
 */
package com.telradex.shangdoor.client.action.order.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.order.activity.Add_Order_Show_Project_Activity;
import com.telradex.shangdoor.client.action.order.activity.Order_pay_Pop;
import com.telradex.shangdoor.client.action.order.activity.UnFinsh_OrderDeatilActivity;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.order.model.OrderBean;
import com.telradex.shangdoor.client.action.order.model.OrderDeatilBean;
import com.telradex.shangdoor.client.action.order.model.OrderDeatil_Request;
import com.telradex.shangdoor.client.action.order.model.TimerTextEnum;
import com.telradex.shangdoor.client.action.order.model.onPayWayListener;
import com.telradex.shangdoor.client.action.worker.dao.WorkerRequsst;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.AliPayBean;
import com.telradex.shangdoor.client.action.worker.model.AliPayBeanResult;
import com.telradex.shangdoor.client.action.worker.model.HYKResult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.MyApp;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.pay.alipay.Result;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.SmbWXUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.MyTimerTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.telradex.shangdoor.client.view.wheelView.TosAdapterView;
import com.telradex.shangdoor.client.view.wheelView.TosGallery;
import com.telradex.shangdoor.client.view.wheelView.Utils;
import com.telradex.shangdoor.client.view.wheelView.WheelTextView;
import com.telradex.shangdoor.client.view.wheelView.WheelView;

import java.util.ArrayList;

/**
 * Description :待完成订单适配器
 *
 */
public class Order_UnFinishAdapter extends BaseAdapter implements onPayWayListener,OnApiDataCallback{

	/**
	 * Order whose pay button was tapped last. goPayWay does nothing while it is null.
	 */
	private OrderBean mOrderBean;
	private BaseActivity mContext;
	private Order_Logic order_Logic;
	private ArrayList<OrderBean> orderBeans;
	/**
	 * Overwritten by every getView call and by the card-balance reply, so click handlers must not
	 * rely on it still pointing at their own row.
	 */
	private OrderBean orderBean;
	private Order_pay_Pop order_pay_Pop;
	
	/**
	 * Set in goPayWay and read in gotoPay. While it stays -1, no case in gotoPay matches and
	 * nothing is paid.
	 */
	private int payWay = -1;//支付方式 标记  0：支付宝  1：微信  2：会员卡
	/**
	 * tempOrderId, tempOrder_orderid, pay_money and temProjectName are filled only in the
	 * GET_MYCARD_BILL branch of onResponse, from orderBeans[beanIndex].
	 */
	private String tempOrderId;
	private String tempOrder_orderid;
	private double pay_money;
	private String temProjectName;
	/**
	 * Starts as the value passed to the constructor and is replaced by each card-balance reply. It
	 * also goes to Order_pay_Pop and into the detail Intent.
	 */
	private double car_money;
	private final int PAY_WAY_ZFB = 0x000;
	private final int PAY_WAY_WX = 0x001;
	private final int PAY_WAY_HYK = 0x002;

	/**
	 * Row index saved by getMycardMoney so that the card-balance reply can find its order.
	 */
	private int beanIndex;
	
	/**
	 * While true, an expired countdown skips the list refresh. mHhandler resets it to false on
	 * CLICK_TWO.
	 */
	private boolean twoSubmit = false;
	
	/**
	 * Image-size suffix computed once: a 60dp square converted to pixels, quality 70. It is
	 * appended to head-photo URLs only when SMBConfig.PIC_OSS is set.
	 */
	private String ossSubffix;
	/**
	 * Countdown expiry posts to the handler and refreshes the list only while this is true. The
	 * host updates it through setOnResume.
	 */
	private boolean isOnResume;
	private Handler handler;
	private Fragment parentFragment;
	/**
	 * Text of the wheel item selected last, written by formatData.
	 */
	private String info;
	private String[] infoData;
	private WheelView wheel_info;
	private PopupWindow popupWindow;
	private int selectPayIndex = 0;
	private MyTextView tv_sure;

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * parentFragment must already be attached, because its activity is used to inflate the popup
	 * and to size the wheel items.
	 */
	public Order_UnFinishAdapter(Fragment parentFragment,
			BaseActivity activity, ArrayList<OrderBean> orderBeans,Handler handler,double car_money,boolean isOnResume) {
		super();
		this.mContext = activity;
		this.parentFragment = parentFragment;
		this.orderBeans = orderBeans;
		this.handler = handler;
		this.car_money = car_money;
		this.isOnResume = isOnResume;
		order_Logic = Order_Logic.getInstance();
		int portrait_small = ApkUtil.dip2px(60);
		ossSubffix = SMBImgFactory.picSubffix(portrait_small, portrait_small, 70);
		
		View view = LayoutInflater.from(parentFragment.getActivity()).inflate(R.layout.order_deal_pop_lay, null);
		// Must be loaded before showPopWindow, because initPop hands infoData to InforAdapter.
		infoData = activity.getResources().getStringArray(R.array.order_cancel_info);
		showPopWindow(view);
		
		// Every "dissMissDialog" event hides this activity's loading dialog. Each adapter built
		// adds one more listener.
		MsgCenter.addListener(new MsgListener() {
			
			@Override
			public void onMsg(Object sender, String event, Object... data) {
				mContext.dismissLoadingDialog();
			}
		}, "dissMissDialog");
	}

	public boolean isOnResume() {
		return isOnResume;
	}

	public void setOnResume(boolean isOnResume) {
		this.isOnResume = isOnResume;
	}

	@Override
	public int getCount() {
		// orderBeans must not be null. An empty list yields 0.
		return orderBeans.isEmpty() ? 0 : orderBeans.size();
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		// View-holder pattern: views are looked up once per inflated row and reused through the
		// tag.
		Look_ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.look_order_item, null);
			holder = new Look_ViewHolder();
			holder.look_order_worker_name_tv = (MyTextView) view.findViewById(R.id.look_order_worker_name_tv);
			holder.look_order_pay_state_tv = (MyTextView) view.findViewById(R.id.look_order_pay_state_tv);
			holder.look_order_project_name_tv = (MyTextView) view.findViewById(R.id.look_order_project_name_tv);
			holder.look_pro_small_item_img = (RoundedImageView) view.findViewById(R.id.look_pro_small_item_img);
			holder.look_order_cancel_del_tv = (MyTextView) view.findViewById(R.id.look_order_cancel_del_tv);
			holder.look_order_pj_tv = (MyTextView) view.findViewById(R.id.look_order_pj_tv);
			holder.look_order_price_tv = (MyTextView) view.findViewById(R.id.look_order_price_tv);
			holder.look_order_project_time_tv = (MyTextView) view.findViewById(R.id.look_order_project_time_tv);
			holder.look_order_contact_yue_agin_tv = (MyTextView) view.findViewById(R.id.look_order_contact_yue_agin_tv);
			holder.look_order_pay_tv = (MyTextView) view.findViewById(R.id.look_order_pay_tv);
			holder.look_order_add_tv = (MyTextView) view.findViewById(R.id.look_order_add_tv);
			holder.ll_main_content = (LinearLayout) view.findViewById(R.id.ll_main_content);
			holder.order_tv_cancel_time = (MyTimerTextView) view.findViewById(R.id.order_tv_cancel_time);
			view.setTag(holder);
		} else {
			holder = (Look_ViewHolder) view.getTag();
		}
		
		final Look_ViewHolder viewHolder = holder;
		
		orderBean = orderBeans.get(position);
		// Tags the recycled timer view with this row's short order id. chckTime and
		// setButtonAndSatue compare the tag against the order to confirm the row still shows it.
		holder.order_tv_cancel_time.setTag(orderBean.getOrderId());
	
		//服务人员名
		order_Logic.set_order_worker_name(holder.look_order_worker_name_tv, orderBean.getWorkerName(), mContext);
		//服务时间
		order_Logic.set_order_serivce_time(holder.look_order_project_time_tv, orderBean.getStartOrderTime(), orderBean.getOrderTime(),1, mContext);
		//项目名字
		order_Logic.set_order_project_name(holder.look_order_project_name_tv, orderBean.getProjectName(), mContext);
		//人员头像
		SMBImgFactory.imgPath(Constant.URL_WORKER_HEAD,
				orderBean.getHeadPhoto(), "@160w_160h_80Q.jpg");
		// Head-photo URL is the base URL plus the photo name, with ossSubffix appended only when
		// PIC_OSS is set.
		String imgUrl = "";
		if (SMBConfig.PIC_OSS) {
			imgUrl = Constant.URL_WORKER_HEAD + orderBean.getHeadPhoto()
					+ ossSubffix;
		} else {
			imgUrl = Constant.URL_WORKER_HEAD + orderBean.getHeadPhoto();
		}
		
		order_Logic.set_order_worker_photo(holder.look_pro_small_item_img,imgUrl, mContext);
		//总价
		order_Logic.set_order_total_price(holder.look_order_price_tv, orderBean.getOrderPrice(), orderBean.getCarMoney(),orderBean.getCouponPrice(),orderBean.getReducePrice(), mContext);
		//得到订单按钮和状态
		setButtonAndSatue(viewHolder,orderBean,position);
		
		
		// The listener re-reads orderBeans.get(position) at click time rather than using the
		// orderBean field, which later getView calls replace.
		holder.ll_main_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				OrderBean bean = orderBeans.get(position);
				Intent intent = new Intent(mContext,
						UnFinsh_OrderDeatilActivity.class);
				intent.putExtra("orderId", bean.getId());
				intent.putExtra("userEvaluateStatus", bean.getUserEvaluateStatus());
				intent.putExtra("car_money", car_money);
				intent.putExtra("orderPrice", bean.getOrderPrice());
				intent.putExtra("orderBean", bean);
				intent.putExtra("projectName", bean.getProjectName());
				intent.putExtra("short_orderId", bean.getOrderId());
				// Started for a result with REQUET_CODE, so the result arrives at the hosting
				// activity, not at this adapter.
				mContext.startActivityForResult(intent,Constant.REQUET_CODE);

			}
		});
		
		return view;
	}

	
	/**
	 * 检查时间，以确定倒计时和支付状态
	 * @param viewHolder
	 * @param orderBean
	 * @param index
	 */
	private void chckTime(final Look_ViewHolder viewHolder,final OrderBean orderBean,final int index)
	{
		//检查倒计时
        if(viewHolder.order_tv_cancel_time.getTag()!=null && orderBean.getOrderId().equals(viewHolder.order_tv_cancel_time.getTag()))
        {
        	if(StringUtil.isEmpty(orderBean.getInitiateOrederTime()+""))
        	{
        		viewHolder.order_tv_cancel_time.setVisibility(View.GONE);
        	}else
        	{
        		// Elapsed milliseconds since the order was started, plus 2 s. Example: started
        		// 600000 ms ago with a cancel time of 900000 gives timeval 602000, so 298000 ms
        		// remain. The added 2 s makes the countdown finish slightly early.
        		long timeval = System.currentTimeMillis() - orderBean.getInitiateOrederTime()+2*1000l;
        		viewHolder.order_tv_cancel_time.setVisibility(View.VISIBLE);
        		// Past the cancel window: shows the timeout text, stops the timer, and greys out
        		// and disables the pay button.
        		if(timeval>=SMBConfig.getInstance().getCancelordertime())
        		{
        			viewHolder.order_tv_cancel_time.setText("超时未支付");
        			viewHolder.look_order_pay_tv.setBackgroundResource(R.drawable.common_gray_corner_shape);
        			viewHolder.look_order_pay_tv.setTextColor(mContext.getResources().getColor(R.color.common_gray_9));
        			viewHolder.order_tv_cancel_time.stopRun();
        			viewHolder.look_order_pay_tv.setClickable(false);
        		}else
        		{
        			// The timer receives the remaining time. Its callback disables the button when
        			// flag is true, and when flag is false it enables the button and attaches the
        			// pay listener.
        			viewHolder.order_tv_cancel_time.setTime(mContext,SMBConfig.getInstance().getCancelordertime()-timeval,new MyTimerTextView.onTimeOver() {
    					
    					@Override
    					public void isOver(boolean flag) {
    						if(flag)
    						{
    							if(isOnResume)
    							{
    								// Message 0x3db goes to the host's handler 3 s later, and the
    								// list is refreshed unless twoSubmit is set. Neither happens
    								// while the screen is not resumed, but the button is disabled
    								// in either case.
    								Message msg = handler.obtainMessage();
    								msg.what = 0x3db;
    								handler.sendMessageDelayed(msg, 3*1000);
    								
    								//就刷新订单列表
    								if (!twoSubmit)
								    {
    									order_Logic.go_refresh_unfinishOrder(mContext, true);
								    }
    							}
    							
    							viewHolder.order_tv_cancel_time.stopRun();
    							
    							viewHolder.look_order_pay_tv.setBackgroundResource(R.drawable.common_gray_corner_shape);
    		        			viewHolder.look_order_pay_tv.setTextColor(mContext.getResources().getColor(R.color.common_gray_9));
    		        			viewHolder.look_order_pay_tv.setClickable(false);
    						}else
    						{
    							viewHolder.look_order_pay_tv.setBackgroundResource(R.drawable.common_red_corner_shape);
    		        			viewHolder.look_order_pay_tv.setTextColor(mContext.getResources().getColor(R.color.common_red));
    		        			viewHolder.look_order_pay_tv.setClickable(true);
    		        			//去支付的监听
    		        			viewHolder.look_order_pay_tv.setOnClickListener(new View.OnClickListener() {
    								
    								@Override
    								public void onClick(View arg0) {
    									
    									//去支付
    									getMycardMoney(index);
    									final String promotionType = orderBean.getPromotionType();
    									order_pay_Pop = new Order_pay_Pop(mContext,car_money,promotionType,Order_UnFinishAdapter.this);
    									order_pay_Pop.showAtLocation(viewHolder.look_order_pay_tv, Gravity.CENTER, 0, 0);
    									
    									// goPayWay reads mOrderBean, so it must be set before the
    									// user picks a payment way.
    									mOrderBean = orderBeans.get(index);
    									// Any code other than "0", including null, passes true to
    									// HindMoneyPay.
    									getBlackUserFlag(SMBConfig.getUserBean().getPhonenum(), mOrderBean.getContactPhone(), new OnApiDataCallback() {
    										
    										@Override
    										public void onResponse(Request request) {
    											String code = request.getData().getCode();
    											//是否黑名单用户  0:否  1:是
    											if("0".equals(code))//不是
    											{
    												order_pay_Pop.HindMoneyPay(false);
    											}else
    											{
    												order_pay_Pop.HindMoneyPay(true);
    											}
    										}
    									});
    								}
    							});
    						}
    					}
    				}, TimerTextEnum.List.getTypeName());
        			// Must follow setTime so the timer counts down from the remaining time just
        			// computed.
        			viewHolder.order_tv_cancel_time.beginRun();
        		}
        	}
        }
        else
        {
            // Tag does not match this order, so no countdown is shown on the recycled row.
            viewHolder.order_tv_cancel_time.setVisibility(View.GONE);
        }
	}
	/**
	 * 判断并设置待完成订单的按钮和状态
	 * 
	 * @param viewHolder
	 * @param orderBean
	 *            所需的订单结构
	 * @param index
	 *            订单位置
	 */
	private void setButtonAndSatue(final Look_ViewHolder viewHolder,final OrderBean orderBean,final int index)
	{
		// Whatever these two lines set, the cancel/delete view ends hidden for every row.
		viewHolder.look_order_cancel_del_tv.setVisibility(View.VISIBLE);
		viewHolder.look_order_cancel_del_tv.setText("取消");
		viewHolder.look_order_cancel_del_tv.setVisibility(View.GONE);
        // 支付相关按钮
    	viewHolder.order_tv_cancel_time.setVisibility(View.GONE);
    	viewHolder.look_order_contact_yue_agin_tv.setVisibility(View.GONE);
    	viewHolder.look_order_pj_tv.setVisibility(View.GONE);
    	
        // Both halves require a non-empty getPayOrderType, so the test reduces to that. Rows
        // without a pay type hide their pay-related views and return early.
        if((!StringUtil.isEmpty(orderBean.getOrderPayStatus()) && !StringUtil.isEmpty(orderBean.getPayOrderType())) ||
        		(StringUtil.isEmpty(orderBean.getOrderPayStatus()) && !StringUtil.isEmpty(orderBean.getPayOrderType()))){
        	
		}else{
			viewHolder.look_order_pay_state_tv.setVisibility(View.GONE);
			viewHolder.look_order_pay_tv.setVisibility(View.GONE);
			// Removes any pay listener left from the order this recycled view showed before.
			viewHolder.look_order_pay_tv.setOnClickListener(null);
			viewHolder.look_order_add_tv.setVisibility(View.GONE);
			return;
		}
        
        //根据订单状态来确定
        if(StringUtil.isEmpty(orderBean.getOrderPayStatus()))
        {
        	
        }else
        {
        	if("0".equals(orderBean.getOrderPayStatus()))//当前是未支付状态
            {
                viewHolder.look_order_pay_state_tv.setVisibility(View.VISIBLE);
                viewHolder.look_order_pay_state_tv.setText("未支付");
                viewHolder.look_order_pay_tv.setVisibility(View.VISIBLE);
                viewHolder.look_order_add_tv.setVisibility(View.GONE);
                // Channel "3" or "66" keeps the pay button always enabled with no countdown. Every
                // other channel goes through chckTime.
                if(!StringUtil.isEmpty(orderBean.getChannel())
                		&&(orderBean.getChannel().equals("3")||orderBean.getChannel().equals("66")))
                {
                	viewHolder.look_order_pay_tv.setBackgroundResource(R.drawable.common_red_corner_shape);
        			viewHolder.look_order_pay_tv.setTextColor(mContext.getResources().getColor(R.color.common_red));
        			viewHolder.look_order_pay_tv.setClickable(true);
        			// If the tag matches this order, any countdown still running on the recycled
        			// view is hidden and stopped.
        			if(viewHolder.order_tv_cancel_time.getTag()!=null && orderBean.getOrderId().equals(viewHolder.order_tv_cancel_time.getTag()))
        			{
        				if(!StringUtil.isEmpty(orderBean.getInitiateOrederTime()+""))
        		        {
        					viewHolder.order_tv_cancel_time.setVisibility(View.GONE);
        					viewHolder.order_tv_cancel_time.stopRun();
        		        }
        				
        			}
        			// Unlike the countdown path, this listener sets mOrderBean before requesting
        			// the card balance.
        			viewHolder.look_order_pay_tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
							//去支付
							mOrderBean = orderBeans.get(index);
							getMycardMoney(index);
							final String promotionType = orderBean.getPromotionType();
							order_pay_Pop = new Order_pay_Pop(mContext,car_money,promotionType,Order_UnFinishAdapter.this);
							order_pay_Pop.showAtLocation(viewHolder.look_order_pay_tv, Gravity.CENTER, 0, 0);
							
							getBlackUserFlag(SMBConfig.getUserBean().getPhonenum(), mOrderBean.getContactPhone(), new OnApiDataCallback() {
								
								@Override
								public void onResponse(Request request) {
									String code = request.getData().getCode();
									//是否黑名单用户  0:否  1:是
									if("0".equals(code))//不是
									{
										order_pay_Pop.HindMoneyPay(false);
									}else
									{
										order_pay_Pop.HindMoneyPay(true);
									}
								}
							});
						}

					});
                }else
                {
                	// The countdown decides whether the pay button is enabled and when its
                	// listener is attached.
                	chckTime(viewHolder, orderBean, index);
                }
            }
            else if ("1".equals(orderBean.getOrderPayStatus()))// 当前是已支付状态
            {
                // Cash and other paid orders differ only in the label. Both show the add-time
                // button and hide the pay button.
                if("0".equals(orderBean.getPayOrderType()))//当前是现金付 
                {
                	viewHolder.look_order_pay_state_tv.setVisibility(View.VISIBLE);
                	viewHolder.look_order_pay_state_tv.setText("现金付");
                	
                	viewHolder.look_order_add_tv.setVisibility(View.VISIBLE);
                	viewHolder.look_order_pay_tv.setVisibility(View.GONE);
                	// The listener captures the final orderBean parameter, so the tapped row opens
                	// its own order even after the field is reassigned.
                	viewHolder.look_order_add_tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
							Intent intent = new Intent(mContext,Add_Order_Show_Project_Activity.class);
							intent.putExtra("orderBean", orderBean);
							intent.putExtra("order_flag", "add");
							intent.putExtra("make_order_type", SMBMobConfig.MakeOrderEntryWay.ADD_TIME);//标记是补时
							mContext.startActivity(intent);
						}
					});
                }else//当前是支付
                {
                	viewHolder.look_order_pay_state_tv.setVisibility(View.VISIBLE);
                	viewHolder.look_order_pay_state_tv.setText("已支付");
                	viewHolder.look_order_add_tv.setVisibility(View.VISIBLE);
                	viewHolder.look_order_pay_tv.setVisibility(View.GONE);
                	viewHolder.look_order_add_tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {

							Intent intent = new Intent(mContext,Add_Order_Show_Project_Activity.class);
							intent.putExtra("orderBean", orderBean);
							intent.putExtra("order_flag", "add");
							intent.putExtra("make_order_type", SMBMobConfig.MakeOrderEntryWay.ADD_TIME);//标记是补时
							mContext.startActivity(intent);
						
						}
					});
                }
            }
        }
	}
	
	/**
	 * Holds one row's views. order_tv_cancel_time's tag carries the order id that the row
	 * currently shows.
	 */
	private class Look_ViewHolder {
		private MyTextView look_order_worker_name_tv;
		private MyTextView look_order_project_name_tv;
		private MyTextView look_order_pay_state_tv;
		private MyTextView look_order_project_time_tv;
		private MyTextView look_order_price_tv;
		private RoundedImageView look_pro_small_item_img;
		
		private MyTimerTextView order_tv_cancel_time;
		//再次约工人  取消  删除等操作
        private MyTextView look_order_cancel_del_tv;
        private MyTextView look_order_pj_tv;
        private MyTextView look_order_contact_yue_agin_tv;

        private MyTextView look_order_pay_tv;
        private MyTextView look_order_add_tv;
        
        //整个框的按钮
        private LinearLayout ll_main_content;
	}
	

/**
 * initPop must run first so the wheel and its listeners are ready inside v. The window fills the
 * screen, is focusable, and gets a background drawable.
 */
private void showPopWindow(View v){
		
		
		initPop(v);
		
		popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	
	/**
	 * 初始化 PopupWindow
	 */
	private void initPop(View vi) {
		parentFragment.getActivity().getAssets();
		// Non-cyclic, so the list of cancel reasons stops at both ends.
		wheel_info = (WheelView) vi.findViewById(R.id.wheel_info);
		wheel_info.setScrollCycle(false);
		InforAdapter h = new InforAdapter(infoData);
		
		tv_sure = (MyTextView) vi.findViewById(R.id.tv_sure);
		MyTextView tv_cancel = (MyTextView)vi.findViewById(R.id.tv_cancel);
		
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	
		wheel_info.setAdapter(h);
		// Selecting item 0 first gives getSelectedView a child to return, which is then enlarged
		// to 15 while the others stay at 12.
		wheel_info.setSelection(0, true);
		WheelTextView hour = (WheelTextView) wheel_info.getSelectedView();
		
		hour.setTextSize(15);

		// Attached after the initial selection.
		wheel_info.setOnItemSelectedListener(mListener);

		wheel_info.setUnselectedAlpha(0.5f);
	}
	
	/**
	 * 滚轮数据
	 */
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {

		// Enlarges the selected item to 15 and shrinks its direct neighbours to 12, then records
		// the selection.
		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long id) {
			((WheelTextView) view).setTextSize(15);

			// Requires every item view to carry an integer tag, which is used as a child index
			// within parent. The checks below keep i+1 and i-1 inside the child range.
			int i = Integer.parseInt(view.getTag().toString());
			if (i < parent.getChildCount() - 1) {
				((WheelTextView) (parent.getChildAt(i + 1))).setTextSize(12);
			}
			if (i > 0) {
				((WheelTextView) (parent.getChildAt(i - 1))).setTextSize(12);
			}
			formatData();

		}

		@Override
		public void onNothingSelected(TosAdapterView<?> arg0) {
		}

	};
	
	/**
	 * Copies the selected reason into info. Formatting with "%s" leaves the text unchanged.
	 */
	private void formatData() {
		final int curpostion = wheel_info.getSelectedItemPosition();
		info = String.format("%s",infoData[curpostion]);
	}

	public class InforAdapter extends BaseAdapter {

		/**
		 * 45 dp, converted to pixels once in the constructor and used as every item's height.
		 */
		int mHeight = 45;
		String[] mData = null;

		public InforAdapter(String[] data) {
			mHeight = Utils.dipToPx(parentFragment.getActivity(), mHeight);
			mData = data;
		}

		@Override
		public int getCount() {
			// A null array gives an empty wheel instead of an exception.
			return (null != mData) ? mData.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WheelTextView view = null;
			// New items get the shared typeface, grey 12-size centred text. A recycled convertView
			// keeps the styling set when it was created.
			if (convertView == null) {
				view = new WheelTextView(parentFragment.getActivity());
				view.setLayoutParams(new TosGallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
				view.setTextSize(12);
				view.setTypeface(MyApp.typeface);
				view.setTextColor(Color.parseColor("#666666"));
				view.setGravity(Gravity.CENTER);
			}

			String text = mData[position];
			if (view == null) {
				view = (WheelTextView) convertView;
			}
			view.setText(text);

			return view;
		}
	}

	/**
	 * Called by Order_pay_Pop with 0, 1 or 2. It closes the popup, records payWay, and asks
	 * judgeOrder_detail for fresh order data with this adapter as the callback. Payment continues
	 * in onResponse's order-detail branch. Any other value only closes the popup.
	 */
	@Override
	public void goPayWay(int which) {
		if(order_pay_Pop!=null)
		{
			order_pay_Pop.dismiss();
		}
		
		if(mOrderBean==null){
			return;
		}
		
		switch (which) {
		
			// No loading dialog is shown here; gotoPay_ZFB shows it once the order check passes.
			case 0://支付宝
				payWay = PAY_WAY_ZFB;
				
				order_Logic.judgeOrder_detail(mOrderBean.getId(),mContext,handler,this);
				
				break;
			case 1://微信
				
				// Without WeChat support the user only gets a toast, and payWay keeps its previous
				// value.
				boolean result = SmbWXUtil.isSupportWX(mContext);
				if(result){
					mContext.showLoadingDialog();
					order_Logic.judgeOrder_detail(mOrderBean.getId(),mContext,handler,this);
					payWay = PAY_WAY_WX;
				
				}else {
					Toast.makeText(mContext, "请安装微信", Toast.LENGTH_SHORT).show();
				}
				
				break;
			case 2://会员卡
				mContext.showLoadingDialog();

				order_Logic.judgeOrder_detail(mOrderBean.getId(),mContext,handler,this);

				payWay = PAY_WAY_HYK;

				break;
		}
	}
	
	/**
	 * 回到首页并刷新待完成订单列表
	 * @param flag
	 */
	private void go_Pay(boolean flag)
	{
		Intent intent = new Intent();
		intent.setClass(mContext,HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("refresh", 3);
		mContext.startActivity(intent);
	}
	
	/**
	 * 就刷新订单列表
	 */
	private void go_refresh_finishOrder()
	{
		Intent intent = new Intent();
		intent.setClass(mContext,HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("refresh", 4);
		mContext.startActivity(intent);
	}

	/**
	 * Shared callback for every request made with this adapter. It always hides the loading dialog
	 * first and ignores failed replies and replies without data.
	 */
	@Override
	public void onResponse(Request request) {

		mContext.dismissLoadingDialog();
		if (!request.isSuccess() || request.getData() == null)
		{
			return;
		}

		// Cash payment succeeded: go home, then record the payment statistics.
		if(request.getApi() == ApiType.PAY_ORDER_BY_CASHPAY){//现金支付
			
			go_Pay(true);
			//支付方式统计  XJ
			WorkerLogic.getInstance().payEntryWay(SMBMobConfig.PayEntryWay.PAY_ENTRY_ORDER_LIST,SMBMobConfig.PayType.PAY_XJ);
			
		}else if(request.getApi() == ApiType.CARD_PAY_FOR){//会员卡支付
			
			//支付方式统计  HYK
			WorkerLogic.getInstance().payEntryWay(SMBMobConfig.PayEntryWay.PAY_ENTRY_ORDER_LIST,SMBMobConfig.PayType.PAY_HYK);
			
			go_Pay(true);
		}else if(request.getApi() == ApiType.GET_MYCARD_BILL){//会员卡支付信息
			
			// The reply belongs to the order at beanIndex saved by getMycardMoney. Its id, short
			// id, project name and payable total are kept for the later payment calls.
			orderBean = orderBeans.get(beanIndex);
			tempOrderId = orderBean.getId();
			tempOrder_orderid = orderBean.getOrderId();
			pay_money = order_Logic.gettotalPrice(orderBean.getOrderPrice(), orderBean.getCarMoney(), orderBean.getCouponPrice(),orderBean.getReducePrice());
			temProjectName = orderBean.getProjectName();
			
			if(request.getData() != null)
			{
				HYKResult result = (HYKResult)request.getData();
				if (result.getInfo() == null)
				{
					car_money = 0;
				}else
				{
					String hykMoney = result.getInfo().getCardMoney();
					
					
					// Empty, "0" or "0.0" mean no balance. Otherwise the text is parsed, so "25.5"
					// becomes 25.5, and text that is not a number makes parseDouble throw.
					if (TextUtils.isEmpty(hykMoney) || "0".equals(hykMoney) || "0.0".equals(hykMoney))
					{
						car_money = 0;
					}else
					{
						car_money = Double.parseDouble(hykMoney);
					}
				}
			}else
			{
				car_money = 0;
			}
			
			// The popup may already be closed when the reply arrives, in which case the amounts
			// are only stored.
			if(order_pay_Pop!=null && order_pay_Pop.isShowing())
			{
				order_pay_Pop.setHykMoney(car_money);
				order_pay_Pop.setOrderPriece(pay_money);//实际支付的钱数
			}
			
		}else if(ApiType.GET_ORDER_DETAIL_DATA == request.getApi()){//订单详情原始数据
			
			if(StringUtil.isEmptyObject(request.getData())){
				
				return ;
			}
			
			if(!request.isSuccess()){
				
				Toast.makeText(mContext, "获取参数失败", Toast.LENGTH_SHORT).show();
				
				order_Logic.go_refresh_unfinishOrder(mContext, true);
				
				return ;
			}
			
			// A reply of another type, or any exception inside gotoPay, ends in a failure toast
			// and a refresh of the unfinished list.
			try{
				
				OrderDeatil_Request orderDeatil_Request = (OrderDeatil_Request)request.getData();
				
				if(orderDeatil_Request.getInfo() != null){
					
					OrderDeatilBean orderDeatilBean = orderDeatil_Request.getInfo();
					// Payment continues only when both status fields are non-empty, the order
					// status is not "5" and the pay status is not "1".
					if(!StringUtil.isEmpty(orderDeatilBean.getOrderStatus()) && !"5".equals(orderDeatilBean.getOrderStatus())
							&& !StringUtil.isEmpty(orderDeatilBean.getOrderPayStatus()) && !orderDeatilBean.getOrderPayStatus().equals("1")){
						
						gotoPay(orderDeatilBean);
						
					}else {
						
						Toast.makeText(mContext, "订单状态有变化，请刷新订单", Toast.LENGTH_SHORT).show();
						
						order_Logic.go_refresh_unfinishOrder(mContext, true);
					}
				}
			}catch(Exception e){
				
				Toast.makeText(mContext, "获取参数失败", Toast.LENGTH_SHORT).show();
				
				order_Logic.go_refresh_unfinishOrder(mContext, true);
				
				return ;
			}
			
		}else  if(request.getApi()==ApiType.GET_ALIPAYKEY){

			// For Alipay, partner, seller and key must all be present before paying.
			if(request.isDataNull())
			{
				return;
			}

			AliPayBeanResult aliPayBeanResult = (AliPayBeanResult) request.getData();
			AliPayBean aliPayBean = aliPayBeanResult.getInfo();

			if (aliPayBean == null)
			{
				Toast.makeText(mContext, "获取订单支付信息失败,请重新支付", Toast.LENGTH_SHORT).show();
				return ;
			}

			String partner = aliPayBean.getPartner();
			String seller = aliPayBean.getSeller();
			String private_key = aliPayBean.getRsa_private_key();

			if (StringUtil.isEmpty(partner) || StringUtil.isEmpty(seller) || StringUtil.isEmpty(private_key)){

				Toast.makeText(mContext, "获取订单支付信息失败,请重新支付", Toast.LENGTH_SHORT).show();

				return;
			}

			// Uses gettotalPrice stored by gotoPay_ZFB and the order ids from the card-balance
			// reply. mHhandler receives the outcome, which its 998 case parses.
			WorkerLogic.getInstance().payForZFB2(mContext, partner, seller, private_key, tempOrderId, tempOrder_orderid,StringUtil.replaceZero(""+gettotalPrice),null, temProjectName,mHhandler);
		}
	}

	/**
	 * 去支付
	 * @param orderDeatilBean
	 */
	private void gotoPay(OrderDeatilBean orderDeatilBean){
		
		// Repeats the status check, here refreshing through go_refresh_unfinishOrder_push.
		if(StringUtil.isEmpty(orderDeatilBean.getOrderStatus()) || "5".equals(orderDeatilBean.getOrderStatus()) 
				|| StringUtil.isEmpty(orderDeatilBean.getOrderPayStatus()) || orderDeatilBean.getOrderPayStatus().equals("1")){
			
			Toast.makeText(mContext, "订单状态有变化，请刷新订单", Toast.LENGTH_SHORT).show();
			
			order_Logic.go_refresh_unfinishOrder_push(mContext, true);
			
			return;
		}

		switch (payWay) {
			
			case PAY_WAY_ZFB:
				
				gotoPay_ZFB(orderDeatilBean);
				
				break;
			case PAY_WAY_WX:
				mContext.showLoadingDialog();
				
				// Sets a global static before starting WeChat payment, so any code reading
				// PAY_WX_TYPE sees 0 from here on.
				Constant.PAY_WX_TYPE = 0;
				WorkerLogic.getInstance().payForWX(mContext,tempOrderId,null);

				break;
			case PAY_WAY_HYK:
				mContext.showLoadingDialog();
				
				// The reply returns to onResponse as CARD_PAY_FOR.
				order_Logic.payOrderBycard(this,tempOrderId);

				break;
		}
	}
	
	/**
	 * Requests the Alipay key and stores the payable total for when that reply arrives. The total
	 * comes from the fresh order detail (price, car money, coupon, reduction), not from the list
	 * row.
	 */
	private void gotoPay_ZFB(OrderDeatilBean orderDeatilBean){
		
		mContext.showLoadingDialog();

		WorkerLogic.getInstance().getAliPayKey(this);

		String totalPrice = orderDeatilBean.getOrderPrice();
		String carMoney = orderDeatilBean.getCarMoney();
		String couponPrice = orderDeatilBean.getCouponPrice();
		String reducePrice = orderDeatilBean.getReducePrice();
		gettotalPrice = order_Logic.gettotalPrice(totalPrice, carMoney, couponPrice,reducePrice);
	}

	/**
	 * Written by gotoPay_ZFB and read only by the GET_ALIPAYKEY branch.
	 */
	private double gettotalPrice;

	/**
	 * 得到会员卡金额
	 */
	public void getMycardMoney(int index)
	{
		this.beanIndex=index;
		mContext.showLoadingDialog();
		WorkerRequsst.getMyCradBill(this,SMBConfig.getUserBean().getId());
	}
	
	/**
	 * Shows the loading dialog before the lookup. The supplied callback, not this adapter,
	 * receives the reply.
	 */
	private void getBlackUserFlag(String userPhone,String contactPhone,OnApiDataCallback onApiDataCallback) {

		mContext.showLoadingDialog();
		
		WorkerLogic.getInstance().getBlackUserFlag(userPhone,contactPhone,onApiDataCallback);
	}

	/**
	 *  处理加载框、刷新标记和支付宝支付结果
	 */
	private Handler mHhandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// LOCATION_NO_DATA only hides the loading dialog.
				case Constant.LOCATION_NO_DATA:
					mContext.dismissLoadingDialog();
					break;

				case Constant.CLICK_TWO:
					twoSubmit = false;
					break;

				// msg.obj holds the Alipay result text. A resultStatus containing "9000" counts as
				// success, and any other status, empty or not, counts as failure.
				case 998:

					String payResult = (String) msg.obj;
					Result result =new Result(payResult);

					result.parseResult();
					if (!StringUtil.isEmpty(result.resultStatus) && result.resultStatus.contains("9000")) 
					{
						//支付方式统计  ZFB
						WorkerLogic.getInstance().payEntryWay(SMBMobConfig.PayEntryWay.PAY_ENTRY_ORDER_DETAIL,SMBMobConfig.PayType.PAY_ZFB);
						
						Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
						
						go_Pay(true);
					}else {


						Toast.makeText(mContext, "支付失败，请重新支付", Toast.LENGTH_SHORT).show();
						
						go_Pay(false);
					}

					break;
			}
		}
	};

}
