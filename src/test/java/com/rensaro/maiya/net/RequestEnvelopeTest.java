/*
 * Checks the JSON that requests post. The outer envelope holds verify, action and versionName,
 * with the request's own fields under content. userId and pageInfo appear inside content only for
 * requests that set them.
 */
package com.rensaro.maiya.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.common.util.MD5;
import com.rensaro.maiya.net.request.GetCircleListRequest;
import com.rensaro.maiya.net.request.LoginRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MaiyaTestRunner.class)
public class RequestEnvelopeTest {

    @Test
    public void envelopeCarriesVerifyActionAndFieldsButNoUserIdWhenNotAsked() throws Exception {
        LoginRequest request = new LoginRequest("13800000000", "secret");
        request.setVersionName("1.0");
        JSONObject post = new JSONObject(request.postEncodeAsString());

        // verify is the MD5 of the action string followed by a fixed suffix, so it differs for
        // each action.
        assertEquals(MD5.getMd5(request.getRequestAction() + "VERIFY_SALT_PLACEHOLDER"), post.getString("verify"));
        assertEquals(request.getRequestAction(), post.getString("action"));
        assertEquals("1.0", post.getString("versionName"));
        JSONObject content = post.getJSONObject("content");
        assertEquals("13800000000", content.getString("account"));
        assertEquals("secret", content.getString("password"));
        assertFalse(content.has("userId"));
        assertFalse(content.has("pageInfo"));
    }

    @Test
    public void pagedRequestCarriesPageInfoAndUserId() throws Exception {
        // Of the arguments true, CAT_GZ, 3, 15 and 0, only page 3 and page size 15 are checked, in
        // pageInfo below.
        GetCircleListRequest request = new GetCircleListRequest(true, GetCircleListRequest.CAT_GZ, 3, 15, 0);
        request.setUserId("42");
        JSONObject content = new JSONObject(request.postEncodeAsString()).getJSONObject("content");

        assertEquals("42", content.getString("userId"));
        assertEquals(3, content.getJSONObject("pageInfo").getInt("page"));
        assertEquals(15, content.getJSONObject("pageInfo").getInt("pageSize"));
    }
}
