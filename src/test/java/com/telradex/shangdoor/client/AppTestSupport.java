/*
 * Shares one stub server across all tests in the JVM, created on first use, and points HttpTools
 * at it through a system property on every server() call. Subclasses inherit a per-test reset and
 * a loop that interleaves main-looper time with real sleeps, so work on other threads can post
 * back. They also get short helpers that find views by id in an activity, a dialog or a view.
 */
package com.telradex.shangdoor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.HttpTools;
import com.telradex.shangdoor.stub.StubServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Starts the stub server once, points the app at it, and runs the main looper until a condition holds. As the
 *  base of the screen tests: the stub server reset before each test; helpers to start screens, fill and click
 *  views of screens, rows, dialogs and pop-ups, log user 1001 in, and check the screens and toasts they show. */
public abstract class AppTestSupport {

    /**
     * Static, so the server outlives single tests and test classes within the JVM. server() guards
     * it with synchronization.
     */
    private static StubServer running;
    protected StubServer server;

    @Before
    public void resetServer() {
        // Runs before every test, so each test starts from the server's reset state.
        server = server();
        server.reset();
    }

    public static synchronized StubServer server() {
        if (running == null) {
            try {
                // Port 0 asks the system for any free port.
                running = StubServer.start(0);
            } catch (java.io.IOException e) {
                // An I/O failure at startup surfaces as an unchecked exception that fails the
                // test.
                throw new IllegalStateException(e);
            }
        }
        // The property is set on every call, not only the first, so a test that pointed the app
        // elsewhere can call server() to point it back.
        System.setProperty(HttpTools.SERVER_SETTING, running.baseUrl());
        return running;
    }

    /** Runs main-thread work, the looper's clock keeping pace with real time so background tasks can finish,
     *  until the condition holds or 10 s pass. */
    public static boolean idleUntil(Callable<Boolean> condition) {
        // The 10 s deadline is wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Each round advances the looper clock by 20 ms and runs whatever is due, checks
                // the condition, then sleeps 20 ms of real time so other threads can post results.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return true;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions from the condition and interrupted sleeps become unchecked, so callers
            // need no throws clause.
            throw new RuntimeException(e);
        }
        // Returns false on timeout, which waitFor turns into an assertion failure.
        return false;
    }

    protected static void waitFor(Callable<Boolean> condition) {
        assertTrue(idleUntil(condition));
    }

    /** Starts the screen; screens started earlier by other screens are forgotten. */
    protected static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        // Clearing first means next() sees only screens started after this one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // setClass replaces any component already in the intent. setup() runs the lifecycle
        // through resume and makes the activity visible.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return build(cls, intent).get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** The next screen the activity starts (waits for it). */
    protected static Intent next(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Waits with peek, then get removes the intent, so successive calls see successive
        // screens.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The next screen the activity starts, which must be the given one. */
    protected static Intent next(Activity a, Class<?> screen) {
        return is(screen, next(a));
    }

    /** Asserts the intent opens the screen, and returns it. */
    protected static Intent is(Class<?> screen, Intent intent) {
        // Compares class names, so the intent must carry an explicit component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The view of the id in an activity, a dialog or a view (row). */
    private static View view(Object in, int id) {
        // Anything that is neither an activity nor a dialog is cast to View, and any other type
        // throws ClassCastException.
        if (in instanceof Activity) return ((Activity) in).findViewById(id);
        return in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    protected static void click(Object in, int id) {
        view(in, id).performClick();
    }

    protected static void type(Object in, int id, String text) {
        ((TextView) view(in, id)).setText(text);
    }

    protected static String text(Object in, int id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    /** Waits until the latest toast is the text. */
    protected static void toast(String text) {
        // The expected text doubles as the failure message, naming the toast that never appeared.
        assertTrue(text, idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    protected static PopupWindow popup() {
        // The latest pop-up the application recorded, which may already be dismissed; callers
        // check isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks a view of the latest pop-up once it shows. */
    protected static void popClick(int id) {
        // Waits until the pop-up is showing and contains the id, because pop-ups may open only
        // after background work.
        waitFor(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(id) != null);
        popup().getContentView().findViewById(id).performClick();
    }

    /** The current city 杭州 (330100), the phone at 武林广场. */
    protected static void currentCityHangzhou() {
        SMBConfig c = SMBConfig.getInstance();
        // A fresh CurrentCity is set first, then the code, the name, and the coordinates
        // (latitude, then longitude, then address text) are filled in.
        c.setCurrentCity(new CurrentCity());
        c.setCurrentCityCode("330100", "杭州");
        c.setCurrentCityAddress("30.2741", "120.1551", "杭州市西湖区武林广场");
    }

    /** The stub's user 1001 (13800001111, abc123). */
    protected JSONObject user() {
        // Looks up the users record with id 1001 in the stub's state.
        return server.state().find("users", "id", "1001");
    }

    /** Logs user 1001 in, as a finished login leaves it. */
    protected void login() {
        login("1001");
    }

    protected void login(String id) {
        // Copies the stub's user record into a UserBean through JSON, so the logged-in user
        // matches the stub's data without going through the login screen.
        String user = server.state().find("users", "id", id).toJSONString();
        SMBConfig.getInstance().setUser(JSON.parseObject(user, UserBean.class));
    }
}
