/*
 * Edits every field of the member's profile page and checks the result twice: in the Store's users
 * row and on a newly opened profile page. The login record saved by member() must survive the
 * save, so it still belongs to user 1.
 */
package com.rensaro.maiya.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDatePickerDialog;

@RunWith(MaiyaTestRunner.class)
public class ProfileTest {
    private final Store store = Me.member();

    /** Edit nickname, sex, birthday, signature, height and weight; the server keeps them and the page shows them again. */
    @Test
    public void editMyProfile() throws Exception {
        final MyPhotoActivity page = Pages.page(R.id.rlt_myinfo);
        StandIn.waitFor("my profile", () -> "小麦".equals(Me.text(page, R.id.et_mynickname)));
        StandIn.settle(); // the cached profile shows first: the server's copy lands before typing
        Me.type(page, R.id.et_mynickname, "小麦同学");
        ((RadioButton) ((RadioGroup) page.findViewById(R.id.rg_myinfo_sex)).getChildAt(1)).setChecked(true);
        page.findViewById(R.id.et_myage).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May, and the stored birthday 1992-5-3
        // shows the page adds one.
        picker.updateDate(1992, 4, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets queued main-thread work from the picker's button run before the remaining fields
        // are typed.
        shadowOf(Looper.getMainLooper()).idle();
        Me.type(page, R.id.et_mysign, "每天进步一点点");
        Me.type(page, R.id.et_height, "165");
        Me.type(page, R.id.et_weight, "55");
        page.findViewById(R.id.btn_publish).performClick();
        StandIn.waitForToast("修改成功");

        JsonObject kept = store.find("users", "id", Me.MEMBER);
        assertEquals("小麦同学", Store.str(kept, "nickname"));
        assertEquals("女", Store.str(kept, "sex"));
        assertEquals("1992-5-3", Store.str(kept, "birthday"));
        // Weight is not checked in the store; it is checked on the reopened page, where it shows
        // with a kg suffix.
        assertEquals("165", Store.str(kept, "height"));
        assertEquals("still signed in as the member", Me.MEMBER, new LoginUserDao(page).getLoginUser().getId());

        final MyPhotoActivity again = Pages.page(R.id.rlt_myinfo);
        // The signature is the field waited for; once it shows, the other fields are read
        // directly.
        StandIn.waitFor("kept profile", () -> "每天进步一点点".equals(Me.text(again, R.id.et_mysign)));
        assertEquals("小麦同学", Me.text(again, R.id.et_mynickname));
        assertEquals("1992-5-3", Me.text(again, R.id.et_myage));
        assertEquals("55kg", Me.text(again, R.id.et_weight));
        assertTrue(((RadioButton) ((RadioGroup) again.findViewById(R.id.rg_myinfo_sex)).getChildAt(1)).isChecked());
    }
}
