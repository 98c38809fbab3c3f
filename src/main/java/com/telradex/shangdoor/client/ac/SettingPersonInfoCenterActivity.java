/*
 * Edits the user's basic profile: avatar, nickname, phone, sex, and a personal QR code, all read
 * from and written back to the global user object. Clicks either open a small `Dialog` or start a
 * child screen with `startActivityForResult`. `onActivityResult` routes the returned data by
 * request code. The avatar flow goes through `ChoicePicActivity` (request 990), and a returned
 * file path is uploaded as `HEAD_IMAGE`. Server replies land in `onResponsed`, which updates the
 * shared user object, refreshes the views, or shows the QR code in a popup.
 */
package com.telradex.shangdoor.client.ac;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.action.personal.activity.ChoicePicActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.client.utils.XLog;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.LoginResult;
import com.telradex.shangdoor.client.protocol.beans.My_Only_CodeResult;
import com.telradex.shangdoor.client.protocol.beans.UserImageResult;
import com.telradex.shangdoor.client.view.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 个人基本信息页面
 */
public class SettingPersonInfoCenterActivity extends BaseActivity {
    private Button bt_photos;
    private Button bt_camera;
    private Button bt_cancel;
    private Button bt_man;
    private Button bt_women;
    /**
     * Shared by the sex dialog and the photo dialog; each show builds a new `Dialog` into this
     * field, and every dialog button handler dismisses whichever one is current.
     */
    private Dialog dialog;
    private PopupWindow popupWindow;
    // 设置头像
    private ImageView iv_headimg;
    /**
     * Request code for the phone screen; its result is read under "phone_number".
     */
    private static final int PHONE_NUMBER = 0x01;
    private static final int JI_GUANG = 0X03;
    /**
     * Request code for the nickname screen; its result is read under "nickName".
     */
    public static final int PERSONAL_UPDATENAME = 0x02;
    public static final String INFORMA_NICKNAME = "nickName";
    public static final String INFORMA_IDCARD = "idcard";// 身份证号码
    private MyTextView tv_set_name;
    private MyTextView tv_sex_check;
    private MyTextView userNumText;
    private MyTextView headImg;
    private LinearLayout rl_person_informationTitleHead;
    /**
     * File last written by `saveBitmap`.
     */
    private File imageFile;
    /**
     * Holds the value sent by `changeSex` until the `MODIFY` reply, which copies it into the user
     * object.
     */
    private String gender;

    private ArrayList<String> datas = new ArrayList<String>();

    @Override
    public int getLayout() {
        return R.layout.activity_setting_person_center;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        iv_headimg = (ImageView) findViewById(R.id.iv_headimg);
        userNumText = (MyTextView) findViewById(R.id.userNumText);
        userNumText.setText(CTHApp.getIUserVo().nickName);
        rl_person_informationTitleHead = (LinearLayout) findViewById(R.id.rl_person_informationTitleHead);// 头像
        setTitle("基本信息");
        // 设置联系方式
        tv_set_name = (MyTextView) findViewById(R.id.tv_set_name);
        tv_set_name.setText(CTHApp.getIUserVo().phonenum);
        tv_sex_check = (MyTextView) findViewById(R.id.tv_sex_check);

        String sexInfo = CTHApp.getIUserVo().sex;
        // Sex is stored as "0" for male and "1" for female; any other value leaves the label as
        // the layout sets it.
        if ("0".equals(sexInfo)) {
            tv_sex_check.setText("男");
        } else if ("1".equals(sexInfo)) {
            tv_sex_check.setText("女");
        }

        setViewClick(R.id.imgTitleTextView);
        setViewClick(R.id.rl_person_informationTitleHead);
        setViewClick(R.id.rl_person_number);
        setViewClick(R.id.rl_person_informationSex);
        setViewClick(R.id.rl_person_userNum);
        setViewClick(R.id.rl_my_only_code);
        LoginResult.UserInfo userinfo = CTHApp.getIUserVo();
        // Same rule as the personal center: a value containing "http" is a full URL, otherwise
        // `server_user_head` is prefixed. With no photo the layout image stays.
        if (!TextUtils.isEmpty(userinfo.headPhoto)) {
            if (userinfo.headPhoto.contains("http")) {
                ImageLoader.getInstance().displayImage(userinfo.headPhoto, iv_headimg);
            } else {
                ImageLoader.getInstance().displayImage(ApiType.server_user_head + userinfo.headPhoto, iv_headimg);
            }
        }

    }

    @Override
    public void OnViewClick(View v) {
        // The `bt_*` cases expect clicks from dialog buttons that registered this activity with
        // `setOnClickListener(this)`, so page rows and dialog buttons share one switch.
        switch (v.getId()) {
            // 设置头像 随便点一个都弹出对话框
            case R.id.rl_person_informationTitleHead:
                showCameraDialog();
                break;
            case R.id.imgTitleTextView:
                showCameraDialog();
                break;
            // 我的专属二维码
            case R.id.rl_my_only_code:
                getMyOnly_code();

                break;
            case R.id.rl_person_userNum:
                // 修改昵称
                Intent nameIntent = new Intent(SettingPersonInfoCenterActivity.this,
                        SettingPersonCenterNameActivity.class);
                startActivityForResult(nameIntent, PERSONAL_UPDATENAME);
                this.overridePendingTransition(R.anim.slide_in_right1, R.anim.slide_out_left1);
                break;
            case R.id.rl_person_informationSex:

                initSexDialog();
                break;
            case R.id.rl_person_number:// 设置手机号码

                Intent intent = new Intent(this, RestPhoneActivity.class);
                startActivityForResult(intent, PHONE_NUMBER);
                this.overridePendingTransition(R.anim.slide_in_right1, R.anim.slide_out_left1);
                break;
            case R.id.bt_photos:// 相册
                choicePhoto(false);
                dialog.dismiss();
                break;
            case R.id.bt_camera:// 相机
                choicePhoto(true);
                dialog.dismiss();
                break;
            // Both dialogs' cancel buttons only close the current dialog.
            case R.id.bt_sex_cancel:
            case R.id.bt_cancel:
                dialog.dismiss();
                break;
            case R.id.bt_man:
                dialog.dismiss();
                // Stored in the field before the request so `onResponsed` knows which value the
                // server accepted.
                gender = "0";
                changeSex(gender);
                break;
            case R.id.bt_women:
                dialog.dismiss();
                gender = "1";
                changeSex(gender);
                break;
        }
    }

    /**
     * Asks for the QR code of this user with `personType` "0"; no progress dialog is shown, and a
     * non-empty reply opens `showPop`.
     */
    private void getMyOnly_code() {
        RequestParams params = new RequestParams();
        params.put("personId", CTHApp.getIUserVo().id);
        params.put("personType", "0");
        execApi(ApiType.GET_MY_ONLY_CODE, params);
    }

    /**
     * Sends the user id and the new sex code; the label and the user object change only once
     * `onResponsed` sees a successful `MODIFY`.
     */
    private void changeSex(String gender) {
        RequestParams params = new RequestParams();
        params.put("id", CTHApp.getIUserVo().id);
        params.put("sex", gender);
        execApi(ApiType.MODIFY, params);
        showProgressDialog("修改中");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1001 and 1002 both lead into `startPhotoZoom`, whose crop result returns as 1003.
        // 1001 reads the file "headericon.jpg" from `getSDPath`, while 1002 crops the Uri the
        // picker returned.
        switch (requestCode) {
            // 修改昵称后返回
            case PERSONAL_UPDATENAME:
                // The nickname result ignores `resultCode`; any returned Intent updates the label
                // with its "nickName" extra.
                if (data != null) {
                    String nickName = data.getStringExtra("nickName");
                    userNumText.setText(nickName);
                }
                break;
            case PHONE_NUMBER: // 设置手机号码
                // The phone label changes only when the child screen reports `RESULT_OK`.
                if (resultCode == RESULT_OK) { // 获得修改后的手机号码
                    String phoneNum = data.getStringExtra("phone_number");
                    tv_set_name.setText(phoneNum);
                }
                break;
            case 1001:// 相机
                XLog.i("我已经到onResult()方法里面了");
                File temp = new File(getSDPath(), "headericon.jpg");
                startPhotoZoom(Uri.fromFile(temp));
                break;
            case 1002:// 相册
                Uri uri = data.getData();
                startPhotoZoom(uri);
                break;
            case 1003:// 剪切照片后返回
                if (data == null) {
                    showToast("选取图片出错!");
                    return;
                }
                // Because `startPhotoZoom` sets return-data, the cropped 150×150 bitmap comes back
                // under "data" in the extras; it is shown and then written to "heading.png".
                Bundle extras = data.getExtras();
                if (extras != null) {
                    photo = extras.getParcelable("data");
                    iv_headimg.setImageBitmap(photo);

                    saveBitmap("heading", photo);
                }
                break;
        }
        // Checked after the switch, since 990 matches none of its cases. `ChoicePicActivity`
        // reports success with result code 200 and a "pic_path" extra, which is trimmed and
        // uploaded under the key "dsd" with the user id and `phoneType` "3".
        if (resultCode == 200 && requestCode == 990) {
            String path = data.getStringExtra("pic_path");
            XLog.d("返回图片的路径:" + path);
            if (!TextUtils.isEmpty(path)) {
                if (!TextUtils.isEmpty(path)) {
                    RequestParams params = new RequestParams();
                    params.putFile("dsd", path.trim());
                    params.put("personId", CTHApp.getIUserVo().id);
                    params.put("phoneType", "3");
                    showProgressDialog("上传中");
                    execApi(ApiType.HEAD_IMAGE, params);
                }
            }
        }
    }

    /**
     * "from_camra" picks camera (true) or gallery (false), and "need_zoom" asks the picker to
     * crop; the result returns under request code 990.
     */
    private void choicePhoto(boolean isChoiceCamera) {
        Intent intent = new Intent(this, ChoicePicActivity.class);
        intent.putExtra("from_camra", isChoiceCamera);
        intent.putExtra("need_zoom", true);
        startActivityForResult(intent, 990);
    }

    /**
     * 选择性别的dialog
     */
    private void initSexDialog() {
        // Building a fresh dialog here replaces any earlier one in the shared `dialog` field.
        dialog = new Dialog(this);
        View dialog_view = View.inflate(this, R.layout.dialog_sex, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialog_view);
        bt_man = (Button) dialog_view.findViewById(R.id.bt_man);
        bt_women = (Button) dialog_view.findViewById(R.id.bt_women);
        bt_cancel = (Button) dialog_view.findViewById(R.id.bt_sex_cancel);
        bt_man.setOnClickListener(this);
        bt_women.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        dialog.show();
    }

    /**
     * 获得头像的弹窗
     */
    private void showCameraDialog() {
        dialog = new Dialog(this);
        View dialog_view = View.inflate(this, R.layout.dialog_photos_camera, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialog_view);
        bt_cancel = (Button) dialog_view.findViewById(R.id.bt_cancel);
        bt_photos = (Button) dialog_view.findViewById(R.id.bt_photos);
        bt_camera = (Button) dialog_view.findViewById(R.id.bt_camera);

        bt_camera.setOnClickListener(this);
        bt_photos.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        dialog.show();
    }

    /**
     * With storage mounted, the folder sits under the external storage root; otherwise `sdDir` is
     * null and `new File(null, name)` yields a path relative to the working directory. The folder
     * is created when absent, and its path string is returned.
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();      //获取根目录
        }
        File file = new File(sdDir, ".com.haolin.haoapp.picture");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.toString();
    }

    private Bitmap photo;

    /**
     * Requests a square crop (aspect 1:1) scaled to 150×150 output pixels. Return-data puts the
     * bitmap itself in the result Intent, which comes back as request 1003.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1003);
    }

    /**
     * 保存方法
     */
    public void saveBitmap(String bitName, Bitmap mBitmap) {
        imageFile = new File(getSDPath(), bitName + ".png");
        try {
            imageFile.createNewFile();
        } catch (IOException e) {
            showToast("保存图片出错");
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponsed(Request req) {
        disMissDialog();
        // Only successful replies are applied; a failed reply just closes the progress dialog.
        if (req.isSuccess()) {
            if (req.getApi() == ApiType.MODIFY) {
                CTHApp.getIUserVo().sex = gender;
                if ("0".equals(gender)) {
                    tv_sex_check.setText("男");
                } else if ("1".equals(gender)) {
                    tv_sex_check.setText("女");
                }
                showToast("修改成功");

            } else if (req.getApi() == ApiType.HEAD_IMAGE) {
                UserImageResult userImageResult = (UserImageResult) req.getData();
                // The returned save path becomes the user's `headPhoto`, which the personal center
                // reads on its next resume. Here it is passed to `ImageLoader` as-is.
                String url = userImageResult.savepath;
                LoginResult.UserInfo userInfo = CTHApp.getIUserVo();
                if (userInfo != null) {
                    userInfo.headPhoto = url;
                }
                ImageLoader.getInstance().displayImage(url, iv_headimg);
                showToast("上传成功");
            } else if (req.getApi() == ApiType.GET_MY_ONLY_CODE) {
                if (req.getData() != null) {
                    My_Only_CodeResult my_Only_CodeResult = (My_Only_CodeResult) req.getData();
                    // A null or empty code string tells the user there is no QR code yet, instead
                    // of opening the popup.
                    if (my_Only_CodeResult.getInfo() != null && !TextUtils.isEmpty(my_Only_CodeResult.getInfo())) {
                        showPop(my_Only_CodeResult.getInfo());
                    } else {
                        showToast("你还没有专属二维码");
                    }
                }
            }
        }
    }

    /**
     * The popup is built once and kept in the field. The image is requested only while it is being
     * built, and each call after that re-shows the same popup.
     */
    public void showPop(String url) {
        View view;
        if (popupWindow == null) {
            view = LayoutInflater.from(this).inflate(R.layout.tdc, null);
            final ImageView iv_tdc = (ImageView) view.findViewById(R.id.iv_tdc);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置动画
            popupWindow.setAnimationStyle(R.style.popwin_anim_style);
            // 不获取焦点
            popupWindow.setFocusable(false);
            // 点击其他地方消失
            popupWindow.setOutsideTouchable(true);
            // 设置空背景，使点击外部可以消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // A tap anywhere on the full-screen content closes the popup.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            ImageLoader.getInstance().displayImage(url, iv_tdc, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    // The launcher icon stands in while the QR image loads.
                    iv_tdc.setImageResource(R.drawable.ic_launcher);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

        }
        // The anchor view only supplies the window token; `Gravity.CENTER` with zero offsets
        // centers the popup on screen.
        popupWindow.showAtLocation((View) findViewById(R.id.iv_userNumNameArrow), Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: the screen finishes with a left-to-right slide, and the caller's
        // screen shows again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
