/*
 * Robolectric tests for ZhifuActivity, the payment screen, using a card order and a credit-shop
 * exchange as intent extras. payments() counts the server's payment rows for order 3 by pay type.
 * Comparing the count before and after a tap shows whether one request reached the server.
 * PayTask.setResultStatus decides what the Alipay step reports. ActivityController pause/resume
 * brings the screen back to the front, where it checks the order again and returns it once the
 * server marks it paid.
 */
package com.rensaro.maiya.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.ZhifuActivity;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(MaiyaTestRunner.class)
public class ZhifuTest {
    private Store store;

    @Before
    public void setUp() {
        store = Flow.member();
    }

    /** The member's unpaid card order 3 (899 元), as the card screen hands it over. */
    private static Intent cardOrder() {
        // The amount is a two-decimal string. The screen shows it as "￥ 899.00".
        return new Intent().putExtra("typeid", "2").putExtra("unionid", "3").putExtra("money", "899.00");
    }

    /**
     * Counts the rows in "payments" for unionid "3" whose paytype equals the argument. For
     * example, two "zfb" rows before a tap and one new row after it gives 3, which is before + 1.
     */
    private int payments(String paytype) {
        int n = 0;
        for (com.google.gson.JsonElement e : store.where("payments", "unionid", "3")) {
            n += paytype.equals(Store.str(e.getAsJsonObject(), "paytype")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void alipayUnpaidShowsFailure() throws Exception {
        // Counted before the screen opens, because the seed or earlier requests may already hold
        // payments for order 3.
        int before = payments("zfb");
        ZhifuActivity screen = StandIn.open(ZhifuActivity.class, cardOrder());
        assertEquals("￥ 899.00", TicketListTest.text(screen.findViewById(R.id.txt_money)));
        // No pay-mode row is tapped, so the screen's default mode is used, and that is the "zfb"
        // one counted here.
        screen.findViewById(R.id.txt_zhifu).performClick();
        StandIn.waitForToast("支付失败");
        assertEquals(before + 1, payments("zfb"));
        // A failed payment leaves the screen open and the order's status at "0".
        assertFalse(screen.isFinishing());
        assertEquals("0", Store.str(store.find("tickets", "id", "3"), "status"));
    }

    /** Paid at Alipay: the screen says so, and once the order is paid it returns it when back in front. */
    @Test
    public void alipayPaidCompletes() throws Exception {
        // Sets the status PayTask reports for this test's payment. "9000" is the value this test
        // expects to be shown as success.
        PayTask.setResultStatus("9000");
        // Built through a controller, not StandIn.open, so the test can later drive pause and
        // resume.
        ActivityController<ZhifuActivity> controller = Robolectric.buildActivity(ZhifuActivity.class, cardOrder()).setup();
        ZhifuActivity screen = controller.get();
        screen.findViewById(R.id.txt_zhifu).performClick();
        StandIn.waitForToast("支付成功");
        // The success toast alone does not finish the screen. It waits until the server confirms
        // the order.
        assertFalse(screen.isFinishing());

        store.find("tickets", "id", "3").addProperty("status", "1"); // the provider's notice reached the server
        // Pause then resume brings the screen back to the front, which is when it checks the order
        // again.
        controller.pause().resume();
        StandIn.waitFor("order confirmed", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The returned id is the order's unionid from the intent.
        assertEquals("3", shadowOf(screen).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void wechatPayReportsWechatMissing() throws Exception {
        int before = payments("wx");
        ZhifuActivity screen = StandIn.open(ZhifuActivity.class, cardOrder());
        ListView modes = (ListView) screen.findViewById(R.id.lv_paymode);
        // Row 1 of the pay-mode list is the WeChat mode. Clicking the freshly built row view
        // selects it because the listener sits on the row itself.
        modes.getAdapter().getView(1, null, modes).performClick();
        screen.findViewById(R.id.txt_zhifu).performClick();
        StandIn.waitForToast("微信版本不支持微信支付");
        // A payment row is still recorded although WeChat cannot pay, so the request goes out
        // before WeChat is checked.
        assertEquals(before + 1, payments("wx"));
    }

    /** A credit-shop exchange: unpaid, the screen stays; paid meanwhile, it returns the order when back in front. */
    @Test
    public void confirmsTheOrderWhenBackInFront() throws Exception {
        // A credit-shop exchange, typeid "1", with an amount of one decimal place.
        Intent exchange = new Intent().putExtra("typeid", "1").putExtra("unionid", "1").putExtra("money", "29.9");
        ActivityController<ZhifuActivity> controller = Robolectric.buildActivity(ZhifuActivity.class, exchange).setup();
        ZhifuActivity screen = controller.get();
        // Lets the screen's first check run. The exchange is still unpaid, so the screen must not
        // finish.
        StandIn.settle();
        assertFalse(screen.isFinishing());

        // Setting "deleted" to 0 on the exchange row is what makes this test's exchange count as
        // paid.
        store.find("exchanges", "id", "1").addProperty("deleted", 0);
        controller.pause().resume();
        StandIn.waitFor("order confirmed", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1", shadowOf(screen).getResultIntent().getStringExtra("id"));
    }

    /** No amount, or nobody signed in: nothing is signed. */
    @Test
    public void refusesBadAmountAndGuests() throws Exception {
        // putExtra on the same key replaces the amount with "0".
        ZhifuActivity screen = StandIn.open(ZhifuActivity.class, cardOrder().putExtra("money", "0"));
        screen.findViewById(R.id.txt_zhifu).performClick();
        // Read at once, with no wait: the amount is refused before any request is made.
        assertEquals("支付金额不正确", ShadowToast.getTextOfLatestToast());

        // An empty user id means nobody is signed in.
        DataTransfer.setUserId("");
        screen = StandIn.open(ZhifuActivity.class, cardOrder());
        screen.findViewById(R.id.txt_zhifu).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
