/*
 * Drives one path through the club activity screens under Robolectric. Rows of the Store's actives
 * table for club 1 are parsed with Gson into ActivesBean objects. They are wrapped in an
 * ActivesListBean and handed to ActiviteActivity as the "activeslistbean" extra, next to "clubid".
 * Tapping the first grid cell must start ActivityDetailWebActivity, whose title and the URL its
 * WebView last loaded are checked. The share helper then uses the share sheet three times on the
 * same page, so each call needs the sheet from the previous call to have closed.
 */
package com.rensaro.maiya.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.ActiviteActivity;
import com.rensaro.maiya.activity.ActivityDetailWebActivity;
import com.rensaro.maiya.net.response.model.ActivesBean;
import com.rensaro.maiya.net.response.model.ActivesListBean;
import com.rensaro.maiya.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(MaiyaTestRunner.class)
public class ActivityPageTest {

    /** From the club's activities to the page of one, then shared to QQ, WeChat and 朋友圈 through the sheet. */
    @Test
    public void clubActivityPageAndShare() throws Exception {
        Store store = Knowledge.member();
        List<ActivesBean> actives = new ArrayList<ActivesBean>();
        // Each matching element is decoded on its own, so the list keeps the order in which where
        // yields the rows, and the grid's cell 0 shows the first of them.
        for (JsonElement e : store.where("actives", "clubID", "1")) {
            actives.add(new Gson().fromJson(e, ActivesBean.class));
        }
        ActivesListBean listBean = new ActivesListBean();
        listBean.setActivesBeans(actives);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActiviteActivity.class);
        intent.putExtra("clubid", "1");
        intent.putExtra("activeslistbean", listBean);
        ActiviteActivity club = StandIn.open(ActiviteActivity.class, intent);
        GridView grid = ((PullToRefreshGridView) club.findViewById(R.id.pull_refresh_grid_activite)).getRefreshableView();
        Knowledge.tapRow(grid, 0);
        ActivityDetailWebActivity page = StandIn.follow(club, ActivityDetailWebActivity.class);

        assertEquals("活动详情", Knowledge.text(page, R.id.tv_title_name));
        WebView web = (WebView) page.findViewById(R.id.wv_activity_detail);
        // uid=1 in the expected address matches Knowledge.MEMBER, the user id that
        // Knowledge.member set through DataTransfer at the start of the test.
        assertEquals("http://www.server.example:8080/maiya/pages/app/clubactive.html?id=1&uid=1",
                shadowOf(web).getLastLoadedUrl());

        share(page, R.id.lly_qqshare);
        share(page, R.id.lly_wxsharefirend);
        share(page, R.id.lly_wxshare);
    }

    /** Opens the share sheet and taps one of its targets; the sheet closes and the share goes to the stand-in. */
    private static void share(ActivityDetailWebActivity page, int target) {
        page.findViewById(R.id.img_share).performClick();
        // Idling the main looper runs the work the click posted, so the sheet is showing before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // performClick returns true only when the view has a click listener, so this also asserts
        // that the share target is wired.
        assertTrue(sheet.findViewById(target).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
    }
}
