/*
 * Tests the locker screens, starting from the club fragment or from an activity opened directly.
 * areas() opens CabinetActivity from the fragment. One test books a random locker in an area,
 * another books a chosen locker through BookcabinetActivity, another has a taken locker refused,
 * and the last lists and cancels the member's booking in QueryBookcabinetActivity. Ui.member()
 * resets the data before each test, and results are read back from the "cabinetbookings" and
 * "cabinets" tables.
 */
package com.rensaro.maiya.clubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.BaseActivity;
import com.rensaro.maiya.activity.BookcabinetActivity;
import com.rensaro.maiya.activity.CabinetActivity;
import com.rensaro.maiya.activity.QueryBookcabinetActivity;
import com.rensaro.maiya.fragment.HuisuoNewFragment;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MaiyaTestRunner.class)
public class LockerTest {
    private Store store;

    @Before
    public void setUp() {
        store = Ui.member();
    }

    /** My club, then its locker areas: A (6 free), B (4 free), C (full). */
    private CabinetActivity areas() {
        BaseActivity host = StandIn.host(new HuisuoNewFragment());
        final TextView name = (TextView) host.findViewById(R.id.tv_clubname);
        // The fragment has loaded once the club name is filled; only then is the locker entry
        // pressed.
        StandIn.waitFor("my club", () -> name.getText().length() > 0);
        host.findViewById(R.id.lly_cabinet).performClick();
        return StandIn.follow(host, CabinetActivity.class);
    }

    /**
     * Unwraps the pull-to-refresh view to the GridView that holds the area adapter.
     */
    private static GridView grid(CabinetActivity areas) {
        return ((PullToRefreshGridView) areas.findViewById(R.id.pull_refresh_grid_cabinet)).getRefreshableView();
    }

    /**
     * Reads a TextView's text inside a row drawn by Ui.row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void areasShowTheirFreeCountsAndBookARandomLocker() {
        CabinetActivity areas = areas();
        final GridView grid = grid(areas);
        // Three areas, each row showing its free count or the full label.
        assertEquals(3, Ui.count(grid));
        assertEquals("剩余：6", text(Ui.row(grid, 0), R.id.tv_huisuo_sp_num));
        assertEquals("剩余：4", text(Ui.row(grid, 1), R.id.tv_huisuo_sp_num));
        assertEquals("已满", text(Ui.row(grid, 2), R.id.tv_huisuo_sp_num));

        // The button on area A's row books a locker without the member choosing one.
        Ui.row(grid, 0).findViewById(R.id.tv_huisuo_yybtn).performClick();
        Ui.confirm();
        // The row's booked layout turning visible marks the booking as done.
        StandIn.waitFor("booked area", () -> Ui.row(grid, 0).findViewById(R.id.lt_shoupai_item_yyok).getVisibility() == View.VISIBLE);
        // The locker is picked without the member's choice, so its number is looked up through the
        // booking's cabinetid in "cabinets" and the expected text is built from that number.
        String number = store.find("cabinets", "id", Ui.only(store, "cabinetbookings").get("cabinetid").getAsString())
                .get("number").getAsString();
        assertEquals("已预约A区" + number + "号手牌", text(Ui.row(grid, 0), R.id.tv_huisuo_yyue_info));
    }

    @Test
    public void aGivenLockerIsBookedInItsArea() {
        CabinetActivity areas = areas();
        // Clicking area B's row, not its button, opens that area's locker list.
        Ui.row(grid(areas), 1).performClick();
        BookcabinetActivity lockers = StandIn.follow(areas, BookcabinetActivity.class);
        final GridView grid = ((PullToRefreshGridView) lockers.findViewById(R.id.gv_mycabinet)).getRefreshableView();
        // Area B is expected to hold four lockers; row 1 shows number "2".
        StandIn.waitFor("lockers of area B", () -> Ui.count(grid) == 4);
        assertEquals("2", text(Ui.row(grid, 1), R.id.txt_cabinetnumber));

        View locker = Ui.row(grid, 1);
        locker.performClick();
        // the grid hands the same row back when it redraws
        assertEquals("2", text(grid.getAdapter().getView(1, locker, grid), R.id.txt_cabinetnumber));
        lockers.findViewById(R.id.txt_confirm).performClick();
        Ui.confirm();
        StandIn.waitForToast("预约成功");
        // The stored booking must name cabinet id "2002".
        assertEquals("2002", Ui.only(store, "cabinetbookings").get("cabinetid").getAsString());
    }

    @Test
    public void aTakenLockerIsRefused() {
        // Opened directly with areaId "3", skipping the area list.
        BookcabinetActivity lockers = StandIn.open(BookcabinetActivity.class, new Intent().putExtra("areaId", "3"));
        final GridView grid = ((PullToRefreshGridView) lockers.findViewById(R.id.gv_mycabinet)).getRefreshableView();
        StandIn.waitFor("lockers of area C", () -> Ui.count(grid) == 2);
        ((EditText) lockers.findViewById(R.id.et_cabinetnumber)).setText("1");
        lockers.findViewById(R.id.txt_confirm).performClick();
        Ui.confirm();
        StandIn.waitForToast("该柜子已被预约");
        assertEquals(0, Ui.held(store, "cabinetbookings"));
    }

    @Test
    public void myLockerBookingsAndCancellingOne() {
        // A booking of cabinet 1003 starting now (in milliseconds) is stored before the screen
        // opens, so the first load lists it.
        store.insert("cabinetbookings", ClubPageTest.row("cabinetid", "1003", "ordered", "1",
                "beginDate", String.valueOf(System.currentTimeMillis())));
        QueryBookcabinetActivity mine = StandIn.open(QueryBookcabinetActivity.class, new Intent().putExtra("clubid", "1"));
        final ListView list = ((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_listview_cabinetbook)).getRefreshableView();
        StandIn.waitFor("my lockers", () -> Ui.count(list) == 1);
        View row = Ui.row(list, 0);
        assertEquals("A区3", text(row, R.id.txt_yyycabinetnumber));

        row.findViewById(R.id.txt_cancelbook).performClick();
        StandIn.waitForToast("取消预约成功");
        // The list is empty as soon as the toast has shown, with no further wait.
        assertEquals(0, Ui.count(list));
        assertEquals(0, Ui.held(store, "cabinetbookings"));
        // Unlike the held check, this covers every user's rows for cabinet 1003.
        assertTrue(store.where("cabinetbookings", "cabinetid", "1003").size() == 0);
    }
}
