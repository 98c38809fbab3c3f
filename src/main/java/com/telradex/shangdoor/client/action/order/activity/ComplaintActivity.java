/*
 * Runs a complaint screen for one order: each of the seven checkboxes adds or removes its tag in
 * complaintTypeList, the radio group sets complainNoticeType, and a photo grid collects uploaded
 * image URLs in photoUrl. Adding a photo passes through a consent popup, a permission check and a
 * gallery/camera dialog, then ChoicePicActivity; the returned path is uploaded through
 * Order_Logic, and onResponsed appends the resulting URL to the grid. Submitting joins the types
 * and URLs with commas and hands them, with the order ids and typed text, to
 * CallSecretPhoneUtil.userComplain. Its answer arrives on the handler as USER_COMPLAIN. fromCamra
 * must be set before the picker starts, because onActivityResult reads it to choose between a
 * direct upload and copy-and-compress.
 */
package com.telradex.shangdoor.client.action.order.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.adapter.OrderPjPhotoAdapter;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.order.model.PjPhtotResult;
import com.telradex.shangdoor.client.action.personal.activity.ChoicePicActivity;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.http.ResponseResult;
import com.telradex.shangdoor.client.util.CallSecretPhoneUtil;
import com.telradex.shangdoor.client.util.ImageUtil;
import com.telradex.shangdoor.client.util.IoUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.ToastUtil;
import com.telradex.shangdoor.client.view.NoScrollGridView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 投诉举报界面
 */
public class ComplaintActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Filled in initData, userId from the logged-in user and the other three from intent extras,
     * and sent unchanged with the complaint; an absent extra stays null.
     */
    private String userId;
    private String orderId;
    private String orderNo;
    private String serviceUserId;
    private NoScrollGridView order_Pj_List;
    private TextView tv_submit;
    //图片
    private Dialog picDialog;
    private Button bt_photos;    //图库
    private Button bt_camera;    //相机
    private Button bt_cancel;    //取消
    /**
     * Kept in a field rather than passed along because the picker's result comes back later in
     * onActivityResult, which needs to know which source was used.
     */
    private boolean fromCamra = false;
    private boolean flag;
    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private final static int CHOICE_PHOTO = 0x3de;

    private RadioGroup radioGroup;
    /**
     * Null until the first successful upload; holds full image URLs, and its size marks the grid's
     * add slot.
     */
    private ArrayList<String> photoUrl;
    private OrderPjPhotoAdapter orderPjPhotoAdapter;
    private int isAnonymous = 0; //是否匿名 1匿名0否
    /**
     * Tags of the checked boxes in the order they were checked; submission is refused while it is
     * empty.
     */
    private List<String> complaintTypeList = new ArrayList<>();
    /**
     * Stays "1" until radiobutton2 is chosen.
     */
    private String complainNoticeType = "1";

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        setTitle("投诉举报");
        // The title bar's right-hand text serves as the submit control; initListener routes its
        // tap to OnViewClick.
        setRightTextView("提交");
        showRightTextView();
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        radioGroup = (RadioGroup)findViewById(R.id.radiogroup);
        order_Pj_List = (NoScrollGridView) findViewById(R.id.order_Pj_List);
        // The adapter starts without data; photos reach it later through dataChanged.
        orderPjPhotoAdapter = new OrderPjPhotoAdapter(null, mContext, 4);
        order_Pj_List.setAdapter(orderPjPhotoAdapter);
        // Called last so the adapter and radio group already exist when listeners are attached to
        // them.
        initListener();
    }

    @Override
    protected void initListener() {
        // Each checkbox below reports to onCheckedChanged, which uses the box's tag as the
        // complaint type.
        super.initListener();
        ((CheckBox) findViewById(R.id.ch_item1)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.ch_item2)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.ch_item3)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.ch_item4)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.ch_item5)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.ch_item6)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.ch_item7)).setOnCheckedChangeListener(this);
        setViewClick(R.id.tv_title_right);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current checked id; any id other than the two buttons leaves
                // the previous value in place.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radiobutton1:
                        complainNoticeType = "1";
                        break;
                    case R.id.radiobutton2:
                        complainNoticeType = "2";
                        break;
                }
            }
        });
        orderPjPhotoAdapter.setOnImageClick(new OrderPjPhotoAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                // A tap on the slot just past the last photo adds one, e.g. with two photos
                // position 2 opens the dialog; with no photos any tap adds. A tap on an existing
                // photo asks to delete it.
                if (StringUtil.isEmptyList(photoUrl) || photoUrl.size() == position) {
                    openCamerDialog();
                } else {
                    AlertDialog.Builder dailog = new AlertDialog.Builder(mContext);
                    dailog.setTitle("提示");
                    dailog.setMessage("是否删除图片？");
                    dailog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes by the index captured when the photo was tapped, then
                            // refreshes the grid so the add slot moves back.
                            photoUrl.remove(position);
                            orderPjPhotoAdapter.dataChanged(photoUrl);
                        }
                    });
                    dailog.setNegativeButton("取消", null);
                    dailog.show();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Requires a logged-in user in SMBConfig when the screen opens.
        userId = SMBConfig.getUserBean().getId();
        orderId = getIntent().getStringExtra("orderId");
        orderNo = getIntent().getStringExtra("orderNo");
        serviceUserId = getIntent().getStringExtra("serviceUserId");
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                userComplain();
                break;
            case R.id.bt_photos://图库选择
                // Stored before choicePhoto so onActivityResult can read the same choice.
                fromCamra = false;
                choicePhoto(fromCamra);
                // These buttons exist only inside picDialog, so this branch runs only after
                // showPhotoChoiceDialog has built it.
                picDialog.dismiss();
                break;
            case R.id.bt_camera:
                fromCamra = true;
                choicePhoto(fromCamra);
                picDialog.dismiss();
                break;
            case R.id.bt_cancel:
                picDialog.dismiss();
                break;

        }
    }

    /**
     * Popup built with mContext and radioGroup; confirming runs the permission check and closes
     * it, cancelling only closes it.
     */
    private void openCamerDialog() {
        BasePopwindow basePopwindow = new BasePopwindow(mContext, radioGroup);
        basePopwindow.setTitle("帮帮友情提示");
        basePopwindow.setPopTitle("是否允许使用相机拍摄或访问本地存储照片");
        basePopwindow.setSureClick("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCamera();
                basePopwindow.dismiss();
            }
        });
        basePopwindow.setCancelClick("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                basePopwindow.dismiss();
            }
        });
    }

    private void userComplain() {
        // At least one complaint type must be checked before anything is sent.
        if (StringUtil.isEmptyList(complaintTypeList)) {
            ToastUtil.show("请选择一种投诉类型");
            return;
        }
        // E.g. boxes tagged "a" then "c" checked gives "a,c".
        String contentList = String.join(",", complaintTypeList);
        String complain = ((EditText) findViewById(R.id.et_complain)).getText().toString();
        if (complain == null) {
            complain = "";
        }
        // No photos gives ""; two uploads give "url1,url2".
        String img = photoUrl == null ? "" : String.join(",", photoUrl);
        // The result comes back asynchronously through handler with what set to USER_COMPLAIN.
        CallSecretPhoneUtil.userComplain(orderId, orderNo, userId, serviceUserId, contentList, complain, img, complainNoticeType, handler);
    }

    /**
     * Created with the no-argument constructor during construction on the main thread, so messages
     * are handled on that thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj carries a local file path, which is uploaded in the same way as a picker
                // result.
                case Constant.HANDLER_COMPRESS_SUCCESS://上传图片
                    if (msg.obj != null) {
                        String path = (String) msg.obj;
                        showLoadingDialog();
                        Order_Logic.getInstance().upDataPjphoto(ComplaintActivity.this, path);
                    }
                    break;
                case Constant.USER_COMPLAIN: // 只处理投诉举报
                    ResponseResult result = (ResponseResult) msg.obj;
                    // Only code "0" counts as success and closes the screen; any other code leaves
                    // the form filled so it can be sent again.
                    if ("0".equals(result.getCode())) {
                        ToastUtil.show("提交成功");
                        finish();
                    } else {
                        ToastUtil.show("提交失败");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResponsed(Request request) {
        // Closes the loading dialog opened before each upload, whatever the response.
        dismissLoadingDialog();
        if (ApiType.UPLOAD_PJ_PHOTO == request.getApi()) {
            if (!request.isDataNull()) {
                PjPhtotResult result = (PjPhtotResult) request.getData();
                // The returned info must be non-empty; it is appended to the URL_PJ_PHOTO prefix
                // to form the stored URL.
                if (!StringUtil.isEmptyObject(result.getInfo()) && !StringUtil.isEmpty(result.getInfo())) {
                    // A null or empty list is replaced by a fresh one before the first URL is
                    // added.
                    if (StringUtil.isEmptyList(photoUrl)) {
                        photoUrl = new ArrayList<>();
                    }
                    photoUrl.add(SMBImgFactory.URL_PJ_PHOTO + result.getInfo());
                    orderPjPhotoAdapter.dataChanged(photoUrl);
                }
            }
        }
    }

    @Override
    protected void onResonsedError(Request request) {
        super.onResonsedError(request);
    }

    /****************************图片上传****************************/
    protected void showPhotoChoiceDialog() {
        // A new dialog is built on every call and kept in picDialog for OnViewClick to dismiss.
        picDialog = new Dialog(mContext);
        picDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    //去掉标题栏
        View view = View.inflate(mContext, R.layout.choice_pic_dialog, null);
        bt_photos = (Button) view.findViewById(R.id.bt_photos);
        bt_camera = (Button) view.findViewById(R.id.bt_camera);
        bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        // The activity is the listener, and the three button ids are handled in OnViewClick.
        bt_photos.setOnClickListener(this);
        bt_camera.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        picDialog.setContentView(view);
        picDialog.show();
    }

    private void choicePhoto(boolean fromCamra) {
        Intent intent = new Intent(this, ChoicePicActivity.class);
        // Tells ChoicePicActivity which source to open, with no zoom step, and marks the request
        // with isPj.
        intent.putExtra("from_camra", fromCamra);
        flag = false;
        intent.putExtra("need_zoom", flag);
        intent.putExtra("isPj", true);
        startActivityForResult(intent, CHOICE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOICE_PHOTO) {
            // Only result code 200 is handled; any other result, including a cancelled pick, does
            // nothing.
            if (resultCode == 200) {
                String picPaths = data.getStringExtra("pic_path");//图片路径
                if (!StringUtil.isEmpty(picPaths)) {
                    // pic_path may carry several paths joined by "###"; only the first is used,
                    // e.g. "a.jpg###b.jpg" uploads a.jpg.
                    String[] paths = picPaths.split("###");
                    // A camera shot is uploaded straight from the returned path.
                    if (fromCamra) { // 相机拍照
                        showLoadingDialog();
                        Order_Logic.getInstance().upDataPjphoto(ComplaintActivity.this, paths[0]);
                    } else {
                        //复制并压缩图片后上传
                        String newPath = mContext.getExternalFilesDir(null).getPath() + System.currentTimeMillis() + ".jpg";
                        // The gallery image is copied first so the compression below overwrites
                        // the copy, not the user's original.
                        IoUtils.copyFile(paths[0], newPath);
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(newPath);
                            // Decodes a reduced bitmap from the copy and writes it back smaller to
                            // the same path, which is then uploaded.
                            Bitmap bitmap = ImageUtil.compressImage(fis);
                            IoUtils.compressImageAndSaveLittle(bitmap, newPath);
                            showLoadingDialog();
                            Order_Logic.getInstance().upDataPjphoto(ComplaintActivity.this, newPath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 申请相机和存储权限
     */
    private static final int PERMISSIONS_REQUEST_CODE = 100;

    /**
     * With all three permissions already granted the photo dialog opens at once; otherwise all
     * three are requested and onRequestPermissionsResult continues.
     */
    private void checkCamera() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {//已经有权限
            showPhotoChoiceDialog();
        } else {//没有权限,去申请
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CODE);

        }

    }

    //这是一个回调方法.上面的 requestPermissions 会执行这里.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //就判断 requestCode 是否是上面的 PERMISSIONS_REQUEST_CODE
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // If any permission is denied nothing is shown and no message is given.
            if (verifyPermissions(grantResults)) {//说明授予了用权限
                showPhotoChoiceDialog();
            }
        }
    }

    //判断是否已经授权
    private boolean verifyPermissions(int[] grantResults) {
        // True only when no entry is denied, e.g. {GRANTED, DENIED} returns false at the second
        // entry.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox must carry a String tag in the layout; checking adds it once and
        // unchecking removes one occurrence.
        String targetStr = (String) buttonView.getTag();
        if (isChecked) {
            complaintTypeList.add(targetStr);
        } else {
            complaintTypeList.remove(targetStr);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_complaint;
    }
}
