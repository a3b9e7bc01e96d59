/*
 * Checks both follow lists reached from the profile, and that a list load failing after its screen
 * was destroyed is survived. onlyName asserts the page title, waits for exactly one cell and
 * returns that cell's name.
 */
package com.rensaro.maiya.me;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.activitynew.AppStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(MaiyaTestRunner.class)
public class FollowsTest {

    /** Whom I follow (user 2) and who follows me (user 3). */
    @Test
    public void myFollowsAndMyFans() throws Exception {
        Me.member();
        assertEquals("跑者阿杰", onlyName(Pages.page(R.id.lly_myinfo_myfollow), "我的关注"));
        assertEquals("瑜伽Lily", onlyName(Pages.page(R.id.lly_myinfo_myfun), "我的粉丝"));
    }

    /** The list fails to load (no network) after the user has left the page: nothing breaks. */
    @Test
    public void aFailedLoadAfterLeavingThePage() throws Exception {
        Me.member();
        AppStartActivity main = Pages.meTab();
        main.findViewById(R.id.lly_myinfo_myfollow).performClick();
        // The page is built with Robolectric's ActivityController from the started intent, so the
        // test can drive its lifecycle through to destroy.
        ActivityController<MyPhotoActivity> page = Robolectric.buildActivity(MyPhotoActivity.class,
                StandIn.started(main, MyPhotoActivity.class)).setup();
        StandIn.settle();
        // Pointing maiya.server at port 1 on the local host makes the refresh's request fail to
        // connect; the property is set before autoRefresh starts that request.
        System.setProperty("maiya.server", "http://127.0.0.1:1"); // the network drops
        ((PullToRefreshGridView) page.get().findViewById(R.id.pull_refresh_grid_myfun)).autoRefresh();
        // The screen is paused, stopped and destroyed before settle lets the failure callback run,
        // so the callback meets a destroyed activity; the test passes if no exception escapes.
        page.pause().stop().destroy();                             // the user leaves first
        StandIn.settle();                                          // then the failure lands
        StandIn.start();
    }

    private static String onlyName(MyPhotoActivity page, String title) throws Exception {
        assertEquals(title, Me.text(page, R.id.tv_title_name));
        final GridView grid = ((PullToRefreshGridView) page.findViewById(R.id.pull_refresh_grid_myfun)).getRefreshableView();
        StandIn.waitFor(title, () -> grid.getAdapter().getCount() == 1);
        return ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_myfun_name)).getText().toString();
    }
}
