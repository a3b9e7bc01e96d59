/*
 * Binds and unbinds a member card for user 2, and checks that bad codes leave card 3 (C1001)
 * unbound. Both tests switch DataTransfer's user to 2 after Me.member has run, choose club 4 and
 * send the SMS code. The code is then read back from the Store's verCodes table by account. The
 * second test also sets a city code and saves a LoginUserBean before opening the card page. It
 * then follows each screen the clicks start and answers the holder-photo prompt and the unbind
 * confirmation.
 */
package com.rensaro.maiya.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.BindCardActivity;
import com.rensaro.maiya.activity.ClubSelectActivity;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dialog.DataUpdateDialog;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(MaiyaTestRunner.class)
public class BindCardTest {
    /** User 2 of the seed has no card; card C1001 of club 4 (望京店) waits unbound. */
    private static final String MEMBER = "2";
    /**
     * Created per test instance, so Me.member signs in its own member first; each test then
     * overrides the user id with MEMBER.
     */
    private final Store store = Me.member();

    /** A wrong SMS code or a referral code no longer valid leaves the card unbound. */
    @Test
    public void wrongCodesAreRefused() throws Exception {
        DataTransfer.setUserId(MEMBER);
        BindCardActivity bind = StandIn.open(BindCardActivity.class, null);
        bind.findViewById(R.id.txt_club).performClick();
        // The club picker is not driven here: its result, club id 4 with its name, is delivered
        // straight to the bind screen as RESULT_OK for the intent the click started.
        shadowOf(bind).receiveResult(StandIn.started(bind, ClubSelectActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("id", "4").putExtra("clubName", "麦芽健身(望京店)"));
        Me.type(bind, R.id.txt_cardnumber, "C1001");
        bind.findViewById(R.id.btnsend).performClick();
        StandIn.waitFor("code sent", () -> store.find("verCodes", "account", "C1001") != null);
        String code = Store.str(store.find("verCodes", "account", "C1001"), "code");

        // Appending a digit gives a code that cannot match; for example 123456 becomes 1234561, so
        // the confirm is refused with 验证码错误.
        Me.type(bind, R.id.txt_vercode, code + "1");
        bind.findViewById(R.id.lly_mycard_confirm).performClick();
        StandIn.waitForToast("验证码错误");
        Me.type(bind, R.id.txt_vercode, code);
        // With the right code in place, the referral code MY2000 is what fails, and card 3's
        // userID must still be empty.
        Me.type(bind, R.id.txt_refercode, "MY2000");
        bind.findViewById(R.id.lly_mycard_confirm).performClick();
        StandIn.waitForToast("推荐码无效");
        assertEquals("", Store.str(store.find("memberCards", "id", "3"), "userID"));
    }

    /** Pick a club, card number, referral code and SMS code: bound, a holder photo taken; then unbind it from the card page. */
    @Test
    public void bindAndUnbindMyCard() throws Exception {
        DataTransfer.setUserId(MEMBER);
        // The city code and a saved login user with id 2 are in place before the card page opens.
        DataTransfer.setCityCode("110100");
        LoginUserBean login = new LoginUserBean();
        login.setId(MEMBER);
        new LoginUserDao(RuntimeEnvironment.getApplication()).saveLoginUser(login);
        final MyPhotoActivity page = Pages.page(R.id.lly_myinfo_mycardnum);
        StandIn.settle();
        // With no card bound, the bind row is visible; CardTest expects it gone for a member who
        // has a card.
        assertEquals(View.VISIBLE, page.findViewById(R.id.lly_bindCard).getVisibility());

        page.findViewById(R.id.lly_bindCard).performClick();
        BindCardActivity bind = StandIn.follow(page, BindCardActivity.class);
        bind.findViewById(R.id.txt_club).performClick();
        ClubSelectActivity clubs = StandIn.follow(bind, ClubSelectActivity.class);
        final ListView list = (ListView) clubs.findViewById(R.id.clv_listview_clubs);
        StandIn.waitFor("clubs", () -> list.getAdapter().getCount() > 0);
        // Every row is built and the one named 麦芽健身(望京店) is item-clicked; the null check skips
        // rows without a club name view.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = (TextView) row.findViewById(R.id.tv_club_clubName);
            if (name != null && "麦芽健身(望京店)".equals(name.getText().toString())) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
            }
        }
        // After Me.returnTo, the bind screen must show the chosen club's name.
        Me.returnTo(bind, clubs);
        assertEquals("麦芽健身(望京店)", Me.text(bind, R.id.txt_club));

        Me.type(bind, R.id.txt_cardnumber, "C1001");
        Me.type(bind, R.id.txt_refercode, "MY3888");
        bind.findViewById(R.id.btnsend).performClick();
        StandIn.waitFor("code sent", () -> store.find("verCodes", "account", "C1001") != null);
        Me.type(bind, R.id.txt_vercode, Store.str(store.find("verCodes", "account", "C1001"), "code"));
        bind.findViewById(R.id.lly_mycard_confirm).performClick();
        StandIn.waitForToast("绑定成功");
        // The bind screen finishes itself on success, and returning to the card page must bring
        // C1001 into view there.
        assertTrue(bind.isFinishing());
        Me.returnTo(page, bind);
        StandIn.waitFor("bound card", () -> "C1001".equals(Me.text(page, R.id.txt_clubphonenumber)));
        assertEquals(MEMBER, Store.str(store.find("memberCards", "id", "3"), "userID"));
        assertEquals("C1001", Store.str(store.find("users", "id", MEMBER), "clubCardNum"));
        // Binding also raises a DataUpdateDialog asking for a holder photo. Its right-hand button
        // opens the picker that Camera.takePhoto follows from the card page.
        DataUpdateDialog photoPrompt = (DataUpdateDialog) ShadowDialog.getLatestDialog();
        photoPrompt.findViewById(R.id.tvRight).performClick();
        Camera.takePhoto(page);
        final ImageView photo = (ImageView) page.findViewById(R.id.iv_mycard_avatar);
        StandIn.waitFor("the holder photo shown", () -> photo.getDrawable() instanceof BitmapDrawable);

        // Unbinding asks for confirmation first. After the positive button the toast appears, the
        // bind row shows again and card 3's userID is empty.
        page.findViewById(R.id.lly_cancelbindcard).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitForToast("解除绑定成功");
        assertEquals(View.VISIBLE, page.findViewById(R.id.lly_bindCard).getVisibility());
        assertEquals("", Store.str(store.find("memberCards", "id", "3"), "userID"));
    }
}
