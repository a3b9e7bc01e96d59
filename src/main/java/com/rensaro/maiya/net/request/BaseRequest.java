/*
 * Turns a request object into the form the HTTP layer posts: subclasses supply the path, the
 * action, a file map and a user-id mode, and this class serializes their fields with Gson.
 * postEncodeAsString builds a JSON envelope of verify, action, versionName and a content object,
 * and postEncode wraps that envelope as one form field named data. getMultiEntity instead builds a
 * multipart body of verify, action, data and file parts. userId and versionName are read at
 * encoding time, so their setters must run before any encoding call.
 */
package com.rensaro.maiya.net.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rensaro.maiya.common.util.MD5;
import com.rensaro.maiya.common.util.ReflectUtil;
import com.rensaro.maiya.net.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest implements HttpRequest {

    /**
     * These are the modes returned by postUserId; encoding only compares against UNABLE_POST, so
     * FORCE_POST and ENABLE_POST both add the userId key.
     */
    public static final int UNABLE_POST = 0;
    public static final int FORCE_POST = 1;
    public static final int ENABLE_POST = 2;

    /**
     * 用户ID key
     */
    private static final String KEY_USER_ID = "userId";
    /**
     * PAGE_KEY and PAGE_SIZE_KEY serve both as the field names looked up by reflection and as the
     * keys inside the pageInfo object.
     */
    public static final String PAGE_KEY = "page";
    public static final String PAGE_SIZE_KEY = "pageSize";
    public static final String PAGE_INFO_KEY = "pageInfo";

    /**
     * 编码方式
     */
    private static final Charset CHARSET = Charset.forName("UTF-8");

    /**
     * 标记参数
     */
    private Integer mRequestMark;

    /**
     * 用户id
     */
    protected String userId;

    /**
     * 版本名称
     */
    protected String versionName;

    /**
     * 是否要POST文件
     */
    public abstract boolean postFile();

    /**
     * 设置需要POST的文件
     */
    public abstract HashMap<String, String> getFileEncode();

    /**
     * 获取 请求的Url
     */
    public abstract String getRequestUrl();

    /**
     * 获取 请求的Action
     */
    public abstract String getRequestAction();

    /**
     * 是否要POST用户ID
     *
     * @return 0:否 1:强制post 2:当存入用户id是，需要post
     */
    public abstract int postUserId();

    public String postEncodeAsString() throws IllegalArgumentException, IllegalAccessException, JSONException {
        try {
            JSONObject postObj = new JSONObject();
            // verify is the MD5 of the action followed by a fixed suffix, so it changes whenever a
            // subclass changes getRequestAction.
            postObj.put("verify", MD5.getMd5(this.getRequestAction().concat("VERIFY_SALT_PLACEHOLDER")));
            postObj.put("action", this.getRequestAction());
            // This stays null until setVersionName is called.
            postObj.put("versionName", this.getVersionName());
            // Dates are written in this pattern; getMultiEntity uses a plain Gson, so a Date field
            // would come out differently in the two encodings.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            // Gson writes every non-static, non-transient field, including the inherited userId,
            // versionName and mRequestMark, and by default skips nulls, so the shape of content
            // depends on which fields are set.
            String data = gson.toJson(this);
            JSONObject contentObj = new JSONObject(data);
            if (postUserId() != UNABLE_POST) {
                // This is put after serialization, so it overwrites any userId written by Gson and
                // becomes "" when unset instead of being dropped.
                contentObj.put(KEY_USER_ID, this.userId != null ? this.userId : "");
            }
            // This runs for classes whose page field the reflective lookup finds; page 1 and
            // pageSize 20 give "pageInfo":{"page":1,"pageSize":20}. The pageSize value is
            // dereferenced without a null check, so a class carrying page must also carry
            // pageSize.
            if (ReflectUtil.getFieldValue(this, PAGE_KEY) != null) {
                JSONObject pageJson = new JSONObject();
                pageJson.put(BaseRequest.PAGE_KEY, Integer.parseInt(ReflectUtil.getFieldValue(this, PAGE_KEY).toString()));
                pageJson.put(BaseRequest.PAGE_SIZE_KEY, Integer.parseInt(ReflectUtil.getFieldValue(this, PAGE_SIZE_KEY).toString()));
                contentObj.put(PAGE_INFO_KEY, pageJson);
            }

            // content keeps the per-request data apart from the envelope keys verify, action and
            // versionName.
            postObj.put("content", contentObj);

            // The full envelope, including userId, is logged at info level on every call.
            Log.i("REQUEST", "request:" + postObj.toString());
            return postObj.toString();
        } catch (JSONException e) {
            // The failure is logged and then rethrown, so callers still receive the JSONException.
            Log.e(this.getClass().getName(), "parse json exception");
            throw e;
        }
    }

    /**
     * The whole envelope goes into one form field named data, so the server gets no separate
     * parameters.
     */
    public List<NameValuePair> postEncode() throws IllegalArgumentException, IllegalAccessException, JSONException {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String str = this.postEncodeAsString();
        nameValuePairs.add(new BasicNameValuePair("data", str));
        return nameValuePairs;
    }

    /**
     * Returns "" for null and any other string unchanged.
     */
    public static String handleStringNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * This is the multipart counterpart of postEncodeAsString: it builds no versionName part and
     * no pageInfo object, and its data part carries the Gson fields plus userId.
     */
    public MultipartEntity getMultiEntity(boolean printRequst) throws IllegalArgumentException, IllegalAccessException, UnsupportedEncodingException {
        MultipartEntity entity = new MultipartEntity();

        String printStr = "";
        if (printRequst) {
            printStr += "Request URI:[" + getRequestUrl() + "], action:[" + getRequestAction() + "], data params:[";
        }

        // verify
        entity.addPart("verify", new StringBody(MD5.getMd5(this.getRequestAction() + "VERIFY_SALT_PLACEHOLDER"), CHARSET));
        // action
        entity.addPart("action", new StringBody(this.getRequestAction(), CHARSET));

        Gson gson = new Gson();
        String data = gson.toJson(this);
        if (printRequst) {
            printStr += data;
        }
        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject(data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Same rule as the JSON encoding: every mode except UNABLE_POST adds userId, as "" when it
        // is unset.
        if (postUserId() != UNABLE_POST) {
            try {
                String userId = this.userId != null ? this.userId : "";
                dataObj.put(KEY_USER_ID, this.userId != null ? this.userId : "");
                if (printRequst) {
                    printStr += "userId:" + userId + ", ";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        entity.addPart("data", new StringBody(dataObj.toString(), CHARSET));

        // file
        HashMap<String, String> fileEncode = getFileEncode();
        // A null map adds no file parts.
        if (fileEncode != null) {
            Set<String> keySet = fileEncode.keySet();
            Iterator<String> iterator = keySet.iterator();
            int size = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                String file_path = fileEncode.get(key);
                // Each map entry becomes a file part named by its key and holding the file at that
                // path, and HashMap iteration decides the order of the parts.
                final FileBody fileBody = new FileBody(new File(file_path));
                entity.addPart(key, fileBody);
                if (printRequst) {
                    printStr += "], " + key + ":[" + file_path;
                }
                size++;
            }
            // num is sent only when there are two or more files: two files give num "2", and a
            // single file gives no num part.
            if (size > 1) {
                entity.addPart("num", new StringBody(String.valueOf(size), CHARSET));
                if (printRequst) {
                    printStr += "], num:[" + size;
                }
            }
        }
        return entity;
    }

    /**
     * This tag is set by subclasses through setRequestMark, and as a plain field it is also
     * serialized into the JSON content.
     */
    public Integer getRequestMark() {
        return mRequestMark;
    }

    public void setRequestMark(Integer requestMark) {
        mRequestMark = requestMark;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * This must be called before encoding for userId to carry a value; otherwise every mode except
     * UNABLE_POST posts an empty string.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * postEncodeAsString reads this value for the envelope's versionName key.
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
