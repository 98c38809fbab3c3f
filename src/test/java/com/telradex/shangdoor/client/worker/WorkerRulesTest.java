/*
 * Robolectric tests that drive the worker screens through their failure and limit paths: a failed
 * pull-to-refresh and the empty-city list, the cart's login, minimum-price and ten-hour checks,
 * the order screen's range, time and night-fee checks, payment refusal and slot clash, and a
 * destroyed detail page receiving a broadcast. Each test builds its screens and server state
 * through helpers inherited from the base class, then asserts on views, toasts, popups and the
 * next started intent.
 */
package com.telradex.shangdoor.client.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.projects.activity.Search_Worker_Activity;
import com.telradex.shangdoor.client.action.worker.activity.*;
import com.telradex.shangdoor.client.action.worker.fragment.WorkerFragment;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.http.HttpTools;
import com.telradex.shangdoor.client.view.WorkerPullToRefreshView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules and error paths the workers' jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class WorkerRulesTest extends WorkerTestBase {

    @Test
    public void workerListServerErrorStopsTheSpinnerCacheFirstAndEmptyCityOffersAnotherAddress() {
        WorkerFragment f = workersTab();
        ListView list = list(f);
        WorkerPullToRefreshView pull = (WorkerPullToRefreshView) f.getView().findViewById(R.id.action_pullToRefreshView);
        View fail = f.getView().findViewById(R.id.lay_data_fail);
        // Points requests at loopback port 1, where nothing is expected to listen, so the refresh
        // fails and the fail layout appears.
        System.setProperty(HttpTools.SERVER_SETTING, "http://127.0.0.1:1");
        int y = 10;
        // The gesture goes down at y 10, moves to 210 and then 410, and lifts at 410, a 400-pixel
        // downward drag that starts a refresh.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, y += action == MotionEvent.ACTION_MOVE ? 200 : 0, 0));
        assertTrue(pull.isRefreshing());
        waitFor(() -> fail.getVisibility() == View.VISIBLE);
        assertFalse(pull.isRefreshing());
        // With the server restored, tapping the fail layout retries, and the list and pull view
        // come back.
        server();
        fail.performClick();
        waitFor(() -> pull.getVisibility() == View.VISIBLE && fail.getVisibility() == View.GONE);

        SMBConfig.getInstance().setCurrentCityCode("320100", "南京"); // a city with no workers
        f.initData(); // the cached list shows at once, nothing is asked
        assertEquals(4, count(list));
        // Once the cache is cleared, the next load must ask the server for the new city, which
        // returns no workers and shows the empty layout.
        SMBConfig.clearWorkerListCacheData();
        f.initData();
        View empty = f.getView().findViewById(R.id.lay_data_fail_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        empty.findViewById(R.id.tv_change_address).performClick();
        next(f.getActivity(), WorkerMapAddressActivity.class);
    }

    @Test
    public void cartNeedsLoginAMinimumForAddOnsAndAtMostTheTimeLimit() {
        WorkerDetailNewActivity a = detail();
        tap(a, 1, 0, R.id.iv_jia_lay); // 足底加钟 39
        click(a, R.id.project_checke_number);
        next(a, LoginActivity.class);
        login();
        click(a, R.id.project_checke_number);
        toast("亲~小项目价格需大于80元，才可成功预约哦~");
        // Each tap on the first project's add control adds one 90-minute unit, so six taps give
        // nine hours plus the add-on.
        for (int i = 0; i < 6; i++) tap(a, 0, 0, R.id.worker_make_order_jia_lay); // 6 x 90 minutes and the add-on: 9.5 hours
        click(a, R.id.project_checke_number);
        Intent order = next(a);
        assertEquals(Worker_Marke_Order_NewActivity.class.getName(), order.getComponent().getClassName());
        // The expected price is six units at 168 plus the 39 add-on, 1047 in all.
        assertEquals(6 * 168 + 39, order.getIntExtra("totoal_price", 0));
        tap(a, 0, 0, R.id.worker_make_order_jia_lay); // 11 hours
        click(a, R.id.project_checke_number);
        // A seventh unit pushes the total past ten hours, so a popup appears instead of a new
        // screen.
        assertEquals("您预约的服务已超过10个小时，为了保证服务质量，请修改~ ", popupText());
    }

    @Test
    public void orderNeedsATimeAnAddressInRangeAndWarnsOfTheNightFee() {
        Address far = address();
        // These coordinates put the address outside the worker's service range, which the first
        // popup confirms.
        far.setAddressLatitude("31.2304");
        far.setAddressLongitude("121.4737");
        Worker_Marke_Order_NewActivity a = orderScreen(far).get();
        waitFor(() -> "亲~超出服务范围，请选择其他师傅或更换地址".equals(popupText()));
        click(a, R.id.tv_time);
        toast("超出师傅服务范围,请重新选择地址");
        // The time-picker click above was refused, so no time is set and booking stops at the time
        // check.
        click(a, R.id.worker_make_order_btn);
        toast("请选择服务时间");

        Worker_Marke_Order_NewActivity b = orderScreen(address()).get();
        // Feeds the time picker's result back with result code 202 and a start time of 22:00 the
        // next day.
        shadowOf(b).receiveResult(pickTime(b), 202, new Intent().putExtra("sureDate", tomorrow("22:00")));
        click(b, R.id.worker_make_order_btn); // ends 23:00, after 22:30
        assertTrue(popupText().contains("需收取50元交通费"));
        popClick(R.id.alerter_cancel); // 知道了
        // Dismissing the night-fee popup still lets the booking go on to the verify screen.
        next(b, WorkerOrderVerifyNewActivity.class);
        click(b, R.id.lay_address_yes); // another address clears the time
        assertEquals("", text(b, R.id.tv_time));
    }

    @Test
    public void anOrderBooksItsSlotOfferingOtherWorkersAndAShortCardIsRefused() {
        WorkerOrderVerifyNewActivity a = verify(WorkerOrderVerifyNewActivity.class, "15:00");
        pay(a, R.id.rb_pay_hyk); // 108 of the card's 200
        next(a, HomeActivity.class);
        // The second order starts half an hour into the first one's slot, so the server should
        // refuse it once a payment is chosen.
        WorkerOrderVerifyNewActivity b = verify(WorkerOrderVerifyNewActivity.class, "15:30"); // overlaps the order just made
        pay(b, R.id.rb_pay_hyk); // 128 now that the coupon is used
        toast("会员卡余额不足,请选择其他支付方式!");
        // Switching to the other payment method gets past the balance check and reaches the
        // server, which reports the clash.
        pay(b, R.id.rb_pay_zfb);
        waitFor(() -> "亲，该时间师傅已被预约，请您重新选择".equals(popupText()));
        popClick(R.id.alerter_sure); // 换师傅
        Intent other = next(b);
        assertEquals(Search_Worker_Activity.class.getName(), other.getComponent().getClassName());
        // The first worker offered instead has id 503.
        assertEquals("503", ((Worker) ((List<?>) other.getSerializableExtra("workerItems")).get(0)).getId());
    }

    /** A closed worker page is off the message centre: a later "no time" message finishes nothing. */
    @Test
    public void aClosedWorkerPageIgnoresLaterNoTimeMessages() {
        // The page is taken through pause, stop and destroy before the message is fired.
        WorkerDetailNewActivity closed = build(WorkerDetailNewActivity.class,
                new Intent().putExtra("workerId", "501")).pause().stop().destroy().get();
        MsgCenter.fireNull("worker_no_time");
        assertFalse(closed.isFinishing());
    }
}
