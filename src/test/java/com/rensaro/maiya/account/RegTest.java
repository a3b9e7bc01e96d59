/*
 * Covers registration on RegActivity against the test server. sendCode taps the send button and
 * reads the issued code from the store. The city is picked in a real CitySelectActivity whose
 * result is fed back by hand. fill types the code and the password twice. The success test follows
 * the started intent into AppStartActivity; the failure test sends a code different from the
 * issued one and expects no user row.
 */
package com.rensaro.maiya.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.CitySelectActivity;
import com.rensaro.maiya.activity.RegActivity;
import com.rensaro.maiya.activitynew.AppStartActivity;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

@RunWith(MaiyaTestRunner.class)
public class RegTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void signUpWithTheSmsCodeLandsInTheMainScreenSignedIn() throws Exception {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        // The phone must be typed before sendCode, because the code is looked up in the store
        // under that account.
        Screens.type((EditText) reg.findViewById(R.id.login_edit_userid), "13912340001");
        String code = sendCode(reg, "13912340001");

        // 城市：打开城市选择，点热门城市“北京”，结果回到注册页
        reg.findViewById(R.id.tv_cityCode).performClick();
        // The request intent is kept so the picker can be built from it and its result sent back
        // with the same intent.
        ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
        // Robolectric also records this start in the plain started list. Draining it here means
        // the later getNextStartedActivity returns the main screen, not the picker.
        shadowOf(reg).getNextStartedActivity();
        CitySelectActivity picker = Robolectric.buildActivity(CitySelectActivity.class, pick.intent).setup().get();
        final GridView hot = (GridView) picker.findViewById(R.id.gv_hotcity);
        StandIn.waitFor("the hot cities", () -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
        // The first hot city is expected to be 北京. Tapping its name view is what makes the picker
        // set its result.
        hot.getAdapter().getView(0, null, hot).findViewById(R.id.tv_hotcity_item_name).performClick();
        // Robolectric does not return results on its own, so the picker's code and intent are
        // delivered to the registration screen here.
        shadowOf(reg).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("北京", ((TextView) reg.findViewById(R.id.tv_cityCode)).getText().toString());

        fill(reg, code, "secret1");
        reg.findViewById(R.id.btn_doReg).performClick();
        final ShadowActivity shadow = shadowOf(reg);
        StandIn.waitFor("the main screen", () -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(AppStartActivity.class.getName(), next.getComponent().getClassName());

        JsonObject user = StandIn.server().store().find("users", "account", "13912340001");
        assertEquals("secret1", Store.str(user, "password"));
        // Picking 北京 stores city code 110100 with the new user.
        assertEquals("110100", Store.str(user, "cityCode"));
        assertEquals(Store.str(user, "id"), DataTransfer.getUserId());
        assertEquals("13912340001", new LoginUserDao(reg).getLoginUser().getAccount());

        // The main screen is built from the exact intent RegActivity started.
        final AppStartActivity main = Screens.meTabOf(Robolectric.buildActivity(AppStartActivity.class, next).setup().get());
        assertEquals(View.VISIBLE, main.findViewById(R.id.whole_myinfoview).getVisibility());
        // The me tab is expected to show the new user's phone number as the name.
        StandIn.waitFor("the me tab to show the user", () -> "13912340001".equals(Screens.shownName(main)));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        Screens.type((EditText) reg.findViewById(R.id.login_edit_userid), "13912340009");
        String code = sendCode(reg, "13912340009");
        ((TextView) reg.findViewById(R.id.cityCode)).setText("110100");
        // Picks a code sure to differ from the issued one: 111111 if the issued code is 000000,
        // else 000000.
        fill(reg, code.equals("000000") ? "111111" : "000000", "secret1");
        reg.findViewById(R.id.btn_doReg).performClick();
        StandIn.waitForToast("验证码错误");
        assertNull(StandIn.server().store().find("users", "account", "13912340009"));
    }

    /** Taps 获取验证码 and reads the code the stand-in issued (the SMS the user would get). */
    static String sendCode(Activity screen, final String phone) throws Exception {
        screen.findViewById(R.id.btn_sendVerCode).performClick();
        // Right after the tap the button is expected to read 120.
        assertEquals("120", ((TextView) screen.findViewById(R.id.btn_sendVerCode)).getText().toString());
        final Store store = StandIn.server().store();
        // The code request runs on a network thread, so the store is polled until the verCodes row
        // for this phone appears.
        StandIn.waitFor("the SMS code", () -> store.find("verCodes", "account", phone) != null);
        return Store.str(store.find("verCodes", "account", phone), "code");
    }

    /**
     * Types the code, then the same password into both password fields.
     */
    static void fill(Activity screen, String code, String password) {
        Screens.type((EditText) screen.findViewById(R.id.vercode), code);
        Screens.type((EditText) screen.findViewById(R.id.login_edit_password), password);
        Screens.type((EditText) screen.findViewById(R.id.login_comfirm_password), password);
    }
}
