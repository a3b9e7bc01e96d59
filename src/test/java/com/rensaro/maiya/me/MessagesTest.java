/*
 * Drives the message screen against the seeded store for a signed-in member. The first test reads
 * an unread message, sees its detail and watches it move between the unread, read and all tabs.
 * The second test points the app at a local server that fails every request. It then counts how
 * often the read mark is sent.
 */
package com.rensaro.maiya.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.MessageActivity;
import com.rensaro.maiya.activity.MessageDetailActivity;
import com.rensaro.maiya.server.Store;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(MaiyaTestRunner.class)
public class MessagesTest {

    /** Unread messages open first; reading one shows its detail and moves it to the read tab. */
    @Test
    public void readOneMessage() throws Exception {
        Store store = Me.member();
        MessageActivity messages = StandIn.open(MessageActivity.class, null);
        final GridView list = ((PullToRefreshGridView) messages.findViewById(R.id.pull_refresh_grid_myinformation)).getRefreshableView();
        // The seeded member starts with two unread messages.
        StandIn.waitFor("unread messages", () -> list.getAdapter().getCount() == 2);
        assertEquals("系统消息", title(list, 0));
        assertEquals("课程调整通知", title(list, 1));

        // Opening the first message must also record a read row for message id 3 on the server.
        list.getAdapter().getView(0, null, list).performClick();
        MessageDetailActivity detail = StandIn.follow(messages, MessageDetailActivity.class);
        assertEquals("系统消息", Me.text(detail, R.id.informationtitle));
        assertEquals("您的会员卡将于下月到期，请及时续费。", Me.text(detail, R.id.informationmessage));
        StandIn.waitFor("marked read", () -> store.where("informationReads", "informationid", "3").size() == 1);

        messages.findViewById(R.id.rd_read).performClick();
        // In the read tab, the message just read is at position 0, ahead of the one that was
        // already read.
        StandIn.waitFor("read messages", () -> list.getAdapter().getCount() == 2 && "欢迎加入麦丫".equals(title(list, 1)));
        assertEquals("系统消息", title(list, 0));
        messages.findViewById(R.id.rd_all).performClick();
        StandIn.waitFor("all messages", () -> list.getAdapter().getCount() == 3);
        assertNotNull(store.find("informationReads", "userid", Me.MEMBER));
    }

    /** A read mark the server cannot take is sent once more, then given up. */
    @Test
    public void aFailedReadMarkIsSentOnceMore() throws Exception {
        Me.member();
        MessageActivity messages = StandIn.open(MessageActivity.class, null);
        final GridView list = ((PullToRefreshGridView) messages.findViewById(R.id.pull_refresh_grid_myinformation)).getRefreshableView();
        StandIn.waitFor("unread messages", () -> list.getAdapter().getCount() == 2);
        final AtomicInteger marks = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is then put into maiya.server.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", exchange -> {
            marks.incrementAndGet();
            // A length of -1 sends the 503 status with no response body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        System.setProperty("maiya.server", "http://127.0.0.1:" + down.getAddress().getPort());
        try {
            list.getAdapter().getView(0, null, list).performClick();
            StandIn.waitFor("the mark sent again", () -> marks.get() >= 2);
            // About half a second of extra main-looper turns gives a third attempt time to show
            // up; exactly two requests must have arrived.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(2, marks.get());
        } finally {
            down.stop(0);
            StandIn.start();
        }
    }

    private static String title(GridView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_informtitle)).getText().toString();
    }
}
