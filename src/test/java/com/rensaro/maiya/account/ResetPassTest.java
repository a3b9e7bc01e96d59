/*
 * Drives the forgotten-password screen end to end against the StandIn server. A user is stored
 * with an old password, and the reset screen is given the phone, an SMS code and a new password.
 * The test then checks that the main screen opens and that the stored password changed. It ends by
 * signing out and signing in again on the me tab with the new password, so a real login proves the
 * reset.
 */
package com.rensaro.maiya.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.ResetPassActivity;
import com.rensaro.maiya.activitynew.AppStartActivity;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

@RunWith(MaiyaTestRunner.class)
public class ResetPassTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void resetThePasswordWithTheSmsCodeThenSignInWithTheNewOne() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("account", "13912340002");
        user.addProperty("password", "oldpass1");
        user.addProperty("nickname", "忘了密码");
        StandIn.server().store().insert("users", user);

        ResetPassActivity reset = Robolectric.buildActivity(ResetPassActivity.class).setup().get();
        assertEquals(View.GONE, reset.findViewById(R.id.tv_cityCode).getVisibility());
        Screens.type((EditText) reset.findViewById(R.id.login_edit_userid), "13912340002");
        // RegTest.sendCode returns the code issued for this phone, and fill types it with the new
        // password.
        String code = RegTest.sendCode(reset, "13912340002");
        RegTest.fill(reset, code, "newpass1");
        reset.findViewById(R.id.btn_doReg).performClick();
        final ShadowActivity shadow = shadowOf(reset);
        // The reset finishes asynchronously, so the test polls until an activity has been started
        // before it takes the intent.
        StandIn.waitFor("the main screen", () -> shadow.peekNextStartedActivity() != null);
        assertEquals(AppStartActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("newpass1", Store.str(user, "password"));

        Screens.signedOut();
        final AppStartActivity main = Screens.meTab();
        Screens.signIn(Screens.loginScreen(main), "13912340002", "newpass1");
        StandIn.waitFor("the me tab to show the user", () -> "忘了密码".equals(Screens.shownName(main)));
    }
}
