/*
 * Checks the card page of the seeded member with card A0001. The card type, the validity range and
 * a days-left text ending in 天 are shown, and the bind row is gone. A click on the QR code image
 * must show a QrcodeDialog whose own iv_qrcode holds a bitmap.
 */
package com.rensaro.maiya.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.dialog.QrcodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(MaiyaTestRunner.class)
public class CardTest {

    /** My period card: number, type, validity, days left; its QR code opens full screen. */
    @Test
    public void myCardWithItsQrCode() throws Exception {
        Me.member();
        final MyPhotoActivity page = Pages.page(R.id.lly_myinfo_mycardnum);
        StandIn.waitFor("my card", () -> "A0001".equals(Me.text(page, R.id.txt_clubphonenumber)));
        assertEquals("期卡·年卡", Me.text(page, R.id.txt_type));
        assertEquals("2026/01/01-2027/12/31", Me.text(page, R.id.txt_validate));
        // Only the suffix is checked, because the days left to 2027/12/31 depend on the day the
        // test runs.
        assertTrue(Me.text(page, R.id.txt_useDay).endsWith("天"));
        assertEquals(View.GONE, page.findViewById(R.id.lly_bindCard).getVisibility());

        page.findViewById(R.id.iv_qrcode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QrcodeDialog && dialog.isShowing());
        // The cast to BitmapDrawable fails the test by itself if the dialog shows another kind of
        // drawable.
        assertNotNull(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap());
    }
}
