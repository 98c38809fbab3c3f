/*
 * Shows one worker's detail screen. It reads the worker id and coordinates from the launching
 * intent, embeds a WorkerPJFragment list in lay_pj, and requests details through WorkerLogic; a
 * WATCH_WORKER_DETAIL_NEW reply fills the header views through changeView. The list fragment
 * reports scrolling through onListViewScroll. getScrollY turns that into a pixel offset, and
 * scrollHeader slides the parent header up no further than the min header height while the sub
 * header moves the other way at one third speed. A Handler and the istrans flag time the side icon
 * iv_type: it slides mostly out two seconds after data arrives, and a tap slides it back for
 * another two seconds. Header translations survive recreation through the saved-state bundle.
 */
package com.telradex.shangdoor.client.action.worker.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.fragment.WorkerPJFragment;
import com.telradex.shangdoor.client.action.worker.logic.ObservableScrollViewCallbacks;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.action.worker.model.WorkerItem_NewBean;
import com.telradex.shangdoor.client.action.worker.model.WorkerItem_NewBeanResult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.GifView;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WorkerDetailWithPJActivity extends BaseActivity implements ObservableScrollViewCallbacks {

    private View lay_data_suc , lay_data_fail ;

    private String workerId;
    private Worker workerInfo ;
    private String workerName ; //工匠名字
    private String cerUrl ;  //证件照url

    private ImageView iv_type ;
    private LinearLayout ll_includ_iv ;

    private View lay_sub_header;
    private View lay_parent_header;

    private View lay_pro_title ;  //项目标题



    private int mHeaderHeight;
    private int mMinHeaderHeight;
    private int mMinHeaderTranslation;

    private RelativeLayout lay_pj ;   //评价列表

    private String headPhoto ;

    private String longitude ;
    private String latitude ;
    private PopupWindow popupWindow ;

    private TextView tv_tab_pj ;

    private ImageView iv_title_right ;

    private View lay_worker_top ;

    /**
     * Last translation applied to the parent header; scrollHeader never lets it go below
     * mMinHeaderTranslation.
     */
    private int transParentY = 0 ; //header 位移

    private WorkerPJFragment pjFragment ;

    public interface PopTypeShowCallback
    {
        public void popShow(View view);
    }


    //保存header位移的key
    private final static String HEADER_SUB_TRANSLATION_Y = "image_translation_y";
    private final static String HEADER_PARENT_TRANSLATION_Y = "header_translation_y";

    //图标收回动画的延时
    private static final int TYPE_BACK_TIME = 2000 ;

    /**
     * True while iv_type sits in place with a slide-out pending; the Handler sets it false once
     * the icon has slid out, and a tap sets it true again.
     */
    private boolean istrans = true ; //是否需要动画

    /**
     * initValues must run before any scrolling uses the heights, and initView must run before the
     * saved translations are applied to the header views it looks up.
     */
    @Override
    protected void OnActCreate(Bundle arg0) {

        setTitle("师傅详情");

        initValues();
        initView();

        if(arg0 != null){
            lay_sub_header.setTranslationY(arg0.getFloat(HEADER_SUB_TRANSLATION_Y));
            lay_parent_header.setTranslationY(arg0.getFloat(HEADER_PARENT_TRANSLATION_Y));
        }


        initData();
    }

    @Override
    protected void initView() {
        super.initView();

        lay_data_suc  = findViewById(R.id.lay_data_suc);
        lay_data_fail = findViewById(R.id.lay_data_fail);

        lay_pj = (RelativeLayout) findViewById(R.id.lay_pj);

        lay_sub_header  = findViewById(R.id.lay_sub_header);
        lay_parent_header = findViewById(R.id.lay_parent_header);
        tv_tab_pj   = (TextView) findViewById(R.id.tv_tab_pj);

        iv_type = (ImageView) findViewById(R.id.iv_type);
        ll_includ_iv = (LinearLayout) findViewById(R.id.ll_includ_iv);

        lay_worker_top = findViewById(R.id.lay_worker_top);

        lay_pro_title = findViewById(R.id.lay_pro_title);

        lay_pro_title.setVisibility(View.GONE);

        setViewClick(R.id.lay_data_fail);
        setViewClick(R.id.tv_tab_project);
        setViewClick(R.id.tv_tab_pj);
        setViewClick(R.id.iv_type);
        setViewClick(R.id.lay_cer);

    }


    /**
     * mMinHeaderTranslation is the negated min header height, e.g. a 100 px min header gives -100,
     * which is the farthest up the parent header can move.
     */
    private void initValues() {
        getResources().getDimensionPixelSize(R.dimen.tab_height);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        mMinHeaderTranslation = -mMinHeaderHeight;
    }
    /**
     * Both translations are stored so that a recreated activity restores the header at the same
     * collapsed position.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putFloat(HEADER_SUB_TRANSLATION_Y, lay_sub_header.getTranslationY());
        outState.putFloat(HEADER_PARENT_TRANSLATION_Y, lay_parent_header.getTranslationY());
        super.onSaveInstanceState(outState);
    }

    /**
     * Example with a 100 px min header: scrollY 40 gives -40, so the parent moves up 40 and the
     * sub header gets 40 / 3 = 13 down (integer division); scrollY 250 is capped at -100, giving
     * the sub header 33.
     */
    private void scrollHeader(int scrollY) {
        int headerTranslationY = Math.max(-scrollY, mMinHeaderTranslation);
        lay_parent_header.setTranslationY(headerTranslationY);
        //子视图采用三分之一速度
        lay_sub_header.setTranslationY(headerTranslationY * -1 / 3);
        transParentY = headerTranslationY ;

        // The compact top bar is shown only when the header is fully collapsed; it toggles only
        // between VISIBLE and INVISIBLE, so a GONE bar stays GONE.
        if( transParentY == mMinHeaderTranslation ) {
           if( lay_worker_top.getVisibility() == View.INVISIBLE) {
               lay_worker_top.setVisibility(View.VISIBLE);
           }

        }else{
            if( lay_worker_top.getVisibility() == View.VISIBLE ){
                lay_worker_top.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void adjustScroll(int scrollY, int maxOverScroll) {

    }

    /**
     * Estimates how far the list has scrolled by assuming every row is as tall as the first
     * visible child. Once row 0 is off screen, mHeaderHeight is added in its place. Example: first
     * visible 2, child height 80, top -30, header 300 gives 30 + 160 + 300 = 490. An empty list
     * returns 0, so the header returns to rest.
     */
    private int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();

        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = mHeaderHeight ;
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    //滑动时的回调接口
    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount, int scrollState) {
        // The offset is recomputed from the list's current layout on each callback, so no scroll
        // deltas are accumulated here.
        scrollHeader(getScrollY(view));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A tap on the slid-out icon brings it back and schedules another slide-out after
            // TYPE_BACK_TIME; the popup is shown whether or not the icon had slid out, anchored to
            // ll_includ_iv.
            case R.id.iv_type:

                if(! istrans){
                    istrans = true ;
                    transImageTypeIn();
                    //2s后重新动画
                    mHandler.sendEmptyMessageDelayed(Constant.WORKER_IV_TYPE_TRANS , TYPE_BACK_TIME);
                }

                //显示弹出框
                pjFragment.popShow(ll_includ_iv);
                break;
            case R.id.lay_cer:
                goCerPics();
                break;
            // The failure layout doubles as a retry button that repeats the detail request.
            case R.id.lay_data_fail:  //刷新按钮
                watchWorkerDetail();
                break;
            default:
                break;
        }
    }

    @Override
    protected void OnViewClick(View v) {

    }

    /**
     * Does nothing until details have loaded, because workerInfo and cerUrl are both set in
     * changeView.
     */
    private void goCerPics() {
        if (workerInfo == null) {
            return;
        }
        Intent in = new Intent();
        in.setClass(mContext, WorkerCertActivity.class);
        in.putExtra("worker_name", workerInfo.getWorkerName());
        in.putExtra("worker_cert_img", cerUrl );
        mContext.startActivity(in);
    }

    @Override
    protected int getLayout() {
        return R.layout.worker_detail_pj;
    }

    /**
     * Intent data must be read first, because both the fragment and the detail request use
     * workerId.
     */
    @Override
    protected void initData() {
        super.initData();
        initIntentData();
        showPjList();

        watchWorkerDetail();
    }

    private void initIntentData() {
        workerId = getIntent().getStringExtra("workerId");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
    }

    /**
     * Replaces whatever sits in lay_pj, so calling this again swaps in a fresh fragment rather
     * than stacking one.
     */
    private void showPjList() {
        pjFragment =  (WorkerPJFragment) WorkerPJFragment.newInstance(0,workerId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction() ;
        transaction.replace(R.id.lay_pj, pjFragment );
        transaction.commit();
    }

    /**
     * Shows the loading dialog before the request; replies tagged WATCH_WORKER_DETAIL_NEW are then
     * handled in onResponsed and onResonsedError.
     */
    private void watchWorkerDetail() {
        showLoadingDialog();
        WorkerLogic.getInstance().watchWorkerDetail_v3(this, workerId,latitude,longitude);
    }

    @Override
    protected void onResponsed(Request result) {
        // Null data switches to the failure layout. A non-null result whose info is null still
        // shows the success layout, but it leaves the views unfilled.
        if (result.getApi() == ApiType.WATCH_WORKER_DETAIL_NEW) {
            WorkerItem_NewBeanResult workerItem = (WorkerItem_NewBeanResult) result.getData();
            if (workerItem != null) {
                getDataSuc();

                WorkerItem_NewBean item = workerItem.getInfo();
                if (item != null) {
                    changeView(item);
                }
            } else {
                //数据获取失败
                getDataFail();
            }
        }
    }


    /**
     * Only a failed detail request switches to the failure layout; errors from other APIs go
     * straight to the base handling.
     */
    @Override
    protected void onResonsedError(Request result) {

        //数据获取失败
        if(result.getApi() == ApiType.WATCH_WORKER_DETAIL_NEW){
            getDataFail();
        }

        super.onResonsedError(result);
    }

    /**
     * Fills the full header (tv_worker_*) and the collapsed bar (tv_scroll_*) with the same
     * values. It also keeps the Worker in workerInfo so the certificate screen can open.
     */
    private void changeView(WorkerItem_NewBean item) {
        Worker w = item.getWorkerDetail();
        workerInfo = w ;

        headPhoto = w.getHeadPhoto() ;
        workerName =w.getWorkerName() ;

        ((MyTextView) findViewById(R.id.tv_worker_name)).setText(StringUtil.getNoEmpty(w.getNickName()));
        ((MyTextView) findViewById(R.id.tv_scroll_name)).setText(StringUtil.getNoEmpty(w.getNickName()));

        ((MyTextView) findViewById(R.id.tv_worker_sex)).setText(StringUtil.getSex(w.getSex()));
        ((MyTextView) findViewById(R.id.tv_scroll_sex)).setText(StringUtil.getSex(w.getSex()));

        ((MyTextView) findViewById(R.id.tv_worker_id)).setText("工号: " + StringUtil.getNoEmpty(w.getJobNum()));

        GifView gfv_worker_level = (GifView) findViewById(R.id.gfv_worker_level);
        GifView gif_scroll_view = (GifView) findViewById(R.id.gif_scroll_view);
        // The profession grade code picks one of three level animations for both views; any other
        // code, including null, falls through to c_new.
        if("1000000021".equals(w.getWorkerProfessionGrade())){
            gfv_worker_level.setMovieResource(R.drawable.a_new);
            gif_scroll_view.setMovieResource(R.drawable.a_new);
        }else if("1000000022".equals(w.getWorkerProfessionGrade())){
            gfv_worker_level.setMovieResource(R.drawable.b_new);
            gif_scroll_view.setMovieResource(R.drawable.b_new);
        }else{
            gfv_worker_level.setMovieResource(R.drawable.c_new);
            gif_scroll_view.setMovieResource(R.drawable.c_new);
        }


        ((MyTextView) findViewById(R.id.tv_order_num)).setText("接单量: "
                + StringUtil.getNoEmptyNum(w.getOrderCount()));

        ((MyTextView) findViewById(R.id.tv_scroll_num)).setText("接单量: "
                + StringUtil.getNoEmptyNum(w.getOrderCount()));

        MyTextView tvDesc = (MyTextView) findViewById(R.id.tv_worker_desc);

        //证件照地址
        cerUrl = "https://img-cdn.example/zz-" + workerId + ".jpg" ;

        // The cerUrl set just above is built from the intent's workerId, not from the response.
        tvDesc.setText(StringUtil.getNoEmpty(w.getSelfSummary()));
        LinearLayout layPic = (LinearLayout) findViewById(R.id.lay_pic);
        w.getLifeDescPhoto();

        // The slide-out is scheduled only while the icon is in place. Repeated responses may queue
        // extra messages, but the handler's istrans check lets only one slide-out run.
        loadHeadView();
        if(istrans){
            //2s后开始动画
            mHandler.sendEmptyMessageDelayed(Constant.WORKER_IV_TYPE_TRANS , TYPE_BACK_TIME);
        }

    }

    /**
     * The avatar request size is 60 dp converted to pixels, passed as both width and height
     * together with 80 to SMBImgFactory.picSubffix.
     */
    private void loadHeadView(){
        RoundedImageView riv = (RoundedImageView) findViewById(R.id.iv_scroll_head);
        int size = ApkUtil.dip2px(60F);
        String picSubffix = SMBImgFactory.picSubffix(size , size ,  80);
        String imgPath = SMBImgFactory.imgPath(
                SMBImgFactory.URL_WORKER_HEAD, headPhoto, picSubffix);
        ImageLoader.getInstance().displayImage(imgPath, riv);
    }

    /**
     * Created during field initialisation with no Looper argument, so it runs its messages on the
     * thread that built the activity.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case Constant.DISMISS_DIALOG :
                    dismissLoadingDialog();
                    break ;
                // The istrans guard stops a second queued message from sliding an already hidden
                // icon further.
                case Constant.WORKER_IV_TYPE_TRANS://图标移出
                    if(istrans){
                        transImageTypeOut() ;
                        istrans = false ;
                    }

                    break ;
            }

        }
    };



    /**
     * Slides the icon left by 80% of its width with the default duration, leaving a fifth visible;
     * a 100 px icon ends at -80.
     */
    private void transImageTypeOut() {


        float width = iv_type.getWidth();

        PropertyValuesHolder pvhTy = PropertyValuesHolder.ofFloat("translationX",
                0f ,  -width * 0.8f);
        ObjectAnimator.ofPropertyValuesHolder(iv_type, pvhTy).start();

    }

    /**
     * Starts from the full negative width rather than -0.8 width, then slides to 0 over 300 ms.
     */
    private void transImageTypeIn() {

        float width = iv_type.getWidth();

        PropertyValuesHolder pvhTy = PropertyValuesHolder.ofFloat("translationX",
                -width ,  0);
        ObjectAnimator.ofPropertyValuesHolder(iv_type, pvhTy).setDuration(300).start();


    }

    /**
     * INVISIBLE rather than GONE keeps both layouts' space reserved while swapping between them.
     */
    private void getDataSuc(){

        lay_data_suc.setVisibility(View.VISIBLE);
        lay_data_fail.setVisibility(View.INVISIBLE);
    }
    private void getDataFail(){
        lay_data_suc.setVisibility(View.INVISIBLE);
        lay_data_fail.setVisibility(View.VISIBLE);
    }


}
