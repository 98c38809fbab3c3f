package com.telradex.shangdoor.client.worker;

import static com.telradex.shangdoor.client.AppTestSupport.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telradex.shangdoor.client.AppTestSupport;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.worker.activity.WorkerOrderVerifyNewActivity;
import com.telradex.shangdoor.client.action.worker.fragment.WorkerFragment;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.stub.StubServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Stub server reset, logged out, current city 杭州 at 武林广场, no cached worker list. */
public abstract class WorkerTestBase {
    protected StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        server.reset();
        SMBConfig c = SMBConfig.getInstance();
        c.setUser(null);
        c.setCurrentCity(new CurrentCity());
        c.setCurrentCityCode("330100", "杭州");
        c.setCurrentCityAddress("30.2741", "120.1551", "杭州市西湖区武林广场");
        SMBConfig.clearWorkerListCacheData();
    }

    protected void login() {
        SMBConfig.getInstance().setUser(JSON.parseObject(server.state().find("users", "id", "1001").toJSONString(), UserBean.class));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The next screen the activity starts (waits for it). */
    protected static Intent next(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    protected static String nextName(Activity a) {
        return next(a).getComponent().getClassName();
    }

    protected static void waitFor(java.util.concurrent.Callable<Boolean> condition) {
        assertTrue(idleUntil(condition));
    }

    protected static int count(android.widget.AdapterView<?> list) {
        return list.getAdapter().getCount();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void click(View v, int id) {
        v.findViewById(id).performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String row(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    protected static boolean toast(String text) {
        return idleUntil(() -> ShadowToast.showedToast(text));
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The message of the pop-up showing (BasePopwindow), "" when none. */
    protected static String popupText() {
        PopupWindow p = popup();
        return p == null || !p.isShowing() ? "" : ((TextView) p.getContentView().findViewById(R.id.dialog_show_infor_tv)).getText().toString();
    }

    /** The workers tab of the main screen. */
    protected static WorkerFragment workersTab() {
        HomeActivity home = start(HomeActivity.class, new Intent());
        click(home, R.id.rb_worker);
        for (Object f : home.getSupportFragmentManager().getFragments()) if (f instanceof WorkerFragment) return (WorkerFragment) f;
        throw new AssertionError("no workers tab");
    }

    /** Taps the time once the address passed the distance check; the time screen it opens. */
    protected static Intent pickTime(Activity a) {
        waitFor((() -> {
            click(a, R.id.tv_time);
            return shadowOf(a).peekNextStartedActivity() != null;
        }));
        return next(a);
    }

    protected Worker worker(String id) {
        return JSON.parseObject(server.state().find("workers", "id", id).toJSONString(), Worker.class);
    }

    /** A cart of one 经典足疗 (128). */
    protected ArrayList<ProjectBean> cart() {
        ProjectBean p = JSON.parseObject(server.state().find("projects", "id", "301").toJSONString(), ProjectBean.class);
        p.setCheck_number(1);
        ArrayList<ProjectBean> l = new ArrayList<>();
        l.add(p);
        return l;
    }

    protected static Address address() {
        Address a = new Address();
        a.setUserName("张先生");
        a.setUserPhone("13800001111");
        a.setCommunityName("文三路");
        a.setDetailAddress("100号");
        a.setAddressLatitude("30.2800");
        a.setAddressLongitude("120.1500");
        return a;
    }

    /** "yyyy-MM-dd HH:mm:00" of tomorrow at "HH:mm". */
    protected static String tomorrow(String hhmm) {
        return new SimpleDateFormat("yyyy-MM-dd ").format(System.currentTimeMillis() + 86400000L) + hhmm + ":00";
    }

    private int ordersBefore;

    /** The confirm screen for 经典足疗 with 王师傅 tomorrow at hhmm, logged in, once its prices are in. */
    protected WorkerOrderVerifyNewActivity verify(String hhmm) {
        login();
        ordersBefore = server.state().all("orders").size();
        WorkerOrderVerifyNewActivity a = start(WorkerOrderVerifyNewActivity.class, new Intent().putExtra("address", address())
                .putExtra("worker", worker("501")).putExtra("projectList", cart()).putExtra("time", tomorrow(hhmm))
                .putExtra("make_type", "make_order").putExtra("totoal_price", 128));
        waitFor(() -> text(a, R.id.tv_total_money).endsWith("元"));
        return a;
    }

    /** The order the confirm screen made, or null. */
    protected com.alibaba.fastjson.JSONObject newOrder() {
        int n = server.state().all("orders").size();
        return n > ordersBefore ? server.state().all("orders").get(n - 1) : null;
    }
}
