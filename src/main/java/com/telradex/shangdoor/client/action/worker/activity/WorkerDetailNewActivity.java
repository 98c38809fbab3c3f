/*
 * Shows one worker's detail screen and fills it from a single detail request. On creation it reads
 * the worker id, location and entry way from the intent and asks WorkerLogic for the detail.
 * onResponsed and onResonsedError swap between a success layout and a retry layout, then fill the
 * header texts, grade animation, head image and a two-page ViewPager. The pages report list
 * scrolling back through onListViewScroll, which turns list position into pixels and slides the
 * collapsing header. A Handler tucks the type icon away after a delay, and a MsgCenter listener
 * added in OnActCreate and removed in onDestroy closes the screen.
 */
package com.telradex.shangdoor.client.action.worker.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.adapter.ViewPagerAdapter;
import com.telradex.shangdoor.client.action.worker.fragment.BaseScrollViewFragment;
import com.telradex.shangdoor.client.action.worker.logic.ObservableScrollViewCallbacks;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.action.worker.model.WorkerItem_NewBean;
import com.telradex.shangdoor.client.action.worker.model.WorkerItem_NewBeanResult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.GifView;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

public class WorkerDetailNewActivity extends BaseActivity implements ObservableScrollViewCallbacks{

	/**
	 * Bundle keys shared by onSaveInstanceState and OnActCreate, so both header translations
	 * survive activity recreation.
	 */
	private final static String HEADER_PARENT_TRANSLATION_Y = "header_translation_y";
	private final static String HEADER_SUB_TRANSLATION_Y = "image_translation_y";
	private MsgListener noTimeListener;


	private String workerId;
	private String latitude;
	private String longitude;
	/**
	 * Default entry way; initIntentData overwrites it with the intent extra and falls back to this
	 * value when the extra is absent.
	 */
	public SMBMobConfig.MakeOrderEntryWay make_order_type = SMBMobConfig.MakeOrderEntryWay.WORKER_DETAIL;

	/**
	 * headView高度
	 */
	private int mHeaderHeight;
	/**
	 * 最小可滑动距离
	 */
	private int mMinHeaderHeight;
	/**
	 * 最小的偏移量
	 */
	private int mMinHeaderTranslation;

	private View 	lay_data_suc;
	private View 	lay_data_fail;

	private ViewPager mViewPager;
	private View 	lay_sub_header;
	private View 	lay_parent_header;
	private View 	lay_project_tabflag;
	private View 	lay_pj_tabflag;
	private TextView tv_tab_project;
	private TextView tv_tab_pj;

	private ImageView iv_type;
	private LinearLayout ll_includ_iv;

	private View lay_worker_top;
	private View lay_pro_title;

	private PopupWindow popupWindow;

	private String headPhoto;
	private String workerName;
	private Worker workerInfo;

	private ViewPagerAdapter viewPagerAdapter;
	private String cerUrl;
	/**
	 * Last parent header translation set by scrollHeader, ranging from 0 down to
	 * mMinHeaderTranslation.
	 */
	private int transParentY = 0;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("师傅详情");
		initValues();
		initView();
		// Restoring must come after initView, because the header views have to exist, and before
		// initData starts the request.
		if (savedInstanceState != null) {
			lay_sub_header.setTranslationY(savedInstanceState.getFloat(HEADER_SUB_TRANSLATION_Y));
			lay_parent_header.setTranslationY(savedInstanceState.getFloat(HEADER_PARENT_TRANSLATION_Y));
		}
		initData();
		/**
		 * 收到 worker_no_time 消息时关闭页面
		 */
		MsgCenter.addListener(noTimeListener = new MsgListener() {
			@Override
			public void onMsg(Object key, String msg, Object... extraData) {
				finish();
			}
		}, "worker_no_time");
	}

	@Override
	public void initListener() {

	}

	@Override
	protected int getLayout() {
		return R.layout.worker_detail_new;
	}

	@Override
	protected void initView() {
		super.initView();

		lay_data_suc 		= findViewById(R.id.lay_data_suc);
		lay_data_fail 		= findViewById(R.id.lay_data_fail);

		mViewPager 			= (ViewPager) findViewById(R.id.view_pager);
		lay_sub_header 		= findViewById(R.id.lay_sub_header);
		lay_parent_header 	= findViewById(R.id.lay_parent_header);

		lay_project_tabflag = findViewById(R.id.lay_project_tabflag);
		lay_pj_tabflag 		= findViewById(R.id.lay_pj_tabflag);
		tv_tab_project 		= (TextView) findViewById(R.id.tv_tab_project);
		tv_tab_pj 			= (TextView) findViewById(R.id.tv_tab_pj);

		iv_type = (ImageView) findViewById(R.id.iv_type);
		ll_includ_iv = (LinearLayout) findViewById(R.id.ll_includ_iv);
		// The filter icon row starts hidden to match the first tab; tapping tv_tab_pj shows it.
		ll_includ_iv.setVisibility(View.GONE);

		lay_worker_top 	= findViewById(R.id.lay_worker_top);
		lay_pro_title 	= findViewById(R.id.lay_pro_title);
		lay_cer 		= findViewById(R.id.lay_cer);

		setViewClick(R.id.lay_data_fail);
		setViewClick(R.id.tv_tab_project);
		setViewClick(R.id.tv_tab_pj);
		setViewClick(R.id.iv_type);
		setViewClick(R.id.iv_title_right);
		setViewClick(R.id.lay_cer);
	}

	private void initValues() {
		int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
		mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
		// Negative because the header moves upward; with a min_header_height of 200px the header
		// can move at most to -200.
		mMinHeaderTranslation = -mMinHeaderHeight;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putFloat(HEADER_SUB_TRANSLATION_Y, lay_sub_header.getTranslationY());
		outState.putFloat(HEADER_PARENT_TRANSLATION_Y, lay_parent_header.getTranslationY());
		super.onSaveInstanceState(outState);
	}

	private void scrollHeader(int scrollY) {
		// Math.max keeps the less negative value, so scrolling clamps at the floor. With a floor
		// of -200: scrollY 0 gives 0, 150 gives -150, and 500 gives -200.
		int max = Math.max(-scrollY, mMinHeaderTranslation);
		lay_parent_header.setTranslationY(max);

		// The sub header moves the opposite way at a third of the distance, a parallax effect. For
		// max -150, -max/3 is 50, so the sub header shifts down 50px while the parent rises 150px.
		lay_sub_header.setTranslationY(-max / 3);

		transParentY = max;

		// The compact top bar appears only when the header is fully collapsed. The visibility
		// checks skip redundant setVisibility calls on every scroll event.
		if(transParentY == mMinHeaderTranslation) {
			if(lay_worker_top.getVisibility() == View.INVISIBLE) {
				lay_worker_top.setVisibility(View.VISIBLE);
			}
		} else {
			if(lay_worker_top.getVisibility() == View.VISIBLE) {
				lay_worker_top.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Estimates the scrolled pixels by assuming every row is as tall as the first visible child.
	 * The header height is added once position 0 has left the screen. Example: first visible 3,
	 * top -20, row height 100, header 400 gives 20 + 300 + 400 = 720. An empty list has no child
	 * and yields 0.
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
			headerHeight = mHeaderHeight;
		}

		return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	}

	@Override
	public void adjustScroll(int scrollY, int threshold) {
	}

	@Override
	public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int fragmentPosition) {
		// Only the page currently shown drives the header, so scrolling on the offscreen page
		// leaves it in place.
		if(mViewPager.getCurrentItem() == fragmentPosition) {
			scrollHeader(getScrollY(view));
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick (view);
		switch(view.getId ())
		{
			case R.id.iv_type:
				// The adapter stays null until the first successful response, so taps before then
				// do nothing.
				if(viewPagerAdapter != null) {
					// The icon slides back in only when it was tucked away, and another slide-out
					// is queued TYPE_BACK_TIME ms later. The current page's popup is shown either
					// way, anchored at ll_includ_iv.
					if(!istrans) {
						istrans = true;
						transImageTypeIn();
						mHandler.sendEmptyMessageDelayed(Constant.WORKER_IV_TYPE_TRANS, TYPE_BACK_TIME);
					}
					BaseScrollViewFragment fragment = viewPagerAdapter.ScrollFragments().get(mViewPager.getCurrentItem());
					fragment.popShow(ll_includ_iv);
				}
				break;
			// Tapping the failure layout repeats the detail request.
			case R.id.lay_data_fail:
				watchWorkerDetail ();
				break;
			case R.id.tv_tab_project:
				ll_includ_iv.setVisibility(View.GONE);
				// Switches page without smooth scrolling; changeView(int) then recolours the tab
				// labels and markers.
				mViewPager.setCurrentItem(0, false);
				changeView(0);
				break;
			case R.id.tv_tab_pj:
				ll_includ_iv.setVisibility(View.VISIBLE);
				mViewPager.setCurrentItem(1, false);
				changeView(1);
				break;
			case R.id.lay_cer:
				goCerPics();
				break;
		}
	}

	private void goCerPics() {
		// workerInfo is set only by changeView(info), so before any data is shown this tap is
		// ignored.
		if (workerInfo == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(mContext, WorkerCertActivity.class);
		intent.putExtra("worker_name",workerInfo.getWorkerName());
		intent.putExtra("worker_cert_img",cerUrl);
		mContext.startActivity(intent);
	}

	/**
	 * 查看证件图片，需要打开图片查看器类型
	 */
	private View 	lay_cer;
	String[] cerPicURLArray;

	/**
	 * isResume is true between onResume and onStop. pendingInfo holds a response that arrived
	 * while the screen was not resumed.
	 */
	private boolean isResume;
	private WorkerItem_NewBean pendingInfo;
	@Override
	protected void onResume() {
		super.onResume();
		isResume = true;
		if (pendingInfo != null) {
			WorkerItem_NewBean info = pendingInfo;
			// Cleared before filling so the stored response is applied only once.
			pendingInfo = null;
			changeView(info);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isResume = false;
	}

	@Override
	protected void initData() {
		super.initData();
		// The loading dialog is shown here; the Handler dismisses it when it receives
		// DISMISS_DIALOG.
		showLoadingDialog();
		initIntentData();
		watchWorkerDetail();
	}

	private void initIntentData() {
		workerId = getIntent().getStringExtra("workerId");
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
		// getSerializableExtra returns null when the extra is missing, which the next check turns
		// into the default.
		make_order_type = (SMBMobConfig.MakeOrderEntryWay) getIntent().getSerializableExtra("make_order_type");
		if(make_order_type == null) {
			make_order_type = SMBMobConfig.MakeOrderEntryWay.WORKER_DETAIL;
		}
	}

	private void watchWorkerDetail() {
		WorkerLogic.getInstance().watchWorkerDetail_v3(this, workerId,latitude,longitude);
	}

	@Override
	protected void onResponsed(Request request) {
		// A null result shows the retry layout. A non-null result with null info shows the success
		// layout with nothing filled.
		if (request.getApi() == ApiType.WATCH_WORKER_DETAIL_NEW) {
			WorkerItem_NewBeanResult result = (WorkerItem_NewBeanResult) request.getData();
			if (result != null) {
				getDataSuc();
				WorkerItem_NewBean info = result.getInfo();
				if(info != null) {
					// The view is only filled while the activity is between onResume and onStop. A
					// response that arrives later switches to the data layout and its fields are
					// filled on the next onResume.
					if(isResume)
					{
						changeView(info);
					}
					else
					{
						pendingInfo = info;
					}
				}
			}else{
				getDataFail();
			}
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		// The layout is switched to the retry view before the base class handles the error.
		if (request.getApi() == ApiType.WATCH_WORKER_DETAIL_NEW) {
			getDataFail();
		}
		super.onResonsedError(request);
	}

	private void changeView(WorkerItem_NewBean info) {
		GifView gif;
		// getWorkerDetail must be non-null here; the worker fields are read without a check.
		Worker worker = info.getWorkerDetail();
		workerInfo = worker;
		headPhoto = worker.getHeadPhoto();
		workerName = worker.getWorkerName();
		int commentCount = StringUtil.parseInt(worker.getEvaluateCount(), 0);
		tv_tab_pj.setText("评价");

		((MyTextView) findViewById(R.id.tv_worker_name)).setText(StringUtil.getNoEmpty(worker.getNickName()));
		((MyTextView) findViewById(R.id.tv_scroll_name)).setText(StringUtil.getNoEmpty(worker.getNickName()));
		((MyTextView) findViewById(R.id.tv_worker_sex)).setText(StringUtil.getSex(worker.getSex()));
		((MyTextView) findViewById(R.id.tv_scroll_sex)).setText(StringUtil.getSex(worker.getSex()));
		((MyTextView) findViewById(R.id.tv_worker_id)).setText("工号  "+StringUtil.getNoEmpty(worker.getJobNum()));

		gif = (GifView) findViewById(R.id.gfv_worker_level);
		GifView gif_scroll = (GifView) findViewById(R.id.gif_scroll_view);
		// The grade code is compared with equals on the literal, so a null grade falls through to
		// the third animation. Both the full and the scrolled header get the same resource.
		if ("1000000021".equals (worker.getWorkerProfessionGrade ())) {
			gif.setMovieResource(R.drawable.a_new);
			gif_scroll.setMovieResource(R.drawable.a_new);
		} else if ("1000000022".equals (worker.getWorkerProfessionGrade ())) {
			gif.setMovieResource(R.drawable.b_new);
			gif_scroll.setMovieResource(R.drawable.b_new);
		} else {
			gif.setMovieResource(R.drawable.c_new);
			gif_scroll.setMovieResource(R.drawable.c_new);
		}
		((MyTextView) findViewById(R.id.tv_order_num)).setText(StringUtil.getNoEmptyNum(worker.getOrderCount()) +"人选择了TA");
		((MyTextView) findViewById(R.id.tv_scroll_num)).setText(StringUtil.getNoEmptyNum(worker.getOrderCount()) +"人选择了TA");
		((MyTextView) findViewById(R.id.tv_worker_desc)).setText(StringUtil.getNoEmpty(worker.getSelfSummary()));
		LinearLayout ll = (LinearLayout) findViewById(R.id.lay_pic);
		worker.getLifeDescPhoto();
		// The adapter is built only on the first call. Later calls reattach that same adapter,
		// which still holds the first bean.
		setUpAdapter(info);
		loadHeadView();
		// istrans starts true, so the first fill queues the icon to slide out after 2000 ms.
		if(istrans) {
			mHandler.sendEmptyMessageDelayed(Constant.WORKER_IV_TYPE_TRANS, TYPE_BACK_TIME);
		}
		// The certificate URL is derived from workerId and passed to WorkerCertActivity by
		// goCerPics.
		cerUrl  = "https://img.cdn-host.example/zz-" + workerId + ".jpg";
		cerPicURLArray = new String[] {
				cerUrl,
				"https://img.cdn-host.example/yyzz.jpg"
		};
	}

	private void setUpAdapter(WorkerItem_NewBean workerItem_newBean) {
		if(viewPagerAdapter == null){
			viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), workerId, workerItem_newBean);
		}

		// With only two pages, a limit of 1 keeps both fragments alive while either is shown.
		mViewPager.setOffscreenPageLimit(1);
		initListener ();
		mViewPager.setAdapter (viewPagerAdapter);

	}

	private void loadHeadView() {
		RoundedImageView iv_scroll_head = (RoundedImageView) findViewById(R.id.iv_scroll_head);
		// The 60dp avatar is converted to pixels so the image path requests a square of that size.
		int px = ApkUtil.dip2px(60);
		String picSubffix = SMBImgFactory.picSubffix(px, px, 80);
		String headUrl = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, headPhoto, picSubffix);
		GlideUtils.loadImageView(mContext, headUrl, iv_scroll_head);
	}

	/**
	 * 0 highlights the project tab and 1 the evaluation tab; any other value changes nothing.
	 */
	private void changeView(int i) {
		if(i == 0) {
			lay_project_tabflag.setVisibility(View.VISIBLE);
			tv_tab_project.setTextColor(getResources().getColor(R.color.common_green));
			lay_pj_tabflag.setVisibility(View.INVISIBLE);
			tv_tab_pj.setTextColor(getResources().getColor(R.color.common_gray_6));
		} else if(i == 1){
			lay_project_tabflag.setVisibility(View.INVISIBLE);
			tv_tab_project.setTextColor(getResources().getColor(R.color.common_gray_6));
			lay_pj_tabflag.setVisibility(View.VISIBLE);
			tv_tab_pj.setTextColor(getResources().getColor(R.color.common_green));
		}
	}

	/**
	 * True while the type icon is in its shown position; the Handler sets it false after sliding
	 * it out.
	 */
	private boolean istrans = true;
	private static final int TYPE_BACK_TIME = 2000;
	/**
	 * Created on the main thread during field initialisation, so messages are handled on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case Constant.DISMISS_DIALOG:
					dismissLoadingDialog();
					break;
				case Constant.WORKER_IV_TYPE_TRANS:
					if(istrans) {
						transImageTypeOut();
						istrans = false;
					}
					break;
			}
		}
	};

	private void transImageTypeOut() {
		// Moves left by 80% of the icon's width, leaving a fifth of it visible, using the default
		// duration.
		PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("translationX", 0f, -iv_type.getWidth()*0.8f);
		ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(iv_type, p1);
		anim.start();
	}

	private void transImageTypeIn() {
		// Starts at the full negative width, so an icon resting at -80% jumps to -100% before
		// easing to 0 over 300 ms.
		PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("translationX", -iv_type.getWidth(), 0f);
		ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(iv_type, p1);
		anim.setDuration(300).start();
	}

	@Override
	protected void OnViewClick(View view) {
	}

	/**
	 * Shape of a callback that shows a popup anchored to the given parent view.
	 */
	public interface PopTypeShowCallback{
		void popShow(View parent);
	}

	private void getDataSuc() {
		// INVISIBLE rather than GONE keeps both layouts' space, so toggling does not reflow the
		// screen.
		lay_data_suc.setVisibility (View.VISIBLE);
		lay_data_fail.setVisibility(View.INVISIBLE);
	}

	private void getDataFail() {
		lay_data_suc.setVisibility (View.INVISIBLE);
		lay_data_fail.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so a late worker_no_time message cannot call finish on a
		// destroyed activity.
		MsgCenter.removeListener(noTimeListener, "worker_no_time");
		super.onDestroy();
	}
}
