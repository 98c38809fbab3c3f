/*
 * Shows the about screen: OnActCreate fills the layout with a fixed title and the version name
 * from ApkUtil. Leaving by the title back area or the back key finishes with a slide-right
 * animation.
 */
package com.telradex.shangdoor.client.ac;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.view.MyTextView;

public class AboutUsActivity extends BaseActivity{

	private LinearLayout ll_title_left_view;
	private MyTextView title_name_text;
	private ImageView iv_dimension;
	private MyTextView version_code;
	
	@Override
	public int getLayout() {
		return R.layout.activity_about_us;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// Registers the title back area so its clicks are handled by the ll_title_left_view case
		// in OnViewClick.
		setViewClick(R.id.ll_title_left_view);
		String versionName = getVersionName();
		title_name_text = (MyTextView) findViewById(R.id.title_name_text);
		title_name_text.setText(R.string.about);
		setViewClick(R.id.title_right_text);
		iv_dimension = (ImageView) findViewById(R.id.iv_dimension);
		version_code = (MyTextView) findViewById(R.id.version_code);
		version_code.setText(ApkUtil.getVersionName());
	}
	
	
	/**
	 * Asks PackageManager for this app's own package info with flags 0 and returns its
	 * versionName; if the lookup throws NameNotFoundException, the stack trace is printed and the
	 * empty string is returned.
	 */
	private String getVersionName() {  
        PackageManager packageManager = getPackageManager();  
        String version="";
        try {  
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);  
            version = packInfo.versionName; 
        } catch (PackageManager.NameNotFoundException e) {  
            
            e.printStackTrace();  
        }  
        
        return version; 
    }  
	
	

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_view:
			finish();
			// The slide pair runs right after finish so the screen leaves toward the right.
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		default:
			break;
		}

	}
	
	
	

	/**
	 * No request is sent from this screen, so there is nothing to handle.
	 */
	@Override
	public void onResponsed(Request req) {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			// Returning true consumes the back key, so the default back handling does not run as
			// well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
