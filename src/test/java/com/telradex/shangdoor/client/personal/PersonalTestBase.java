package com.telradex.shangdoor.client.personal;

import static com.telradex.shangdoor.client.AppTestSupport.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telradex.shangdoor.client.AppTestSupport;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.stub.StubServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Stub server reset, user 1001 (13800001111, abc123) logged in, current city 杭州 at 武林广场. */
public abstract class PersonalTestBase {
    protected StubServer server;
    /** The intent of the screen next() saw started. */
    protected Intent next;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        server.reset();
        SMBConfig c = SMBConfig.getInstance();
        c.setCurrentCity(new CurrentCity());
        c.setCurrentCityCode("330100", "杭州");
        c.setCurrentCityAddress("30.2741", "120.1551", "杭州市武林广场");
        c.setDefaultPhone("13800001111");
        c.setDefaultPassword("abc123");
        login();
        ShadowToast.reset();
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

    /** The short class name of the next screen the activity starts (waits for it). */
    protected String next(Activity a) {
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        next = shadowOf(a).getNextStartedActivity();
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    protected static void click(Object root, int id) {
        (root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id)).performClick();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Object root, int id) {
        return ((TextView) (root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id))).getText().toString();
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

    /** Clicks a view of the latest pop-up once it shows. */
    protected static void popClick(int id) {
        PopupWindow[] p = new PopupWindow[1];
        assertTrue(idleUntil(() -> (p[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && p[0].isShowing()));
        p[0].getContentView().findViewById(id).performClick();
    }

    static ByteArrayInputStream png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
