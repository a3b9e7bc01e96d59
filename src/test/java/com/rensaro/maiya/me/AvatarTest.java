/*
 * Changes the signed-in member's avatar from the profile page. After the nickname 小麦 has loaded,
 * the upload row opens the picker and Camera.takePhoto hands back a bitmap, then the success toast
 * is awaited. The member's avatar field in the Store must then start with
 * MaiyaConstant.PREFIX_QINIU, and the rest of it must name a file the Store holds.
 */
package com.rensaro.maiya.me;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.server.Store;
import com.rensaro.maiya.utils.MaiyaConstant;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MaiyaTestRunner.class)
public class AvatarTest {
    private final Store store = Me.member();

    /** Take a photo for my avatar: it is uploaded and the profile keeps its address. */
    @Test
    public void changeMyAvatar() throws Exception {
        final MyPhotoActivity page = Pages.page(R.id.rlt_myinfo);
        StandIn.waitFor("my profile", () -> "小麦".equals(Me.text(page, R.id.et_mynickname)));
        page.findViewById(R.id.lly_uploadavater).performClick();
        Camera.takePhoto(page);
        StandIn.waitForToast("头像上传成功");
        String avatar = Store.str(store.find("users", "id", Me.MEMBER), "avatar");
        assertTrue(avatar.startsWith(MaiyaConstant.PREFIX_QINIU));
        assertNotNull(store.file(avatar.substring(MaiyaConstant.PREFIX_QINIU.length())));
    }
}
