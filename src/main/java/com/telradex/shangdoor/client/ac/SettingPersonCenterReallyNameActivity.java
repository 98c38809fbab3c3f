/*
 * Screen for entering a real name. Clicking the field checks its text against a pattern and shows
 * a toast when the text does not match. There is no submit action, and onResponsed does nothing.
 */
package com.telradex.shangdoor.client.ac;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.view.AutoClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingPersonCenterReallyNameActivity extends BaseActivity {

	private AutoClearEditText et_nickName;

	@Override
	public int getLayout() {
		return R.layout.activity_setting_really_nickname;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("真实姓名");
		setViewClick(R.id.title_back_img);
		// The field is registered for clicks, so the check below runs when it is tapped, not as
		// the user types.
		et_nickName = (AutoClearEditText) setViewClick(R.id.et_nickname);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.et_nickname:
			String s_UpdateName = et_nickName.getText().toString();
			// Empty text is skipped, so no toast appears for a blank field.
			if (!TextUtils.isEmpty(s_UpdateName)) {
				// Matches one or more characters, each either in U+4E00–U+9FA5 or the letter 'a'.
				// For example, "ab" fails because "b" is in neither.
				Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5a]+$");
				Matcher matcher = pattern.matcher(s_UpdateName);
				if (!matcher.matches()) {
					showToast("用户名只能输入汉字");
				}
			}
			break;
		case R.id.title_back_img:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide animation and returns true, so the default back handling is
		// skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
