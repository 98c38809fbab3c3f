/*
 * Robolectric tests that walk the older order screens against the stub server: list paging,
 * detail, cancel, terminate, refund, rating, complaint, extra review, added time, payment and
 * saved addresses. Each test starts logged in, and the small helpers open the order list, build a
 * row view, open a detail by id, follow the last started activity or wait for the next dialog.
 * Tests change stub records directly through order(...) and st() to set up a case, then drive the
 * screens and read the same records back to check what the server stored. Replies are
 * asynchronous, so every check on loaded data waits through idleUntil first.
 */
package com.telradex.shangdoor.client.oldorder;

import static com.telradex.shangdoor.client.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.telradex.shangdoor.client.ac.MyAppointmentActiivty;
import com.telradex.shangdoor.client.ac.MyOrderAddOrderActivity;
import com.telradex.shangdoor.client.ac.MyOrderComplaintActivity;
import com.telradex.shangdoor.client.ac.MyOrderEvaluateActivity;
import com.telradex.shangdoor.client.ac.MyOrderItemDetil;
import com.telradex.shangdoor.client.ac.My_New_OrderActivity;
import com.telradex.shangdoor.client.ac.New_OkActivity;
import com.telradex.shangdoor.client.ac.OrderSettingActivity;
import com.telradex.shangdoor.client.ac.RefuseActivity;
import com.telradex.shangdoor.client.adapter.CancelOrderActivity;
import com.telradex.shangdoor.client.old.OldTestBase;
import com.telradex.shangdoor.client.protocol.beans.Common_PalceResult;
import com.telradex.shangdoor.client.protocol.beans.Project;
import com.telradex.shangdoor.client.protocol.beans.WaitOrderBean;
import com.telradex.shangdoor.stub.State;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older order screens (list, detail, cancel, refund, complain / terminate / add review,
 *  rate, add time, pay) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class OldOrdersTest extends OldTestBase {

    /**
     * Runs before every test, so each one starts with the default user logged in. A test can log
     * in again as another user.
     */
    @Before
    public void loggedIn() {
        login();
    }

    State st() {
        return server.state();
    }

    /**
     * Returns the stub's stored record for the order. Writing to it changes what the server
     * answers next.
     */
    JSONObject order(String id) {
        return st().find("orders", "id", id);
    }

    /**
     * The balance of member card 901 as the stub stores it, for example "161.0" after 39 is paid
     * from 200.
     */
    String card() {
        return st().find("cards", "id", "901").getString("cardMoney");
    }

    /** The screen the activity started last, created. */
    static Activity follow(Activity from) {
        // Starts the activity named in the last started intent, reusing that same intent so its
        // extras arrive. A class name that cannot be loaded fails the test as an AssertionError.
        Intent i = shadowOf(from).getNextStartedActivity();
        try {
            return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns only after the first page of orders has loaded into the list.
     */
    static My_New_OrderActivity list() {
        My_New_OrderActivity a = start(My_New_OrderActivity.class);
        ListView lv = a.findViewById(listview_all_order);
        assertTrue(idleUntil(() -> lv.getAdapter().getCount() > 0));
        return a;
    }

    /**
     * Builds a new row view from the adapter, not the one on screen. Clicks on it go through the
     * listeners the adapter sets while building it.
     */
    static View row(Activity a, int position) {
        ListView lv = a.findViewById(listview_all_order);
        return lv.getAdapter().getView(position, null, lv);
    }

    /**
     * The detail screen needs only the order id, inside a WaitOrderBean under "waitorderbean" in
     * the "bundle" extra. The timeline gaining children shows the detail has loaded.
     */
    static MyOrderItemDetil detail(String id) {
        WaitOrderBean head = new WaitOrderBean();
        head.id = id;
        Bundle b = new Bundle();
        b.putSerializable("waitorderbean", head);
        MyOrderItemDetil d = start(MyOrderItemDetil.class, new Intent().putExtra("bundle", b));
        assertTrue(idleUntil(() -> ((LinearLayout) d.findViewById(ll_wuliu)).getChildCount() > 0));
        return d;
    }

    /** The dialog shown after the given one. */
    static AlertDialog dialog(AlertDialog after) {
        // Waits for a dialog that is showing and is not after. Pass null when no earlier dialog
        // needs to be skipped.
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != after
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** List pages of 20 (pull up adds the next page less orders already shown, pull down starts again);
     *  a row opens the detail with its timeline. */
    @Test
    public void listPagesAndDetailShowsTimeline() {
        // Adds 20 copies of order 7005 with slightly earlier start times, named SMB20260 through
        // SMB202618. The last copy repeats SMB202612200001, which already sits at the top of page
        // 1.
        for (int i = 0; i < 20; i++) {
            JSONObject o = State.copy(order("7005"));
            o.put("initiateOrederTime", 1700000000000L - i);
            o.put("orderId", i < 19 ? "SMB2026" + i : "SMB202612200001"); // the last one is already on page 1
            st().add("orders", o);
        }
        My_New_OrderActivity a = list();
        ListView lv = a.findViewById(listview_all_order);
        assertEquals(20, lv.getAdapter().getCount());
        View first = row(a, 0);
        assertEquals("订单编号：SMB202612200001", text(first, order_orderid));
        assertEquals("未支付", text(first, order_statues));
        assertEquals("￥128.0", text(first, order_orderprice));
        assertEquals(View.GONE, first.findViewById(tv_agin_order).getVisibility());
        // Pulling up grows the list from 20 to 24 rows. The repeated order is left out, so four
        // new rows are added.
        a.onFooterRefresh(null);
        assertTrue(idleUntil(() -> lv.getAdapter().getCount() == 24));
        assertEquals("订单编号：SMB202615", text(row(a, 20), order_orderid)); // page 2 keeps the server's order
        // A second pull finds no further page and only shows a toast.
        a.onFooterRefresh(null);
        toast("没有更多数据了");
        // Pulling down reloads from page 1, so the list returns to 20 rows.
        a.onHeaderRefresh(null);
        assertTrue(idleUntil(() -> lv.getAdapter().getCount() == 20));

        // Only finished orders show the book-again button. It opens booking with the extra
        // "addNew".
        click(row(a, 3), tv_agin_order); // finished: book it again
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(MyAppointmentActiivty.class.getName(), again.getComponent().getClassName());
        assertEquals("addNew", again.getStringExtra("addNew"));

        // Order 7002's detail shows two timeline steps, a 10 coupon and a total of 168.0. Its
        // button reads "取消".
        click(row(a, 1), myorder_item_ll); // 7002: paid, coupon 10, worker on the way
        MyOrderItemDetil d = (MyOrderItemDetil) follow(a);
        LinearLayout steps = d.findViewById(ll_wuliu);
        assertTrue(idleUntil(() -> steps.getChildCount() == 2));
        assertTrue(text(steps.getChildAt(1), wuliu_tv).startsWith("订单已支付"));
        assertEquals("￥-10", text(d, tv_yhq_money));
        assertEquals("合计：￥168.0", text(d, tv_all_money));
        assertEquals("取消", text(d, bt_cancel_order));
    }

    /** A user with no orders sees the empty view, whose tap goes to booking. */
    @Test
    public void emptyListLeadsToBooking() {
        // This second stub user has no orders, so the empty view appears instead of rows.
        login("13900002222", "pass888");
        My_New_OrderActivity a = start(My_New_OrderActivity.class);
        assertTrue(idleUntil(() -> a.findViewById(ll_show_empty_info).getVisibility() == View.VISIBLE));
        click(a, tv_empty_info);
        next(a, MyAppointmentActiivty.class);
    }

    /** A detail that fails to load leaves no order behind the button: a tap does nothing. */
    @Test
    public void failedDetailIgnoresCancel() {
        // Order 7999 is not in the stub, so loading the detail fails with "订单不存在". The cancel
        // button then starts nothing.
        WaitOrderBean head = new WaitOrderBean();
        head.id = "7999";
        Bundle b = new Bundle();
        b.putSerializable("waitorderbean", head);
        MyOrderItemDetil d = start(MyOrderItemDetil.class, new Intent().putExtra("bundle", b));
        toast("订单不存在");
        click(d, bt_cancel_order);
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    /** Detail: no worker yet cancels; worker on the way ends the order (reason needed); a paid closed order asks a refund. */
    @Test
    public void detailCancelsTerminatesAndRefunds() {
        // Order 7001 has no worker yet, so the button opens the cancel screen with the order id.
        MyOrderItemDetil d = detail("7001");
        click(d, bt_cancel_order);
        Intent cancel = shadowOf(d).getNextStartedActivity();
        assertEquals(CancelOrderActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals("7001", cancel.getStringExtra("orderid"));

        // With a worker on the way, the same button opens the complaint screen in terminate mode,
        // which requires a reason. Submitting finishes both screens and makes the stub set status
        // 4 and pay status 2.
        d = detail("7002");
        click(d, bt_cancel_order);
        MyOrderComplaintActivity end = (MyOrderComplaintActivity) follow(d);
        assertEquals("终止项目", text(end, title_name_text));
        click(end, button_submit);
        toast("请填写终止订单的理由");
        type(end, et_reason, "师傅迟到");
        click(end, button_submit);
        assertTrue(idleUntil(end::isFinishing));
        assertTrue(d.isFinishing());
        assertEquals("4", order("7002").getString("orderStatus"));
        assertEquals("2", order("7002").getString("orderPayStatus"));
        // Pay status 2 reopens the detail with "退款中", and a tap only shows a toast.
        d = detail("7002");
        assertEquals("退款中", text(d, bt_cancel_order));
        click(d, bt_cancel_order);
        toast("退款处理中");

        // Marking 7005 as paid makes its detail offer a refund. The refund screen requires a
        // reason, which the stub stores with pay status 2.
        order("7005").put("orderPayStatus", "1");
        d = detail("7005");
        assertEquals("申请退款", text(d, bt_cancel_order));
        click(d, bt_cancel_order);
        RefuseActivity refund = (RefuseActivity) follow(d);
        click(refund, refuse_submit);
        toast("请填入拒绝支付的原因");
        type(refund, et_refuse_content, "不需要了");
        click(refund, refuse_submit);
        assertTrue(idleUntil(refund::isFinishing));
        assertTrue(d.isFinishing());
        assertEquals("2", order("7005").getString("orderPayStatus"));
        assertEquals("不需要了", order("7005").getString("refundReason"));
    }

    /** Rating a finished order: at most 4 tags, text and all 3 bars needed; then a complaint and an added review. */
    @Test
    public void rateThenComplainAndAddReview() {
        My_New_OrderActivity a = list();
        // Row 2 is order 7003, finished but not yet rated, so its row button opens rating.
        View done = row(a, 2); // 7003: finished, not rated
        click(done, order_orderpingjia);
        MyOrderEvaluateActivity e = (MyOrderEvaluateActivity) follow(a);
        GridView tags = e.findViewById(choose_pingjia_biaoqian), chosen = e.findViewById(add_pingjia_biaoqian);
        assertTrue(idleUntil(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 5));
        // Tapping the first tag five times moves four tags to the chosen grid. The fifth tap is
        // refused with a toast. Removing one chosen tag leaves 5 - 4 + 1 = 2 to choose from.
        for (int i = 0; i < 5; i++) {
            tags.performItemClick(null, 0, 0);
        }
        toast("最多能选四个");
        assertEquals(4, chosen.getAdapter().getCount());
        chosen.performItemClick(null, 0, 0);
        assertEquals(2, tags.getAdapter().getCount());
        // Submit checks the review text first, and then the attitude choice with all three rating
        // bars. One missing piece at a time produces each toast in turn.
        click(e, submit_pingjia);
        toast("请填写您对工人的评价内容");
        type(e, et_evaluate, "手法很好");
        ((RatingBar) e.findViewById(ratingBar_one)).setRating(5);
        click(e, submit_pingjia);
        toast("请选择您对工人的服务态度或是技术的评价");
        ((RadioGroup) e.findViewById(pj_radiogroup)).check(middleRb);
        ((RatingBar) e.findViewById(ratingBar_two)).setRating(4);
        ((RatingBar) e.findViewById(ratingBar_three)).setRating(3);
        click(e, submit_pingjia);
        assertTrue(idleUntil(e::isFinishing));
        toast("评价提交成功");
        assertEquals("1", order("7003").getString("userEvaluateStatus"));
        // The stub's list for this order is expected to hold the new review at index 1. Its
        // punctuality 5 comes from the first rating bar.
        JSONObject review = st().where("evaluations", "orderId", "SMB202610050003").get(1);
        assertEquals("1", review.getString("evaluateGrade"));
        assertEquals("5", review.getString("punctuality"));

        // The same order and worker extras serve both screens. TYPE 1 files a complaint and TYPE 3
        // adds an extra review.
        Intent i = new Intent().putExtra("orderId", "7003").putExtra("complaintWorkerId", "501");
        MyOrderComplaintActivity c = start(MyOrderComplaintActivity.class, new Intent(i).putExtra("TYPE", 1));
        click(c, button_submit);
        toast("请填写投诉的理由");
        type(c, et_reason, "迟到半小时");
        click(c, button_submit);
        assertTrue(idleUntil(c::isFinishing));
        assertEquals("迟到半小时", st().find("complaints", "orderNo", "SMB202610050003").getString("content"));

        MyOrderComplaintActivity more = start(MyOrderComplaintActivity.class, new Intent(i).putExtra("TYPE", 3));
        type(more, et_reason, "回访也很好");
        click(more, button_submit);
        assertTrue(idleUntil(more::isFinishing));
        assertEquals("回访也很好", st().find("evaluations", "orderId", "SMB202610050003").getString("extraEvaluateDetail"));
    }

    /** Add time to an open order: starts after it, needs a project, makes the order, pays it by member card. */
    @Test
    public void addTimeThenPayByCard() {
        My_New_OrderActivity a = list();
        // Row 0 is the open order 7001, booked for 60 minutes from 1797764400000, so its row
        // button offers added time.
        View open = row(a, 0); // 7001: open, 60 minutes from 1797764400000
        assertEquals("加钟", text(open, order_orderpingjia));
        click(open, order_orderpingjia);
        MyOrderAddOrderActivity t = (MyOrderAddOrderActivity) follow(a);
        // The added time starts where the order ends: 1797764400000 + 3600000 ms. It is formatted
        // in the default time zone, as the screen shows it.
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1797764400000L + 3600000L));
        assertTrue(idleUntil(() -> start.equals(text(t, my_appont_timer))));
        click(t, my_appont_ok_btn);
        toast("请选择项目");

        click(t, my_appont_choose_pro);
        Intent pick = shadowOf(t).getNextStartedActivity();
        // The project picker is opened with state "1". Its answer is delivered as request code 100
        // with the chosen Project.
        assertEquals("1", pick.getStringExtra("state"));
        Project p = new Project();
        p.id = "307";
        p.projectName = "足底加钟";
        shadowOf(t).receiveResult(pick, 100, new Intent().putExtra("project", p));
        assertEquals("足底加钟", text(t, my_appont_server_project));
        // Moving the main clock forward 3 seconds lets the double-tap guard lapse, so the next tap
        // on confirm is handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the double-tap guard lapses
        click(t, my_appont_ok_btn);
        AlertDialog made = dialog(null);
        // The new order is found by its parentId, 7001. The dialog names it and offers to pay now.
        JSONObject added = st().find("orders", "parentId", "7001");
        assertEquals(added.getString("orderId") + "号订单已生成，是否现在支付", text(made, order_show_info));
        click(made, bt_pay_now);

        New_OkActivity pay = (New_OkActivity) follow(t);
        assertTrue(idleUntil(() -> "￥200.0".equals(text(pay, hyk_count_new))));
        assertEquals("无优惠券", text(pay, yhq_money_count));
        assertEquals("合计： ￥39.0", text(pay, tv_total_money));
        // The balance of 200.0 covers the 39.0 total, so the card is already chosen and paying
        // leaves 200 - 39 = 161.0.
        click(pay, submit_pay); // the card covers it, so it is chosen
        AlertDialog paid = dialog(made);
        assertEquals(added.getString("orderId") + "号订单通过会员卡支付成功", text(paid, order_show_info));
        assertEquals("1", added.getString("orderPayStatus"));
        assertEquals("161.0", card());
        click(paid, bt_pay_now);
        next(pay, My_New_OrderActivity.class);
    }

    /** Paying from the list: the best coupon is taken off; WeChat (not installed) and Alipay stay unpaid; the card pays. */
    @Test
    public void payWithCouponWeChatAlipayAndCard() {
        // Clearing the car fee makes the total 128 - 20 = 108.0 once coupon 801 is applied.
        order("7001").put("carMoney", ""); // no car fee
        My_New_OrderActivity a = list();
        click(row(a, 0), order_zhifu); // 7001: 128, coupon 801 takes 20 off
        New_OkActivity pay = (New_OkActivity) follow(a);
        assertTrue(idleUntil(() -> "￥200.0".equals(text(pay, hyk_count_new))));
        assertEquals("￥20", text(pay, yhq_money_count));
        assertEquals("合计： ￥108.0", text(pay, tv_total_money));
        // In the test environment, WeChat reports it is not installed and Alipay ends in a failure
        // toast. The order stays unpaid in both cases.
        click(pay, ll_relate_wx);
        click(pay, submit_pay);
        toast("请安装微信");
        click(pay, rl_zfb_lay);
        click(pay, submit_pay);
        toast("支付失败，请重新支付");
        assertEquals("0", order("7001").getString("orderPayStatus"));
        // Paying by card takes 200 - 108 = 92.0 and marks coupon 801 used.
        click(pay, rl_hyk_pay_new);
        click(pay, submit_pay);
        assertEquals("SMB202612200001号订单通过会员卡支付成功", text(dialog(null), order_show_info));
        assertEquals("1", order("7001").getString("orderPayStatus"));
        assertEquals("1", st().find("coupons", "id", "801").getString("isUsed"));
        assertEquals("92.0", card());
    }

    /** Card rules: a short balance can't be chosen (Alipay is); a coupon covering it all leaves only the card. */
    @Test
    public void cardShortOrOnlyWay() {
        // A balance of 50 is below the order's total, so choosing the card is refused and Alipay
        // stays selected.
        st().find("cards", "id", "901").put("cardMoney", "50");
        New_OkActivity pay = (New_OkActivity) follow(clickPay(list()));
        assertTrue(idleUntil(() -> "￥50.0".equals(text(pay, hyk_count_new))));
        click(pay, rl_hyk_pay_new);
        toast("会员卡余额不足，请充值");
        click(pay, submit_pay); // Alipay was chosen
        toast("支付失败，请重新支付");

        // A price of 15 with coupon 801 usable at any amount makes the total 0. Then only the card
        // may complete the order, and its balance stays at 50.0.
        order("7001").put("orderPrice", "15");
        st().find("coupons", "id", "801").put("useMoneyDemand", "0");
        New_OkActivity free = (New_OkActivity) follow(clickPay(list()));
        assertTrue(idleUntil(() -> "合计： ￥0".equals(text(free, tv_total_money)) && "￥50.0".equals(text(free, hyk_count_new))));
        click(free, ll_relate_wx);
        toast("请使用会员卡来完成订单");
        click(free, submit_pay);
        dialog(null);
        assertEquals("50.0", card());
        assertEquals("1", order("7001").getString("orderPayStatus"));
    }

    /** Saved addresses: a row opens editing, the footer adds one, at most 5; the "refresh" broadcast reloads. */
    @Test
    public void savedAddressesEditAddAndLimit() {
        OrderSettingActivity s = start(OrderSettingActivity.class);
        ListView lv = s.findViewById(address_list);
        // The list holds the two stub addresses plus the add footer row, so its count is 3.
        assertTrue(idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3)); // 2 and the footer
        lv.performItemClick(null, 1, 0);
        Object place = shadowOf(s).getNextStartedActivity().getSerializableExtra("placename");
        assertEquals("1402", ((Common_PalceResult.Common_PalceBean) place).id);
        View add = lv.getAdapter().getView(2, null, lv).findViewById(bt_add_address);
        add.performClick();
        assertEquals("add_flag", shadowOf(s).getNextStartedActivity().getStringExtra("add_flag"));
        // Three more copies make five addresses. The "refresh" broadcast reloads the list to 5 + 1
        // = 6 rows, and adding a sixth is refused.
        for (int i = 0; i < 3; i++) {
            st().add("addresses", State.copy(st().find("addresses", "id", "1402")));
        }
        s.sendBroadcast(new Intent("refresh"));
        assertTrue(idleUntil(() -> lv.getAdapter().getCount() == 6));
        add.performClick();
        toast("常用地址最多为5个，请删除后再添加！");
    }

    /**
     * Taps pay on row 0, which is order 7001, and returns the list so follow can open the pay
     * screen it started.
     */
    static Activity clickPay(My_New_OrderActivity a) {
        click(row(a, 0), order_zhifu);
        return a;
    }
}
