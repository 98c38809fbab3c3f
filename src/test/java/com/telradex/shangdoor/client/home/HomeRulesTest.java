/*
 * Checks the rules under the home and login flows. A stored login is dropped whenever the server
 * or the app's own checks refuse it, a code request for a phone that fails the app's format check
 * never reaches the server, and a new splash image is downloaded and its path stored.
 */
package com.telradex.shangdoor.client.home;

import static org.junit.Assert.*;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.home.logic.ImageAsynctast;
import com.telradex.shangdoor.client.action.home.splash.SplashActivity;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.base.SMBConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the jobs rest on: stored-login failures, request guards, splash image. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest extends HomeTestBase {

    @Test
    public void splashClearsAStoredLoginTheServerOrTheChecksRefuse() {
        SMBConfig c = SMBConfig.getInstance();
        // The first phone passes the format check and is refused by the server; "138" is refused
        // by the app's checks. Both clear the stored credentials and still go home.
        for (String phone : new String[]{"13800001111", "138"}) {
            c.setDefaultPhone(phone);
            c.setDefaultPassword("wrong-pass");
            is(HomeActivity.class, next(start(SplashActivity.class)));
            assertEquals("", c.getDefaultPhone());
            assertEquals("", c.getDefaultPassword());
        }
    }

    @Test
    public void codeRequestForAPhoneTheAppRefusesIsNotSent() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_tab_code);
        type(login, R.id.et_phone, "12345678901"); // the server would take it
        click(login, R.id.tv_get_code);
        toast("手机号格式错误");
        type(login, R.id.et_phone, "13900002222");
        click(login, R.id.tv_get_code);
        toast("验证码已发送");
        // Only the accepted phone got a code; the refused one left no record on the server.
        assertNull(server.state().find("verifyCodes", "phone", "12345678901"));
    }

    @Test
    public void newSplashImageIsDownloadedAndRemembered() {
        // Clearing both the stored path and the file makes home download the image again.
        SMBConfig.getInstance().setSplashPhoto("");
        ImageAsynctast.splashFile().delete();
        start(HomeActivity.class);
        assertTrue(idleUntil(() -> SMBConfig.getInstance().getSpashPhoto().endsWith("/splash_2026.jpg")));
        assertTrue(ImageAsynctast.splashFile().length() > 0);
    }
}
