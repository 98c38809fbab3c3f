package com.telradex.shangdoor.client.home;

import static com.telradex.shangdoor.client.AppTestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telradex.shangdoor.client.AppTestSupport;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.stub.StubServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Stub server reset, nobody logged in, guide already seen, current city 杭州 (330100). */
public abstract class HomeTestBase {
    protected StubServer server;

    @Before
    public void resetState() {
        server = AppTestSupport.server();
        server.reset();
        SMBConfig c = SMBConfig.getInstance();
        c.setUser(null);
        c.setDefaultPhone("");
        c.setDefaultPassword("");
        c.setFirstAppStart(true);
        c.setCheckPer(true);
        c.setCityCode("330100");
        c.setCityName("杭州");
        c.setCurrentCity(new CurrentCity());
        Constant.PUSH_TYPE = -1;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The next activity the given one starts (waits for it). */
    protected static Intent next(Activity activity) {
        assertTrue(idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Asserts the intent opens the screen, and returns it. */
    protected static Intent is(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static boolean toastIs(String text) {
        return idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs the seeded user 13800001111 in, as a finished login leaves it. */
    protected void login() {
        String user = server.state().find("users", "phonenum", "13800001111").toJSONString();
        SMBConfig.getInstance().setUser(JSON.parseObject(user, UserBean.class));
    }
}
