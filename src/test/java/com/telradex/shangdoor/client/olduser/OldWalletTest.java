/*
 * Exercises the older wallet screens as the logged-in user. It covers the wallet balance and
 * recharge, member cards and buying one, and coupons, including redeeming a code and picking one
 * for an order. It also covers saved places with add, edit and the five-address cap. The list
 * helper waits for an adapter with an exact row count, and of reads matching rows of a stub table.
 * Alipay payments fail unless the test switches PayTask to paid, and WeChat only toasts, so most
 * purchases end unpaid and leave a record with payStatus 0.
 */
package com.telradex.shangdoor.client.olduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.telradex.shangdoor.client.Constant;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.ac.*;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.protocol.beans.Common_PalceResult;
import com.telradex.shangdoor.client.protocol.beans.YouHuiResult;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Wallet, member cards, coupons and saved addresses; empty accounts, the address limit. */
@RunWith(RobolectricTestRunner.class)
public class OldWalletTest extends OldLoggedInTestBase {

    static ListView list(Activity a, int id, int rows) {
        ListView l = a.findViewById(id);
        // Waits for the adapter to be set and to hold exactly this many rows; a list still loading
        // or of another size fails the assertion.
        assertTrue(idleUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == rows));
        return l;
    }

    List<JSONObject> of(String table, String key, String value) {
        return server.state().where(table, key, value);
    }

    @Test
    public void walletRechargeUnpaidAndBills() {
        // The balance is set on the user's stub record before the screen opens, and appears as
        // ￥88.5.
        user().put("balance", "88.5");
        Activity m = start(MoneyActivity.class);
        assertTrue(idleUntil(() -> "￥88.5".equals(text(m, R.id.balance_money))));
        click(m, R.id.recharge_money);
        next(m, RechargeActivity.class);

        Activity r = start(RechargeActivity.class);
        click(r, R.id.bt_sure);
        toast("请输入您要充值的金额");
        // Recharge checks run in order: an empty amount, then less than one yuan (0.5); then 50
        // goes to Alipay, fails, and leaves an unpaid recharge record.
        type(r, R.id.et_money, "0.5");
        click(r, R.id.bt_sure);
        toast("最少充值一块钱");
        type(r, R.id.et_money, "50");
        click(r, R.id.bt_sure);
        toast("支付失败，请重新支付");
        assertEquals("0", server.state().all("recharges").get(0).getString("payStatus"));
        // Makes the next Alipay payment succeed; the finally block resets it, so later tests see
        // failure again.
        PayTask.setPaidForTest(true);
        try {
            // A one-element array lets the lambda record that a flash_money message arrived.
            final boolean[] heard = new boolean[1];
            MsgCenter.addListener((s, msg, args) -> heard[0] = true, "flash_money");
            click(r, R.id.bt_sure);
            assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            View d = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
            assertEquals("支付宝向钱包充值了50元", text(d, R.id.order_show_info));
            // Confirming the success dialog sends flash_money and closes the recharge screen.
            click(d, R.id.bt_pay_now);
            assertTrue(heard[0] && r.isFinishing());
        } finally {
            PayTask.setPaidForTest(false);
        }
        Activity w = start(RechargeActivity.class);
        // Switching the method with iv_yl and paying 50 ends in the install-WeChat toast.
        click(w, R.id.iv_yl);
        type(w, R.id.et_money, "50");
        click(w, R.id.bt_sure);
        toast("请安装微信");

        list(start(Bill_RecordActivity.class), R.id.lv_order_record, 2);
    }

    @Test
    public void memberCardsRulesAndUnpaidPurchase() {
        Activity h = start(HykActivity.class);
        ListView cards = list(h, R.id.hyk_list, 3);
        // Three card rows and a 200.0 total; the info row opens a web view loading
        // Constant.HUICARD_INFOR.
        assertTrue(idleUntil(() -> "200.0元".equals(text(h, R.id.hyk_money))));
        click(h, R.id.ll_huk_infor);
        next(h, Hyk_Infor_Activity.class);
        WebView web = start(Hyk_Infor_Activity.class).findViewById(R.id.myweb_view);
        assertEquals(Constant.HUICARD_INFOR, shadowOf(web).getLastLoadedUrl());

        // Tapping the first card starts the purchase with the current balance under banlance; the
        // buy screen then shows 750.0 as the balance after paying.
        cards.performItemClick(null, 0, 0);
        Intent buy = shadowOf(h).getNextStartedActivity();
        assertEquals("200.0", buy.getStringExtra("banlance"));
        Activity b = start(BuyHykActivity.class, buy);
        assertEquals("支付后余额：750.0", text(b, R.id.tv_total_money));
        click(b, R.id.bt_pay_card);
        toast("支付失败，请重新支付");
        // The failed payment still leaves a recharge record for card 951 with money 500 and
        // payStatus 0.
        JSONObject order = of("recharges", "cardId", "951").get(0);
        assertEquals("500", order.getString("money"));
        assertEquals("0", order.getString("payStatus"));
        click(b, R.id.rb_wx);
        click(b, R.id.bt_pay_card);
        toast("请安装微信");
    }

    @Test
    public void couponsRedeemAndChooseForOrder() {
        Activity g = start(Reserve_GoodsActivity.class);
        list(g, R.id.my_yhq_list, 3);
        type(g, R.id.auet_duihuan_yhq, "SMBQG000888");
        // Redeeming the code adds a fourth coupon to the three listed.
        click(g, R.id.bt_duihua_yhq);
        list(g, R.id.my_yhq_list, 4);

        Intent order = new Intent().putExtra("money", "200").putExtra("startOrderTime", "2030-01-01 10:00");
        Activity c = start(CheckYhq_Activity.class, order);
        ListView l = list(c, R.id.my_yhq_list, 3); // coupons 801 and the redeemed one, and the footer
        // The chooser is given an order amount of 200 and a start time; tapping row 0 returns
        // result code 500 with a coupon whose discountMoney is 20.
        l.performItemClick(null, 0, 0);
        assertEquals(500, shadowOf(c).getResultCode());
        assertEquals("20", ((YouHuiResult.YouHuiBean) shadowOf(c).getResultIntent().getSerializableExtra("yhq")).discountMoney);
    }

    @Test
    public void addressesListChooseAddAndEdit() {
        // The settings list and the place chooser each show two places and a footer; choosing row
        // 0 returns result code 500 with the first place.
        list(start(OrderSettingActivity.class), R.id.address_list, 3);
        Activity c = start(MyCommonPlaceActivity.class);
        ListView l = list(c, R.id.address_list, 3);
        l.performItemClick(null, 0, 0);
        assertEquals(500, shadowOf(c).getResultCode());
        Common_PalceResult.Common_PalceBean home = (Common_PalceResult.Common_PalceBean) shadowOf(c).getResultIntent().getSerializableExtra("common_PalceBean");
        assertEquals("武林广场", home.communityName);

        // The no_address flag opens the form in add mode; typing a keyword shows three tips, and
        // choosing one fills the full address.
        Activity a = start(Add_BaiDu_addressActivity.class, new Intent().putExtra("add_flag", "no_address"));
        assertEquals("添加常用地址", text(a, R.id.title_name_text));
        click(a, R.id.auto_text_address);
        type(a, R.id.auto_text_address, "西湖");
        ListView tips = a.findViewById(R.id.show_address_listview);
        assertTrue(idleUntil(() -> tips.getVisibility() == View.VISIBLE && tips.getAdapter().getCount() == 3));
        tips.performItemClick(null, 0, 0);
        assertEquals("杭州市拱墅区西湖文化广场", text(a, R.id.auto_text_address));
        type(a, R.id.et_address_detail, "5号楼");
        click(a, R.id.bt_add_address_sure);
        assertTrue(idleUntil(a::isFinishing));
        // The stub now holds three places for user 1001.
        assertEquals(3, of("addresses", "userId", "1001").size());
        list(c, R.id.address_list, 4); // reloaded on "fresh_address"

        // Passing a place under placename opens edit mode; submitting straight away ends with the
        // street toast.
        Activity e = start(Add_BaiDu_addressActivity.class, new Intent().putExtra("placename", home));
        assertEquals("修改常用地址", text(e, R.id.title_name_text));
        click(e, R.id.bt_add_address_sure);
        toast("请输入街道或小区");
    }

    @Test
    public void emptyAccountsAndTheFiveAddressLimit() {
        server.state().list("cards").clear();
        Activity h = start(HykActivity.class);
        // With every card removed, the total reads 0元.
        assertTrue(idleUntil(() -> "0元".equals(text(h, R.id.hyk_money))));

        Activity c = start(MyCommonPlaceActivity.class);
        ListView l = c.findViewById(R.id.address_list);
        assertTrue(idleUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == 3));
        // Below the limit, the add button starts the form with add_flag set to no_address.
        click(c, R.id.bt_add_address);
        Intent add = shadowOf(c).getNextStartedActivity();
        assertEquals("no_address", add.getStringExtra("add_flag"));
        for (int i = 0; i < 3; i++) {
            // Three bare rows for user 1001, each named after it is added, bring the count to
            // five, so the list shows 5 + footer = 6 rows once fresh_address is sent.
            JSONObject more = server.state().add("addresses", JSONObject.parseObject("{\"userId\":\"1001\"}"));
            more.put("communityName", "地址" + i);
        }
        c.sendBroadcast(new Intent("fresh_address"));
        assertTrue(idleUntil(() -> l.getAdapter().getCount() == 6));
        // With five saved, the add button shows the limit toast instead.
        click(c, R.id.bt_add_address);
        toast("最多能添加5个地址");
    }
}
