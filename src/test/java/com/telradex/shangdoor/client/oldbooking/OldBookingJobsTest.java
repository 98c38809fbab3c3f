/*
 * Runs whole user journeys through the older screens. These cover: booking from a home tile
 * through project, detail, time and address to the pay screen; finding workers near a simulated
 * location fix; logging in and registering with an SMS code; the guide pager; and the tab bar's
 * city and login checks. Screens are not chained automatically. Each step reads the Intent a
 * screen launched via `next`, starts the target with it, and hands results back through
 * `shadowOf(...).receiveResult`. `OldCityTestBase` puts the city at 330100 before each test, and
 * outcomes are checked in the server's records.
 */
package com.telradex.shangdoor.client.oldbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.LocationManagerProxy;
import com.alibaba.fastjson.JSONObject;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.ac.*;
import com.telradex.shangdoor.client.action.worker.activity.WorkerDetailNewActivity;
import com.telradex.shangdoor.client.protocol.beans.Common_PalceResult;
import com.telradex.shangdoor.client.protocol.beans.Project;
import com.telradex.shangdoor.client.protocol.beans.Worker;
import com.telradex.shangdoor.client.view.PullToRefreshView;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Booking, workers, login, the guide and the tab bar through the older screens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class OldBookingJobsTest extends OldCityTestBase {

    /**
     * Lists fill after an asynchronous request, so this waits until the adapter has at least one
     * row before returning the list; if none ever appears, the test fails.
     */
    static ListView filled(Activity a, int id) {
        ListView lv = a.findViewById(id);
        assertTrue(idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
        return lv;
    }

    /** A home tile lists its projects page by page, a row opens the detail, booking makes the order and goes to pay. */
    @Test
    public void homeProjectsDetailAndBook() {
        login();
        ShangMB_Main home = start(ShangMB_Main.class, new Intent());
        // The home screen takes the city name from the "config" prefs that `OldCityTestBase`
        // wrote.
        assertEquals("杭州", text(home, R.id.mian_tv_location));
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.ll_mian_ll)).getChildAt(0)).getChildAt(0).performClick();
        // The tile clicked is the first child of the first row in `ll_mian_ll`, the 足疗 tile, and
        // it launches the project list.
        Intent look = next(home, LookProjectActivity.class);
        LookProjectActivity projects = start(LookProjectActivity.class, look);
        assertEquals("足疗", text(projects, R.id.look_project_title));
        ListView lv = filled(projects, R.id.look_pro_small_lv);
        assertEquals(3, lv.getAdapter().getCount()); // 足疗's projects: 经典足疗, 中药泡脚足疗, 足底加钟
        // The pull-up refresh is called directly; the server has no second page for this tile, so
        // the screen reports there is no more data.
        projects.onFooterRefresh((PullToRefreshView) projects.findViewById(R.id.look_pro_pulltorefrece));
        toast("没有更多数据");

        // In search state "0" the list shows all 8 projects.
        Seach_LookProjectActivity search = start(Seach_LookProjectActivity.class, new Intent().putExtra("state", "0"));
        assertEquals(8, filled(search, R.id.look_pro_small_lv).getAdapter().getCount());
        Other_ProjectActivity other = start(Other_ProjectActivity.class, new Intent().putExtra("cityid", "330100"));
        assertEquals("足部护理膏", ((Project) filled(other, R.id.other_project_lv).getAdapter().getItem(0)).projectName);

        // Row 0 is 经典足疗; the detail screen loads its title asynchronously, hence the wait.
        lv.performItemClick(null, 0, 0);
        ProjectDetailActivity detail = start(ProjectDetailActivity.class, next(projects, ProjectDetailActivity.class));
        assertTrue(idleUntil(() -> "经典足疗".equals(text(detail, R.id.project_detail_title))));
        click(detail, R.id.project_detail_btn);
        MyAppointmentActiivty book = start(MyAppointmentActiivty.class, next(detail, MyAppointmentActiivty.class));
        // Confirming before choosing a time is refused with a prompt to pick a time.
        click(book, R.id.my_appont_ok_btn);
        toast("请选择时间");

        click(book, R.id.my_appont_use_time);
        // The launching Intent is kept so it can be passed back as the request when the result is
        // delivered.
        Intent pick = next(book, TimeActivity2.class);
        TimeActivity2 times = start(TimeActivity2.class, pick);
        click(times, R.id.homepager_nextday);
        GridView grid = times.findViewById(R.id.gv_test);
        // After moving to the next day, grid position 1 is the 11:00 slot, as the time expected
        // below shows.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        click(times, R.id.bt_check_time);
        // `TimeActivity2`'s result is delivered to the form as if the picker had returned.
        shadowOf(book).receiveResult(pick, Activity.RESULT_OK, shadowOf(times).getResultIntent());
        // The expected value is the picker's shown date plus " 11:00", the format the form
        // displays.
        String time = text(times, R.id.worker_detail_date) + " 11:00";
        assertEquals(time, text(book, R.id.my_appont_timer));

        click(book, R.id.my_appont_use_address);
        // Address 1402 is read from the server and mapped with fastjson into the bean the address
        // screen would return.
        Common_PalceResult.Common_PalceBean place = JSON.parseObject(server.state().find("addresses", "id", "1402").toJSONString(),
                Common_PalceResult.Common_PalceBean.class);
        // The form's address result is driven with code 500, not RESULT_OK, and reads the bean
        // from "common_PalceBean".
        shadowOf(book).receiveResult(next(book, MyCommonPlaceActivity.class), 500, new Intent().putExtra("common_PalceBean", place));
        assertEquals("浙江大学玉泉校区8号楼1203", text(book, R.id.my_appont_address));
        click(book, R.id.my_appont_ok_btn);
        // The pay screen receives a Bundle under "bundle" holding the new orderId and the integer
        // orderPrice.
        Bundle pay = next(book, New_OkActivity.class).getBundleExtra("bundle");
        JSONObject order = server.state().find("orders", "orderId", pay.getString("orderId"));
        assertEquals("301", order.getString("projectId"));
        assertEquals("本人", order.getString("contact"));
        // `startOrderTime` is stored as epoch millis. `Timestamp.valueOf` needs "yyyy-MM-dd
        // HH:mm:ss" and parses it in the default time zone, so ":00" is appended to the chosen
        // time.
        assertEquals(java.sql.Timestamp.valueOf(time + ":00").getTime(), order.getLongValue("startOrderTime"));
        assertEquals("60", order.getString("orderTime")); // service minutes, as the orders tab reads them
        assertEquals(128, pay.getInt("orderPrice"));
    }

    /** Workers near the located place, nearest first; choosing a worker; the worker's free slots of a day. */
    @Test
    public void workersNearAPlaceChooseAndFreeTime() {
        // The location proxy is a singleton; destroying it makes the next `getInstance` bind to
        // this test's application and its LocationManager.
        LocationManagerProxy.getInstance(RuntimeEnvironment.getApplication()).destory(); // a fresh proxy on this test's app
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and the fix simulated before the screen starts, so the screen's
        // first location request already sees the fix.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.26);
        fix.setLongitude(120.13);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        LookWorkerActivity look = start(LookWorkerActivity.class, new Intent());
        ListView lv = filled(look, R.id.choose_worker_lv);
        // Workers are sorted by distance, so 502, who lives at the fix, comes first.
        assertEquals("502", ((Worker) lv.getAdapter().getItem(0)).id); // 陈强 lives at the fix
        // The device clock is set to the current wall time so the row's age matches the current
        // year in GMT+8 minus the birth year 1985, followed by 岁.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device's clock reads now: 陈强 born 1985
        assertEquals((Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).get(Calendar.YEAR) - 1985) + "岁",
                text(lv.getAdapter().getView(0, null, lv), R.id.worker_list_item_age));
        // Clicking row 1 opens the worker detail with that row's worker id as "workerId".
        lv.performItemClick(null, 1, 1);
        assertEquals(((Worker) lv.getAdapter().getItem(1)).id, next(look, WorkerDetailNewActivity.class).getStringExtra("workerId"));

        // In "alert_order" mode, with the order's coordinates and no address, picking row 0
        // returns worker 501 as a Serializable "worker" extra.
        ChooseWorkerActivity choose = start(ChooseWorkerActivity.class, new Intent().putExtra("flag_look", "alert_order")
                .putExtra("orderLatitude", "30.279").putExtra("orderLongitude", "120.16").putExtra("address_flag", "noaddress"));
        filled(choose, R.id.choose_worker_lv).performItemClick(null, 0, 0);
        assertEquals("501", ((Worker) shadowOf(choose).getResultIntent().getSerializableExtra("worker")).id);

        TimeActivity time = start(TimeActivity.class, new Intent().putExtra("workerId", "501").putExtra("choice_time", "choice_time"));
        GridView grid = time.findViewById(R.id.gv_test);
        // Today's grid holds 25 slots once the worker's schedule has loaded.
        assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 25));
        // The adapter reference is kept because a day change installs a new adapter, which is what
        // the test waits for.
        Object today = grid.getAdapter();
        click(time, R.id.homepager_nextday); // 501 is booked 10:00-11:30 tomorrow
        assertTrue(idleUntil(() -> grid.getAdapter() != today));
        // Positions 0 and 1 fall inside 501's 10:00–11:30 booking and show the taken drawable;
        // position 2 is the free 11:30 slot.
        assertTrue(bg(grid, 0, R.drawable.oval_shap_checked) && bg(grid, 1, R.drawable.oval_shap_checked));
        assertTrue(bg(grid, 2, R.drawable.oval_shap_normal));
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        click(time, R.id.bt_check_time);
        // The result time is the shown date plus the slot's time with seconds, "HH:mm:ss".
        assertEquals(text(time, R.id.worker_detail_date) + " 11:30:00", shadowOf(time).getResultIntent().getStringExtra("time"));
    }

    /** The slot shows the drawable (greyed: taken or past). */
    static boolean bg(GridView grid, int position, int drawable) {
        // Drawables inflated from the same resource share a ConstantState, so comparing the states
        // with `==` tells which resource the background was built from.
        return grid.getAdapter().getView(position, null, grid).getBackground().getConstantState()
                == grid.getContext().getDrawable(drawable).getConstantState();
    }

    /** Log in (fields checked, then on to booking), register with an SMS code then auto log in, read the agreement. */
    @Test
    public void logInRegisterAndReadAgreement() {
        // With flag "Reserve", a successful login continues to the booking form with look_flage
        // "want_servce".
        LoginActivityIng login = start(LoginActivityIng.class, new Intent().putExtra("flag", "Reserve"));
        // Checks run in order: an empty username is refused first, then a malformed 7-digit phone,
        // and only then is the request sent.
        click(login, R.id.bt_login_bt);
        toast("用户名不能为空");
        type(login, R.id.et_username, "1380000");
        type(login, R.id.et_password, "abc123");
        click(login, R.id.bt_login_bt);
        toast("请输入正确的手机号");
        type(login, R.id.et_username, "13800001111");
        click(login, R.id.bt_login_bt);
        assertEquals("want_servce", next(login, MyAppointmentActiivty.class).getStringExtra("look_flage"));
        assertEquals("1001", CTHApp.getIUserVo().id);
        // The user is cleared so that registration starts logged out.
        CTHApp.setIUserVo(null);

        My_RegisteActivity reg = start(My_RegisteActivity.class, new Intent());
        click(reg, R.id.show_agress_context_new);
        AgreeActivity agree = start(AgreeActivity.class, next(reg, AgreeActivity.class));
        // The agreement screen loads the bundled asset `helper.html` into its WebView.
        assertEquals("file:///android_asset/helper.html", shadowOf((android.webkit.WebView) agree.findViewById(R.id.web_view)).getLastLoadedUrl());

        type(reg, R.id.et_put_info, "13700003333");
        // The first press sends a code to the typed phone; the button's label changes to "确定" when
        // the screen moves to the code step.
        click(reg, R.id.bt_agress_yes);
        assertTrue(idleUntil(() -> "确定".equals(text(reg, R.id.bt_agress_yes))));
        String code = server.state().find("verifyCodes", "phone", "13700003333").getString("code");
        // A code guaranteed to differ from the real one is typed; the screen rejects it with a
        // code-format error.
        type(reg, R.id.et_put_info, "000000".equals(code) ? "111111" : "000000");
        click(reg, R.id.bt_agress_yes);
        toast("验证码格式错误");
        type(reg, R.id.et_put_info, code);
        click(reg, R.id.bt_agress_yes);
        // The correct code moves the screen to the password step, and the button becomes "注册".
        assertEquals("注册", text(reg, R.id.bt_agress_yes));
        type(reg, R.id.et_put_info, "pass777");
        click(reg, R.id.bt_agress_yes);
        // Submitting the password registers the user, logs them in and opens the older home; the
        // server stores the password as typed.
        next(reg, ShangMB_Main.class);
        assertEquals("13700003333", CTHApp.getIUserVo().phonenum);
        assertEquals("pass777", server.state().find("users", "phonenum", "13700003333").getString("password"));
    }

    /** Four guide pages; the enter button shows on the last one and opens the older home. */
    @Test
    public void guidePagesEndInHome() {
        // Started in NEXT_PAGE_WELCOME mode, the guide's last button leads to the older home.
        HelpActivity help = start(HelpActivity.class, HelpActivity.createIntent(RuntimeEnvironment.getApplication(), HelpActivity.NEXT_PAGE_WELCOME));
        ViewPager pager = help.findViewById(R.id.vPager);
        assertEquals(View.GONE, help.findViewById(R.id.ll_last).getVisibility());
        // Page 3 is the last of four; smoothScroll false switches pages immediately, so the enter
        // button shows at once.
        pager.setCurrentItem(3, false);
        assertEquals(View.VISIBLE, help.findViewById(R.id.ll_last).getVisibility());
        click(help, R.id.ll_last);
        next(help, ShangMB_Main.class);
        assertTrue(help.isFinishing());
    }

    /** The older tab bar asks for a city first, then for login (keeping the tab), then switches. */
    @Test
    public void tabBarNeedsCityThenLogin() {
        // With no city set, the home tab is not clickable, being the current tab, and the order
        // tab asks for a city first.
        city("");
        ShangMB_Main home = start(ShangMB_Main.class, new Intent());
        assertTrue(!home.findViewById(R.id.iv_home).isClickable());
        click(home, R.id.iv_order);
        toast("请先选择城市..");
        city("330100");
        click(home, R.id.iv_user);
        // The login Intent carries "mine" and isLogin=true so the chosen tab is kept after logging
        // in.
        Intent login = next(home, LoginActivityIng.class);
        assertEquals("mine", login.getStringExtra("flag"));
        assertTrue(login.getBooleanExtra("isLogin", false));
        login();
        // Once a city and a user are set, the order tab opens the order list directly.
        click(home, R.id.iv_order);
        next(home, My_New_OrderActivity.class);
    }
}
