/*
 * Runs the projects area end to end on Robolectric against the stub server inherited from
 * WorkerTestBase: category tabs, member and limited-time lists, the new detail page, the new
 * booking flow, and the older list, detail and booking flow. Screens are chained by reading the
 * next started intent and starting its target with it. Answers go back through receiveResult using
 * the result codes the screens check: 201 for an address, 202 for a time, 915 for a worker.
 * waitFor polls until the stub's asynchronous replies reach the views. olderOrder prepares the
 * older order screen for the last two tests.
 */
package com.telradex.shangdoor.client.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.model.ProjectSortTemp;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.projects.activity.ForMemberActivity;
import com.telradex.shangdoor.client.action.projects.activity.LevelProjectActivity;
import com.telradex.shangdoor.client.action.projects.activity.ProjectSortActivity;
import com.telradex.shangdoor.client.action.projects.activity.Project_DetailActivity;
import com.telradex.shangdoor.client.action.projects.activity.Project_Detail_NewActivity;
import com.telradex.shangdoor.client.action.projects.activity.Project_LookProjectActivity;
import com.telradex.shangdoor.client.action.projects.activity.Project_Make_OrderActivity;
import com.telradex.shangdoor.client.action.projects.activity.Project_Maker_Order_NewActivity;
import com.telradex.shangdoor.client.action.projects.activity.QuestionActivity;
import com.telradex.shangdoor.client.action.projects.activity.Search_Worker_Activity;
import com.telradex.shangdoor.client.action.projects.adapter.ProjectSortPagerAdapter;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.projects.model.TempProjectBean;
import com.telradex.shangdoor.client.action.worker.activity.WorkerOrderVerifyActivity;
import com.telradex.shangdoor.client.action.worker.activity.WorkerOrderVerifyNewActivity;
import com.telradex.shangdoor.client.worker.WorkerTestBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The five jobs of the projects area, each through its real screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsJobsTest extends WorkerTestBase {

    /**
     * Counts the rows in the project list inside one category page's fragment view.
     */
    private static int rows(View fragmentPage) {
        return ((ListView) fragmentPage.findViewById(R.id.list_project_sort)).getAdapter().getCount();
    }

    @Test
    public void categoriesWithTabsEachListingItsProjects() {
        // A LinkedHashMap keeps insertion order, and the tabs are expected in that order.
        LinkedHashMap<String, TempProjectBean> names = new LinkedHashMap<>();
        names.put("11", new TempProjectBean("足疗按摩", 1));
        names.put("12", new TempProjectBean("推拿理疗", 1));
        names.put("13", new TempProjectBean("中医调理", 1));
        // This entry has type 3 rather than 1, and only three tabs are expected, so it gets no
        // tab.
        names.put("14", new TempProjectBean("找师傅", 3));
        ProjectSortTemp sort = new ProjectSortTemp();
        sort.setProjectIdName(names);
        // sortId "12" is the second key, so the pager should open on index 1.
        ProjectSortActivity a = start(ProjectSortActivity.class, new Intent().putExtra("projectSort", sort).putExtra("sortId", "12"));
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.mRadioGroup_content);
        // Tabs are added after start, so the test waits until all three exist.
        waitFor(() -> tabs.getChildCount() == 3);
        ViewPager pager = (ViewPager) a.findViewById(R.id.mViewPager);
        ProjectSortPagerAdapter pages = (ProjectSortPagerAdapter) pager.getAdapter();
        assertEquals(1, pager.getCurrentItem());
        // The selected state sits on the tab's first child, not on the tab itself.
        assertTrue(((ViewGroup) tabs.getChildAt(1)).getChildAt(0).isSelected());
        // A page's fragment view exists only once the pager has created it, so the test waits
        // before counting rows.
        waitFor(() -> pages.getItem(1).getView() != null);
        assertEquals(2, rows(pages.getItem(1).getView())); // 全身推拿, 肩颈理疗 (the unpublished one left out)

        // Tapping a tab moves the pager to the matching index.
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        waitFor(() -> pages.getItem(0).getView() != null);
        assertEquals(2, rows(pages.getItem(0).getView()));
        assertEquals("足疗按摩", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void memberAndLimitedTimeProjects() {
        // proAccess 0 gives the member-only list and 1 the limited-time one, as the titles show.
        LevelProjectActivity member = start(LevelProjectActivity.class, new Intent().putExtra("proAccess", 0));
        AdapterView<?> grid = (AdapterView<?>) member.findViewById(R.id.commend_grid);
        waitFor(() -> count(grid) == 2);
        assertEquals("会员专享", text(member, R.id.tv_title));
        // The item at position 1 opens the detail for project 303.
        grid.performItemClick(null, 1, 1);
        assertEquals("303", next(member).getStringExtra("projectId"));
        // The member list screen loads the same two member projects.
        ForMemberActivity forMember = start(ForMemberActivity.class);
        AdapterView<?> list = (AdapterView<?>) forMember.findViewById(R.id.member_list_member);
        waitFor(() -> count(list) == 2);

        LevelProjectActivity limited = start(LevelProjectActivity.class, new Intent().putExtra("proAccess", 1));
        AdapterView<?> grid2 = (AdapterView<?>) limited.findViewById(R.id.commend_grid);
        waitFor(() -> count(grid2) == 2);
        assertEquals("限时优惠", text(limited, R.id.tv_title));
    }

    @Test
    public void detailWithNoticeAndFaqAndBookingAsksLogin() {
        Project_Detail_NewActivity a = start(Project_Detail_NewActivity.class, new Intent().putExtra("projectId", "301"));
        waitFor(() -> "经典足疗".equals(text(a, R.id.project_detail_name)));
        // The detail screen is expected to add two rows under ll_zz from the project data.
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.ll_zz)).getChildCount());
        // Tapping the notice row shows the web panel and loads an order-instruction page whose
        // name ends in 330100.
        click(a, R.id.ll_web_ll);
        assertEquals(View.VISIBLE, a.findViewById(R.id.web_ll).getVisibility());
        assertTrue(shadowOf((WebView) a.findViewById(R.id.web_view_view)).getLastLoadedUrl().endsWith("/orderInstruction/330100.html"));

        // The FAQ row starts QuestionActivity, which loads the QA page in its own WebView.
        click(a, R.id.rl_question);
        QuestionActivity faq = start(QuestionActivity.class, next(a));
        assertEquals("常见问题", text(faq, R.id.tv_title));
        assertTrue(shadowOf((WebView) faq.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/webs/QA.html"));

        // Booking while logged out goes to LoginActivity instead of the order form.
        click(a, R.id.my_appont_ok_btn);
        next(a, LoginActivity.class);
    }

    @Test
    public void bookAProjectWithAddressTimeWorkerAndOneAddOn() {
        // Logging in first lets the order screen load the user's default address.
        login();
        Project_Maker_Order_NewActivity a = start(Project_Maker_Order_NewActivity.class, new Intent().putExtra("projectBean", project("301")));
        waitFor(() -> "张伟".equals(text(a, R.id.project_make_order_contact_name))); // the default address
        click(a, R.id.ll_show_context_info_fill_ll);
        // A 201 result with an address replaces the default contact.
        shadowOf(a).receiveResult(next(a), 201, new Intent().putExtra("address", address()));
        assertEquals("张先生", text(a, R.id.project_make_order_contact_name));

        // 08:30 is before working hours: nobody is free, so the pop-up offers other times
        click(a, R.id.project_make_order_check_time_ll);
        shadowOf(a).receiveResult(next(a), 202, new Intent().putExtra("sureDate", "2030-01-10 08:30:00"));
        // Confirming the pop-up accepts the time it offers.
        popClick(R.id.tv_sure);
        // The offered time is 09:30, an hour after the asked 08:30, and a worker is chosen for it.
        waitFor(() -> "2030-01-10 09:30:00".equals(text(a, R.id.project_make_order_check_time)));
        assertEquals("王师傅", text(a, R.id.project_make_order_worker_name));

        click(a, R.id.project_make_order_choic_worker_ll);
        Intent pick = next(a);
        // Copying the pick intent gives the search screen the same extras the order screen sent.
        Search_Worker_Activity search = start(Search_Worker_Activity.class, new Intent(pick));
        ListView workers = (ListView) search.findViewById(R.id.project_search_listview);
        assertEquals(2, workers.getAdapter().getCount());
        // Picks the second of the two workers. Its result intent is then sent back under code 915.
        workers.performItemClick(null, 1, 1);
        shadowOf(a).receiveResult(pick, 915, shadowOf(search).getResultIntent());
        assertEquals("刘师傅", text(a, R.id.project_make_order_worker_name));

        ListView addOns = (ListView) a.findViewById(R.id.noscroll_listview);
        waitFor(() -> count(addOns) == 1);
        // getView builds a fresh row so its add-on button can be tapped outside any layout pass.
        RadioButton addOn = (RadioButton) addOns.getAdapter().getView(0, null, addOns).findViewById(R.id.little_iv_jia_lay);
        addOn.performClick();
        // The base price of 128 plus the one add-on of 39 gives 167.
        assertEquals("167元", text(a, R.id.tv_total_money));

        click(a, R.id.project_make_order_btn);
        Intent verify = next(a);
        assertEquals(WorkerOrderVerifyNewActivity.class.getName(), verify.getComponent().getClassName());
        // The extra is read under the key "totoal_price" as the verify screen expects.
        assertEquals(167, verify.getIntExtra("totoal_price", 0));
        // The project list sent on holds two entries: the project and its add-on.
        assertEquals(2, ((ArrayList<?>) verify.getSerializableExtra("projectList")).size());
    }

    @Test
    public void olderListDetailWithShareAndGradeBooking() {
        login();
        Project_LookProjectActivity list = start(Project_LookProjectActivity.class,
                new Intent().putExtra("projectName", "推拿").putExtra("project_type", "402"));
        ListView rows = (ListView) list.findViewById(R.id.project_listview);
        // The type 402 list is expected to load three projects.
        waitFor(() -> count(rows) == 3);
        click(list, R.id.project_sale_ll); // best-selling first
        waitFor(() -> "肩颈理疗".equals(row(rows, 0, R.id.tv_name)));
        // After the sort the first row is the best-seller, and tapping it opens that project's
        // older detail screen.
        rows.performItemClick(null, 0, 0);

        Project_DetailActivity detail = start(Project_DetailActivity.class, next(list));
        waitFor(() -> "肩颈理疗".equals(text(detail, R.id.project_name_tv)));
        click(detail, R.id.iv_title_right);
        popClick(R.id.tv_wx_share);
        // Sharing writes a ShareSDK log whose message names the appshare.html page.
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg.contains("appshare.html"));

        click(detail, R.id.my_appont_ok_btn);
        Project_Make_OrderActivity order = start(Project_Make_OrderActivity.class, next(detail));
        // The first grade option is checked by default.
        assertTrue(((RadioButton) order.findViewById(R.id.level_xing)).isChecked());
        assertEquals("99元", text(order, R.id.worker_make_order_total_price_tv));
        click(order, R.id.project_jia_iv);
        // The plus button raises the count to 2, so the total goes from 99 to 198.
        assertEquals("198元", text(order, R.id.worker_make_order_total_price_tv));
        waitFor(() -> "张伟".equals(text(order, R.id.project_make_order_contact_name)));
        // Sets isCan to "0" on worker 504 in the stub's state before the time is chosen, so the
        // lookups that follow see the change.
        server.state().find("workers", "id", "504").put("isCan", "0");
        click(order, R.id.project_make_order_check_time_ll);
        shadowOf(order).receiveResult(next(order), 202, new Intent().putExtra("sureDate", "2030-01-10 10:00:00"));
        waitFor(() -> "王师傅".equals(text(order, R.id.project_make_order_worker_name)));
        click(order, R.id.ll_show_worker);
        Intent pick = next(order);
        Search_Worker_Activity search = start(Search_Worker_Activity.class, new Intent(pick));
        ((ListView) search.findViewById(R.id.project_search_listview)).performItemClick(null, 1, 1);
        shadowOf(order).receiveResult(pick, 915, shadowOf(search).getResultIntent());
        // The second row of the search list is the worker carried to the order and then to the
        // verify screen.
        assertEquals("赵师傅", text(order, R.id.project_make_order_worker_name));
        click(order, R.id.project_make_order_btn);
        WorkerOrderVerifyActivity verify = start(WorkerOrderVerifyActivity.class, next(order));
        assertEquals("赵师傅", text(verify, R.id.tv_worker_name));
        waitFor(() -> "178元".equals(text(verify, R.id.tv_total_money))); // 2 x 99 less the 20 coupon
    }

    /** The older order screen for 肩颈理疗 at the given price, its worker found for 2030-01-10 10:00. */
    private Project_Make_OrderActivity olderOrder(String price) {
        // Logs in so the order screen has the default address and can book.
        login();
        ProjectBean p = project("305");
        // Overrides the first price entry with the given string, which lets a test try a decimal
        // price.
        p.getProjectPrices().get(0).setProjectPrice(price);
        Project_Make_OrderActivity order = start(Project_Make_OrderActivity.class, new Intent().putExtra("projectBean", p));
        waitFor(() -> "张伟".equals(text(order, R.id.project_make_order_contact_name)));
        click(order, R.id.project_make_order_check_time_ll);
        shadowOf(order).receiveResult(next(order), 202, new Intent().putExtra("sureDate", "2030-01-10 10:00:00"));
        // The worker for 10:00 is chosen on its own, which marks the screen as ready to submit.
        waitFor(() -> "王师傅".equals(text(order, R.id.project_make_order_worker_name)));
        return order;
    }

    @Test
    public void olderBookingTakesADecimalPrice() {
        Project_Make_OrderActivity order = olderOrder("99.5");
        // The decimal price is shown as given, with nothing rounded.
        assertEquals("99.5元", text(order, R.id.worker_make_order_total_price_tv));
        click(order, R.id.project_make_order_btn);
        // Submitting with that price still reaches the verify screen.
        next(order, WorkerOrderVerifyActivity.class);
    }

    @Test
    public void olderBookingDropsTheWorkerWhenNobodyIsFreeAtTheNewTime() {
        Project_Make_OrderActivity order = olderOrder("99");
        click(order, R.id.project_make_order_check_time_ll);
        // Moving to 08:30 finds no free worker on this screen. Unlike the new flow, no other time
        // is offered.
        shadowOf(order).receiveResult(next(order), 202, new Intent().putExtra("sureDate", "2030-01-10 08:30:00")); // before working hours
        // The worker row is hidden once the worker is dropped.
        waitFor(() -> order.findViewById(R.id.project_make_order_worker_rl).getVisibility() == View.GONE);
        click(order, R.id.project_make_order_btn);
        toast("请选择师傅为您服务");
        // With no worker, submit only shows the toast and starts no screen.
        assertTrue(none(order));
    }
}
