package com.rensaro.maiya.clubs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.BaseActivity;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** What the club tests share: the stand-in, the signed-in member, waiting for replies, dialogs. */
final class Ui {
    /** User 1 of the seed holds the card of club 1. */
    static final String MEMBER = "1";

    private Ui() {
    }

    /** The stand-in (as seeded: nothing booked) with the member of club 1 signed in. */
    static Store member() {
        Store store = StandIn.start().store();
        DataTransfer.setUserId(MEMBER);
        DataTransfer.setClubID("1");
        DataTransfer.setCityCode("110100");
        return store;
    }

    static void waitUntil(String what, Callable<Boolean> condition) {
        StandIn.waitFor(what, condition);
    }

    static void waitForToast(final String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen the activity has just started, with the intent it was started with. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        if (!type.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName());
        }
        return open(type, next);
    }

    /** Shows the fragment in a plain activity of the app. */
    static BaseActivity host(Fragment fragment) {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** Presses the positive button of the dialog on top. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row the adapter draws for the position. */
    static View row(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        return adapter.getView(position, null, list);
    }

    static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Puts the device at the place, as the location service would. */
    static void locateAt(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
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
        for (JsonElement e : store.where(table, "userId", MEMBER)) {
            n++;
        }
        return n;
    }

    static JsonObject only(Store store, String table) {
        return store.where(table, "userId", MEMBER).get(0).getAsJsonObject();
    }
}
