package com.rensaro.maiya.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activitynew.AppStartActivity;
import com.rensaro.maiya.cache.CacheManager;
import com.rensaro.maiya.common.enumeration.CacheName;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dbhelp.dao.UserClubDao;
import com.rensaro.maiya.fragment.LoginFragment;
import com.rensaro.maiya.net.DataTransfer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the account tests share: typing, tapping rows, signing out. */
final class Screens {

    private Screens() {
    }

    static void type(EditText field, String text) {
        field.setText(text);
        // Runs the main looper's pending work so text watchers have reacted before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list or grid as the user would. */
    static void tapRow(AdapterView<?> list, int position) {
        // Passes a fresh row view with the adapter's own id, as a real tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clearToasts() {
        ShadowToast.reset();
    }

    /** Nobody signed in, as after 退出登录: no user in DataTransfer, the cache or SQLite. */
    static void signedOut() {
        Context app = RuntimeEnvironment.getApplication();
        CacheManager.delete(app, CacheName.LOGINUSER.value());
        new LoginUserDao(app).deleteLoginUser();
        new UserClubDao(app).deleteLoginUser();
        DataTransfer.setUserId(null);
        DataTransfer.setToken(null);
        DataTransfer.setCityCode(null);
        DataTransfer.setCityName(null);
        DataTransfer.setClubID(null);
        DataTransfer.setClubCardNum(null);
        // Toasts from earlier steps are dropped so a later waitForToast cannot match an old one.
        ShadowToast.reset();
    }

    /** The main screen on its "me" tab, which shows the login screen when nobody is signed in. */
    static AppStartActivity meTab() {
        return meTabOf(Robolectric.buildActivity(AppStartActivity.class).setup().get());
    }

    static AppStartActivity meTabOf(AppStartActivity main) {
        ((RadioButton) main.findViewById(R.id.rbt_main_my)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The login screen the "me" tab shows. */
    static View loginScreen(AppStartActivity main) {
        Fragment login = main.getFragmentManager().findFragmentById(R.id.flt_view_myinfo_content);
        // Fails early when someone is still signed in and the tab shows the user instead.
        assertTrue("the me tab shows the login screen", login instanceof LoginFragment && login.isVisible());
        return login.getView();
    }

    /** Types phone and password on the login screen and taps 登录. */
    static void signIn(View login, String phone, String password) {
        type((EditText) login.findViewById(R.id.login_edit_userid), phone);
        type((EditText) login.findViewById(R.id.login_edit_password), password);
        login.findViewById(R.id.btn_login_submit).performClick();
        // Idles so the click's posted work has started before the caller waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The name the "me" tab shows. */
    static String shownName(AppStartActivity main) {
        return ((TextView) main.findViewById(R.id.tv_my_name)).getText().toString();
    }

}
