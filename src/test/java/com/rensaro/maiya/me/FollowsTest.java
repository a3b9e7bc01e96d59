package com.rensaro.maiya.me;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.MyPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MaiyaTestRunner.class)
public class FollowsTest {

    /** Whom I follow (user 2) and who follows me (user 3). */
    @Test
    public void myFollowsAndMyFans() throws Exception {
        Me.member();
        assertEquals("跑者阿杰", onlyName(Pages.page(R.id.lly_myinfo_myfollow), "我的关注"));
        assertEquals("瑜伽Lily", onlyName(Pages.page(R.id.lly_myinfo_myfun), "我的粉丝"));
    }

    private static String onlyName(MyPhotoActivity page, String title) throws Exception {
        assertEquals(title, Me.text(page, R.id.tv_title_name));
        final GridView grid = ((PullToRefreshGridView) page.findViewById(R.id.pull_refresh_grid_myfun)).getRefreshableView();
        StandIn.waitFor(title, () -> grid.getAdapter().getCount() == 1);
        return ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_myfun_name)).getText().toString();
    }
}
