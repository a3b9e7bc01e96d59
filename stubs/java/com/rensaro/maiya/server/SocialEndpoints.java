// Server stand-in: the people of the circle. Hot users, following (table follows: userId follows
// followUserId; a user's likeNum counts whom they follow and fansNum their followers, as
// user/getInfo shows them), the black list (table blackList: id, userid puts blackuserid on it,
// createDate) and a user's photo album (their posts with a picture, from CircleEndpoints' circles).
package com.rensaro.maiya.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SocialEndpoints {
    private static final int HOT_USER_PHOTOS = 3;

    static void register(MaiyaServer server) {
        server.register("user/getHotUserList", call -> {
            String viewer = call.userId();
            List<JsonObject> users = new ArrayList<JsonObject>();
            for (JsonElement e : call.store().table("users")) {
                JsonObject u = e.getAsJsonObject();
                if (!Store.str(u, "id").equals(viewer) && !blocked(call.store(), viewer, Store.str(u, "id"))) {
                    users.add(u);
                }
            }
            Collections.sort(users, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare((long) Store.number(b, "fansNum"), (long) Store.number(a, "fansNum"));
                }
            });
            JsonArray all = new JsonArray();
            for (JsonObject u : users) {
                all.add(u);
            }
            JsonArray page = new JsonArray();
            for (JsonElement e : call.page(all)) {
                JsonObject u = e.getAsJsonObject();
                JsonObject hot = AccountEndpoints.shown(u);
                hot.addProperty("followed", String.valueOf(follows(call.store(), viewer, Store.str(u, "id"))));
                JsonArray photos = new JsonArray();
                for (JsonObject c : photos(call.store(), Store.str(u, "id"))) {
                    if (photos.size() == HOT_USER_PHOTOS) {
                        break;
                    }
                    JsonObject photo = new JsonObject();
                    photo.addProperty("id", Store.str(c, "id"));
                    photo.addProperty("imageUrl", Store.str(c, "imageUrl"));
                    photos.add(photo);
                }
                hot.add("circleList", photos);
                page.add(hot);
            }
            JsonObject body = new JsonObject();
            body.add("dataList", page);
            return body;
        });
        server.register("user/guanzhu", call -> {
            String user = call.signedIn();
            JsonObject other = user(call.store(), call.need("followUserId", "用户不存在"));
            if (user.equals(Store.str(other, "id"))) {
                throw new Failure(3, "不能关注自己");
            }
            if (!follows(call.store(), user, Store.str(other, "id"))) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", user);
                row.addProperty("followUserId", Store.str(other, "id"));
                row.addProperty("createTime", System.currentTimeMillis());
                call.store().insert("follows", row);
                count(call.store().find("users", "id", user), "likeNum", 1);
                count(other, "fansNum", 1);
            }
            return followed(other, true);
        });
        server.register("user/cancelguanzhu", call -> {
            String user = call.signedIn();
            JsonObject other = user(call.store(), call.need("followUserId", "用户不存在"));
            for (JsonElement e : call.store().where("follows", "userId", user)) {
                if (Store.str(other, "id").equals(Store.str(e.getAsJsonObject(), "followUserId"))) {
                    call.store().table("follows").remove(e);
                    count(call.store().find("users", "id", user), "likeNum", -1);
                    count(other, "fansNum", -1);
                }
            }
            return followed(other, false);
        });
        server.register("blackList/addBlackList", call -> {
            String user = call.signedIn();
            JsonObject other = user(call.store(), call.need("blackuserid", "用户不存在"));
            if (user.equals(Store.str(other, "id"))) {
                throw new Failure(3, "不能把自己加入黑名单");
            }
            JsonObject row = entry(call.store(), user, Store.str(other, "id"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userid", user);
                row.addProperty("blackuserid", Store.str(other, "id"));
                row.addProperty("createDate", System.currentTimeMillis());
                call.store().insert("blackList", row);
            }
            return row;
        });
        server.register("blackList/getBlackList", call -> {
            String user = call.signedIn();
            JsonArray list = new JsonArray();
            for (JsonElement e : call.store().where("blackList", "userid", user)) {
                list.add(shown(call.store(), e.getAsJsonObject()));
            }
            JsonObject body = new JsonObject();
            body.add("dataList", list);
            return body;
        });
        server.register("blackList/cancleBlackList", call -> {
            String user = call.signedIn();
            JsonObject row = call.store().find("blackList", "id", call.need("id", "黑名单记录不存在"));
            if (row == null || !user.equals(Store.str(row, "userid"))) {
                throw new Failure(2, "黑名单记录不存在");
            }
            call.store().delete("blackList", "id", Store.str(row, "id"));
            return shown(call.store(), row);
        });
        server.register("mobile/myinfo/myPhotoAlbum", call -> {
            JsonObject owner = user(call.store(), call.need("userID", "用户不存在"));
            JsonArray all = new JsonArray();
            for (JsonObject c : photos(call.store(), Store.str(owner, "id"))) {
                JsonObject photo = new JsonObject();
                photo.addProperty("id", Store.str(c, "id"));
                photo.addProperty("userID", Store.str(owner, "id"));
                photo.addProperty("imageUrl", Store.str(c, "imageUrl"));
                photo.addProperty("likeNum", (long) Store.number(c, "upCount"));
                photo.addProperty("commentNum", (long) Store.number(c, "replyCount"));
                photo.addProperty("avatar", Store.str(owner, "avatar"));
                all.add(photo);
            }
            JsonObject body = new JsonObject();
            body.add("dataList", call.page(all));
            return body;
        });
    }

    /** Whether the user follows the other user. */
    static boolean follows(Store store, String user, String other) {
        if (user == null || other == null) {
            return false;
        }
        for (JsonElement e : store.where("follows", "userId", user)) {
            if (other.equals(Store.str(e.getAsJsonObject(), "followUserId"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user has put the other user on their black list. */
    static boolean blocked(Store store, String user, String other) {
        return user != null && other != null && entry(store, user, other) != null;
    }

    private static JsonObject entry(Store store, String user, String other) {
        for (JsonElement e : store.where("blackList", "userid", user)) {
            if (other.equals(Store.str(e.getAsJsonObject(), "blackuserid"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A black list row as BlackListBean reads it. */
    private static JsonObject shown(Store store, JsonObject row) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", Store.str(row, "id"));
        JsonObject other = store.find("users", "id", Store.str(row, "blackuserid"));
        if (other != null) {
            bean.addProperty("blackusername", Store.str(other, "nickname"));
            bean.addProperty("blackavatar", Store.str(other, "avatar"));
        }
        bean.addProperty("createDate", (long) Store.number(row, "createDate"));
        return bean;
    }

    /** The user's posts with a picture, newest first. */
    private static List<JsonObject> photos(Store store, String user) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : store.where("circles", "publishUserId", user)) {
            if (!CircleEndpoints.empty(Store.str(e.getAsJsonObject(), "imageUrl"))) {
                rows.add(e.getAsJsonObject());
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare((long) Store.number(b, "createTime"), (long) Store.number(a, "createTime"));
            }
        });
        return rows;
    }

    /** What ForlowUserResponse reads. */
    private static JsonObject followed(JsonObject other, boolean followed) {
        JsonObject answer = new JsonObject();
        answer.addProperty("followUserId", Store.str(other, "id"));
        answer.addProperty("followed", followed);
        return answer;
    }

    private static JsonObject user(Store store, String id) {
        JsonObject user = store.find("users", "id", id);
        if (user == null) {
            throw new Failure(2, "用户不存在");
        }
        return user;
    }

    private static void count(JsonObject row, String field, int by) {
        if (row != null) {
            row.addProperty(field, Math.max(0, (long) Store.number(row, field) + by));
        }
    }
}
