package com.telradex.shangdoor.client.old;

import static com.telradex.shangdoor.client.AppTestSupport.idleUntil;
import static com.telradex.shangdoor.client.old.OldJobsTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.telradex.shangdoor.client.AppTestSupport;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.adapter.CancelOrderActivity;
import com.telradex.shangdoor.client.client.utils.ScreenManager;
import com.telradex.shangdoor.client.client.utils.StringTools;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.OrderDetailInfor;
import com.telradex.shangdoor.client.protocol.beans.OrderDetailResult;
import com.telradex.shangdoor.client.protocol.beans.WaitPayOrderResult;
import com.telradex.shangdoor.client.protocol.beans.WorkerFreeTimeResult;
import com.telradex.shangdoor.client.sortlist.CharacterParser;
import com.telradex.shangdoor.client.sortlist.PinyinComparator;
import com.telradex.shangdoor.client.sortlist.SortModel;
import com.telradex.shangdoor.stub.StubServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rules the older base, network layer and utilities rest on. */
@RunWith(RobolectricTestRunner.class)
public class OldRulesTest {

    @Test
    public void failedRequestShowsServerMessageAndKeepsScreen() {
        AppTestSupport.server().reset();
        OldJobsTest.login();
        Activity a = Robolectric.buildActivity(CancelOrderActivity.class, new Intent().putExtra("orderid", "7005")).setup().get();
        ((TextView) a.findViewById(R.id.et_cancel_reason)).setText("不需要了");
        a.findViewById(R.id.cancel_btn).performClick();
        assertTrue(idleUntil(() -> "订单状态有变化".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
    }

    @Test
    public void workerSlotsAndOrdersOnTheOlderApi() throws Exception {
        StubServer server = AppTestSupport.server();
        server.reset();
        for (ApiType api : ApiType.values()) assertNotNull(api.name(), server.route(new java.net.URL(api.getOpt()).getPath()));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        RequestParams p = new RequestParams();
        p.put("date", date);
        p.put("workerid", "501");
        WorkerFreeTimeResult.IsFree free = ((WorkerFreeTimeResult) call(ApiType.WORKER_FREE_TIME, p).getData()).info;
        assertEquals("1", free.p22);
        assertEquals("0", free.p24);

        p = new RequestParams();
        for (String[] kv : new String[][]{{"userId", "1001"}, {"workerId", "501"}, {"projectId", "301"}, {"orderAddress", "文三路100号"},
                {"contact", "张先生"}, {"contactPhone", "13800001111"}, {"stime", date + " 10:30"}})
            p.put(kv[0], kv[1]);
        Request busy = call(ApiType.MAKE_ORDER, p);
        assertFalse(busy.isSuccess());
        p.put("stime", date + " 22:00");
        OrderDetailInfor made = ((OrderDetailResult) call(ApiType.MAKE_ORDER, p).getData()).getInfo();
        assertEquals(50, made.getCarMoney());
        assertTrue(made.getOrderPrice() > 0);

        p = new RequestParams();
        p.put("userId", "1001");
        p.put("page", 1);
        p.put("rows", 20);
        WaitPayOrderResult all = (WaitPayOrderResult) call(ApiType.GET_USER_ALL_ORDER, p).getData();
        assertEquals(made.getOrderId(), all.info.rows.get(0).orderId);
        assertEquals("6", all.info.total);
    }

    @Test
    public void timesPinyinAndScreenStack() {
        assertEquals("2026-12-20 19:00-20:30", StringTools.getServiceTime("2026-12-20 19:00", "90"));
        assertTrue(StringTools.compareMaxNight("2026-12-20 21:45"));
        assertFalse(StringTools.compareMaxNight("2026-12-20 21:30"));
        long t = 1797764400000L;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(t), StringTools.getDay(String.valueOf(t)));
        assertTrue(StringTools.isNull("null"));

        assertEquals("hz", CharacterParser.getInstance().getSelling("杭州"));
        SortModel a = new SortModel(), b = new SortModel();
        a.setSortLetters("#");
        b.setSortLetters("Z");
        assertTrue(new PinyinComparator().compare(a, b) > 0);

        Activity one = Robolectric.buildActivity(CancelOrderActivity.class).setup().get();
        Activity two = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenManager.getScreenManager().pushActivity(one);
        ScreenManager.getScreenManager().pushActivity(two);
        ScreenManager.getScreenManager().popAllActivityExceptOne(CancelOrderActivity.class);
        assertTrue(two.isFinishing());
        assertFalse(one.isFinishing());
        ScreenManager.getScreenManager().popAllActivity();
        assertTrue(one.isFinishing());
    }
}
