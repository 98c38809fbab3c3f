package com.telradex.shangdoor.client.order;

import static com.telradex.shangdoor.client.AppTestSupport.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telradex.shangdoor.client.AppTestSupport;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.order.activity.UnFinsh_OrderDeatilActivity;
import com.telradex.shangdoor.client.action.order.model.OrderBean;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Stub server reset, user 1001 logged in, city 杭州; helpers for screens, pop-ups and orders. */
public abstract class OrderTestBase {
    static final int SURE = R.id.alerter_sure, CANCEL = R.id.alerter_cancel;
    StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        server.reset();
        SMBConfig c = SMBConfig.getInstance();
        c.setFirstAppStart(true);
        c.setCurrentCity(new CurrentCity());
        c.setCurrentCityCode("330100", "杭州");
        c.setNationPhone("");
        c.setUser(JSON.parseObject(server.state().find("users", "id", "1001").toJSONString(), UserBean.class));
        ShadowToast.reset();
    }

    /** Lets the screens take the replies still on their way. */
    @After
    public void drain() {
        long end = System.currentTimeMillis() + 600;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The next screen the activity starts (waits for it). */
    static Intent next(Activity a) {
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        return shadowOf(a).getNextStartedActivity();
    }

    static String name(Intent i) {
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static boolean shows(Activity a, int id, String text) {
        return idleUntil(() -> text.equals(text(a, id)));
    }

    static boolean shown(View v, int id) {
        return idleUntil(() -> v.findViewById(id).getVisibility() == View.VISIBLE);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static boolean toast(String text) {
        return idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks a view of the latest pop-up. */
    static void popClick(int id) {
        assertTrue(idleUntil(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(id) != null));
        popup().getContentView().findViewById(id).performClick();
    }

    JSONObject order(String id) {
        return server.state().find("orders", "id", id);
    }

    OrderBean bean(String id) {
        return JSON.parseObject(order(id).toJSONString(), OrderBean.class);
    }

    /** The unfinished order's detail, loaded. */
    UnFinsh_OrderDeatilActivity unfinished(String id) {
        UnFinsh_OrderDeatilActivity d = start(UnFinsh_OrderDeatilActivity.class, new Intent().putExtra("orderId", id)
                .putExtra("orderBean", bean(id)).putExtra("short_orderId", order(id).getString("orderId")));
        assertTrue(shows(d, R.id.order_detail_code_tv, "订单编号:" + order(id).getString("orderId")));
        return d;
    }

    /** Makes an unpaid order new enough to be paid. */
    void fresh(String id) {
        order(id).put("initiateOrederTime", System.currentTimeMillis());
    }
}
