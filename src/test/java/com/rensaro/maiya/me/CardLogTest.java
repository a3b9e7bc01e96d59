/*
 * Opens the card page, waits for card A0001, then opens the card log and checks its three tabs in
 * turn. All three tabs use the same grid, whose adapter and row layout change with the tab, so
 * each wait also checks that row 0 carries the view id that the tab's rows use.
 */
package com.rensaro.maiya.me;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.CardLogActivity;
import com.rensaro.maiya.activity.MyPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MaiyaTestRunner.class)
public class CardLogTest {

    /** The card's log: sign-ins, courses taken, lockers used (newest first). */
    @Test
    public void signInsCoursesAndLockers() throws Exception {
        Me.member();
        final MyPhotoActivity page = Pages.page(R.id.lly_myinfo_mycardnum);
        StandIn.waitFor("my card", () -> "A0001".equals(Me.text(page, R.id.txt_clubphonenumber)));
        page.findViewById(R.id.lly_userlog).performClick();
        CardLogActivity log = StandIn.follow(page, CardLogActivity.class);
        final GridView list = ((PullToRefreshGridView) log.findViewById(R.id.pull_refresh_grid_myinformation)).getRefreshableView();
        // The adapter can still be null before the first load arrives, so it is checked before
        // getCount.
        StandIn.waitFor("sign-ins", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("到店签到", text(list, 0, R.id.tv_message));

        log.findViewById(R.id.rd_read).performClick();
        // The count together with the course row layout tells the two course rows apart from the
        // three sign-in rows.
        StandIn.waitFor("courses", () -> list.getAdapter().getCount() == 2 && list.getAdapter().getView(0, null, list).findViewById(R.id.tv_huisuo_kc_name) != null);
        assertEquals("流瑜伽", text(list, 0, R.id.tv_huisuo_kc_name));
        assertEquals("动感单车", text(list, 1, R.id.tv_huisuo_kc_name));

        log.findViewById(R.id.rd_all).performClick();
        // Lockers reuse tv_message like the sign-ins, so this wait only needs the course rows to
        // be gone; position 0 holds the newest locker.
        StandIn.waitFor("lockers", () -> list.getAdapter().getView(0, null, list).findViewById(R.id.tv_message) != null);
        assertEquals("A区-031", text(list, 0, R.id.tv_message));
        assertEquals("A区-012", text(list, 2, R.id.tv_message));
    }

    private static String text(GridView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
