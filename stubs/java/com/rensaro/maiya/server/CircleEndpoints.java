// Server stand-in: the circle (posts with a picture, likes, comments, favourites, forwarding).
// Tables: circles (id, publishUserId, content, createTime, imageUrl, upCount, replyCount, type,
// brand, model, vip, width, height; shared with the home feed's hot circles), circleComments (id,
// friendCircleId, type "0" = a like / "2" = a comment, content, createTime, userId, replyCommentId,
// replyUserId, replyUserName), circleCollects (friendCircleId, userId, createTime). A post is
// answered as GuanzhuBean reads it, seen by the calling user (isUp, isCollect), with its author's
// name and avatar from users and its likes and comments as commentList. Feeds leave out the posts
// of users the caller has put on the black list (SocialEndpoints).
package com.rensaro.maiya.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CircleEndpoints {
    /** GetCircleListRequest's categories. */
    private static final String CAT_GZ = "1";
    private static final String CAT_ZX = "3";
    static final String LIKE = "0";
    static final String COMMENT = "2";

    static void register(MaiyaServer server) {
        server.register("circle/getList", call -> {
            String viewer = call.userId();
            String category = call.str("category");
            if (CAT_GZ.equals(category) && empty(viewer)) {
                throw new Failure(1, "请先登录");
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement e : call.store().table("circles")) {
                JsonObject c = e.getAsJsonObject();
                String author = Store.str(c, "publishUserId");
                if (SocialEndpoints.blocked(call.store(), viewer, author)) {
                    continue;
                }
                if (CAT_GZ.equals(category) && !viewer.equals(author)
                        && !SocialEndpoints.follows(call.store(), viewer, author)) {
                    continue;
                }
                if (CAT_ZX.equals(category) && empty(Store.str(c, "imageUrl"))) {
                    continue;
                }
                if ("1".equals(call.str("vip")) && !"1".equals(Store.str(c, "vip"))) {
                    continue;
                }
                rows.add(c);
            }
            sort(rows, "createTime");
            return list(call, rows);
        });
        server.register("circle/getHotList", call -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement e : call.store().table("circles")) {
                JsonObject c = e.getAsJsonObject();
                if (!empty(Store.str(c, "imageUrl"))
                        && !SocialEndpoints.blocked(call.store(), call.userId(), Store.str(c, "publishUserId"))) {
                    rows.add(c);
                }
            }
            sort(rows, "createTime");
            sort(rows, "upCount");
            return list(call, rows);
        });
        server.register("circle/detail", call -> shown(call.store(), circle(call, "id"), call.userId()));
        server.register("circle/publishnew", call -> {
            String user = call.signedIn();
            String picPath = call.need("picPath", "请先选择图片");
            JsonObject author = call.store().find("users", "id", user);
            JsonObject c = new JsonObject();
            c.addProperty("publishUserId", user);
            c.addProperty("content", call.str("content") == null ? "" : call.str("content"));
            c.addProperty("createTime", System.currentTimeMillis());
            c.addProperty("imageUrl", picPath);
            c.addProperty("width", call.str("width"));
            c.addProperty("height", call.str("height"));
            c.addProperty("type", call.str("type") == null ? "0" : call.str("type"));
            c.addProperty("brand", call.str("brand"));
            c.addProperty("model", call.str("model"));
            c.addProperty("upCount", 0);
            c.addProperty("replyCount", 0);
            // the square shows the posts of VIP members (userTypeID 1)
            c.addProperty("vip", author != null && "1".equals(Store.str(author, "userTypeID")) ? "1" : "0");
            call.store().insert("circles", c);
            JsonObject answer = operated(c, user);
            answer.addProperty("content", Store.str(c, "content"));
            answer.addProperty("picPath", picPath);
            answer.addProperty("createTime", c.get("createTime").getAsLong());
            answer.addProperty("brand", Store.str(c, "brand"));
            answer.addProperty("model", Store.str(c, "model"));
            return answer;
        });
        server.register("circle/del", call -> {
            String user = call.signedIn();
            JsonObject c = circle(call, "id");
            if (!user.equals(Store.str(c, "publishUserId"))) {
                throw new Failure(3, "只能删除自己发布的圈子");
            }
            String id = Store.str(c, "id");
            call.store().delete("circles", "id", id);
            call.store().delete("circleComments", "friendCircleId", id);
            call.store().delete("circleCollects", "friendCircleId", id);
            return operated(c, user);
        });
        server.register("circle/zan", call -> {
            String user = call.signedIn();
            JsonObject c = circle(call, "friendCircleId");
            JsonObject like = mine(call.store(), "circleComments", c, user, LIKE);
            if (like == null) {
                like = new JsonObject();
                like.addProperty("friendCircleId", Store.str(c, "id"));
                like.addProperty("type", LIKE);
                like.addProperty("userId", user);
                like.addProperty("content", "");
                like.addProperty("createTime", System.currentTimeMillis());
                call.store().insert("circleComments", like);
                count(c, "upCount", 1);
            }
            JsonObject answer = operated(c, user);
            answer.addProperty("id", Store.str(like, "id"));
            answer.addProperty("createTime", like.get("createTime").getAsLong());
            return answer;
        });
        server.register("circle/canclezan", call -> {
            String user = call.signedIn();
            JsonObject c = circle(call, "friendCircleId");
            JsonObject like = mine(call.store(), "circleComments", c, user, LIKE);
            if (like != null) {
                call.store().delete("circleComments", "id", Store.str(like, "id"));
                count(c, "upCount", -1);
            }
            return operated(c, user);
        });
        server.register("circle/collect", call -> {
            String user = call.signedIn();
            JsonObject c = circle(call, "friendCircleId");
            if (mine(call.store(), "circleCollects", c, user, null) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("friendCircleId", Store.str(c, "id"));
                row.addProperty("userId", user);
                row.addProperty("createTime", System.currentTimeMillis());
                call.store().insert("circleCollects", row);
            }
            return operated(c, user);
        });
        server.register("circle/canclecollect", call -> {
            String user = call.signedIn();
            JsonObject c = circle(call, "friendCircleId");
            JsonObject row = mine(call.store(), "circleCollects", c, user, null);
            if (row != null) {
                call.store().table("circleCollects").remove(row);
            }
            return operated(c, user);
        });
        server.register("circle/comment", call -> {
            String user = call.signedIn();
            JsonObject c = circle(call, "friendCircleId");
            String content = call.need("content", "评论内容不能为空");
            JsonObject row = new JsonObject();
            row.addProperty("friendCircleId", Store.str(c, "id"));
            row.addProperty("type", COMMENT);
            row.addProperty("userId", user);
            row.addProperty("content", content);
            row.addProperty("createTime", System.currentTimeMillis());
            if (!empty(call.str("replyCommentId"))) {
                row.addProperty("replyCommentId", call.str("replyCommentId"));
                row.addProperty("replyUserId", call.str("replyUserId"));
                row.addProperty("replyUserName", call.str("replyUserName"));
            }
            call.store().insert("circleComments", row);
            count(c, "replyCount", 1);
            JsonObject answer = operated(c, user);
            answer.addProperty("id", Store.str(row, "id"));
            answer.addProperty("content", content);
            answer.addProperty("replyUserName", Store.str(row, "replyUserName"));
            answer.addProperty("createTime", row.get("createTime").getAsLong());
            return answer;
        });
        server.register("circle/delcomment", call -> {
            String user = call.signedIn();
            JsonObject row = call.store().find("circleComments", "id", call.need("id", "评论不存在"));
            if (row == null || !COMMENT.equals(Store.str(row, "type"))) {
                throw new Failure(2, "评论不存在");
            }
            JsonObject c = call.store().find("circles", "id", Store.str(row, "friendCircleId"));
            if (!user.equals(Store.str(row, "userId"))
                    && (c == null || !user.equals(Store.str(c, "publishUserId")))) {
                throw new Failure(3, "只能删除自己的评论");
            }
            call.store().delete("circleComments", "id", Store.str(row, "id"));
            JsonObject answer = new JsonObject();
            if (c != null) {
                count(c, "replyCount", -1);
            }
            answer.addProperty("id", Store.str(row, "id"));
            answer.addProperty("friendCircleId", Store.str(row, "friendCircleId"));
            answer.addProperty("userId", user);
            return answer;
        });
        server.register("circle/forward", call -> {
            String user = call.signedIn();
            JsonObject c = circle(call, "id");
            JsonObject copy = new JsonObject();
            copy.addProperty("publishUserId", user);
            copy.addProperty("content", Store.str(c, "content"));
            copy.addProperty("createTime", System.currentTimeMillis());
            copy.addProperty("imageUrl", Store.str(c, "imageUrl"));
            copy.addProperty("type", Store.str(c, "type"));
            copy.addProperty("brand", call.str("brand"));
            copy.addProperty("model", call.str("model"));
            copy.addProperty("upCount", 0);
            copy.addProperty("replyCount", 0);
            copy.addProperty("forwardId", Store.str(c, "id"));
            call.store().insert("circles", copy);
            JsonObject answer = operated(c, user);
            answer.addProperty("id", Store.str(copy, "id"));
            return answer;
        });
        server.register("circle/hasnewcomment", call -> {
            String user = call.userId();
            if (empty(user) || call.store().find("users", "id", user) == null) {
                throw new Failure(100001, "100001:账号已失效，请重新登录");
            }
            String current = Store.str(call.store().find("users", "id", user), "token");
            if (call.token != null && current != null && !call.token.equals(current)) {
                throw new Failure(100001, "100001:账号已在别的设备上登录");
            }
            long since = (long) Store.number(call.content, "checktime");
            for (JsonElement e : call.store().table("circleComments")) {
                JsonObject row = e.getAsJsonObject();
                JsonObject c = call.store().find("circles", "id", Store.str(row, "friendCircleId"));
                if (COMMENT.equals(Store.str(row, "type")) && c != null
                        && user.equals(Store.str(c, "publishUserId")) && !user.equals(Store.str(row, "userId"))
                        && (long) Store.number(row, "createTime") > since) {
                    return Boolean.TRUE;
                }
            }
            return Boolean.FALSE;
        });
    }

    /** A post as GuanzhuBean reads it, seen by the viewer. */
    static JsonObject shown(Store store, JsonObject c, String viewer) {
        JsonObject post = c.deepCopy();
        String id = Store.str(c, "id");
        String author = Store.str(c, "publishUserId");
        post.addProperty("userId", author);
        JsonObject user = store.find("users", "id", author);
        if (user != null) {
            post.addProperty("userName", Store.str(user, "nickname"));
            post.addProperty("userAvatar", Store.str(user, "avatar"));
        }
        post.addProperty("publishStatus", 1);
        JsonArray images = new JsonArray();
        if (!empty(Store.str(c, "imageUrl"))) {
            images.add(Store.str(c, "imageUrl"));
        }
        post.add("imageUrls", images);
        post.addProperty("isUp", mine(store, "circleComments", c, viewer, LIKE) != null);
        post.addProperty("isCollect", mine(store, "circleCollects", c, viewer, null) != null);
        JsonArray comments = new JsonArray();
        for (JsonElement e : store.where("circleComments", "friendCircleId", id)) {
            comments.add(comment(store, e.getAsJsonObject()));
        }
        post.add("commentList", comments);
        return post;
    }

    /** A like or comment row as CircleCommentBean reads it. */
    private static JsonObject comment(Store store, JsonObject row) {
        JsonObject bean = row.deepCopy();
        JsonObject user = store.find("users", "id", Store.str(row, "userId"));
        JsonObject by = new JsonObject();
        by.addProperty("userId", Store.str(row, "userId"));
        if (user != null) {
            bean.addProperty("nickName", Store.str(user, "nickname"));
            bean.addProperty("headPhoto", Store.str(user, "avatar"));
            by.addProperty("userName", Store.str(user, "nickname"));
            by.addProperty("userAvatar", Store.str(user, "avatar"));
        }
        bean.add("user", by);
        if (!empty(Store.str(row, "replyUserName"))) {
            JsonObject rep = new JsonObject();
            rep.addProperty("userId", Store.str(row, "replyUserId"));
            rep.addProperty("userName", Store.str(row, "replyUserName"));
            bean.add("repUser", rep);
        }
        return bean;
    }

    /** The page of rows as CircleListResponse reads it. */
    private static JsonObject list(Call call, List<JsonObject> rows) {
        JsonArray all = new JsonArray();
        for (JsonObject c : rows) {
            all.add(c);
        }
        JsonArray page = new JsonArray();
        for (JsonElement e : call.page(all)) {
            page.add(shown(call.store(), e.getAsJsonObject(), call.userId()));
        }
        JsonObject body = new JsonObject();
        body.add("dataList", page);
        return body;
    }

    /** What CircleOperateResponse reads: the post and the user who acted. */
    private static JsonObject operated(JsonObject c, String user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", Store.str(c, "id"));
        answer.addProperty("friendCircleId", Store.str(c, "id"));
        answer.addProperty("userId", user);
        return answer;
    }

    private static JsonObject circle(Call call, String key) {
        JsonObject c = call.store().find("circles", "id", call.need(key, "圈子不存在"));
        if (c == null) {
            throw new Failure(2, "该圈子已删除");
        }
        return c;
    }

    /** The user's row of the table for the post (of the type, when type is not null), or null. */
    private static JsonObject mine(Store store, String table, JsonObject c, String user, String type) {
        if (empty(user)) {
            return null;
        }
        for (JsonElement e : store.where(table, "friendCircleId", Store.str(c, "id"))) {
            JsonObject row = e.getAsJsonObject();
            if (user.equals(Store.str(row, "userId")) && (type == null || type.equals(Store.str(row, "type")))) {
                return row;
            }
        }
        return null;
    }

    private static void count(JsonObject row, String field, int by) {
        row.addProperty(field, Math.max(0, (int) (long) Store.number(row, field) + by));
    }

    /** Highest value of the field first (a stable sort, so an earlier sort orders the ties). */
    private static void sort(List<JsonObject> rows, final String field) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare((long) Store.number(b, field), (long) Store.number(a, field));
            }
        });
    }

    static boolean empty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
