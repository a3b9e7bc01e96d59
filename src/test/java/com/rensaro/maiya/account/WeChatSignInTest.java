/*
 * Gives WXEntryActivity the intent WeChat returns after authorisation and follows the three
 * outcomes the StandIn server answers by code. A known WeChat user is signed in at once, a refused
 * code ends in a toast, and a new user is sent to WXZhuceActivity to register. Each test builds
 * the entry screen with authorised(...), then waits for the result in DataTransfer, the toast or
 * the started intent, and checks that the screen finishes. The registration test also reads the
 * server's users and wxBindings tables to confirm that the new account and its binding match the
 * signed-in id.
 */
package com.rensaro.maiya.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.WXZhuceActivity;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.server.Store;
import com.rensaro.maiya.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(MaiyaTestRunner.class)
public class WeChatSignInTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /** What WeChat hands back to WXEntryActivity after the user allows the sign-in. */
    static Intent authorised(String code) {
        // errCode 0 marks the authorisation as allowed, and the code is what makes the StandIn
        // server answer with a known user, a refusal or a newcomer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        intent.putExtra("errCode", 0);
        intent.putExtra("code", code);
        intent.putExtra("state", "maiyawxlogin");
        return intent;
    }

    @Test
    public void anExistingWeChatUserIsSignedIn() throws Exception {
        final WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, authorised("wxcode-xiaomai")).setup().get();
        // User id "1" is the account bound to this code, and it is polled because the sign-in
        // completes asynchronously.
        StandIn.waitFor("the sign-in", () -> "1".equals(DataTransfer.getUserId()));
        assertEquals("小麦", new LoginUserDao(entry).getLoginUser().getNickname());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aRefusedCodeClosesTheEntryScreen() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, authorised("wxcode-used")).setup().get();
        StandIn.waitForToast("微信授权失败，请重新授权");
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aNewWeChatUserRegistersAndIsSignedIn() throws Exception {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, authorised("wxcode-newcomer")).setup().get();
        final ShadowActivity shadow = shadowOf(entry);
        StandIn.waitFor("the registration screen", () -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(WXZhuceActivity.class.getName(), next.getComponent().getClassName());
        // There is no user id yet, because a new WeChat user is not signed in until registration
        // completes.
        assertEquals(null, DataTransfer.getUserId());

        // The started intent is passed on unchanged, so the registration screen gets what the
        // entry screen handed it, including the prefilled nickname.
        WXZhuceActivity zhuce = Robolectric.buildActivity(WXZhuceActivity.class, next).setup().get();
        assertEquals("微信新朋友", ((EditText) zhuce.findViewById(R.id.et_wxzhuce_nickname)).getText().toString());
        zhuce.findViewById(R.id.btn_wxzhuce).performClick();
        StandIn.waitFor("the sign-in", () -> DataTransfer.getUserId() != null);

        Store store = StandIn.server().store();
        assertEquals(DataTransfer.getUserId(), Store.str(store.find("wxBindings", "unionid", "oWXunion0002"), "userId"));
        assertEquals("微信新朋友", Store.str(store.find("users", "id", DataTransfer.getUserId()), "nickname"));
        assertEquals("微信新朋友", new LoginUserDao(zhuce).getLoginUser().getNickname());
        assertTrue(zhuce.isFinishing());
    }
}
