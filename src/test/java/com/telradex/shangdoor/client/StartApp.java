/*
 * Runs the whole app as one Robolectric test, with no assertions. It resolves the launcher
 * activity declared in the manifest and builds it. Then, up to ten times, it takes the activity
 * that the current screen started and builds that one. On the first-launch guide it acts as the
 * user would, so the chain can go on. When no further screen starts, it gives background work time
 * to finish and prints the text that can be seen on the last screen.
 */
package com.telradex.shangdoor.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telradex.shangdoor.client.action.home.splash.HelpActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the stub server, launches the manifest's launcher activity under
 * Robolectric, follows the screens it opens while the app runs its course, and prints where it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stub server: " + AppTestSupport.server().baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application started: " + app.getClass().getName());
        // The package filter means only this app's launcher can match, and the same intent is
        // handed to the activity so it starts as it would from the launcher.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            System.out.println("no launcher activity in the manifest yet");
            return;
        }
        // Only the first match is used; setup() takes the activity through create, start and
        // resume so its views exist.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // The cap of ten ends the walk even when screens keep starting one another in a loop.
        for (int step = 0; step < 10; step++) {
            System.out.println("screen: " + activity.getClass().getSimpleName());
            if (activity instanceof HelpActivity) {
                // first launch: the user pages to the end of the guide, taps 立即体验 and agrees to the terms
                ViewPager pager = activity.findViewById(R.id.vPager);
                // The guide's last page is at count - 1; HomeJobsTest shows that ll_last stays
                // GONE until the pager reaches it.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                activity.findViewById(R.id.ll_last).performClick();
                Dialog consent = ShadowDialog.getLatestDialog();
                System.out.println("  guide: last page, 立即体验, consent dialog: " + ((TextView) consent.findViewById(R.id.tv_sprint_content)).getText());
                consent.findViewById(R.id.tv_dialog_ok).performClick();
            }
            // The lambda needs an effectively final copy, because activity is reassigned at the
            // end of each pass.
            final Activity current = activity;
            // A screen may start the next one from queued work rather than during setup, so the
            // looper is run until a started intent shows up.
            AppTestSupport.idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
            // getNextStartedActivity removes the intent it returns, unlike the peek above, so each
            // pass sees a fresh start.
            Intent next = shadowOf(current).getNextStartedActivity();
            // An intent with no component names no class to build, so the walk stops there, just
            // as it does when nothing was started.
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // The condition never holds, so this idles as long as idleUntil allows, giving network
        // loads time to fill the final screen.
        AppTestSupport.idleUntil(() -> false);
        System.out.println("reached: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // An x position at or past the root width lies off to the right. For example, a pager's
        // next page at x = 1080 in a 1080-wide window is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE || at[0] >= view.getRootView().getWidth()) {
            return; // hidden, or on a page beside the one shown
        }
        // Empty texts are skipped so the output holds only words that can be seen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The walk is depth first, so lines print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
