/*
 * Checks the app's start-up paths. A first launch goes from LuanchActivity through the
 * LoadingActivity guide to AppStartActivity, and a later launch goes straight to AppStartActivity
 * after a delay. A screen rotation must not duplicate the main screen's tab fragments. Each step
 * takes the intent the previous activity started and builds the next activity from it, so the
 * chain is followed as the app runs it.
 */
package com.rensaro.maiya.activitynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.LoadingActivity;
import com.rensaro.maiya.activity.LuanchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(MaiyaTestRunner.class)
public class LaunchTest {

    @Before
    public void startServer() {
        StandIn.start();
    }

    @Test
    public void firstLaunchOpensTheGuideAndTheGuideEndsInTheMainScreen() {
        LuanchActivity luanch = Robolectric.buildActivity(LuanchActivity.class).setup().get();
        Intent toGuide = shadowOf(luanch).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), toGuide.getComponent().getClassName());
        assertTrue(luanch.isFinishing());

        LoadingActivity guide = Robolectric.buildActivity(LoadingActivity.class, toGuide).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_loading_guide);
        View enter = guide.findViewById(R.id.btn_loading_enter);
        assertEquals(View.GONE, enter.getVisibility());
        // Jumping to the last page (count - 1) is what makes the enter button appear, and it stays
        // GONE on earlier pages.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Intent toMain = shadowOf(guide).getNextStartedActivity();
        assertEquals(AppStartActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        AppStartActivity main = Robolectric.buildActivity(AppStartActivity.class, toMain).setup().get();
        // The main screen opens on the rbt_main_gd tab with its header pager shown.
        assertTrue(((RadioButton) main.findViewById(R.id.rbt_main_gd)).isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.vp_gandong_headview).getVisibility());
    }

    @Test
    public void turningTheScreenKeepsOnePageOfEachKind() {
        ActivityController<AppStartActivity> main = Robolectric.buildActivity(AppStartActivity.class).setup();
        main.get().findViewById(R.id.rbt_main_my).performClick();
        // Settling lets the me tab finish loading, so its fragment exists before the activity is
        // recreated.
        StandIn.settle();
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Set<Class<?>> seen = new HashSet<Class<?>>();
        for (Fragment page : main.get().getFragmentManager().getFragments()) {
            // Set.add returns false for a class already seen, so a second fragment of the same
            // class fails with a message naming it.
            assertTrue("two " + page.getClass().getSimpleName(), seen.add(page.getClass()));
        }
        assertTrue(((RadioButton) main.get().findViewById(R.id.rbt_main_my)).isChecked());
    }

    @Test
    public void laterLaunchOpensTheMainScreenAfterThreeSeconds() {
        // Launching once first uses up the first-launch path, so the next LuanchActivity takes the
        // later-launch path.
        LuanchActivity first = Robolectric.buildActivity(LuanchActivity.class).setup().get();
        assertEquals(LoadingActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        LuanchActivity luanch = Robolectric.buildActivity(LuanchActivity.class).setup().get();
        // At 2900 ms nothing has started yet, and another 200 ms brings the clock to 3100 ms and
        // starts the main screen, so the delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(luanch).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent toMain = shadowOf(luanch).getNextStartedActivity();
        assertEquals(AppStartActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(luanch.isFinishing());
    }
}
