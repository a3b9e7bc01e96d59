/*
 * Robolectric test of the home tab in AppStartActivity, run against StandIn's server. Before any
 * city is chosen, the home feed shows clubs from all cities. The test then checks that each
 * section is cached in IndexDao, that choosing Shanghai through the city picker's result reloads
 * the feed for that city, and that the city is restored from SQLite when MaiyaApplication.onCreate
 * runs again. shownInCity works out the expected row counts from the server's Store. await polls
 * while moving the main looper forward.
 */
package com.rensaro.maiya.fragmentnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rensaro.maiya.MaiyaApplication;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.CitySelectActivity;
import com.rensaro.maiya.activitynew.AppStartActivity;
import com.rensaro.maiya.dbhelp.dao.IndexDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(MaiyaTestRunner.class)
public class Tab1FragmentTest {

    @Before
    public void startServer() {
        // Starts the server before each test so the activity's requests get replies.
        StandIn.start();
    }

    @Test
    public void homeShowsTheFeedOfTheChosenCityAndTheCitySurvivesARestart() throws Exception {
        AppStartActivity main = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        final ViewGroup clubs = (ViewGroup) main.findViewById(R.id.hotClubs);
        final ViewGroup bannerDots = (ViewGroup) main.findViewById(R.id.ll_gandong_viewGroup);
        // no city yet: the feed of every city
        await(() -> clubs.getChildCount() > 0);
        // Expected Shanghai counts come from the Store. The first feed's club count must differ
        // from the Shanghai count, so the later wait proves the feed really reloaded for the city.
        final int shanghaiClubs = shownInCity("clubs", "niceFlag", "310100");
        final int shanghaiActives = shownInCity("actives", "mainFlag", "310100");
        assertTrue(clubs.getChildCount() != shanghaiClubs);
        // every section is cached, so the next start draws the same feed before the reply
        IndexDao cache = new IndexDao(main);
        // The banner has one dot per hot activity, so the dot count must equal the cached
        // hot-activity rows.
        assertEquals(bannerDots.getChildCount(), cache.listIndex(IndexDao.TYPE_HOT_ACTIVITY).size());
        assertEquals(clubs.getChildCount(), cache.listIndex(IndexDao.TYPE_HOT_CLUB).size());

        main.findViewById(R.id.btn_city_selectors).performClick();
        // Takes the intent the city button started. It is handed back with the chosen city as the
        // picker's result.
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(CitySelectActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("code", "310100").putExtra("city", "上海"));
        // Shanghai's boutique clubs and banner activities
        await(() -> clubs.getChildCount() == shanghaiClubs && bannerDots.getChildCount() == shanghaiActives);
        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_contact_curarea)).getText().toString());

        // restart: the process forgets the city, the application restores it from SQLite
        DataTransfer.setCityCode(null);
        DataTransfer.setCityName(null);
        ((MaiyaApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals("310100", DataTransfer.getCityCode());
        // The city name is checked at once, before any reply. The club count is then awaited.
        AppStartActivity again = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        final ViewGroup clubsAgain = (ViewGroup) again.findViewById(R.id.hotClubs);
        assertEquals("上海", ((TextView) again.findViewById(R.id.tv_contact_curarea)).getText().toString());
        await(() -> clubsAgain.getChildCount() == shanghaiClubs);
    }

    /** How many flagged rows of the city the stand-in's home feed holds (it shows at most 6). */
    private static int shownInCity(String table, String flag, String cityCode) {
        int n = 0;
        for (JsonElement e : StandIn.server().store().where(table, "cityCode", cityCode)) {
            JsonObject row = e.getAsJsonObject();
            // "1".equals(...) puts the constant first, so a row with no flag or deleted field
            // counts as not flagged or not deleted.
            if ("1".equals(Store.str(row, flag)) && !"1".equals(Store.str(row, "deleted"))) {
                n++;
            }
        }
        return Math.min(n, 6);
    }

    /**
     * Each poll moves the main looper forward 10 ms so posted replies and timers run. Without
     * this, UI updates posted to the main thread would never apply and the wait would time out.
     */
    private static void await(BooleanSupplier condition) {
        StandIn.waitFor("shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }
}
