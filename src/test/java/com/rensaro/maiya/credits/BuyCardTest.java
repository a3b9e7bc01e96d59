/*
 * Walks one card purchase from start to end: choosing a club in ClubSelectActivity, choosing a
 * card type in a dialog, the member's details and SMS code, locking the order, paying in
 * ZhifuActivity, then binding the new card. Results between activities are handed back by hand
 * with receiveResult, and the stored order and user rows are checked at each stage.
 */
package com.rensaro.maiya.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.ClubSelectActivity;
import com.rensaro.maiya.activity.GetTicketCardActivity;
import com.rensaro.maiya.activity.ZhifuActivity;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(MaiyaTestRunner.class)
public class BuyCardTest {
    private Store store;

    @Before
    public void setUp() {
        store = Flow.member();
        // Flow.member clears the club id, so it is set again for the purchase.
        DataTransfer.setClubID("1");
    }

    /** Pick a club and a card type, lock the order, pay it, then bind the new card. */
    @Test
    public void buyAndBindACard() throws Exception {
        GetTicketCardActivity buy = StandIn.open(GetTicketCardActivity.class, null);
        buy.findViewById(R.id.txt_club).performClick();
        // StandIn.started gives the intent the club field launched; receiveResult plays back the
        // club the picker would return.
        Intent picker = StandIn.started(buy, ClubSelectActivity.class);
        shadowOf(buy).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("id", "1").putExtra("clubName", "麦芽健身(国贸店)"));
        // Waits until the card-type dialog is on screen and holds its list.
        StandIn.waitFor("card types", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog) != null);
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
        assertEquals(2, types.getAdapter().getCount());
        // Picks the second card type.
        types.getAdapter().getView(1, null, types).performClick();
        assertEquals("十次卡", TicketListTest.text(buy.findViewById(R.id.txt_tickettypename)));

        Flow.type(buy, R.id.txt_username, "测试");
        Flow.type(buy, R.id.txt_usermobile, Flow.MOBILE);
        Flow.smsCode(buy, R.id.btn_sendVerCode, R.id.txt_vercode, store);
        buy.findViewById(R.id.btn_getticket).performClick();
        // Pressing the button sends the order; the wait ends once the next activity has been
        // started.
        StandIn.waitFor("payment screen", () -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent pay = StandIn.started(buy, ZhifuActivity.class);
        // The order row is found through the name typed above.
        JsonObject order = store.where("tickets", "username", "测试").get(0).getAsJsonObject();
        assertEquals("2", pay.getStringExtra("typeid"));
        assertEquals(Store.str(order, "id"), pay.getStringExtra("unionid"));
        assertEquals("450.50", pay.getStringExtra("money"));
        // Status "0" means the order is stored but not yet paid.
        assertEquals("0", Store.str(order, "status"));

        // the provider's notice marks the order paid; the payment screen sees it when it is back in front
        ActivityController<ZhifuActivity> payment = Robolectric.buildActivity(ZhifuActivity.class, pay).setup();
        order.addProperty("status", "1");
        // Pausing and resuming makes the screen check the order again, now with status "1".
        payment.pause().resume();
        StandIn.waitFor("paid", () -> payment.get().isFinishing());
        // Robolectric does not deliver results between activities, so the payment screen's code
        // and intent are given to the purchase screen by hand.
        shadowOf(buy).receiveResult(pay, shadowOf(payment.get()).getResultCode(), shadowOf(payment.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The latest dialog now asks whether to replace the bound card, and its tvRight button is
        // pressed.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("购卡成功，您已经绑定过会员卡，是否替换", ((TextView) ask.findViewById(R.id.tvMessage)).getText().toString());
        ask.findViewById(R.id.tvRight).performClick();
        StandIn.waitForToast("绑定成功");
        assertTrue(buy.isFinishing());
        // The new card's ticketno must reach both the app's DataTransfer value and the member's
        // row in "users".
        assertEquals(Store.str(order, "ticketno"), DataTransfer.getClubCardNum());
        assertEquals(Store.str(order, "ticketno"), Store.str(store.find("users", "id", Flow.MEMBER), "clubCardNum"));
    }
}
