/*
 * Robolectric test of the "me" tab (Tab5Fragment). A user row saved in SQLite before
 * MaiyaApplication.onCreate runs again stands for a sign-in from an earlier run. The test checks
 * that name and follow counts appear at once from that row, and that the credit appears once
 * StandIn's server returns the profile.
 */
package com.rensaro.maiya.fragmentnew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rensaro.maiya.MaiyaApplication;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activitynew.AppStartActivity;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.net.response.model.LoginUserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(MaiyaTestRunner.class)
public class Tab5FragmentTest {

    @Before
    public void startServer() {
        StandIn.start();
    }

    @Test
    public void meTabShowsTheSignedInUsersHeader() throws Exception {
        // signed in on an earlier run: the user row is in SQLite (credit as it was then)
        LoginUserBean saved = new LoginUserBean();
        // No credit is set, so any credit shown must come from the server.
        saved.setId("1");
        saved.setToken("t1");
        saved.setAccount("13800000001");
        saved.setNickname("小麦");
        saved.setLikeNum("12");
        saved.setFansNum("30");
        new LoginUserDao(RuntimeEnvironment.getApplication()).saveLoginUser(saved);
        ((MaiyaApplication) RuntimeEnvironment.getApplication()).onCreate();

        final AppStartActivity main = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        main.findViewById(R.id.rbt_main_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Checked without waiting, so these values come from the saved row and not from a reply.
        assertEquals(View.VISIBLE, main.findViewById(R.id.whole_myinfoview).getVisibility());
        assertEquals("小麦", text(main, R.id.tv_my_name));
        // Built from likeNum and fansNum: 12 and 30 give "关注：12/粉丝：30".
        assertEquals("关注：12/粉丝：30", text(main, R.id.tv_my_follow_fun));
        // the stand-in's profile brings the current credit
        await(() -> "积分：120".equals(text(main, R.id.tv_my_credit)));
    }

    private static String text(AppStartActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Moves the main looper forward 10 ms on each poll so the profile reply can update the header.
     */
    private static void await(BooleanSupplier condition) {
        StandIn.waitFor("shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }
}
