package com.telradex.shangdoor.client.old_a;

import static com.telradex.shangdoor.client.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telradex.shangdoor.client.AppTestSupport;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.protocol.beans.LoginResult;
import com.telradex.shangdoor.stub.StubServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Stub server reset, nobody logged in, older service city 杭州 (330100) with its default address. */
public abstract class OldATestBase {
    protected StubServer server;

    @Before
    public void resetState() {
        server = AppTestSupport.server();
        server.reset();
        CTHApp.setIUserVo(null);
        city("330100");
    }

    /** The older "config" prefs: the city (none when empty) and its default address. */
    protected static void city(String id) {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear()
                .putString("cityid", id).putString("cityname", id.isEmpty() ? "" : "杭州")
                .putString("defaultAddress", "杭州市西湖区武林广场").putString("defaultLatitude", "30.274085")
                .putString("defaultLongitude", "120.155070").commit();
    }

    protected void login() {
        CTHApp.setIUserVo(JSON.parseObject(server.state().find("users", "id", "1001").toJSONString(), LoginResult.UserInfo.class));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the given one starts (waits for it), checked to be the screen. */
    protected static Intent next(Activity a, Class<?> screen) {
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static boolean toastIs(String text) {
        return idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
