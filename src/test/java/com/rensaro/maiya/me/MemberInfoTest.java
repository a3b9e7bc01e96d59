/*
 * Drives the card page opened from the "me" tab through editing the card holder and uploading a
 * photo. Each change is checked in the Store that member() returns and again on screen. The edit
 * screen is closed, its result handed back, and then reopened, so the name it shows comes from the
 * saved card rather than from the typed field.
 */
package com.rensaro.maiya.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.ModifyMemberActivity;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.dialog.DataUpdateDialog;
import com.rensaro.maiya.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(MaiyaTestRunner.class)
public class MemberInfoTest {
    /**
     * JUnit builds a new instance for each test, so every test signs the member in afresh before
     * it runs.
     */
    private final Store store = Me.member();

    /** From the card page: change the holder's name and remark, then upload the real photo (once). */
    @Test
    public void editTheCardHolderAndUploadTheRealPhoto() throws Exception {
        final MyPhotoActivity page = Pages.page(R.id.lly_myinfo_mycardnum);
        // No tap happens until the card number is shown, since the page can be on screen before it
        // is filled.
        StandIn.waitFor("my card", () -> "A0001".equals(Me.text(page, R.id.txt_clubphonenumber)));
        page.findViewById(R.id.lly_modifymember).performClick();
        ModifyMemberActivity member = StandIn.follow(page, ModifyMemberActivity.class);
        assertEquals("王小麦", Me.text(member, R.id.et_name));
        assertEquals("13800000001", Me.text(member, R.id.txt_mobile));
        Me.type(member, R.id.et_name, "王麦");
        Me.type(member, R.id.et_remark, "早上来");
        member.findViewById(R.id.btn_publish).performClick();
        StandIn.waitForToast("更新成功");
        // Both fields are read from the memberCards row with id 1, the member's card in the seed.
        assertEquals("王麦", Store.str(store.find("memberCards", "id", "1"), "name"));
        assertEquals("早上来", Store.str(store.find("memberCards", "id", "1"), "remark"));
        StandIn.settle();
        member.findViewById(R.id.btn_left_back).performClick();
        // The closed edit screen's result goes back to the card page before the edit screen is
        // opened a second time.
        Me.returnTo(page, member);
        page.findViewById(R.id.lly_modifymember).performClick();
        member = StandIn.follow(page, ModifyMemberActivity.class);
        StandIn.settle();
        assertEquals("王麦", Me.text(member, R.id.et_name));

        member.findViewById(R.id.lly_uploadavater).performClick();
        StandIn.waitFor("photo prompt", () -> ShadowDialog.getLatestDialog() instanceof DataUpdateDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        Camera.takePhoto(member);
        StandIn.waitForToast("头像上传成功");
        String photo = Store.str(store.find("memberCards", "id", "1"), "avatar");
        assertEquals("1", Store.str(store.find("memberCards", "id", "1"), "isCover"));
        member.findViewById(R.id.btn_left_back).performClick();
        // The avatar in the result intent must equal the value the server stored, so the card page
        // receives the same photo the upload saved.
        assertEquals(photo, shadowOf(member).getResultIntent().getStringExtra("avatar"));
        Me.returnTo(page, member);
    }
}
