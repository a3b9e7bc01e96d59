/*
 * Signs a user in locally and opens every tab so each one registers for the logout. It then
 * removes the user from the StandIn server and resumes the main screen so the session check fails.
 * It waits until the me view is gone and the user id is cleared, and then expects the following
 * tab to show the login screen.
 */
package com.rensaro.maiya.activitynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.rensaro.maiya.MaiyaApplication;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.fragment.LoginFragment;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(MaiyaTestRunner.class)
public class LogoutTest {

    @Before
    public void startServer() {
        StandIn.start();
    }

    /** The session check fails with 100001: every tab that registered hears the logout, shown or hidden. */
    @Test
    public void anAccountThatIsNoLongerValidIsLoggedOutInEveryTab() throws Exception {
        Store store = StandIn.server().store();
        JsonObject user = new JsonObject();
        user.addProperty("id", "9001");
        user.addProperty("account", "13899990001");
        user.addProperty("nickname", "临时");
        store.insert("users", user);
        LoginUserBean saved = new LoginUserBean();
        saved.setId("9001");
        saved.setNickname("临时");
        // The user is saved in SQLite as the login screen would save it, and the application's
        // onCreate then runs again so start-up sees this user.
        new LoginUserDao(RuntimeEnvironment.getApplication()).saveLoginUser(saved);
        ((MaiyaApplication) RuntimeEnvironment.getApplication()).onCreate();

        ActivityController<AppStartActivity> controller = Robolectric.buildActivity(AppStartActivity.class).setup();
        final AppStartActivity main = controller.get();
        // Opening the circle tab, its following sub-tab and the me tab creates those fragments, so
        // hidden ones also exist to hear the logout.
        for (int id : new int[]{R.id.rbt_main_qz, R.id.rbtn_view_quanzi_guanzu, R.id.rbt_main_my}) {
            main.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.whole_myinfoview).getVisibility());

        // Deleting the user on the server makes the next session check fail, and the pause and
        // resume trigger that check.
        store.delete("users", "id", "9001");
        controller.pause().resume();
        await(() -> main.findViewById(R.id.whole_myinfoview).getVisibility() == View.GONE);
        assertNull(DataTransfer.getUserId());
        Fragment follow = main.getFragmentManager().findFragmentById(R.id.flt_view_guanzhu_content);
        assertTrue(follow instanceof LoginFragment && !follow.isHidden());
    }

    private static void await(BooleanSupplier condition) {
        StandIn.waitFor("shown", () -> {
            // Each poll advances the main looper by 10 ms, so delayed posts from the logout
            // handling get to run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }
}
