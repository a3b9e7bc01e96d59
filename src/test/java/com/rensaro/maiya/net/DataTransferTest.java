/*
 * Feeds raw server replies straight into DataTransfer.handleResponse and checks the ResponseFilter
 * it builds, without any network. An object body is decoded into the given class, and an array or
 * string body is passed on as text. A failure reply yields its errorId and error message. The
 * listener does nothing and is only checked to be carried through.
 */
package com.rensaro.maiya.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.internal.LinkedTreeMap;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.net.response.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MaiyaTestRunner.class)
public class DataTransferTest {

    /**
     * Only carried into the filter and compared; no request is sent to this address.
     */
    private static final String ACTION = "http://127.0.0.1/maiya/mobile/login/login";

    private final NetworkConnectListener listener = new NetworkConnectListener() {
        @Override
        public void onRequestSucceed(Object resultData, String requestAction, Integer requestMark) {
        }

        @Override
        public void onRequestFailure(int errorId, String errorMsg, String requestAction, Integer requestMark) {
        }
    };

    @Test
    public void objectBodyIsDecodedToTheGivenClass() throws Exception {
        String reply = "{\"success\":true,\"body\":{\"token\":\"t1\",\"user\":{\"id\":\"7\",\"nickname\":\"阿麦\","
                + "\"rankTypeID\":2,\"likeNum\":\"3\",\"credit\":40},\"city\":{\"code\":\"0571\",\"city\":\"杭州\"}}}";
        ResponseFilter filter = new DataTransfer().handleResponse(reply, ACTION, 5, LoginResponse.class, listener);

        assertTrue(filter.isResflag());
        assertEquals(HttpRequest.ERROR_NONE, filter.getError());
        assertEquals(ACTION, filter.getRequestAction());
        assertEquals(Integer.valueOf(5), filter.getRequestMark());
        assertSame(listener, filter.getListener());
        LoginResponse login = (LoginResponse) filter.getData();
        assertEquals("t1", login.getToken());
        assertEquals("7", login.getUser().getId());
        assertEquals("阿麦", login.getUser().getNickname());
        assertEquals(2, login.getUser().getRankTypeID());
        assertEquals(40, login.getUser().getCredit());
        // city is decoded as Gson's generic LinkedTreeMap, so its field is read by key.
        assertEquals("杭州", ((LinkedTreeMap<String, String>) login.getCity()).get("city"));
    }

    @Test
    public void arrayAndStringBodiesAreHandedOnAsText() throws Exception {
        DataTransfer transfer = new DataTransfer();
        // Although LoginResponse is passed, an array body stays as its compact JSON text.
        ResponseFilter array = transfer.handleResponse("{\"success\":true,\"body\":[{\"id\":\"1\"},{\"id\":\"2\"}]}",
                ACTION, null, LoginResponse.class, listener);
        assertTrue(array.isResflag());
        assertEquals("[{\"id\":\"1\"},{\"id\":\"2\"}]", array.getData());

        // With no class given, a string body comes back as the bare string, without its quotes.
        ResponseFilter text = transfer.handleResponse("{\"success\":true,\"body\":\"ok\"}", ACTION, null, null, listener);
        assertTrue(text.isResflag());
        assertEquals(HttpRequest.ERROR_NONE, text.getError());
        assertEquals("ok", text.getData());
    }

    @Test
    public void failureReplyGivesErrorIdAndMessage() throws Exception {
        ResponseFilter filter = new DataTransfer().handleResponse(
                "{\"success\":false,\"errorId\":1003,\"error\":\"密码错误\"}", ACTION, 1, LoginResponse.class, listener);

        assertFalse(filter.isResflag());
        // The failure's errorId lands in getError and its error text in getData.
        assertEquals(1003, filter.getError());
        assertEquals("密码错误", filter.getData());
    }
}
