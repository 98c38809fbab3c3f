/*
 * Shows the result page after an order payment attempt, picked by the "isOk" intent extra. On
 * success it shows a static confirmation. On failure it shows a countdown to the order's cancel
 * deadline with pay, cancel and call buttons. initData starts three server requests (order detail,
 * recommended projects, member card balance); their replies come back through onResponsed, which
 * fills orderDeatilBean, the recommendation grid and the pay popup's amounts. Paying goes through
 * Order_pay_Pop, which calls goPayWay; that stores payWay and fetches the order again in
 * getDetail, so a channel starts only while the order is still payable.
 */
package com.telradex.shangdoor.client.action.order.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.home.logic.HomeLogic;
import com.telradex.shangdoor.client.action.home.model.HomeBean_Old;
import com.telradex.shangdoor.client.action.home.model.HomeResult_Old;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.order.model.OrderDeatilBean;
import com.telradex.shangdoor.client.action.order.model.OrderDeatil_Request;
import com.telradex.shangdoor.client.action.order.model.TimerTextEnum;
import com.telradex.shangdoor.client.action.order.model.onPayWayListener;
import com.telradex.shangdoor.client.action.projects.activity.Project_Detail_NewActivity;
import com.telradex.shangdoor.client.action.projects.adapter.CommonedProjectAdapter;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.worker.dao.WorkerRequsst;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.AliPayBean;
import com.telradex.shangdoor.client.action.worker.model.AliPayBeanResult;
import com.telradex.shangdoor.client.action.worker.model.HYKResult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.MyApp;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.pay.alipay.Result;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.ImageUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.MyTimerTextView;
import com.telradex.shangdoor.client.view.NoScrollGridView;
import com.telradex.shangdoor.client.view.wheelView.TosAdapterView;
import com.telradex.shangdoor.client.view.wheelView.TosGallery;
import com.telradex.shangdoor.client.view.wheelView.Utils;
import com.telradex.shangdoor.client.view.wheelView.WheelTextView;
import com.telradex.shangdoor.client.view.wheelView.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 预约成功、预约失败
 * 
 */
public class Pay_complete_activity  extends  BaseActivity implements onPayWayListener{

    //页面标题
    private RelativeLayout lay_title_left;
    private MyTextView tv_title_right;



    //智能推荐的项目列表
    private NoScrollGridView commend_grid;


    //    预约信息图片
    private ImageView show_msg_iv;
    //    预约信息显示布局
    private LinearLayout ll_show_choic;

    //    预约信息详情
    private MyTextView tv_phone_number;

    //    取消订单倒计时
    private MyTimerTextView pay_tv_info;

    //    支付、取消订单、联系客服
    private MyTextView tv_pay;
    private MyTextView tv_cancel_order;
    private MyTextView tv_call;

    /**
     * Shown nowhere on screen by the code below: only a discarded SpannableString is built from
     * it.
     */
    private String phoneMsgSucess = "下单成功后请您保持手机畅通，我们会尽快联系，如需修改活取消订单请至少提前2个小时，拨打客服电话" + "010-00000000";

    /**
     * Text put into tv_phone_number on the failure page, replacing the customer-service string
     * used on success.
     */
    private String phoneMsgFail = "如不及时付款，师傅的时间可能会被他人预约，请您及时支付。如预约有变，请您取消此订单并重新下单。";


    /**
     * Image size suffix for recommended-project pictures. It is computed only on the success
     * branch of initData and stays null on the failure page.
     */
    private String ossSubffix = null;

    private WheelView wheel_info;
    /**
     * Cancel reason currently picked on the wheel. formatData sets it, the confirm click falls
     * back to infoData[0] when it is empty, and it is reset to infoData[0] after a cancel request
     * is sent.
     */
    private String info;
    /**
     * Cancel reasons from R.array.order_cancel_info, loaded in initView. They are both the wheel's
     * rows and the source of info.
     */
    private String[] infoData;
    /**
     * A new popup is created on each showPopWindow call, and the tv_cancel and tv_sure clicks
     * dismiss it. Those clicks can only come from its own view, so it is set whenever they arrive.
     */
    private PopupWindow popupWindow;
    /**
     * Set from the "isList" extra (false when absent). When false, the countdown-expiry callback
     * also asks for an unfinished-order refresh.
     */
    private boolean isList;


    /**
     * Used for the order-detail queries, the cancel request and the Alipay request.
     */
    private String workerOrderBeanId; /** 此标志是对应的订单id 用于后面一些逻辑处理使用 */

    private Order_Logic order_Logic;

    /**
     * True only between onResume and onStop. The countdown callback reads it so the
     * unfinished-order refresh is triggered only while this page is visible.
     */
    private boolean isResume = false;

    /**
     * Epoch milliseconds from the "initiateOrederTime" extra, 0 when absent. A value of 0 skips
     * all countdown and expiry handling on the failure page.
     */
    private long initiateOrederTime;

    /**
     * 支付相关
     */
    private OrderDeatilBean orderDeatilBean;
    /**
     * -1 until goPayWay runs. After that, values 0 to 4 select the channel started in getDetail's
     * callback.
     */
    private int payWay = -1;


    /**
     * Built in initData with zero amounts. setOrderPriece, setPromotionType and setHykMoney fill
     * it later as the detail and card-balance replies arrive.
     */
    private   Order_pay_Pop order_pay_Pop;

    @Override
    protected int getLayout() {
        return R.layout.pay_complete_lay;
    }

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        // initView must run first, because initData writes into the views it looks up. Listeners
        // are attached last.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to true, so a launch without the extra shows the success page.
        boolean isOk = getIntent().getBooleanExtra("isOk", true);

        // 是否从订单列表进入
        isList = getIntent().getBooleanExtra("isList", false);
        order_Logic=Order_Logic.getInstance();

        workerOrderBeanId = getIntent().getStringExtra("workerOrderBeanId");
        initiateOrederTime=getIntent().getLongExtra("initiateOrederTime",0l);

        // Created before any request is sent, so the reply handlers in onResponsed always find it
        // non-null.
        order_pay_Pop=new Order_pay_Pop(this,0,"0",this);


        if (isOk) {
            setTitle("支付成功");

            new SpannableString(phoneMsgSucess);

            // Worked example: on a 1080-pixel-wide screen, 1080 / 2 + 5 = 545 goes through dip2px,
            // and the height is dip2px(80). Both go to picSubffix with 80 as the third argument.
            int widthPixels = ApkUtil.getDisplayMetrics().widthPixels;
            int mw = ApkUtil.dip2px((widthPixels / 2) + 5);
            int mh = ApkUtil.dip2px(80);
            ossSubffix = SMBImgFactory.picSubffix(mw, mh, 80);
            String kefuPhoneCall = mContext.getResources().getString(R.string.common_kefu_phone_call);
            tv_phone_number.setText(kefuPhoneCall);

            // Makes any link spans in the customer-service text respond to taps.
            tv_phone_number.setMovementMethod(LinkMovementMethod.getInstance());
            ll_show_choic.setVisibility(View.GONE);
            pay_tv_info.setText("恭喜您，预约成功！\n我们师傅正快马加鞭向您飞来~");
            // The success page has no countdown, so the timer view is stopped on its fixed
            // message.
            pay_tv_info.stopRun();
        } else {
            setTitle("支付失败");

            if (StringUtil.isEmpty(initiateOrederTime+"")||initiateOrederTime==0l){}
            else {
                // Despite its name, left_time is the elapsed time since the order was placed plus
                // a 2000 ms margin, so the page treats the order as expiring two seconds early.
                // Example: an order placed 600000 ms ago gives 602000.
                long left_time=System.currentTimeMillis()-initiateOrederTime+2000;

                // If the elapsed time already reaches the configured cancel window, the page goes
                // straight to the expired state and the pay button is disabled and greyed.
                if (left_time>= SMBConfig.getInstance().getCancelordertime()){

                    tv_pay.setClickable(false);
                    tv_pay.setText("超时未支付");
                    tv_pay.setTextColor(getResources().getColor(R.color.common_gray_9));
                    tv_pay.setBackgroundResource(R.drawable.common_gray_corner_shape);

                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                            getResources().getColor(R.color.common_red));

                    SpannableStringBuilder  msp = new SpannableStringBuilder("支付剩余时间超时未支付\n支付成功后师傅才会收到您的订单");
                    // Span ranges are fixed character offsets into the literal: 0 to 6 is the
                    // first six-character phrase (red, 13sp), 6 to 11 is the next five characters
                    // (15sp), and 11 to the end is the newline and the second sentence (12sp).
                    // Changing the text means changing these offsets.
                    msp.setSpan(colorSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new AbsoluteSizeSpan(13,true), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new AbsoluteSizeSpan(15,true), 6, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new AbsoluteSizeSpan(12,true), 11, "支付剩余时间超时未支付\n支付成功后师傅才会收到您的订单".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



                    pay_tv_info.setText(msp);
                    pay_tv_info.beginRun();

                }else {

                    // The countdown runs for the window minus left_time. For example, a 900000 ms
                    // window with left_time 602000 counts 298000 ms. When the callback reports
                    // true the page closes, and if it did not come from the order list and is
                    // still resumed, the unfinished orders are refreshed.
                    pay_tv_info.setTime(this, SMBConfig.getInstance().getCancelordertime()-left_time, new MyTimerTextView.onTimeOver() {
                        @Override
                        public void isOver(boolean flag) {
                            if (flag){
                                finish();

                                if (!isList) {
                                    finish();
                                    if (isResume){
                                        order_Logic.go_refresh_unfinishOrder(Pay_complete_activity.this, true);
                                    }
                                }
                            }
                        }
                    }, TimerTextEnum.PAY.getTypeName());
                    pay_tv_info.beginRun();
                    // When time remains, the pay button gets the active red style. The expired
                    // branch above instead gives it the grey, non-clickable style.
                    tv_pay.setText("支付");
                    tv_pay.setTextColor(getResources().getColor(R.color.common_red));
                    tv_pay.setBackgroundResource(R.drawable.common_red_corner_shape);
                }
            }

            tv_phone_number.setText(phoneMsgFail);
            // Reveals the choice block that the success branch hides.
            ll_show_choic.setVisibility(View.VISIBLE);
        }
        // The success or failure picture is decoded and scaled with dip2px(75) before display.
        if (isOk){
            show_msg_iv.setImageBitmap(ImageUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.pay_sucess), ApkUtil.dip2px(75)));
        }else{
            show_msg_iv.setImageBitmap(ImageUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.pay_faile), ApkUtil.dip2px(75)));
        }
        // The loading dialog is hidden by the handler's Constant.LOCATION_NO_DATA case.
        showLoadingDialog();
        //判断此订单在当前服务器的状态
        order_Logic.judgeOrder_detail(workerOrderBeanId, this,handler, this);


        // The replies to this request and the card-bill request below are handled in onResponsed
        // under GET_HOME_OLD and GET_MYCARD_BILL.
        HomeLogic.getInstance().getHomePageInfo_older(this);

        WorkerRequsst.getMyCradBill(this, SMBConfig.getUserBean().getId());
    }

    @Override
    protected void initListener(){
        super.initListener();
        // setViewClick routes these taps to OnViewClick. The popup's tv_cancel and tv_sure get
        // their listener in initPop instead.
        setViewClick(R.id.lay_title_left);
        setViewClick(R.id.tv_title_right);

        setViewClick(R.id.tv_pay);
        setViewClick(R.id.tv_cancel_order);


        setViewClick(R.id.tv_call);
    }

    @Override
    protected void initView(){
        super.initView();
        lay_title_left = (RelativeLayout) findViewById(R.id.lay_title_left);
        tv_title_right = (MyTextView) findViewById(R.id.tv_title_right);
        // The right title button reads "完成" and, like the left one, closes the page and returns
        // home.
        tv_title_right.setText("完成");
        tv_title_right.setVisibility(View.VISIBLE);
        commend_grid = (NoScrollGridView) findViewById(R.id.commend_grid);
        show_msg_iv= (ImageView) findViewById(R.id.show_msg_iv);
        ll_show_choic= (LinearLayout) findViewById(R.id.ll_show_choic);
        tv_phone_number= (MyTextView) findViewById(R.id.tv_phone_number);
        // Loaded here so the reasons exist before any cancel popup is opened.
        infoData = getResources().getStringArray(R.array.order_cancel_info);
        pay_tv_info= (MyTimerTextView) findViewById(R.id.pay_tv_info);
        tv_pay= (MyTextView) findViewById(R.id.tv_pay);
        tv_cancel_order= (MyTextView) findViewById(R.id.tv_cancel_order);
        tv_call= (MyTextView) findViewById(R.id.tv_call);
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {

            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            case R.id.tv_sure:
                // If the wheel was never moved, info is still empty, so the first reason is used.
                // The toast below then shows only if infoData[0] is itself empty.
                if (StringUtil.isEmpty(info)){
                    info = infoData[0];
                }
                if(TextUtils.isEmpty(info)) {
                    Toast.makeText(this, "请选择取消原因", Toast.LENGTH_SHORT).show();
                }else {
                    popupWindow.dismiss();
                    SMBConfig.getInstance();
                    SMBConfig.getUserBean();
                    if(!StringUtil.isEmpty(workerOrderBeanId)) {
                        showLoadingDialog();
                        // The cancel reply arrives as CANCEL_SHUT_ORDER in onResponsed, which
                        // refreshes the finished-order list.
                        Order_Logic.getInstance().send_cancel_order_new(workerOrderBeanId, info, handler, this, this);
                        // Resets the reason to match the wheel's default first row for the next
                        // popup.
                        info = infoData[0];
                    }else{
                        Toast.makeText(this, "没有拿到orderId", Toast.LENGTH_SHORT).show();
                    }

                }

                break;

            case R.id.lay_title_left:
            case R.id.tv_title_right:
                // The page is finished and HomeActivity is started with the refresh extra. The
                // back key uses the same navigation without calling finish.
                finish();
                go_refresh_unfinishOrder();

                break;
            case R.id.tv_call:

                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is involved. The resource string is parsed as the dial URI as it
                // stands.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String kefuPhoneCall = mContext.getResources().getString(R.string.common_kefu_phone_call);
                intent.setData(Uri.parse(kefuPhoneCall));
                startActivity(intent);

                break;
            //点击这个之后会弹出popudwimdow 选择取消原因，在选择原因之后再点击确定 这个时候才是真正取消订单。
            case R.id.tv_cancel_order:

                // A confirmation dialog comes first. "等待服务" only closes it, while "坚持取消" opens the
                // reason wheel through showPopWindow.
                final BasePopwindow basePopwindow = new BasePopwindow(this,tv_cancel_order);
                basePopwindow.setPopTitle("您再考虑一下吧，我们师傅都很优秀哦~");
                basePopwindow.setSureClick("等待服务", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        basePopwindow.dismiss();
                    }
                });
                basePopwindow.setCancelClick("坚持取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopWindow();
                        basePopwindow.dismiss();
                    }
                });



                break;
            case R.id.tv_pay:

                // orderDeatilBean stays null until the GET_ORDER_DETAIL_DATA reply arrives, so
                // tapping pay before then only shows a toast.
                if (StringUtil.isEmptyObject(orderDeatilBean)){
                    Toast.makeText(this, "获取订单详情失败", Toast.LENGTH_SHORT).show();
                }else {

                    // The popup is shown at once. The blacklist check runs alongside it: reply
                    // code "0" calls HindMoneyPay(false), and any other code calls
                    // HindMoneyPay(true).
                    order_pay_Pop.showAtLocation(lay_title_left, Gravity.CENTER, 0, 0);


                    getBlackUserFlag(SMBConfig.getUserBean().getPhonenum(), orderDeatilBean.getContactPhone(), new OnApiDataCallback() {
                        @Override
                        public void onResponse(Request req) {
                            String code=req.getData().getCode();
                            if ("0".equals(code)){
                                order_pay_Pop.HindMoneyPay(false);
                            }else{
                                order_pay_Pop.HindMoneyPay(true);
                            }
                        }
                    });



                }



                break;
            default:
                break;
        }


    }


    /*选择取消订单原因的悬浮窗口*/

    private void showPopWindow(){
        // A fresh full-screen popup is inflated on every call. It is focusable, and it has a
        // background drawable, which PopupWindow needs on older Android versions to dismiss on
        // outside touches and the back key.
        View view = LayoutInflater.from(this).inflate(R.layout.order_deal_pop_lay,null);
        initPop(view);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation((View) findViewById(R.id.tv_cancel_order), Gravity.BOTTOM, 0, 0);
    }
    /**
     * 初始化Pop窗口
     * @param view
     */
    private void initPop(View view) {
        getAssets();
        // The wheel does not wrap around and starts on row 0 enlarged to 15sp. This first
        // selection does not set info, which is why the confirm click falls back to infoData[0].
        wheel_info = (WheelView) view.findViewById(R.id.wheel_info);
        wheel_info.setScrollCycle(false);

        InforAdapter ageAdapter = new InforAdapter(infoData);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);

        wheel_info.setAdapter(ageAdapter);
        wheel_info.setSelection(0, true);
        WheelTextView selectedView = (WheelTextView) wheel_info.getSelectedView();
        selectedView.setTextSize(15);

        wheel_info.setOnItemSelectedListener(mListener);

        // Rows other than the selected one are drawn at half opacity.
        wheel_info.setUnselectedAlpha(0.5f);


    }

    /**
     * On each selection the selected row is enlarged to 15sp and its neighbours are reset to 12sp.
     * The view's tag is read as the child index of the selected row. The index checks keep the
     * neighbour lookups inside 0 to childCount - 1.
     */
    private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
            ((WheelTextView)view).setTextSize(15);
            int cur = Integer.parseInt(view.getTag().toString());

            int count = parent.getChildCount();
            if (cur < count - 1) {
                ((WheelTextView) parent.getChildAt(cur + 1)).setTextSize(12);
            }

            if (cur > 0) {
                ((WheelTextView) parent.getChildAt(cur - 1)).setTextSize(12);
            }
            // Keeps info in step with the wheel, so confirming sends the reason currently shown.
            formatData();
        }

        @Override
        public void onNothingSelected(TosAdapterView<?> parent) {}
    };

    private void formatData() {
        int pos1 = wheel_info.getSelectedItemPosition();
        // Copies the string at the wheel's selected position into info.
        info = String.format("%s",infoData[pos1]);
    }

    /**
     * Wheel adapter over a plain string array. Row height is 45 dp, converted to pixels in the
     * constructor. getItem and getItemId return placeholders, so the wheel relies only on the
     * views returned by getView.
     */
    public class InforAdapter extends BaseAdapter {

        int mHeight = 45;
        String[] mData = null;

        public InforAdapter(String[] data) {
            mHeight = Utils.dipToPx(Pay_complete_activity.this, mHeight);
            this.mData = data;
        }

        @Override
        public int getCount() {
            // A null array gives an empty wheel rather than an exception.
            return null != mData ? mData.length : 0;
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
            WheelTextView tv = null;
            // Styling (12sp, app typeface, grey, centred) is applied only to newly created rows.
            // Recycled rows keep their style, and only their text is replaced below.
            if (null == convertView) {
                convertView = new WheelTextView(Pay_complete_activity.this);
                convertView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
                tv = (WheelTextView) convertView;
                tv.setTextSize(12);
                tv.setTypeface(MyApp.typeface);
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setGravity(Gravity.CENTER);
            }

            String text = mData[position];
            tv = null == tv ? (WheelTextView) convertView : tv;
            tv.setText(text);
            return convertView;
        }
    }


    /**
     * Replies are matched by ApiType in two chains: the first handles home, cancel and Alipay-key
     * replies, the second handles detail, card, cash and card-bill replies. Each reply carries one
     * type, so at most one branch runs.
     */
    @Override
    protected void onResponsed(Request req) {

        /**
         * 推荐项目
         * */
        if (ApiType.GET_HOME_OLD == req.getApi()){
            // An empty reply or empty project list leaves the recommendation grid without an
            // adapter.
            if(req.isDataNull()){
            }else{
                final  HomeResult_Old  homeResult=(HomeResult_Old) req.getData();
                final HomeBean_Old homeBean=homeResult.getInfo();

                if(homeBean.getProjectList()==null||homeBean.getProjectList().size()==0){
                }
                else{
                    final ArrayList<ProjectBean> projectList=homeBean.getProjectList();
                    CommonedProjectAdapter commonedProjectAdapter=new CommonedProjectAdapter(this, projectList);
                    commend_grid.setAdapter(commonedProjectAdapter);
                    // Tapping a recommendation opens its detail page, passing its id and the
                    // HOME_SORT_PROJECT entry way. projectList is captured here for this listener.
                    commend_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent=new Intent(Pay_complete_activity.this, Project_Detail_NewActivity.class);
                            intent.putExtra("projectId", projectList.get(position).getId());
                            intent.putExtra("project_entry_way", SMBMobConfig.ProjectType.HOME_SORT_PROJECT);
                            startActivity(intent);
                        }
                    });
                }

            }
        }
        else if (req.getApi() == ApiType.CANCEL_SHUT_ORDER){
            Order_Logic.getInstance().go_refresh_finishOrder(this);//刷新订单列表，是取消订单
        }

        //获取支付宝支付信息
        else  if (req.getApi() == ApiType.GET_ALIPAYKEY){
            // The Alipay key reply is requested by goto_payZFB. Partner, seller and private key
            // must all be non-empty to start payForZFB; otherwise the user is asked to pay again.
            if(!req.isDataNull()){
                AliPayBeanResult aliPayBeanResult = (AliPayBeanResult) req.getData();
                AliPayBean aliPayBean = aliPayBeanResult.getInfo();
                if(aliPayBean != null){
                    String  partner = aliPayBean.getPartner();
                    String seller = aliPayBean.getSeller();
                    String private_key = aliPayBean.getRsa_private_key();

                    if(StringUtil.isEmpty(partner) || StringUtil.isEmpty(seller) || StringUtil.isEmpty(private_key)){
                        Toast.makeText(this, "获取订单支付信息失败,请重新支付", Toast.LENGTH_SHORT).show();
                        return ;
                    }else{
                        payForZFB(partner,seller,private_key);//发起支付宝支付
                    }

                }else{
                    Toast.makeText(this, "获取订单支付信息失败,请重新支付", Toast.LENGTH_SHORT).show();
                }
            }
        }




        if (ApiType.GET_ORDER_DETAIL_DATA == req.getApi()) {
            if (req.isDataNull() || StringUtil.isEmptyObject(req.getData())) {
            } else {
                OrderDeatil_Request order_deatil_new = (OrderDeatil_Request) req.getData();
                // Stores the bean that the pay button checks and that payForZFB reads for the
                // amounts.
                orderDeatilBean = order_deatil_new.getInfo();

                // The payable amount is derived from the order price, card money, coupon price and
                // reduce price. It is turned into text, passed through StringUtil.replaceZero and
                // parsed back before going to the popup.
                double order_total_price_pay_money = order_Logic.order_total_price_pay_money(orderDeatilBean.getOrderPrice(), orderDeatilBean.getCarMoney(), orderDeatilBean.getCouponPrice(), orderDeatilBean.getReducePrice(), this);
                order_pay_Pop.setOrderPriece(Double.parseDouble(StringUtil.replaceZero(order_total_price_pay_money + "")));
                order_pay_Pop.setPromotionType(orderDeatilBean.getPromotionType());
            }


        }  else  if (req.getApi() == ApiType.CARD_PAY_FOR) {
            // A card payment reply refreshes the unfinished orders with true and records the
            // order-detail entry way with the PAY_HYK type.
            Order_Logic.getInstance().go_refresh_unfinishOrder(this,true);
            WorkerLogic.getInstance().payEntryWay(SMBMobConfig.PayEntryWay.PAY_ENTRY_ORDER_DETAIL,
                    SMBMobConfig.PayType.PAY_HYK);
        }

        /**
         * 现金支付
         * */
        else if (req.getApi() == ApiType.PAY_ORDER_BY_CASHPAY) {
            // Same handling for the cash payment reply, recorded with the PAY_XJ type.
            Order_Logic.getInstance().go_refresh_unfinishOrder(this, true);
            WorkerLogic.getInstance().payEntryWay(SMBMobConfig.PayEntryWay.PAY_ENTRY_ORDER_DETAIL,
                    SMBMobConfig.PayType.PAY_XJ);
        }



        //查询会员卡余额
        else  if (req.getApi() == ApiType.GET_MYCARD_BILL) {
            // The balance stays 0 when the data, its info or the card money is missing, empty, "0"
            // or "0.0". Otherwise it is parsed; for example, "25.5" gives 25.5.
            double car_money = 0;
            if(req.getData()!=null){
                HYKResult hykResult = (HYKResult) req.getData();
                if(hykResult.getInfo()==null){}
                else{
                    String cardmoney=hykResult.getInfo().getCardMoney();
                    if(TextUtils.isEmpty(cardmoney)||"0".equals(cardmoney)||"0.0".equals(cardmoney)){}
                    else{
                        car_money=Double.parseDouble(cardmoney+"");
                    }
                }
            }else{}
            order_pay_Pop.setHykMoney(car_money);

        }

    }

    /**
     * After the base error handling, card and cash payment failures refresh the unfinished orders
     * with false. Other error types get only the base handling.
     */
    @Override
    protected void onResonsedError(Request req) {
        super.onResonsedError(req);
        if (req.getApi() == ApiType.CARD_PAY_FOR) {
            Order_Logic.getInstance().go_refresh_unfinishOrder(this, false);
        }


        /**
         * 现金支付
         * */
        else if (req.getApi() == ApiType.PAY_ORDER_BY_CASHPAY) {
            Order_Logic.getInstance().go_refresh_unfinishOrder(this, false);
        }
    }

    /**
     * Fills one recommendation tile: the image path uses ossSubffix, the price gets a "元" suffix
     * or shows "0元", and a tap opens the project detail with only its id.
     */
    private void setRecommonedProject(LinearLayout commend_project_1, ImageView iv_project_icon_1,MyTextView tv_pro_name_1, MyTextView tv_pro_price_1,final ProjectBean projectBean){
        String imgPath = SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO, projectBean.getProjectPhoto(), ossSubffix);
        ImageLoader.getInstance().displayImage(imgPath, iv_project_icon_1);
        tv_pro_name_1.setText(StringUtil.getNoEmpty(projectBean.getProjectName()));
        if(!StringUtil.isEmpty(projectBean.getPrice())){
            tv_pro_price_1.setText(StringUtil.replaceZero(projectBean.getPrice())+"元");
        }
        else tv_pro_price_1.setText("0元");

        commend_project_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Pay_complete_activity.this, Project_Detail_NewActivity.class);
                intent.putExtra("projectId", projectBean.getId());

                startActivity(intent);

            }
        });
    }



/*
*支付宝支付服务
* */
    private void payForZFB(String partner, String seller, String private_key) {
        // Uses orderDeatilBean from the first detail reply. That is non-null here, because the pay
        // popup opens only after it is loaded.
        String szOrderMoney = orderDeatilBean.getOrderPrice();
        String carMoney = orderDeatilBean.getCarMoney();
        String couponMoney = orderDeatilBean.getCouponPrice();
        String reducePrice = orderDeatilBean.getReducePrice();
        double totalPrice = order_Logic.gettotalPrice(szOrderMoney, carMoney, couponMoney,reducePrice);

        // The total goes through replaceZero as text. The Alipay outcome comes back to handler,
        // case 998.
        WorkerLogic.getInstance().payForZFB2(this, partner,seller, private_key, workerOrderBeanId,
                orderDeatilBean.getOrderId(),
                StringUtil
                        .replaceZero(totalPrice + ""), null, orderDeatilBean.getProjectName(), handler);

    }
    private void go_refresh_unfinishOrder(){
        // With CLEAR_TOP, if HomeActivity is already in the task, the activities above it are
        // removed and it receives the refresh value 3.
        Intent intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("refresh", 3);
        mContext.startActivity(intent);
    }

    /**
     * Created on the activity's main thread, so the messages it receives are handled on the UI
     * thread.
     */
    private Handler handler = new Handler(){
        @Override
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            switch (msg.what) {


                //支付宝回调
                case 998: {
                    // msg.obj is the raw result string. A resultStatus containing "9000" takes the
                    // success path, recording the PAY_ZFB entry and refreshing with true; anything
                    // else, including an empty status, refreshes with false.
                    String result = (String) msg.obj;
                    Result alipayresult = new Result(result);
                    alipayresult.parseResult();

                    if (!StringUtil.isEmpty(alipayresult.resultStatus) && alipayresult.resultStatus.contains("9000")) {
                        WorkerLogic.getInstance().payEntryWay(SMBMobConfig.PayEntryWay.PAY_ENTRY_ORDER_DETAIL,
                                SMBMobConfig.PayType.PAY_ZFB);
                        Order_Logic.getInstance().go_refresh_unfinishOrder(Pay_complete_activity.this, true);// 支付成功后刷新

                    } else {
                        Order_Logic.getInstance().go_refresh_unfinishOrder(Pay_complete_activity.this, false);// 支付不成功也刷新
                    }
                    break;
                }


                // 隐藏加载框
                case Constant.LOCATION_NO_DATA:
                    dismissLoadingDialog();
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and leads home through go_refresh_unfinishOrder. All other keys
        // keep their default handling.
        boolean flage=false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                go_refresh_unfinishOrder();
                flage = true;
                break;

            default:
                flage = super.onKeyDown(keyCode, event);
                break;
        }
        return flage;
    }

    @Override
    public void goPayWay(int which) {
        // The popup is closed before anything else. Each choice records payWay and then re-checks
        // the order in getDetail.
        order_pay_Pop.dismiss();
        switch (which) {
        case 0:
            payWay = 0;//传入的是支付宝类型
            getDetail();

            break;

        case 1:
            payWay = 1;//传入的是微信支付类型
            // WeChat is attempted only if it is installed. Otherwise a toast is shown and no
            // request is made.
            if (ApkUtil.isSupportWX(this)) {
                getDetail();
            } else {
                Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
            }

            break;

        case 2:
            payWay = 2;//传入的是会员卡支付类型
            getDetail();

            break;

        case 3:
            payWay = 3;//传入的是现金支付类型
            getDetail();
            break;
        case 4:
            payWay = 4;//百分百卡支付
            getDetail();
            break;
        default:
            break;
    }

}


    /**
     * 获取订单详情
     */
    private void getDetail() {
        // The order is fetched again before paying, so a cancel or payment made elsewhere blocks a
        // second payment.
        showLoadingDialog();
        order_Logic.judgeOrder_detail(workerOrderBeanId, this,handler, new OnApiDataCallback() {

            @Override
            public void onResponse(Request req) {
                if (req.isSuccess()) {
                    if (ApiType.GET_ORDER_DETAIL_DATA == req.getApi()) {
                        OrderDeatil_Request order_deatil_new = (OrderDeatil_Request) req
                                .getData();
                        if (null == order_deatil_new.getInfo()) {
                        } else {
                            OrderDeatilBean orderDeatilBean_new = order_deatil_new
                                    .getInfo();

                            // Payment is refused, and the unfinished-order list refreshed, when
                            // the order status is empty or "5", or the pay status is empty or "1".
                            // For example, a pay status of "1" stops here.
                            if (StringUtil.isEmpty(orderDeatilBean_new.getOrderStatus()) || "5".equals(orderDeatilBean_new.getOrderStatus()) ||
                                    (StringUtil.isEmpty(orderDeatilBean_new.getOrderPayStatus()) || orderDeatilBean_new.getOrderPayStatus().equals("1"))){

                                Toast.makeText(Pay_complete_activity.this, "订单状态有变化，请刷新订单", Toast.LENGTH_SHORT).show();
                                order_Logic.go_refresh_unfinishOrder_push(Pay_complete_activity.this,true);
                                return;
                            }

                            switch (payWay) {
                                case 0:
                                    goto_payZFB(orderDeatilBean_new);
                                    break;
                                case 1:
                                    //微信支付
                                    showLoadingDialog();
                                    // Sets the shared static WeChat pay type to 0 before starting
                                    // the WeChat request.
                                    Constant.PAY_WX_TYPE = 0;
                                    WorkerLogic.getInstance().payForWX(Pay_complete_activity.this, orderDeatilBean_new.getId(), null);
                                    break;
                                case 2:
                                    showLoadingDialog();
                                    // The card payment reply arrives as CARD_PAY_FOR in
                                    // onResponsed and onResonsedError.
                                    order_Logic.payOrderBycard(Pay_complete_activity.this, orderDeatilBean_new.getId());
                                    break;
                                case 3:
                                    showLoadingDialog();
                                    // The cash payment reply arrives as PAY_ORDER_BY_CASHPAY in
                                    // the same two handlers.
                                    WorkerRequsst.payOrderByCash(Pay_complete_activity.this, orderDeatilBean_new.getId());
                                    break;
                                case 4:
                                    //百分百卡支付
                                    showLoadingDialog();
                                    WorkerLogic.getInstance().payForBFB(Pay_complete_activity.this, orderDeatilBean_new.getId());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } else {
                    Toast.makeText(Pay_complete_activity.this, "获取信息失败请重新支付", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void goto_payZFB(OrderDeatilBean orderDeatilBean_new) {
        showLoadingDialog();
        // Only the key is requested here. Its GET_ALIPAYKEY reply in onResponsed then calls
        // payForZFB.
        WorkerLogic.getInstance().getAliPayKey(this);
    }





    /*获取是否是黑名单*/
    private void getBlackUserFlag(String userId, String contactPhone,OnApiDataCallback onApiDataCallback){
        // Passes both phone values to WorkerLogic. The reply goes to the callback given by the pay
        // click.
        WorkerLogic.getInstance().getBlackUserFlag(userId, contactPhone, onApiDataCallback);
    }

}
