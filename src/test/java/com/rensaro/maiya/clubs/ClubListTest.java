/*
 * Checks the club lists as a member, with a city code and a position set in setUp. The first test
 * covers the city's club grid in MoreFragment: rows with distances, a second page on pull-up, and
 * a reload when the city changes. The second covers the boutique club grid, whose item click opens
 * the club page with the club as an extra.
 */
package com.rensaro.maiya.clubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.ActivityBoutiqueClub;
import com.rensaro.maiya.activity.BaseActivity;
import com.rensaro.maiya.activity.ClubDetailActivity;
import com.rensaro.maiya.fragment.MoreFragment;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.response.model.HuisuoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(MaiyaTestRunner.class)
public class ClubListTest {

    @Before
    public void setUp() {
        Ui.member();
        DataTransfer.setCityCode("440100");
        // A position is set so each row carries a distance, checked below to end in 公里.
        Ui.locateAt(23.1375, 113.3230);
    }

    @Test
    public void allClubsOfTheCityWithDistancePagedAndAgainAfterTheCityChanges() {
        MoreFragment more = new MoreFragment();
        BaseActivity host = StandIn.host(more);
        PullToRefreshGridView pull = (PullToRefreshGridView) host.findViewById(R.id.pull_refresh_grid);
        final GridView grid = pull.getRefreshableView();
        // The first page holds ten rows; pulling up loads two more, for twelve.
        StandIn.waitFor("first page", () -> Ui.count(grid) == 10);
        View nearest = Ui.row(grid, 0);
        assertTrue(((TextView) nearest.findViewById(R.id.tv_huisuo_item_name)).getText().toString().startsWith("麦芽健身("));
        assertTrue(((TextView) nearest.findViewById(R.id.tv_huisuo_item_julinum)).getText().toString().endsWith("公里"));

        pull.pullUp();
        StandIn.waitFor("second page", () -> Ui.count(grid) == 12);

        // Changing the city replaces the list rather than appending to it: the grid drops to three
        // clubs, each with a phone number starting 010-.
        more.changeCity("110100");
        StandIn.waitFor("clubs of Beijing", () -> Ui.count(grid) == 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(((TextView) Ui.row(grid, i).findViewById(R.id.tv_huisuo_item_tel)).getText().toString().startsWith("010-"));
        }
    }

    @Test
    public void boutiqueClubsPagedOpenTheClubPage() {
        ActivityBoutiqueClub boutique = Robolectric.buildActivity(ActivityBoutiqueClub.class).setup().get();
        PullToRefreshGridView pull = (PullToRefreshGridView) boutique.findViewById(R.id.prg_boutique_club);
        final GridView grid = pull.getRefreshableView();
        StandIn.waitFor("first page", () -> Ui.count(grid) == 10);
        pull.pullUp();
        // Boutique clubs page the same way, first 10 rows and then 11.
        StandIn.waitFor("second page", () -> Ui.count(grid) == 11);

        grid.performItemClick(Ui.row(grid, 0), 0, 0);
        Intent opened = shadowOf(boutique).getNextStartedActivity();
        assertEquals(ClubDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The club page receives the clicked club as the serializable qHuisuoBean extra, matched
        // here by id.
        assertEquals(((HuisuoBean) grid.getAdapter().getItem(0)).getId(),
                ((HuisuoBean) opened.getSerializableExtra("qHuisuoBean")).getId());
    }
}
