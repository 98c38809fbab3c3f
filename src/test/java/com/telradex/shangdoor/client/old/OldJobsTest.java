package com.telradex.shangdoor.client.old;

import static com.telradex.shangdoor.client.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telradex.shangdoor.client.AppTestSupport;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.adapter.CancelOrderActivity;
import com.telradex.shangdoor.client.adapter.CommonAddress_adapter;
import com.telradex.shangdoor.client.adapter.HykAdapter;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.Common_PalceResult;
import com.telradex.shangdoor.client.protocol.beans.HykBean;
import com.telradex.shangdoor.client.protocol.beans.HykResult;
import com.telradex.shangdoor.client.protocol.beans.LoginResult;
import com.telradex.shangdoor.client.sortlist.CityList;
import com.telradex.shangdoor.client.sortlist.SideBar;
import com.telradex.shangdoor.client.sortlist.SortModel;
import com.telradex.shangdoor.stub.StubServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the older version's base and network layer (issue 9), against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class OldJobsTest {

    StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        server.reset();
    }

    static Request call(ApiType api, RequestParams params) {
        final Request req = new Request();
        final boolean[] done = new boolean[1];
        req.setApi(api);
        req.setParams(params);
        req.executeNetworkApi(r -> done[0] = true);
        assertTrue(idleUntil(() -> done[0]));
        return req;
    }

    static LoginResult.UserInfo login() {
        RequestParams p = new RequestParams();
        p.put("phonenum", "13800001111");
        p.put("password", "abc123");
        Request req = call(ApiType.USER_LOGIN, p);
        assertTrue(req.isSuccess());
        LoginResult.UserInfo.login = true;
        CTHApp.setIUserVo(((LoginResult) req.getData()).info);
        return CTHApp.getIUserVo();
    }

    /** Job 1: protocol.Request -> ServerInterface -> stub -> the bean of the ApiType; a failure keeps the server's message. */
    @Test
    public void olderApiRoundTripGivesBeanOrError() {
        Request ok = call(ApiType.GET_YHK_LIST, new RequestParams());
        assertTrue(ok.isSuccess());
        ArrayList<HykBean> cards = ((HykResult) ok.getData()).getInfo();
        assertEquals("500", cards.get(0).getCardMoney());
        assertEquals("50", cards.get(0).getCardExtendMoney());

        RequestParams p = new RequestParams();
        p.put("phonenum", "13800001111");
        p.put("password", "wrong");
        Request bad = call(ApiType.USER_LOGIN, p);
        assertFalse(bad.isSuccess());
        assertEquals("密码错误", bad.getData().getMessage());
        bad.showErrorMsg();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    /** Job 1 through an older screen: CancelOrderActivity needs a reason, then cancels and tells the order screens. */
    @Test
    public void cancelOrderScreenSendsReasonAndCloses() {
        login();
        Activity a = Robolectric.buildActivity(CancelOrderActivity.class, new Intent().putExtra("orderid", "7001")).setup().get();
        assertEquals("取消订单", ((TextView) a.findViewById(R.id.title_name_text)).getText().toString());
        a.findViewById(R.id.cancel_btn).performClick();
        assertEquals("请填写取消订单的原因", ShadowToast.getTextOfLatestToast());
        final String[] heard = new String[1];
        MsgCenter.addListener(new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                heard[0] = msg;
            }
        }, "refresh_new_order");
        ((TextView) a.findViewById(R.id.et_cancel_reason)).setText("临时有事");
        a.findViewById(R.id.cancel_btn).performClick();
        assertTrue(idleUntil(a::isFinishing));
        assertEquals("refresh_new_order", heard[0]);
        assertEquals("3", server.state().find("orders", "id", "7001").getString("orderStatus"));
        assertEquals("临时有事", server.state().find("orders", "id", "7001").getString("exceptionOrderReason"));
    }

    /** Job 2: the city list is sorted by pinyin initial, the side index jumps to a letter, a tap returns the city. */
    @Test
    public void cityListSideIndexAndPick() {
        CityList a = Robolectric.buildActivity(CityList.class).setup().get();
        ListView list = a.findViewById(R.id.list_choosecity);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertEquals("H", ((SortModel) list.getAdapter().getItem(0)).getSortLetters());
        assertEquals("上海", ((SortModel) list.getAdapter().getItem(1)).name);

        SideBar bar = a.findViewById(R.id.sideBar_choosecity);
        bar.layout(0, 0, 30, 270);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 15, 185, 0));
        TextView letter = a.findViewById(R.id.tv_choosecity_character);
        assertEquals("S", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        assertEquals(1, list.getSelectedItemPosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 15, 185, 0));
        assertEquals(View.INVISIBLE, letter.getVisibility());

        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        SortModel city = (SortModel) shadowOf(a).getResultIntent().getBundleExtra("bundle").getSerializable("sortModel");
        assertEquals("杭州", city.name);
        assertEquals("330100", city.code);
        assertEquals("09:00", city.getStartWork());
        assertTrue(a.isFinishing());
    }

    /** Job 4: member-card and address rows are filled from beans; deleting an address asks, then removes it. */
    @Test
    public void cardAndAddressAdaptersFillRowsAndDelete() {
        LoginResult.UserInfo user = login();
        CancelOrderActivity host = Robolectric.buildActivity(CancelOrderActivity.class).setup().get();
        HykBean card = new HykBean();
        card.setCardMoney("500");
        card.setCardExtendMoney("50");
        ArrayList<HykBean> cards = new ArrayList<>();
        cards.add(card);
        View row = new HykAdapter(host, cards).getView(0, null, new FrameLayout(host));
        assertEquals("购买￥500", ((TextView) row.findViewById(R.id.pay_money)).getText().toString());
        assertEquals("送50", ((TextView) row.findViewById(R.id.return_money)).getText().toString());

        RequestParams p = new RequestParams();
        p.put("userId", user.id);
        Common_PalceResult places = (Common_PalceResult) call(ApiType.COMMON_PACLE, p).getData();
        int before = places.info.size();
        CommonAddress_adapter adapter = new CommonAddress_adapter(host, places.info);
        View first = adapter.getView(0, null, new FrameLayout(host));
        assertEquals(places.info.get(0).communityName, ((TextView) first.findViewById(R.id.tv_local)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.divide).getVisibility());
        String id = places.info.get(0).id;
        first.findViewById(R.id.tv_address_del).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> adapter.getCount() == before - 1));
        assertEquals("删除完毕", ShadowToast.getTextOfLatestToast());
        assertNull(server.state().find("addresses", "id", id));
    }

    /** The older version keeps its user in SMBConfig: a field an older screen changes reaches the stored user. */
    @Test
    public void olderUserIsTheSharedUser() {
        LoginResult.UserInfo user = login();
        assertTrue(com.telradex.shangdoor.client.base.SMBConfig.isLogin());
        user.nickName = "新昵称";
        assertEquals("新昵称", CTHApp.getIUserVo().nickName);
        assertEquals("新昵称", com.telradex.shangdoor.client.base.SMBConfig.getUserBean().getNickName());
        com.telradex.shangdoor.client.base.SMBConfig.getInstance().logOut();
        assertNull(CTHApp.getIUserVo());
        assertFalse(LoginResult.UserInfo.login);
    }
}
