/*
 * Drives the login screen reached from the me tab through the Screens helpers. Results are checked
 * on both sides: DataTransfer's user id, LoginUserDao's row, the cached LoginUserBean, and the
 * rows the server's store receives. StandIn.reset clears DataTransfer's statics before each test,
 * so the user id starts null, which the refusal test relies on.
 */
package com.rensaro.maiya.account;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activitynew.AppStartActivity;
import com.rensaro.maiya.cache.CacheManager;
import com.rensaro.maiya.common.enumeration.CacheName;
import com.rensaro.maiya.common.enumeration.OptType;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MaiyaTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void signInStoresTheUserAndTheMeTabShowsIt() throws Exception {
        final AppStartActivity main = Screens.meTab();
        // Per the assertions below, the seeded store holds account 13800000002 with password
        // abc123 as user 2, nicknamed 跑者阿杰.
        Screens.signIn(Screens.loginScreen(main), "13800000002", "abc123");
        StandIn.waitFor("the me tab to show the user", () -> "跑者阿杰".equals(Screens.shownName(main)));

        assertEquals("2", DataTransfer.getUserId());
        LoginUserBean stored = new LoginUserDao(main).getLoginUser();
        assertEquals("13800000002", stored.getAccount());
        assertEquals("跑者阿杰", stored.getNickname());
        LoginUserBean cached = (LoginUserBean) CacheManager.readObject(main, CacheName.LOGINUSER.value(), false);
        assertEquals("2", cached.getId());
        // The cached token must equal the one the store keeps for user 2.
        assertEquals(Store.str(StandIn.server().store().find("users", "id", "2"), "token"), cached.getToken());
    }

    @Test
    public void emptyFieldsAMalformedPhoneAndAWrongPasswordAreRefused() throws Exception {
        View login = Screens.loginScreen(Screens.meTab());
        // The three attempts run in order on one screen. Each waits for its own toast, the latest
        // one shown, before the next attempt starts.
        Screens.signIn(login, "", "");
        StandIn.waitForToast("手机号或密码不能为空");
        Screens.signIn(login, "1380000", "abc123");
        StandIn.waitForToast("手机号格式不正确");
        Screens.signIn(login, "13800000002", "wrong-password");
        StandIn.waitForToast("密码错误");
        // None of the three attempts may sign a user in.
        assertEquals(null, DataTransfer.getUserId());
    }

    @Test
    public void weChatSignInSaysWeChatIsNotInstalled() throws Exception {
        // The test expects tapping the WeChat icon under Robolectric to end in the not-installed
        // toast.
        Screens.loginScreen(Screens.meTab()).findViewById(R.id.iv_wxchat).performClick();
        StandIn.waitForToast("您还未安装微信客户端");
    }

    @Test
    public void eachLoginScreenButtonPostsTheOperationLog() throws Exception {
        final Store store = StandIn.server().store();
        // Counts are taken before the taps because the store may already hold rows. The wait then
        // looks for exactly one new row of each kind.
        final int logins = store.where("optLogs", "optid", OptType.LOGIN.value()).size();
        final int registers = store.where("optLogs", "optid", OptType.REGISTER.value()).size();
        final int forgotten = store.where("optLogs", "optid", OptType.FORGETPWD.value()).size();
        View login = Screens.loginScreen(Screens.meTab());
        // Tapped with the fields empty; each tap is still expected to post its operation log.
        login.findViewById(R.id.btn_login_submit).performClick();
        login.findViewById(R.id.btn_reg_submit).performClick();
        login.findViewById(R.id.tv_forgetpw).performClick();
        StandIn.waitFor("three log rows", () -> store.where("optLogs", "optid", OptType.LOGIN.value()).size() == logins + 1
                && store.where("optLogs", "optid", OptType.REGISTER.value()).size() == registers + 1
                && store.where("optLogs", "optid", OptType.FORGETPWD.value()).size() == forgotten + 1);
        // get(registers) is the first row after the ones counted earlier, i.e. the new register
        // row, and it must name the platform "android".
        assertEquals("android", Store.str(store.where("optLogs", "optid", OptType.REGISTER.value()).get(registers).getAsJsonObject(), "platForm"));
    }
}
