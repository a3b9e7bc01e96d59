/*
 * Drives the older MainActivity against the Store from StandIn, with a login record saved before
 * the screen is built. One test visits the five tabs and compares each list with what the Store
 * holds for Beijing. The other changes the signed-in user's token in the Store and resumes the
 * screen to see the session end. await steps the main looper's clock while polling, and count sees
 * through header wrappers.
 */
package com.rensaro.maiya.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.MaiyaApplication;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.MainActivity;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dialog.DataUpdateDialog;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The older main screen (MainActivity with the view/ pages), started by its intent. */
@RunWith(MaiyaTestRunner.class)
public class MainActivityTest {
    private Store store;

    @Before
    public void setUp() {
        store = StandIn.start().store();
    }

    /** Signed in on an earlier run as user 2 (no club), city Beijing. */
    @Test
    public void fivePagesShowTheSameDataAsTheTabs() throws Exception {
        // signedIn comes before the activity is built, so the screen starts with user 2's saved
        // login and Beijing as the city.
        signedIn("2", "跑者阿杰");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        final ViewGroup hotClubs = (ViewGroup) main.findViewById(R.id.hotClubs);
        await(() -> hotClubs.getChildCount() == 2); // the boutique clubs of Beijing

        main.findViewById(R.id.rbt_main_hs).performClick();
        final AdapterView<?> clubs = ((PullToRefreshGridView) main.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        await(() -> count(clubs) == 3); // every club of Beijing

        main.findViewById(R.id.rbt_main_xl).performClick();
        final AdapterView<?> training = (AdapterView<?>) main.findViewById(R.id.lv_traing);
        // The training list must hold as many rows as the trainings table, whatever that count is.
        await(() -> count(training) == store.table("trainings").size());

        main.findViewById(R.id.rbt_main_qz).performClick();
        // The square list is looked up inside the condition because it can be missing until the
        // circle page has been built.
        await(() -> main.findViewById(R.id.mlv_quanzi_gc_listview) != null
                && count((AdapterView<?>) main.findViewById(R.id.mlv_quanzi_gc_listview)) > 0);
        final AdapterView<?> square = (AdapterView<?>) main.findViewById(R.id.mlv_quanzi_gc_listview);
        // Each row's content must match some circle with vip set to "1", so the square shows only
        // VIP posts.
        for (int i = 0; i < count(square); i++) {
            assertTrue(vipPost(((TextView) ((android.widget.ListAdapter) adapter(square)).getView(i, null, square)
                    .findViewById(R.id.iv_content_text)).getText().toString()));
        }

        main.findViewById(R.id.rbt_main_my).performClick();
        assertEquals("跑者阿杰", text(main, R.id.tv_my_name));
        // The name is asserted at once, but the credit is awaited because it can arrive after the
        // tab shows.
        await(() -> "积分：40".equals(text(main, R.id.tv_my_credit))); // the profile the stand-in keeps
    }

    /** The session check on resume: the account has since signed in on another device. */
    @Test
    public void signedOutWithItsNoticeWhenTheAccountSignedInElsewhere() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("id", "901");
        user.addProperty("account", "13800000901");
        user.addProperty("nickname", "旧手机");
        user.addProperty("token", "t901");
        // User 901 exists only for this test, with token t901 matching the one signedIn saves ("t"
        // + id).
        store.insert("users", user);
        signedIn("901", "旧手机");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        main.findViewById(R.id.rbt_main_my).performClick();
        assertEquals("旧手机", text(main, R.id.tv_my_name));
        StandIn.settle();
        assertEquals("901", DataTransfer.getUserId());

        store.find("users", "id", "901").addProperty("token", "another-device"); // as a sign-in there does
        // Pausing and resuming runs the session check, and the saved token t901 no longer matches
        // the Store's.
        controller.pause().resume();
        await(() -> ShadowDialog.getLatestDialog() instanceof DataUpdateDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("您的账号已在在别的设备上登录", ((TextView) notice.findViewById(R.id.tvMessage)).getText().toString());
        // Signing out clears both the in-memory user id and the saved login row.
        assertNull(DataTransfer.getUserId());
        assertNull(new LoginUserDao(RuntimeEnvironment.getApplication()).getLoginUser());
        // the "me" page gives way to the login form
        assertEquals(View.GONE, main.findViewById(R.id.whole_myinfoview).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_edit_userid).getVisibility());
    }

    private void signedIn(String id, String nickname) {
        LoginUserBean saved = new LoginUserBean();
        saved.setId(id);
        saved.setToken("t" + id);
        saved.setNickname(nickname);
        new LoginUserDao(RuntimeEnvironment.getApplication()).saveLoginUser(saved);
        ((MaiyaApplication) RuntimeEnvironment.getApplication()).onCreate();
        DataTransfer.setCityCode("110100");
        DataTransfer.setCityName("北京");
    }

    private boolean vipPost(String content) {
        // Scans the circles rows whose vip is "1" and returns true on the first whose content
        // equals the text.
        for (JsonElement e : store.where("circles", "vip", "1")) {
            if (content.equals(Store.str(e.getAsJsonObject(), "content"))) {
                return true;
            }
        }
        return false;
    }

    private static Adapter adapter(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        // Lists with headers or footers wrap their adapter in a HeaderViewListAdapter, whose count
        // includes those rows, so unwrapping gives the data count.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int count(AdapterView<?> list) {
        Adapter adapter = adapter(list);
        // A list with no adapter yet counts as 0, so await keeps polling instead of failing.
        return adapter == null ? 0 : adapter.getCount();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Waits with the clock stepping on, so the screen's delayed and periodic work runs too. */
    private static void await(Callable<Boolean> condition) {
        StandIn.waitFor("shown", () -> {
            // Each poll advances the main looper's clock by 10 ms, running the tasks due by then
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.call();
        });
    }
}
