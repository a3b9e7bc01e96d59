/*
 * Exercises three rows of the settings screen. setUp opens the screen fresh for each test, with
 * the member signed in and a UserInfoBean carrying only the member's id under the extra "useinfo".
 * The rows lead to the member's own QR code, to a scan screen whose result makes the member follow
 * someone, and to an update check.
 */
package com.rensaro.maiya.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.CreateQRCodeActivity;
import com.rensaro.maiya.activity.MySetActivity;
import com.rensaro.maiya.activity.NewCaptureActivity;
import com.rensaro.maiya.net.response.model.UserInfoBean;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MaiyaTestRunner.class)
public class SettingsTest {
    private Store store;
    private MySetActivity settings;

    @Before
    public void setUp() {
        store = Me.member();
        UserInfoBean me = new UserInfoBean();
        me.setId(Me.MEMBER);
        settings = StandIn.open(MySetActivity.class, new Intent().putExtra("useinfo", me));
    }

    @Test
    public void myQrCode() {
        settings.findViewById(R.id.lly_myset_QRCode).performClick();
        CreateQRCodeActivity qr = StandIn.follow(settings, CreateQRCodeActivity.class);
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_QRCode)).getDrawable()).getBitmap());
    }

    /** The scan screen hands back user 3's id; the member now follows user 3. */
    @Test
    public void scanToFollow() throws Exception {
        settings.findViewById(R.id.lly_myset_scanQRCode).performClick();
        NewCaptureActivity scan = StandIn.follow(settings, NewCaptureActivity.class);
        ((EditText) scan.getWindow().getDecorView().findViewWithTag("scan_text")).setText("3");
        scan.getWindow().getDecorView().findViewWithTag("scan_done").performClick();
        // The scan screen's result is handed back to settings before the toast is awaited, since
        // the follow is expected to start from that result.
        Me.returnTo(settings, scan);
        StandIn.waitForToast("关注成功");
        assertEquals(Me.MEMBER, store.find("follows", "followUserId", "3").get("userId").getAsString());
    }

    @Test
    public void checkForUpdate() throws Exception {
        settings.findViewById(R.id.lly_checknewversion).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the check's main-thread work run; the expected toast says the app is
        // already at the latest version.
        StandIn.waitForToast("已经是最新版本了");
    }
}
