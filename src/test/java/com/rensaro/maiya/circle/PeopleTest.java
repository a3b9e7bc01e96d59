/*
 * Drives the hot-post list, the hot-user list, a user's page and the black list through their
 * screens, checking both what the screens show and the rows the store holds afterwards. Each test
 * opens an activity, waits until its list or button has loaded, clicks, waits for the toast, then
 * counts store rows through Circle.rows with field filters. The store from setUp serves all checks
 * within a test. Follow rows are matched on userId and followUserId, while black-list rows use
 * lower-case userid and blackuserid.
 */
package com.rensaro.maiya.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.BlackListActivity;
import com.rensaro.maiya.activity.HotContentActivity;
import com.rensaro.maiya.activity.HotUserActivity;
import com.rensaro.maiya.activity.UserInfoActivity;
import com.rensaro.maiya.net.response.model.UserInfoBean;
import com.rensaro.maiya.server.Store;
import com.rensaro.maiya.view.multxlistview.MultXListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Hot posts, hot users, a user's page and the black list. */
@RunWith(MaiyaTestRunner.class)
public class PeopleTest {
    /**
     * Store returned by the sign-in in setUp; tests count its rows to confirm that a click reached
     * the stored data and not only the screen.
     */
    private Store store;

    @Before
    public void setUp() {
        store = Circle.signIn(Circle.ME);
    }

    @Test
    public void hotPostsComeMostLikedFirstAndOpen() {
        HotContentActivity hot = StandIn.open(HotContentActivity.class, new Intent());
        final MultXListView list = (MultXListView) hot.findViewById(R.id.mlv_hotcontent_listview);
        // Seven posts are expected. The first row holds the post with 25 likes, and row 2 is also
        // checked so the order below the top is pinned.
        StandIn.waitFor("hot posts", () -> Circle.count(list) == 7);
        View first = Circle.row(list, 0);
        assertEquals("清晨瑜伽，呼吸与伸展。", Circle.text(first, R.id.iv_content_text));
        assertEquals("瑜伽Lily", Circle.text(first, R.id.tv_user_username));
        assertEquals("25", Circle.text(first, R.id.tv_item_praise));
        assertEquals("晨跑十公里，配速五分半。", Circle.text(Circle.row(list, 2), R.id.iv_content_text));

        // Clicking the first post's picture starts an activity whose circleId extra is that post's
        // id, here "2".
        first.findViewById(R.id.iv_content_image).performClick();
        assertEquals("2", shadowOf(hot).getNextStartedActivity().getStringExtra("circleId"));
    }

    @Test
    public void aHotUserIsFollowedAndUnfollowed() {
        HotUserActivity hot = StandIn.open(HotUserActivity.class, new Intent());
        final ListView list = ((PullToRefreshListView) hot.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        // At least two rows are needed because only rows 0 and 1 are read. Row 0 is already
        // followed, and row 1 is not yet followed and shows three images in its collection.
        StandIn.waitFor("hot users", () -> Circle.count(list) >= 2);
        assertEquals("跑者阿杰", Circle.text(Circle.row(list, 0), R.id.tv_hotuser_name));
        assertEquals("已关注", Circle.text(Circle.row(list, 0), R.id.tv_hotuser_forlows));
        View lily = Circle.row(list, 1);
        assertEquals("瑜伽Lily", Circle.text(lily, R.id.tv_hotuser_name));
        assertEquals("关注", Circle.text(lily, R.id.tv_hotuser_forlows));
        assertEquals(3, ((LinearLayout) lily.findViewById(R.id.iv_hotuser_image_coll)).getChildCount());

        // Follow and unfollow are the same label clicked twice. Each click is checked by its
        // toast, by the label text and by the follows row count for follower "1" and followed user
        // "3".
        lily.findViewById(R.id.tv_hotuser_forlows).performClick();
        StandIn.waitForToast("关注成功");
        assertEquals("已关注", Circle.text(Circle.row(list, 1), R.id.tv_hotuser_forlows));
        assertEquals(1, Circle.rows(store, "follows", Circle.where("userId", "1", "followUserId", "3")));

        // Row 1 is looked up again instead of reusing lily, so the click lands on whatever view
        // the list shows at position 1 now.
        Circle.row(list, 1).findViewById(R.id.tv_hotuser_forlows).performClick();
        StandIn.waitForToast("取消关注");
        assertEquals("关注", Circle.text(Circle.row(list, 1), R.id.tv_hotuser_forlows));
        assertEquals(0, Circle.rows(store, "follows", Circle.where("userId", "1", "followUserId", "3")));
    }

    @Test
    public void aUsersPageShowsTheirAlbumAndFollows() {
        UserInfoBean jie = new UserInfoBean();
        jie.setId("2");
        jie.setNickname("跑者阿杰");
        // The user arrives as the useinfo extra carrying only an id and a nickname; the album is
        // loaded for that id and must reach three pictures.
        final UserInfoActivity page = StandIn.open(UserInfoActivity.class, new Intent().putExtra("useinfo", jie));
        final GridView album = ((PullToRefreshGridView) page.findViewById(R.id.gv_myphoto)).getRefreshableView();
        StandIn.waitFor("album", () -> Circle.count(album) == 3);
        assertEquals("用户相册", Circle.text(page, R.id.tv_title_name));
        assertEquals("跑者阿杰", Circle.text(page, R.id.tv_myphoto_my_name));
        // I follow him already: the page learns it from the server
        StandIn.waitFor("followed", () -> "已关注".equals(Circle.text(page, R.id.tv_userinfo_forlows)));

        // The order is the reverse of the hot-user test because this page starts as followed:
        // unfollow first, then follow again, so the row for followed user "2" goes from 1 to 0 to
        // 1.
        page.findViewById(R.id.tv_userinfo_forlows).performClick();
        StandIn.waitForToast("取消关注");
        assertEquals("关注", Circle.text(page, R.id.tv_userinfo_forlows));
        assertEquals(0, Circle.rows(store, "follows", Circle.where("userId", "1", "followUserId", "2")));
        page.findViewById(R.id.tv_userinfo_forlows).performClick();
        StandIn.waitForToast("关注成功");
        assertEquals("已关注", Circle.text(page, R.id.tv_userinfo_forlows));
        assertEquals(1, Circle.rows(store, "follows", Circle.where("userId", "1", "followUserId", "2")));
    }

    @Test
    public void aUserIsPutOnTheBlackListAndTakenOff() {
        // The more button becomes visible only after the page has loaded, so the test waits for it
        // before clicking.
        final UserInfoActivity page = StandIn.open(UserInfoActivity.class, new Intent().putExtra("useinfo", lily()));
        StandIn.waitFor("more button", () -> page.findViewById(R.id.btn_more).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.btn_more).performClick();
        // The menu is a PopupWindow rather than a dialog, so it is reached through the application
        // shadow's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_black).performClick();
        // Adding to the black list goes through a confirmation before the success toast shows.
        Circle.confirm();
        StandIn.waitForToast("添加成功");
        assertEquals(1, Circle.rows(store, "blackList", Circle.where("userid", "1", "blackuserid", "3")));

        // The black-list screen is opened fresh, so it loads from the store and must list exactly
        // the one user just added.
        BlackListActivity black = StandIn.open(BlackListActivity.class, new Intent());
        final GridView list = ((PullToRefreshGridView) black.findViewById(R.id.pull_refresh_grid_mybook)).getRefreshableView();
        StandIn.waitFor("black list", () -> Circle.count(list) == 1);
        assertEquals("瑜伽Lily", Circle.text(Circle.row(list, 0), R.id.tv_bookname));
        Circle.row(list, 0).findViewById(R.id.btn_cancelyuyuekc).performClick();
        Circle.confirm();
        StandIn.waitForToast("取消成功");
        StandIn.waitFor("list empty", () -> Circle.count(list) == 0);
        // Filtering on userid alone shows that no black-list row at all is left for that user, not
        // only the row for "3".
        assertEquals(0, Circle.rows(store, "blackList", Circle.where("userid", "1")));
    }

    /**
     * Builds the user handed to the page: id "3" is the id the black-list row must name, and the
     * nickname is what the list row shows.
     */
    private static UserInfoBean lily() {
        UserInfoBean lily = new UserInfoBean();
        lily.setId("3");
        lily.setNickname("瑜伽Lily");
        lily.setAvatar("http://www.app-server.example:8080/qiniu/seed/avatar3.png");
        return lily;
    }
}
