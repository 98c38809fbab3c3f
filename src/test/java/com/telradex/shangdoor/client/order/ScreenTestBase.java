/*
 * Sets up every screen test the same way and gives it shared waiting and checking helpers. Before
 * a test it marks a first start, sets the current city, stores the login phone and password, logs
 * in and clears earlier toasts. After a test it idles for a short fixed time so replies still in
 * flight reach their screens. The static helpers confirm which screen was started, wait for a text
 * or a row count, run tables of input rows against expected toasts, and build PNG data in memory.
 */
package com.telradex.shangdoor.client.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.telradex.shangdoor.client.AppTestSupport;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.base.SMBConfig;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** Base of the order and personal tests: user 1001 (13800001111, abc123) logged in, city 杭州 at 武林广场;
 *  helpers for forms, lists, pictures and the screens they start. */
public abstract class ScreenTestBase extends AppTestSupport {
    /**
     * Ids of the sure and cancel buttons in the app's alert pop-up, passed to popClick.
     */
    protected static final int SURE = R.id.alerter_sure, CANCEL = R.id.alerter_cancel;

    @Before
    public void setUp() {
        SMBConfig c = SMBConfig.getInstance();
        c.setFirstAppStart(true);
        currentCityHangzhou();
        c.setNationPhone("");
        c.setDefaultPhone("13800001111");
        c.setDefaultPassword("abc123");
        login();
        // Drops toasts raised during setup, so a test's toast checks see only its own.
        ShadowToast.reset();
    }

    /** Lets the screens take the replies still on their way. */
    @After
    public void drain() {
        // Idles for 600 ms of wall time whatever happens, so replies posted after a test's last
        // assert are handled before teardown.
        long end = System.currentTimeMillis() + 600;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The next screen the activity starts, which must be the named one. */
    protected static Intent opens(Activity a, String screen) {
        Intent i = next(a);
        // Compares only the simple class name: the regex drops everything up to the last dot, so
        // ".action.home.activity.HomeActivity" becomes "HomeActivity".
        assertEquals(screen, i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        return i;
    }

    protected static boolean shows(Object root, int id, String text) {
        // Needs exact equality, so a prefix or a longer text never matches.
        return idleUntil(() -> text.equals(text(root, id)));
    }

    /** For each row: types its values into the fields, clicks the button and expects the row's last entry as toast. */
    protected static void tries(Activity a, int button, int[] fields, String[]... rows) {
        // Each row holds one value per field followed by the expected toast, so a row must have
        // fields.length + 1 entries.
        for (String[] row : rows) {
            for (int i = 0; i < fields.length; i++) type(a, fields[i], row[i]);
            click(a, button);
            toast(row[fields.length]);
        }
    }

    protected static boolean count(AdapterView<?> list, int n) {
        // A null adapter counts as not loaded yet rather than failing the check.
        return idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
    }

    protected static ByteArrayInputStream png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new BufferedImage is all black, so this encodes a blank w by h image as PNG and
        // returns it as a fresh stream.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
