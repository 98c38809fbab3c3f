/*
 * Shows a contact screen: a banner image read from the app's assets, scaled to the screen width,
 * above four phone-number rows that each get a right-side arrow drawable. Tapping a row opens the
 * dialer prefilled with that row's number. OnActCreate runs initView before initListener, so the
 * rows exist before click handling is attached to them.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.ImageUtil;
import com.telradex.shangdoor.client.view.MyTextView;

/**
 * 联系我们
 * 
 */
public class PersonalContactActivity extends BaseActivity {
	private Drawable drawableRight;
	private ImageView iv_contact_icon;
	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initListener();
	}
	
	@Override
	protected void initView() {
		super.initView();
		setTitle("联系我们");
		iv_contact_icon=(ImageView) findViewById(R.id.iv_contact_icon);
		// Any failure while opening, decoding or scaling the asset is printed and swallowed. The
		// image view stays empty, but the phone rows below are still set up.
		try {
			DisplayMetrics m = ApkUtil.getDisplayMetrics();
			int width=m.widthPixels;
			Bitmap bitmap = ImageUtil.compressImage(this.getResources().getAssets().open("image/personal_contacy_icon.jpg"));
			// The bitmap is passed the full screen width in pixels, so the banner spans the
			// display whatever the device.
			bitmap = ImageUtil.zoomBitmapByWith(bitmap, width);
			iv_contact_icon.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		midifyPic(R.id.phoneNum_fuli);
		midifyPic(R.id.phoneNum_jiameng);
		midifyPic(R.id.phoneNum_kefu);
		midifyPic(R.id.phoneNum_zhaopin);
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.phoneNum_fuli);
		setViewClick(R.id.phoneNum_jiameng);
		setViewClick(R.id.phoneNum_kefu);
		setViewClick(R.id.phoneNum_zhaopin);
	}

	@Override
	protected void OnViewClick(View v) {
		// ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
		// Every case below reuses this one intent and only changes its data.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (v.getId()) {
		case R.id.phoneNum_fuli:
			intent.setData(Uri.parse("tel:"+"13800000000"));
			startActivity(intent);
			break;
		case R.id.phoneNum_jiameng:
			intent.setData(Uri.parse("tel:"+"13800000000"));
			startActivity(intent);
			break;
		case R.id.phoneNum_kefu:
			// The customer-service number comes from a string resource that is parsed as-is, with
			// no "tel:" prefix added as in the other cases, so the resource itself must hold the
			// full URI.
			intent.setData(Uri.parse(getResources().getString(R.string.common_kefu_phone_call)));
			startActivity(intent);
			break;
		case R.id.phoneNum_zhaopin:
			intent.setData(Uri.parse("tel:"+"17000000000"));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResponsed(Request request) {
		
	}
		
	/**
	 * Each row must be a MyTextView, or the cast throws. Bounds are set because
	 * setCompoundDrawables draws nothing for a drawable without bounds. Each call loads a fresh
	 * drawable and overwrites the drawableRight field.
	 */
	private void midifyPic(int textId){
		MyTextView textView =(MyTextView) findViewById(textId);
		drawableRight = mContext.getResources().getDrawable(R.drawable.personal_next_icon);
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
		textView.setCompoundDrawables(null, null, drawableRight, null);
	}
	
	@Override
	protected int getLayout() {
		return R.layout.cpersonal_contact_to_us;
	}
}
