/*
 * Books a coach through the weekly duty grid and checks the other coach screens.
 * nextWeekOfTheFirstCoach walks from the member's club to the coach list, the first coach's page
 * and the booking screen, moves to next week, and waits until its Monday morning cell is painted
 * FREE. The helpers compute expected dates, find a grid cell by day and time of day, read its
 * painted colour, and pick an item from the latest dialog's list. Bookings are checked both by
 * cell colour and by coachorders rows, whose dutyid ends in the slot's date.
 */
package com.rensaro.maiya.clubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.BaseActivity;
import com.rensaro.maiya.activity.CoachActivity;
import com.rensaro.maiya.activity.CoachBookActivity;
import com.rensaro.maiya.activity.CoachCourseActivity;
import com.rensaro.maiya.activity.CoachDetialActivity;
import com.rensaro.maiya.activity.CoachDetialWebViewActivity;
import com.rensaro.maiya.dbhelp.dao.CoahPicDao;
import com.rensaro.maiya.fragment.HuisuoNewFragment;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.response.model.CoachsBean;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(MaiyaTestRunner.class)
public class CoachTest {
    /**
     * Colours the grid paints on a cell: FREE for an open slot and BOOKED once the slot is taken.
     */
    private static final int FREE = Color.rgb(102, 204, 0);
    private static final int BOOKED = Color.rgb(204, 0, 0);
    private Store store;

    @Before
    public void setUp() {
        store = Ui.member();
    }

    /** My club, its coaches, the first coach's page, then the duty grid of next week. */
    private CoachBookActivity nextWeekOfTheFirstCoach() {
        BaseActivity host = StandIn.host(new HuisuoNewFragment());
        final TextView name = (TextView) host.findViewById(R.id.tv_clubname);
        StandIn.waitFor("my club", () -> name.getText().length() > 0);
        host.findViewById(R.id.lly_coach).performClick();
        CoachActivity coaches = StandIn.follow(host, CoachActivity.class);
        GridView grid = ((PullToRefreshGridView) coaches.findViewById(R.id.pull_refresh_grid_coach)).getRefreshableView();
        assertEquals(2, Ui.count(grid));
        View first = Ui.row(grid, 0);
        assertEquals("李强", ((TextView) first.findViewById(R.id.tv_huisuo_mhhs_jiaolian_name)).getText().toString());
        first.performClick();
        CoachDetialWebViewActivity page = StandIn.follow(coaches, CoachDetialWebViewActivity.class);
        assertTrue(page.findViewById(R.id.txt_bookcoachcourse).isShown());
        page.findViewById(R.id.txt_bookcoachcourse).performClick();

        final CoachBookActivity week = StandIn.follow(page, CoachBookActivity.class);
        // Computed before the click so the expected label of the first date column is known. The
        // wait ends once that label reads next Monday and Monday morning is free.
        final String nextMonday = next("MM-dd");
        week.findViewById(R.id.coach_nextweek).performClick();
        StandIn.waitFor("next week", () -> nextMonday.equals(((TextView) week.findViewById(R.id.coach_begindate1)).getText().toString())
                && color(cell(week, 1, 0)) == FREE);
        return week;
    }

    /** Monday of next week (and the days after it). */
    private static String next(String pattern, int... later) {
        // Example: on a Wednesday, one week ahead is next Wednesday, and MONDAY (2) minus
        // Wednesday (4) moves back two days to next week's Monday. On a Sunday (1) the step is +1,
        // landing on the day after next Sunday. later[0], when given, adds that many days, so
        // next("yyyyMMdd", 1) gives the Tuesday.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.WEEK_OF_YEAR, 1);
        c.add(java.util.Calendar.DATE, java.util.Calendar.MONDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        c.add(java.util.Calendar.DATE, later.length > 0 ? later[0] : 0);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    private static View cell(CoachBookActivity week, int day, int timetype) {
        // timetype 0, 1 and 2 pick the morning, noon and night rows. day is the child index within
        // that row, where 1 is Monday, as the dutyid dates asserted below show.
        int row = new int[]{R.id.coach_weekmor, R.id.coach_weeknoon, R.id.coach_weeknight}[timetype];
        return ((LinearLayout) week.findViewById(row)).getChildAt(day);
    }

    private static int color(View cell) {
        // Any background that is not a plain colour reads as 0, which matches neither FREE nor
        // BOOKED.
        return cell.getBackground() instanceof ColorDrawable ? ((ColorDrawable) cell.getBackground()).getColor() : 0;
    }

    private static void choose(int item) {
        // Clicks the given item in the list of the most recent dialog. In these tests, item 0
        // books a slot directly and item 1 books it as a free trial, stored as type "0" and "1".
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
        choices.performItemClick(Ui.row(choices, item), item, item);
    }

    @Test
    public void theWeeklyGridBooksASlotDirectlyAndAnotherAsAFreeTrial() {
        final CoachBookActivity week = nextWeekOfTheFirstCoach();
        assertEquals("09:00", ((TextView) cell(week, 1, 0).findViewById(R.id.txtbegintime)).getText().toString());

        // The Monday morning slot starts at 09:00, and booking it turns the cell BOOKED.
        cell(week, 1, 0).performClick();
        choose(0);
        StandIn.waitForToast("预约成功");
        StandIn.waitFor("booked cell", () -> color(cell(week, 1, 0)) == BOOKED);

        cell(week, 2, 1).performClick();
        choose(1);
        // The second slot is Tuesday noon. Two rows must exist, with dutyids ending in the Monday
        // and Tuesday dates.
        StandIn.waitFor("second booking", () -> Ui.held(store, "coachorders") == 2);
        assertEquals("0", store.find("coachorders", "dutyid", "1-" + next("yyyyMMdd")).get("type").getAsString());
        assertEquals("1", store.find("coachorders", "dutyid", "5-" + next("yyyyMMdd", 1)).get("type").getAsString());
        StandIn.waitFor("both booked", () -> color(cell(week, 2, 1)) == BOOKED);
    }

    @Test
    public void aSecondFreeTrialWithTheSameCoachIsRefused() {
        final CoachBookActivity week = nextWeekOfTheFirstCoach();
        cell(week, 3, 0).performClick();
        choose(1);
        StandIn.waitForToast("预约成功");
        // A second free trial with the same coach is refused: the toast reports failure, only one
        // booking row remains, and Thursday morning stays FREE.
        cell(week, 4, 0).performClick();
        choose(1);
        StandIn.waitForToast("预约失败");
        assertEquals(1, Ui.held(store, "coachorders"));
        assertEquals(FREE, color(cell(week, 4, 0)));
    }

    @Test
    public void aVisitorWithoutACardSeesTheCoachPageWithoutBooking() {
        // With no club id set, the coach page hides its booking button.
        DataTransfer.setClubID(null);
        CoachsBean coach = new CoachsBean();
        coach.setId("1");
        coach.setClubID("1");
        CoachDetialWebViewActivity page = StandIn.open(CoachDetialWebViewActivity.class, new Intent().putExtra("coachsBean", coach));
        assertEquals(View.GONE, page.findViewById(R.id.txt_bookcoachcourse).getVisibility());
    }

    @Test
    public void theOlderCoachPageShowsTheCoach() {
        CoachsBean coach = new CoachsBean();
        coach.setId("1");
        CoachDetialActivity page = StandIn.open(CoachDetialActivity.class, new Intent().putExtra("coachsBean", coach));
        final TextView name = (TextView) page.findViewById(R.id.tv_coahs_detial_name);
        StandIn.waitFor("coach", () -> "李强".equals(name.getText().toString()));
        assertEquals("座右铭：坚持就是胜利", ((TextView) page.findViewById(R.id.tv_coahs_detial_motto)).getText().toString());
        // The pager holds the coach's two photos, and the same two are kept by CoahPicDao for
        // coach "1".
        assertEquals(2, ((ViewPager) page.findViewById(R.id.vp_coahs_photos)).getAdapter().getCount());
        // what the next visit draws before the reply lands
        assertEquals(2, new CoahPicDao(page).getListClubPic("1").size());
    }

    @Test
    public void aCoachsCoursesByDate() {
        CoachsBean coach = new CoachsBean();
        coach.setId("1");
        coach.setClubID("1");
        CoachCourseActivity courses = StandIn.open(CoachCourseActivity.class, new Intent().putExtra("coachsBean", coach));
        final RadioGroup dates = (RadioGroup) courses.findViewById(R.id.rg_kechengtimenew);
        // Seven date buttons appear, each tagged with its date as yyyy-MM-dd. Only the button
        // tagged with tomorrow is clicked; if none matches, nothing is clicked. The grid must then
        // list two courses in order.
        StandIn.waitFor("dates", () -> dates.getChildCount() == 7);
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        for (int i = 0; i < dates.getChildCount(); i++) {
            if (tomorrow.equals(dates.getChildAt(i).getTag())) {
                ((RadioButton) dates.getChildAt(i)).performClick();
            }
        }
        GridView grid = ((PullToRefreshGridView) courses.findViewById(R.id.pull_refresh_grid_course)).getRefreshableView();
        assertEquals(2, Ui.count(grid));
        assertEquals("动感单车", ((TextView) Ui.row(grid, 0).findViewById(R.id.tv_huisuo_kc_name)).getText().toString());
        assertEquals("搏击操", ((TextView) Ui.row(grid, 1).findViewById(R.id.tv_huisuo_kc_name)).getText().toString());
    }
}
