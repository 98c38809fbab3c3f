package com.telradex.shangdoor.client.old_b;

import static com.telradex.shangdoor.client.AppTestSupport.idleUntil;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 10 jobs 5 (wallet, member cards, coupons) and 6 (saved addresses); empty accounts, the address limit. */
@RunWith(RobolectricTestRunner.class)
public class OldBWalletTest extends OldBTestBase {

    static ListView list(Activity a, int id, int rows) {
        ListView l = a.findViewById(id);
        assertTrue(idleUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == rows));
        return l;
    }

    List<JSONObject> of(String table, String key, String value) {
        return server.state().where(table, key, value);
    }

    @Test
    public void walletRechargeUnpaidAndBills() {
        server.state().find("users", "id", "1001").put("balance", "88.5");
        Activity m = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        assertTrue(idleUntil(() -> "￥88.5".equals(text(m, R.id.balance_money))));
        m.findViewById(R.id.recharge_money).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        Activity r = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        r.findViewById(R.id.bt_sure).performClick();
        toast("请输入您要充值的金额");
        type(r, R.id.et_money, "0.5");
        r.findViewById(R.id.bt_sure).performClick();
        toast("最少充值一块钱");
        type(r, R.id.et_money, "50");
        r.findViewById(R.id.bt_sure).performClick();
        toast("支付失败，请重新支付");
        assertEquals("0", server.state().all("recharges").get(0).getString("payStatus"));
        PayTask.setPaidForTest(true);
        try {
            final boolean[] heard = new boolean[1];
            MsgCenter.addListener((s, msg, args) -> heard[0] = true, "flash_money");
            r.findViewById(R.id.bt_sure).performClick();
            assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            View d = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
            assertEquals("支付宝向钱包充值了50元", text(d, R.id.order_show_info));
            d.findViewById(R.id.bt_pay_now).performClick();
            assertTrue(heard[0] && r.isFinishing());
        } finally {
            PayTask.setPaidForTest(false);
        }
        Activity w = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        w.findViewById(R.id.iv_yl).performClick();
        type(w, R.id.et_money, "50");
        w.findViewById(R.id.bt_sure).performClick();
        toast("请安装微信");

        list(Robolectric.buildActivity(Bill_RecordActivity.class).setup().get(), R.id.lv_order_record, 2);
    }

    @Test
    public void memberCardsRulesAndUnpaidPurchase() {
        Activity h = Robolectric.buildActivity(HykActivity.class).setup().get();
        ListView cards = list(h, R.id.hyk_list, 3);
        assertTrue(idleUntil(() -> "200.0元".equals(text(h, R.id.hyk_money))));
        h.findViewById(R.id.ll_huk_infor).performClick();
        assertEquals(Hyk_Infor_Activity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        WebView web = Robolectric.buildActivity(Hyk_Infor_Activity.class).setup().get().findViewById(R.id.myweb_view);
        assertEquals(Constant.HUICARD_INFOR, shadowOf(web).getLastLoadedUrl());

        cards.performItemClick(null, 0, 0);
        Intent buy = shadowOf(h).getNextStartedActivity();
        assertEquals("200.0", buy.getStringExtra("banlance"));
        Activity b = Robolectric.buildActivity(BuyHykActivity.class, buy).setup().get();
        assertEquals("支付后余额：750.0", text(b, R.id.tv_total_money));
        b.findViewById(R.id.bt_pay_card).performClick();
        toast("支付失败，请重新支付");
        JSONObject order = of("recharges", "cardId", "951").get(0);
        assertEquals("500", order.getString("money"));
        assertEquals("0", order.getString("payStatus"));
        b.findViewById(R.id.rb_wx).performClick();
        b.findViewById(R.id.bt_pay_card).performClick();
        toast("请安装微信");
    }

    @Test
    public void couponsRedeemAndChooseForOrder() {
        Activity g = Robolectric.buildActivity(Reserve_GoodsActivity.class).setup().get();
        list(g, R.id.my_yhq_list, 3);
        type(g, R.id.auet_duihuan_yhq, "SMBQG000888");
        g.findViewById(R.id.bt_duihua_yhq).performClick();
        list(g, R.id.my_yhq_list, 4);

        Intent order = new Intent().putExtra("money", "200").putExtra("startOrderTime", "2030-01-01 10:00");
        Activity c = Robolectric.buildActivity(CheckYhq_Activity.class, order).setup().get();
        ListView l = list(c, R.id.my_yhq_list, 3); // coupons 801 and the redeemed one, and the footer
        l.performItemClick(null, 0, 0);
        assertEquals(500, shadowOf(c).getResultCode());
        assertEquals("20", ((YouHuiResult.YouHuiBean) shadowOf(c).getResultIntent().getSerializableExtra("yhq")).discountMoney);
    }

    @Test
    public void addressesListChooseAddAndEdit() {
        list(Robolectric.buildActivity(OrderSettingActivity.class).setup().get(), R.id.address_list, 3);
        Activity c = Robolectric.buildActivity(MyCommonPlaceActivity.class).setup().get();
        ListView l = list(c, R.id.address_list, 3);
        l.performItemClick(null, 0, 0);
        assertEquals(500, shadowOf(c).getResultCode());
        Common_PalceResult.Common_PalceBean home = (Common_PalceResult.Common_PalceBean) shadowOf(c).getResultIntent().getSerializableExtra("common_PalceBean");
        assertEquals("武林广场", home.communityName);

        Activity a = Robolectric.buildActivity(Add_BaiDu_addressActivity.class, new Intent().putExtra("add_flag", "no_address")).setup().get();
        assertEquals("添加常用地址", text(a, R.id.title_name_text));
        a.findViewById(R.id.auto_text_address).performClick();
        type(a, R.id.auto_text_address, "西湖");
        ListView tips = a.findViewById(R.id.show_address_listview);
        assertTrue(idleUntil(() -> tips.getVisibility() == View.VISIBLE && tips.getAdapter().getCount() == 3));
        tips.performItemClick(null, 0, 0);
        assertEquals("杭州市拱墅区西湖文化广场", text(a, R.id.auto_text_address));
        type(a, R.id.et_address_detail, "5号楼");
        a.findViewById(R.id.bt_add_address_sure).performClick();
        assertTrue(idleUntil(a::isFinishing));
        assertEquals(3, of("addresses", "userId", "1001").size());
        list(c, R.id.address_list, 4); // reloaded on "fresh_address"

        Activity e = Robolectric.buildActivity(Add_BaiDu_addressActivity.class, new Intent().putExtra("placename", home)).setup().get();
        assertEquals("修改常用地址", text(e, R.id.title_name_text));
        e.findViewById(R.id.bt_add_address_sure).performClick();
        toast("请输入街道或小区");
    }

    @Test
    public void emptyAccountsAndTheFiveAddressLimit() {
        server.state().list("cards").clear();
        Activity h = Robolectric.buildActivity(HykActivity.class).setup().get();
        assertTrue(idleUntil(() -> "0元".equals(text(h, R.id.hyk_money))));

        Activity c = Robolectric.buildActivity(MyCommonPlaceActivity.class).setup().get();
        ListView l = c.findViewById(R.id.address_list);
        assertTrue(idleUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == 3));
        c.findViewById(R.id.bt_add_address).performClick();
        Intent add = shadowOf(c).getNextStartedActivity();
        assertEquals("no_address", add.getStringExtra("add_flag"));
        for (int i = 0; i < 3; i++) {
            JSONObject more = server.state().add("addresses", JSONObject.parseObject("{\"userId\":\"1001\"}"));
            more.put("communityName", "地址" + i);
        }
        c.sendBroadcast(new Intent("fresh_address"));
        assertTrue(idleUntil(() -> l.getAdapter().getCount() == 6));
        c.findViewById(R.id.bt_add_address).performClick();
        toast("最多能添加5个地址");
    }
}
