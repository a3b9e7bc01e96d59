package com.rensaro.maiya.knowledge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** What the knowledge, activity and training tests share: the signed-in member, rows and texts. */
final class Knowledge {
    /** User 1 of the seed (小麦). */
    static final String MEMBER = "1";

    private Knowledge() {
    }

    /** The stand-in as seeded (no likes, collects or comments of the member) with the member signed in. */
    static Store member() {
        Store store = StandIn.start().store();
        // Requests the app sends from here on carry the member's id.
        DataTransfer.setUserId(MEMBER);
        return store;
    }

    /** The member's latest record of a type on a content, or null. */
    static JsonObject mine(Store store, String contentid, String type) {
        // Keeps the last match in store order, so a record added later wins over an earlier one.
        JsonObject latest = null;
        for (JsonElement e : store.where("collectComments", "userid", MEMBER)) {
            JsonObject record = e.getAsJsonObject();
            if (contentid.equals(Store.str(record, "contentid")) && type.equals(Store.str(record, "type"))) {
                latest = record;
            }
        }
        return latest;
    }

    /** Taps a row of a list or grid (its own click listener, or the list's item click). */
    static void tapRow(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // performClick is false when the row has no listener of its own. The list's item click
        // then runs with the adapter's id.
        if (!row.performClick()) {
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
        }
        // Lets whatever the tap posted run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The drawable resource an image view shows. */
    static int image(Activity screen, int id) {
        // Returns the resource id the drawable was loaded from, comparable with R.drawable values.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
