/*
 * Checks the health records page: the latest record's weight and BMI, the measures tab, and then
 * records chosen by date through a DatePickerDialog. pickDate opens the picker, sets the date,
 * presses the positive button and idles the main looper before the caller's wait.
 */
package com.rensaro.maiya.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.MyPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDatePickerDialog;

@RunWith(MaiyaTestRunner.class)
public class HealthTest {

    /** The latest record shows first (body data and measures); a date shows the record of then, or none. */
    @Test
    public void healthRecordsByDate() throws Exception {
        Me.member();
        final MyPhotoActivity page = Pages.page(R.id.lly_myinfo_myheal);
        StandIn.waitFor("latest record", () -> "56.0".equals(Me.text(page, R.id.txt_weight)));
        assertEquals("20.6", Me.text(page, R.id.txt_BMI));
        page.findViewById(R.id.rb_myheal_measute).performClick();
        StandIn.waitFor("measures", () -> "67.0".equals(Me.text(page, R.id.txt_yaoWei)));
        // The weight tab is selected again, because the date checks below read txt_weight.
        page.findViewById(R.id.rb_myheal_weight).performClick();

        pickDate(page, 2026, 6, 1);
        StandIn.waitFor("record of June", () -> "58.5".equals(Me.text(page, R.id.txt_weight)));
        // DatePickerDialog months count from 0, so month 6 is shown as 7: picking 2026, 6, 1 gives
        // 2026-7-1 and weight 58.5.
        assertEquals("2026-7-1", Me.text(page, R.id.txt_makeDate));
        pickDate(page, 2026, 0, 1);
        // Month 0 gives 2026-1-1, a date with no record, so the weight must read --.
        StandIn.waitFor("no record yet", () -> "--".equals(Me.text(page, R.id.txt_weight)));
    }

    private static void pickDate(MyPhotoActivity page, int year, int month, int day) {
        page.findViewById(R.id.lly_makedate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date callback and the work it posts before the caller starts waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
