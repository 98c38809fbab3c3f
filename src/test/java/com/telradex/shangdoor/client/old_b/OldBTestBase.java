package com.telradex.shangdoor.client.old_b;

import static com.telradex.shangdoor.client.AppTestSupport.idleUntil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telradex.shangdoor.client.AppTestSupport;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.LoginResult;
import com.telradex.shangdoor.stub.StubServer;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** Logs the older user in against the stub server; small helpers for the older screens. */
public abstract class OldBTestBase {
    StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        server.reset();
        RequestParams p = new RequestParams();
        p.put("phonenum", "13800001111");
        p.put("password", "abc123");
        Request req = new Request();
        final boolean[] done = new boolean[1];
        req.setApi(ApiType.USER_LOGIN);
        req.setParams(p);
        req.executeNetworkApi(r -> done[0] = true);
        assertTrue(idleUntil(() -> done[0]) && req.isSuccess());
        LoginResult.UserInfo.login = true;
        CTHApp.setIUserVo(((LoginResult) req.getData()).info);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Waits until the latest toast is the text. */
    static void toast(String s) {
        assertTrue(s, idleUntil(() -> s.equals(ShadowToast.getTextOfLatestToast())));
    }

    String user(String field) {
        return server.state().find("users", "id", "1001").getString(field);
    }
}
