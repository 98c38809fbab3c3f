package com.telradex.shangdoor.client.old;

import static com.telradex.shangdoor.client.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telradex.shangdoor.client.AppTestSupport;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.LoginResult;
import com.telradex.shangdoor.stub.StubServer;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Tests of the older version: stub server reset, nobody logged in, no screen of an earlier test listening to MsgCenter;
 *  older-API calls, logging in, and finding, filling and clicking views of screens, rows and dialogs. */
public abstract class OldTestBase {
    protected StubServer server;

    @Before
    public void resetOld() throws Exception {
        Field f = MsgCenter.class.getDeclaredField("listeners");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
        server = AppTestSupport.server();
        server.reset();
        CTHApp.setIUserVo(null);
    }

    /** Sends a request of the older API and waits for its reply. */
    public static Request call(ApiType api, RequestParams params) {
        Request req = new Request();
        boolean[] done = new boolean[1];
        req.setApi(api);
        req.setParams(params);
        req.executeNetworkApi(r -> done[0] = true);
        assertTrue(idleUntil(() -> done[0]));
        return req;
    }

    /** Logs in through USER_LOGIN and keeps the user as the older login screen does. */
    public static LoginResult.UserInfo login(String phone, String password) {
        RequestParams p = new RequestParams();
        p.put("phonenum", phone);
        p.put("password", password);
        Request req = call(ApiType.USER_LOGIN, p);
        assertTrue(req.isSuccess());
        CTHApp.setIUserVo(((LoginResult) req.getData()).info);
        return CTHApp.getIUserVo();
    }

    public static LoginResult.UserInfo login() {
        return login("13800001111", "abc123");
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** The next activity the given one starts (waits for it), checked to be the screen. */
    public static Intent next(Activity a, Class<?> screen) {
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The view of an activity, a view (row) or a dialog. */
    public static View view(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).getWindow().getDecorView().findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    public static String text(Object in, int id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    public static void click(Object in, int id) {
        view(in, id).performClick();
    }

    public static void type(Object in, int id, String s) {
        ((TextView) view(in, id)).setText(s);
    }

    /** Waits until the latest toast is the text. */
    public static void toast(String s) {
        assertTrue(s, idleUntil(() -> s.equals(ShadowToast.getTextOfLatestToast())));
    }
}
