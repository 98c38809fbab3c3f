package com.telradex.shangdoor.client.order;

import static com.telradex.shangdoor.client.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.activity.Order_pay_Pop;
import com.telradex.shangdoor.client.action.order.activity.UnFinsh_OrderDeatilActivity;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.http.RequestFactory;
import com.telradex.shangdoor.client.http.RequestParams;
import com.telradex.shangdoor.client.http.ResponseResult;
import com.telradex.shangdoor.client.util.CallSecretPhoneUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest extends OrderTestBase {

    static ResponseResult send(ApiType api, String... kv) {
        RequestParams p = new RequestParams();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        Request[] out = new Request[1];
        RequestFactory.execApi(api, p, r -> out[0] = r);
        assertTrue(idleUntil(() -> out[0] != null));
        return out[0].getData();
    }

    static String rate(String order, String... more) {
        String[] kv = {"orderId", order, "userId", "1001", "evaluateDetail", "好"};
        return send(ApiType.SEND_ORDER_PJ, more.length > 0 ? more : kv).getMessage();
    }

    @Test
    public void serverRefusesWhatTheOrderStatesForbid() {
        server.state().find("cards", "id", "901").put("cardMoney", "100");
        assertEquals("会员卡余额不足", send(ApiType.CARD_PAY_FOR, "orderId", "7001").getMessage());
        assertEquals("订单状态有变化", send(ApiType.CARD_PAY_FOR, "orderId", "7002").getMessage());
        assertEquals("订单状态有变化", send(ApiType.CANCEL_SHUT_ORDER, "orderId", "7005", "exceptionOrderReason", "x").getMessage());
        assertEquals("订单已评价", rate("7004"));
        assertEquals("评价内容不能为空", rate("", "orderId", "7003", "userId", "1001"));
        String[] draw = {"orderId", "7003", "userId", "1001"};
        assertEquals("暂无抽奖机会", send(ApiType.CHECK_ACTIVITY, draw).getMessage());
        assertEquals("成功", rate("7003"));
        assertEquals("成功", send(ApiType.CHECK_ACTIVITY, draw).getMessage());
        String[] lottery = {"redShareId", server.state().find("redShares", "orderId", "7003").getString("id"), "userId", "1001"};
        assertEquals("成功", send(ApiType.CHOU_JIANG, lottery).getMessage());
        assertEquals("抽奖机会已用完", send(ApiType.CHOU_JIANG, lottery).getMessage());
        assertEquals("已经抽过奖了", send(ApiType.CHECK_ACTIVITY, draw).getMessage());

        ResponseResult[] out = new ResponseResult[1];
        Handler h = new Handler(Looper.getMainLooper(), m -> (out[0] = (ResponseResult) m.obj) != null);
        CallSecretPhoneUtil.getSecretPhone("SMB202612200001", "1001", "501", "13800001111", "15900000501", h);
        assertTrue(idleUntil(() -> out[0] != null));
        assertEquals("订单未支付", out[0].getMessage());
    }

    @Test
    public void payPopRefusesOnlineForFreeOrdersCardOnlyForPromotionsAndShortBalance() {
        UnFinsh_OrderDeatilActivity a = unfinished("7001");
        int[] way = {-9};
        server.state().list("cards").clear();
        Order_pay_Pop pop = new Order_pay_Pop(a, 0, "0", w -> way[0] = w);
        View v = pop.getContentView();
        pop.setOrderPriece(0);
        v.findViewById(R.id.rb_order_pay_zfb).performClick();
        assertTrue(toast("请用现金或者会员卡支付"));
        v.findViewById(R.id.tv_order_pay_sure).performClick();
        assertEquals("a free order goes to the card", 2, way[0]);

        pop.setOrderPriece(80);
        v.findViewById(R.id.rb_order_pay_hyk).performClick();
        assertTrue(toast("对不起，您的会员卡余额不足，请选择其他方式支付"));
        pop.setPromotionType("1");
        assertEquals(View.VISIBLE, v.findViewById(R.id.iv_zfb_limit).getVisibility());
        way[0] = -9;
        v.findViewById(R.id.rb_order_pay_zfb).performClick();
        assertEquals(-9, way[0]);
    }

    @Test
    public void alipayPaidByTheTestsOwnCallGoesToTheUnfinishedOrders() {
        fresh("7001");
        PayTask.setPaidForTest(true);
        try {
            UnFinsh_OrderDeatilActivity d = unfinished("7001");
            click(d, R.id.order_deatil_submit);
            popClick(R.id.rb_order_pay_zfb);
            assertTrue(toast("支付成功"));
            assertEquals(3, next(d).getIntExtra("refresh", 0));
        } finally {
            PayTask.setPaidForTest(false);
        }
    }
}
