/*
 * Covers the knowledge screens against the Store that Knowledge.member prepares: paging of the
 * article grid, an article's counts and comment list, liking, collecting and commenting, and
 * taking back a like made earlier. The detail tests reach KnowLedgeDetailActivity through
 * openArticle. It opens the grid, taps a cell, checks that the started intent carries an "item"
 * extra and opens the detail from that intent. Writes made by the screens are checked with
 * Knowledge.mine. As the assertions pair them, type "1" is a like, "2" a comment and "3" a
 * collect.
 */
package com.rensaro.maiya.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.KnowLedgeActivity;
import com.rensaro.maiya.activity.KnowLedgeCommentActivity;
import com.rensaro.maiya.activity.KnowLedgeDetailActivity;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(MaiyaTestRunner.class)
public class KnowledgeTest {
    /**
     * Set in setUp before every test from Knowledge.member, which also signs in user 1.
     */
    private Store store;

    @Before
    public void setUp() {
        store = Knowledge.member();
    }

    /** 12 articles: the grid shows the newest 10, a pull from the bottom brings the other 2. */
    @Test
    public void articlesArePaged() throws Exception {
        // Ten extra rows plus the two seeded articles make twelve. createDate 1600000000000 - i
        // makes row i older as i grows, so 旧文章1 is the newest extra and 旧文章10 the oldest.
        for (int i = 1; i <= 10; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("title", "旧文章" + i);
            row.addProperty("typeName", "分页");
            row.addProperty("createDate", 1600000000000L - i);
            store.insert("knowledge", row);
        }
        KnowLedgeActivity screen = StandIn.open(KnowLedgeActivity.class, null);
        PullToRefreshGridView pull = (PullToRefreshGridView) screen.findViewById(R.id.pull_refresh_grid_knowledge);
        final GridView grid = pull.getRefreshableView();
        // A first page of 10 holds the two seeded articles first, then 旧文章1 to 旧文章8, which is why
        // position 9 must be 旧文章8.
        StandIn.waitFor("first page", () -> grid.getAdapter().getCount() == 10);
        assertEquals("增肌期怎么吃", title(grid, 0));
        assertEquals("旧文章8", title(grid, 9));

        // pullUp loads from the bottom. The count reaching 12 means the second page brought 旧文章9
        // and 旧文章10, with the oldest last at position 11.
        pull.pullUp();
        StandIn.waitFor("second page", () -> grid.getAdapter().getCount() == 12);
        assertEquals("旧文章10", title(grid, 11));
    }

    /** An article opened from the grid shows its counts; its comment screen lists its comment. */
    @Test
    public void articleWithItsComments() throws Exception {
        final KnowLedgeDetailActivity detail = openArticle(0);
        // The wait is on the praise text because openArticle settles the screen so that the
        // server's counts replace the cached ones. 6 likes and 1 comment are what the first cell's
        // article must show.
        StandIn.waitFor("detail", () -> "6".equals(Knowledge.text(detail, R.id.tv_item_praise)));
        assertEquals("1", Knowledge.text(detail, R.id.tv_item_comment));
        assertEquals("知识详情", Knowledge.text(detail, R.id.tv_title_name));

        detail.findViewById(R.id.tv_item_img_comment).performClick();
        KnowLedgeCommentActivity comments = StandIn.follow(detail, KnowLedgeCommentActivity.class);
        final ListView list = ((PullToRefreshListView) comments.findViewById(R.id.pull_refresh_knowledge_comment)).getRefreshableView();
        StandIn.waitFor("comments", () -> list.getAdapter().getCount() == 1);
        assertEquals("跑者阿杰：蛋白粉怎么选？", rowText(list, 0));
    }

    /** Like and unlike, collect, then comment (an empty comment is refused). */
    @Test
    public void likeCollectAndComment() throws Exception {
        // Position 1 is the article whose content id is 1, as the mine calls below use it; it must
        // start at 10 likes, and each tap on the like icon moves the count by one.
        final KnowLedgeDetailActivity detail = openArticle(1);
        StandIn.waitFor("detail", () -> "10".equals(Knowledge.text(detail, R.id.tv_item_praise)));

        detail.findViewById(R.id.tv_item_img_zan).performClick();
        StandIn.waitFor("liked", () -> "11".equals(Knowledge.text(detail, R.id.tv_item_praise)));
        assertEquals(R.drawable.zaned, Knowledge.image(detail, R.id.tv_item_img_zan));
        assertNotNull(Knowledge.mine(store, "1", "1"));
        detail.findViewById(R.id.tv_item_img_zan).performClick();
        StandIn.waitFor("unliked", () -> "10".equals(Knowledge.text(detail, R.id.tv_item_praise)));
        // mine returns null only when the member has no type 1 record on content 1 left, so the
        // unlike must clear the record and not only lower the count.
        assertNull(Knowledge.mine(store, "1", "1"));

        detail.findViewById(R.id.tv_item_img_collect).performClick();
        StandIn.waitFor("collected", () -> Knowledge.image(detail, R.id.tv_item_img_collect) == R.drawable.collected);
        assertNotNull(Knowledge.mine(store, "1", "3"));

        detail.findViewById(R.id.tv_item_img_comment).performClick();
        final KnowLedgeCommentActivity panel = StandIn.follow(detail, KnowLedgeCommentActivity.class);
        EditText input = (EditText) panel.findViewById(R.id.et_knowledge_comment_input);
        // Text of spaces only is refused like empty text: the toast appears and the panel stays
        // open for the second try.
        input.setText("   ");
        panel.findViewById(R.id.btn_knowledge_publish).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("学到了");
        panel.findViewById(R.id.btn_knowledge_publish).performClick();
        // Publishing must finish the panel with RESULT_OK. The Store then holds the text as the
        // member's type 2 record on content 1, and the article's commentCount reads 1.
        StandIn.waitFor("comment sent", panel::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(panel).getResultCode());
        assertEquals("学到了", Store.str(Knowledge.mine(store, "1", "2"), "content"));
        assertEquals("1", Store.str(store.find("knowledge", "id", "1"), "commentCount"));
    }

    /** An article the member liked before shows as liked; a tap takes the like back. */
    @Test
    public void likedArticleUnlikes() throws Exception {
        // The like record and upCount 11 are written into the Store before any screen opens. The
        // first load must therefore show the liked icon and 11, and one tap must bring the count
        // to 10.
        JsonObject like = new JsonObject();
        like.addProperty("contentid", "1");
        like.addProperty("contenttype", "knowledge");
        like.addProperty("type", "1");
        like.addProperty("userid", Knowledge.MEMBER);
        store.insert("collectComments", like);
        store.find("knowledge", "id", "1").addProperty("upCount", 11);
        final KnowLedgeDetailActivity detail = openArticle(1);
        StandIn.waitFor("detail", () -> "11".equals(Knowledge.text(detail, R.id.tv_item_praise)));
        assertEquals(R.drawable.zaned, Knowledge.image(detail, R.id.tv_item_img_zan));

        detail.findViewById(R.id.tv_item_img_zan).performClick();
        StandIn.waitFor("unliked", () -> "10".equals(Knowledge.text(detail, R.id.tv_item_praise)));
        assertNull(Knowledge.mine(store, "1", "1"));
    }

    /** The grid, then the article at the position. */
    private static KnowLedgeDetailActivity openArticle(int position) throws Exception {
        KnowLedgeActivity screen = StandIn.open(KnowLedgeActivity.class, null);
        final GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.pull_refresh_grid_knowledge)).getRefreshableView();
        StandIn.waitFor("articles", () -> grid.getAdapter().getCount() == 2);
        Knowledge.tapRow(grid, position);
        // The detail is opened from this captured intent, so it receives exactly the extras the
        // grid screen put in it.
        Intent started = StandIn.started(screen, KnowLedgeDetailActivity.class);
        assertTrue(started.hasExtra("item"));
        KnowLedgeDetailActivity detail = StandIn.open(KnowLedgeDetailActivity.class, started);
        StandIn.settle(); // the server's counts in place of the cached copy's
        return detail;
    }

    /**
     * A fresh cell view is built for the position with no recycled view, so the title comes from
     * the adapter's current data.
     */
    private static String title(GridView grid, int position) {
        return ((android.widget.TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_knowledge_title)).getText().toString();
    }

    private static String rowText(ListView list, int position) {
        return ((android.widget.TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_activite_comment_name)).getText().toString();
    }
}
