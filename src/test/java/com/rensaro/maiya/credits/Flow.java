package com.rensaro.maiya.credits;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.server.Store;

/** What the credit tests share: the signed-in member, typing, SMS codes. */
final class Flow {
    /** User 1 of the seed: one coupon, two unpaid card orders (2, 3), one unpaid exchange (1). */
    static final String MEMBER = "1";
    static final String MOBILE = "13800000001";

    private Flow() {
    }

    /** The stand-in (the member's orders as seeded) with the member signed in. */
    static Store member() {
        Store store = StandIn.start().store();
        // Signs member 1 in. Club id and card number are reset on each start so a club left by an
        // earlier test does not carry into this one.
        DataTransfer.setUserId(MEMBER);
        DataTransfer.setClubID("");
        DataTransfer.setClubCardNum("");
        return store;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks for an SMS code for the member's mobile and types the code the stand-in issued. */
    static void smsCode(Activity screen, int sendId, int codeId, final Store store) throws Exception {
        screen.findViewById(sendId).performClick();
        StandIn.waitFor("code sent", () -> store.find("verCodes", "account", MOBILE) != null);
        shadowOf(Looper.getMainLooper()).idle();
        JsonObject issued = store.find("verCodes", "account", MOBILE);
        type(screen, codeId, Store.str(issued, "code"));
    }
}
