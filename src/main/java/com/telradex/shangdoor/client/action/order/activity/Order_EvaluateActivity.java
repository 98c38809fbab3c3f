/*
 * Collects a customer's rating of a finished order: four star bars, a free-text remark that preset
 * tag labels append to, and photos that are each uploaded as soon as they are picked. Submission
 * and uploads go through Order_Logic, and their results come back to onResponsed and
 * onResonsedError, which branch on ApiType. A successful SEND_ORDER_PJ leads to checkJiang, and a
 * CHECK_ACTIVITY result carrying a redShareId opens a lottery popup whose draw result opens
 * GuaActivity. Back key, title back button and several failure paths all leave through
 * goto_refresh_finishorder. The handler's delayed message clears the double-submit guard.
 */
package com.telradex.shangdoor.client.action.order.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.order.adapter.OrderPjPhotoAdapter;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.order.model.CheckActivityBean;
import com.telradex.shangdoor.client.action.order.model.CheckActivityResult;
import com.telradex.shangdoor.client.action.order.model.ChouJiangResult;
import com.telradex.shangdoor.client.action.order.model.OrderBean;
import com.telradex.shangdoor.client.action.order.model.PjPhtotResult;
import com.telradex.shangdoor.client.action.order.model.UserDiscountRelation;
import com.telradex.shangdoor.client.action.personal.activity.ChoicePicActivity;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ImageUtil;
import com.telradex.shangdoor.client.util.IoUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.NoScrollGridView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Registers itself as the listener for all four rating bars, so onRatingChanged tells them apart
 * by view id.
 */
public class Order_EvaluateActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {

    private String orderId;
    /**
     * Overall grade; it stays 5 unless the user moves rb_ztpj, so an untouched bar submits 5.
     */
    private int evaluateGrade = 5;
    private String workerId;
    private MyTextView tv_title;
    private MyTextView order_pj;
    private UserBean userBean;
    private Order_Logic order_Logic;
    private RatingBar rb_ztpj;
    private RatingBar rb_smzs;
    private RatingBar rb_fwtd;
    private RatingBar rb_zyjn;
    /**
     * Sub-scores for rb_smzs, rb_fwtd and rb_zyjn, each starting at 5 like evaluateGrade.
     */
    private int punctuality=5;
    private int amiable=5;
    private int skill=5;
    private EditText et_pj;
    private LinearLayout ll_pj_line_two,ll_pj_line_one;
    /**
     * Double-submit guard: set when an evaluation request starts and cleared only by the CLICK_TWO
     * handler message.
     */
    private boolean twoSubmit=false;
    /**
     * Stays null until the first successful upload; afterwards it holds full URLs (URL_PJ_PHOTO
     * plus the returned name), and it is sent with the evaluation, possibly still null.
     */
    private ArrayList<String> photoUrl;
    private  RelativeLayout lay_title_left;
    private NoScrollGridView order_Pj_List;
    private OrderPjPhotoAdapter orderPjPhotoAdapter;
    private Dialog picDialog;
    private Button bt_photos;
    private Button bt_camera;
    private Button bt_cancel;
    /**
     * Kept in a field because onActivityResult runs later and must know whether the picked file
     * came from the camera or the gallery.
     */
    private boolean fromCamra=false;
    private boolean flag;
    /**
     * Request code that onActivityResult matches before reading the picker result.
     */
    private static final int CHOICE_PHOTO = 990;
    private String projectName;
    private String projectId;
    private PopupWindow popupWindow;
    private OrderBean orderBean;
    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        // Order matters: initData attaches a listener to the adapter and initListener attaches
        // listeners to the rating bars, and both are created in initView.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initListener() {
        super.initListener();
        setViewClick(R.id.order_pj);
        rb_ztpj.setOnRatingBarChangeListener(this);
        rb_smzs.setOnRatingBarChangeListener(this);
        rb_fwtd.setOnRatingBarChangeListener(this);
        rb_zyjn.setOnRatingBarChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        order_Logic = Order_Logic.getInstance();
        SMBConfig.getInstance();
        userBean = SMBConfig.getUserBean();
        orderId = getIntent().getStringExtra("orderId");
        workerId = getIntent().getStringExtra("workerId");
        projectName = getIntent().getStringExtra("projectName");
        projectId = getIntent().getStringExtra("projectId");
        // May be null; a null orderBean later sends the user home instead of to GuaActivity.
        orderBean=(OrderBean)getIntent().getSerializableExtra("orderBean");
        orderPjPhotoAdapter.setOnImageClick(new OrderPjPhotoAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(final int position) {
                // A tap on a position equal to the stored URL count, or any tap while no URL is
                // stored, opens the picker; other positions ask to delete. With 2 URLs, position 2
                // opens the picker and positions 0 or 1 ask for deletion.
                if(StringUtil.isEmptyList(photoUrl)||photoUrl.size()==position){
                    showPhotoChoiceDialog();
                }else{
                    new android.app.AlertDialog.Builder(mContext)
                            .setTitle("提示")
                            .setMessage("是否删除图片？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // remove(int) removes by index because position is an int, then the
                            // adapter is handed the shortened list.
                            photoUrl.remove(position);
                            orderPjPhotoAdapter.dataChanged(photoUrl);
                        }
                    }).setNegativeButton("取消",null).show();
                }


            }
        });
    }
    protected void showPhotoChoiceDialog() {
        // A new dialog is built on every call; its three buttons are routed to OnViewClick through
        // this.
        picDialog = new Dialog(mContext);
        picDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(mContext, R.layout.choice_pic_dialog, null);
        bt_photos = (Button) view.findViewById(R.id.bt_photos);
        bt_camera = (Button) view.findViewById(R.id.bt_camera);
        bt_cancel= (Button) view.findViewById(R.id.bt_cancel);
        bt_photos.setOnClickListener(this);
        bt_camera.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        picDialog.setContentView(view);
        picDialog.show();
    }
    @Override
    protected void initView() {
        super.initView();
        tv_title= (MyTextView) findViewById(R.id.tv_title);
        tv_title.setText("评价");
        order_pj= (MyTextView) findViewById(R.id.order_pj);
        rb_ztpj= (RatingBar) findViewById(R.id.rb_ztpj);
        rb_smzs= (RatingBar) findViewById(R.id.rb_smzs);
        rb_fwtd= (RatingBar) findViewById(R.id.rb_fwtd);
        rb_zyjn= (RatingBar) findViewById(R.id.rb_zyjn);
        et_pj= (EditText) findViewById(R.id.et_pj);
        ll_pj_line_two= (LinearLayout) findViewById(R.id.ll_pj_line_two);
        ll_pj_line_one=(LinearLayout)findViewById(R.id.ll_pj_line_one);
        order_Pj_List= (NoScrollGridView) findViewById(R.id.order_Pj_List);
        // The adapter starts with a null list; photoUrl is passed to it after each upload or
        // deletion.
        orderPjPhotoAdapter=new OrderPjPhotoAdapter(null,this,6);
        order_Pj_List.setAdapter(orderPjPhotoAdapter);
        // Every child of the tag rows is cast to MyTextView, so a child of another type would
        // throw ClassCastException here.
        for(int i=0;i<ll_pj_line_one.getChildCount();i++){
             final  MyTextView myTextView= (MyTextView) ll_pj_line_one.getChildAt(i);
            myTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View art0) {
                    String content=myTextView.getText().toString();

                    // Tapping a tag appends its text with a comma: with "A" already typed, tapping
                    // "B" gives "A,B". The cursor is then moved to the end.
                    if(StringUtil.isEmpty(et_pj.getText().toString())){
                        et_pj.setText(content);
                    }else{
                        et_pj.setText(et_pj.getText().toString()+","+content);
                    }
                    et_pj.setSelection(et_pj.getText().length());
                }
            });
        }
        // Same tag behaviour as the first row.
        for(int i=0;i<ll_pj_line_two.getChildCount();i++){

            final MyTextView myTextView= (MyTextView) ll_pj_line_two.getChildAt(i);
            myTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View art0) {
                    String content=myTextView.getText().toString();

                    if(StringUtil.isEmpty(et_pj.getText().toString())){
                        et_pj.setText(content);
                    }else{
                        et_pj.setText(et_pj.getText().toString()+","+content);
                    }
                    et_pj.setSelection(et_pj.getText().length());
                }
            });

        }
        lay_title_left = (RelativeLayout) findViewById(R.id.lay_title_left);
        lay_title_left.setOnClickListener(this);
        initSharePoP();

    }

    /**
     * Builds a full-screen, focusable share popup whose buttons and background all route clicks to
     * OnViewClick; setting a background drawable is what allows outside touches to dismiss a
     * PopupWindow.
     */
    private void initSharePoP() {
        View view = LayoutInflater.from(this).inflate(R.layout.share_pop_lay, null);
        LinearLayout shareLinLay = (LinearLayout) view.findViewById(R.id.ll_share_lay);
        shareLinLay.setOnClickListener(this);
        ImageView wxShare = (ImageView) view.findViewById(R.id.tv_wx_share);
        wxShare.setOnClickListener(this);
        ImageView friendShare = (ImageView) view.findViewById(R.id.tv_friend_share);
        friendShare.setOnClickListener(this);
        MyTextView cancelShare = (MyTextView) view.findViewById(R.id.share_pop_cancel_tv);
        cancelShare.setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
    }
    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.lay_title_left:
                goto_refresh_finishorder();
                break;
            case R.id.order_pj:
                 // re-enable submitting after 3 seconds
                 Message message = handler.obtainMessage();
                    message.what=Constant.CLICK_TWO;
                   handler.sendMessageDelayed(message,3000);
                if (!twoSubmit) {
                    twoSubmit = true;
                    showLoadingDialog();
                    // The activity is passed in two argument slots and the handler is passed too;
                    // photoUrl may be null when no photo was uploaded.
                    order_Logic.send_order_pj(userBean, projectId, projectName,userBean.getId(), workerId, orderId, evaluateGrade, punctuality,amiable,skill,et_pj.getText().toString().trim(), this,this,handler, photoUrl);
                }
                break;
            case  R.id.bt_photos:
                fromCamra=false;
                choicePhoto(fromCamra);
                picDialog.dismiss();
                break;
            case  R.id.bt_camera:
                fromCamra=true;
                choicePhoto(fromCamra);
                picDialog.dismiss();
                break;
            case R.id.bt_cancel:
                picDialog.dismiss();
                break;
        }
    }
    private void choicePhoto(boolean fromCamra){
        Intent intent=new Intent(Order_EvaluateActivity.this,ChoicePicActivity.class);
        intent.putExtra("from_camra",fromCamra);
        // need_zoom is always false here, and isPj marks the picker as used for evaluation photos.
        flag=false;
        intent.putExtra("need_zoom",flag);
        intent.putExtra("isPj",true);
        startActivityForResult(intent,CHOICE_PHOTO);
    }
    @Override
    protected int getLayout() {
        return R.layout.order_evaluate;
    }
    @Override
    protected void onResponsed(Request request) {
        // The loading dialog is dismissed for every response and shown again only when another
        // request is chained.
        dismissLoadingDialog();
        if (request.isSuccess()) {
            if (request.getApi()== ApiType.SEND_ORDER_PJ) {
                showLoadingDialog();
                // Reads the user id from SMBConfig again rather than from the userBean field.
                order_Logic.checkJiang(orderId,SMBConfig.getUserBean().getId(),this);
                
            }else if(request.getApi()==ApiType.CHECK_ACTIVITY){
                if(request.isDataNull()){

                }else{
                    CheckActivityResult result = (CheckActivityResult) request.getData();
                    // The popup opens only when info is present and redShareId is non-empty;
                    // otherwise nothing further happens and the activity stays open.
                    if(!StringUtil.isEmptyObject(result.getInfo())){
                        CheckActivityBean actBean=result.getInfo();
                        if(!StringUtil.isEmpty(actBean.getRedShareId())){
                            gotoJingli(actBean.getRedShareId());
                        }
                    }

                }
            }else if(request.getApi()==ApiType.UPLOAD_PJ_PHOTO){
                if(request.isDataNull()){

                }else {
                    PjPhtotResult pjPhtotResult = (PjPhtotResult) request.getData();
                    if(!StringUtil.isEmptyObject(pjPhtotResult.getInfo())){
                        // info is a file name appended to URL_PJ_PHOTO, e.g. "a.jpg" becomes
                        // URL_PJ_PHOTO + "a.jpg".
                        if(StringUtil.isEmpty(pjPhtotResult.getInfo())){

                        }else{
                            // Both a null list and an empty one are replaced by a fresh list
                            // before adding.
                            if(StringUtil.isEmptyList(photoUrl)){
                                photoUrl=new ArrayList<>();
                            }
                            photoUrl.add(SMBImgFactory.URL_PJ_PHOTO+pjPhtotResult.getInfo());
                            orderPjPhotoAdapter.dataChanged(photoUrl);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResonsedError(Request request) {
        super.onResonsedError(request);
        // Each failure path except CHOU_JIANG with an orderBean ends by returning to HomeActivity.
        if (request.getApi() == ApiType.SEND_ORDER_PJ) {
            Toast.makeText(this, "评价失败", Toast.LENGTH_SHORT).show();
            goto_refresh_finishorder();
        }else if(request.getApi()==ApiType.CHECK_ACTIVITY){
            goto_refresh_finishorder();
        }else if(request.getApi()==ApiType.CHOU_JIANG){
            // With an order present, a failed draw still opens GuaActivity with the no-prize text;
            // otherwise the user goes home.
            if(!StringUtil.isEmptyObject(orderBean)) {
                Intent intent = new Intent(Order_EvaluateActivity.this, GuaActivity.class);
                intent.putExtra("money","谢谢惠顾");
                startActivity(intent);
            }else{
                goto_refresh_finishorder();
            }

        }

    }

    private void  gotoJingli(final String redShareId){
        // The popup is anchored to the overall rating bar; its sure button starts the draw and its
        // cancel button leaves.
        final BasePopwindow popwindow = new BasePopwindow(this,rb_ztpj);
        popwindow.setPopTitle("感谢您的优质评价，恭喜您获得一次抽奖机会");
            popwindow.setSureClick("现在去抽奖", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingDialog();
                    order_Logic.getChouJiang(redShareId,SMBConfig.getUserBean().getId(), new OnApiDataCallback() {
                        @Override
                        public void onResponse(Request request) {
                            if(request.isDataNull()){

                            }else{
                               ChouJiangResult  jiangResult =(ChouJiangResult) request.getData();
                                String code= jiangResult.getCode();
                                UserDiscountRelation userDis=jiangResult.getInfo();
                                // The intent is built before the orderBean check; without an
                                // orderBean it is dropped and the user goes home.
                                Intent intent = new Intent(Order_EvaluateActivity.this, GuaActivity.class);
                                if(!StringUtil.isEmptyObject(orderBean)) {
                                    // Only code "0" is treated as a win. If info is null in that
                                    // case, GuaActivity is started without a money extra; an empty
                                    // discount gives the no-prize text.
                                    if (!StringUtil.isEmpty(code) && "0".equals(code)) {
                                        //抽奖成功
                                        if (!StringUtil.isEmptyObject(jiangResult.getInfo())) {
                                            if (!StringUtil.isEmpty(userDis.getDiscountMoney())) {
                                                // The discount amount is passed through
                                                // StringUtil.replaceZero before being shown.
                                                intent.putExtra("money", StringUtil.replaceZero("" + userDis.getDiscountMoney()));
                                            }else {
                                               intent.putExtra("money","谢谢惠顾");
                                            }
                                         }
                                    } else {
                                        intent.putExtra("money", "谢谢惠顾");
                                    }
                                    startActivity(intent);
                                }else {
                                    goto_refresh_finishorder();
                                }
                             }

                        }
                    });




                }
            });
        popwindow.setCancelClick("送我也不要", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes home (which also finishes this activity) and closes the popup.
                goto_refresh_finishorder();
                popwindow.dismiss();
                finish();
            }
        });


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the result code this activity expects from ChoicePicActivity, not RESULT_OK.
        if (requestCode == CHOICE_PHOTO && resultCode == 200) {
            String paths = data.getStringExtra("pic_path");
            if(StringUtil.isEmpty(paths)){

            }else {
                // The picker may return several paths joined by "###"; only the first is used, so
                // "a.jpg###b.jpg" uploads only a.jpg.
                String[] pa = paths.split("###");
                // Camera files are uploaded as they are; gallery files are first copied into the
                // image cache under a timestamp name, so compressing and overwriting touches the
                // copy, not the user's original.
                if (fromCamra) {
                    showLoadingDialog();
                    order_Logic.upDataPjphoto(this,pa[0]);
                } else {
                    String path = IoUtils.getImageCacheDir().getAbsolutePath()
                            + File.separator + System.currentTimeMillis() + ".jpg";
                    IoUtils.copyFile(pa[0], path);
                    try {
                        Bitmap bitma = ImageUtil.compressImage(new FileInputStream(path));
                        IoUtils.compressImageAndSaveLittle(bitma, path);
                        BitmapFactory.decodeFile(path);
                        showLoadingDialog();
                        order_Logic.upDataPjphoto(this,path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 跳转到刷新订单的首页
     */
    private void goto_refresh_finishorder() {
        Intent _intent = new Intent();
        _intent.setClass(mContext, HomeActivity.class);
        // CLEAR_TOP removes activities stacked above an existing HomeActivity, and the refresh
        // extra is read by HomeActivity.
        _intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        _intent.putExtra("refresh",4);
        startActivity(_intent);
        finish();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            switch (ratingBar.getId()){
                case R.id.rb_ztpj:
                    // The float rating is truncated by the int cast, so 3.5 stars becomes 3.
                    evaluateGrade=(int)rating;
                    break;
                case R.id.rb_smzs:
                    punctuality=(int)rating;
                    break;
                case R.id.rb_fwtd:
                    amiable=(int)rating;
                    break;
                case R.id.rb_zyjn:
                    skill=(int)rating;
                    break;
            }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted so leaving always goes through the home-refresh route instead of
        // plain finish.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            goto_refresh_finishorder();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Created as a field on the main thread, so its messages run on the UI thread. Only CLICK_TWO
     * is posted in this class; the handler is also handed to send_order_pj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case  Constant.CLICK_TWO:
                    twoSubmit=false;
                    break;
                case 3:
                    goto_refresh_finishorder();
                    break;
                case Constant.LOCATION_NO_DATA:
                    dismissLoadingDialog();
                    break;
            }
        }
    };
}
