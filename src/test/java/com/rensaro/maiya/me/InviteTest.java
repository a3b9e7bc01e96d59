/*
 * Checks the invite-friends share sheet on the "me" tab of the main screen. Tapping either share
 * target must dismiss the sheet, and the QQ target must also report its error as a toast.
 */
package com.rensaro.maiya.me;

import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activitynew.AppStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(MaiyaTestRunner.class)
public class InviteTest {

    /** Invite friends: the share sheet hands the invitation to QQ (not installed here) and to WeChat. */
    @Test
    public void inviteFriends() throws Exception {
        Me.member();
        AppStartActivity main = Pages.meTab();
        main.findViewById(R.id.lly_myinfo_invitefriend).performClick();
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        sheet.findViewById(R.id.lly_qqshare).performClick();
        assertFalse(sheet.isShowing());
        StandIn.waitForToast("onError:code:-1, msg:未安装QQ, detail:null");

        // The first tap closed the sheet, so the row is tapped again to get a fresh sheet for the
        // WeChat target, read as the latest shown dialog.
        main.findViewById(R.id.lly_myinfo_invitefriend).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        again.findViewById(R.id.lly_wxshare).performClick();
        assertFalse(again.isShowing());
    }
}
