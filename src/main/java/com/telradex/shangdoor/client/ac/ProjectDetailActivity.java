/*
 * Shows one service project passed in the intent as "project". It sets one custom typeface on the
 * text views, asks for the project's detail by id, and fills the image and text once a successful
 * GET_SERVICE_PROJECT_DETAIL reply reaches onResponsed. The booking button routes by login state
 * and by the "state" extra: it goes either to login with the project attached or to
 * MyAppointmentActiivty. Both the title back view and the hardware back key close the screen with
 * the same slide animation.
 */
package com.telradex.shangdoor.client.ac;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.beans.Project;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.telradex.shangdoor.clienttes.test.TestInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ProjectDetailActivity extends BaseActivity {

	private LinearLayout ll_title_left_view;
	private RoundedImageView project_detail_img;
	private MyTextView project_detail_title;
	private MyTextView project_detail_proName;
	private MyTextView project_detail_price;
	private MyTextView tv_project_time;
	private MyTextView project_detail_desc;

	private Project project;
	private Typeface face;
	/**
	 * Defaults to "0", but OnActCreate overwrites it with the "state" extra, which is null when
	 * the caller sets none; only the exact value "1" takes the choose-project path in OnViewClick.
	 */
	private String state = "0";

	@Override
	public int getLayout() {
		return R.layout.project_detail_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		CTHApp.addActivity1(this);
		// One typeface loaded from assets is shared by all five text views below.
		face = Typeface.createFromAsset(getAssets(), "fonts/a.ttf");
		ll_title_left_view = (LinearLayout) findViewById(R.id.ll_title_left_view);
		setViewClick(R.id.ll_title_left_view);

		project = (Project) getIntent().getSerializableExtra("project");
		project_detail_title = (MyTextView) findViewById(R.id.project_detail_title);
		project_detail_title.setTypeface(face);
		
		project_detail_proName = (MyTextView) findViewById(R.id.project_detail_proName);
		project_detail_proName.setTypeface(face);
		
		project_detail_price = (MyTextView) findViewById(R.id.project_detail_price);
		project_detail_price.setTypeface(face);
		tv_project_time = (MyTextView) findViewById(R.id.tv_project_time);
		tv_project_time.setTypeface(face);
		
		project_detail_desc = (MyTextView) findViewById(R.id.project_detail_desc);
		project_detail_desc.setTypeface(face);
		
		state = getIntent().getStringExtra("state");
		
		
		
		project_detail_img = (RoundedImageView) findViewById(R.id.project_detail_img);
		
		
		
		
		// A missing project ends the screen before the detail request is sent and before the
		// booking button gets its click handler, so project is non-null in every later method.
		if (project == null) {
			showToast("获取项目失败，请重新获取..");
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			return;
		}
		setTitle("项目详情");

		// The detail request is given this activity and the project id; initViewData runs only
		// from onResponsed after a successful reply for that API.
		showProgressDialog();
		TestInterface.getProjectDetail(this, project.id);
		
		setViewClick(R.id.project_detail_btn);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			break;
		case R.id.project_detail_btn:
			if(checkLogin()){
				
				// State "1" hands the project over through the "CHOOSE.PROJECT" message and opens
				// the appointment screen with no extras. Any other value, including null, sends
				// the project as an extra with "no_select" set to true.
				if(!TextUtils.isEmpty(state) && "1".equals(state)){
					MsgCenter.fireNull("CHOOSE.PROJECT",project);
					Intent intent = new Intent(ProjectDetailActivity.this,MyAppointmentActiivty.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(ProjectDetailActivity.this,MyAppointmentActiivty.class);
					intent.putExtra("project", project);
					intent.putExtra("no_select", true);
					startActivity(intent);
				}
			}else{
				// Without a login, the login screen receives the project and the "getservce" flag
				// instead of the appointment screen opening.
				Intent intent = new Intent(this,LoginActivityIng.class);
				intent.putExtra("flag", "getservce");
				intent.putExtra("project", project);
				startActivity(intent);
			}
			
			break;

		default:
			break;
		}

	}

	@Override
	public void onResponsed(Request req) {
		// A failed request is not handled here. A successful reply for any other API shows its own
		// error message.
		if (req.isSuccess()) {
			if (ApiType.GET_SERVICE_PROJECT_DETAIL == req.getApi()) {

				initViewData();

			} else {
				req.showErrorMsg();
			}
		}
	}

	/**
	 * Fills the views from the project received in the intent. Each empty or null text field
	 * clears its view rather than keeping the layout text, except the description, which falls
	 * back to "暂无描述".
	 */
	private void initViewData() {

		// The image URL is ApiType.project_photo followed by the photo name. With no photo name no
		// load starts and the view keeps its layout image; a failed load swaps in
		// default_project_icon.
		if (!TextUtils.isEmpty(project.projectPhoto)) {
			ImageLoader.getInstance().displayImage(ApiType.project_photo
					+ project.projectPhoto, project_detail_img,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							project_detail_img
									.setImageResource(R.drawable.default_project_icon);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
		}
		if (!TextUtils.isEmpty(project.projectName)) {
			project_detail_title.setText(project.projectName);
		} else {
			project_detail_title.setText("");
		}
		
		if (!TextUtils.isEmpty(project.name)) {
			project_detail_proName.setText(project.name);
		} else {
			project_detail_proName.setText("");
		}
		
		if (!TextUtils.isEmpty(project.price)) {
			project_detail_price.setText(project.price);
		} else {
			project_detail_price.setText("");
		}
		if (!TextUtils.isEmpty(project.projectTime)) {
			// The time gets the minute suffix, so "60" shows as "60分钟".
			tv_project_time.setText(project.projectTime+"分钟");
		} else {
			tv_project_time.setText("");
		}
		if (!TextUtils.isEmpty(project.projectDescriptionDetail)) {
			project_detail_desc.setText(project.projectDescriptionDetail);
		} else {
			project_detail_desc.setText("暂无描述");
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so that leaving uses the same slide-out animation as the title
		// back view.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
