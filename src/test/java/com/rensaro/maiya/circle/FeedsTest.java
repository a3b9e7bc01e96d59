/*
 * Checks the three circle feeds against the StandIn server's circle data, each fragment hosted
 * alone through StandIn.host with user 1 signed in. The square (GuanchangFragment) pages VIP posts
 * ten at a time, newest first, and a second page that failed can be asked for again. The following
 * feed (GuanzhuFragment) shows posts with praise counts and comments. The latest grid
 * (LastonceFragment) shows photos, keeps likes in SQLite and opens a post in QuanziDetialActivity.
 * Lists are read through Circle, which unwraps header and footer adapters and draws fresh rows.
 */
package com.rensaro.maiya.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.BaseActivity;
import com.rensaro.maiya.activity.QuanziDetialActivity;
import com.rensaro.maiya.dbhelp.dao.CircleCommentsDao;
import com.rensaro.maiya.fragment.GuanchangFragment;
import com.rensaro.maiya.fragment.GuanzhuFragment;
import com.rensaro.maiya.fragment.LastonceFragment;
import com.rensaro.maiya.server.Store;
import com.rensaro.maiya.view.multxlistview.MultXListView;
import com.rensaro.maiya.view.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

@RunWith(MaiyaTestRunner.class)
public class FeedsTest {

    @Test
    public void theSquareShowsVipPostsNewestFirstTenAPage() {
        addSquarePosts(Circle.signIn(Circle.ME));
        BaseActivity host = StandIn.host(new GuanchangFragment());
        final MultXListView list = (MultXListView) host.findViewById(R.id.mlv_quanzi_gc_listview);
        StandIn.waitFor("first page", () -> Circle.count(list) == 10);
        // The added posts are dated now + 0 to now + 7, so 广场第7条 is newest and comes first. The
        // first page holds those eight plus the two newest earlier posts.
        assertEquals("广场第7条", Circle.text(Circle.row(list, 0), R.id.iv_content_text));
        assertEquals("跑者阿杰", Circle.text(Circle.row(list, 0), R.id.tv_user_username));

        // Tapping the list footer asks for the next page, and the two oldest posts follow as rows
        // 10 and 11, making 12.
        host.findViewById(R.id.xlistview_footer_content).performClick();
        StandIn.waitFor("second page", () -> Circle.count(list) == 12);
        assertEquals("新学的流瑜伽序列，分享给大家。", Circle.text(Circle.row(list, 10), R.id.iv_content_text));
        assertEquals("晨跑十公里，配速五分半。", Circle.text(Circle.row(list, 11), R.id.iv_content_text));
    }

    @Test
    public void aSecondPageThatFailedIsAskedForAgain() {
        addSquarePosts(Circle.signIn(Circle.ME));
        BaseActivity host = StandIn.host(new GuanchangFragment());
        final MultXListView list = (MultXListView) host.findViewById(R.id.mlv_quanzi_gc_listview);
        StandIn.waitFor("first page", () -> Circle.count(list) == 10);

        System.setProperty("maiya.server", "http://127.0.0.1:1"); // the network drops for one pull
        host.findViewById(R.id.xlistview_footer_content).performClick();
        StandIn.waitForToast("网络连接错误");
        // The retry after StandIn.start must still fetch the second page, so the failed pull must
        // not move the list past it.
        StandIn.start();
        host.findViewById(R.id.xlistview_footer_content).performClick();
        StandIn.waitFor("second page", () -> Circle.count(list) == 12);
        assertEquals("新学的流瑜伽序列，分享给大家。", Circle.text(Circle.row(list, 10), R.id.iv_content_text));
    }

    /** Eight more VIP posts by user 2, newer than the seed's, so the square has 12 in all. */
    private static void addSquarePosts(Store store) {
        // Each post is one millisecond newer than the one before, so their order is fixed even
        // within one clock tick.
        long now = System.currentTimeMillis();
        for (int i = 0; i < 8; i++) {
            JsonObject post = new JsonObject();
            post.addProperty("publishUserId", "2");
            post.addProperty("content", "广场第" + i + "条");
            post.addProperty("createTime", now + i);
            post.addProperty("imageUrl", "http://www.app-server.example:8080/qiniu/seed/square" + i + ".png");
            post.addProperty("vip", "1");
            store.insert("circles", post);
        }
    }

    @Test
    public void theFollowingFeedShowsMineAndFollowedPostsWithTheirComments() {
        Circle.signIn(Circle.ME);
        BaseActivity host = StandIn.host(new GuanzhuFragment());
        final XListView list = (XListView) host.findViewById(R.id.lv_quanzi_gz_listview);
        // Five posts arrive: the user's own and those of user 2, whom user 1 follows.
        StandIn.waitFor("following feed", () -> Circle.count(list) == 5);
        assertEquals("国贸店的新器械到了。", Circle.text(Circle.row(list, 0), R.id.tv_item_guanzhu_list_content));

        View run = Circle.row(list, 2);
        assertEquals("晨跑十公里，配速五分半。", Circle.text(run, R.id.tv_item_guanzhu_list_content));
        assertEquals("跑者阿杰", Circle.text(run, R.id.tv_item_guanzhu_list_name));
        // Row 2 carries two praises and two comments, and each comment line is drawn as name,
        // full-width colon, content.
        assertEquals("2", Circle.text(run, R.id.tv_item_praise));
        ListView comments = (ListView) run.findViewById(R.id.ll_comment_listitem);
        assertEquals(2, comments.getAdapter().getCount());
        assertEquals("小麦：厉害！下次带我一起。", Circle.text(comments.getAdapter().getView(0, null, comments), R.id.tv_qz_gzcomment_name));
        assertEquals("跑者阿杰：好呀，周六见。", Circle.text(comments.getAdapter().getView(1, null, comments), R.id.tv_qz_gzcomment_name));
    }

    @Test
    public void theLatestGridShowsNewPhotosAndOpensThePost() {
        Circle.signIn(Circle.ME);
        BaseActivity host = StandIn.host(new LastonceFragment());
        final GridView grid = ((PullToRefreshGridView) host.findViewById(R.id.gv_quanzi_last)).getRefreshableView();
        // The grid holds seven photo posts, and the likes are written to SQLite after the list
        // arrives, so they are polled for separately.
        StandIn.waitFor("latest photos", () -> Circle.count(grid) == 7);
        // the grid keeps the posts and their likes in SQLite, where the post screen reads them
        final CircleCommentsDao likes = new CircleCommentsDao(host);
        StandIn.waitFor("likes kept", () -> likes.getCommentCountByType("8", "0") == 1);

        Circle.row(grid, 0).findViewById(R.id.iv_pic).performClick();
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        // The grid starts the post screen for a result with REQUEST_CODE_SOURCE_ZX, and the same
        // intent is then used to open it.
        assertEquals(QuanziDetialActivity.REQUEST_CODE_SOURCE_ZX, next.requestCode);
        final QuanziDetialActivity post = StandIn.open(QuanziDetialActivity.class, next.intent);
        // The content view may not exist until the post has loaded, so the wait checks for it
        // before reading its text.
        StandIn.waitFor("the post", () -> post.findViewById(R.id.tv_item_guanzhu_list_content) != null
                && "外滩夜跑，风很大。".equals(Circle.text(post, R.id.tv_item_guanzhu_list_content)));
        assertEquals("瑜伽Lily", Circle.text(post, R.id.tv_item_guanzhu_list_name));
        assertEquals("1", Circle.text(post, R.id.tv_item_praise));
    }
}
