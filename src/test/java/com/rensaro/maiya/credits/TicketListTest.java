package com.rensaro.maiya.credits;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.TicketActivity;
import com.rensaro.maiya.activity.TicketCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MaiyaTestRunner.class)
public class TicketListTest {

    @Before
    public void setUp() {
        Flow.member();
    }

    @Test
    public void myCouponsAreListed() throws Exception {
        TicketActivity screen = StandIn.open(TicketActivity.class, null);
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_ticket)).getRefreshableView();
        StandIn.waitFor("coupons", () -> list.getAdapter().getCount() > 1);
        assertEquals("我的券", text(screen.findViewById(R.id.tv_title_name)));
        assertEquals(2, list.getAdapter().getCount()); // one coupon and the footer
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("麦芽健身(国贸店)", text(row.findViewById(R.id.tv_clubname)));
        assertEquals("体验券", text(row.findViewById(R.id.tv_ticketname)));
        assertEquals("券号NO.：Q20240001", text(row.findViewById(R.id.tv_ticketno)));
        assertEquals("剩：2", text(row.findViewById(R.id.tv_ticketshengyucishu)));
    }

    @Test
    public void myPaidCardOrdersAreListed() throws Exception {
        TicketCardActivity screen = StandIn.open(TicketCardActivity.class, null);
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_ticket)).getRefreshableView();
        StandIn.waitFor("cards", () -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount()); // the unpaid order 3 is not a bought card
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("期卡·月卡", text(row.findViewById(R.id.tv_ticketname)));
        assertEquals("卡号NO.：K20240002", text(row.findViewById(R.id.tv_ticketno)));
        assertEquals("×1月", text(row.findViewById(R.id.tv_ticketshengyucishu)));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
