/*
 * Sends real login calls through NetworkAPI and checks what reaches the listener in three cases:
 * the server from StandIn.start answering, a port with nothing listening, and a local HTTP server
 * returning HTML. The last two point the app at another address through the maiya.server system
 * property. Reply records the single callback, and await waits on its done flag through
 * StandIn.waitFor.
 */
package com.rensaro.maiya.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.dialog.RequestProgressDialog;
import com.rensaro.maiya.net.response.LoginResponse;
import com.rensaro.maiya.server.Store;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

@RunWith(MaiyaTestRunner.class)
public class NetworkAPITest {

    /** Records the one call the connection makes. */
    static class Reply implements NetworkConnectListener {
        /**
         * Set by either callback, so await returns on success and on failure alike.
         */
        boolean done;
        /**
         * Only the success callback sets this; after a failure it stays false, and errorId and
         * errorMsg hold the reason.
         */
        boolean succeeded;
        Object data;
        int errorId;
        String errorMsg;
        String action;

        @Override
        public void onRequestSucceed(Object resultData, String requestAction, Integer requestMark) {
            done = true;
            succeeded = true;
            data = resultData;
            action = requestAction;
        }

        @Override
        public void onRequestFailure(int errorId, String errorMsg, String requestAction, Integer requestMark) {
            done = true;
            this.errorId = errorId;
            this.errorMsg = errorMsg;
            action = requestAction;
        }

        Reply await() {
            StandIn.waitFor("the reply", () -> done);
            return this;
        }
    }

    @Before
    public void startServer() {
        // Runs before each test, including those that then redirect maiya.server elsewhere.
        StandIn.start();
    }

    @Test
    public void loginChecksThePasswordAndClosesTheDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RequestProgressDialog dialog = new RequestProgressDialog(activity);
        dialog.show();
        Reply ok = new Reply();
        NetworkAPI.getNetworkAPI().login("13800000001", "123456", dialog, ok);
        ok.await();

        assertTrue(ok.succeeded);
        assertEquals(HttpRequest.LOGIN_LOGIN, ok.action);
        LoginResponse login = (LoginResponse) ok.data;
        assertEquals(Store.str(StandIn.server().store().find("users", "account", "13800000001"), "token"), login.getToken());
        assertEquals("1", login.getUser().getId());
        // The dialog passed to login must be closed once the reply is handled.
        assertFalse(dialog.isShowing());

        Reply wrong = new Reply();
        // The second login passes no dialog, so a null dialog must be accepted.
        NetworkAPI.getNetworkAPI().login("13800000001", "654321", null, wrong);
        wrong.await();
        assertFalse(wrong.succeeded);
        assertEquals("密码错误", wrong.errorMsg);
    }

    @Test
    public void refusedConnectionGivesErrorConnect() throws Exception {
        int port;
        // Opening a server socket on port 0 takes a free port, and closing it frees that port
        // again, so a connection there is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("maiya.server", "http://127.0.0.1:" + port);
        Reply reply = new Reply();
        NetworkAPI.getNetworkAPI().login("13800000001", "123456", null, reply);
        reply.await();

        assertEquals(HttpRequest.ERROR_CONNECT, reply.errorId);
        assertEquals(HttpRequest.ERRORMSG_CONNECT, reply.errorMsg);
    }

    @Test
    public void replyThatIsNotJsonGivesErrorDataTransform() throws Exception {
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        html.createContext("/", exchange -> {
            // Every path gets the same 200 HTML page, so the reply reaches the app intact but
            // can't be parsed as JSON.
            byte[] page = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        html.start();
        try {
            System.setProperty("maiya.server", "http://127.0.0.1:" + html.getAddress().getPort());
            Reply reply = new Reply();
            NetworkAPI.getNetworkAPI().login("13800000001", "123456", null, reply);
            reply.await();

            assertEquals(HttpRequest.ERROR_DATA_TRANSFORM, reply.errorId);
            assertEquals(HttpRequest.ERRORMSG_DATA_TRANSFORM, reply.errorMsg);
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            html.stop(0);
        }
    }
}
