/*
 * Checks the city picker screen against the seeded server data. The city list and hot-city grid
 * fill from a server reply and are also written to the local database. Typing narrows the list by
 * Chinese name or by pinyin. A tap on a list row or a hot-city cell ends the screen with the
 * city's code and name as its result. A third case feeds a second, late list reply after a search
 * and checks that a tap still returns the row now on screen.
 */
package com.rensaro.maiya.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.CitySelectActivity;
import com.rensaro.maiya.dbhelp.dao.CityDao;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.response.CityListResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

@RunWith(MaiyaTestRunner.class)
public class CitySelectTest {

    @Before
    public void startServer() {
        StandIn.start();
    }

    @Test
    public void listsCitiesFromTheServerSearchesByNameAndPinyinAndReturnsTheChoice() throws Exception {
        // Expected sizes are read from the server's store rather than fixed, so the asserts follow
        // whatever cities are seeded; hot cities are the rows whose hotFlag is "1".
        final int cities = StandIn.server().store().table("cities").size();
        final int hotCities = StandIn.server().store().where("cities", "hotFlag", "1").size();
        final CitySelectActivity activity = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.clv_listview_citys);
        final GridView hot = (GridView) activity.findViewById(R.id.gv_hotcity);
        // The list is filled by an asynchronous reply, so the test waits on the row count instead
        // of asserting straight after setup.
        StandIn.waitFor("the city list", () -> list.getAdapter().getCount() == cities);
        // Matching DAO counts show that the same reply is stored in the local database, with the
        // hot subset kept apart.
        assertEquals(cities, new CityDao(activity).getAllCitys().size());
        assertEquals(hotCities, new CityDao(activity).getHotCitys().size());
        assertEquals(hotCities, hot.getAdapter().getCount());
        // Passing null as the convertView makes the adapter build a fresh row, so the text read is
        // the text bound for that position.
        assertEquals("北京", ((TextView) hot.getAdapter().getView(0, null, hot)
                .findViewById(R.id.tv_hotcity_item_name)).getText().toString());

        EditText search = (EditText) activity.findViewById(R.id.input_search_query);
        // A single character of a name is enough to narrow the list to exactly one row.
        Screens.type(search, "广");
        StandIn.waitFor("search by name", () -> list.getAdapter().getCount() == 1);
        assertEquals("广州", cityNameAt(list, 0));

        // The same box also matches pinyin, and the matching row's section header shows the
        // initial letter "S".
        Screens.type(search, "shen");
        StandIn.waitFor("search by pinyin", () -> list.getAdapter().getCount() == 1 && "深圳".equals(cityNameAt(list, 0)));
        assertEquals("S", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_city_sectionTextView)).getText().toString());

        // A tap on the row sets RESULT_OK with the city's code and name as extras, then finishes
        // the screen.
        Screens.tapRow(list, 0);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("440300", result.getStringExtra("code"));
        assertEquals("深圳", result.getStringExtra("city"));
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void aHotCityIsPickedWithOneTap() throws Exception {
        final int hotCities = StandIn.server().store().where("cities", "hotFlag", "1").size();
        CitySelectActivity activity = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        final GridView hot = (GridView) activity.findViewById(R.id.gv_hotcity);
        StandIn.waitFor("the hot cities", () -> hot.getAdapter() != null && hot.getAdapter().getCount() == hotCities);
        // The click goes to the name TextView inside the second cell, so the cell's own view
        // handles the pick without a grid item click.
        hot.getAdapter().getView(1, null, hot).findViewById(R.id.tv_hotcity_item_name).performClick();
        assertEquals("310100", shadowOf(activity).getResultIntent().getStringExtra("code"));
        assertEquals("上海", shadowOf(activity).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void aRowTappedAfterALateReplyPicksThatRow() throws Exception {
        final int cities = StandIn.server().store().table("cities").size();
        final CitySelectActivity activity = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.clv_listview_citys);
        StandIn.waitFor("the city list", () -> list.getAdapter().getCount() == cities);
        Screens.type((EditText) activity.findViewById(R.id.input_search_query), "shen");
        StandIn.waitFor("search by pinyin", () -> list.getAdapter().getCount() == 1);
        // the city list reply lands after the search: the full list is shown again
        activity.onRequestSucceed(new Gson().fromJson("{\"dataList\":"
                        + StandIn.server().store().table("cities") + "}", CityListResponse.class),
                HttpRequest.CITY_LIST, null);
        // After the late reply the adapter again holds every city, even though the search box
        // still has text in it.
        assertEquals(cities, list.getAdapter().getCount());
        String first = cityNameAt(list, 0);
        // The tap must return the name shown in row 0 now, not the city at row 0 of the earlier
        // filtered list.
        Screens.tapRow(list, 0);
        assertEquals(first, shadowOf(activity).getResultIntent().getStringExtra("city"));
    }

    /**
     * Builds the row at position afresh and reads its city name label.
     */
    static String cityNameAt(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.tv_city_cityName)).getText().toString();
    }
}
