/*
 * Collects free-text feedback and sends it through PersonalLogic.feedbackInfo when the title-bar
 * confirm icon is tapped. When the FEEDBACK_INFO response arrives, it thanks the user and closes
 * the screen. initView runs before initListener, because the confirm icon is made visible and
 * given its drawable there.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyEditText;

/**
 * 意见反馈
 * 
 */
public class PersonalFeedBackActivity extends BaseActivity {
	private PersonalLogic personalLogic;
	private UserBean userBean;
	private MyEditText et_feedBack;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initListener();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("意见反馈");
		
		et_feedBack = (MyEditText) findViewById(R.id.et_feedBack);
		
		// The right title-bar icon acts as the submit button for the feedback.
		ImageView backImg = (ImageView) findViewById(R.id.iv_title_right);
		backImg.setVisibility(View.VISIBLE);
		backImg.setImageResource(R.drawable.location_makesure);
		
		
	}

	@Override
	protected void initData() {
		super.initData();
		personalLogic = PersonalLogic.getInstance();
		userBean = SMBConfig.getUserBean();
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.iv_title_right);
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_right://确定反馈内容
			// The text is trimmed, so input made only of whitespace counts as empty and nothing is
			// sent.
			String feedbackContent = et_feedBack.getText().toString().trim();
			if(StringUtil.isEmpty(feedbackContent)){
				Toast.makeText(this, "您还没有填写反馈内容哦", Toast.LENGTH_SHORT).show();
				return;
			}
			showLoadingDialog();
			// If any one of id, nickname or phone is empty, all three are replaced with the fixed
			// default strings, not just the missing one.
			if(StringUtil.isEmpty(userBean.getId())||StringUtil.isEmpty(userBean.getNickName())||StringUtil.isEmpty(userBean.getPhonenum())){
				personalLogic.feedbackInfo(this, "默认ID", "默认昵称", feedbackContent, "默认号码");
			}else{
				personalLogic.feedbackInfo(this, userBean.getId(), userBean.getNickName(), feedbackContent, userBean.getPhonenum());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResponsed(Request request) {
		dismissLoadingDialog();
		if(ApiType.FEEDBACK_INFO==request.getApi()){
			Toast.makeText(this, "感谢您的反馈！", Toast.LENGTH_SHORT).show();
			// The screen closes only after the server reply comes back; until then the typed text
			// stays in place.
			finish();
		}
	}
	
	@Override
	protected int getLayout() {
		return R.layout.personal_feedback;
	}
}
