/*
 * Tests claiming a coupon with a referral code, either typed or returned by NewCaptureActivity,
 * and the ways a claim is refused. Every test starts from Flow.member(), which resets the seed and
 * signs in a member who already holds one coupon type. typesShown waits for the coupon-type dialog
 * that follows a code check, so tests call it before picking a type. Stored tickets are checked by
 * the name typed in the form.
 */
package com.rensaro.maiya.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.GetTicketActivity;
import com.rensaro.maiya.activity.NewCaptureActivity;
import com.rensaro.maiya.activity.TicketActivity;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(MaiyaTestRunner.class)
public class GetTicketTest {
    private Store store;

    @Before
    public void setUp() {
        store = Flow.member();
    }

    /** From my coupons: type a referral code, pick a coupon type, SMS code, claim; the list shows it. */
    @Test
    public void claimWithTypedReferralCode() throws Exception {
        TicketActivity coupons = StandIn.open(TicketActivity.class, null);
        final ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.pull_refresh_ticket)).getRefreshableView();
        // The member starts with two coupons listed.
        StandIn.waitFor("coupons", () -> list.getAdapter().getCount() == 2);
        coupons.findViewById(R.id.txt_exchangefoot).performClick();
        Intent started = StandIn.started(coupons, GetTicketActivity.class);
        // The intent the footer started is opened as a real activity, so the result can later be
        // played back to the list.
        GetTicketActivity claim = StandIn.open(GetTicketActivity.class, started);

        Flow.type(claim, R.id.txt_refercode, "MY3888");
        claim.findViewById(R.id.btn_checkrefercode).performClick();
        ListView types = typesShown();
        // Once the code is accepted, the code field is locked.
        assertFalse(claim.findViewById(R.id.txt_refercode).isEnabled());
        assertEquals(2, types.getAdapter().getCount());
        types.getAdapter().getView(1, null, types).performClick();
        assertEquals("私教体验券", TicketListTest.text(claim.findViewById(R.id.txt_tickettypename)));

        Flow.type(claim, R.id.txt_username, "测试");
        Flow.type(claim, R.id.txt_usermobile, Flow.MOBILE);
        Flow.smsCode(claim, R.id.btn_sendVerCode, R.id.txt_vercode, store);
        claim.findViewById(R.id.btn_getticket).performClick();
        // Waits on the start of the toast only, since the coupon number is not known until the
        // ticket is stored.
        StandIn.waitFor("claimed", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("领取成功，券号Q"));
        JsonObject ticket = null;
        // Keeps the last matching ticket, the newest if several share the name.
        for (JsonElement e : store.where("tickets", "username", "测试")) {
            ticket = e.getAsJsonObject();
        }
        assertEquals("领取成功，券号" + Store.str(ticket, "ticketno"), ShadowToast.getTextOfLatestToast());
        assertEquals("2", Store.str(ticket, "typeid"));
        assertEquals(Activity.RESULT_OK, shadowOf(claim).getResultCode());

        // Hands the claim screen's result back to the list by hand, which makes it reload to three
        // coupons.
        shadowOf(coupons).receiveResult(started, Activity.RESULT_OK, null);
        StandIn.waitFor("the new coupon listed", () -> list.getAdapter().getCount() == 3);
        // The new coupon is expected in the second row.
        assertEquals("私教体验券", TicketListTest.text(list.getAdapter().getView(1, null, list).findViewById(R.id.tv_ticketname)));
    }

    /** The scan screen hands back the code; the coupon types follow. */
    @Test
    public void claimWithScannedReferralCode() throws Exception {
        GetTicketActivity claim = StandIn.open(GetTicketActivity.class, null);
        claim.findViewById(R.id.iv_scan).performClick();
        Intent scan = StandIn.started(claim, NewCaptureActivity.class);
        // Plays back the code the scan screen would return in its "result" extra.
        shadowOf(claim).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "MY3888"));
        typesShown();
        assertEquals("MY3888", TicketListTest.text(claim.findViewById(R.id.txt_refercode)));
    }

    /** A code nobody holds, a missing field, the wrong SMS code and a coupon claimed twice are refused. */
    @Test
    public void claimIsRefused() throws Exception {
        GetTicketActivity claim = StandIn.open(GetTicketActivity.class, null);
        Flow.type(claim, R.id.txt_refercode, "MY2000");
        claim.findViewById(R.id.btn_checkrefercode).performClick();
        // An unknown code is refused by the code check.
        StandIn.waitForToast("推荐码无效");

        Flow.type(claim, R.id.txt_refercode, "MY3888");
        claim.findViewById(R.id.btn_checkrefercode).performClick();
        ListView types = typesShown();
        types.getAdapter().getView(0, null, types).performClick();
        Flow.type(claim, R.id.txt_usermobile, Flow.MOBILE);
        claim.findViewById(R.id.btn_getticket).performClick();
        // Asserted at once without waiting, so the missing name is caught before any request is
        // sent.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        Flow.type(claim, R.id.txt_username, "测试");
        Flow.smsCode(claim, R.id.btn_sendVerCode, R.id.txt_vercode, store);
        claim.findViewById(R.id.btn_getticket).performClick();
        StandIn.waitForToast("您已领取过该券"); // type 1 is the member's seeded coupon

        // Tapping the type name opens the type dialog again, this time to pick type 2.
        claim.findViewById(R.id.txt_tickettypename).performClick();
        types = typesShown();
        types.getAdapter().getView(1, null, types).performClick();
        // A code that differs from the one the SMS step filled in.
        Flow.type(claim, R.id.txt_vercode, "000000x");
        claim.findViewById(R.id.btn_getticket).performClick();
        StandIn.waitForToast("验证码错误");
        // None of the refused attempts may leave a ticket under the typed name.
        assertEquals(0, store.where("tickets", "username", "测试").size());
    }

    /** Waits for the coupon-type dialog and gives its list. */
    static ListView typesShown() throws Exception {
        StandIn.waitFor("coupon types", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请选择券类型", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) dialog.findViewById(R.id.lv_dialog);
    }
}
