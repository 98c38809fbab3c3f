/*
 * Runs password login, code login and registration on one screen, switching the visible fields
 * through setMode. OnViewClick rereads the phone and password on each click, then either changes
 * mode or sends a request through LoginLogic. Replies arrive in onResponsed, which stores sent
 * codes and starts the countdown, chains a login after registration, and on login success saves
 * the user into SMBConfig and finishes. The handler serves both countdown ticks (what 1) and
 * LoginLogic's signals that a request was not sent, which close the loading dialog.
 */
package com.telradex.shangdoor.client.action.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.logic.LoginLogic;
import com.telradex.shangdoor.client.action.login.logic.LoginMobAgent;
import com.telradex.shangdoor.client.action.login.model.UserResult;
import com.telradex.shangdoor.client.action.login.model.VerificateReult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.receiver.JPushReceiver;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyEditText;
import com.telradex.shangdoor.client.view.MyTextView;

/**
 * 登录页面: 密码登录、验证码登录和注册
 */
public class LoginActivity extends BaseActivity {
    /**
     * MODE_PWD shows only the password field, MODE_CODE only the code row, and MODE_REGISTER both,
     * with the tabs hidden.
     */
    private static final int MODE_PWD = 0, MODE_CODE = 1, MODE_REGISTER = 2;
    /** 登录验证码的类型(注册为 "0", 找回密码为 "1") */
    private static final String TYPE_LOGIN = "2", TYPE_REGISTER = "0";
    /**
     * Seconds before the get-code button is enabled again; each tick is one message delayed 1000
     * ms.
     */
    private static final int COUNT_DOWN = 60;

    private MyEditText et_phone, et_password, et_code;
    private MyTextView tv_get_code, tv_tab_pwd, tv_tab_code, tv_title_right;
    private Button bt_login;
    private int mode = MODE_PWD;

    private LoginLogic loginLogic;
    /**
     * code and voiceCode are the last codes returned for SMS and voice requests, kept apart so
     * either one is accepted. codePhone is the number they were requested for. phone and password
     * are reread from the fields on every click.
     */
    private String code, voiceCode, codePhone, phone, password;
    private int countdown;

    /**
     * isPush and pushType come from the intent and reopen the pushed screen after login; isPush
     * defaults to false, which skips that. refreshCode equal to Constant.MEMBERPROJECT_CODE makes
     * login also fire refreshMemberProject.
     */
    private boolean isPush;
    private int pushType;
    private int refreshCode;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each what-1 message lowers countdown and reschedules itself a second later. Starting
            // from 60, the first message, sent at once, shows 59; after 59 more one-second steps
            // countdown reaches 0, the text resets and the button is enabled again.
            if (msg.what == 1) {
                countdown--;
                if (countdown > 0) {
                    tv_get_code.setText("重新获取(" + countdown + ")");
                    sendEmptyMessageDelayed(1, 1000);
                } else {
                    tv_get_code.setText("获取验证码");
                    tv_get_code.setEnabled(true);
                }
            } else {
                // 913 / 93: 输入没有通过检查, 请求未发出
                dismissLoadingDialog();
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.login_activity;
    }

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        loginLogic = LoginLogic.getInstance();
        isPush = getIntent().getBooleanExtra("isPush", false);
        pushType = getIntent().getIntExtra("pushType", -1);
        refreshCode = getIntent().getIntExtra("refreshCode", -1);

        et_phone = (MyEditText) findViewById(R.id.et_phone);
        et_password = (MyEditText) findViewById(R.id.et_password);
        et_code = (MyEditText) findViewById(R.id.et_code);
        tv_get_code = (MyTextView) findViewById(R.id.tv_get_code);
        tv_tab_pwd = (MyTextView) findViewById(R.id.tv_tab_pwd);
        tv_tab_code = (MyTextView) findViewById(R.id.tv_tab_code);
        tv_title_right = (MyTextView) findViewById(R.id.tv_title_right);
        bt_login = (Button) findViewById(R.id.bt_login);
        tv_title_right.setVisibility(View.VISIBLE);

        setViewClick(R.id.tv_get_code);
        setViewClick(R.id.tv_voice_code);
        setViewClick(R.id.tv_tab_pwd);
        setViewClick(R.id.tv_tab_code);
        setViewClick(R.id.bt_login);
        setViewClick(R.id.tv_forget);
        setViewClick(R.id.tv_agree);

        et_phone.setText(SMBConfig.getInstance().getDefaultPhone());
        setMode(MODE_PWD);
    }

    /**
     * Changes only visibility, text and selection; field contents, received codes and the
     * countdown survive a mode switch, so a code fetched in one mode is still accepted by
     * checkCode in another.
     */
    private void setMode(int mode) {
        this.mode = mode;
        setTitle(mode == MODE_REGISTER ? "注册" : "登录");
        tv_title_right.setText(mode == MODE_REGISTER ? "登录" : "注册");
        findViewById(R.id.lay_tabs).setVisibility(mode == MODE_REGISTER ? View.GONE : View.VISIBLE);
        et_password.setVisibility(mode == MODE_CODE ? View.GONE : View.VISIBLE);
        findViewById(R.id.lay_code).setVisibility(mode == MODE_PWD ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_forget).setVisibility(mode == MODE_PWD ? View.VISIBLE : View.GONE);
        tv_tab_pwd.setSelected(mode == MODE_PWD);
        tv_tab_code.setSelected(mode == MODE_CODE);
        et_password.setHint(mode == MODE_REGISTER ? "请设置6-20位密码" : "请输入密码");
        bt_login.setText(mode == MODE_REGISTER ? "注册" : "登录");
    }

    @Override
    protected void OnViewClick(View v) {
        // Read even for mode switches, so phone always holds the field as it was at the last
        // click; checkCode compares it to codePhone.
        phone = et_phone.getText().toString().trim();
        password = et_password.getText().toString().trim();
        String version = ApkUtil.getVersionName();
        String pushId = JPushInterface.getRegistrationID(getApplicationContext());
        switch (v.getId()) {
            // Toggles between registration and password login; from MODE_CODE it goes to
            // registration.
            case R.id.lay_title_right:
                setMode(mode == MODE_REGISTER ? MODE_PWD : MODE_REGISTER);
                break;
            case R.id.tv_tab_pwd:
                setMode(MODE_PWD);
                break;
            case R.id.tv_tab_code:
                setMode(MODE_CODE);
                break;
            case R.id.tv_forget:
                startActivity(New_FindPassActivity.class);
                break;
            case R.id.tv_agree:
                startActivity(AgreeActivity.class);
                break;
            case R.id.tv_get_code:
            case R.id.tv_voice_code:
                showLoadingDialog();
                // Remembers the number the code was requested for, so checkCode rejects the code
                // if the phone field changes afterwards. Registration asks for TYPE_REGISTER
                // codes, and both login modes ask for TYPE_LOGIN.
                codePhone = phone;
                String type = mode == MODE_REGISTER ? TYPE_REGISTER : TYPE_LOGIN;
                if (v.getId() == R.id.tv_get_code) {
                    loginLogic.getVeriCode(phone, type, this, this, handler);
                } else {
                    loginLogic.getVeriCode_Voice(phone, type, this, this, handler);
                }
                break;
            case R.id.bt_login:
                hideInputMethod(bt_login);
                // Password login goes straight to LoginLogic with no local check; code login and
                // registration must first pass checkCode.
                if (mode == MODE_PWD) {
                    showLoadingDialog("正在登录");
                    loginLogic.login(this, phone, password, pushId, "0", version, this, handler, ApkUtil.getEimiCode());
                } else if (checkCode()) {
                    showLoadingDialog();
                    if (mode == MODE_CODE) {
                        loginLogic.fastLogin(phone, et_code.getText().toString().trim(), pushId, "0", this, version, this, ApkUtil.getEimiCode(), handler);
                    } else {
                        loginLogic.register_user(password, phone, pushId, "0", this, this, ApkUtil.getEimiCode(), handler);
                    }
                }
                break;
        }
    }

    /**
     * 验证码在本地核对(服务器把发出的验证码返回给客户端)
     */
    private boolean checkCode() {
        String input = et_code.getText().toString().trim();
        if (StringUtil.isEmpty(input)) {
            Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Fails when the phone differs from the one the code was sent to, or when the input
        // matches neither the SMS code nor the voice code. With no code received yet both are
        // null, so every input fails.
        if (!phone.equals(codePhone) || !(input.equals(code) || input.equals(voiceCode))) {
            Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onResponsed(Request request) {
        ApiType api = request.getApi();
        // Both code replies share this branch. An empty info is a failure and leaves the countdown
        // alone; otherwise the code is stored by kind and a fresh 60-second countdown starts.
        if (api == ApiType.GETVERICATION || api == ApiType.GETVOICEVERICATION) {
            String info = ((VerificateReult) request.getData()).info;
            if (StringUtil.isEmpty(info)) {
                Toast.makeText(this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                return;
            }
            if (api == ApiType.GETVERICATION) {
                code = info.trim();
                Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
            } else {
                voiceCode = info.trim();
                Toast.makeText(this, "语音验证码发送成功，电话马上就到", Toast.LENGTH_SHORT).show();
            }
            countdown = COUNT_DOWN;
            tv_get_code.setEnabled(false);
            // The voice-code button is not disabled during the countdown, so clearing pending
            // ticks first keeps two countdowns from running at once and the number from dropping
            // twice per second.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        } else if (api == ApiType.USER_REGIST_NEW) {
            // 注册成功, 用新账号登录
            Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
            showLoadingDialog("正在登录");
            // Uses the phone and password last read from the fields, so the new account logs in
            // with what was just registered; the reply then goes through the GET_LOGIN branch.
            loginLogic.login(this, phone, password, JPushInterface.getRegistrationID(getApplicationContext()), "0",
                    ApkUtil.getVersionName(), this, handler, ApkUtil.getEimiCode());
        } else if (api == ApiType.GET_LOGIN || api == ApiType.FAST_LOGIN) {
            UserResult result = (UserResult) request.getData();
            if (result == null || result.getInfo() == null) {
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                return;
            }
            loginSuccess(result, api == ApiType.GET_LOGIN ? password : "");
        }
    }

    /**
     * Saves the user and flags into SMBConfig before firing messages, so listeners of
     * changeHeadPhoto and refreshMemberProject can read the new user. setFirstAppStart(true) also
     * lets the guide screen skip the agreement dialog.
     */
    private void loginSuccess(UserResult result, String pwd) {
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        SMBConfig config = SMBConfig.getInstance();
        config.setUser(result.getInfo());
        config.setFirstAppStart(true);
        config.setDefaultPhone(phone);
        // 验证码登录不保存密码, 启动时用手机号快速登录
        config.setDefaultPassword(pwd);
        new LoginMobAgent().login(this);
        MsgCenter.fireNull("changeHeadPhoto");
        if (refreshCode == Constant.MEMBERPROJECT_CODE) {
            MsgCenter.fireNull("refreshMemberProject");
        }
        if (isPush) {
            // 推送要求登录时, 登录后按推送类型打开它的界面
            new JPushReceiver().runningForegroud(pushType, this, null);
        }
        finish();
    }

    @Override
    protected void onResonsedError(Request request) {
        // Shows the server message only when there is one; otherwise this screen shows nothing for
        // the error.
        if (request.getData() != null && !StringUtil.isEmpty(request.getData().getMessage())) {
            Toast.makeText(this, request.getData().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks, so the handler stops updating tv_get_code once the screen
        // is gone.
        handler.removeMessages(1);
        super.onDestroy();
    }
}
