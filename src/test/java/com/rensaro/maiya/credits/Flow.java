package com.rensaro.maiya.credits;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** What the credit tests share: the signed-in member, waiting for replies, following screens. */
final class Flow {
    /** User 1 of the seed: one coupon, one bought card, one unpaid card order (3), one unpaid exchange (1). */
    static final String MEMBER = "1";
    static final String MOBILE = "13800000001";

    private Flow() {
    }

    /** The stand-in (the member's orders as seeded) with the member signed in. */
    static Store member() {
        Store store = StandIn.start().store();
        DataTransfer.setUserId(MEMBER);
        DataTransfer.setClubID("");
        DataTransfer.setClubCardNum("");
        return store;
    }

    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        StandIn.waitFor(what, condition);
    }

    static void waitForToast(final String text) throws Exception {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity has just started, with the intent it was started with. */
    static Intent started(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        return open(type, started(from, type));
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks for an SMS code for the member's mobile and types the code the stand-in issued. */
    static void smsCode(Activity screen, int sendId, int codeId, final Store store) throws Exception {
        screen.findViewById(sendId).performClick();
        waitUntil("code sent", () -> store.find("verCodes", "account", MOBILE) != null);
        shadowOf(Looper.getMainLooper()).idle();
        JsonObject issued = store.find("verCodes", "account", MOBILE);
        type(screen, codeId, Store.str(issued, "code"));
    }
}
