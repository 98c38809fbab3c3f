/*
 * Shows one project's details inside a pull-to-zoom scroll view, using the id passed in the
 * launching Intent under "projectId". The zoom header is a large image, and the body holds the
 * text fields and three tabs. OnActCreate calls initData first, which starts the detail request
 * and, when the user has an id, a request for a share code. Replies arrive in onResponsed, which
 * fills the views and stores projectBean and tDCurl. Next, initActivityView inflates and finds the
 * views, and initPopWindow builds the share popup. Clicks switch tabs, share to WeChat chat or
 * Moments, open ordering or login, or show and hide the popup.
 */
package com.telradex.shangdoor.client.action.projects.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.PersonalTDCResult;
import com.telradex.shangdoor.client.action.projects.logic.Project_logic;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.projects.model.Project_Detail_Result;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.pulltozoomview.PullToZoomScrollViewEx;

public class Project_DetailActivity extends BaseActivity{
	
	
	private MyTextView project_name_tv;
	private MyTextView project_location_tv;
	private MyTextView project_sale_number_tv;
	private MyTextView project_detail_time_tv;
	private MyTextView project_lower_price_tv;
	private MyTextView project_detail_infor_tv;
	private LinearLayout project_detail_ll_space;
	private LinearLayout project_notice_ll;
	private LinearLayout project_taboo_ll;
	private LinearLayout project_effect_ll;
	private MyTextView project_progress;
	private ImageView project_detail_iv;
	private Project_logic project_logic;
	/**
	 * Only LOCATION_NO_DATA is acted on, and it closes the loading dialog. The handler is passed
	 * to the detail request and to showWebView, so those calls can signal through it.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.LOCATION_NO_DATA:
				dismissLoadingDialog();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Stays null until a successful PROJECT_DETAIL reply. The tab and order clicks check it, so
	 * they do not use project data before it has loaded.
	 */
	private ProjectBean projectBean;
	private ViewGroup project_detail_rl;
	private PullToZoomScrollViewEx zoomscroll;

	private View image_zoomView;
	private View project_deatil_view;

	private LinearLayout web_ll;
	private WebView web_view;
	private ProgressBar pb;

	private ImageView iv_title_right;
	private PopupWindow popupWindow;

	/**
	 * Set only from a non-empty GET_MYTDC reply. While it is empty, both share branches use the
	 * share page address without the ewImgUrl parameter.
	 */
	private String tDCurl;
	@Override
	protected int getLayout() {
		return R.layout.project_detail_zoom;
	}
	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("项目详情");
		initData();
		initActivityView();
		initPopWindow();
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
      // Tapping the popup's outer layout closes it, the same as the cancel text.
      case R.id.ll_share_lay:
          popupWindow.dismiss();
          break;
      case R.id.tv_wx_share:
			// A fresh ShareParams object is built on each tap and shared as a web page, whose
			// address depends on whether a share code has arrived.
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle("上门“大保健” 上一次爽一次");
			sp.setText("云足疗，在家做足疗，首单只需39元，约吗？");
			//配图
			sp.setImageUrl("http://wx.service.example:8888/wxapp/img/autouser.png");
			//生成分享二维码时的链接
			if(!StringUtil.isEmpty(tDCurl)){
				sp.setUrl("http://wx.service.example:8888/wxapp/appshare.html?ewImgUrl="+tDCurl);
			}else{
				sp.setUrl("http://wx.service.example:8888/wxapp/appshare.html");
			}
			// The platform is looked up by its ShareSDK name constant. The popup is dismissed
			// right after share() is called, not after the share finishes.
			Platform mWechat = ShareSDK.getPlatform(Project_DetailActivity.this,Wechat.NAME);
			mWechat.share(sp);
			popupWindow.dismiss();
          break;
      case R.id.tv_friend_share:
			// The same share as the chat branch, but sent to the WeChat Moments platform.
			Platform.ShareParams pyqsp = new Platform.ShareParams();
			pyqsp.setShareType(Platform.SHARE_WEBPAGE);
			pyqsp.setTitle("上门“大保健” 上一次爽一次");
			pyqsp.setText("云足疗，在家做足疗，首单只需39元，约吗？");
			pyqsp.setUrl("http://www.hao123.com/");
			pyqsp.setImageUrl("http://wx.service.example:8888/wxapp/img/autouser.png");
			//生成分享二维码时的链接
			if(!StringUtil.isEmpty(tDCurl)){
				pyqsp.setUrl("http://wx.service.example:8888/wxapp/appshare.html?ewImgUrl="+tDCurl);
			}else{
				pyqsp.setUrl("http://wx.service.example:8888/wxapp/appshare.html");
			}
			Platform mWechatMoments = ShareSDK.getPlatform(Project_DetailActivity.this,WechatMoments.NAME);
			mWechatMoments.share(pyqsp);
			popupWindow.dismiss();
          break;
		// The three tabs share one indicator row. Children 0, 1 and 2 of project_detail_ll_space
		// mark effect, taboo and notice, and each branch makes exactly one of them VISIBLE.
		// INVISIBLE rather than GONE keeps the spacing of the row.
		case R.id.project_effect_ll:
			//底部小条指示
			project_detail_ll_space.getChildAt(0).setVisibility(View.VISIBLE);
			project_detail_ll_space.getChildAt(1).setVisibility(View.INVISIBLE);
			project_detail_ll_space.getChildAt(2).setVisibility(View.INVISIBLE);
			// The effect and taboo tabs show text in project_detail_infor_tv and hide the web
			// area. The notice tab does the reverse.
			web_ll.setVisibility(View.GONE);
			project_detail_infor_tv.setVisibility(View.VISIBLE);
			if (projectBean!=null){
				// If the detail has not loaded yet, the indicator still moves, but the text keeps
				// whatever it showed before.
				project_logic.setEfficiency(project_detail_infor_tv,projectBean.getProjectDescriptionDetail(),this);
			}
			break;
		case R.id.project_taboo_ll:
				//底部小条指示
				project_detail_ll_space.getChildAt(0).setVisibility(View.INVISIBLE);
				project_detail_ll_space.getChildAt(1).setVisibility(View.VISIBLE);
				project_detail_ll_space.getChildAt(2).setVisibility(View.INVISIBLE);
				web_ll.setVisibility(View.GONE);
				project_detail_infor_tv.setVisibility(View.VISIBLE);
				if (projectBean!=null){
					project_logic.setTabooSymptom(project_detail_infor_tv,projectBean.getTabooSymptom(),this);
				}
			break;
		case R.id.project_notice_ll:
				//底部小条指示
				project_detail_ll_space.getChildAt(0).setVisibility(View.INVISIBLE);
				project_detail_ll_space.getChildAt(1).setVisibility(View.INVISIBLE);
				project_detail_ll_space.getChildAt(2).setVisibility(View.VISIBLE);
				web_ll.setVisibility(View.VISIBLE);
				project_detail_infor_tv.setVisibility(View.GONE);
				SMBConfig smbConfig = SMBConfig.getInstance();
				// The notice tab reloads its web content for the saved city code on every tap, and
				// passes the progress bar and handler along.
				project_logic.showWebView(web_view, smbConfig.getCityCode(), pb, handler, Project_DetailActivity.this);
				break;
		case R.id.my_appont_ok_btn:
			// A logged-in user goes to the order screen with the whole projectBean as an extra,
			// and nothing happens if the bean has not loaded yet. A user who is not logged in goes
			// to login instead.
			if (SMBConfig.getInstance().isLogin()){
				if (projectBean!=null){
					Intent intent=new Intent(mContext,Project_Make_OrderActivity.class);
					intent.putExtra("projectBean",projectBean);
					mContext.startActivity(intent);
				}
			}else {
				startActivity(LoginActivity.class);
			}
			break;
        case R.id.share_pop_cancel_tv:
            popupWindow.dismiss();
            break;
        case R.id.iv_title_right:
		// The share icon shows the popup centred. project_effect_ll only supplies the window that
		// showAtLocation attaches the popup to.
		popupWindow.showAtLocation(project_effect_ll, Gravity.CENTER, 0,0);
		break;
		default:
			break;
		}
	}

	@Override
	protected void onResponsed(Request req) {
		// The loading dialog is closed for every reply, whether it succeeds or fails.
		dismissLoadingDialog();
		if (req.isSuccess()) {
			if (ApiType.PROJECT_DETAIL==req.getApi()) {
				if(req.getData()!=null){
					Project_Detail_Result project_Detail_Result=(Project_Detail_Result)req.getData();
					// Only a result with non-null info replaces projectBean. Each field is then
					// handed to Project_logic to write into its view, and the effect tab's text is
					// loaded by default.
					if(project_Detail_Result!=null&&project_Detail_Result.getInfo()!=null){

						projectBean = project_Detail_Result.getInfo();

						project_logic.setProjectLocation(project_location_tv,projectBean.getProjectGesture());

						project_logic.set_project_name(project_name_tv,projectBean.getProjectName());

						project_logic.set_project_sale(project_sale_number_tv,projectBean.getProjectSale());

						project_logic.set_project_time(project_detail_time_tv,projectBean.getProjectTime());

						project_logic.set_project_min_price(project_lower_price_tv,projectBean.getProjectPrices());

						project_logic.set_project_progress(project_progress,projectBean.getServiceProcedure());

						project_logic.set_project_large_photo(project_detail_iv,projectBean.getProjectDescPhoto());

						project_logic.setEfficiency(project_detail_infor_tv,projectBean.getProjectDescriptionDetail(),this);
					}
				}
			} else if (ApiType.GET_MYTDC==req.getApi()){//获取二维码返回数据
				dismissLoadingDialog();
				if (!req.isDataNull()){
					PersonalTDCResult tDCResult = (PersonalTDCResult)req.getData();
					// An empty code keeps any earlier tDCurl, so sharing keeps working with the
					// last known value.
					if (!StringUtil.isEmpty(tDCResult.getInfo())){
						tDCurl = tDCResult.getInfo();
					}
				}
			}
		}
	}
	@Override
	protected void initData() {
		super.initData();
		// Project_logic is a shared instance and is set here before any click or reply can use it.
		project_logic=Project_logic.getInstance();
		String projectId=getIntent().getStringExtra("projectId");
		// The dialog opened here is closed by the reply in onResponsed or by LOCATION_NO_DATA in
		// the handler.
		showLoadingDialog();
		project_logic.get_project_detaildata(this,this, projectId, handler);
		// A share code is requested only for a user with a non-empty id. Its reply is told apart
		// from the detail reply by its ApiType.
		if (!StringUtil.isEmpty(SMBConfig.getUserBean().getId())){
			PersonalLogic.getInstance().getMyTDC(this,SMBConfig.getUserBean().getId(),"0");
		}
	}

	private void initActivityView() {
		project_detail_rl=(ViewGroup) findViewById(R.id. project_detail_rl);
		zoomscroll=(PullToZoomScrollViewEx) findViewById(R.id.zoomscroll);
        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setImageResource(R.drawable.share_icon);
        setViewClick(R.id.iv_title_right);

		// Screen size sets two sizes. The zoom header is full width at a 16:9 ratio: a width of
		// 1080 gives 1080/16f*9 = 607.5, which the int cast makes 607 px tall.
		DisplayMetrics dm=ApkUtil.getDisplayMetrics();
		default_height=dm.heightPixels;
		default_with=dm.widthPixels;
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(default_with, (int) (default_with/16f*9));
		zoomscroll.setHeaderLayoutParams(params);

		// loadViewForCode must run after zoomscroll is found, because it attaches the inflated
		// views to it. It must also run before the lookups below, because they search
		// project_deatil_view, which it creates.
		loadViewForCode();

		project_detail_infor_tv = (MyTextView) project_deatil_view.findViewById(R.id.project_detail_infor_tv);
		project_detail_ll_space=(LinearLayout) project_deatil_view.findViewById(R.id.project_detail_ll_space);

		project_notice_ll=(LinearLayout) project_deatil_view.findViewById(R.id.project_notice_ll);
		setViewClick(R.id.project_notice_ll);

		project_taboo_ll=(LinearLayout) project_deatil_view.findViewById(R.id.project_taboo_ll);
		setViewClick(R.id.project_taboo_ll);

		project_effect_ll=(LinearLayout) project_deatil_view.findViewById(R.id.project_effect_ll);
		setViewClick(R.id.project_effect_ll);


		// The detail image lives in the zoom header layout, not in the scrolling body.
		project_detail_iv=(ImageView) image_zoomView.findViewById(R.id.project_detail_iv);
		// Needs project_detail_iv found and default_with and default_height set, both of which
		// happen just above.
		setProjectImageViewOperate();
		setViewClick(R.id.my_appont_ok_btn);

	}

	private void loadViewForCode() {
		// Both layouts are inflated without a parent so that zoomscroll can hold them as its zoom
		// view and scroll content at the end of this method.
		image_zoomView = LayoutInflater.from(this).inflate(R.layout.project_deatil_image_zoom, null,false);
		project_deatil_view=LayoutInflater.from(this).inflate(R.layout.project_detail, null,false);
		pb = (ProgressBar) project_deatil_view.findViewById(R.id.pb);
		web_ll = (LinearLayout) project_deatil_view.findViewById(R.id.web_ll);
		web_view = (WebView) project_deatil_view.findViewById(R.id.web_view);

		project_location_tv=(MyTextView) project_deatil_view.findViewById(R.id.project_location_tv);
		project_name_tv=(MyTextView) project_deatil_view.findViewById(R.id.project_name_tv);
		project_sale_number_tv=(MyTextView)project_deatil_view.findViewById(R.id.project_sale_number_tv);
		project_detail_time_tv=(MyTextView) project_deatil_view.findViewById(R.id.project_detail_time_tv);
		project_lower_price_tv=(MyTextView)project_deatil_view.findViewById(R.id.project_lower_price_tv);
		project_progress=(MyTextView) project_deatil_view.findViewById(R.id.project_progress);

		zoomscroll.setZoomView(image_zoomView);
		zoomscroll.setScrollContentView(project_deatil_view);
	}

    /**
     * init popup window
     */
    private void initPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.share_pop_lay,null);
        LinearLayout ll_share_lay = (LinearLayout) view.findViewById(R.id.ll_share_lay);
        // Every control in the popup reports to this activity's OnViewClick, which dismisses the
        // popup in each of its branches.
        ll_share_lay.setOnClickListener(this);
        ImageView tv_wx_share = (ImageView) view.findViewById(R.id.tv_wx_share);
        tv_wx_share.setOnClickListener(this);
        ImageView tv_friend_share = (ImageView) view.findViewById(R.id.tv_friend_share);
        tv_friend_share.setOnClickListener(this);
        MyTextView share_pop_cancel_tv = (MyTextView) view.findViewById(R.id.share_pop_cancel_tv);
        share_pop_cancel_tv.setOnClickListener(this);

        // The popup fills the window, so the outer ll_share_lay handles taps outside the share
        // buttons.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //点击外部关闭
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //设置背景颜色
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
    }
	private void setProjectImageViewOperate() {
		// The detail image is full width and one third of the screen height plus one pixel: a
		// height of 1920 gives 1920/3+1 = 641 px.
		FrameLayout.LayoutParams project_detail_iv_params=new FrameLayout.LayoutParams(default_with, (default_height/3+1));
		project_detail_iv.setLayoutParams(project_detail_iv_params);
	}

	/**
	 * Both are set once in initActivityView from the display metrics and read by
	 * setProjectImageViewOperate. They are zero before that.
	 */
	private  int default_height;
	private int default_with;
}
