/*
 * Drives the order screens through Robolectric against a stub server whose state each test reads
 * and edits as fastjson objects. The tests cover listing and paging orders, detail screens,
 * cancelling, deleting, paying by Alipay, WeChat, card and cash, adding time, booking again,
 * evaluating, complaining and calling. Each test seeds or changes server records first, then
 * starts a screen with the extras it reads. It drives the screen with clicks and pop-up buttons,
 * then checks toasts, started intents and the server records. The order tab's pages are held in
 * static fields of their own classes, so those fields are cleared after every test and before
 * every tab is built.
 */
package com.telradex.shangdoor.client.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.activity.Add_Order_Activity;
import com.telradex.shangdoor.client.action.order.activity.Add_Order_Show_Project_Activity;
import com.telradex.shangdoor.client.action.order.activity.ComplaintActivity;
import com.telradex.shangdoor.client.action.order.activity.Finsh_OrderDeatilActivity;
import com.telradex.shangdoor.client.action.order.activity.GuaActivity;
import com.telradex.shangdoor.client.action.order.activity.Order_pay_Pop;
import com.telradex.shangdoor.client.action.order.activity.PJActivity;
import com.telradex.shangdoor.client.action.order.activity.Pay_complete_activity;
import com.telradex.shangdoor.client.action.order.activity.UnFinsh_OrderDeatilActivity;
import com.telradex.shangdoor.client.action.order.activity.Worker_Exel_Project_DetailActivity;
import com.telradex.shangdoor.client.action.order.fragment.OrderFragment;
import com.telradex.shangdoor.client.action.order.fragment.Order_FinishFragment;
import com.telradex.shangdoor.client.action.order.fragment.Order_UnfinishFragment;
import com.telradex.shangdoor.client.action.order.model.OrderBean;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.wxapi.WXPayEntryActivity;
import com.telradex.shangdoor.stub.State;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends ScreenTestBase {

    /** The order tab's pages are statics that a host keeps: each tab (and the next test's) gets new ones. */
    @After
    public void newTabPages() throws Exception {
        for (Class<?> c : new Class<?>[]{OrderFragment.class, Order_UnfinishFragment.class, Order_FinishFragment.class})
            for (Field f : c.getDeclaredFields())
                if (f.getType() == c) {
                    // Opens the field for writing even when it is not public.
                    f.setAccessible(true);
                    f.set(null, null);
                }
    }

    /** The order tab, hosted by a plain screen (the main screen is the home area's). */
    Activity orderTab() throws Exception {
        // Cleared here as well, so OrderFragment.getInstance below builds a new page even if an
        // earlier step of the same test made one.
        newTabPages();
        // GuaActivity is used only as a FragmentActivity with a content root. commitNow attaches
        // the tab synchronously, so its views exist when this returns.
        GuaActivity host = start(GuaActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, OrderFragment.getInstance()).commitNow();
        return host;
    }

    /**
     * Tests change server answers by putting values on this record in place, as fresh does. It is
     * null once the order is gone, which the delete test asserts.
     */
    JSONObject order(String id) {
        return server.state().find("orders", "id", id);
    }

    /**
     * Round-trips the server record through JSON text into the OrderBean model that the screens
     * take as the orderBean extra.
     */
    OrderBean bean(String id) {
        return JSON.parseObject(order(id).toJSONString(), OrderBean.class);
    }

    /** The unfinished order's detail, loaded. */
    UnFinsh_OrderDeatilActivity unfinished(String id) {
        // Passes the three extras the detail reads: the record id, the bean, and the short order
        // number kept in the record's orderId field.
        UnFinsh_OrderDeatilActivity d = start(UnFinsh_OrderDeatilActivity.class, new Intent().putExtra("orderId", id)
                .putExtra("orderBean", bean(id)).putExtra("short_orderId", order(id).getString("orderId")));
        // Seeing the order number is what marks the load as finished, so callers can read other
        // fields straight after.
        assertTrue(shows(d, R.id.order_detail_code_tv, "订单编号:" + order(id).getString("orderId")));
        return d;
    }

    /** Makes an unpaid order new enough to be paid. */
    void fresh(String id) {
        // Sets the start time to the current clock. The card test sets 1 instead to get an old
        // order.
        order(id).put("initiateOrederTime", System.currentTimeMillis());
    }

    static boolean shown(View page, int id) {
        // Idles until the view is visible. The caller asserts the outcome.
        return idleUntil(() -> page.findViewById(id).getVisibility() == View.VISIBLE);
    }

    static ListView list(Fragment page, int count) {
        // Passes only when the page has a view and its adapter holds exactly count rows, so a page
        // that loaded too many or too few fails with the expected number in the message.
        assertTrue("rows " + count, idleUntil(() -> page.getView() != null
                && ((ListView) page.getView().findViewById(R.id.look_order_listview)).getAdapter().getCount() == count));
        return page.getView().findViewById(R.id.look_order_listview);
    }

    static View row(ListView l, int i) {
        // Builds the row with no view to recycle, so it shows only its own order's state.
        return l.getAdapter().getView(i, null, l);
    }

    Finsh_OrderDeatilActivity finished(String id, String rated) {
        // rated becomes the userEvaluateStatus extra. The evaluation test passes "0" and the
        // complaint test passes "1".
        Finsh_OrderDeatilActivity d = start(Finsh_OrderDeatilActivity.class, new Intent().putExtra("orderId", id)
                .putExtra("userEvaluateStatus", rated));
        assertTrue(shows(d, R.id.order_detail_state_infor, "已完成"));
        return d;
    }

    @Test
    public void listsPageAndShowEmptyViews() throws Exception {
        // Adds 21 copies of order 7002. With the unfinished orders already present the list totals
        // 23, so the first page holds 20 rows and one footer refresh brings the last 3.
        for (int i = 0; i < 21; i++) server.state().add("orders", State.copy(order("7002"), "id"));
        Activity tab = orderTab();
        Order_UnfinishFragment unfinished = Order_UnfinishFragment.getInstance();
        list(unfinished, 20);
        // Asks for the next page directly, as pulling the footer would.
        unfinished.onFooterRefresh(null);
        // Row 22 is the last row, one of the copies, so it shows 7002's paid state.
        assertEquals("已支付", text(row(list(unfinished, 23), 22), R.id.look_order_pay_state_tv));
        // A further page has no rows, which the screen reports with the end-of-list toast.
        unfinished.onFooterRefresh(null);
        toast("亲，已经到底儿了");

        click(tab, R.id.order_finish);
        // The finished page holds 3 orders, the completed one first and a cancelled one last.
        ListView done = list(Order_FinishFragment.getIntance(), 3);
        assertEquals("已完成", text(row(done, 0), R.id.look_order_pay_state_tv));
        assertEquals("已取消", text(row(done, 2), R.id.look_order_pay_state_tv));

        // With the order table emptied, a top refresh shows each page's empty view, and a
        // recommendations grid loads inside it.
        server.state().list("orders").clear();
        unfinished.onHeaderRefresh(null);
        View empty = unfinished.getView();
        assertTrue(shown(empty, R.id.order_empty));
        assertTrue(idleUntil(() -> ((GridView) empty.findViewById(R.id.commend_grid)).getCount() > 0));
        // The empty view's two buttons go home with refresh 6 and to ProjectSortActivity.
        click(empty, R.id.order_look_worker);
        assertEquals(6, opens(tab, "HomeActivity").getIntExtra("refresh", 0));
        click(empty, R.id.order_look_project);
        opens(tab, "ProjectSortActivity");
        Order_FinishFragment.getIntance().onHeaderRefresh(null);
        View page = Order_FinishFragment.getIntance().getView();
        assertTrue(shown(page, R.id.order_empty));
        // This page only needs its grid adapter to be set, not a row count.
        assertTrue(idleUntil(() -> ((GridView) page.findViewById(R.id.commend_grid)).getAdapter() != null));
    }

    @Test
    public void recycledRowOfAnOrderBookedByCardKeepsNoButtonOfTheRowBefore() throws Exception {
        // A copy of unpaid order 7001 with an empty payOrderType and a start time of 1, which is
        // far in the past.
        JSONObject byCard = State.copy(order("7001"), "id");
        byCard.put("payOrderType", ""); // booked with the member card, as the server stores it
        byCard.put("initiateOrederTime", 1L);
        server.state().add("orders", byCard);
        orderTab();
        ListView l = list(Order_UnfinishFragment.getInstance(), 3);
        View paid = row(l, 1);
        assertEquals("已支付", text(paid, R.id.look_order_pay_state_tv));
        // Hands the paid row back as the view to recycle for row 2, the card order. Its add button
        // and pay-state label must be hidden again, not left visible from the paid row.
        View reused = l.getAdapter().getView(2, paid, l);
        assertEquals(View.GONE, reused.findViewById(R.id.look_order_add_tv).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.look_order_pay_state_tv).getVisibility());
    }

    @Test
    public void unfinishedDetailShowsOrderAndCancelsWithRefund() {
        // Order 7002 has a worker already set out, so the screen offers a refund and its cancel
        // warning speaks of the half charge.
        UnFinsh_OrderDeatilActivity d = unfinished("7002");
        assertEquals("陈师傅", text(d, R.id.order_detail_worker_name));
        assertEquals("¥168", text(d, R.id.order_detail_total_money));
        assertEquals("¥20", text(d, R.id.order_detail_carmoney_yuan));
        assertTrue(((Checkable) d.findViewById(R.id.rb_cf)).isChecked());
        assertFalse(((Checkable) d.findViewById(R.id.rb_dd)).isChecked());
        assertEquals("申请退款", text(d, R.id.order_detail_state_tv));

        click(d, R.id.order_detail_state_tv);
        assertEquals("师傅已出发，取消订单可能扣除50%的费用", text(popup().getContentView(), R.id.dialog_show_infor_tv));
        // Two pop-up steps follow the warning. The screen then goes home with refresh 4, and the
        // record holds orderStatus 3, orderPayStatus 2 and the given reason.
        popClick(CANCEL);
        popClick(R.id.tv_sure);
        assertEquals(4, next(d).getIntExtra("refresh", 0));
        JSONObject o = order("7002");
        assertEquals("3 2 临时有事，不做了", o.getString("orderStatus") + " " + o.getString("orderPayStatus") + " " + o.getString("exceptionOrderReason"));
    }

    @Test
    public void finishedDetailAndDeleteFinishedOrder() throws Exception {
        // The finished detail of 7003 names Alipay as the way it was paid.
        assertEquals("支付宝支付", text(finished("7003", "0"), R.id.order_detail_pay_way));
        click(orderTab(), R.id.order_finish);
        // Row 0 is 7003. After the delete is confirmed the page shows 2 rows and the server record
        // is gone.
        View row = row(list(Order_FinishFragment.getIntance(), 3), 0);
        assertEquals("删除", text(row, R.id.look_order_cancel_del_tv));
        click(row, R.id.look_order_cancel_del_tv);
        popClick(SURE);
        list(Order_FinishFragment.getIntance(), 2);
        assertNull(order("7003"));
    }

    @Test
    public void payUnpaidOrderAlipayOnlyByTheTestsOwnCall() {
        fresh("7001");
        UnFinsh_OrderDeatilActivity d = unfinished("7001");
        click(d, R.id.order_deatil_submit);
        // The card option shows the balance only after the card reply arrives, hence the wait.
        assertTrue(idleUntil(() -> "会员卡(￥200)".equals(text(popup().getContentView(), R.id.rb_order_pay_hyk))));
        // PayTask reports unpaid unless a test sets it, so this Alipay attempt fails yet still
        // sends the user to the order list with refresh 3.
        popClick(R.id.rb_order_pay_zfb);
        toast("支付失败，请重新支付");
        assertEquals(3, next(d).getIntExtra("refresh", 0));
        // Alipay succeeds only inside this try. finally restores failure for the later attempts
        // here and for other tests.
        PayTask.setPaidForTest(true);
        try {
            click(d, R.id.order_deatil_submit);
            popClick(R.id.rb_order_pay_zfb);
            toast("支付成功");
            assertEquals(3, next(d).getIntExtra("refresh", 0));
        } finally {
            PayTask.setPaidForTest(false);
        }
        click(d, R.id.order_deatil_submit);
        popClick(R.id.rb_order_pay_wx);
        toast("请先安装微信");
        // After the WeChat refusal, and even after the Alipay success above, the server record
        // still reads unpaid.
        assertEquals("0", order("7001").getString("orderPayStatus"));

        // Card payment goes through the server. Card 901's balance drops to 72.0, and the reloaded
        // detail names the card as the way paid.
        click(d, R.id.order_deatil_submit);
        assertTrue(idleUntil(() -> text(popup().getContentView(), R.id.rb_order_pay_hyk).contains("200")));
        popClick(R.id.rb_order_pay_hyk);
        assertEquals(3, next(d).getIntExtra("refresh", 0));
        assertEquals("72.0", server.state().find("cards", "id", "901").getString("cardMoney"));
        assertEquals("会员卡支付", text(unfinished("7001"), R.id.order_detail_pay_way));

        click(d, R.id.order_deatil_submit);
        popClick(R.id.rb_order_pay_zfb);
        // Once the order is paid by card, another Alipay attempt is refused because the order
        // state changed.
        toast("订单状态有变化，请刷新订单");
    }

    Activity wxResult(int payType, int code) {
        // The WeChat result screen reads this static pay type. It stays set after the call, so
        // each call sets it again.
        Constant.PAY_WX_TYPE = payType;
        WXPayEntryActivity a = start(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = code;
        a.onResp(resp);
        // The screen must finish whatever the code was.
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void weChatResultRoutesByPayTypeAndCode() {
        // Each triple is pay type, error code, and the refresh extra expected on the home screen.
        // Type 0 gives 3 on success (0) or error (-1) and 0 on cancel (-2); type 2 success gives
        // 1. The default -9 tells a missing extra apart from 0.
        for (int[] c : new int[][]{{0, 0, 3}, {0, -1, 3}, {0, -2, 0}, {2, 0, 1}}) {
            assertEquals(c[2], opens(wxResult(c[0], c[1]), "HomeActivity").getIntExtra("refresh", -9));
        }
        // Type 4 goes to the verify screen instead. A cancelled type 1 recharge shows a toast and
        // starts nothing.
        opens(wxResult(4, 0), "WorkerOrderVerifyNewActivity");
        Activity recharge = wxResult(1, -2);
        toast("取消充值");
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }

    Add_Order_Activity choose(String id, String flag, String project, String price) {
        // Opens the project picker in the given mode: "add" adds time, "agin" books again. An
        // order attempt with an empty cart is refused first.
        Add_Order_Show_Project_Activity s = start(Add_Order_Show_Project_Activity.class, new Intent().putExtra("orderBean", bean(id))
                .putExtra("order_flag", flag).putExtra("make_order_type", SMBMobConfig.MakeOrderEntryWay.ADD_TIME));
        ListView l = s.findViewById(R.id.lv_project);
        assertTrue(idleUntil(() -> l.getAdapter().getCount() > 0));
        click(s, R.id.tv_go_order);
        toast("请选择项目");
        // Every row with a matching name is clicked once, so two rows with the same name would
        // both go into the cart.
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (text(row(l, i), R.id.project_name_lay).equals(project)) {
                assertEquals(price + "元", text(row(l, i), R.id.project_price_lay)); // the row shows what is charged
                click(row(l, i), R.id.iv_jia_lay);
            }
        // price is compared as text: "39" must read "39元" in the row and "¥39" in the total.
        assertTrue(shows(s, R.id.tv_total_price, "¥" + price));
        click(s, R.id.tv_go_order);
        // Robolectric records started intents without launching them, so the picker's intent is
        // replayed to start the form.
        Add_Order_Activity add = start(Add_Order_Activity.class, next(s));
        assertEquals(price + "元", text(add, R.id.tv_pro_price));
        return add;
    }

    @Test
    public void addTimeAndBookAgain() {
        Add_Order_Activity add = choose("7002", "add", "足底加钟", "39");
        click(add, R.id.lay_address_yes);
        // Adding time keeps the order's address, so changing it is refused.
        toast("加钟项目不能更换地址");
        click(add, R.id.worker_make_order_btn);
        Intent verify = opens(add, "WorkerOrderVerifyNewActivity");
        // The verify screen receives make_type add_order and the original order's id.
        assertEquals("add_order 7002", verify.getStringExtra("make_type") + " " + verify.getStringExtra("orderid"));

        Add_Order_Activity again = choose("7003", "agin", "经典足疗", "128");
        click(again, R.id.worker_make_order_btn);
        // Booking again needs a service time first.
        toast("请选择服务时间");
        // The time field may not start its picker until the form has loaded, so the click is
        // repeated until a screen is started.
        assertTrue(idleUntil(() -> {
            click(again, R.id.tv_time);
            return shadowOf(again).peekNextStartedActivity() != null;
        }));
        Intent times = opens(again, "WorkerAllWaitOrderTimesActivity");
        // Answers the time picker with result code 202 and a sureDate. The next order attempt
        // carries that value as the time extra, with make_type make_order.
        shadowOf(again).receiveResult(times, 202, new Intent().putExtra("sureDate", "2030-01-02 10:00:00"));
        click(again, R.id.worker_make_order_btn);
        Intent order = next(again);
        assertEquals("make_order 2030-01-02 10:00:00", order.getStringExtra("make_type") + " " + order.getStringExtra("time"));
    }

    @Test
    public void clearingTheCartEmptiesItsList() {
        Add_Order_Show_Project_Activity s = start(Add_Order_Show_Project_Activity.class, new Intent().putExtra("orderBean", bean("7002"))
                .putExtra("order_flag", "add").putExtra("make_order_type", SMBMobConfig.MakeOrderEntryWay.ADD_TIME));
        ListView l = s.findViewById(R.id.lv_project);
        assertTrue(idleUntil(() -> l.getAdapter().getCount() > 0));
        // One project goes into the cart. The cart pop-up lists it, and its clear button empties
        // that same adapter.
        click(row(l, 0), R.id.iv_jia_lay);
        click(s, R.id.iv_shop_car);
        ListView cart = popup().getContentView().findViewById(R.id.my_project_list);
        assertEquals(1, cart.getAdapter().getCount());
        popClick(R.id.tv_clean_project);
        assertEquals(0, cart.getAdapter().getCount());
    }

    /** Adds a photo as ChoicePicActivity answers (asked: after the screen's own permission prompt); it is uploaded. */
    static void addPhoto(Activity a, boolean asked) throws Exception {
        // The grid's last cell is the add cell, so its position is the current count minus one.
        GridView g = a.findViewById(R.id.order_Pj_List);
        int n = g.getAdapter().getCount();
        click(g.getAdapter().getView(n - 1, null, g), R.id.order_pj_photo_item);
        // With asked, a permission prompt shows before the camera-or-album dialog and is
        // confirmed.
        if (asked) popClick(SURE);
        click(ShadowDialog.getLatestDialog(), R.id.bt_camera);
        Intent pick = opens(a, "ChoicePicActivity");
        File f = File.createTempFile("photo", ".jpg");
        // Writes a three-byte file and returns its path as pic_path with result code 200, the
        // reply the screen reads from ChoicePicActivity.
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(pick, 200, new Intent().putExtra("pic_path", f.getPath()));
        // The upload counts as done once the grid has exactly one more cell.
        assertTrue(idleUntil(() -> g.getAdapter().getCount() == n + 1));
    }

    @Test
    public void evaluateWithStarsTagsTextPhotosThenLottery() throws Exception {
        // Unrated 7003 opens the evaluation screen, and submitting with no content is refused.
        Finsh_OrderDeatilActivity d = finished("7003", "0");
        click(d, R.id.order_deatil_submit);
        PJActivity pj = start(PJActivity.class, next(d));
        assertEquals("王师傅", text(pj, R.id.tv_worker_name));
        click(pj, R.id.order_pj);
        toast("请填写评价内容");
        ((RatingBar) pj.findViewById(R.id.rb_ztpj)).setRating(2);
        ((ViewGroup) pj.findViewById(R.id.ll_pj_line_one)).getChildAt(1).performClick();
        addPhoto(pj, false);
        click(pj, R.id.order_pj);
        popClick(SURE);
        // The lottery intent carries money "10" and the order becomes rated. The newest evaluation
        // must join the chosen tag's text, a grade of 1 and a photo name of the pj-digits.jpg
        // form.
        Intent gua = next(pj);
        assertEquals("10", gua.getStringExtra("money"));
        assertEquals("1", order("7003").getString("userEvaluateStatus"));
        List<JSONObject> all = server.state().all("evaluations");
        JSONObject e = all.get(all.size() - 1);
        assertTrue(String.valueOf(e), (e.getString("evaluateDetail") + e.getString("evaluateGrade") + e.getString("evaluatePhoto")).matches("手法专业1pj\\d+\\.jpg"));

        // The lottery screen shows the 10 yuan coupon, and sharing opens InvitationActivity.
        GuaActivity g = start(GuaActivity.class, gua);
        assertEquals("10元优惠券", text(g, R.id.tv_quan));
        click(g, R.id.tv_go_share);
        opens(g, "InvitationActivity");
    }

    @Test
    public void complainWithPhotosOncePerOrder() throws Exception {
        // Rated 7003 opens the complaint screen, which requires at least one complaint type.
        Finsh_OrderDeatilActivity d = finished("7003", "1");
        click(d, R.id.tv_complaint);
        ComplaintActivity c = start(ComplaintActivity.class, next(d));
        click(c, R.id.tv_title_right);
        toast("请选择一种投诉类型");
        // Items 2 and 6 are stored as the comma list "2,6".
        click(c, R.id.ch_item2);
        click(c, R.id.ch_item6);
        type(c, R.id.et_complain, "多收了钱");
        // Granting these lets the photo path get past the system permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addPhoto(c, true);
        click(c, R.id.tv_title_right);
        toast("提交成功");
        // The complaint is stored under the order number with the uploaded photo path. A second
        // complaint on the same order is refused.
        JSONObject saved = server.state().find("complaints", "orderNo", "SMB202610050003");
        assertEquals("2,6", saved.getString("complainType"));
        assertTrue(saved.getString("complainPicture").contains("/evaluatePhoto/pj"));
        click(d, R.id.tv_complaint);
        toast("请勿重复提交");
    }

    @Test
    public void callWorkerThroughMaskedNumberAndServiceInItsHours() {
        // The default zone is changed below to steer the local hour, so it is saved here and
        // restored in finally.
        TimeZone zone = TimeZone.getDefault();
        try {
            UnFinsh_OrderDeatilActivity d = unfinished("7002");
            click(d, R.id.iv_title_right);
            // Contacting the worker asks for the user's phone. The number dialed is the masked one
            // from the server, not the typed one.
            popClick(R.id.tv_contact_sf);
            Dialog edit = ShadowDialog.getLatestDialog();
            type(edit, R.id.et_phone, "13800001111");
            click(edit, R.id.btn_confirm);
            assertEquals("tel:17000000001", next(d).getDataString());
            click(d, R.id.iv_title_right);
            popClick(R.id.tv_contact_sf);
            // Confirming again without typing keeps that number.
            click(ShadowDialog.getLatestDialog(), R.id.btn_confirm);
            assertEquals("the number is kept", "tel:17000000001", next(d).getDataString());

            // Customer service answers only in its hours: hour 12 dials, while hour 3 shows the
            // after-hours toast.
            for (int hour : new int[]{12, 3}) {
                int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
                // Picks the GMT offset that makes the local hour equal hour. With UTC hour 5 and
                // target 12, (12-5+36)%24-12 = 7, and GMT+7 reads 12. Target 3 gives 34%24-12 =
                // -2. Adding 36 keeps the left side positive, and the result stays between -12 and
                // +11.
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (hour - utc + 36) % 24 - 12)));
                click(d, R.id.iv_title_right);
                popClick(R.id.tv_contact_kf);
                if (hour == 12) assertEquals("tel:4000000000", next(d).getDataString());
                else toast("客服下班啦 您可在微信公众号内留言，我们会及时解决您的问题（客服时间：9:00~23:00）");
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void payResultScreenAndWorkersProjectDetail() {
        fresh("7001");
        // A failed-payment screen for a fresh unpaid 7001 offers the choices and counts down the
        // time left to pay. From it the user can dial service or cancel the order, which sets
        // orderStatus 3.
        Pay_complete_activity p = start(Pay_complete_activity.class, new Intent().putExtra("isOk", false)
                .putExtra("workerOrderBeanId", "7001").putExtra("initiateOrederTime", System.currentTimeMillis()));
        assertEquals("支付失败", text(p, R.id.tv_title));
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_show_choic).getVisibility());
        assertTrue(idleUntil(() -> text(p, R.id.pay_tv_info).startsWith("支付剩余时间")));
        click(p, R.id.tv_call);
        assertEquals("tel:4000000000", next(p).getDataString());
        click(p, R.id.tv_cancel_order);
        popClick(CANCEL);
        popClick(R.id.tv_sure);
        assertEquals(4, next(p).getIntExtra("refresh", 0));
        assertEquals("3", order("7001").getString("orderStatus"));

        server.reset(); // paying from the screen: Alipay (paid only by this call), card, cash; each goes to the unfinished orders
        fresh("7001");
        Pay_complete_activity pay = start(Pay_complete_activity.class, p.getIntent());
        // Clicks pay until the pop-up is showing with the card balance loaded.
        waitFor(() -> {
            click(pay, R.id.tv_pay);
            return popup().isShowing() && text(popup().getContentView(), R.id.rb_order_pay_hyk).contains("200");
        });
        PayTask.setPaidForTest(true);
        try {
            popClick(R.id.rb_order_pay_zfb);
            assertEquals(3, next(pay).getIntExtra("refresh", 0));
        } finally {
            PayTask.setPaidForTest(false);
        }
        click(pay, R.id.tv_pay);
        popClick(R.id.rb_order_pay_hyk);
        assertEquals(3, next(pay).getIntExtra("refresh", 0));
        assertEquals("1", order("7001").getString("orderPayStatus"));
        // A reset gives the cash path an unpaid order again, and fresh makes it payable.
        server.reset();
        fresh("7001");
        pay.goPayWay(3); // cash: the pay pop-up's listener
        assertEquals(3, next(pay).getIntExtra("refresh", 0));
        assertEquals("1", order("7001").getString("orderPayStatus"));

        // Project 301 from worker order 7003 leads to an order form with the worker's name, the
        // price, and no time chosen yet.
        Worker_Exel_Project_DetailActivity w = start(Worker_Exel_Project_DetailActivity.class,
                new Intent().putExtra("projectId", "301").putExtra("orderBean", bean("7003")));
        assertTrue(shows(w, R.id.project_name_tv, "经典足疗"));
        click(w, R.id.my_appont_ok_btn);
        Add_Order_Activity add = start(Add_Order_Activity.class, opens(w, "Add_Order_Activity"));
        assertEquals("王芳 128元 请选择服务时间", text(add, R.id.add_order_worker_name) + " " + text(add, R.id.tv_pro_price) + " " + text(add, R.id.tv_time));
    }

    @Test
    public void payPopRefusesOnlineForFreeOrdersCardOnlyForPromotionsAndShortBalance() {
        UnFinsh_OrderDeatilActivity a = unfinished("7001");
        int[] way = {-9};
        // With no cards the pop-up has no balance to offer.
        server.state().list("cards").clear();
        // The listener writes the chosen way into a one-cell array, because a lambda can capture
        // only effectively final locals. -9 means it was not called.
        Order_pay_Pop pop = new Order_pay_Pop(a, 0, "0", w -> way[0] = w);
        View v = pop.getContentView();
        // A price of 0 refuses Alipay, and confirming sends way 2, the card.
        pop.setOrderPriece(0);
        click(v, R.id.rb_order_pay_zfb);
        toast("请用现金或者会员卡支付");
        click(v, R.id.tv_order_pay_sure);
        assertEquals("a free order goes to the card", 2, way[0]);

        // At 80 the empty card is short.
        pop.setOrderPriece(80);
        click(v, R.id.rb_order_pay_hyk);
        toast("对不起，您的会员卡余额不足，请选择其他方式支付");
        // Promotion type 1 shows the Alipay limit mark, and an Alipay click never reaches the
        // listener.
        pop.setPromotionType("1");
        assertEquals(View.VISIBLE, v.findViewById(R.id.iv_zfb_limit).getVisibility());
        way[0] = -9;
        click(v, R.id.rb_order_pay_zfb);
        assertEquals(-9, way[0]);
    }

    @Test
    public void payPopOffersTheWholeShortfallOfTheCard() {
        Order_pay_Pop pop = new Order_pay_Pop(unfinished("7001"), 0, "0", w -> { });
        // The top-up offer is the shortfall rounded up to whole yuan: 58.6 - 20 = 38.6 gives 39.
        pop.setHykMoney(20);
        pop.setOrderPriece(58.6);
        click(pop.getContentView(), R.id.rb_order_pay_hyk);
        assertEquals("您余额不足，是否充值39元到会员余额中补差价", text(ShadowDialog.getLatestDialog(), R.id.dialog_show_infor_tv));
        // 8.56 - 6.56 is 2 in decimal, but double subtraction leaves a tiny excess above 2. The
        // offer must still read 2, not 3.
        pop.setHykMoney(6.56);
        pop.setOrderPriece(8.56);
        click(pop.getContentView(), R.id.rb_order_pay_hyk);
        assertEquals("您余额不足，是否充值2元到会员余额中补差价", text(ShadowDialog.getLatestDialog(), R.id.dialog_show_infor_tv));
    }

    @Test
    public void bookAgainAProjectPricedInFen() {
        // Removing the price list makes the project fall back on its plain price of 128.5, which
        // the form must show as 128元 and not 129.
        JSONObject p = server.state().find("projects", "id", "301");
        p.remove("projectPrices");
        p.put("price", "128.5");
        Worker_Exel_Project_DetailActivity w = start(Worker_Exel_Project_DetailActivity.class,
                new Intent().putExtra("projectId", "301").putExtra("orderBean", bean("7003")));
        assertTrue(shows(w, R.id.project_name_tv, "经典足疗"));
        click(w, R.id.my_appont_ok_btn);
        Add_Order_Activity add = start(Add_Order_Activity.class, opens(w, "Add_Order_Activity"));
        assertEquals("128元", text(add, R.id.tv_pro_price));
    }
}
