/*
 * Opens my favourites from the profile and checks that the grid holds the single collected post,
 * then that tapping it starts QuanziDetialActivity with circleId 5. The click goes to
 * rlt_myinfo_myfavorites inside a cell built by the adapter, not through the grid's item click, so
 * the listener must sit on that view.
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
import com.rensaro.maiya.activity.QuanziDetialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MaiyaTestRunner.class)
public class FavoritesTest {

    /** My favourites: the post I collected; tapping it opens the post. */
    @Test
    public void myFavourites() throws Exception {
        Me.member();
        MyPhotoActivity page = Pages.page(R.id.lly_myinfo_myfavorites);
        assertEquals("我的收藏", Me.text(page, R.id.tv_title_name));
        final GridView grid = ((PullToRefreshGridView) page.findViewById(R.id.pull_refresh_grid_myfun)).getRefreshableView();
        StandIn.waitFor("favourites", () -> grid.getAdapter().getCount() == 1);
        android.view.View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("新学的流瑜伽序列，分享给大家。", ((TextView) cell.findViewById(R.id.tv_myfavorites_content)).getText().toString());
        cell.findViewById(R.id.rlt_myinfo_myfavorites).performClick();
        // Only the started intent is checked; the post screen is not opened.
        assertEquals("5", StandIn.started(page, QuanziDetialActivity.class).getStringExtra("circleId"));
    }
}
