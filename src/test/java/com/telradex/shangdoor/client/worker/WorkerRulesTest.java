package com.telradex.shangdoor.client.worker;

import static com.telradex.shangdoor.client.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.amap.api.maps2d.model.LatLng;
import com.telradex.shangdoor.client.AppTestSupport;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.projects.activity.Search_Worker_Activity;
import com.telradex.shangdoor.client.action.worker.activity.*;
import com.telradex.shangdoor.client.action.worker.fragment.WorkerFragment;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.base.SMBConfig;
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
        ListView list = (ListView) f.getView().findViewById(R.id.mListView);
        WorkerPullToRefreshView pull = (WorkerPullToRefreshView) f.getView().findViewById(R.id.action_pullToRefreshView);
        View fail = f.getView().findViewById(R.id.lay_data_fail);
        waitFor(() -> count(list) == 4);
        System.setProperty(HttpTools.SERVER_SETTING, "http://127.0.0.1:1");
        int y = 10;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, y += action == MotionEvent.ACTION_MOVE ? 200 : 0, 0));
        assertTrue(pull.isRefreshing());
        waitFor(() -> fail.getVisibility() == View.VISIBLE);
        assertFalse(pull.isRefreshing());
        AppTestSupport.server();
        fail.performClick();
        waitFor(() -> pull.getVisibility() == View.VISIBLE && fail.getVisibility() == View.GONE);

        SMBConfig.getInstance().setCurrentCityCode("320100", "南京"); // a city with no workers
        f.initData(); // the cached list shows at once, nothing is asked
        assertEquals(4, count(list));
        SMBConfig.clearWorkerListCacheData();
        f.initData();
        View empty = f.getView().findViewById(R.id.lay_data_fail_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        click(empty, R.id.tv_change_address);
        assertEquals(WorkerMapAddressActivity.class.getName(), nextName(f.getActivity()));
    }

    @Test
    public void mapScreenKeepsToTheCurrentCityAndAValidPlace() {
        WorkerLogic l = WorkerLogic.getInstance();
        assertFalse(l.checkAddress(null, "湖滨银泰"));
        assertFalse(l.checkAddress(new LatLng(0, 0), "湖滨银泰"));
        assertFalse(l.checkAddress(new LatLng(30.2576, 120.1642), ""));
        assertTrue(l.checkAddress(new LatLng(30.2576, 120.1642), "湖滨银泰"));
        login();
        WorkerMapAddressActivity a = start(WorkerMapAddressActivity.class, new Intent());
        click(a, R.id.lay_title_right);
        assertTrue(toast("获取地址失败,请选择地址"));
        ListView saved = (ListView) a.findViewById(R.id.lv_tip_history);
        waitFor(() -> count(saved) == 2);
        saved.performItemClick(null, 0, 0); // "武林广场3幢2单元501" names no city
        assertEquals("您选择了非当前城市的地址", popupText());
        assertFalse(a.isFinishing());
    }

    @Test
    public void cartNeedsLoginAMinimumForAddOnsAndAtMostTheTimeLimit() {
        WorkerDetailNewActivity a = start(WorkerDetailNewActivity.class, new Intent().putExtra("workerId", "501"));
        waitFor(() -> a.findViewById(R.id.project_expand_list) != null);
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.project_expand_list);
        list.getExpandableListAdapter().getChildView(1, 0, false, null, list).findViewById(R.id.iv_jia_lay).performClick(); // 足底加钟 39
        click(a, R.id.project_checke_number);
        assertEquals(LoginActivity.class.getName(), nextName(a));
        login();
        click(a, R.id.project_checke_number);
        assertTrue(toast("亲~小项目价格需大于80元，才可成功预约哦~"));
        View foot = list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.worker_make_order_jia_lay);
        for (int i = 0; i < 6; i++) foot.performClick(); // 6 x 90 minutes and the add-on: 9.5 hours
        click(a, R.id.project_checke_number);
        Intent order = next(a);
        assertEquals(Worker_Marke_Order_NewActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(6 * 168 + 39, order.getIntExtra("totoal_price", 0));
        foot.performClick(); // 11 hours
        click(a, R.id.project_checke_number);
        assertEquals("您预约的服务已超过10个小时，为了保证服务质量，请修改~ ", popupText());
    }

    private Worker_Marke_Order_NewActivity orderScreen(Address address) {
        login();
        Worker_Marke_Order_NewActivity a = start(Worker_Marke_Order_NewActivity.class, new Intent()
                .putExtra("worker", worker("501")).putExtra("checkList", cart()).putExtra("totoal_price", 128));
        waitFor(() -> "张伟".equals(text(a, R.id.tv_constact))); // the default address
        click(a, R.id.lay_address_yes);
        shadowOf(a).receiveResult(next(a), 201, new Intent().putExtra("address", address));
        return a;
    }

    @Test
    public void orderNeedsATimeAnAddressInRangeAndWarnsOfTheNightFee() {
        Address far = address();
        far.setAddressLatitude("31.2304");
        far.setAddressLongitude("121.4737");
        Worker_Marke_Order_NewActivity a = orderScreen(far);
        waitFor(() -> "亲~超出服务范围，请选择其他师傅或更换地址".equals(popupText()));
        click(a, R.id.tv_time);
        assertTrue(toast("超出师傅服务范围,请重新选择地址"));
        click(a, R.id.worker_make_order_btn);
        assertTrue(toast("请选择服务时间"));

        Worker_Marke_Order_NewActivity b = orderScreen(address());
        shadowOf(b).receiveResult(pickTime(b), 202, new Intent().putExtra("sureDate", tomorrow("22:00")));
        click(b, R.id.worker_make_order_btn); // ends 23:00, after 22:30
        assertTrue(popupText().contains("需收取50元交通费"));
        popup().getContentView().findViewById(R.id.alerter_cancel).performClick(); // 知道了
        assertEquals(WorkerOrderVerifyNewActivity.class.getName(), nextName(b));
        click(b, R.id.lay_address_yes); // another address clears the time
        assertEquals("", text(b, R.id.tv_time));
    }

    @Test
    public void payRefusesAShortCardAndABookedTimeOffersOtherWorkers() {
        server.state().find("cards", "userId", "1001").put("cardMoney", "50.0");
        WorkerOrderVerifyNewActivity a = verify("09:00");
        click(a, R.id.rb_pay_hyk);
        click(a, R.id.tv_pay_submit);
        assertTrue(toast("会员卡余额不足,请选择其他支付方式!"));

        WorkerOrderVerifyNewActivity b = verify("10:00"); // 王师傅 is booked 10:00-11:30 tomorrow
        click(b, R.id.tv_pay_submit);
        waitFor(() -> "亲，该时间师傅已被预约，请您重新选择".equals(popupText()));
        popup().getContentView().findViewById(R.id.alerter_sure).performClick(); // 换师傅
        Intent other = next(b);
        assertEquals(Search_Worker_Activity.class.getName(), other.getComponent().getClassName());
        assertEquals("503", ((Worker) ((List<?>) other.getSerializableExtra("workerItems")).get(0)).getId());
    }

    @Test
    public void anOrderBooksItsSlot() {
        server.state().find("cards", "userId", "1001").put("cardMoney", "500.0");
        WorkerOrderVerifyNewActivity a = verify("15:00");
        click(a, R.id.rb_pay_hyk);
        click(a, R.id.tv_pay_submit);
        assertEquals(HomeActivity.class.getName(), nextName(a));
        verify("15:30").findViewById(R.id.tv_pay_submit).performClick(); // overlaps the order just made
        waitFor(() -> "亲，该时间师傅已被预约，请您重新选择".equals(popupText()));
    }

    @Test
    public void olderCopiesOpenWithTheirData() {
        WorkerDetailWithPJActivity pj = start(WorkerDetailWithPJActivity.class, new Intent().putExtra("workerId", "502"));
        waitFor(() -> "陈师傅".equals(text(pj, R.id.tv_worker_name)));
        assertEquals("接单量: 512", text(pj, R.id.tv_order_num));
        login();
        CopyOfWorkerOrderVerifyNewActivity copy = start(CopyOfWorkerOrderVerifyNewActivity.class, new Intent().putExtra("address", address())
                .putExtra("worker", worker("501")).putExtra("projectList", cart()).putExtra("time", tomorrow("09:00"))
                .putExtra("make_type", "make_order").putExtra("totoal_price", 128));
        waitFor(() -> "108元".equals(text(copy, R.id.tv_total_money)));
    }
}
