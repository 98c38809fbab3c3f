/*
 * Exercises the shared view widgets inside a plain Robolectric Activity. Each test mounts a widget
 * with show, feeds it synthetic MotionEvents through touch and drag, then runs idle to drain the
 * main looper so that scroll animations and posted callbacks finish before the assertions. Every
 * listener logs a string into heard, and the test compares the whole list at the end, so both
 * which events fired and their order are checked. JUnit builds a new instance for each test, so
 * heard starts empty every time, and setUp must build the activity before show can set a content
 * view on it.
 */
package com.telradex.shangdoor.client.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.model.TimerTextEnum;
import com.telradex.shangdoor.client.view.cardslide.CardSlidePanel;
import com.telradex.shangdoor.client.view.imgpager.FromEnum;
import com.telradex.shangdoor.client.view.imgpager.ImagePagerActivity;
import com.telradex.shangdoor.client.view.imgpager.ImageViewPagerUtil;
import com.telradex.shangdoor.client.view.slideListView.SwipeMenu;
import com.telradex.shangdoor.client.view.slideListView.SwipeMenuCreator;
import com.telradex.shangdoor.client.view.slideListView.SwipeMenuItem;
import com.telradex.shangdoor.client.view.slideListView.SwipeMenuListView;
import com.telradex.shangdoor.client.view.wheelView.TosAdapterView;
import com.telradex.shangdoor.client.view.wheelView.TosGallery;
import com.telradex.shangdoor.client.view.wheelView.WheelTextView;
import com.telradex.shangdoor.client.view.wheelView.WheelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shared widgets of client/view, each driven by touches the way a user would. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Rebuilt in setUp for every test; show replaces its content view, so only one widget is on
     * screen at a time.
     */
    private Activity activity;
    /**
     * Ordered log of listener callbacks, compared with Arrays.asList, so an extra, missing or
     * reordered event fails the test.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it is resumed before any
        // view is attached.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Measures with EXACTLY specs and lays out at 0,0, so children have real positions and sizes
     * as soon as this returns; row.getTop() and hit-testing of the drag coordinates depend on
     * this. The view comes back typed as V, so a caller can construct and mount it in one
     * expression.
     */
    private <V extends View> V show(V view, int w, int h) {
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        return view;
    }

    /**
     * Uses downTime 0 and the given eventTime with meta state 0; the event goes back to the pool
     * once dispatchTouchEvent returns.
     */
    private static void touch(View v, int action, float x, float y, long time) {
        MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Presses, moves in ten steps, holds still, then lifts. */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // Each of the ten moves covers one tenth of the distance, 20 ms apart: a drag from y 100
        // to 600 steps y by 50 each time. The three stationary moves add 300 ms at the end point
        // with no movement. The UP reuses the last timestamp, so nothing elapses between the final
        // move and the lift.
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, x0, y0, t);
        for (int i = 1; i <= 10; i++) {
            touch(v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, t += 20);
        }
        for (int i = 0; i < 3; i++) {
            touch(v, MotionEvent.ACTION_MOVE, x1, y1, t += 100);
        }
        touch(v, MotionEvent.ACTION_UP, x1, y1, t);
    }

    /**
     * Advances the main looper clock by one second and runs every message that falls due in that
     * window, including scroller steps.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsMore() {
        // The ListView fills the whole 480 by 800 panel. A 500 px pull down from y 100 fires only
        // the header listener; after onHeaderRefreshComplete and one idle second, scrollY is back
        // at 0.
        PullToRefreshView pull = new PullToRefreshView(activity, null);
        pull.addView(new ListView(activity), new LinearLayout.LayoutParams(-1, -1));
        pull.setOnHeaderRefreshListener(v -> heard.add("header"));
        pull.setOnFooterRefreshListener(v -> heard.add("footer"));
        show(pull, 480, 800);
        drag(pull, 240, 100, 240, 600);
        assertEquals(Arrays.asList("header"), heard);
        pull.onHeaderRefreshComplete();
        idle();
        assertEquals(0, pull.getScrollY());
        // The reverse 500 px pull up fires the footer listener and leaves the panel scrolled while
        // loading, until onFooterRefreshComplete lets it settle back to 0.
        drag(pull, 240, 600, 240, 100);
        assertEquals(Arrays.asList("header", "footer"), heard);
        assertTrue(pull.getScrollY() > 0);
        pull.onFooterRefreshComplete();
        idle();
        assertEquals(0, pull.getScrollY());
    }

    @Test
    public void swipeRowOpensMenuAndItemReachesListener() {
        // The creator gives each row one menu item 100 px wide. Row 1 is dragged 200 px to the
        // left, yet its scrollX ends at exactly 100, the menu width rather than the finger
        // distance.
        SwipeMenuListView list = new SwipeMenuListView(activity, null);
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(activity);
                item.setWidth(100);
                item.setTitle("删除");
                menu.addMenuItem(item);
            }
        });
        list.setOnMenuItemClickListener((position, menu, index) -> heard.add(position + ":" + menu.getMenuItem(index).getTitle()));
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        show(list, 480, 800);
        // The list has not scrolled, so child 1 is adapter position 1, and the listener reports
        // position 1.
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        drag(list, 400, row.getTop() + 10, 200, row.getTop() + 10);
        assertEquals(100, row.getScrollX());
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("1:删除"), heard);
        // Clicking a menu item also closes the row again.
        assertEquals(0, row.getScrollX());
    }

    @Test
    public void wheelReportsPickedValue() {
        // Each item is 40 px high in a 200 px wheel. The drag from y 180 to 100 moves 80 px, two
        // items, so the selection moves from position 0 to position 2.
        WheelView wheel = new WheelView(activity, null);
        wheel.setAdapter(new ArrayAdapter<String>(activity, 0, new String[]{"08:00", "09:00", "10:00", "11:00", "12:00"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                WheelTextView tv = new WheelTextView(activity);
                tv.setLayoutParams(new TosGallery.LayoutParams(-1, 40));
                tv.setText(getItem(position));
                return tv;
            }
        });
        // The listener is attached only after this call, so selecting position 0 is never logged.
        wheel.setSelection(0, true);
        wheel.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
                heard.add(position + ":" + ((TextView) view).getText() + ":" + view.getTag());
            }

            @Override
            public void onNothingSelected(TosAdapterView<?> parent) {
            }
        });
        show(wheel, 300, 200);
        drag(wheel, 150, 180, 150, 100);
        idle();
        // Only one selection reaches the listener, the one where the wheel settles; the view's tag
        // there is its position, 2.
        assertEquals(Arrays.asList("2:10:00:2"), heard);
        assertEquals(2, wheel.getSelectedItemPosition());
    }

    @Test
    public void swipingCardsReportsNewIndexAndTakesMoreData() {
        // Each of the three cards carries an empty string, since the test only counts cards. A
        // left swipe of 220 px removes card 0 with type 0 and shows card 1. A right swipe of 220
        // px removes card 1 with type 1 and shows card 2.
        CardSlidePanel panel = new CardSlidePanel(activity, null);
        List<String> data = new ArrayList<>(Arrays.asList("", "", ""));
        panel.setCardSwitchListener(new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(int index) {
                heard.add("show" + index);
            }

            @Override
            public void onCardVanish(int index, int type) {
                heard.add("vanish" + index + "/" + type);
            }

            @Override
            public void onItemClick(View cardImageView, int index) {
                heard.add("click" + index);
            }
        });
        panel.fillData(data);
        show(panel, 480, 800);
        drag(panel, 240, 400, 20, 400);
        idle();
        drag(panel, 240, 400, 460, 400);
        idle();
        assertEquals(Arrays.asList("vanish0/0", "show1", "vanish1/1", "show2"), heard);
        panel.appendData(Arrays.asList("", ""));
        // Growing from 3 to 5 shows that appendData extends the same list object given to
        // fillData, not a copy of it.
        assertEquals(5, data.size());
    }

    @Test
    public void imagePagerOpensAtGivenIndex() {
        // Asks for index 2 of three entries; the intent this starts is then used to build
        // ImagePagerActivity directly.
        ImageViewPagerUtil.imageBrower(activity, 2, new String[]{"", "", ""}, FromEnum.FROM_WORKE_PJ.getType());
        Intent started = shadowOf(activity).getNextStartedActivity();
        Activity pager = Robolectric.buildActivity(ImagePagerActivity.class, started).setup().get();
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(2, viewPager.getCurrentItem());
        // The indicator is one-based: item 2 of 3 reads "3/3".
        assertEquals("3/3", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
    }

    @Test
    public void clearButtonEmptiesTextAndNestedRadioGroupReportsCheckedTab() {
        // Setting text while focused shows the right compound drawable, index 2 in left, top,
        // right, bottom order. An ACTION_UP at x 395 in the 400 px field lands on that right edge;
        // it clears the text and removes the drawable.
        AutoClearEditText edit = show(new AutoClearEditText(activity, null), 400, 80);
        edit.requestFocus();
        edit.setText("13800000000");
        assertNotNull(edit.getCompoundDrawables()[2]);
        touch(edit, MotionEvent.ACTION_UP, 395, 40, SystemClock.uptimeMillis());
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);

        // Each button sits inside its own LinearLayout cell, not directly in the group, and the
        // group still makes the buttons mutually exclusive: checking tab 1 unchecks tab 0.
        NestRadioGroup group = new NestRadioGroup(activity, null);
        RadioButton[] tabs = new RadioButton[2];
        for (int i = 0; i < 2; i++) {
            LinearLayout cell = new LinearLayout(activity);
            tabs[i] = new RadioButton(activity);
            // Explicit ids are needed because the listener reports checkedId, and the log expects
            // 100 and 101 in click order.
            tabs[i].setId(100 + i);
            cell.addView(tabs[i]);
            group.addView(cell);
        }
        group.setOnCheckedChangeListener((g, checkedId) -> heard.add("checked" + checkedId));
        tabs[0].performClick();
        tabs[1].performClick();
        assertEquals(Arrays.asList("checked100", "checked101"), heard);
        assertFalse(tabs[0].isChecked());
    }

    @Test
    public void paymentCountdownTicksAndCallsBackWhenOver() {
        // The countdown runs for 3000 ms in the List display type. Right after beginRun the text
        // already shows the seconds left. The looper is idled for the full three seconds, not one,
        // so the countdown can reach its end; the log then holds one tick and the final over, the
        // text shows the unpaid timeout message, and isRun is false.
        MyTimerTextView timer = show(new MyTimerTextView(activity, null), 400, 80);
        timer.setTime(activity, 3000, isOver -> heard.add(isOver ? "over" : "tick"), TimerTextEnum.List.getTypeName());
        timer.beginRun();
        assertTrue(timer.getText().toString().contains("03秒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("tick", "over"), heard);
        assertEquals("超时未支付", timer.getText().toString());
        assertFalse(timer.isRun());
    }
}
