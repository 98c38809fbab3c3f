/*
 * Collects and submits a new password. requestconfir checks the two entries and sends MODIFY with
 * the user id and the new password, and any reply closes the screen. Two static helpers compute an
 * MD5 hex digest and an XOR transform of a string.
 */
package com.telradex.shangdoor.client.ac;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.view.AutoClearEditText;
import com.telradex.shangdoor.client.view.MyTextView;

import java.security.MessageDigest;

public class Rest_New_PwdActvity extends BaseActivity {
	private LinearLayout ll_title_left_view;
	private MyTextView title_name_text;
	private AutoClearEditText et_new_pwd;
	private AutoClearEditText et_affirm_pwd;
	private Button btn_complete;
	private String password;
	private String secondpassword;
	@Override
	public int getLayout() {
		return R.layout.activity_rest_new_pwd;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setViewClick(R.id.ll_title_left_view);
		title_name_text = (MyTextView) findViewById(R.id.title_name_text);
		title_name_text.setText(R.string.reset_pwd);
		et_new_pwd = (AutoClearEditText) findViewById(R.id.et_new_pwd);
		et_affirm_pwd = (AutoClearEditText) findViewById(R.id.et_affirm_pwd);
		setViewClick(R.id.btn_complete);
	}

	@Override
	public void OnViewClick(View v) {
		switch(v.getId()){
		case R.id.btn_complete:
			requestconfir();
			break;
		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			break;
		}
	}

	private void requestconfir() {
		password = et_new_pwd.getText().toString().trim();
		secondpassword = et_affirm_pwd.getText().toString().trim();
		// The trimmed first entry must be 6 to 16 characters long, inclusive; 5 or 17 characters
		// are rejected here.
		if(password.length()<6 || password.length()>16){
			showToast("请输入6-16为的数字和字母为密码");
		}else{
		if(TextUtils.isEmpty(password)){
			showToast("初始密码不能为空");
		}else{
			if(TextUtils.isEmpty(secondpassword)){
				showToast("确认密码不能为空");
			}else{
				// Only the confirmation is tested for Chinese characters. Because the two entries
				// must then be equal, this also covers the first one.
				boolean chinese = isChinese(secondpassword);
				if(chinese){
					showToast("密码不能带有中文");
				}else{
					if(!password.equals(secondpassword))
					{
						showToast("两次输入的密码有误");
					}else{
						RequestParams params = new RequestParams();
						params.put("id", CTHApp.getIUserVo().id);
						params.put("password", password);
						execApi(ApiType.MODIFY, params);
						showProgressDialog("正在提交");
					}
				}
			}
		}
		}
	}
	@Override
	public void onResponsed(Request req) {
		if(req.getApi() == ApiType.MODIFY)
		{
			showToast("修改成功");
		}
		// Any reply finishes the screen, but the success toast shows only for MODIFY.
		finish();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
	/**
	 * 计算字符串的MD5摘要，返回小写十六进制字符串。
	 */
	public static String string2MD5(String inStr){
		MessageDigest md5 = null;
		try{
			md5 = MessageDigest.getInstance("MD5");
		}catch (Exception e){
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}
		// Each char keeps only its low 8 bits. Characters above 0xFF therefore do not hash as
		// their UTF-8 bytes, while ASCII input hashes byte for byte.
		char[] charArray = inStr.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++){
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++){
			// Masking with 0xff turns a negative byte such as -1 into 255 before hex conversion.
			int val = ((int) md5Bytes[i]) & 0xff;
			// Values below 16 get a leading zero so every byte gives two digits. For example, 10
			// becomes "0a", and the result is always 32 characters.
			if (val < 16){
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
	/**
	 * 将每个字符与't'异或，再次调用可还原。
	 */
	public static String convertMD5(String inStr){

		char[] a = inStr.toCharArray();
		for (int i = 0; i < a.length; i++){
			// Example: 'a' (0x61) ^ 't' (0x74) gives 0x15, and 0x15 ^ 0x74 gives back 0x61.
			a[i] = (char) (a[i] ^ 't');
		}
		String s = new String(a);
		return s;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back finishes with the same slide-out animation as the title back button and
		// consumes the event.
		if (keyCode == event.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
