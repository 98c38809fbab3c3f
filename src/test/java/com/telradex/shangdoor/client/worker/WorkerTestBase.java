/*
 * Shared starting state and helpers for the worker tests. setUp runs before each test, so no test
 * sees another's login or cached list. Beans handed to screens are parsed from the stub server's
 * own records, so their extras match what the app is served. Helpers that open a screen wait with
 * waitFor until an asynchronous load has filled a known view before returning, so callers can
 * click at once. orderScreen and verify log in first and build on worker, cart and address.
 */
package com.telradex.shangdoor.client.worker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telradex.shangdoor.client.AppTestSupport;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.worker.activity.WorkerDetailNewActivity;
import com.telradex.shangdoor.client.action.worker.activity.Worker_Marke_Order_NewActivity;
import com.telradex.shangdoor.client.action.worker.fragment.WorkerFragment;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.base.SMBConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/** For the workers and projects tests: logged out, current city 杭州 at 武林广场, no cached worker list;
 *  helpers for their screens and what they show. */
public abstract class WorkerTestBase extends AppTestSupport {
    @Before
    public void setUp() {
        SMBConfig.getInstance().setUser(null);
        currentCityHangzhou();
        SMBConfig.clearWorkerListCacheData();
    }

    /** A record of the stub's data as the app's bean. */
    protected <T> T bean(String list, String id, Class<T> cls) {
        // Finds the record whose id matches, turns it into JSON text and parses that into cls, so
        // the bean gets only the fields whose names match its own.
        return JSON.parseObject(server.state().find(list, "id", id).toJSONString(), cls);
    }

    /** The activity started nothing. */
    protected static boolean none(Activity a) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a call that finds
        // one also consumes it, and later checks no longer see it.
        return shadowOf(a).getNextStartedActivity() == null;
    }

    protected static int count(AdapterView<?> list) {
        // A list with no adapter yet counts as empty, so waitFor can poll it before the data
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    protected static String row(ListView list, int i, int id) {
        // Builds row i afresh from the adapter with no view to reuse, so it reads what the adapter
        // would show even for a row that is not on screen.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** The message of the pop-up showing (BasePopwindow), "" when none. */
    protected static String popupText() {
        PopupWindow p = popup();
        // A pop-up that exists but was dismissed also gives "", so a test can wait for it to
        // close.
        return p == null || !p.isShowing() ? "" : ((TextView) p.getContentView().findViewById(R.id.dialog_show_infor_tv)).getText().toString();
    }

    /** The workers tab of the main screen, once its list holds the city's four workers. */
    protected static WorkerFragment workersTab() {
        HomeActivity home = start(HomeActivity.class, new Intent());
        click(home, R.id.rb_worker);
        for (Object f : home.getSupportFragmentManager().getFragments())
            if (f instanceof WorkerFragment) {
                // Returns only once the list holds four rows, the count these tests expect for the
                // Hangzhou data.
                waitFor(() -> count(list((WorkerFragment) f)) == 4);
                return (WorkerFragment) f;
            }
        // Reached when no WorkerFragment is attached after the tab click.
        throw new AssertionError("no workers tab");
    }

    protected static ListView list(WorkerFragment f) {
        return (ListView) f.getView().findViewById(R.id.mListView);
    }

    /** The detail screen of worker 501 (王师傅), once its project list is in. */
    protected static WorkerDetailNewActivity detail() {
        WorkerDetailNewActivity a = start(WorkerDetailNewActivity.class, new Intent().putExtra("workerId", "501"));
        // The project list view exists only once the screen has loaded, so its presence marks the
        // screen as ready.
        waitFor(() -> a.findViewById(R.id.project_expand_list) != null);
        return a;
    }

    /** Taps a view of a row (group, child) of the detail screen's project list. */
    protected static void tap(Activity a, int group, int child, int id) {
        ExpandableListView l = (ExpandableListView) a.findViewById(R.id.project_expand_list);
        // Clicks a view inside a freshly built child view, so the tap reaches whatever listener
        // getChildView attached without the row being on screen; group and child must exist in the
        // adapter.
        l.getExpandableListAdapter().getChildView(group, child, false, null, l).findViewById(id).performClick();
    }

    /** The order screen for 经典足疗 with 王师傅, logged in, its default address replaced by the given one. */
    protected ActivityController<Worker_Marke_Order_NewActivity> orderScreen(Address address) {
        login();
        // The controller is returned so that callers reach the activity through get().
        ActivityController<Worker_Marke_Order_NewActivity> c = build(Worker_Marke_Order_NewActivity.class, new Intent()
                .putExtra("worker", worker("501")).putExtra("checkList", cart()).putExtra("totoal_price", 128));
        Worker_Marke_Order_NewActivity a = c.get();
        waitFor(() -> "张伟".equals(text(a, R.id.tv_constact))); // the default address
        // Opens the address picker, and the next line answers that start with result code 201
        // carrying the given address.
        click(a, R.id.lay_address_yes);
        shadowOf(a).receiveResult(next(a), 201, new Intent().putExtra("address", address));
        return c;
    }

    /** Taps the time once the address passed the distance check; the time screen it opens. */
    protected static Intent pickTime(Activity a) {
        waitFor(() -> {
            // Taps again on every poll, because a tap starts nothing until the distance check has
            // passed; peek leaves the intent queued so that next can take it.
            click(a, R.id.tv_time);
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return next(a);
    }

    protected Worker worker(String id) {
        return bean("workers", id, Worker.class);
    }

    protected ProjectBean project(String id) {
        return bean("projects", id, ProjectBean.class);
    }

    /** A cart of one 经典足疗 (128). */
    protected ArrayList<ProjectBean> cart() {
        ProjectBean p = project("301");
        // One unit of the project; the list is copied into an ArrayList because the singleton list
        // cannot be changed.
        p.setCheck_number(1);
        return new ArrayList<>(Collections.singletonList(p));
    }

    protected static Address address() {
        Address a = new Address();
        a.setUserName("张先生");
        a.setUserPhone("13800001111");
        a.setCommunityName("文三路");
        a.setDetailAddress("100号");
        // This point is under 1 km from the 武林广场 row of Places.
        a.setAddressLatitude("30.2800");
        a.setAddressLongitude("120.1500");
        return a;
    }

    /** "yyyy-MM-dd HH:mm:00" of tomorrow at "HH:mm". */
    protected static String tomorrow(String hhmm) {
        // Adds 86,400,000 ms (24 hours) to now and formats it in the default time zone; the date
        // pattern ends in a space, so "22:00" gives the next day's date, a space and 22:00:00.
        return new SimpleDateFormat("yyyy-MM-dd ").format(System.currentTimeMillis() + 86400000L) + hhmm + ":00";
    }

    /** A confirm screen (cls) for 经典足疗 with 王师傅 tomorrow at hhmm, logged in, once its total is in. */
    protected <T extends Activity> T verify(Class<T> cls, String hhmm) {
        login();
        T a = start(cls, new Intent().putExtra("address", address()).putExtra("worker", worker("501"))
                .putExtra("projectList", cart()).putExtra("time", tomorrow(hhmm))
                .putExtra("make_type", "make_order").putExtra("totoal_price", 128));
        // The total ends in 元 only once the screen has filled it in, so this marks the screen as
        // ready.
        waitFor(() -> text(a, R.id.tv_total_money).endsWith("元"));
        return a;
    }

    /** Chooses a way to pay and submits. */
    protected static void pay(Activity a, int way) {
        // The way to pay is chosen before submitting, so the submit sees it.
        click(a, way);
        click(a, R.id.tv_pay_submit);
    }

    /** The order made for tomorrow at hhmm, or null. */
    protected JSONObject order(String hhmm) {
        // Timestamp.valueOf reads the text in the default time zone and gives the epoch
        // milliseconds that the stored startOrderTime is matched against.
        return server.state().find("orders", "startOrderTime", java.sql.Timestamp.valueOf(tomorrow(hhmm)).getTime());
    }
}
