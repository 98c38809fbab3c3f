/*
 * Tests the rules, branches and error paths of the project screens: the order form, the project
 * detail, the member banner and the two-tab project list. Most order cases go through booked,
 * which logs in and answers the address request (result 201) and the time request (result 202),
 * then waits until a worker row shows. The asserted toast and popup texts are the refusal messages
 * the screens must give, and none checks the screen after each refusal.
 */
package com.telradex.shangdoor.client.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.projects.activity.LevelProjectActivity;
import com.telradex.shangdoor.client.action.projects.activity.Project_Detail_NewActivity;
import com.telradex.shangdoor.client.action.projects.activity.Project_Maker_Order_NewActivity;
import com.telradex.shangdoor.client.action.projects.activity.Project_NewActivity;
import com.telradex.shangdoor.client.action.worker.activity.WorkerOrderVerifyNewActivity;
import com.telradex.shangdoor.client.view.PullToRefreshView;
import com.telradex.shangdoor.client.worker.WorkerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rules, branches and error paths the project jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsRulesTest extends WorkerTestBase {

    /** The order screen with an address and a service time chosen, its worker found. */
    private Project_Maker_Order_NewActivity booked(String projectId, String time) {
        // Uses the default login, whose user has a saved address, unlike user 1002 below.
        login();
        Project_Maker_Order_NewActivity a = start(Project_Maker_Order_NewActivity.class, new Intent().putExtra("projectBean", project(projectId)));
        click(a, R.id.ll_show_context_info_empty_ll);
        // Answers the request the click just started, so the screen treats the address as picked.
        shadowOf(a).receiveResult(next(a), 201, new Intent().putExtra("address", address()));
        click(a, R.id.project_make_order_check_time_ll);
        // The time is fed back as a "sureDate" string. Its format matches the time strings the
        // tests pass in.
        shadowOf(a).receiveResult(next(a), 202, new Intent().putExtra("sureDate", time));
        // The worker row appears only after the screen has looked up a worker for the chosen
        // address and time, so callers can go on from here.
        waitFor(() -> a.findViewById(R.id.project_make_order_worker_rl).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void orderFormRefusesMissingStepsAndACountBelowOne() {
        login("1002"); // no saved address
        Project_Maker_Order_NewActivity a = start(Project_Maker_Order_NewActivity.class, new Intent().putExtra("projectBean", project("301")));
        // Decreasing from 1 must be refused, and the count stays at 1.
        click(a, R.id.project_jian_iv);
        assertEquals("此项目至少要预约1份", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(a, R.id.project_number_show));
        // With no address, submitting is refused first.
        click(a, R.id.project_make_order_btn);
        assertEquals("请选择服务地址", ShadowToast.getTextOfLatestToast());
        // The time picker also needs an address, so it is refused too.
        click(a, R.id.project_make_order_check_time_ll);
        assertEquals("请选择服务信息", ShadowToast.getTextOfLatestToast());
        assertTrue(none(a));
    }

    @Test
    public void changingTheCountDropsTimeWorkerAndAddOn() {
        Project_Maker_Order_NewActivity a = booked("301", "2030-01-10 14:00:00");
        ListView addOns = (ListView) a.findViewById(R.id.noscroll_listview);
        waitFor(() -> count(addOns) == 2);
        // Row 0's add-on button is taken from a freshly built adapter view.
        RadioButton first = (RadioButton) addOns.getAdapter().getView(0, null, addOns).findViewById(R.id.little_iv_jia_lay);
        first.performClick();
        // Adding the add-on raises the total from the 128 base to 167, so the add-on costs 39.
        assertEquals("167元", text(a, R.id.tv_total_money));
        first.performClick(); // a second tap clears the only add-on
        assertEquals("128元", text(a, R.id.tv_total_money));

        // Raising the count to 2 doubles the base to 256 and drops the add-on (otherwise 295). It
        // also clears the time back to its prompt, hides the worker and shows the tip.
        click(a, R.id.project_jia_iv);
        assertEquals("256元", text(a, R.id.tv_total_money));
        assertEquals("请选择师傅时间", text(a, R.id.project_make_order_check_time));
        assertEquals(View.GONE, a.findViewById(R.id.project_make_order_choic_worker_ll).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_tips).getVisibility());
        click(a, R.id.project_make_order_btn);
        // After the reset, submitting asks for a service time again.
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitStopsAnAddOnOnlyOrderBelowTheLimitAndAsksForTheNightTrafficFee() {
        // Project 307 is an add-on-only project. Its order below the 80-yuan limit is stopped by a
        // popup on submit.
        Project_Maker_Order_NewActivity a = booked("307", "2030-01-10 14:00:00");
        click(a, R.id.project_make_order_btn);
        assertTrue(popupText().contains("加钟项目需满80元"));
        assertTrue(none(a));

        // Starting at 22:00 runs the service end past 22:30, so submit asks to confirm the 50-yuan
        // traffic fee.
        Project_Maker_Order_NewActivity b = booked("301", "2030-01-10 22:00:00");
        click(b, R.id.project_make_order_btn);
        assertEquals("亲，服务结束时间超过22:30需收取50元交通费哦~", popupText());
        assertTrue(none(b));
        // Confirming the fee goes on to the verify screen.
        popClick(R.id.alerter_sure);
        next(b, WorkerOrderVerifyNewActivity.class);
    }

    @Test
    public void detailOpenedFromAWorkerShowsItsPolicyAndReturnsToHim() {
        // The isFromWorker flag switches the detail's button from booking to returning to the
        // worker.
        Project_Detail_NewActivity fromWorker = start(Project_Detail_NewActivity.class,
                new Intent().putExtra("projectId", "305").putExtra("isFromWorker", true));
        waitFor(() -> "肩颈理疗".equals(text(fromWorker, R.id.project_detail_name)));
        // Project 305 shows its day-only policy in the member label.
        assertEquals("日间专享", text(fromWorker, R.id.tv_project_detail_member));
        click(fromWorker, R.id.my_appont_ok_btn);
        // The button answers the worker screen with result code 209 and closes the detail.
        assertEquals(209, shadowOf(fromWorker).getResultCode());
        assertTrue(fromWorker.isFinishing());
    }

    @Test
    public void memberBannerNeedsLoginAndTwoTabListPagesToTheEnd() {
        // Nobody is logged in here, so the member banner has to send the user to login.
        LevelProjectActivity member = start(LevelProjectActivity.class, new Intent().putExtra("proAccess", 0));
        click(member, R.id.iv_member_memeber_top);
        next(member, LoginActivity.class);

        // Type 402 opens the list on its first tab, which has no projects and shows the empty
        // view.
        Project_NewActivity list = start(Project_NewActivity.class,
                new Intent().putExtra("projectName", "推拿-理疗").putExtra("project_type", "402"));
        waitFor(() -> list.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE); // range 1: none
        assertEquals("暂时还未开通足疗项目，敬请期待", text(list, R.id.tv_msg));
        // Switching to the second tab loads three projects and hides the empty view.
        click(list, R.id.project_zy_ll);
        ListView rows = (ListView) list.findViewById(R.id.mListView_project);
        waitFor(() -> count(rows) == 3);
        assertEquals(View.GONE, list.findViewById(R.id.view_empty).getVisibility());
        rows.performItemClick(null, 0, 0);
        // Row 0 opens the detail of project 303.
        assertEquals("303", next(list).getStringExtra("projectId"));
        ((PullToRefreshView.OnFooterRefreshListener) list).onFooterRefresh(null);
        // Footer refresh is called on the activity as its own listener. An exhausted second tab
        // answers with a "no more" toast and keeps its three rows.
        waitFor(() -> "没有更多中医项目了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, count(rows));
    }

    @Test
    public void aRowTappedWhileTheOtherTabLoadsOpensTheProjectShown() {
        Project_NewActivity list = start(Project_NewActivity.class,
                new Intent().putExtra("projectName", "推拿-理疗").putExtra("project_type", "402"));
        waitFor(() -> list.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE); // range 1: none
        // The second tab is loaded first so its three rows are shown.
        click(list, R.id.project_zy_ll);
        ListView rows = (ListView) list.findViewById(R.id.mListView_project);
        waitFor(() -> count(rows) == 3);
        click(list, R.id.project_zl_ll); // its page is still loading
        // The tap lands while the first tab's page is still loading. It must open the project of
        // the row on screen (303), not one from the tab being loaded.
        rows.performItemClick(null, 0, 0);
        assertEquals("303", next(list).getStringExtra("projectId"));
    }

    /** A closed project page is off the message centre: a later "no time" message finishes nothing. */
    @Test
    public void aClosedProjectPageIgnoresLaterNoTimeMessages() {
        // The detail is destroyed before the message fires.
        Project_Detail_NewActivity closed = build(Project_Detail_NewActivity.class,
                new Intent().putExtra("projectId", "301")).pause().stop().destroy().get();
        MsgCenter.fireNull("project_no_time");
        // A page still on the message centre would finish itself on the message; this one must
        // not.
        assertFalse(closed.isFinishing());
    }
}
