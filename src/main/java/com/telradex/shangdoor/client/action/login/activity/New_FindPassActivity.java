/*
 * Runs a three-step password reset screen. The user enters a phone number with a picture captcha,
 * then the code sent by SMS or voice call, then a new password, all in one shared input field
 * whose meaning depends on flag_index. The single action button dispatches on flag_index. Requests
 * go out through LoginLogic and come back asynchronously in onResponsed, which advances the step,
 * starts the resend countdown or chains the next request. The picture check must pass before the
 * SMS code is requested, and a successful password change is followed at once by a login, after
 * which the user is stored and the home screen opened.
 */
package com.telradex.shangdoor.client.action.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.login.logic.LoginLogic;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.login.model.UserResult;
import com.telradex.shangdoor.client.action.login.model.VerificateReult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.http.ResponseResult;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyEditText;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class New_FindPassActivity extends BaseActivity {
    private RelativeLayout lay_title_left;

    //第一个步骤，获取图形验证码
    private String uuidToken;

    //第二个步骤
    //短信验证码
    private String code;
    //手机语音验证码
    private String voiceCode;

    private String phoneNumber;
    private LoginLogic loginLogic;

    //输入框内容
    private String et_infor;

    //图形验证码
    private MyEditText et_pic_ver;
    private ImageView iv_pic_ver;

    private MyTextView user_phone;//提示手机号
    private LinearLayout show_phone_ll;
    private MyTextView tv_title_right;//再次发送

    //第一步
    //步骤1，获取手机号验证码
    private MyTextView tv_phone_show;
    //步骤2，填写验证码
    private MyTextView tv_version_show;
    //步骤三，填写新密码
    private MyTextView set_pwd_show;
    /**
     * One field reused for every step: phone number, then verification code, then new password.
     * setTextColor_Hint swaps its input type and length filter.
     */
    private MyEditText et_put_info;
    private Button bt_agress_yes;

    private LinearLayout show_agress_context_new;


    /**
     * Current step: 0 means phone and captcha, 1 means verification code, 2 means new password. It
     * decides what the action button does and is only moved forward, in onResponsed or after a
     * correct code.
     */
    private int flag_index = 0;

    //第二步，获取验证码
    private MyTextView tv_get_voice_verific;
    private LinearLayout ll_get_code;



    //获取
    private final int GETCODE = 4;
    /**
     * Message codes read by handler. The countdown task posts START with the remaining seconds in
     * arg1.
     */
    protected static final int START = 0;
    protected static final int GET = 1;

    //定时器
    private Timer timer;

    //设置倒数秒数
    private int number = 90;

    /**
     * Phone captured at step 0 once both checks pass. Resend, voice code, set_new_pwd and the
     * saved default phone all use it, and it stays empty until step 0 succeeds.
     */
    private String myPhone = "";

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
        initData();
        // Draws step 0: phone highlighted, phone keyboard and an 11-character limit on the shared
        // field.
        setTextColor_Hint(flag_index);
    }


    @Override
    protected void initData() {
        super.initData();
        // Every request on this screen goes through this one LoginLogic instance.
        loginLogic = LoginLogic.getInstance();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("重置密码");
        et_pic_ver = (MyEditText) findViewById(R.id.et_pic_ver);
        iv_pic_ver = (ImageView) findViewById(R.id.iv_pic_ver);
        setViewClick(R.id.iv_pic_ver);

        user_phone = (MyTextView) findViewById(R.id.user_phone);
        show_phone_ll = (LinearLayout) findViewById(R.id.show_phone_ll);
        tv_title_right = (MyTextView) findViewById(R.id.tv_title_right);
        tv_title_right.setText("再次发送");

        //第一步
        //获取手机验证码
        tv_phone_show = (MyTextView) findViewById(R.id.tv_phone_show);
        //填写验证码
        tv_version_show = (MyTextView) findViewById(R.id.tv_version_show);
        //填写新密码
        set_pwd_show = (MyTextView) findViewById(R.id.set_pwd_show);
        et_put_info = (MyEditText) findViewById(R.id.et_put_info);



        bt_agress_yes = (Button) findViewById(R.id.bt_agress_yes);


        show_agress_context_new = (LinearLayout) findViewById(R.id.show_agress_context_new);

        setViewClick(R.id.tv_title_right);




        //第二步，手机获取验证码信息设置
        tv_get_voice_verific = (MyTextView) findViewById(R.id.tv_get_voice_verific);
        setViewClick(R.id.tv_get_voice_verific);
        setViewClick(R.id.show_agress_context_new);


        ll_get_code = (LinearLayout) findViewById(R.id.ll_get_code);


        lay_title_left = (RelativeLayout) findViewById(R.id.lay_title_left);
        setViewClick(R.id.lay_title_left);

        setViewClick(R.id.bt_agress_yes);

        // Creating the Timer here means the voice-code click can call cancel before any countdown
        // has started.
        if (timer == null){
            timer = new Timer();
        }

        // Loads the first captcha at once, which also sets uuidToken, needed later by
        // checkPicVerifyCode and getVerifyCodeNew.
        getPicVerifyCode();

    }

    //进行步骤框颜色改变
    private void setTextColor_Hint(int index){
        // Highlights the active step in common_green, greys the others and sets the button label.
        // Case 1 leaves the input type and filter as step 0 set them.
        switch (index) {
            case 0:
                tv_phone_show.setTextColor(getResources().getColor(R.color.common_green));
                bt_agress_yes.setText("获取验证码");

                tv_version_show.setTextColor(getResources().getColor(R.color.common_h5));
                set_pwd_show.setTextColor(getResources().getColor(R.color.common_h5));

                et_put_info.setInputType(InputType.TYPE_CLASS_PHONE);
                et_put_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case 1:
                tv_phone_show.setTextColor(getResources().getColor(R.color.common_h5));
                bt_agress_yes.setText("提交验证码");
                tv_version_show.setTextColor(getResources().getColor(R.color.common_green));
                set_pwd_show.setTextColor(getResources().getColor(R.color.common_h5));
                break;
            case 2:
                tv_phone_show.setTextColor(getResources().getColor(R.color.common_h5));
                bt_agress_yes.setText("重置密码");

                tv_version_show.setTextColor(getResources().getColor(R.color.common_h5));
                set_pwd_show.setTextColor(getResources().getColor(R.color.common_green));

                // The password variation combined with the text class masks the typed characters;
                // the 16-character limit matches the 6 to 16 check at step 2.
                et_put_info.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                et_put_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                break;
        }
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic_ver:
                getPicVerifyCode();
                break;
            case R.id.lay_title_left:
                finish();
                break;
            case R.id.bt_agress_yes:
                switch (flag_index){
                    case 0:
                        hideInputMethod(bt_agress_yes);
                        if (checkPicVer()) {
                            if (checkPhone()) {
                                et_infor = et_put_info.getText().toString();
                                myPhone = et_infor;
                                // flag_index is still 0 here, so this only redraws step 0. The
                                // move to step 1 happens in onResponsed once a code has been
                                // returned.
                                setTextColor_Hint(flag_index);
                                phoneNumber = myPhone;
                                showLoadingDialog();
                                // Runs both checks again and sends the captcha. Its answer arrives
                                // as CHECK_PIC_VERIFY, which then requests the SMS code.
                                checkPicVerifyCode();
                            }
                        }
                        break;
                    case 1:
                        hideInputMethod(bt_agress_yes);
                        et_infor = et_put_info.getText().toString();
                        if (!TextUtils.isEmpty(et_infor)) {
                            // The typed code is compared locally with whichever code the server
                            // returned, SMS or voice. For example, a stored code "123456" and
                            // input "123456" moves the screen to step 2.
                            if (et_infor.equals(code)||et_infor.equals(voiceCode)) {
                                flag_index += 1;
                                setTextColor_Hint(flag_index);

                                et_put_info.setText("");
                                et_put_info.setHint("请输入新密码");

                                // Hides the resend controls and the phone banner, so no further
                                // codes can be requested during step 2.
                                ll_get_code.setVisibility(View.GONE);
                                tv_title_right.setVisibility(View.GONE);
                                show_phone_ll.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(New_FindPassActivity.this, "验证码错误", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }else{
                            Toast.makeText(New_FindPassActivity.this, "请填写验证码", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    case 2:
                        hideInputMethod(bt_agress_yes);
                        String pwd = et_put_info.getText().toString();
                        String oldPwd = code;
                        // Length must be 6 to 16 inclusive. A 5-character entry gets the toast; a
                        // 6-character one goes on to the Chinese-character check.
                        if (pwd.length()>=6 && pwd.length()<=16) {
                            if (StringUtil.isChinese(pwd)) {
                                Toast.makeText(New_FindPassActivity.this, "密码不能为汉字", Toast.LENGTH_SHORT).show();
                            } else {
                                showLoadingDialog();
                                loginLogic.set_new_pwd(myPhone, pwd, New_FindPassActivity.this, this, handler);
                            }
                        }else{
                            Toast.makeText(New_FindPassActivity.this, "请输入6-16位的数字和字母为密码", Toast.LENGTH_SHORT).show();
                        }

                        break;
                }
                break;
            case R.id.tv_title_right:
                showLoadingDialog();
                // Resends to myPhone, which is only filled once step 0 has succeeded.
                loginLogic.getVeriCode(myPhone, "1", New_FindPassActivity.this, this, handler);
                break;
            case R.id.tv_get_voice_verific:
                hideInputMethod(bt_agress_yes);
                //把定时器变回发送原来状态
                timer.cancel();
                dismissLoadingDialog();
                tv_title_right.setText("获取验证码");
                tv_title_right.setEnabled(true);

                loginLogic.getVeriCode_Voice(myPhone, "1", New_FindPassActivity.this, this, handler);
                break;
        }
    }

    /**
     * 获取图形验证码
     */
    private void getPicVerifyCode() {
        // A fresh random UUID with its dashes removed ties the captcha image to the later check.
        // Tapping the image replaces the token, so any captcha typed for the old image no longer
        // matches.
        String token = UUID.randomUUID().toString();
        if (StringUtil.isEmpty(token)) {
            return;
        }
        uuidToken = token.replace("-", "");
        String pic_url = SMBImgFactory.URL_PIC_VERIFY_CODE + "?token=" + uuidToken;
        GlideUtils.loadImageView(mContext, pic_url, iv_pic_ver);
    }

    /**
     * 手机号码验证
     */
    private boolean checkPhone() {
        // Reads the field rather than myPhone, because at step 0 the shared field holds the phone
        // number.
        String phoneNumber = et_put_info.getText().toString();
        if (StringUtil.isEmpty(phoneNumber)) {
            Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!StringUtil.isMobileNum(phoneNumber)) {
            Toast.makeText(mContext, "手机号格式错误", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 校验图形验证码
     */
    private boolean checkPicVer() {
        String picCode = et_pic_ver.getText().toString();
        if (StringUtil.isEmpty(picCode)) {
            Toast.makeText(mContext, "图形验证码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 校验图形验证码
     */
    private void checkPicVerifyCode() {
        // Both checks are repeated here, since this method sends the captcha text and token
        // straight to the server.
        if (checkPicVer()&& checkPhone()) {
            showLoadingDialog();
            //通过
            String picCode = et_pic_ver.getText().toString();
            loginLogic.checkPicVerifyCode(uuidToken,picCode,this,mContext);
        }
    }

    /**
     * 获取登录验证码
     */
    private void getVerifyCodeNew() {
        // Reached only after the server answers CHECK_PIC_VERIFY with code "0". It sends the same
        // token and captcha together with the trimmed phone number.
        if (checkPicVer()&& checkPhone()) {
            showLoadingDialog();
            String phoneNumber = et_put_info.getText().toString().trim();
            String picCode = et_pic_ver.getText().toString();
            loginLogic.getVerifyCodeNew(uuidToken,picCode,phoneNumber,"1",this,mContext);
        }
    }

    @Override
    public void onResponsed(Request request) {
        // Every response closes the loading dialog first; the MODIFY branch reopens it for the
        // follow-up login.
        dismissLoadingDialog();

        if (request.isSuccess()) {
            // Both SMS code endpoints are handled the same way: show the masked phone and resend
            // controls, and hide the captcha input and image.
            if (request.getApi() == ApiType.GETVERICATION || ApiType.GET_VERIFY_CODE_NEW == request.getApi()) {
                ll_get_code.setVisibility(View.VISIBLE);
                tv_title_right.setVisibility(View.VISIBLE);
                show_phone_ll.setVisibility(View.VISIBLE);

                et_pic_ver.setVisibility(View.GONE);
                iv_pic_ver.setVisibility(View.GONE);
                user_phone.setText(StringUtil.showUserPhone(myPhone));
                VerificateReult pwdReult = (VerificateReult) request.getData();
                // The step advances only when the returned info is non-empty. It is kept in code
                // for the local comparison at step 1.
                if (pwdReult.info != null && !TextUtils.isEmpty(pwdReult.info) ) {
                    code = pwdReult.info;
                    flag_index = 1;
                    setTextColor_Hint(1);
                    et_put_info.setText("");
                    et_put_info.setHint("请输入验证码");

                    //开始前把定时器取消
                    if (timer != null){
                        timer.cancel();
                    }
                    timer = new Timer();
                    //开启定时器
                    timer.schedule(new TimerTask() {

                        int countdown = number;

                        @Override
                        public void run() {
                            //发送消息行为，通知
                            Message message = handler.obtainMessage();

                            message.what = START;
                            //倒数读秒将它放到消息中
                            message.arg1 = countdown--;
                            //通知主线程更新UI
                            handler.sendMessage(message);
                        }
                    }, 0, 1000);
                }else{
                    Toast.makeText(this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                }

            } else if (request.getApi() == ApiType.GETVOICEVERICATION) {
                VerificateReult pwdReult = (VerificateReult) request.getData();
                if (pwdReult.info != null && !TextUtils.isEmpty(pwdReult.info) ) {
                    // The voice code is stored trimmed in voiceCode and moves the screen to step
                    // 1, but does not start a countdown.
                    showInVoiceBuilder();
                    voiceCode = pwdReult.info.trim();
                    et_put_info.setText("");
                    et_put_info.setHint("请输入验证码");
                    flag_index = 1;
                    setTextColor_Hint(1);
                } else  {
                    // Clearing code here means an SMS code received earlier no longer matches at
                    // step 1; voiceCode is left unchanged.
                    code = "";
                    Toast.makeText(this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                }
            } else if (request.getApi() == ApiType.MODIFY) {
               // Logs in with the phone from step 0 and the field text, which at step 2 is the new
               // password. It also passes the JPush registration ID and the app version.
               showLoadingDialog();
               //密码重置成功，开始登录
                String versionName = ApkUtil.getVersionName();
                loginLogic.login(New_FindPassActivity.this, phoneNumber, et_put_info.getText().toString(),
                        JPushInterface.getRegistrationID(this), "0", versionName,
                        New_FindPassActivity.this, handler,ApkUtil.getEimiCode());
            } else if (request.getApi() == ApiType.GET_LOGIN) {
                // After login the user is saved, marked as first start, and the password and phone
                // are kept as defaults. HomeActivity then opens with CLEAR_TOP and refresh=2, this
                // screen finishes, and "changeHeadPhoto" is broadcast.
                if (request.getData() != null) {
                    UserResult result = (UserResult) request.getData();
                    if (result.getInfo() != null) {
                        UserBean userBean = result.getInfo();
                        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                        SMBConfig instance = SMBConfig.getInstance();
                        instance.setUser(userBean);
                        instance.setFirstAppStart(true);
                        instance.setDefaultPassword(et_put_info.getText().toString());
                        instance.setDefaultPhone(myPhone);//填写账号信息
                        Intent mIntent = new Intent();
                        mIntent.setClass(this, HomeActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mIntent.putExtra("refresh",2);
                        startActivity(mIntent);
                        finish();
                        MsgCenter.fireNull("changeHeadPhoto");
                    }
                }
            } else if (request.getApi() == ApiType.CHECK_PIC_VERIFY) {
                // A result code of "0" means the captcha passed and the SMS request is chained;
                // any other code shows the server message if there is one.
                ResponseResult result = request.getData();
                if (result != null) {
                    String code = result.getCode();
                    if ("0".equals(code)) {
                        //通过校验，开始获取验证码
                        getVerifyCodeNew();
                    } else {
                        String msg = result.getMessage();
                        if (!StringUtil.isEmpty(msg)) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResonsedError(Request request) {
        super.onResonsedError(request);
        // Shows the server message when a result exists. Otherwise a captcha request gets its own
        // text and every other request a generic failure.
        if (request != null) {
            ResponseResult result = request.getData();
            if (result != null) {
                String msg = result.getMessage();
                if (!StringUtil.isEmpty(msg)) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (request.getApi() == ApiType.CHECK_PIC_VERIFY) {
                    Toast.makeText(this, "图形验证码失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void showInVoiceBuilder() {
        // Confirmation popup anchored to et_put_info, with the negative button hidden; its only
        // button dismisses it.
        final BasePopwindow builder = new BasePopwindow(this, et_put_info);
        builder.hidNeg();
        builder.setTitle("提示");
        builder.setPopTitle("亲，语音验证码发送成功，电话马上就到");
        builder.setSureClick("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the whole screen from any step instead of returning to the previous step.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayout() {
        return R.layout.find_pwd_activity;
    }

    /**
     * 处理更新UI的消息
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case START:
                    // At 0 the countdown stops and resend is enabled again; any other value shows
                    // the remaining seconds and keeps the button disabled.
                    if (msg.arg1 == 0) {
                        timer.cancel();
                        tv_title_right.setText("获取验证码");
                        tv_title_right.setEnabled(true);
                    } else {
                        tv_title_right.setText("获取验证码(" + msg.arg1 + ")");
                        tv_title_right.setEnabled(false);
                    }
                    break;
                case GET:
                    if (msg.arg1 == 0) {
                        timer.cancel();
                        tv_title_right.setText("重新获取验证码");
                        tv_title_right.setEnabled(true);
                    } else {
                        tv_title_right.setText("获取验证码(" + msg.arg1 + ")");
                        tv_title_right.setEnabled(false);
                    }
                    break;
                // This message only closes the loading dialog.
                case Constant.LOCATION_NO_DATA:
                    dismissLoadingDialog();
                    break;


            }
        }

        ;
    };


}
