// Server stand-in: one request as an endpoint sees it. content = the request's fields (with
// userId and pageInfo {page, pageSize} when the app sends them); files = multipart file parts.
package com.rensaro.maiya.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class Call {
    public final String path;
    public final JsonObject content;
    public final Map<String, byte[]> files;
    /** The sign-in token the app sends in the "token" header (null when signed out). */
    public final String token;
    private final Store store;

    Call(String path, JsonObject content, Map<String, byte[]> files, String token, Store store) {
        this.path = path;
        this.content = content;
        this.files = files;
        this.token = token;
        this.store = store;
    }

    public Store store() {
        return store;
    }

    /** A field of the content as a string, or null. */
    public String str(String key) {
        return Store.str(content, key);
    }

    /** A field that must be there and not empty, else success:false with the message. */
    public String need(String key, String message) {
        String value = str(key);
        if (value == null || value.trim().length() == 0) {
            throw new Failure(1, message);
        }
        return value;
    }

    public String userId() {
        return str("userId");
    }

    /** The id of the signed-in user the call names (userId), else success:false. */
    public String signedIn() {
        String user = userId();
        store.user(user);
        return user;
    }

    /**
     * The verification code in the field must be the one sendVerCode issued for the account (a
     * mobile or a card number), else success:false; it is used up.
     */
    public void checkCode(String account, String codeField) {
        JsonObject issued = store.find("verCodes", "account", account);
        if (issued == null || !Store.str(issued, "code").equals(str(codeField))) {
            throw new Failure(4, "验证码错误");
        }
        store.delete("verCodes", "account", account);
    }

    /** pageInfo.page (1 = first page); 1 when the request is not paged. */
    public int page() {
        JsonObject info = content.getAsJsonObject("pageInfo");
        return info != null && info.has("page") ? Math.max(1, info.get("page").getAsInt()) : 1;
    }

    /** pageInfo.pageSize; 0 when the request is not paged. */
    public int pageSize() {
        JsonObject info = content.getAsJsonObject("pageInfo");
        return info != null && info.has("pageSize") ? info.get("pageSize").getAsInt() : 0;
    }

    /** The rows of the requested page (all rows when the request is not paged). */
    public JsonArray page(JsonArray rows) {
        int size = pageSize();
        if (size <= 0) {
            return rows;
        }
        JsonArray slice = new JsonArray();
        for (int i = (page() - 1) * size; i < rows.size() && i < page() * size; i++) {
            slice.add(rows.get(i));
        }
        return slice;
    }
}
