/*
 * Checks a club's page and the member's own club screen against the store returned by Ui.member in
 * setUp. The first test reaches ClubDetailActivity from the boutique grid. The other tests insert
 * booking rows with row before hosting HuisuoNewFragment, so the fragment finds those rows when it
 * loads. Booking times are built from the current clock, so the coach booking lies a day ahead.
 */
package com.rensaro.maiya.clubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.ActivityBoutiqueClub;
import com.rensaro.maiya.activity.BaseActivity;
import com.rensaro.maiya.activity.ClubDetailActivity;
import com.rensaro.maiya.fragment.HuisuoNewFragment;
import com.rensaro.maiya.net.response.model.HuisuoBean;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(MaiyaTestRunner.class)
public class ClubPageTest {
    private Store store;

    @Before
    public void setUp() {
        store = Ui.member();
    }

    @Test
    public void aClubPageShowsPicturesPhoneCoursesCoachesAndActivitiesAndCalls() {
        ActivityBoutiqueClub boutique = Robolectric.buildActivity(ActivityBoutiqueClub.class).setup().get();
        final GridView grid = ((PullToRefreshGridView) boutique.findViewById(R.id.prg_boutique_club)).getRefreshableView();
        StandIn.waitFor("boutique clubs of Beijing", () -> Ui.count(grid) == 2);
        // The test does not depend on the order of the two boutique clubs; it picks whichever row
        // has id "1".
        int at = "1".equals(((HuisuoBean) grid.getAdapter().getItem(0)).getId()) ? 0 : 1;
        grid.performItemClick(Ui.row(grid, at), at, at);
        final ClubDetailActivity club = StandIn.follow(boutique, ClubDetailActivity.class);

        final LinearLayout courses = (LinearLayout) club.findViewById(R.id.club_courses_content);
        // Three course rows mark the page as loaded; the coaches, activities and header pictures
        // are counted after that.
        StandIn.waitFor("club page", () -> courses.getChildCount() == 3);
        assertEquals("麦芽健身(国贸店)", ((TextView) club.findViewById(R.id.tv_title_name)).getText().toString());
        assertEquals(2, ((LinearLayout) club.findViewById(R.id.club_coachs_content)).getChildCount());
        assertEquals(2, ((LinearLayout) club.findViewById(R.id.club_actives_content)).getChildCount());
        assertEquals(3, ((ViewPager) club.findViewById(R.id.vp_club_headview)).getAdapter().getCount());
        assertEquals("动感单车", ((TextView) courses.getChildAt(0).findViewById(R.id.tv_club_item_name)).getText().toString());

        TextView tel = (TextView) club.findViewById(R.id.tv_club_tel);
        assertEquals("010-88880001", tel.getText().toString());
        // Tapping the number starts ACTION_CALL with a tel: URI of that same number.
        tel.performClick();
        Intent call = shadowOf(club).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-88880001", call.getDataString());
    }

    @Test
    public void myClubShowsTheMembersLockerCourseAndCoachBookings() {
        // 86400000 ms is 24 hours, so the coach booking starts a day from now; adding 3600000 ms
        // makes it end one hour later.
        long tomorrow = System.currentTimeMillis() + 86400000L;
        // Each inserted row belongs to the member through row. The cabinet booking begins now, and
        // the course seat is number 7.
        store.insert("cabinetbookings", row("cabinetid", "1003", "ordered", "1", "beginDate", String.valueOf(System.currentTimeMillis())));
        store.insert("courseseats", row("courseItemID", "3", "seatNumber", "7"));
        store.insert("coachorders", row("dutyid", "1-x", "coachid", "1", "clubID", "1", "type", "0",
                "beginDate", String.valueOf(tomorrow), "endDate", String.valueOf(tomorrow + 3600000L)));

        BaseActivity host = StandIn.host(new HuisuoNewFragment());
        final TextView course = (TextView) host.findViewById(R.id.txt_bookcourseinfo);
        final LinearLayout coaches = (LinearLayout) host.findViewById(R.id.lly_coachlist);
        // The test waits for both the course text and the one coach row, since they may fill in at
        // different times.
        StandIn.waitFor("my club", () -> course.getText().toString().contains("动感单车") && coaches.getChildCount() == 1);
        assertEquals("麦芽健身(国贸店)", ((TextView) host.findViewById(R.id.tv_clubname)).getText().toString());
        assertTrue(course.getText().toString().endsWith("7号座位"));
        assertTrue(((TextView) host.findViewById(R.id.txt_bookcabinetinfo)).getText().toString().startsWith("A区 3号手牌"));
        assertTrue(host.findViewById(R.id.btn_cabinetcancle).isShown());
    }

    @Test
    public void aCoachBookingIsCancelledFromMyClub() {
        long tomorrow = System.currentTimeMillis() + 86400000L;
        store.insert("coachorders", row("dutyid", "1-x", "coachid", "1", "clubID", "1", "type", "0",
                "beginDate", String.valueOf(tomorrow), "endDate", String.valueOf(tomorrow + 3600000L)));
        BaseActivity host = StandIn.host(new HuisuoNewFragment());
        final LinearLayout coaches = (LinearLayout) host.findViewById(R.id.lly_coachlist);
        StandIn.waitFor("booked coach", () -> coaches.getChildCount() == 1);

        // Tapping the booked coach opens a dialog that names the coach. Its cancel button must
        // remove the booking from the store and from the list.
        coaches.getChildAt(0).performClick();
        assertEquals("李强", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.coachname)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.coachcancle).performClick();
        StandIn.waitForToast("取消预约成功");
        assertEquals(0, Ui.held(store, "coachorders"));
        StandIn.waitFor("no coach left", () -> coaches.getChildCount() == 0);
    }

    /**
     * Builds a store row for the member. userId is set first, then fields are read as name and
     * value pairs, so ("seatNumber", "7") adds seatNumber = 7. An odd count fails on the missing
     * value, and a repeated name, userId included, keeps the last value given.
     */
    static com.google.gson.JsonObject row(String... fields) {
        com.google.gson.JsonObject row = new com.google.gson.JsonObject();
        row.addProperty("userId", Ui.MEMBER);
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        return row;
    }
}
