/*
 * Exercises the post screen against the store. Each test opens one seeded post by its id through
 * open, which waits until the post's text has loaded, then clicks a button and checks both the
 * screen and the matching store rows. Likes are circleComments rows with type "0", favourites are
 * circleCollects rows, and a forward becomes a new circles row. Writing a comment runs through a
 * separate CommentActivity whose result comment hands back by hand, because the test drives both
 * activities itself.
 */
package com.rensaro.maiya.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.CommentActivity;
import com.rensaro.maiya.activity.QuanziDetialActivity;
import com.rensaro.maiya.media.image.ImageGalleryActivity;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The post screen: likes, favourites, comments and replies, deleting, forwarding, the picture. */
@RunWith(MaiyaTestRunner.class)
public class PostTest {
    /**
     * Store of the signed-in user from setUp, read by the assertions of each test.
     */
    private Store store;

    @Before
    public void setUp() {
        store = Circle.signIn(Circle.ME);
    }

    @Test
    public void aPostIsLikedAndUnlikedCollectedAndUncollected() {
        // Post 6 starts with zero likes. The like button toggles, so a second click brings the
        // count back to "0" and removes the row.
        final QuanziDetialActivity post = open("6");
        assertEquals("0", Circle.text(post, R.id.tv_item_praise));
        post.findViewById(R.id.tv_item_img_zan).performClick();
        StandIn.waitFor("liked", () -> "1".equals(Circle.text(post, R.id.tv_item_praise)));
        assertEquals(1, Circle.rows(store, "circleComments", Circle.where("friendCircleId", "6", "userId", "1", "type", "0")));
        post.findViewById(R.id.tv_item_img_zan).performClick();
        StandIn.waitFor("unliked", () -> "0".equals(Circle.text(post, R.id.tv_item_praise)));
        // After unliking, no type "0" row is left for the post at all, by any user.
        assertEquals(0, Circle.rows(store, "circleComments", Circle.where("friendCircleId", "6", "type", "0")));

        post.findViewById(R.id.tv_item_img_collect).performClick();
        StandIn.waitForToast("收藏成功");
        assertEquals(1, Circle.rows(store, "circleCollects", Circle.where("friendCircleId", "6", "userId", "1")));
        // A second click on favourite removes it. The screen signals this by setting RESULT_OK
        // with the post's circleId, so the test waits on that result instead of a toast.
        post.findViewById(R.id.tv_item_img_collect).performClick();
        StandIn.waitFor("uncollected", () -> shadowOf(post).getResultCode() == Activity.RESULT_OK);
        assertEquals("6", shadowOf(post).getResultIntent().getStringExtra("circleId"));
        assertEquals(0, Circle.rows(store, "circleCollects", Circle.where("friendCircleId", "6", "userId", "1")));
    }

    @Test
    public void aCommentAndAReplyAreAddedAndAnEmptyCommentIsRefused() {
        QuanziDetialActivity post = open("5");
        final ListView comments = (ListView) post.findViewById(R.id.ll_comment_listitem);
        assertEquals("跑者阿杰：动作很标准。", Circle.text(Circle.row(comments, 0), R.id.tv_qz_gzcomment_name));

        post.findViewById(R.id.tv_item_img_comment).performClick();
        // The comment button starts CommentActivity for a result; the test opens it from that
        // intent and later passes its result back.
        ShadowActivity.IntentForResult ask = shadowOf(post).getNextStartedActivityForResult();
        CommentActivity write = StandIn.open(CommentActivity.class, ask.intent);
        // Publishing an empty comment only shows a toast and leaves the writing screen open.
        write.findViewById(R.id.btn_publish).performClick();
        StandIn.waitForToast("评论内容不能为空");
        assertFalse(write.isFinishing());
        comment(post, ask, write, "周末一起练");
        StandIn.waitForToast("评论成功");
        // The new comment is added after the seeded one as row 1, prefixed with the commenter's
        // name.
        assertEquals("小麦：周末一起练", Circle.text(Circle.row(comments, 1), R.id.tv_qz_gzcomment_name));

        // Tapping another user's comment starts a reply whose intent carries that commenter's name
        // as oriUserName.
        Circle.row(comments, 0).performClick();
        ask = shadowOf(post).getNextStartedActivityForResult();
        assertEquals("跑者阿杰", ask.intent.getStringExtra("oriUserName"));
        comment(post, ask, StandIn.open(CommentActivity.class, ask.intent), "谢谢夸奖");
        // The reply becomes the third row and the post's comment count reads "3"; its store row
        // keeps the replied-to name in replyUserName.
        StandIn.waitFor("the reply", () -> Circle.count(comments) == 3);
        assertEquals("小麦回复跑者阿杰：谢谢夸奖", Circle.text(Circle.row(comments, 2), R.id.tv_qz_gzcomment_name));
        assertEquals("3", Circle.text(post, R.id.tv_item_comment));
        assertEquals(1, Circle.rows(store, "circleComments",
                Circle.where("friendCircleId", "5", "userId", "1", "content", "谢谢夸奖", "replyUserName", "跑者阿杰")));
    }

    @Test
    public void myCommentIsDeleted() {
        QuanziDetialActivity post = open("4");
        final ListView comments = (ListView) post.findViewById(R.id.ll_comment_listitem);
        assertEquals("小麦：厉害！下次带我一起。", Circle.text(Circle.row(comments, 0), R.id.tv_qz_gzcomment_name));
        // On post 4 the first comment is the signed-in user's own; tapping it and picking item 0
        // deletes it.
        Circle.row(comments, 0).performClick();
        Circle.pick(0);
        StandIn.waitFor("comment gone", () -> Circle.count(comments) == 1);
        // The remaining reply moves up to row 0, the count drops to "1", and the store no longer
        // has the comment with id "2".
        assertEquals("跑者阿杰回复小麦：好呀，周六见。", Circle.text(Circle.row(comments, 0), R.id.tv_qz_gzcomment_name));
        assertEquals("1", Circle.text(post, R.id.tv_item_comment));
        assertNull(store.find("circleComments", "id", "2"));
    }

    @Test
    public void myPostIsDeleted() {
        QuanziDetialActivity post = open("7");
        View delete = post.findViewById(R.id.iv_item_guanzhu_delete);
        // The delete icon must be visible on post 7 before it can be clicked.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        Circle.pick(0);
        // The screen finishes and returns the deleted circleId straight after the choice, while
        // removal of the store row is only waited for afterwards.
        assertTrue(post.isFinishing());
        assertEquals("7", shadowOf(post).getResultIntent().getStringExtra("circleId"));
        StandIn.waitFor("post deleted", () -> store.find("circles", "id", "7") == null);
    }

    @Test
    public void aPostIsForwarded() {
        QuanziDetialActivity post = open("5");
        post.findViewById(R.id.tv_item_img_forward).performClick();
        // Forwarding adds a new circles row that points back through forwardId, is published by
        // user "1" and carries the original post's text.
        StandIn.waitForToast("转发成功");
        assertEquals(1, Circle.rows(store, "circles",
                Circle.where("forwardId", "5", "publishUserId", "1", "content", "新学的流瑜伽序列，分享给大家。")));
    }

    @Test
    public void thePictureIsShownFullScreen() {
        QuanziDetialActivity post = open("8");
        // Post 8 has a picture; tapping it opens the gallery, which must end up showing a decoded
        // bitmap.
        post.findViewById(R.id.iv_item_guanzhu_contentimg).performClick();
        ImageGalleryActivity gallery = StandIn.follow(post, ImageGalleryActivity.class);
        final ImageView picture = (ImageView) gallery.findViewById(R.id.iv_image_view);
        StandIn.waitFor("the picture", () -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals("图片浏览", Circle.text(gallery, R.id.tv_title_name));
    }

    /** A long press on the picture offers 保存, which writes the picture to Download. */
    @Test
    public void thePictureIsSaved() {
        QuanziDetialActivity post = open("8");
        post.findViewById(R.id.iv_item_guanzhu_contentimg).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // String.valueOf turns a missing toast into the text "null", so while no toast has shown
        // the condition is false rather than throwing.
        StandIn.waitFor("saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至目录："));
        // The saved file must be the only file in Download and must decode to the same pixels as
        // the seed placeholder picture.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Download").listFiles();
        assertEquals(1, saved.length);
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(BitmapFactory.decodeFile("stubs/seed/placeholder.png")));
    }

    @Test
    public void theButtonsOfAPostThatDidNotLoadDoNothing() {
        // Post 999 has no row, so the screen never loads. settle runs before and after the clicks,
        // and afterwards the like count must still read "0".
        QuanziDetialActivity post = StandIn.open(QuanziDetialActivity.class, new Intent().putExtra("circleId", "999"));
        StandIn.settle();
        post.findViewById(R.id.tv_item_img_zan).performClick();
        post.findViewById(R.id.tv_item_img_collect).performClick();
        post.findViewById(R.id.tv_item_img_comment).performClick();
        StandIn.settle();
        assertEquals("0", Circle.text(post, R.id.tv_item_praise));
    }

    /** The post screen opened on the post, once the post has loaded. */
    private static QuanziDetialActivity open(final String circleId) {
        // Checking for both a null view and empty text covers the time before the layout exists
        // and the time before the post's text fills it.
        final QuanziDetialActivity post = StandIn.open(QuanziDetialActivity.class,
                new Intent().putExtra("circleId", circleId));
        StandIn.waitFor("post " + circleId, () -> post.findViewById(R.id.tv_item_guanzhu_list_content) != null
                && Circle.text(post, R.id.tv_item_guanzhu_list_content).length() > 0);
        return post;
    }

    /** Writes the comment and hands the comment screen's answer back to the post screen. */
    private static void comment(QuanziDetialActivity post, ShadowActivity.IntentForResult ask,
                                final CommentActivity write, String text) {
        ((EditText) write.findViewById(R.id.et_circle_comment_input)).setText(text);
        // Publishing finishes the writing screen, so isFinishing marks that the comment was sent.
        write.findViewById(R.id.btn_publish).performClick();
        StandIn.waitFor("comment sent", write::isFinishing);
        // Robolectric does not return a started activity's result on its own, so the writing
        // screen's result code and intent are passed to the post screen here.
        shadowOf(post).receiveResult(ask.intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
    }
}
