package com.rensaro.maiya.clubs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.server.Store;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the club tests share: the stand-in, the signed-in member, dialogs. */
final class Ui {
    /** User 1 of the seed holds the card of club 1. */
    static final String MEMBER = "1";

    /**
     * Static helpers only.
     */
    private Ui() {
    }

    /** The stand-in (as seeded: nothing booked) with the member of club 1 signed in. */
    static Store member() {
        // Every call restarts from the seed, so no test sees another test's bookings.
        Store store = StandIn.start().store();
        // This is shared static state. Tests that clear the club id rely on setUp setting it again
        // before the next test.
        DataTransfer.setUserId(MEMBER);
        DataTransfer.setClubID("1");
        DataTransfer.setCityCode("110100");
        return store;
    }

    /** Presses the positive button of the dialog on top. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click queued on the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row the adapter draws for the position. */
    static View row(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // A null convertView asks for a new row on each call, so two calls for one position give
        // two views. Read state from a row taken after the change.
        return adapter.getView(position, null, list);
    }

    static int count(AdapterView<?> list) {
        // A missing adapter counts as 0, so waits can poll before the list is filled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Puts the device at the place, as the location service would. */
    static void locateAt(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        // Permissions are granted first so location reads by the app are not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The member's rows of a table of the stand-in. */
    static int held(Store store, String table) {
        int n = 0;
        // Only rows whose userId is the member's are counted.
        for (JsonElement e : store.where(table, "userId", MEMBER)) {
            n++;
        }
        return n;
    }

    static JsonObject only(Store store, String table) {
        // Returns the member's first row. It throws IndexOutOfBoundsException when the member has
        // none.
        return store.where(table, "userId", MEMBER).get(0).getAsJsonObject();
    }
}
