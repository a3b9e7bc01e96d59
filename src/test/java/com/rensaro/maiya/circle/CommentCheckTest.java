/*
 * Signs in as user 1, the writer of post 7, and opens MainActivity. It checks that the circle
 * tab's badge is hidden at first. The badge must appear once a new comment on post 7 is stored and
 * the main looper's clock is moved forward 61 seconds.
 */
package com.rensaro.maiya.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.MainActivity;
import com.rensaro.maiya.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

@RunWith(MaiyaTestRunner.class)
public class CommentCheckTest {

    @Test
    public void aNewCommentOnMyPostShowsTheBadgeOnTheCircleTab() throws Exception {
        Store store = Circle.signIn(Circle.ME);
        final MainActivity main = StandIn.open(MainActivity.class, new Intent());
        StandIn.waitFor("main screen", () -> main.findViewById(R.id.tv_circle_quanzi) != null);
        // Settling first lets the start-up requests finish, so the hidden badge is not just a
        // screen still loading.
        StandIn.settle();
        assertEquals(View.GONE, main.findViewById(R.id.tv_circle_quanzi).getVisibility());

        JsonObject comment = new JsonObject();
        comment.addProperty("friendCircleId", "7");
        comment.addProperty("type", "2");
        comment.addProperty("userId", "3");
        comment.addProperty("content", "新器械好用吗？");
        // The comment is dated one second after now, so it is later than the moment the screen
        // opened.
        comment.addProperty("createTime", System.currentTimeMillis() + 1000);
        store.insert("circleComments", comment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        StandIn.waitFor("the badge", () -> main.findViewById(R.id.tv_circle_quanzi).getVisibility() == View.VISIBLE);
    }
}
