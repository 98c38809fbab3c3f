package com.telradex.shangdoor.client.order;

import static com.telradex.shangdoor.client.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telradex.shangdoor.client.AppTestSupport;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.stub.StubServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Base of the order and personal tests: stub server reset, user 1001 (13800001111, abc123) logged in, city 杭州 at
 *  武林广场; helpers for screens, typed text, toasts, pop-ups and the screens they start. */
public abstract class ScreenTestBase {
    protected static final int SURE = R.id.alerter_sure, CANCEL = R.id.alerter_cancel;
    protected StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        server.reset();
        SMBConfig c = SMBConfig.getInstance();
        c.setFirstAppStart(true);
        c.setCurrentCity(new CurrentCity());
        c.setCurrentCityCode("330100", "杭州");
        c.setCurrentCityAddress("30.2741", "120.1551", "杭州市武林广场");
        c.setNationPhone("");
        c.setDefaultPhone("13800001111");
        c.setDefaultPassword("abc123");
        login();
        ShadowToast.reset();
    }

    /** Lets the screens take the replies still on their way. */
    @After
    public void drain() {
        long end = System.currentTimeMillis() + 600;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    protected void login() {
        SMBConfig.getInstance().setUser(JSON.parseObject(user().toJSONString(), UserBean.class));
    }

    protected JSONObject user() {
        return server.state().find("users", "id", "1001");
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** The next screen the activity starts (waits for it). */
    protected static Intent next(Activity a) {
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        return shadowOf(a).getNextStartedActivity();
    }

    /** The next screen the activity starts, which must be the named one. */
    protected static Intent opens(Activity a, String screen) {
        Intent i = next(a);
        assertEquals(screen, i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        return i;
    }

    /** The view of the id in an activity, dialog or view. */
    private static View find(Object root, int id) {
        if (root instanceof Activity) return ((Activity) root).findViewById(id);
        return root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
    }

    protected static void click(Object root, int id) {
        find(root, id).performClick();
    }

    protected static void type(Object root, int id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    protected static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    protected static boolean shows(Object root, int id, String text) {
        return idleUntil(() -> text.equals(text(root, id)));
    }

    /** For each row: types its values into the fields, clicks the button and expects the row's last entry as toast. */
    protected static void tries(Activity a, int button, int[] fields, String[]... rows) {
        for (String[] row : rows) {
            for (int i = 0; i < fields.length; i++) type(a, fields[i], row[i]);
            click(a, button);
            assertTrue(row[fields.length], toast(row[fields.length]));
        }
    }

    protected static boolean toast(String text) {
        return idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static boolean count(AdapterView<?> list, int n) {
        return idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks a view of the latest pop-up once it shows. */
    protected static void popClick(int id) {
        assertTrue(idleUntil(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(id) != null));
        popup().getContentView().findViewById(id).performClick();
    }

    protected static ByteArrayInputStream png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
