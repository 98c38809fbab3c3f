/*
 * Covers password login, code login by SMS or voice, registration, password reset and the user
 * agreement. Each test drives LoginActivity and its follow-on screens through the base's type,
 * click and toast helpers, and reads codes and stored users straight from the server's state. The
 * app's stored user and credentials are checked after each flow finishes.
 */
package com.telradex.shangdoor.client.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.login.activity.AgreeActivity;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.login.activity.New_FindPassActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.http.HttpTools;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Password login, code login, registration, password reset, user agreement. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends HomeTestBase {

    /** The code the stub server sent to the phone. */
    String sentCode(String phone) {
        // Fails the test when the server holds no code for the phone.
        JSONObject c = server.state().find("verifyCodes", "phone", phone);
        assertNotNull("a code was sent", c);
        return c.getString("code");
    }

    @Test
    public void passwordLoginRefusesBadInputShowsServerErrorAndStoresTheUser() {
        boolean[] head = new boolean[1];
        // The flag shows that a successful login sends the head-photo message.
        MsgCenter.addListener((s, n, v) -> head[0] = true, "changeHeadPhoto");
        LoginActivity login = start(LoginActivity.class);
        // Each row gives a phone, a password and the toast expected. In order they cover an empty
        // phone, a short phone, an empty password, a short password, and a password the server
        // refuses.
        String[][] cases = {{"", "abc123", "手机号不能为空"}, {"1380000", "abc123", "手机号格式错误"},
                {"13800001111", "", "请填写密码"}, {"13800001111", "abc", "请填写6-20位的密码"}, {"13800001111", "wrong1", "密码错误"}};
        for (String[] c : cases) {
            type(login, R.id.et_phone, c[0]);
            type(login, R.id.et_password, c[1]);
            click(login, R.id.bt_login);
            toast(c[2]);
        }
        assertFalse(SMBConfig.isLogin());
        // The phone from the last row stays in its field; only the password is corrected.
        type(login, R.id.et_password, "abc123");
        click(login, R.id.bt_login);
        assertTrue(idleUntil(login::isFinishing));
        assertEquals("1001", SMBConfig.getUserBean().getId());
        // A password login remembers both the phone and the password.
        assertEquals("13800001111", SMBConfig.getInstance().getDefaultPhone());
        assertEquals("abc123", SMBConfig.getInstance().getDefaultPassword());
        assertTrue(head[0]);
    }

    @Test
    public void codeLoginWithSmsOrVoiceCode() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_tab_code);
        type(login, R.id.et_phone, "13900002222");
        click(login, R.id.tv_get_code);
        toast("验证码已发送");
        // The get-code button stays disabled after a code is sent.
        assertFalse(login.findViewById(R.id.tv_get_code).isEnabled());
        // Putting x in front of the real code makes it wrong, so the server's refusal can be
        // checked.
        type(login, R.id.et_code, "x" + sentCode("13900002222"));
        click(login, R.id.bt_login);
        toast("验证码错误");
        click(login, R.id.tv_voice_code);
        toast("语音验证码发送成功，电话马上就到");
        type(login, R.id.et_code, sentCode("13900002222"));
        click(login, R.id.bt_login);
        assertTrue(idleUntil(login::isFinishing));
        assertEquals("1002", SMBConfig.getUserBean().getId());
        // A code login stores no password.
        assertEquals("", SMBConfig.getInstance().getDefaultPassword());
    }

    @Test
    public void registerWithACodeThenLoggedIn() {
        LoginActivity login = start(LoginActivity.class);
        // The title's right button switches the screen to registration.
        click(login, R.id.lay_title_right);
        assertEquals("注册", text(login, R.id.tv_title));
        type(login, R.id.et_phone, "13800001111");
        click(login, R.id.tv_get_code);
        // A phone that is already registered gets no code.
        toast("该手机号已注册");
        type(login, R.id.et_phone, "13700003333");
        click(login, R.id.tv_get_code);
        toast("验证码已发送");
        type(login, R.id.et_code, sentCode("13700003333"));
        type(login, R.id.et_password, "secret66");
        click(login, R.id.bt_login);
        assertTrue(idleUntil(login::isFinishing));
        assertEquals("secret66", server.state().find("users", "phonenum", "13700003333").getString("password"));
        assertEquals("13700003333", SMBConfig.getUserBean().getPhonenum());
    }

    @Test
    public void resetForgottenPasswordWithCaptchaAndSmsCode() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget);
        New_FindPassActivity reset = start(New_FindPassActivity.class, next(login));
        // The captcha is tied to the screen's private uuidToken, which is read by reflection.
        Field f = New_FindPassActivity.class.getDeclaredField("uuidToken");
        f.setAccessible(true);
        String token = (String) f.get(reset);
        // the captcha picture the screen shows: fetching it makes the server keep its code
        try (InputStream in = new URL(HttpTools.url(SMBImgFactory.URL_PIC_VERIFY_CODE + "?token=" + token)).openStream()) {
            assertTrue(in.read() >= 0);
        }
        // The captcha answer comes from the server's record for that token.
        type(reset, R.id.et_pic_ver, server.state().find("captchas", "token", token).getString("code"));
        type(reset, R.id.et_put_info, "13800001111");
        click(reset, R.id.bt_agress_yes);
        // Once the phone is accepted, the button label changes. The same field and button then
        // take the SMS code and after it the new password.
        assertTrue(idleUntil(() -> "提交验证码".equals(text(reset, R.id.bt_agress_yes))));
        type(reset, R.id.et_put_info, sentCode("13800001111"));
        click(reset, R.id.bt_agress_yes);
        type(reset, R.id.et_put_info, "newpass1");
        click(reset, R.id.bt_agress_yes);
        Intent home = next(reset);
        is(HomeActivity.class, home);
        // The reset logs the user in and opens home with refresh 2.
        assertEquals(2, home.getIntExtra("refresh", 0));
        assertEquals("newpass1", server.state().find("users", "phonenum", "13800001111").getString("password"));
        assertTrue(SMBConfig.isLogin());
    }

    @Test
    public void readTheUserAgreement() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_agree);
        AgreeActivity agree = start(AgreeActivity.class, next(login));
        assertEquals("用户协议", text(agree, R.id.tv_title));
        assertEquals(AgreeActivity.URL, shadowOf((WebView) agree.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The bundled helper.html holds the agreement text.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("helper.html")) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("用户协议"));
        }
        // The title's left button closes the agreement screen.
        click(agree, R.id.lay_title_left);
        assertTrue(agree.isFinishing());
    }
}
