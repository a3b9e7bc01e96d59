/*
 * Signs a member out from the settings screen reached through the me tab. It then checks that the
 * tab shows the login fragment and that no user id or stored login user remains.
 */
package com.rensaro.maiya.me;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.MySetActivity;
import com.rensaro.maiya.activitynew.AppStartActivity;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.fragment.LoginFragment;
import com.rensaro.maiya.net.DataTransfer;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MaiyaTestRunner.class)
public class SignOutTest {

    /** Settings, sign out: the me tab shows the login screen and nothing of the member is kept. */
    @Test
    public void signOut() throws Exception {
        Me.member();
        AppStartActivity main = Pages.meTab();
        // The me tab is settled first, so the settings icon is on screen before it is clicked.
        StandIn.settle();
        main.findViewById(R.id.img_myinfo_set).performClick();
        MySetActivity settings = StandIn.follow(main, MySetActivity.class);
        // Confirming the sign-out finishes the settings screen, and control then returns to the
        // main screen.
        settings.findViewById(R.id.lly_btnconfirm).performClick();
        assertTrue(settings.isFinishing());
        Me.returnTo(main, settings);

        Fragment login = main.getFragmentManager().findFragmentById(R.id.flt_view_myinfo_content);
        assertTrue(login instanceof LoginFragment && login.isVisible());
        // Besides the visible login fragment, the member's info view must be GONE, not just hidden
        // behind the fragment.
        assertTrue(main.findViewById(R.id.whole_myinfoview).getVisibility() == View.GONE);
        assertNull(DataTransfer.getUserId());
        assertNull(new LoginUserDao(main).getLoginUser());
    }
}
