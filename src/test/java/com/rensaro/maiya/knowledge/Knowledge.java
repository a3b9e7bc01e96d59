package com.rensaro.maiya.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** What the knowledge, activity and training tests share: the signed-in member, waiting, following screens. */
final class Knowledge {
    /** User 1 of the seed (小麦). */
    static final String MEMBER = "1";

    private Knowledge() {
    }

    /** The stand-in as seeded (no likes, collects or comments of the member) with the member signed in. */
    static Store member() {
        Store store = StandIn.start().store();
        DataTransfer.setUserId(MEMBER);
        return store;
    }

    /** The member's latest record of a type on a content, or null. */
    static JsonObject mine(Store store, String contentid, String type) {
        JsonObject latest = null;
        for (JsonElement e : store.where("collectComments", "userid", MEMBER)) {
            JsonObject record = e.getAsJsonObject();
            if (contentid.equals(Store.str(record, "contentid")) && type.equals(Store.str(record, "type"))) {
                latest = record;
            }
        }
        return latest;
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

    /** Taps a row of a list or grid (its own click listener, or the list's item click). */
    static void tapRow(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        if (!row.performClick()) {
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The drawable resource an image view shows. */
    static int image(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
