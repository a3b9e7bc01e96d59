/*
 * Robolectric tests for ActivityDetailActivity: liking, collecting, commenting, replying and
 * deleting a comment on app activity 1, run against StandIn's server. setUp takes the Store from
 * Knowledge.member() and fills the ActivesDao cache that the page reads. open() starts the page
 * the way the club row does and waits until both the list and the comment counter show the
 * expected number. Knowledge.mine finds the member's row for a kind of action: "1" after liking,
 * "3" after collecting, and "2" for comments. Comments are written in ActiviteCommentActivity and
 * come back to the page as an activity result.
 */
package com.rensaro.maiya.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.ActiviteCommentActivity;
import com.rensaro.maiya.activity.ActivityDetailActivity;
import com.rensaro.maiya.dbhelp.dao.ActivesDao;
import com.rensaro.maiya.net.response.model.ActiviteBean;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older native activity page: app activity 1 (two comments, one like in the seed). */
@RunWith(MaiyaTestRunner.class)
public class ActivityDetailTest {
    /**
     * Server rows, edited or read back by the tests.
     */
    private Store store;

    @Before
    public void setUp() {
        // The activity's JSON from the Store is turned into an ActiviteBean with Gson and cached,
        // because the page starts from that cache.
        store = Knowledge.member();
        // the club screens cache the activities they list; the page starts from that cache
        new ActivesDao(RuntimeEnvironment.getApplication())
                .saveActivite(new Gson().fromJson(store.find("actives", "id", "1"), ActiviteBean.class));
    }

    @Test
    public void likeAndCollect() throws Exception {
        // The seed holds two comments, so the page opens showing 2.
        final ActivityDetailActivity page = open(2);
        assertEquals("1", Knowledge.text(page, R.id.tv_item_praise));
        assertEquals("010-88880001", Knowledge.text(page, R.id.activity_tel));

        page.findViewById(R.id.tv_item_img_zan).performClick();
        // The count moves from 1 to 2 only after the server accepts the like.
        StandIn.waitFor("liked", () -> "2".equals(Knowledge.text(page, R.id.tv_item_praise)));
        assertEquals(R.drawable.zaned, Knowledge.image(page, R.id.tv_item_img_zan));
        assertNotNull(Knowledge.mine(store, "1", "1"));

        page.findViewById(R.id.tv_item_img_collect).performClick();
        StandIn.waitFor("collected", () -> Knowledge.image(page, R.id.tv_item_img_collect) == R.drawable.collected);
        assertNotNull(Knowledge.mine(store, "1", "3"));
    }

    @Test
    public void commentAndReply() throws Exception {
        ActivityDetailActivity page = open(2);
        // Row 2 is a reply, drawn as "replier回复author：content".
        assertEquals("瑜伽Lily回复跑者阿杰：一起加油", row(page, 2));

        page.findViewById(R.id.tv_item_img_comment).performClick();
        // The started intent is kept so receiveResult can hand the panel's result back to the
        // page.
        Intent panelIntent = StandIn.started(page, ActiviteCommentActivity.class);
        ActiviteCommentActivity panel = StandIn.open(ActiviteCommentActivity.class, panelIntent);
        // Text made only of spaces is refused with a toast before any request, and the panel stays
        // open.
        send(panel, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        send(panel, "我也报名了");
        StandIn.waitFor("comment sent", panel::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(panel).getResultCode());
        assertEquals("我也报名了", Store.str(Knowledge.mine(store, "1", "2"), "content"));
        // Robolectric does not deliver the result by itself. On RESULT_OK the page shows its
        // success toast.
        shadowOf(page).receiveResult(panelIntent, Activity.RESULT_OK, null);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // Row 0 is the header, so row 1 is the first comment. Tapping it opens the reply panel,
        // which StandIn.follow opens.
        Knowledge.tapRow(list(page), 1);
        ActiviteCommentActivity reply = StandIn.follow(page, ActiviteCommentActivity.class);
        send(reply, "一起去");
        StandIn.waitFor("reply sent", reply::isFinishing);
        JsonObject sent = Knowledge.mine(store, "1", "2");
        assertEquals("一起去", Store.str(sent, "content"));
        // The reply names the author of the tapped comment, the same name shown in row 2.
        assertEquals("跑者阿杰", Store.str(sent, "replyuserName"));
    }

    @Test
    public void deleteMyComment() throws Exception {
        // A comment owned by the member on this activity ("appactive", content "1"), so the page
        // offers to delete it.
        JsonObject mine = new JsonObject();
        mine.addProperty("contentid", "1");
        mine.addProperty("contenttype", "appactive");
        mine.addProperty("type", "2");
        mine.addProperty("content", "要删的评论");
        mine.addProperty("createtime", 1709500000000L);
        mine.addProperty("userid", Knowledge.MEMBER);
        mine.addProperty("userName", "小麦");
        store.insert("collectComments", mine);
        // Two seeded comments plus this one.
        final ActivityDetailActivity page = open(3);
        assertEquals("3", Knowledge.text(page, R.id.tv_item_comment));
        assertEquals("小麦：要删的评论", row(page, 3));

        // Row 3 is the inserted comment. Tapping it opens a dialog whose option 0 deletes it.
        Knowledge.tapRow(list(page), 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = (ListView) dialog.findViewById(R.id.lv_dialog);
        Knowledge.tapRow(options, 0);
        // Header plus the two remaining comments.
        StandIn.waitFor("deleted", () -> list(page).getAdapter().getCount() == 3);
        assertEquals("2", Knowledge.text(page, R.id.tv_item_comment));
        assertNull(Knowledge.mine(store, "1", "2"));
    }

    /** The page as the club's activity row opens it, once its comments have come. */
    private static ActivityDetailActivity open(final int comments) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class);
        intent.putExtra("actName", "春季燃脂挑战赛");
        intent.putExtra("id", "1");
        intent.putExtra("flag", "1");
        final ActivityDetailActivity page = StandIn.open(ActivityDetailActivity.class, intent);
        StandIn.waitFor("comments", () -> list(page).getAdapter().getCount() == comments + 1
                && String.valueOf(comments).equals(Knowledge.text(page, R.id.tv_item_comment)));
        return page;
    }

    private static ListView list(Activity page) {
        return (ListView) page.findViewById(R.id.ll_activitycomment_listitem);
    }

    /** The text of a list row (row 0 is the activity's header). */
    private static String row(Activity page, int position) {
        ListView list = list(page);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_activite_comment_name)).getText().toString();
    }

    /**
     * Sets the text and then taps publish, which is where the text is checked.
     */
    private static void send(Activity panel, String text) {
        ((EditText) panel.findViewById(R.id.et_circle_comment_input)).setText(text);
        panel.findViewById(R.id.btn_publish).performClick();
    }
}
