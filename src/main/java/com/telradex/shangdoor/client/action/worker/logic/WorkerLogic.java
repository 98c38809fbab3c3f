/*
 * Gathers the worker-ordering screen's operations behind one lazily created shared instance. Most
 * methods pass their arguments straight to WorkerRequsst, and results come back through the
 * supplied OnApiDataCallback. A few methods check their input first and stop early, either by
 * opening the login screen or by showing a toast. The payment methods build a notify URL from an
 * order id and an optional ticket id and hand it to PayUtil. Analytics calls go to
 * SMBMobclickAgent, and address history is read from and written to SMBConfig. Two helpers work
 * only locally: one formats an order's time range and one fills a row of thumbnail images.
 */
package com.telradex.shangdoor.client.action.worker.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.worker.dao.WorkerRequsst;
import com.telradex.shangdoor.client.action.worker.model.WaitOrder;
import com.telradex.shangdoor.client.action.worker.model.WorkerAddress;
import com.telradex.shangdoor.client.action.worker.model.WorkerItem;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.base.SMBMobclickAgent;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.pay.PayUtil;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.amap.AMapUtil;
import com.telradex.shangdoor.client.util.date.DateTimeUtils;
import com.telradex.shangdoor.client.view.imgpager.FromEnum;
import com.telradex.shangdoor.client.view.imgpager.ImageViewPagerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Apart from the shared instance, the class has no fields, so each call depends only on its
 * arguments and on the static helpers it calls.
 */
public class WorkerLogic {

    /**
     * Set on the first getInstance call and then kept; nothing in this class clears it.
     */
    private static WorkerLogic workerLogic;

    /**
     * Private, so instances are made only through getInstance.
     */
    private WorkerLogic() {

    }

    /**
     * Builds the instance on the first call, then returns that same object on every later call.
     */
    public static WorkerLogic getInstance() {
        if (workerLogic == null) {
            workerLogic = new WorkerLogic();
        }
        return workerLogic;
    }


    /**
     * 获取附近需求师傅列表
     *
     * @param userId    用户Id
     * @param longitude 用户经度
     * @param latitude  用户维度
     * @param city      用户当前城市
     * @param orderType 订单类型(1.预约保洁 2.即时保洁)
     * @param pageNo    页码
     * @param pageSize  每页显示条数
     */
    public void watchWorker(OnApiDataCallback callback, String userId, String longitude, String latitude,
                            int city, int orderType, int pageNo, int pageSize) {
        // Pure delegation: no argument is checked here, so empty ids or a zero page reach
        // WorkerRequsst exactly as given.
        WorkerRequsst.watchWorker(callback, userId, longitude, latitude, city, orderType, pageNo, pageSize);
    }

    /**
     * 获取附近需求师傅列表
     *
     * @param userId    用户Id
     * @param longitude 用户经度
     * @param latitude  用户维度
     * @param city      用户当前城市
     * @param orderType 订单类型(1.预约保洁 2.即时保洁)
     * @param pageNo    页码
     * @param pageSize  每页显示条数
     */
    public void watchWorker_New(OnApiDataCallback callback, String userId, String longitude, String latitude,
                                int city, int orderType, int pageNo, int pageSize) {
        // Takes the same arguments as watchWorker but forwards them to
        // WorkerRequsst.watchWorker_New.
        WorkerRequsst.watchWorker_New(callback, userId, longitude, latitude, city, orderType, pageNo, pageSize);
    }


    /**
     * 获取附近保洁视频列表
     *
     * @param userId    用户Id
     * @param longitude 用户经度
     * @param latitude  用户维度
     * @param city      用户当前城市
     * @param orderType 订单类型(1.预约保洁 2.即时保洁)
     * @param pageNo    页码
     * @param pageSize  每页显示条数
     */
    public void watchWorker_VideoNew(OnApiDataCallback callback, String userId, String longitude, String latitude,
                                     int city, int orderType, int pageNo, int pageSize) {
        WorkerRequsst.watchWorker_VideoNew(callback, userId, longitude, latitude, city, orderType, pageNo, pageSize);
    }

    /**
     * 获取附近保陪同看病卡列表
     *
     * @param userId    用户Id
     * @param longitude 用户经度
     * @param latitude  用户维度
     * @param city      用户当前城市
     * @param orderType 订单类型(1.预约保洁 2.即时保洁)
     * @param pageNo    页码
     * @param pageSize  每页显示条数
     */
    public void watchWorkerCard(OnApiDataCallback callback, String userId, String longitude, String latitude,
                                int city, int orderType, int pageNo, int pageSize) {
        // The request method it forwards to is named watchWorker_New_Card, not watchWorkerCard.
        WorkerRequsst.watchWorker_New_Card(callback, userId, longitude, latitude, city, orderType, pageNo, pageSize);
    }

    /**
     * 获取师傅详情
     *
     * @param userId     用户id
     * @param workerId   师傅id
     * @param categoryId 师傅所属分类id
     */
    public void watchWorkerDetail(OnApiDataCallback callback, String userId, String workerId, String categoryId) {
        WorkerRequsst.watchWorkerDetail(callback, userId, workerId, categoryId);
    }

    /**
     * 添加（取消）服务师傅收藏
     *
     * @param userId   用户id
     * @param workerId 师傅id
     */
    public void addWorkerCollect(OnApiDataCallback callback, String userId, String workerId) {
        // No local toggle state is kept; whether the call added or removed the entry is known only
        // from what reaches callback.
        WorkerRequsst.addWorkerCollect(callback, userId, workerId);
    }

    /**
     * 获取一定时间内服务的空闲时间段
     *
     * @param userId    用户id
     * @param hours     需要服务的时长
     * @param startTime 起始日期
     * @param workerId  服务师傅id
     * @param city      服务城市
     */
    public void getAvailableTimeslots(OnApiDataCallback callback, String userId, int hours, String startTime, String workerId, String city) {
        // city is a String here, while the listing calls above take city as an int.
        WorkerRequsst.getAvailableTimeslots(callback, userId, hours, startTime, workerId, city);
    }

    /**
     * 下单
     *
     * @param callback             回调
     * @param item                 Worker model
     * @param order                WaitOrder model
     * @param address              Address model
     * @param shop_equipment_money 用户选择的备注
     */
    public void makeOrderNew(OnApiDataCallback callback, WorkerItem item, WaitOrder order, Address address, String shop_equipment_money, int imgLength) {
        // SMBConfig.getUserBean() must not return null here, because getId is called on its result
        // with no check.
        String userId = SMBConfig.getUserBean().getId();
        if (StringUtil.isEmpty(userId)) {
            // When the id is empty, callback is cast to Context to start LoginActivity. Any caller
            // that can reach this branch must pass a callback that is also a Context, such as an
            // Activity that implements it; otherwise the cast throws ClassCastException.
            Context context = (Context) callback;
            context.startActivity(new Intent(context, LoginActivity.class));
            // Returning here sends no order request and never invokes callback, so the caller gets
            // no result for this attempt.
            return;
        }

        // The address sent is communityName followed directly by detailAddress with no separator,
        // so "Garden" and "3-201" become "Garden3-201". Latitude is passed before longitude, and
        // the worker's profession grade is sent along with them.
        WorkerRequsst.makeOrderNew(callback, userId, item.getId(), order.getProjectId(), shop_equipment_money,
                address.getCommunityName() + address.getDetailAddress(), address.getAddressLatitude(), address.getAddressLongitude(),
                address.getUserName(), address.getUserPhone(), imgLength, item.getWorkerProfessionGrade());
    }

    /**
     * 根据id查询优惠券信息
     *
     * @param userId           用户id
     * @param city             当前城市
     * @param categoryId       所属分类
     * @param needTime         预计服务时间
     * @param serviceStartDate 开始日期
     */
    public void findUseDiscountCoupon1(OnApiDataCallback callback, String userId, String city, String categoryId, String needTime, String serviceStartDate) {
        WorkerRequsst.findUseDiscountCoupon1(callback, userId, city, categoryId, needTime, serviceStartDate);
    }

    /**
     * 查询用户月卡信息
     *
     * @param userId 用户id
     */
    public void getMyCradBill(OnApiDataCallback callback, String userId) {
        WorkerRequsst.getMyCradBill(callback, userId);
    }


    /**
     * 支付方式----支付宝新旧支付方式
     */
    public void payForZFB(BaseActivity activity, String orderId, String orderInfo, String orderSpecs,
                          String ticketId, String orderInfoTime, Handler mHandler) {
        String url;
        // With no ticket, the notify URL carries only the order id. With a ticket, the ticket id
        // is joined to the order id with an @ inside the same orderId value, so order "A1" and
        // ticket "T9" give orderId=A1@T9.
        if (StringUtil.isEmpty(ticketId)) {
            url = "https://order.example/order/AliPayOrder" +
                    "?orderId=" + orderId;
        } else {
            url = "https://order.example/order/AliPayOrder" +
                    "?orderId=" + orderId + "@" + ticketId;
        }
        PayUtil.payForZFB(activity, orderInfo, orderSpecs, url, orderInfoTime, mHandler);
    }

    /**
     * 支付方式----支付宝新支付方式(拆分合并支付接口)
     * 1 ,app_name 项目名 商满地、商满地会员、服务师傅
     * 2 ,payfor_name 商品名称 固定传 商满地便民
     * 3 ,orderId 订单id
     * 4 ,orderInfo 商品描述 url加 @支付宝
     * 5 ,orderSpecs 订单总价 需要转化为2位小数点的string
     */
    public void payForZFB2(BaseActivity activity, String app_name, String payfor_name, String orderId, String notifyOrderId,
                           String orderInfo, String orderSpecs, String ticketId, String orderInfoTime, Handler mHandler) {
        String url;
        // Unlike payForZFB, this URL is built from notifyOrderId, while orderId is passed to
        // PayUtil as a separate argument; the ticket is added with the same @ join.
        url = "https://order.example/order/AliPayOrder" +
                "?orderId=" + notifyOrderId;
        if (!StringUtil.isEmpty(ticketId)) {
            url += "@" + ticketId;
        }
        PayUtil.payForZFB(activity, app_name, payfor_name, orderId, orderInfo, orderSpecs, url, orderInfoTime, mHandler);
    }


    /**
     * 微信支付
     *
     * @param ticketId 优惠券id
     */
    public void payForWX(BaseActivity activity, String workerOrderId, String api_version, String ticketId, String payType) {
        // Here the ticket goes into its own ticketid parameter, so "A1" and "T9" give
        // orderId=A1&ticketid=T9, not the @ join used by the payForZFB methods.
        String notifyUrl = "https://pay.example/wx/wxapp?orderId=" + workerOrderId;
        if (!StringUtil.isEmpty(ticketId)) {
            notifyUrl += "&ticketid=" + ticketId;
        }
        PayUtil.payForWX(activity, workerOrderId, api_version, notifyUrl, payType);
    }

    //微信合作支付
    public void payForWX(BaseActivity activity, String workerOrderId, String ticketId) {
        String notifyUrl = "https://pay.example/wx/wxapp?orderId=" + workerOrderId;
        if (!StringUtil.isEmpty(ticketId)) {
            notifyUrl += "&ticketid=" + ticketId;
        }
        PayUtil.payForWX(activity, notifyUrl);
    }

    /**
     * 百度支付
     *
     * @param activity
     * @param workerOrderId
     */
    public void payForBFB(BaseActivity activity, String workerOrderId) {
        String notifyUrl = "https://pay.example/baifubaoPay/payOrderToApp?orderId=" + workerOrderId;
        // The current time in milliseconds is read on every call, so two calls for the same order
        // pass different time values.
        PayUtil.payForBaidu(activity, notifyUrl, workerOrderId, System.currentTimeMillis());
    }

    /**
     * 获取项目的过期时间和限定时长
     *
     * @param callback
     * @param userId
     * @param cityAliases 地区别称
     * @param proId       项目id
     * @param service     类型服务
     * @param type        1:预定 2即时
     * @param context
     */
    public void getProjectTime(OnApiDataCallback callback, String userId, String cityAliases, String proId, String service, int type, Context context) {
        // All four strings must be non-empty. type is not checked, so any int reaches the request.
        if (StringUtil.isEmpty(userId)
                || StringUtil.isEmpty(cityAliases)
                || StringUtil.isEmpty(proId)
                || StringUtil.isEmpty(service)) {
            // On missing input, the user sees a short toast and callback is never invoked, so the
            // caller gets no result and no error callback.
            Toast.makeText(context, "缺少参数", Toast.LENGTH_SHORT).show();
            return;
        }
        WorkerRequsst.getProject_time(callback, userId, cityAliases, proId, service, type);
    }

    /**
     * 12.选择次卡付款
     */
    public void cardPayOrder(OnApiDataCallback callback, String order_NO, String sign) {
        WorkerRequsst.cardPayOrder(callback, order_NO, sign);
    }

    /**
     * 13.现金支付
     */
    public void payOrderByCash(OnApiDataCallback callback, String order_NO) {
        WorkerRequsst.payOrderByCash(callback, order_NO);
    }

    /**
     * 根据关键字查询服务师傅
     *
     * @param callback
     * @param userId
     * @param name
     */
    public void searchWorker(OnApiDataCallback callback, String userId, String name) {
        WorkerRequsst.searchWorker(callback, userId, name);
    }

    /**
     * 根据日期获取相关评价
     *
     * @param callback
     * @param name
     * @param workerId
     * @param pageNo
     * @param pageSize
     */
    public void getEvaluateListsNew(OnApiDataCallback callback, String name, String workerId, int pageNo, int pageSize) {
        WorkerRequsst.getEvaluateListsNew(callback, name, workerId, pageNo, pageSize);
    }


    /**
     * 检查师傅距离
     *
     * @param callback
     * @param serviceBeginTime
     * @param cityAliases
     * @param workerMobile
     */
    public void checkWorkerDistance(OnApiDataCallback callback, String serviceBeginTime, String cityAliases, String workerMobile) {
        WorkerRequsst.checkWorkerDistance(callback, serviceBeginTime, cityAliases, workerMobile);
    }


    /**
     * @param starttime 服务开始时间 时间戳
     * @param hour      服务时长
     * @param total     下单数
     * @return
     */
    public String getOrderDate(String starttime, String hour, String total) {
        // An empty or unparseable starttime falls back to 0 instead of throwing, and an
        // unparseable hour or total falls back to 0 as well, which makes the end time equal to the
        // start.
        long time = StringUtil.parseLong(starttime, 0l);
        String startTimeStr = DateTimeUtils.getTime(time, DateTimeUtils.DEFAULT_DATE_FORMAT_MIN);

        int hourInt = StringUtil.parseInt(hour, 0);
        int totalInt = StringUtil.parseInt(total, 0);
        // The product hour × total is counted as minutes. For example, hour "30" and total "2"
        // give 30 × 2 × 60 000 = 3 600 000 ms, so the end time is one hour after the start.
        long endTimeLong = time + hourInt * totalInt * 1000 * 60;
        // The start and end are formatted with different DateTimeUtils patterns and then joined
        // with a hyphen.
        String endtimeStr = DateTimeUtils.getTime(endTimeLong, DateTimeUtils.IM_TIME_FORMAT_DATE);

        String str = startTimeStr + "-" + endtimeStr;
        return str;
    }

    /**
     * 1.立即预订
     * 2.一键下单
     * 3.快筛
     * 4.精准
     */
    public void makeOrder(SMBMobConfig.MakeOrderEntryWay entry_way, String userId, String cityId) {
        // Only records an analytics event through SMBMobclickAgent; no order request is sent from
        // here.
        SMBMobclickAgent.makeOrder(entry_way, userId, cityId);
    }

    /**
     * 1.做饭机
     * 2.手机
     */
    public void payEntryWay(SMBMobConfig.PayEntryWay entry_way, SMBMobConfig.PayType pay_type) {
        // Also analytics only: the entry point and pay type are forwarded, and no payment starts
        // here.
        SMBMobclickAgent.payEntryWay(entry_way, pay_type);
    }

    /**
     * 获取交通费
     *
     * @param longitude           经度
     * @param latitude            纬度
     * @param serviceBeginTime    时间戳
     * @param providerTotal       师傅数量
     * @param providerProfession  师傅职业
     */
    public void prepareMakeOrderGetTraffic
    (OnApiDataCallback callback, String longitude, String latitude, String serviceBeginTime, String providerTotal, String providerProfession) {
        // All values stay strings; coordinates, timestamp and counts are neither parsed nor
        // checked before being forwarded.
        WorkerRequsst.prepareMakeOrderGetTraffic(callback, longitude, latitude, serviceBeginTime, providerTotal, providerProfession);
    }

    /**
     * 一键下单
     * 4.会员卡类型 3月 半年 1年
     */
    public void makeMoreOrder(OnApiDataCallback callback,
                              String workerId,
                              String serviceBeginTime,
                              String serviceDuration,
                              String providerMobile,
                              String providerCity,
                              String workUserName,
                              String workUserMobile,
                              String addressCity, String addressDetail,
                              String addressLongitude, String addressLatitude,
                              String description,
                              String serviceFrequencyId,
                              double totalMoney,
                              String cardServiceTime) {
        // All fifteen values are forwarded in the same order. totalMoney stays a double, and no
        // rounding or formatting of it happens here.
        WorkerRequsst.makeMoreOrder(callback, workerId,
                serviceBeginTime,
                serviceDuration,
                providerMobile,
                providerCity,
                workUserName,
                workUserMobile,
                addressCity,
                addressDetail, addressLongitude,
                addressLatitude, description,
                serviceFrequencyId, totalMoney, cardServiceTime);
    }

    /**
     * 一键下单含预支车费(服务保洁)
     * 4.会员卡类型 3月 半年 1年
     */
    public void worker_makeMoreOrder(OnApiDataCallback callback,
                                     String workerId,
                                     String serviceBeginTime,
                                     String serviceDuration,
                                     String providerMobile,
                                     String providerCity,
                                     String workUserName,
                                     String workUserMobile,
                                     String addressCity, String addressDetail,
                                     String addressLongitude, String addressLatitude,
                                     String description,
                                     String serviceFrequencyId,
                                     double totalMoney,
                                     String cardServiceTime) {
        // Same signature as makeMoreOrder; the only difference is that it forwards to
        // WorkerRequsst.worker_MakeMoreOrder.
        WorkerRequsst.worker_MakeMoreOrder(callback, workerId,
                serviceBeginTime,
                serviceDuration,
                providerMobile,
                providerCity,
                workUserName,
                workUserMobile,
                addressCity,
                addressDetail, addressLongitude,
                addressLatitude, description,
                serviceFrequencyId, totalMoney, cardServiceTime);
    }

    /**
     * 再添加车费
     * 订单id
     * 增加的车费
     */
    public void addPrePareCarMoney(OnApiDataCallback callback, String orderNO, String price) {
        // Forwards to WorkerRequsst.add_order_care_money; price is passed as a string and is not
        // checked here.
        WorkerRequsst.add_order_care_money(callback, orderNO, price);
    }

    public void getAliPayKey(OnApiDataCallback callback) {
        // Takes no input; the key reaches the caller only through callback.
        WorkerRequsst.getAliPayKey(callback);
    }

    /**
     * 检查选中地址的有效性
     *
     * @param latLng
     * @param addressName
     * @return
     */
    public boolean checkAddress(LatLng latLng, String addressName) {
        // The checks return on the first failure: a null point, then coordinates that
        // AMapUtil.isLatLng rejects, then an empty name. The null test must come first because the
        // next check reads the point's fields.
        if (latLng == null) {
            return false;
        }
        if (!AMapUtil.isLatLng(latLng.latitude, latLng.longitude)) {
            return false;
        }
        if (StringUtil.isEmpty(addressName)) {
            return false;
        }

        // Reached only when the point is present, AMapUtil.isLatLng accepts its coordinates and
        // the name is non-empty.
        return true;
    }

    /**
     * 获取选址历史记录
     *
     * @return
     */
    public List<WorkerAddress> getAddressTipList() {
        // Returns whatever SMBConfig holds, with no copying, sorting or filtering done here.
        return SMBConfig.getInstance().getAddressTipList();
    }

    /**
     * 存储选址历史记录
     */
    public void storeAddressTipList(List<WorkerAddress> lists) {
        // Replaces the stored history with lists as given, so any merging with earlier entries or
        // trimming of duplicates must happen before this call.
        SMBConfig.getInstance().setAddressTipList(lists);
    }

    public void watchWorkerDetail_v3(OnApiDataCallback callback, String userId, String workerId, String categoryId) {
        WorkerRequsst.watchWorkerDetail_v3(callback, userId, workerId, categoryId);
    }

    /**
     * 初始化商户环境
     */
    public void initSHPicView(final Context context, LinearLayout ll_picture, String[] picArray) {
        // Clearing first lets the method be called again with a new array without doubling the
        // thumbnails.
        ll_picture.removeAllViews();

        // Holds the full-size URLs for the image pager. It is filled by the second loop after
        // every tile exists, and click handlers read it only when tapped, which happens after this
        // method returns.
        final String[] bigLifePhone = new String[picArray.length];
        ll_picture.requestFocus();
        int padding = ApkUtil.dip2px(4);
        DisplayMetrics dm = ApkUtil.getDisplayMetrics();
        // Fits four tiles per row: the screen width minus five paddings, divided by four. With
        // widthPixels 1080 and padding 12, width = (1080 − 60) / 4 = 255. Each tile has a 12 px
        // left margin and no right margin, so the row uses 4 × 267 = 1068 px.
        int width = (dm.widthPixels - padding * 5) / 4;
        // One LayoutParams object is shared by every tile, so changing it later would resize all
        // of them at once.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                width);
        params.setMargins(padding, padding, 0, padding);

        // Thumbnails request a suffix sized to the tile, while the pager's suffix passes 0 for
        // both sizes; the third argument is the same for both.
        String pictureSubffix = SMBImgFactory.picSubffix(width, width,
                50);
        String maxPictureSubffix = SMBImgFactory.picSubffix(0, 0,
                50);
        for (int i = 0; i < picArray.length; i++) {
            // Inflated with no parent, and params replaces the root's layout attributes on the
            // next line; the layout's root must be an ImageView or this cast throws.
            ImageView img = (ImageView) LayoutInflater.from(context).inflate(R.layout.worker_shpic_item, null);
            img.setLayoutParams(params);
            // Copying i into a final local gives each click handler its own index, so a tap opens
            // the pager at that tile.
            final int position = i;
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ImageViewPagerUtil.imageBrower(context, position, bigLifePhone, FromEnum.FROM_WORKERDETAIL.getType());
                }
            });
            ll_picture.addView(img);

            String url = SMBImgFactory.imgPath(
                    Constant.URL_WORKER_LIEFPHONE, picArray[i], pictureSubffix);
            // ImageLoader fetches each picture in the background, so the tiles are already in the
            // row before their bitmaps arrive.
            ImageLoader.getInstance().displayImage(url, img);
        }

        // Builds the pager URLs in the same order as the tiles, so position i in a click matches
        // picArray[i]; an empty picArray leaves the row empty and this array at length zero.
        for (int i = 0; i < picArray.length; i++) {
            bigLifePhone[i] = SMBImgFactory.imgPath(
                    Constant.URL_WORKER_LIEFPHONE, picArray[i],
                    maxPictureSubffix);
        }
    }

    /**
     * 商满地首页会员系列接口(原子2选出余额)
     * 城市id,服务时常(单位为"0.5h"),服务开始时间,回调接口
     */
    public void getTotalMoneyFromService(
            String cityAliases,
            String serviceBeginTime,
            String serviceDuration,
            OnApiDataCallback callback) {
        // Unlike most methods here, the callback is the last parameter, and it is forwarded last
        // as well.
        WorkerRequsst.getTotalMoneyFromService(cityAliases, serviceBeginTime, serviceDuration, callback);
    }

    /**
     * 是否屏蔽本用户使用发单（本用户电话，判断结果参数的回调callback）
     */
    public void getBlackUserFlag(String whereUserMobile, String workerId, OnApiDataCallback callback) {
        // The callback is also last here; the result of the check reaches the caller only through
        // it, and nothing is checked or stored locally.
        WorkerRequsst.getBlackUserFlag(whereUserMobile, workerId, callback);
    }

    /**
     * 获取推荐师傅
     *
     * @param service
     * @param serviceTime
     * @param duration
     * @param cityId
     * @param areaId
     */
    public void getTuijianWorker
    (OnApiDataCallback callback,
     String service, String serviceTime, String duration, String cityId, String areaId) {
        // The five strings are forwarded unchecked, in the same order they arrive.
        WorkerRequsst.getTuijianWorker(callback, service, serviceTime,
                duration, cityId, areaId);
    }
}
