/*
 * Checks the guard rules of the older screens. The home screen needs a city and a login, and the
 * booking form needs a login and refuses a time that is already taken. The project and contact
 * pickers return through activity results with their own codes and checks. The time pickers allow
 * at most seven days ahead and drop the picked slot when the day changes. Registration requires
 * ticking the agreement, a voice code opens a dialog, and a wrong password is refused with no user
 * kept. Each test starts in city 330100 with nobody logged in.
 */
package com.telradex.shangdoor.client.oldbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.ac.*;
import com.telradex.shangdoor.client.protocol.beans.Project;
import com.telradex.shangdoor.client.protocol.beans.Worker;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Rules the older home, booking, time and account screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class OldBookingRulesTest extends OldCityTestBase {

    /**
     * Maps the server's worker record into a `Worker` bean with fastjson, so intents carry the
     * same data the server holds; an unknown id gives a null record and a NullPointerException.
     */
    Worker worker(String id) {
        return JSON.parseObject(server.state().find("workers", "id", id).toJSONString(), Worker.class);
    }

    /** The home wants a city for a tile, and login before booking; the booking form wants login too. */
    @Test
    public void homeNeedsCityAndBookingNeedsLogin() {
        city("");
        ShangMB_Main home = start(ShangMB_Main.class, new Intent());
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.ll_mian_ll)).getChildAt(0)).getChildAt(1).performClick();
        // Without a city, a home tile only shows a prompt to choose one.
        toast("定位失败请选择城市..");
        city("330100");
        ((ViewGroup) home.findViewById(R.id.ll_mian_ll)).getChildAt(2).performClick(); // 马上预约
        // When nobody is logged in, the 马上预约 button sends the user to login with flag "Reserve".
        assertEquals("Reserve", next(home, LoginActivityIng.class).getStringExtra("flag"));
        MyAppointmentActiivty book = start(MyAppointmentActiivty.class, new Intent());
        assertEquals("Reserve", next(book, LoginActivityIng.class).getStringExtra("flag"));
        // Opened directly while logged out, the form also redirects to login and finishes itself.
        assertTrue(book.isFinishing());
    }

    /** The form picks a project (result 100 of the list in state 1), a contact (checked) and a worker;
     *  the server refuses a time the worker is taken. */
    @Test
    public void bookingPicksAndServerRefusesTakenWorker() {
        login();
        // The form reads the "address_info" prefs and shows placename followed by detailname as
        // one string.
        RuntimeEnvironment.getApplication().getSharedPreferences("address_info", 0).edit().putString("placename", "武林广场")
                .putString("detailname", "3幢2单元501").putString("Latitude", "30.274085").putString("Longitude", "120.155070").commit();
        MyAppointmentActiivty book = start(MyAppointmentActiivty.class, new Intent().putExtra("worker", worker("501")));
        assertEquals("武林广场3幢2单元501", text(book, R.id.my_appont_address));
        // Choosing a service time needs a project first.
        click(book, R.id.my_appont_use_img);
        toast("请选择项目");
        click(book, R.id.my_appont_choose_pro);
        Intent pick = next(book, LookProjectActivity.class);
        // The project picker receives the worker id chosen on the form.
        assertEquals("501", pick.getStringExtra("workerId"));
        LookProjectActivity list = start(LookProjectActivity.class, pick);
        ListView lv = list.findViewById(R.id.look_pro_small_lv);
        assertTrue(idleUntil(() -> lv.getAdapter() != null));
        lv.performItemClick(null, 0, 0);
        // The form handles a project pick under result code 100, not RESULT_OK.
        shadowOf(book).receiveResult(pick, 100, shadowOf(list).getResultIntent());
        String name = ((Project) shadowOf(list).getResultIntent().getSerializableExtra("project")).projectName;
        assertEquals(name, text(book, R.id.my_appont_server_project));

        click(book, R.id.my_appont_use_phone);
        Intent contact = next(book, ChooseConnectionActivity.class);
        ChooseConnectionActivity who = start(ChooseConnectionActivity.class, contact);
        type(who, R.id.et_connection_name, "李四");
        // A 7-digit phone is refused before the contact is returned.
        type(who, R.id.et_connection_phone, "1390000");
        click(who, R.id.bt_connection_ok);
        toast("请输入正确的手机号");
        type(who, R.id.et_connection_phone, "13900004444");
        click(who, R.id.bt_connection_ok);
        shadowOf(book).receiveResult(contact, Activity.RESULT_OK, shadowOf(who).getResultIntent());
        assertEquals("李四", text(book, R.id.my_appiont_con));
        assertEquals("13900004444", text(book, R.id.my_appont_username));

        click(book, R.id.my_appont_use_time);
        Intent slot = next(book, TimeActivity.class);
        assertEquals("501", slot.getStringExtra("workerId"));
        // Tomorrow is now plus 86400000 ms, formatted in the default time zone, the same day the
        // server's booking for 501 refers to.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 86400000L);
        // 10:30 tomorrow falls inside 501's 10:00–11:30 booking, so the server refuses the order.
        shadowOf(book).receiveResult(slot, Activity.RESULT_OK, new Intent().putExtra("time", tomorrow + " 10:30:00"));
        click(book, R.id.my_appont_ok_btn);
        toast("亲，该时间师傅已被预约，请您重新选择");
        // After the refusal no screen is launched; the form stays as it was.
        assertNull(shadowOf(book).getNextStartedActivity());
    }

    /** Slots: seven days at most, a slot must be picked. */
    @Test
    public void timeLimitsAndPickRequired() {
        TimeActivity2 time = start(TimeActivity2.class, new Intent().putExtra("choice_time", "choice_time"));
        click(time, R.id.bt_check_time);
        toast("请选择时间");
        // Of seven next-day clicks, six move forward and the seventh is refused, leaving the date
        // at today plus six days.
        for (int i = 0; i < 7; i++) click(time, R.id.homepager_nextday);
        toast("对不起，只能查看7天之内的排休情况");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 6 * 86400000L), text(time, R.id.worker_detail_date));
    }

    /** A slot picked on one day is not kept for the next: after a day change one must be picked again. */
    @Test
    public void dayChangeDropsPickedSlot() {
        TimeActivity time = start(TimeActivity.class, new Intent().putExtra("workerId", "501").putExtra("choice_time", "choice_time"));
        GridView grid = time.findViewById(R.id.gv_test);
        assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 25));
        Object today = grid.getAdapter();
        // The last slot, position 24, is picked on today's grid.
        grid.performItemClick(grid.getAdapter().getView(24, null, grid), 24, 24);
        click(time, R.id.homepager_nextday);
        assertTrue(idleUntil(() -> grid.getAdapter() != today));
        click(time, R.id.bt_check_time);
        toast("请选择时间");
        // After the day change, confirming is refused and no result is set.
        assertNull(shadowOf(time).getResultIntent());
    }

    /** Register wants the agreement ticked; a voice code is announced; a wrong password is refused by the server. */
    @Test
    public void registerAgreementVoiceCodeAndWrongPassword() {
        My_RegisteActivity reg = start(My_RegisteActivity.class, new Intent());
        ((CheckBox) reg.findViewById(R.id.check_agress)).setChecked(false);
        type(reg, R.id.et_put_info, "13700003333");
        click(reg, R.id.bt_agress_yes);
        toast("您同意用户协议才能注册哦！");
        ((CheckBox) reg.findViewById(R.id.check_agress)).setChecked(true);
        click(reg, R.id.bt_agress_yes);
        // Once the code step is reached, the voice-code link becomes usable.
        assertTrue(idleUntil(() -> "确定".equals(text(reg, R.id.bt_agress_yes))));
        click(reg, R.id.tv_get_voice_verific);
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // The dialog shows a custom view, and the message is read from its `order_show_info`
        // TextView.
        assertEquals("语音验证码发送成功，电话马上就到",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.order_show_info)).getText().toString());

        LoginActivityIng login = start(LoginActivityIng.class, new Intent());
        type(login, R.id.et_username, "13800001111");
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.bt_login_bt);
        toast("密码错误");
        // A refused login must leave no user stored in `CTHApp`.
        assertNull(CTHApp.getIUserVo());
    }
}
