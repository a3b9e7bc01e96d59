/*
 * Robolectric tests for the member's coupon list and bought-card list screens, run against the
 * server that StandIn provides. setUp takes the Store from Flow.member(). Each test opens a real
 * activity, waits until its pull-to-refresh list adapter fills, and then reads fields from row
 * views the adapter builds. The claim test goes from TicketActivity to GetTicketActivity and back.
 * It hands the claim screen's result to the list screen, which makes the list reload.
 */
package com.rensaro.maiya.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.GetTicketActivity;
import com.rensaro.maiya.activity.TicketActivity;
import com.rensaro.maiya.activity.TicketCardActivity;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MaiyaTestRunner.class)
public class TicketListTest {
    /**
     * Server-side rows for the tests. Tests read them and sometimes edit them before a screen
     * loads, to change what the server replies.
     */
    private Store store;

    @Before
    public void setUp() {
        store = Flow.member();
    }

    @Test
    public void myCouponsAreListed() throws Exception {
        TicketActivity screen = StandIn.open(TicketActivity.class, null);
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_ticket)).getRefreshableView();
        // The coupon adapter counts a footer row, so a count above 1 means at least one coupon has
        // arrived. Waiting for more than 0 would pass on the footer alone.
        StandIn.waitFor("coupons", () -> list.getAdapter().getCount() > 1);
        assertEquals("我的券", text(screen.findViewById(R.id.tv_title_name)));
        assertEquals(2, list.getAdapter().getCount()); // one coupon and the footer
        // Passing null as the recycled view makes the adapter build a new row, so its fields can
        // be read without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("麦芽健身(国贸店)", text(row.findViewById(R.id.tv_clubname)));
        assertEquals("体验券", text(row.findViewById(R.id.tv_ticketname)));
        assertEquals("券号NO.：Q20240001", text(row.findViewById(R.id.tv_ticketno)));
        assertEquals("剩：2", text(row.findViewById(R.id.tv_ticketshengyucishu)));
    }

    /** A member with none sees 领取 in the list's place, claims one there and then sees it listed. */
    @Test
    public void aMemberWithNoCouponClaimsOne() throws Exception {
        // Set before the screen opens, so the first load is for user 2 and not the default member.
        DataTransfer.setUserId("2");
        TicketActivity screen = StandIn.open(TicketActivity.class, null);
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_ticket)).getRefreshableView();
        final View claimHere = screen.findViewById(R.id.txt_exchangeempty);
        // Lets the first load finish before visibility is checked. isShown also needs the parent
        // views to be visible.
        StandIn.settle();
        assertTrue(claimHere.isShown());
        assertFalse(list.isShown());

        claimHere.performClick();
        // The intent the click started is kept because receiveResult must later get this same
        // request to deliver the claim's result.
        Intent started = StandIn.started(screen, GetTicketActivity.class);
        GetTicketActivity claim = StandIn.open(GetTicketActivity.class, started);
        Flow.type(claim, R.id.txt_refercode, "MY3888");
        claim.findViewById(R.id.btn_checkrefercode).performClick();
        // The coupon types appear once the referral code has been checked. Tapping row 0 picks the
        // first type.
        ListView types = GetTicketTest.typesShown();
        types.getAdapter().getView(0, null, types).performClick();
        Flow.type(claim, R.id.txt_username, "阿杰");
        Flow.type(claim, R.id.txt_usermobile, Flow.MOBILE);
        Flow.smsCode(claim, R.id.btn_sendVerCode, R.id.txt_vercode, store);
        claim.findViewById(R.id.btn_getticket).performClick();
        // The claim screen reports success only after the server accepts, so the list is told only
        // after that.
        StandIn.waitFor("claimed", () -> shadowOf(claim).getResultCode() == Activity.RESULT_OK);

        // Robolectric does not pass results between activities by itself. This call delivers the
        // result to the list screen, whose reload is awaited next.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, null);
        StandIn.waitFor("the new coupon listed", () -> list.getAdapter().getCount() == 2);
        assertEquals("体验券", text(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_ticketname)));
        assertTrue(list.isShown());
        assertFalse(claimHere.isShown());
    }

    @Test
    public void myPaidCardOrdersAreListed() throws Exception {
        // Changed before the screen opens, so its first load already sees the order as bought.
        store.find("tickets", "ticketno", "K20240002").addProperty("status", "1"); // the provider's notice reached the server
        TicketCardActivity screen = StandIn.open(TicketCardActivity.class, null);
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_ticket)).getRefreshableView();
        StandIn.waitFor("cards", () -> list.getAdapter().getCount() > 0);
        // Unlike the coupon list, this adapter's count has no footer row.
        assertEquals(1, list.getAdapter().getCount()); // the unpaid order 3 is not a bought card
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("期卡·月卡", text(row.findViewById(R.id.tv_ticketname)));
        assertEquals("卡号NO.：K20240002", text(row.findViewById(R.id.tv_ticketno)));
        assertEquals("×1月", text(row.findViewById(R.id.tv_ticketshengyucishu)));
    }

    /**
     * Shared with ZhifuTest. The cast throws ClassCastException if the id names a view that is not
     * a TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
