/*
 * Base for the older-version tests. Before each test it empties `MsgCenter`'s static listener map
 * and clears `CTHApp`'s user, so every test starts logged out with no stale screens listening.
 * `call` turns an asynchronous older-API request into a blocking one. `login` builds on `call` and
 * stores the user the same way the older login screen does.
 */
package com.telradex.shangdoor.client.old;

import static org.junit.Assert.assertTrue;

import com.telradex.shangdoor.client.AppTestSupport;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.LoginResult;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;

/** Tests of the older version: nobody logged in, no screen of an earlier test listening to MsgCenter;
 *  older-API calls and logging in. */
public abstract class OldTestBase extends AppTestSupport {

    @Before
    public void resetOld() throws Exception {
        // `listeners` is a private static map with no public way to clear it, so reflection reads
        // it with a null target; if the field is renamed, every test fails here.
        Field f = MsgCenter.class.getDeclaredField("listeners");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
        CTHApp.setIUserVo(null);
    }

    /** Sends a request of the older API and waits for its reply. */
    public static Request call(ApiType api, RequestParams params) {
        // The api and params must be set before `executeNetworkApi`; the callback only flips
        // `done`, and `waitFor` blocks until it does, so the returned Request already holds its
        // success flag and data, whether it succeeded or failed.
        Request req = new Request();
        boolean[] done = new boolean[1];
        req.setApi(api);
        req.setParams(params);
        req.executeNetworkApi(r -> done[0] = true);
        waitFor(() -> done[0]);
        return req;
    }

    /** Logs in through USER_LOGIN and keeps the user as the older login screen does. */
    public static LoginResult.UserInfo login(String phone, String password) {
        RequestParams p = new RequestParams();
        p.put("phonenum", phone);
        p.put("password", password);
        Request req = call(ApiType.USER_LOGIN, p);
        // Wrong credentials fail the test here rather than surfacing later as a null user.
        assertTrue(req.isSuccess());
        CTHApp.setIUserVo(((LoginResult) req.getData()).info);
        // The user is read back from `CTHApp`, so the caller gets the same instance the app holds.
        return CTHApp.getIUserVo();
    }

    /** Logs user 1001 in through the older API. */
    @Override
    protected void login() {
        // This overrides the inherited `login()` so that tests in this hierarchy log in through
        // USER_LOGIN; the returned user is dropped.
        login("13800001111", "abc123");
    }
}
