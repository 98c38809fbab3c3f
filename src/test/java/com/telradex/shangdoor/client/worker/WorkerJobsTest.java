/*
 * Tests the workers area end to end through its real screens against a stub server, whose state
 * the test reads and edits directly. Covered: the nearby list, swipe cards, search, the map
 * address picker, worker detail with certificates and evaluations, the project cart, ordering with
 * time slots, confirming and paying, favourites, life pictures, and the older detail and order
 * screens. Most tests open one screen and then start the activity named by its next intent,
 * feeding results back with the codes the screens expect (202 for a time, 203 for a coupon). Three
 * private helpers drive the list popups and touch-driven card panels.
 */
package com.telradex.shangdoor.client.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.order.fragment.Order_UnfinishFragment;
import com.telradex.shangdoor.client.action.worker.activity.*;
import com.telradex.shangdoor.client.action.worker.fragment.WorkerFragment;
import com.telradex.shangdoor.client.action.worker.fragment.WorkerPJFragment;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.action.worker.model.WorkerItem;
import com.telradex.shangdoor.client.view.WorkerPullToRefreshView;
import com.telradex.shangdoor.client.view.imgpager.ImagePagerActivity;
import com.telradex.shangdoor.stub.State;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The eleven jobs of the workers area, each through its real screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class WorkerJobsTest extends WorkerTestBase {

    /**
     * Opens the popup tied to the anchor and picks a row, passing the position as both position
     * and id.
     */
    private static void pick(WorkerFragment f, int anchor, int position) {
        f.getView().findViewById(anchor).performClick();
        ((ListView) popup().getContentView().findViewById(R.id.worker_pop_listview)).performItemClick(null, position, position);
    }

    /**
     * Sends down at x=10, then move and up at toX, all at y=20 with zero times. A toX of 10 makes
     * no movement, so it reads as a tap; 300 drags 290 px, enough to count as a swipe.
     */
    private static void swipeOrTap(ViewGroup panel, int toX) {
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, toX}, {MotionEvent.ACTION_UP, toX}})
            panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 20, 0));
    }

    /**
     * Reads the field from the panel's last child, which the ViewGroup draws last and so on top.
     */
    private static String top(ViewGroup panel, int id) {
        return ((TextView) panel.getChildAt(panel.getChildCount() - 1).findViewById(id)).getText().toString();
    }

    @Test
    public void browseNearbyWorkersWithPagingRefreshTypeAndSort() {
        WorkerFragment f = workersTab();
        ListView list = list(f);
        // The list starts sorted by distance.
        assertEquals("王师傅", row(list, 0, R.id.tv_name)); // nearest first
        WorkerPullToRefreshView pull = (WorkerPullToRefreshView) f.getView().findViewById(R.id.action_pullToRefreshView);
        View end = f.getView().findViewById(R.id.view_worker_space);
        // Page 2 comes back empty, which shows the end-of-list view.
        f.onFooterRefresh(pull); // page 2 is empty: the end-of-list image shows
        waitFor(() -> end.getVisibility() == View.VISIBLE);
        f.onHeaderRefresh(pull);
        // A header refresh reloads page 1 (four workers) and hides the end view again.
        waitFor(() -> end.getVisibility() == View.GONE && count(list) == 4);
        // Filter row 2 leaves one worker.
        pick(f, R.id.worker_project_ll, 2); // 中医师
        waitFor(() -> count(list) == 1 && "陈师傅".equals(row(list, 0, R.id.tv_name)));
        // Resetting the filter first matters; sorting alone would keep the one filtered row.
        pick(f, R.id.worker_project_ll, 0); // 全部
        pick(f, R.id.worker_distance_ll, 1); // 接单量最高
        // Sort row 1 reorders all four workers by order count.
        waitFor(() -> count(list) == 4 && "陈师傅".equals(row(list, 0, R.id.tv_name)));
    }

    @Test
    public void workersAsSwipeCards() {
        WorkerFragment f = workersTab();
        f.getView().findViewById(R.id.iv_title_right_1).performClick();
        // The title button's intent is replayed to start the card screen.
        WorkerHeadListActivity cards = start(WorkerHeadListActivity.class, next(f.getActivity()));
        ViewGroup panel = (ViewGroup) cards.findViewById(R.id.image_slide_panel);
        assertEquals("王师傅", top(panel, R.id.tv_name));
        // A tap with no drag on the top card opens that worker's detail.
        swipeOrTap(panel, 10);
        assertEquals("501", next(cards).getStringExtra("workerId"));
    }

    @Test
    public void searchAWorkerByNameEmptyNameRefused() {
        Worker_SearchActivity a = start(Worker_SearchActivity.class, new Intent());
        // An empty search box is refused with a toast.
        click(a, R.id.iv_search);
        toast("搜索信息不能为空!");
        ((EditText) a.findViewById(R.id.et_search)).setText("刘");
        click(a, R.id.iv_search);
        ListView list = (ListView) a.findViewById(R.id.worker_search_listview);
        // One name character is enough for the search to return a single worker.
        waitFor(() -> count(list) == 1);
        list.performItemClick(null, 0, 0);
        assertEquals("503", next(a).getStringExtra("workerId"));
    }

    @Test
    public void pickTheServiceLocationOnTheMapScreen() {
        login();
        WorkerMapAddressActivity a = start(WorkerMapAddressActivity.class, new Intent());
        // Confirming before any place is chosen is refused.
        click(a, R.id.lay_title_right); // nothing chosen yet
        toast("获取地址失败,请选择地址");
        ListView saved = (ListView) a.findViewById(R.id.lv_tip_history);
        // The logged-in user's two saved addresses show as history.
        waitFor(() -> count(saved) == 2);
        saved.performItemClick(null, 0, 0); // "武林广场3幢2单元501" names no city
        // A saved address that names no city is treated as out of the current city. The screen
        // shows a popup and stays open.
        assertEquals("您选择了非当前城市的地址", popupText());
        assertFalse(a.isFinishing());
        EditText key = (EditText) a.findViewById(R.id.et_key);
        key.performClick();
        key.setText("湖滨");
        ListView tips = (ListView) a.findViewById(R.id.lv_tip);
        // Typing a keyword fills the tip list; the wait covers the async lookup.
        waitFor(() -> tips.getVisibility() == View.VISIBLE && count(tips) == 1);
        tips.performItemClick(null, 0, 0);
        assertEquals("湖滨银泰", key.getText().toString());
        click(a, R.id.lay_title_right);
        // The result carries the full address with its city and district, plus its latitude as a
        // string.
        assertEquals("杭州市上城区湖滨银泰", shadowOf(a).getResultIntent().getStringExtra("address"));
        assertEquals("30.2576", shadowOf(a).getResultIntent().getStringExtra("lat"));
    }

    @Test
    public void anOutOfCityTipKeepsTheEarlierPick() {
        login();
        WorkerMapAddressActivity a = start(WorkerMapAddressActivity.class, new Intent());
        EditText key = (EditText) a.findViewById(R.id.et_key);
        ListView tips = (ListView) a.findViewById(R.id.lv_tip);
        // The first keyword is picked in the current city, the second outside it.
        for (String k : new String[]{"湖滨", "东方明珠"}) { // 东方明珠 is in 上海
            key.performClick();
            key.setText(k);
            waitFor(() -> tips.getVisibility() == View.VISIBLE && count(tips) == 1);
            tips.performItemClick(null, 0, 0);
        }
        assertEquals("您选择了非当前城市的地址", popupText());
        popClick(R.id.alerter_sure);
        click(a, R.id.lay_title_right);
        // Dismissing the out-of-city popup keeps the earlier in-city pick as the result.
        assertEquals("杭州市上城区湖滨银泰", shadowOf(a).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void workerDetailCertificatesAndEvaluationsWithPhotos() {
        WorkerDetailNewActivity a = start(WorkerDetailNewActivity.class, new Intent().putExtra("workerId", "501"));
        waitFor(() -> "王师傅".equals(text(a, R.id.tv_worker_name)));
        // The order-count label is formatted from the worker's count.
        assertEquals("326人选择了TA", text(a, R.id.tv_order_num));
        click(a, R.id.lay_cer);
        assertEquals("王芳", text(start(WorkerCertActivity.class, next(a)), R.id.tv_worker_name));

        Worker_Evaluate_All_Activity pj = start(Worker_Evaluate_All_Activity.class, new Intent().putExtra("workerId", "501"));
        ListView list = (ListView) pj.findViewById(R.id.evaluate_list);
        waitFor(() -> count(list) == 4);
        // Each kind tab shows its name, a line break and its count.
        assertEquals("中评\n1", text(pj, R.id.rb_evaluate_mid));
        click(pj, R.id.rb_evaluate_bad);
        // The bad-review filter leaves one evaluation; the good filter leaves two, the first with
        // two photos.
        waitFor(() -> count(list) == 1 && "力度太大".equals(row(list, 0, R.id.tv_evaluate_detail)));
        click(pj, R.id.rb_evaluate_good);
        waitFor(() -> count(list) == 2);
        AdapterView<?> photos = (AdapterView<?>) list.getAdapter().getView(0, null, list).findViewById(R.id.gv_photo);
        assertEquals(2, count(photos));
        photos.performItemClick(null, 1, 1);
        next(pj, ImagePagerActivity.class);

        click(a, R.id.tv_tab_pj); // the detail's 评价 tab: by kind, load more, photos
        // The detail's tab builds its list only after the tab opens, so the wait first checks that
        // the view exists.
        waitFor(() -> a.findViewById(R.id.evaluate_list) != null && count(a.findViewById(R.id.evaluate_list)) == 5);
        ListView tab = a.findViewById(R.id.evaluate_list);
        click(a, R.id.iv_type);
        ListView kinds = popup().getContentView().findViewById(R.id.lv_type);
        // The kind popup labels entries with their counts; entry 3 is the bad reviews.
        assertEquals("差评(1)", kinds.getAdapter().getItem(3));
        kinds.performItemClick(null, 3, 3);
        waitFor(() -> count(tab) == 2 && "力度太大".equals(row(tab, 1, R.id.tv_evaluate_detail)));
        // Nineteen copies of evaluation 1202 are added to server state, enough that the chosen
        // kind shows 21 rows and needs load-more for the 22nd.
        for (int i = 0; i < 19; i++) server.state().add("evaluations", State.copy(server.state().find("evaluations", "id", "1202"), "id"));
        click(a, R.id.iv_type);
        kinds.performItemClick(null, 1, 1);
        waitFor(() -> count(tab) == 21);
        // Load-more is reached through the evaluation fragment held by the detail's fragment
        // manager.
        for (Object f : a.getSupportFragmentManager().getFragments())
            if (f instanceof WorkerPJFragment) ((WorkerPJFragment) f).onFooterRefresh(null);
        waitFor(() -> count(tab) == 22);
        ((AdapterView<?>) tab.getAdapter().getView(1, null, tab).findViewById(R.id.gv_photo)).performItemClick(null, 0, 0);
        next(a, ImagePagerActivity.class);
    }

    @Test
    public void chooseProjectsIntoTheCartChangeCountsAndClear() {
        WorkerDetailNewActivity a = detail();
        assertEquals("享受级五星服务", ((ExpandableListView) a.findViewById(R.id.project_expand_list)).getExpandableListAdapter().getGroup(0));
        // Group and child pick the project row; the id picks its add or remove button.
        tap(a, 0, 0, R.id.iv_jia_lay); // 中药泡脚足疗, 168 at this worker's grade
        tap(a, 0, 0, R.id.worker_make_order_jia_lay);
        tap(a, 2, 1, R.id.iv_jia_lay); // 全身推拿 198
        // Two of the 168 project plus one of the 198 one: 168 × 2 + 198 = 534, across three items.
        waitFor(() -> "合计：534元".equals(text(a, R.id.total_price_lay)));
        assertEquals("3", text(a, R.id.tv_cart_total_num));
        tap(a, 0, 0, R.id.worker_make_order_jian_lay);
        // Removing one 168 leaves 534 − 168 = 366, in two cart lines.
        waitFor(() -> "合计：366元".equals(text(a, R.id.total_price_lay)));
        click(a, R.id.shopCart);
        assertEquals(2, ((ListView) popup().getContentView().findViewById(R.id.lv_shop_cart)).getAdapter().getCount());
        popClick(R.id.tv_clear_all);
        assertEquals("合计：0元", text(a, R.id.total_price_lay));
        click(a, R.id.shopCart);
        // With the cart cleared, opening it is refused with a toast.
        toast("亲~您还没有选择服务项目!");
    }

    /** The time screen for the order's pick, showing tomorrow. */
    private static <T extends Activity> T tomorrowOn(Class<T> cls, Intent pick) {
        // The pick intent is copied so the order screen's own intent is left unchanged.
        T a = start(cls, new Intent(pick));
        ViewGroup days = (ViewGroup) a.findViewById(R.id.lay_date);
        // The day strip is built asynchronously; child 0 is today and child 1 tomorrow.
        waitFor(() -> days.getChildCount() == 7);
        days.getChildAt(1).performClick();
        return a;
    }

    @Test
    public void makeAnOrderWithAddressTimeSlotAndRemark() {
        ActivityController<Worker_Marke_Order_NewActivity> c = orderScreen(address());
        Worker_Marke_Order_NewActivity a = c.get();
        assertEquals("张先生", text(a, R.id.tv_constact));
        Intent pick = pickTime(a);
        // The project info is encoded as "id:count;" for each chosen project.
        assertEquals("301:1;", pick.getStringExtra("projectInfo"));

        // the grid of tomorrow: 09:00 free, 10:00 booked (已约), which offers to change the worker
        WorkerAllWaitOrderTimesActivity grid = tomorrowOn(WorkerAllWaitOrderTimesActivity.class, pick);
        AdapterView<?> slots = (AdapterView<?>) grid.findViewById(R.id.gv_time);
        // Grid items read "time,flag", where flag 1 is free and 0 is booked.
        assertEquals("09:00,1", slots.getAdapter().getItem(0));
        assertEquals("10:00,0", slots.getAdapter().getItem(2));
        // Tapping a booked slot offers to change the worker instead of taking the time.
        slots.performItemClick(null, 2, 2);
        assertEquals("当前师傅已被预约,是否更换师傅?", popupText());
        popup().dismiss();
        ArrayList<Worker> idle = new ArrayList<>();
        idle.add(worker("503"));
        // The recommendation screen is started by hand with the idle worker, the booked time and
        // entry type 0.
        WorkerTuiJianWorkerActivity others = start(WorkerTuiJianWorkerActivity.class, new Intent()
                .putExtra("workerItems", idle).putExtra("tuijianTime", tomorrow("10:00")).putExtra("enter_type", 0));
        ((ListView) others.findViewById(R.id.project_search_listview)).performItemClick(null, 0, 0);
        c.newIntent(next(others)); // singleTask: the order screen takes the recommended worker and time
        assertEquals("刘师傅", text(a, R.id.tv_name));
        // The label shows the time's first 16 characters, dropping the seconds.
        assertEquals(tomorrow("10:00").substring(0, 16), text(a, R.id.tv_time));
        slots.performItemClick(null, 0, 0);
        // The grid's result is fed back as the answer to the time request, with code 202.
        shadowOf(a).receiveResult(pick, 202, shadowOf(grid).getResultIntent());
        assertEquals(tomorrow("09:00").substring(0, 16), text(a, R.id.tv_time));

        AdapterView<?> free = (AdapterView<?>) tomorrowOn(WorkerWaitOrderTimesActivity.class, pick).findViewById(R.id.gv_time); // free times only
        // The free-times screen lists only free slots.
        assertEquals("09:00", free.getAdapter().getItem(0)); // within 杭州's hours, 09:00-23:00
        assertEquals("11:30", free.getAdapter().getItem(1));
        assertEquals("22:00", free.getAdapter().getItem(count(free) - 1));

        ((EditText) a.findViewById(R.id.et_orderRemark)).setText("请带上毛巾");
        click(a, R.id.worker_make_order_btn);
        Intent verify = next(a);
        assertEquals("请带上毛巾", verify.getStringExtra("et_orderRemark"));
        // The verify screen gets the remark and the full time string.
        assertEquals(tomorrow("09:00"), verify.getStringExtra("time"));
    }

    @Test
    public void confirmAndPayWithTrafficFeeCouponAndMemberCardAlipayAndWechatStayUnpaid() {
        // Both online payments run at separate times, so each creates its own order.
        for (int pay : new int[]{R.id.rb_pay_zfb, R.id.rb_pay_wx}) {
            String at = pay == R.id.rb_pay_zfb ? "09:00" : "14:00";
            WorkerOrderVerifyNewActivity a = verify(WorkerOrderVerifyNewActivity.class, at);
            // 108 is the amount the verify screen shows for a daytime order.
            assertEquals("108元", text(a, R.id.tv_total_money));
            pay(a, pay);
            waitFor(() -> order(at) != null);
            // Leaving for an online payer keeps the order unpaid ("0").
            assertEquals("0", order(at).getString("orderPayStatus"));
        }

        WorkerOrderVerifyNewActivity a = verify(WorkerOrderVerifyNewActivity.class, "22:00"); // ends at 23:00, after 22:30
        assertEquals("¥50", text(a, R.id.tv_car_money));
        assertEquals("¥-20元", text(a, R.id.tv_yhq));
        // The late order adds the 50 traffic fee to the daytime 108: 108 + 50 = 158.
        assertEquals("158元", text(a, R.id.tv_total_money));
        assertTrue(text(a, R.id.rb_pay_hyk).startsWith("会员卡余额200元"));
        click(a, R.id.lay_yhq);
        Intent coupons = next(a);
        // The coupon request is copied to start the list, whose result is fed back with code 203.
        WorkerCouponListActivity list = start(WorkerCouponListActivity.class, new Intent(coupons));
        ((ListView) list.findViewById(R.id.lv_coupon_listview)).performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(coupons, 203, shadowOf(list).getResultIntent());
        // After a coupon is picked, the label shows its value without the minus sign.
        assertEquals("¥20元", text(a, R.id.tv_yhq));

        // The member card pays in full, marks the order paid and returns home.
        pay(a, R.id.rb_pay_hyk);
        assertEquals(3, next(a).getIntExtra("refresh", 0)); // home, orders tab
        assertEquals("1", order("22:00").getString("orderPayStatus"));
        assertEquals(158.0, order("22:00").getDoubleValue("totalPrice"), 0.01);
        // The card balance drops from 200 by 158 to 42.0, and coupon 801 is marked used.
        assertEquals("42.0", server.state().find("cards", "userId", "1001").getString("cardMoney"));
        assertEquals("1", server.state().find("coupons", "id", "801").getString("isUsed"));
        click(start(HomeActivity.class, new Intent()), R.id.rb_order); // the orders tab lists it first, paid
        Order_UnfinishFragment tab = Order_UnfinishFragment.getInstance();
        // The orders tab loads its list asynchronously; the new paid order is listed first of
        // five.
        waitFor(() -> tab.getView() != null && count((ListView) tab.getView().findViewById(R.id.look_order_listview)) == 5);
        ListView orders = (ListView) tab.getView().findViewById(R.id.look_order_listview);
        assertEquals("已支付", text(orders.getAdapter().getView(0, null, orders), R.id.look_order_pay_state_tv));
    }

    @Test
    public void addAWorkerToFavouritesLoggedOutGoesToLogin() {
        WorkerFragment f = workersTab();
        // Item 0 of the row's swipe menu adds the worker to favourites; called logged out, it goes
        // to login.
        f.onMenuItemClick(0, null, 0); // the favourite item of the row's swipe menu
        next(f.getActivity(), LoginActivity.class);
        login();
        f.onMenuItemClick(0, null, 0);
        toast("收藏师傅成功!");
        // After login the same item succeeds, giving the user two favourites.
        assertEquals(2, server.state().where("collects", "userId", "1001").size());
    }

    @Test
    public void lifePicturesAsSwipeCards() {
        // The same checks run on both life-picture screens.
        for (Class<? extends Activity> cls : new Class[]{WorkerLifePicActivity.class, CopyOfWorkerLifePicActivity.class}) {
            ViewGroup panel = (ViewGroup) start(cls, new Intent().putExtra("imagePaths", new String[]{"a.jpg", "b.jpg"}))
                    .findViewById(R.id.image_slide_panel);
            // The counter on the top card is taken from the panel's last child.
            assertEquals("1/20", top(panel, R.id.tv_num));
            // A drag from x=10 to 300 swipes the top card away and advances the counter.
            swipeOrTap(panel, 300);
            waitFor(() -> "2/20".equals(top(panel, R.id.tv_num)));
        }
    }

    @Test
    public void olderWorkerFlowBooksToAPaidOrderAndCopies() {
        login();
        // The older detail screen shows worker 502's order count with its own label format.
        WorkerDetailWithPJActivity pj = start(WorkerDetailWithPJActivity.class, new Intent().putExtra("workerId", "502"));
        waitFor(() -> "陈师傅".equals(text(pj, R.id.tv_worker_name)));
        assertEquals("接单量: 512", text(pj, R.id.tv_order_num));
        // The copied verify screen must give the same 108 total as the current one for a 09:00
        // order.
        CopyOfWorkerOrderVerifyNewActivity copy = verify(CopyOfWorkerOrderVerifyNewActivity.class, "09:00");
        waitFor(() -> "108元".equals(text(copy, R.id.tv_total_money)));

        // The worker is loaded as a WorkerItem bean and passed whole, with a location as strings.
        WorkerItem w = bean("workers", "502", WorkerItem.class); // as the favourites list sends it
        WorkerDetailActivity detail = start(WorkerDetailActivity.class, new Intent().putExtra("worker", w)
                .putExtra("latitude", "30.2741").putExtra("longitude", "120.1551"));
        assertEquals("陈师傅", text(detail, R.id.tv_title));
        click(detail, R.id.lay_pj);
        // The evaluations button passes on the worker's id.
        assertEquals("502", next(detail).getStringExtra("workerId"));
        ListView projects = (ListView) detail.findViewById(R.id.no_checked_list);
        waitFor(() -> count(projects) == 3);
        assertEquals("陈师傅", text(detail, R.id.tv_worker_name));
        assertEquals("158元/60分钟", row(projects, 0, R.id.tv_content_money));
        // Checking the first project moves it into the checked list with a count of 1.
        projects.getAdapter().getView(0, null, projects).findViewById(R.id.iv_check).performClick();
        ListView checked = (ListView) detail.findViewById(R.id.checked_list);
        waitFor(() -> checked.getChildCount() == 1); // the checked row shows, its count 1
        click(detail, R.id.tv_yuyue);

        // The intent built by the detail is used to start the older order screen.
        Worker_Marke_OrderActivity order = start(Worker_Marke_OrderActivity.class, next(detail, Worker_Marke_OrderActivity.class));
        assertEquals("158元", text(order, R.id.tv_pro_price));
        waitFor(() -> "张伟".equals(text(order, R.id.tv_constact)));
        // The time is fed straight back as the answer to the time request, with code 202.
        shadowOf(order).receiveResult(pickTime(order), 202, new Intent().putExtra("sureDate", tomorrow("15:00")));
        click(order, R.id.worker_make_order_btn);
        WorkerOrderVerifyActivity verify = start(WorkerOrderVerifyActivity.class, next(order));
        // The card balance in the label is still 200 before payment.
        waitFor(() -> "138元".equals(text(verify, R.id.tv_total_money))); // 158 less the 20 coupon
        assertEquals("会员卡(余额:200元)", text(verify, R.id.rb_pay_hyk));
        pay(verify, R.id.rb_pay_hyk);
        assertEquals(3, next(verify, HomeActivity.class).getIntExtra("refresh", 0));
        assertEquals("1", order("15:00").getString("orderPayStatus"));
        // Paying 138 by card leaves 200 − 138 = 62.0.
        assertEquals("62.0", server.state().find("cards", "userId", "1001").getString("cardMoney"));
    }

    @Test
    public void olderWorkerDetailFiltersItsEvaluationsByKind() {
        WorkerDetailWithPJActivity a = start(WorkerDetailWithPJActivity.class, new Intent().putExtra("workerId", "501"));
        // The evaluation list exists only once the screen's tab is built; it then holds five rows.
        waitFor(() -> a.findViewById(R.id.evaluate_list) != null && count(a.findViewById(R.id.evaluate_list)) == 5);
        click(a, R.id.iv_type);
        assertEquals("差评(1)", ((ListView) popup().getContentView().findViewById(R.id.lv_type)).getAdapter().getItem(3));
        ((ListView) a.findViewById(R.id.evaluate_list)).setSelection(4); // scrolled down, the header stops at its minimum
        assertTrue(idleUntil(() -> a.findViewById(R.id.lay_worker_top).getVisibility() == View.VISIBLE));
        // At the minimum, the header sits exactly one min_header_height above its resting place.
        assertEquals(-a.getResources().getDimensionPixelSize(R.dimen.min_header_height), a.findViewById(R.id.lay_parent_header).getTranslationY(), 0);
    }
}
