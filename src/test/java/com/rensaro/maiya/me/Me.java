package com.rensaro.maiya.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.server.Store;

import org.robolectric.RuntimeEnvironment;

/** What the "me" tests share: the signed-in member, typing, results. */
final class Me {
    /** User 1 of the seed: card A0001 (id 1), two health records, follows user 2, followed by user 3. */
    static final String MEMBER = "1";

    private Me() {
    }

    /** Starts the stand-in and signs the member in as the app keeps it (DataTransfer and SQLite). */
    static Store member() {
        Store store = StandIn.start().store();
        // The app reads the signed-in user from both DataTransfer and the LoginUserDao table, so
        // both are set.
        DataTransfer.setUserId(MEMBER);
        DataTransfer.setClubID("1");
        DataTransfer.setClubCardNum("A0001");
        LoginUserBean user = new LoginUserBean();
        user.setId(MEMBER);
        user.setAccount("13800000001");
        user.setNickname("小麦");
        new LoginUserDao(RuntimeEnvironment.getApplication()).saveLoginUser(user);
        return store;
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    static void returnTo(Activity from, Activity finished) {
        // Robolectric does not deliver activity results by itself; this replays the finished
        // screen's result code and intent.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Runs whatever the result handler posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        // Also reads EditText fields, since EditText is a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
