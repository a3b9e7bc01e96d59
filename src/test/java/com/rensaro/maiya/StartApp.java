/*
 * Walks the app's first run and prints what it shows instead of asserting. The intent
 * LuanchActivity starts decides the next screen. When that screen is LoadingActivity, its guide
 * pages are paged through and its enter button is tapped. AppStartActivity is then built from the
 * resulting intent, and each tab in TABS is clicked in turn. After each step the main looper runs
 * alongside real sleeps, so HTTP replies from worker threads reach the screens before the
 * recursive print writes out the visible views.
 */
package com.rensaro.maiya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rensaro.maiya.activity.LoadingActivity;
import com.rensaro.maiya.activity.LuanchActivity;
import com.rensaro.maiya.activitynew.AppStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The start command (README "## Start"): {@code mvn -q test -Dtest=StartApp}. Starts the server
 * stand-in, launches LuanchActivity under Robolectric as a first run does, follows the guide to
 * AppStartActivity and prints what each of the five tabs shows.
 */
@RunWith(MaiyaTestRunner.class)
public class StartApp {

    /**
     * The tab radio button ids, clicked and printed in this order.
     */
    private static final int[] TABS = {R.id.rbt_main_gd, R.id.rbt_main_hs, R.id.rbt_main_xl, R.id.rbt_main_qz, R.id.rbt_main_my};

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + StandIn.start().getAddress());

        Activity luanch = Robolectric.buildActivity(LuanchActivity.class).setup().get();
        // Robolectric does not launch the next activity by itself, so the intent is read from the
        // shadow and built by hand.
        Intent next = shadowOf(luanch).getNextStartedActivity();
        System.out.println("LuanchActivity -> " + next.getComponent().getShortClassName());
        // Only when LuanchActivity went to LoadingActivity does the run pass through the guide.
        // Otherwise that first intent is used directly for AppStartActivity.
        if (next.getComponent().getClassName().equals(LoadingActivity.class.getName())) {
            Activity guide = Robolectric.buildActivity(LoadingActivity.class, next).setup().get();
            ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_loading_guide);
            // The pager keeps neighbouring pages as children, so the same page is seen more than
            // once. A LinkedHashSet prints each text once, in the order first seen.
            Set<CharSequence> shown = new LinkedHashSet<CharSequence>();
            for (int i = 0; i < pages.getAdapter().getCount(); i++) {
                pages.setCurrentItem(i);
                settle(100);
                for (int c = 0; c < pages.getChildCount(); c++) {
                    // Each pager child is assumed to be a TextView; any other view type would
                    // throw ClassCastException.
                    shown.add(((TextView) pages.getChildAt(c)).getText());
                }
            }
            for (CharSequence page : shown) {
                System.out.println("  guide page: " + page);
            }
            View enter = guide.findViewById(R.id.btn_loading_enter);
            System.out.println("  tap \"" + ((TextView) enter).getText() + "\"");
            enter.performClick();
            next = shadowOf(guide).getNextStartedActivity();
            System.out.println("LoadingActivity -> " + next.getComponent().getShortClassName());
        }

        AppStartActivity main = Robolectric.buildActivity(AppStartActivity.class, next).setup().get();
        ViewGroup content = (ViewGroup) main.findViewById(R.id.flt_app_start_content);
        for (int tab : TABS) {
            RadioButton button = (RadioButton) main.findViewById(tab);
            button.performClick();
            // 2000 ms gives the tab's requests time to answer before its content is printed.
            settle(2000);
            System.out.println();
            System.out.println("=== tab " + button.getText() + " ===");
            for (int i = 0; i < content.getChildCount(); i++) {
                // Only visible children of the content frame are printed, which skips the content
                // the tab switch left hidden.
                if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                    print(content.getChildAt(i), "  ");
                }
            }
        }
        System.out.println();
    }

    /** Runs the main looper (HTTP replies come from real threads) for about the given time. */
    private static void settle(int millis) throws InterruptedException {
        // Each round moves the looper clock 10 ms and sleeps 50 ms of real time. settle(2000) is
        // therefore 40 rounds: about 2 s of real waiting but only 400 ms of scheduled main-thread
        // time.
        for (int waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(50);
        }
    }

    /** The texts, lists, pager pages and picture rows that a user sees under the view. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is also a TextView, so it is kept out here and printed by its hint below. A
        // blank text prints nothing.
        if (view instanceof TextView && !(view instanceof EditText)) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(indent + text.toString().replace('\n', ' '));
            }
            return;
        }
        if (view instanceof EditText) {
            System.out.println(indent + "[" + ((EditText) view).getHint() + "]");
            return;
        }
        if (view instanceof ViewPager) {
            // Pager pages are only counted, not walked.
            System.out.println(indent + "(banner: " + ((ViewPager) view).getAdapter().getCount() + " pages)");
            return;
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            // Rows are built fresh from the adapter with no recycled view, so rows off screen are
            // printed too.
            int count = adapter == null ? 0 : adapter.getCount();
            System.out.println(indent + "(list: " + count + " rows)");
            for (int i = 0; i < count; i++) {
                View row = adapter.getView(i, null, (ViewGroup) view);
                if (row != null) {
                    System.out.println(indent + "  row " + (i + 1) + ":");
                    print(row, indent + "    ");
                }
            }
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int pictures = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof ImageView) {
                    pictures++;
                }
            }
            // A group with an id whose every child is an ImageView is printed as a summary under
            // its resource entry name. For example, three ImageViews under id x print "(x: 3
            // pictures)". An empty group counts 0 pictures and is walked instead.
            if (pictures > 0 && pictures == group.getChildCount() && view.getId() != View.NO_ID) {
                System.out.println(indent + "(" + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(view.getId())
                        + ": " + pictures + " pictures)");
                return;
            }
            // Any other group is walked at the same indent. Views that match none of the cases
            // above print nothing.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
