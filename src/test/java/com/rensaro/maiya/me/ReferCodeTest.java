/*
 * Covers the referral code screen for a member who has none yet. It first shows the no-code text
 * with a create button. After creation it shows the code, a QR image and a copy button, and
 * copying puts the code on the system clipboard.
 */
package com.rensaro.maiya.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.RefercodeActivity;
import com.rensaro.maiya.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MaiyaTestRunner.class)
public class ReferCodeTest {

    /** No code yet: create one; it shows with its QR code and copies to the clipboard. */
    @Test
    public void createAndCopyMyReferralCode() throws Exception {
        Store store = Me.member();
        final RefercodeActivity screen = StandIn.open(RefercodeActivity.class, null);
        StandIn.waitFor("no code", () -> "没有邀请码".equals(Me.text(screen, R.id.txt_refercode)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_createcode).getVisibility());

        screen.findViewById(R.id.txt_createcode).performClick();
        // The copy button becoming visible marks that creation finished; the shown code is then
        // compared with the refercodes row keyed by the member's userid.
        StandIn.waitFor("code", () -> screen.findViewById(R.id.txt_copycode).getVisibility() == View.VISIBLE);
        String code = Me.text(screen, R.id.txt_refercode);
        assertEquals(code, store.find("refercodes", "userid", Me.MEMBER).get("refercode").getAsString());
        assertEquals(View.GONE, screen.findViewById(R.id.txt_createcode).getVisibility());
        // A non-null bitmap in the QR view shows that an image was drawn for the code.
        assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap());

        screen.findViewById(R.id.txt_copycode).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
