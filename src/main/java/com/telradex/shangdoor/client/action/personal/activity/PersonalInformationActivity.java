/*
 * Shows the signed-in user's avatar, nickname, sex and phone from the stored user bean and lets
 * each one be changed. Nickname and phone edits happen in other screens started for a result. Sex
 * changes and avatar uploads go through PersonalLogic and come back in onResponsed, which updates
 * the shared userBean and writes it back to SMBConfig. The avatar path runs through a dialog, then
 * a prompt popup, then a runtime permission check, then the picture chooser, then the upload. One
 * OnViewClick switch serves both the page's views and the buttons inside the two dialogs, so a
 * dialog must be shown before its buttons' cases can fire.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.PersonalPhotoResult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

import java.util.HashMap;

/**
 * 个人基本信息界面
 */
public class PersonalInformationActivity extends BaseActivity {
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
	 * the nickname, avatar and phone results apart.
	 */
	public static final int PERSONAL_UPDATENAME = 0x01, PERSONAL_UPDATEICON = 0x02, PERSONAL_UPDATEPHONENUM = 0x03;
	private RoundedImageView personal_icon;
	private MyTextView personal_nick, personal_sex, personal_phone, personal_exit;
	private Dialog sexDialog;
	private Button bt_man, bt_women, sexDialog_cancel;
	/**
	 * Set when a sex button is clicked, before the request is sent, and read again in onResponsed
	 * to update the view, so it holds the value of the latest request.
	 */
	private String gender;// 修改的性别
	/**
	 * Reused request parameter map, cleared before each fill so no key from an earlier call is
	 * sent again.
	 */
	private HashMap<String, String> map;
	private PersonalLogic personalLogic;
	/**
	 * In-memory copy of the stored user; responses change it and then save it back through
	 * SMBConfig.setUser.
	 */
	private UserBean userBean;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initData();
	}

	protected void initView() {
		super.initView();
		setTitle("基本信息");
		personal_icon = findViewById(R.id.personal_icon);
		personal_nick = findViewById(R.id.personal_nick);
		personal_sex = findViewById(R.id.personal_sex);
		personal_phone = findViewById(R.id.personal_phone);
		personal_exit = findViewById(R.id.personal_exit);
		// 初始化显示
		UserBean bean = SMBConfig.getUserBean();
		personal_nick.setText(bean.getNickName());
		String sex = bean.getSex();
		// Sex is stored as a code: "0" shows 男 and "1" shows 女, while any other value, null
		// included, leaves the label unset here.
		if ("0".equals(sex)) {
			personal_sex.setText("男");
		} else if ("1".equals(sex)) {
			personal_sex.setText("女");
		}
		personal_phone.setText(bean.getPhonenum());
		if(!StringUtil.isEmpty(bean.getHeadPhoto())){
			String headpho = bean.getHeadPhoto();
			// A head photo holding a full URL is loaded as it is; otherwise it is treated as a
			// file name and appended to URL_USER_HEADPHONE.
			if(headpho.contains("http")||headpho.contains("https")){
				GlideUtils.loadImageView(mContext, bean.getHeadPhoto(), personal_icon);
			}else{
				GlideUtils.loadImageView(mContext, Constant.URL_USER_HEADPHONE+bean.getHeadPhoto(), personal_icon);
			}

		}else{
			// With no head photo, the bundled default icon is shown instead.
			personal_icon.setImageResource(R.drawable.head_icon);
		}

	}

	protected void initData() {
		super.initData();
		personalLogic = PersonalLogic.getInstance();
		userBean = SMBConfig.getUserBean();
		initListener();
	}
	
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.chance_personal_icon);
		setViewClick(R.id.chance_personal_nick);
		setViewClick(R.id.chance_personal_phone);
		setViewClick(R.id.chance_personal_sex);
		setViewClick(R.id.personal_exit);
	}
	
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.chance_personal_icon:
			// 修改头像
			showCameraDialog();
			break;
		// These cases come from buttons in the photo dialog, which registers this activity as
		// their listener in showCameraDialog, so dialog is already set when they fire.
		case R.id.bt_camera:
			choicePhoto(true);
			dialog.dismiss();
			break;
		case R.id.bt_photos:
			choicePhoto(false);
			dialog.dismiss();
			break;
		case R.id.bt_cancel:
			dialog.dismiss();
			break;

		case R.id.chance_personal_nick:
			// 修改昵称
			startActivityForResult(new Intent(mContext, PersonalSettingNickActivity.class),
					PERSONAL_UPDATENAME);
			break;
		case R.id.chance_personal_phone:
			// 修改手机号
			Intent modify = new Intent(mContext, PersonalModifyPhoneNumActivity.class);
			// The current number is passed to the next screen as prePhone.
			modify.putExtra("prePhone", userBean.getPhonenum());
			startActivityForResult(modify, PERSONAL_UPDATEPHONENUM);
			break;
		case R.id.chance_personal_sex:
			//修改性别
			showSexDialog();
			break;
		// The sex buttons send the change request at once; the label and the stored user change
		// only when the MODIFY response arrives.
		case R.id.bt_man:
			//男
			gender = "0";
			changeSex(gender);
			sexDialog.dismiss();
			break;
		case R.id.bt_women:
			//女
			gender = "1";
			changeSex(gender);
			sexDialog.dismiss();
			break;
			case R.id.bt_sex_cancel:
				sexDialog.dismiss();
				break;
		case R.id.personal_exit:
			//退出登录
			SMBConfig instance = SMBConfig.getInstance();
			instance.setUser(null);
			instance.setDefaultPassword("");
			instance.setDefaultPhone("");
			Intent intent = new Intent();
			intent.setClass(this,HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("refresh",2);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**修改性别*/
	private void showSexDialog() {
		// A new dialog is built on each call and replaces the field, so the dismiss calls in
		// OnViewClick act on the latest one.
		sexDialog = new Dialog(mContext);
		View view = View.inflate(mContext, R.layout.dialog_sex, null);
		sexDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sexDialog.setContentView(view);
		bt_man = view.findViewById(R.id.bt_man);
		bt_women = view.findViewById(R.id.bt_women);
		sexDialog_cancel = view.findViewById(R.id.bt_sex_cancel);
		bt_man.setOnClickListener(this);
		bt_women.setOnClickListener(this);
		sexDialog_cancel.setOnClickListener(this);
		sexDialog.show();
	}

	@Override
	protected void onResponsed(Request request) {
		dismissLoadingDialog();
		// Responses are told apart by API type: MODIFY for sex, UPLOAD_PICTURE for the avatar and
		// LOGOUT for sign-out.
		if (ApiType.MODIFY == request.getApi()) {
			userBean.setSex(gender);
			// 修改成功
			if ("0".equals(gender)) {
				personal_sex.setText("男");
			} else if ("1".equals(gender)) {
				personal_sex.setText("女");
			}
			userBean.setSex(gender);
			SMBConfig.getInstance().setUser(userBean);
			Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
		}else
		if(ApiType.UPLOAD_PICTURE == request.getApi()){
			if(!request.isDataNull()){
				PersonalPhotoResult photoResult = (PersonalPhotoResult) request.getData();
				if(!StringUtil.isEmpty(photoResult.getSavepath())){
					String savepath = photoResult.getSavepath();
					// Only the part after the last slash is kept, matching the relative form that
					// initView prefixes with URL_USER_HEADPHONE. For example,
					// "upload/head/abc.jpg" stores "abc.jpg", and a path with no slash gives index
					// -1 + 1 = 0, which keeps the whole string.
					String headpho = savepath.substring(savepath.lastIndexOf("/") + 1);
					userBean.setHeadPhoto(headpho);
					GlideUtils.loadImageView(mContext,Constant.URL_USER_HEADPHONE+userBean.getHeadPhoto(),personal_icon);
					Toast.makeText(this,"头像上传成功",Toast.LENGTH_SHORT).show();
					SMBConfig.getInstance().setUser(userBean);
					// Fires a changeHeadPhoto event with no payload for MsgCenter listeners after
					// the new avatar is saved.
					MsgCenter.fireNull("changeHeadPhoto");
				}


			}
		}else
		if (ApiType.LOGOUT == request.getApi()) {
			//退出登录成功
			SMBConfig.getInstance().setUser(null);
			Toast.makeText(this,"退出成功",Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * Builds the id and sex parameters for the modify request and shows the loading dialog, which
	 * onResponsed dismisses.
	 */
	private void changeSex(String sex){
		if (map == null) {
			map = new HashMap<>();
		}
		map.clear();
		map.put("id", userBean.getId());
		map.put("sex", sex);
		showLoadingDialog();
		personalLogic.modify(this, map);
	}


	private Dialog dialog;
	private Button bt_head_camera,bt_head_photos,bt_cancel;
	private void showCameraDialog(){
		dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(mContext, R.layout.dialog_photos_camera, null);
		dialog.setContentView(view);
		bt_cancel = view.findViewById(R.id.bt_cancel);
		bt_head_photos = view.findViewById(R.id.bt_photos);
		bt_head_camera = view.findViewById(R.id.bt_camera);
		bt_head_camera.setOnClickListener(this);
		bt_head_photos.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		dialog.show();
	}

	/**
	 * Index 0 means camera and index 1 means the photo album; the same index flows through
	 * openCamerDialog into checkCamera.
	 */
	private void choicePhoto(boolean fromCamera){
		if(fromCamera){
			openCamerDialog(0,"是否允许使用相机拍摄照片功能，用于给用户拍摄头像？");
		}else{
			openCamerDialog(1,"是否允许访问本地照片，用于给用户选取头像照片？");
		}
	}

	/**
	 * Opens the picture chooser with zoom enabled; its result comes back under
	 * PERSONAL_UPDATEICON.
	 */
	private void goPic(boolean fromCamera){
		Intent intent = new Intent(this, ChoicePicActivity.class);
		intent.putExtra("from_camra",fromCamera);
		intent.putExtra("need_zoom",true);
		intent.putExtra("isPj",false);
		this.startActivityForResult(intent,PERSONAL_UPDATEICON);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case PERSONAL_UPDATENAME:
				// 昵称返回结果
				if (resultCode == RESULT_OK) {
					// Only the label and the in-memory userBean are updated here.
					String newNick = data.getStringExtra("newNick");
					personal_nick.setText(newNick);
					userBean.setNickName(newNick);
				}
				break;
			case PERSONAL_UPDATEICON:
				// 头像更新
				if(resultCode == 200){
					String imgPath = data.getStringExtra("pic_path");
					if(!StringUtil.isEmpty(imgPath)){
						showLoadingDialog();
						personalLogic.uploadPicture(this,imgPath.trim(),userBean.getId(),"3");
					}
				}
				break;
			case PERSONAL_UPDATEPHONENUM:
				// 手机号码更新
				if (resultCode == RESULT_OK) {
					String newPhoneNum = data.getStringExtra("newPhone");
					// Only the label changes here; userBean is not touched.
					personal_phone.setText(newPhoneNum);
				}
				break;
		}
	}

	/**
	 * 打开相机弹窗提示
	 */
	private void openCamerDialog(final int index, String mesg) {
		// The popup is anchored to the avatar view and explains the need before any system
		// permission request. Only its confirm button goes on to checkCamera.
		final BasePopwindow basePopwindow = new BasePopwindow(mContext, personal_icon);
		basePopwindow.setTitle("帮帮友情提示");
		basePopwindow.setPopTitle(mesg);
		basePopwindow.setSureClick("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkCamera(index);
				basePopwindow.dismiss();
			}
		});
		basePopwindow.setCancelClick("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				basePopwindow.dismiss();
			}
		});

	}

	/**
	 * 检查相机或存储权限，已授权则进入选图
	 */
	private void checkCamera(int item) {

		if (item == 0) {
			//检查相机权限
			if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{android.Manifest.permission.CAMERA}, PERMISSIONS_CAMARA_REQUEST_CODE);
			} else {
				goPic(true);
			}
		}else if(item == 1){
			//检查存储卡权限
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_PHOTO_REQUEST_CODE);
			} else {
				goPic(false);
			}
		}

	}


	/**
	 * Request codes that onRequestPermissionsResult matches to decide whether to open the chooser
	 * in camera or album mode.
	 */
	private static final int PERMISSIONS_CAMARA_REQUEST_CODE = 100;//相机
	private static final int PERMISSIONS_PHOTO_REQUEST_CODE = 101;//相册
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (PERMISSIONS_CAMARA_REQUEST_CODE == requestCode) {
			// If any permission is denied, the chooser is not opened.
			if (verifyPermissions(grantResults)) {
				goPic(true);
			}
		}else
		if (PERMISSIONS_PHOTO_REQUEST_CODE == requestCode){
			if (verifyPermissions(grantResults)) {
				goPic(false);
			}
		}

	}

	/**
	 * Returns true only when no entry differs from PERMISSION_GRANTED, so an empty array also
	 * yields true.
	 */
	private boolean verifyPermissions(int[] grantResults) {
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected int getLayout() {
		return R.layout.personal_information;
	}
}
