/*
 * Checks the club picker against the test server from StandIn. With city code 110100 set, the list
 * must fill to the store's count of that city's clubs, and ClubDao must hold the same count.
 * Typing "wangjing" must narrow the list to one club. Tapping that row must finish with RESULT_OK
 * and the club's id and name.
 */
package com.rensaro.maiya.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.ClubSelectActivity;
import com.rensaro.maiya.dbhelp.dao.ClubDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(MaiyaTestRunner.class)
public class ClubSelectTest {

    @Before
    public void startServer() {
        StandIn.start();
    }

    @Test
    public void listsTheClubsOfTheCurrentCityAndReturnsTheChoice() throws Exception {
        // Set before the activity is built. The expected count below is taken from the store for
        // this same code.
        DataTransfer.setCityCode("110100");
        final int beijingClubs = StandIn.server().store().where("clubs", "cityCode", "110100").size();
        ClubSelectActivity activity = Robolectric.buildActivity(ClubSelectActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.clv_listview_clubs);
        // The list fills from an HTTP reply on another thread, so the count is polled rather than
        // read once.
        StandIn.waitFor("the club list", () -> list.getAdapter().getCount() == beijingClubs);
        // Also checks that the loaded clubs were written to the local database under the city
        // code.
        assertEquals(beijingClubs, new ClubDao(activity).getListClub("110100").size());

        Screens.type((EditText) activity.findViewById(R.id.input_search_query), "wangjing");
        // Typing the pinyin is expected to leave exactly one row, the club whose Chinese name is
        // checked next.
        StandIn.waitFor("search by pinyin", () -> list.getAdapter().getCount() == 1);
        assertEquals("麦芽健身(望京店)", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_club_clubName)).getText().toString());

        Screens.tapRow(list, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned id must be the store's id for the club with that name.
        assertEquals(Store.str(StandIn.server().store().find("clubs", "clubName", "麦芽健身(望京店)"), "id"),
                shadowOf(activity).getResultIntent().getStringExtra("id"));
        assertEquals("麦芽健身(望京店)", shadowOf(activity).getResultIntent().getStringExtra("clubName"));
    }
}
