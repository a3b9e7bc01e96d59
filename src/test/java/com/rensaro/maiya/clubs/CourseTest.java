/*
 * Drives the club course screens under Robolectric against the data in StandIn's Store. The helper
 * seatMapOfTomorrowsCycling walks from the club fragment through the dated course list to a seat
 * map, and two tests book from there. The other tests cover the member's own bookings list and the
 * path through ClubDetailActivity and CoursesDetailActivity. setUp calls Ui.member() before every
 * test, so each test starts from the seed with the member signed in. Each step waits with
 * StandIn.waitFor until asynchronous replies have filled the views before it clicks on, and
 * results are checked both on screen and in the "courseseats" table.
 */
package com.rensaro.maiya.clubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.BaseActivity;
import com.rensaro.maiya.activity.BookCourseActivity;
import com.rensaro.maiya.activity.ClubDetailActivity;
import com.rensaro.maiya.activity.CourseActivity;
import com.rensaro.maiya.activity.CoursesDetailActivity;
import com.rensaro.maiya.activity.MyBookActivity;
import com.rensaro.maiya.fragment.HuisuoNewFragment;
import com.rensaro.maiya.net.response.model.CourseOrderBean;
import com.rensaro.maiya.net.response.model.HuisuoBean;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(MaiyaTestRunner.class)
public class CourseTest {
    /**
     * Replaced before every test; the tests read its tables to see what the screens actually
     * stored.
     */
    private Store store;

    @Before
    public void setUp() {
        store = Ui.member();
    }

    /** My club, then the courses of tomorrow, then the seat map of tomorrow's cycling class (seats 2 and 5 taken). */
    private BookCourseActivity seatMapOfTomorrowsCycling() {
        BaseActivity host = StandIn.host(new HuisuoNewFragment());
        final TextView name = (TextView) host.findViewById(R.id.tv_clubname);
        // The club name stays empty until the club's data has come in, so a non-empty name shows
        // the fragment is loaded before the course entry is pressed.
        StandIn.waitFor("my club", () -> name.getText().length() > 0);
        host.findViewById(R.id.lly_course).performClick();
        CourseActivity courses = StandIn.follow(host, CourseActivity.class);

        // Current time plus 86400000 ms (one day), formatted the same way as the date buttons'
        // tags so the two can be compared as strings.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        RadioGroup dates = (RadioGroup) courses.findViewById(R.id.rg_kechengtimenew);
        // The date bar is expected to offer seven days.
        assertEquals(7, dates.getChildCount());
        StandIn.settle(); // today's classes shown first: a reply still on its way would replace tomorrow's
        // Clicks every button whose tag equals tomorrow's date; with unique tags that is exactly
        // one.
        for (int i = 0; i < dates.getChildCount(); i++) {
            if (tomorrow.equals(dates.getChildAt(i).getTag())) {
                ((RadioButton) dates.getChildAt(i)).performClick();
            }
        }
        // PullToRefreshGridView wraps the real GridView, and getRefreshableView gives the one
        // whose adapter holds the rows.
        final GridView grid = ((PullToRefreshGridView) courses.findViewById(R.id.pull_refresh_grid_course)).getRefreshableView();
        // Checks a row's time as well as the count, so the wait ends only when tomorrow's list is
        // shown and not some other list that also has three rows.
        StandIn.waitFor("tomorrow's classes", () -> Ui.count(grid) == 3
                && "12:00-13:00".equals(((TextView) Ui.row(grid, 1).findViewById(R.id.tv_huisuo_kc_time)).getText().toString()));
        View cycling = Ui.row(grid, 0);
        assertEquals("动感单车", ((TextView) cycling.findViewById(R.id.tv_huisuo_kc_name)).getText().toString());
        assertEquals("剩余6个名额", ((TextView) cycling.findViewById(R.id.tv_huisuo_kc_shengyu)).getText().toString());
        // Clicking the item opens BookCourseActivity, which StandIn.follow then picks up from the
        // course screen.
        cycling.findViewById(R.id.club_course_list_item).performClick();

        BookCourseActivity seats = StandIn.follow(courses, BookCourseActivity.class);
        final GridView map = ((PullToRefreshGridView) seats.findViewById(R.id.gv_mykc)).getRefreshableView();
        // The cycling class is expected to have eight seats.
        StandIn.waitFor("seat map", () -> Ui.count(map) == 8);
        return seats;
    }

    /**
     * Gives the drawable resource id the background was created from, so a view's look can be
     * compared with R.drawable values.
     */
    private static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void coursesByDateAndBookingASeat() {
        BookCourseActivity seats = seatMapOfTomorrowsCycling();
        GridView map = ((PullToRefreshGridView) seats.findViewById(R.id.gv_mykc)).getRefreshableView();
        // Row 1 is a taken seat and row 2 a free one; each position shows seat number position
        // plus one, e.g. row 2 shows "3".
        assertEquals(R.drawable.corners_gray, background(Ui.row(map, 1)));
        assertEquals(R.drawable.corners_graybx, background(Ui.row(map, 2)));

        View seat = Ui.row(map, 2);
        seat.performClick();
        // the grid hands the same row back when it redraws (scroll, notifyDataSetChanged)
        View again = map.getAdapter().getView(2, seat, map);
        // The reused row must still carry seat "3" after the click.
        assertEquals("3", ((TextView) again.findViewById(R.id.txt_cabinetnumber)).getText().toString());
        seats.findViewById(R.id.btn_kcconfirm).performClick();
        // Presses the positive button of the latest dialog and idles the main looper so the
        // booking request goes out.
        Ui.confirm();
        StandIn.waitForToast("预约成功");
        // Ui.only reads the member's first booking row: seat 3 on course item 3.
        assertEquals("3", Ui.only(store, "courseseats").get("seatNumber").getAsString());
        assertEquals("3", Ui.only(store, "courseseats").get("courseItemID").getAsString());
    }

    @Test
    public void aTakenSeatIsRefused() {
        BookCourseActivity seats = seatMapOfTomorrowsCycling();
        GridView map = ((PullToRefreshGridView) seats.findViewById(R.id.gv_mykc)).getRefreshableView();
        // A taken seat does not count as a choice, so confirming brings the expected toast and no
        // confirmation dialog is pressed.
        Ui.row(map, 1).performClick();
        seats.findViewById(R.id.btn_kcconfirm).performClick();
        StandIn.waitForToast("请选择要预约的课程");

        ((EditText) seats.findViewById(R.id.et_kcnumber)).setText("5");
        seats.findViewById(R.id.btn_kcconfirm).performClick();
        Ui.confirm();
        StandIn.waitForToast("该座位已被预约");
        // The refused booking must leave no row for the member.
        assertEquals(0, Ui.held(store, "courseseats"));
    }

    @Test
    public void myCourseBookingsAndCancellingOneFreesTheSeat() {
        // The booking of seat 4 on item 3 is put in the table before the screen opens, so the
        // first load of the list already contains it.
        com.google.gson.JsonObject seat = ClubPageTest.row("courseItemID", "3", "seatNumber", "4");
        store.insert("courseseats", seat);
        // Built straight through Robolectric with setup(), which runs create, start and resume.
        MyBookActivity mine = Robolectric.buildActivity(MyBookActivity.class).setup().get();
        final GridView grid = ((PullToRefreshGridView) mine.findViewById(R.id.pull_refresh_grid_mybook)).getRefreshableView();
        StandIn.waitFor("my bookings", () -> Ui.count(grid) == 1);
        View row = Ui.row(grid, 0);
        assertEquals("动感单车", ((TextView) row.findViewById(R.id.tv_bookname)).getText().toString());
        assertEquals("4", ((TextView) row.findViewById(R.id.tv_bookseatnumber)).getText().toString());

        row.findViewById(R.id.btn_cancelyuyuekc).performClick();
        Ui.confirm();
        StandIn.waitForToast("取消预约成功");
        StandIn.waitFor("empty list", () -> Ui.count(grid) == 0);
        // No row left for item 3 may still hold seat 4; the loop also passes when no rows remain
        // at all.
        for (JsonElement e : store.where("courseseats", "courseItemID", "3")) {
            assertTrue(!"4".equals(e.getAsJsonObject().get("seatNumber").getAsString()));
        }
    }

    @Test
    public void theOlderCoursePageBooksAndCancelsAClass() {
        // Club id "1" is the club whose card Ui.member's member holds.
        HuisuoBean club1 = new HuisuoBean();
        club1.setId("1");
        ClubDetailActivity club = StandIn.open(ClubDetailActivity.class,
                new Intent().putExtra("qHuisuoBean", club1));
        final LinearLayout courses = (LinearLayout) club.findViewById(R.id.club_courses_content);
        // The club page is expected to list three courses.
        StandIn.waitFor("club page", () -> courses.getChildCount() == 3);
        courses.getChildAt(0).performClick();
        CoursesDetailActivity detail = StandIn.follow(club, CoursesDetailActivity.class);
        final ListView list = (ListView) detail.findViewById(R.id.lv_courses_appointment);
        StandIn.waitFor("classes of the course", () -> Ui.count(list) >= 6);
        // The class is found by its id, not by a fixed row.
        final int at = position(list, "3");

        CheckBox book = (CheckBox) Ui.row(list, at).findViewById(R.id.cb_courses_status);
        assertEquals("预约", book.getText().toString());
        book.performClick();
        // The position is looked up again on every check rather than reusing at, so the wait still
        // holds if the reloaded list orders its rows differently.
        StandIn.waitFor("booked", () -> "取消预约".equals(((CheckBox) Ui.row(list, position(list, "3"))
                .findViewById(R.id.cb_courses_status)).getText().toString()));
        // Booking through the checkbox writes a single row for the member.
        assertEquals(1, Ui.held(store, "courseseats"));

        ((CheckBox) Ui.row(list, position(list, "3")).findViewById(R.id.cb_courses_status)).performClick();
        StandIn.waitForToast("取消成功");
        assertEquals(0, Ui.held(store, "courseseats"));
    }

    /**
     * Scans the adapter's items as CourseOrderBean for a matching getId and returns the first
     * position found; if none matches, the AssertionError fails the test and names the missing
     * class.
     */
    private static int position(ListView list, String classId) {
        for (int i = 0; i < Ui.count(list); i++) {
            if (classId.equals(((CourseOrderBean) list.getAdapter().getItem(i)).getId())) {
                return i;
            }
        }
        throw new AssertionError("no class " + classId);
    }
}
