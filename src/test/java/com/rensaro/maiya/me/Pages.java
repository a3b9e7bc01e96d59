package com.rensaro.maiya.me;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;

import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.activitynew.AppStartActivity;

import org.robolectric.Robolectric;

/** The "me" tab of the main screen and the pages its rows open. */
final class Pages {

    private Pages() {
    }

    static AppStartActivity meTab() {
        // setup() takes the main screen through create, start and resume.
        AppStartActivity main = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rbt_main_my)).setChecked(true);
        // Switching the tab posts work to the main looper; idling shows the me tab before any row
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps a row of the "me" tab and opens the page it starts. */
    static MyPhotoActivity page(int row) {
        AppStartActivity main = meTab();
        main.findViewById(row).performClick();
        // Each row tapped here starts MyPhotoActivity, which shows different content for each row.
        return StandIn.follow(main, MyPhotoActivity.class);
    }
}
