// Server stand-in: knowledge articles and the likes (type 1), comments (type 2) and collects
// (type 3) of articles and activities. Tables: knowledge (HomeEndpoints' table; upCount,
// commentCount, collectCount are its counters), actives (the activities, app and club alike) and
// collectComments (id, contentid, contenttype, type, content, createtime, userid, userName,
// useravatar, replycommentid, replyuserid, replyuserName). contenttype "knowledge" means the
// knowledge table, "appactive" and "clubactive" the actives table. A counter missing from a row
// is counted from collectComments.
package com.rensaro.maiya.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KnowledgeEndpoints {
    static final String RECORDS = "collectComments";
    private static final String[] COUNTERS = {null, "upCount", "commentCount", "collectCount"};

    static void register(MaiyaServer server) {
        server.register("knowledge/getList", call -> {
            List<JsonElement> rows = new ArrayList<JsonElement>();
            for (JsonElement e : call.store().table("knowledge")) {
                rows.add(e);
            }
            Collections.sort(rows, new Comparator<JsonElement>() {
                @Override
                public int compare(JsonElement a, JsonElement b) {
                    return Long.compare(created(b), created(a));
                }
            });
            JsonArray shown = new JsonArray();
            for (JsonElement e : rows) {
                shown.add(content(call.store(), e.getAsJsonObject(), "knowledge", null));
            }
            JsonObject body = new JsonObject();
            body.add("dataList", call.page(shown));
            return body;
        });
        server.register("knowledge/getDetailComment", call -> {
            JsonObject row = call.store().find("knowledge", "id", call.need("id", "知识不存在"));
            if (row == null) {
                throw new Failure(1, "知识不存在");
            }
            return content(call.store(), row, "knowledge", call.userId());
        });
        server.register("collectcomment/save", call -> {
            JsonObject user = call.store().user(call.str("userid"));
            String type = type(call);
            String contenttype = call.str("contenttype");
            JsonObject row = row(call, contenttype);
            JsonObject record = new JsonObject();
            if ("2".equals(type)) {
                String content = call.str("content");
                if (content == null || content.trim().length() == 0) {
                    throw new Failure(1, "评论内容不能为空");
                }
                record.addProperty("content", content.trim());
                String replyUserId = call.str("replyuserid");
                if (replyUserId != null && replyUserId.length() > 0) {
                    JsonObject replyUser = call.store().find("users", "id", replyUserId);
                    if (replyUser == null) {
                        throw new Failure(1, "回复的用户不存在");
                    }
                    record.addProperty("replycommentid", call.str("replycommentid"));
                    record.addProperty("replyuserid", replyUserId);
                    record.addProperty("replyuserName", Store.str(replyUser, "nickname"));
                }
            } else if (mine(call.store(), row, contenttype, type, Store.str(user, "id")) != null) {
                throw new Failure(1, "1".equals(type) ? "已经赞过了" : "已经收藏过了");
            }
            record.addProperty("contentid", Store.str(row, "id"));
            record.addProperty("contenttype", contenttype);
            record.addProperty("type", type);
            record.addProperty("createtime", System.currentTimeMillis());
            record.addProperty("userid", Store.str(user, "id"));
            record.addProperty("userName", Store.str(user, "nickname"));
            record.addProperty("useravatar", Store.str(user, "avatar"));
            bump(call.store(), row, contenttype, type, 1);
            call.store().insert(RECORDS, record);
            return shown(record, contenttype);
        });
        server.register("collectcomment/cancle", call -> {
            JsonObject user = call.store().user(call.str("userid"));
            String type = type(call);
            String contenttype = call.str("contenttype");
            JsonObject row = row(call, contenttype);
            JsonObject record = mine(call.store(), row, contenttype, type, Store.str(user, "id"));
            if (record == null) {
                throw new Failure(1, "1".equals(type) ? "还没有赞过" : "还没有收藏");
            }
            bump(call.store(), row, contenttype, type, -1);
            call.store().delete(RECORDS, "id", Store.str(record, "id"));
            return shown(record, contenttype);
        });
        server.register("collectcomment/del", call -> {
            JsonObject record = call.store().find(RECORDS, "id", call.need("id", "评论不存在"));
            if (record == null || !"2".equals(Store.str(record, "type"))) {
                throw new Failure(1, "评论不存在");
            }
            if (!Store.str(record, "userid").equals(call.userId())) {
                throw new Failure(1, "只能删除自己的评论");
            }
            String contenttype = Store.str(record, "contenttype");
            JsonObject row = call.store().find(table(contenttype), "id", Store.str(record, "contentid"));
            if (row != null) {
                bump(call.store(), row, contenttype, "2", -1);
            }
            call.store().delete(RECORDS, "id", Store.str(record, "id"));
            return shown(record, contenttype);
        });
        server.register("collectcomment/getListByContentId", call -> {
            String contenttype = call.str("contenttype");
            JsonObject row = row(call, contenttype);
            String type = call.str("type") == null ? "2" : call.str("type");
            JsonObject body = new JsonObject();
            body.add("dataList", call.page(records(call.store(), row, contenttype, type)));
            return body;
        });
    }

    /** The row shown to the user (null = nobody): counters, isUp/isCollect and the comments. */
    static JsonObject content(Store store, JsonObject row, String contenttype, String userId) {
        JsonObject shown = row.deepCopy();
        for (int type = 1; type <= 3; type++) {
            shown.addProperty(COUNTERS[type], count(store, row, contenttype, String.valueOf(type)));
        }
        shown.addProperty("isUp", userId != null && mine(store, row, contenttype, "1", userId) != null);
        shown.addProperty("isCollect", userId != null && mine(store, row, contenttype, "3", userId) != null);
        shown.add("commentUserList", records(store, row, contenttype, "2"));
        return shown;
    }

    /** The records of a type on the row, oldest first, as the app reads them (in the caller's contenttype). */
    private static JsonArray records(Store store, JsonObject row, String contenttype, String type) {
        JsonArray shown = new JsonArray();
        String table = table(contenttype);
        for (JsonElement e : store.where(RECORDS, "contentid", Store.str(row, "id"))) {
            JsonObject record = e.getAsJsonObject();
            if (table.equals(table(Store.str(record, "contenttype"))) && type.equals(Store.str(record, "type"))) {
                shown.add(shown(record, contenttype));
            }
        }
        return shown;
    }

    /** A record as ActiviteCommentBean reads it, with user and repUser. */
    private static JsonObject shown(JsonObject record, String contenttype) {
        JsonObject shown = record.deepCopy();
        shown.addProperty("contenttype", contenttype);
        JsonObject user = new JsonObject();
        user.addProperty("userId", Store.str(record, "userid"));
        user.addProperty("userName", Store.str(record, "userName"));
        user.addProperty("userAvatar", Store.str(record, "useravatar"));
        shown.add("user", user);
        if (Store.str(record, "replyuserid") != null) {
            JsonObject repUser = new JsonObject();
            repUser.addProperty("userId", Store.str(record, "replyuserid"));
            repUser.addProperty("userName", Store.str(record, "replyuserName"));
            shown.add("repUser", repUser);
        }
        return shown;
    }

    /** The user's own like or collect on the row, or null. */
    private static JsonObject mine(Store store, JsonObject row, String contenttype, String type, String userId) {
        String table = table(contenttype);
        for (JsonElement e : store.where(RECORDS, "contentid", Store.str(row, "id"))) {
            JsonObject record = e.getAsJsonObject();
            if (table.equals(table(Store.str(record, "contenttype"))) && type.equals(Store.str(record, "type"))
                    && userId.equals(Store.str(record, "userid"))) {
                return record;
            }
        }
        return null;
    }

    private static int count(Store store, JsonObject row, String contenttype, String type) {
        String counter = COUNTERS[Integer.parseInt(type)];
        String stored = Store.str(row, counter);
        if (stored != null && stored.length() > 0) {
            return Integer.parseInt(stored);
        }
        return records(store, row, contenttype, type).size();
    }

    private static void bump(Store store, JsonObject row, String contenttype, String type, int delta) {
        int count = count(store, row, contenttype, type) + delta;
        row.addProperty(COUNTERS[Integer.parseInt(type)], Math.max(0, count));
    }

    private static String table(String contenttype) {
        if ("knowledge".equals(contenttype)) {
            return "knowledge";
        }
        if ("appactive".equals(contenttype) || "clubactive".equals(contenttype)) {
            return "actives";
        }
        throw new Failure(1, "内容类型错误");
    }

    private static JsonObject row(Call call, String contenttype) {
        JsonObject row = call.store().find(table(contenttype), "id", call.need("contentid", "内容不存在"));
        if (row == null || "1".equals(Store.str(row, "deleted"))) {
            throw new Failure(1, "内容不存在");
        }
        return row;
    }

    private static String type(Call call) {
        String type = call.str("type");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            throw new Failure(1, "类型错误");
        }
        return type;
    }

    private static long created(JsonElement row) {
        try {
            return Long.parseLong(Store.str(row.getAsJsonObject(), "createDate"));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
