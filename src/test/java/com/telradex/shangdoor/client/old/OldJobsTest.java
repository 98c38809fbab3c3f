/*
 * Robolectric tests that run the older client's request layer and several of its screens and
 * adapters against a stub server, then check the results on screen and in the stub's stored
 * records through server.state(). The helpers these tests use come from OldTestBase: call, login,
 * start, click, type, text, toast and idleUntil. Network replies arrive asynchronously, so each
 * check that depends on one waits through idleUntil before asserting. The tests share the stub
 * state and the static message bus, so a test reads the records it changed right after acting.
 */
package com.telradex.shangdoor.client.old;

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

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The jobs of the older version's base and network layer, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class OldJobsTest extends OldTestBase {

    /** protocol.Request -> ServerInterface -> stub -> the bean of the ApiType; a failure keeps the server's message. */
    @Test
    public void olderApiRoundTripGivesBeanOrError() {
        // GET_YHK_LIST needs no parameters here. On success getData() is cast to HykResult, and
        // its first card is expected to carry the stub's 500 and 50 amounts as strings.
        Request ok = call(ApiType.GET_YHK_LIST, new RequestParams());
        assertTrue(ok.isSuccess());
        ArrayList<HykBean> cards = ((HykResult) ok.getData()).getInfo();
        assertEquals("500", cards.get(0).getCardMoney());
        assertEquals("50", cards.get(0).getCardExtendMoney());

        // A known phone number with a wrong password makes the stub fail the login. The failed
        // Request still carries the server's message in getData().getMessage().
        RequestParams p = new RequestParams();
        p.put("phonenum", "13800001111");
        p.put("password", "wrong");
        Request bad = call(ApiType.USER_LOGIN, p);
        assertFalse(bad.isSuccess());
        assertEquals("密码错误", bad.getData().getMessage());
        // showErrorMsg shows that same message as a toast, which toast(...) then checks.
        bad.showErrorMsg();
        toast("密码错误");
    }

    /** The same through an older screen: CancelOrderActivity needs a reason, then cancels and tells the order screens. */
    @Test
    public void cancelOrderScreenSendsReasonAndCloses() {
        login();
        // The "orderid" extra names the stub order that the cancel request targets.
        Activity a = start(CancelOrderActivity.class, new Intent().putExtra("orderid", "7001"));
        assertEquals("取消订单", text(a, R.id.title_name_text));
        // Submitting with an empty reason only raises a toast, and the stub order is not changed
        // at that point.
        click(a, R.id.cancel_btn);
        toast("请填写取消订单的原因");
        // A one-element array lets the anonymous listener hand back the message it heard. The
        // listener is registered for the "refresh_new_order" message only.
        final String[] heard = new String[1];
        MsgCenter.addListener(new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                heard[0] = msg;
            }
        }, "refresh_new_order");
        type(a, R.id.et_cancel_reason, "临时有事");
        click(a, R.id.cancel_btn);
        // The activity finishes only after the cancel reply arrives, so the test waits for
        // isFinishing instead of asserting at once.
        assertTrue(idleUntil(a::isFinishing));
        assertEquals("refresh_new_order", heard[0]);
        // The stub records status "3" and stores the typed reason on order 7001.
        assertEquals("3", server.state().find("orders", "id", "7001").getString("orderStatus"));
        assertEquals("临时有事", server.state().find("orders", "id", "7001").getString("exceptionOrderReason"));
    }

    /** A failed request shows the server's message and keeps the screen. */
    @Test
    public void failedRequestShowsServerMessageAndKeepsScreen() {
        login();
        // Order 7005's stub state makes the server reject the cancel with "订单状态有变化".
        Activity a = start(CancelOrderActivity.class, new Intent().putExtra("orderid", "7005"));
        type(a, R.id.et_cancel_reason, "不需要了");
        click(a, R.id.cancel_btn);
        toast("订单状态有变化");
        // On failure the screen stays open, so the user can retry.
        assertFalse(a.isFinishing());
    }

    /** The city list is sorted by pinyin initial, the side index jumps to a letter, a tap returns the city. */
    @Test
    public void cityListSideIndexAndPick() {
        CityList a = start(CityList.class);
        ListView list = a.findViewById(R.id.list_choosecity);
        // The city list loads asynchronously, so the test waits until the adapter holds exactly
        // the stub's two cities.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // Sorting by pinyin initial puts 杭州 (H) before 上海 (S), so item 0 has letter H and item 1
        // is 上海.
        assertEquals("H", ((SortModel) list.getAdapter().getItem(0)).getSortLetters());
        assertEquals("上海", ((SortModel) list.getAdapter().getItem(1)).name);

        SideBar bar = a.findViewById(R.id.sideBar_choosecity);
        // Laying out the side bar at a fixed 30 by 270 gives the touch coordinates a fixed
        // meaning. A press at y 185 is expected to land on S.
        bar.layout(0, 0, 30, 270);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 15, 185, 0));
        TextView letter = a.findViewById(R.id.tv_choosecity_character);
        assertEquals("S", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        // Pressing S moves the list selection to the first S row, position 1. It also shows the
        // enlarged letter overlay.
        assertEquals(1, list.getSelectedItemPosition());
        // Lifting the finger hides the overlay again.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 15, 185, 0));
        assertEquals(View.INVISIBLE, letter.getVisibility());

        // Tapping row 0 sets RESULT_OK and puts the SortModel under "sortModel" inside the
        // "bundle" extra. The screen then finishes.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        SortModel city = (SortModel) shadowOf(a).getResultIntent().getBundleExtra("bundle").getSerializable("sortModel");
        assertEquals("杭州", city.name);
        assertEquals("330100", city.code);
        assertEquals("09:00", city.getStartWork());
        assertTrue(a.isFinishing());
    }

    /** Member-card and address rows are filled from beans; deleting an address asks, then removes it. */
    @Test
    public void cardAndAddressAdaptersFillRowsAndDelete() {
        LoginResult.UserInfo user = login("13800001111", "abc123");
        // The activity is started without an order id and serves only as the Context the adapters
        // inflate rows from.
        CancelOrderActivity host = start(CancelOrderActivity.class);
        HykBean card = new HykBean();
        card.setCardMoney("500");
        card.setCardExtendMoney("50");
        ArrayList<HykBean> cards = new ArrayList<>();
        cards.add(card);
        // A null convertView makes the adapter inflate a new row, which it fills from the bean.
        View row = new HykAdapter(host, cards).getView(0, null, new FrameLayout(host));
        assertEquals("购买￥500", text(row, R.id.pay_money));
        assertEquals("送50", text(row, R.id.return_money));

        RequestParams p = new RequestParams();
        p.put("userId", user.id);
        // COMMON_PACLE with the logged-in user's id returns that user's saved addresses, and their
        // count is noted as before.
        Common_PalceResult places = (Common_PalceResult) call(ApiType.COMMON_PACLE, p).getData();
        int before = places.info.size();
        CommonAddress_adapter adapter = new CommonAddress_adapter(host, places.info);
        View first = adapter.getView(0, null, new FrameLayout(host));
        assertEquals(places.info.get(0).communityName, text(first, R.id.tv_local));
        // The first row hides its divider.
        assertEquals(View.GONE, first.findViewById(R.id.divide).getVisibility());
        String id = places.info.get(0).id;
        // Delete first shows a confirmation dialog. Only its positive button sends the request,
        // and the row disappears from the adapter after the reply.
        click(first, R.id.tv_address_del);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> adapter.getCount() == before - 1));
        toast("删除完毕");
        assertNull(server.state().find("addresses", "id", id));

        // Here the record is removed from the stub before confirming, so the server answers
        // "地址不存在". The adapter keeps its count unchanged.
        View next = adapter.getView(0, null, new FrameLayout(host));
        server.state().list("addresses").remove(server.state().find("addresses", "id", places.info.get(0).id));
        click(next, R.id.tv_address_del);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("地址不存在");
        assertEquals(before - 1, adapter.getCount());
    }

    /** The older version keeps its user in SMBConfig: a field an older screen changes reaches the stored user. */
    @Test
    public void olderUserIsTheSharedUser() {
        LoginResult.UserInfo user = login("13800001111", "abc123");
        // Logging in through the helper is expected to leave SMBConfig reporting a logged-in user.
        assertTrue(com.telradex.shangdoor.client.base.SMBConfig.isLogin());
        // The nickname is changed on the object login returned. The test expects the change to
        // show through both CTHApp and SMBConfig without any save call.
        user.nickName = "新昵称";
        assertEquals("新昵称", CTHApp.getIUserVo().nickName);
        assertEquals("新昵称", com.telradex.shangdoor.client.base.SMBConfig.getUserBean().getNickName());
        // logOut is expected to clear the CTHApp user and reset the static login flag on
        // LoginResult.UserInfo.
        com.telradex.shangdoor.client.base.SMBConfig.getInstance().logOut();
        assertNull(CTHApp.getIUserVo());
        assertFalse(LoginResult.UserInfo.login);
    }
}
