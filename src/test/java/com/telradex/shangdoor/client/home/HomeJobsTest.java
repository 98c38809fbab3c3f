/*
 * Robolectric tests of the start screens and the main screen: splash routing, guide and consent,
 * tab switching and the refresh extra, home tab loading and reloading, the banner and its ad page,
 * city choice, and push notifications. Each test shapes the stub server through server.state(),
 * route and on, then drives screens with start, next, click and idleUntil from the base class.
 * Login state, network state and Constant.PUSH_TYPE are changed on purpose and checked after each
 * route.
 */
package com.telradex.shangdoor.client.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.home.activity.HomeAdActivity;
import com.telradex.shangdoor.client.action.home.activity.Home_ChoiceCityActivity;
import com.telradex.shangdoor.client.action.home.fragment.HomeFragment;
import com.telradex.shangdoor.client.action.home.model.AdvertBean;
import com.telradex.shangdoor.client.action.home.splash.HelpActivity;
import com.telradex.shangdoor.client.action.home.splash.SplashActivity;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.personal.activity.InvitationActivity;
import com.telradex.shangdoor.client.action.personal.activity.PersonalCouponListActivity;
import com.telradex.shangdoor.client.action.projects.activity.ProjectSortActivity;
import com.telradex.shangdoor.client.action.projects.activity.Project_Detail_NewActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.receiver.JPushReceiver;
import com.telradex.shangdoor.client.receiver.PJDialog;
import com.telradex.shangdoor.stub.State;
import com.telradex.shangdoor.stub.StubServer;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The start and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends HomeTestBase {

    @Test
    public void splashRoutesByFirstStartStoredLoginAndNetwork() {
        SMBConfig c = SMBConfig.getInstance();
        c.setFirstAppStart(false);
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("left within the delay", shadowOf(left.get()).peekNextStartedActivity());
        is(HelpActivity.class, next(start(SplashActivity.class)));

        // With the flag true and a stored phone and password, the splash logs in and opens
        // HomeActivity.
        c.setFirstAppStart(true);
        c.setDefaultPhone("13800001111");
        c.setDefaultPassword("abc123");
        is(HomeActivity.class, next(start(SplashActivity.class)));
        assertTrue(SMBConfig.isLogin());

        // A stored phone alone still logs in.
        c.setUser(null);
        c.setDefaultPassword("");
        is(HomeActivity.class, next(start(SplashActivity.class)));
        assertTrue("phone only: fast login", SMBConfig.isLogin());

        // With no stored phone, home opens logged out.
        c.setUser(null);
        c.setDefaultPhone("");
        is(HomeActivity.class, next(start(SplashActivity.class)));
        assertFalse(SMBConfig.isLogin());

        // Without a network, home opens logged out and the stored phone is cleared; the network is
        // restored in finally.
        login();
        c.setDefaultPhone("13800001111");
        c.setDefaultPassword("abc123");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo saved = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            is(HomeActivity.class, next(start(SplashActivity.class)));
        } finally {
            shadowOf(cm).setActiveNetworkInfo(saved);
        }
        assertFalse(SMBConfig.isLogin());
        assertEquals("", c.getDefaultPhone());
    }

    @Test
    public void guideAndConsentLeadHomeOnce() {
        SMBConfig.getInstance().setFirstAppStart(false);
        HelpActivity help = start(HelpActivity.class);
        View enter = help.findViewById(R.id.ll_last);
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) help.findViewById(R.id.vPager)).setCurrentItem(3);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.tv_dialog_no).performClick();
        assertNull(shadowOf(help).peekNextStartedActivity());
        consent.findViewById(R.id.tv_dialog_ok).performClick();
        is(HomeActivity.class, next(help));
        is(HomeActivity.class, next(start(SplashActivity.class))); // guide not shown again
    }

    @Test
    public void tabsSwitchLoginGuardRefreshExtrasAndDoubleBack() throws Exception {
        ActivityController<HomeActivity> ctl = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = ctl.get();
        int[] loads = {0};
        // The original home-page route is wrapped so every load is counted.
        StubServer.Handler homePage = server.route("/shangmb/smb/category/homePageInfo");
        server.on("/shangmb/smb/category/homePageInfo", (q, s) -> { loads[0]++; return homePage.handle(q, s); });
        // settled is true only when the count did not change across a 500 ms pause. The first wait
        // drains earlier loads; then the count is reset, one message is fired and the new loads
        // are counted.
        Callable<Integer> refresh = () -> { // counts the loads one message makes, once they stop coming
            int[] seen = {-1};
            Callable<Boolean> settled = () -> { boolean same = seen[0] == loads[0]; seen[0] = loads[0]; Thread.sleep(500); return same; };
            idleUntil(settled);
            loads[0] = 0;
            MsgCenter.fireNull("refreshHome");
            seen[0] = -1;
            idleUntil(settled);
            return loads[0];
        };
        int once = refresh.call(); // home tabs of earlier tests still listen too
        ViewPager vp = home.findViewById(R.id.vp_main);
        // The tab indexes are: workers 1, orders 2 and personal 3. The orders tab needs a login,
        // so logged out it opens LoginActivity and stays on tab 3.
        click(home, R.id.rb_worker);
        assertEquals(1, vp.getCurrentItem());
        click(home, R.id.rb_personal);
        assertEquals(3, vp.getCurrentItem());
        click(home, R.id.rb_order);
        is(LoginActivity.class, next(home));
        assertEquals(3, vp.getCurrentItem());

        login();
        click(home, R.id.rb_order);
        assertEquals(2, vp.getCurrentItem());
        // Each pair is {refresh extra, expected tab}; for example, refresh 6 selects tab 1 and
        // refresh 5 selects tab 0.
        int[][] routes = {{6, 1}, {1, 3}, {2, 0}, {0, 2}, {5, 0}};
        for (int[] r : routes) {
            ctl.newIntent(new Intent(home, HomeActivity.class).putExtra("refresh", r[0]));
            assertEquals("refresh " + r[0], r[1], vp.getCurrentItem());
        }
        // An equal count shows that recreating the home tab's view added no extra load per
        // message.
        assertEquals("the home tab's view was made again on the way, and a message loads it once", once, (int) refresh.call());

        // The first back press shows the exit toast and the second kills the process; the killed
        // record is cleared for later tests.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        toast("再按一次退出云足疗");
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
    }

    /**
     * Returns the view of the HomeFragment among the activity's fragments, failing when there is
     * none.
     */
    static View homeView(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return f.getView();
        }
        throw new AssertionError("no home tab");
    }

    /**
     * Waits until the list's adapter exists and holds exactly count items.
     */
    static AdapterView<?> loaded(View v, int id, int count) {
        AdapterView<?> list = v.findViewById(id);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count));
        return list;
    }

    @Test
    public void homeTabShowsTheCityAndOpensCategoriesAndReloadsAfterFailure() {
        server.state().list("cities").clear();
        HomeActivity home = start(HomeActivity.class);
        View v = homeView(home);
        assertTrue(idleUntil(() -> v.findViewById(R.id.lay_data_fail).getVisibility() == View.VISIBLE));

        server.reset();
        v.findViewById(R.id.lay_data_fail).performClick();
        AdapterView<?> sorts = loaded(v, R.id.lay_project, 5);
        assertEquals("杭州", text(v, R.id.tv_title_left));
        loaded(v, R.id.list_project, 2);
        assertTrue(idleUntil(() -> ((AdapterView<?>) v.findViewById(R.id.commend_grid)).getCount() > 0));
        assertTrue(((ViewPager) v.findViewById(R.id.homeViewPager)).getAdapter().getCount() > 1);

        // Category cell 0 opens the sort screen for id "11", and cell 4 opens the ad page with its
        // advert.
        sorts.performItemClick(null, 0, 0);
        Intent sort = is(ProjectSortActivity.class, next(home));
        assertEquals("11", sort.getStringExtra("sortId"));
        sorts.performItemClick(null, 4, 4);
        Intent ad = is(HomeAdActivity.class, next(home));
        assertEquals("https://m.service.example/webs/activity.html", ((AdvertBean) ad.getSerializableExtra("advertBean")).getUrl());
    }

    @Test
    public void bannerAdvancesAndOpensTheAdPageWithItsJsBridge() {
        HomeActivity home = start(HomeActivity.class);
        ViewPager banner = homeView(home).findViewById(R.id.homeViewPager);
        assertTrue(idleUntil(() -> banner.getAdapter() != null && banner.getChildCount() > 0));
        int first = banner.getCurrentItem();
        assertTrue(idleUntil(() -> banner.getCurrentItem() == first + 1));
        banner.getChildAt(0).performClick();
        Intent intent = next(home);
        assertTrue(intent.getBooleanExtra("isShow", false));
        AdvertBean bean = (AdvertBean) intent.getSerializableExtra("advertBean");
        assertTrue(bean.getUrl().startsWith("https://m.service.example/webs/"));

        HomeAdActivity ad = start(HomeAdActivity.class, intent);
        assertEquals(bean.getUrl(), shadowOf((android.webkit.WebView) ad.findViewById(R.id.wv_ad)).getLastLoadedUrl());
        ad.goProjectDetail("301");
        assertEquals("301", is(Project_Detail_NewActivity.class, next(ad)).getStringExtra("projectId"));
        ad.goInvitation();
        is(LoginActivity.class, next(ad)); // logged out
        ad.goWorkerList();
        assertEquals(101, shadowOf(ad).getResultCode());
        assertTrue(ad.isFinishing());
        shadowOf(home).receiveResult(intent, 101, null);
        assertEquals("workers tab", 1, ((ViewPager) home.findViewById(R.id.vp_main)).getCurrentItem());
    }

    @Test
    public void bannerOfThreeKeepsEveryPageWhenTurnedBack() {
        // Copying advert "201" makes three adverts; two pages exist at first, and all three stay
        // after moving to page 2 and back.
        server.state().add("adverts", State.copy(server.state().find("adverts", "id", "201"), "id"));
        ViewPager banner = homeView(start(HomeActivity.class)).findViewById(R.id.homeViewPager);
        assertTrue(idleUntil(() -> banner.getAdapter() != null && banner.getChildCount() == 2));
        banner.setCurrentItem(2, false);
        banner.setCurrentItem(1, false);
        idleUntil(() -> true);
        assertEquals(3, banner.getChildCount());
    }

    @Test
    public void categoryPhotoWithoutSuffixStillShowsTheGrid() {
        server.state().find("categories", "id", "11").put("categoryPhoto", "cat_foot");
        AdapterView<?> sorts = loaded(homeView(start(HomeActivity.class)), R.id.lay_project, 5);
        assertTrue(idleUntil(() -> sorts.getChildCount() == 5));
    }

    @Test
    public void choosingACityMakesItCurrentAndReloadsHome() {
        HomeActivity home = start(HomeActivity.class);
        View v = homeView(home);
        loaded(v, R.id.lay_project, 5);
        v.findViewById(R.id.tv_title_left).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        is(Home_ChoiceCityActivity.class, asked.intent);

        Home_ChoiceCityActivity chooser = start(Home_ChoiceCityActivity.class, asked.intent);
        AdapterView<?> grid = loaded(chooser.findViewById(android.R.id.content), R.id.city_grid, 2);
        grid.performItemClick(null, 1, 1);
        assertEquals(100, shadowOf(chooser).getResultCode());
        shadowOf(home).receiveResult(asked.intent, 100, shadowOf(chooser).getResultIntent());

        assertEquals("上海", text(v, R.id.tv_title_left));
        assertEquals("310100", SMBConfig.getInstance().getCityCode());
        loaded(v, R.id.lay_project, 4);
    }

    private static final String OPENED = JPushInterface.ACTION_NOTIFICATION_OPENED;

    /**
     * Builds a JPush broadcast carrying the given JSON as its extra.
     */
    private static Intent push(String action, String extra) {
        return new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    /**
     * Sets this process's importance as ActivityManager reports it, so the receiver sees the app
     * in front or behind.
     */
    private static void foreground(boolean front) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void anUpdatePushWithNoUrlOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, an update push without a URL must not try to start anything.
        shadowOf(app).checkActivities(true); // a start that no activity handles throws, as on a device
        new JPushReceiver().onReceive(app, push(OPENED, "{\"type\":\"1\"}"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pushOpensItsScreenByTypeAndThePjPromptForAFinishedOrder() {
        Application app = RuntimeEnvironment.getApplication();
        start(HomeActivity.class);
        foreground(true);
        JPushReceiver receiver = new JPushReceiver();
        receiver.onReceive(app, push(OPENED, "{\"type\":\"5\"}"));
        Intent asked = is(LoginActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals(5, asked.getIntExtra("pushType", 0));

        LoginActivity login = start(LoginActivity.class, asked);
        type(login, R.id.et_phone, "13800001111");
        type(login, R.id.et_password, "abc123");
        click(login, R.id.bt_login);
        is(InvitationActivity.class, next(login));

        receiver.onReceive(app, push(OPENED, "{\"type\":\"6\"}"));
        is(PersonalCouponListActivity.class, shadowOf(app).getNextStartedActivity());
        receiver.onReceive(app, push(OPENED, "{\"type\":\"4\"}"));
        assertEquals(6, is(HomeActivity.class, shadowOf(app).getNextStartedActivity()).getIntExtra("refresh", 0));

        receiver.onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"31\",\"orderid\":\"7001\"}"));
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PJDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("经典足疗", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_pro_name));

        // In the background, type 7 stores PUSH_TYPE 7 and opens the splash. The next HomeActivity
        // reads it once, resets it to -1 and opens the ad page.
        foreground(false);
        receiver.onReceive(app, push(OPENED, "{\"type\":\"7\",\"url\":\"https://m.service.example/webs/a.html\"}"));
        assertEquals(7, Constant.PUSH_TYPE);
        is(SplashActivity.class, shadowOf(app).getNextStartedActivity());
        HomeActivity later = start(HomeActivity.class);
        assertEquals("pending push read once", -1, Constant.PUSH_TYPE);
        is(HomeAdActivity.class, next(later));

        // A pending 32 while logged out goes through login and then to home with refresh 3.
        SMBConfig.getInstance().setUser(null);
        Constant.PUSH_TYPE = 32; // an unpaid order: login, then the unfinished orders
        Intent unpaid = is(LoginActivity.class, next(start(HomeActivity.class)));
        assertEquals(32, unpaid.getIntExtra("pushType", 0));
        LoginActivity again = start(LoginActivity.class, unpaid);
        type(again, R.id.et_phone, "13800001111");
        type(again, R.id.et_password, "abc123");
        click(again, R.id.bt_login);
        assertEquals(3, is(HomeActivity.class, next(again)).getIntExtra("refresh", 0));
    }
}
