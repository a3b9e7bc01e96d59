// Server stand-in: the detail of an activity with its counters, the user's like and collect and
// its comments (active/getDetailComment for app activities, clubactive/getDetailComment for club
// activities; both read HomeEndpoints' actives table, the records are KnowledgeEndpoints').
// picList holds the row's picList, else its picPath.
package com.rensaro.maiya.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ActiveEndpoints {

    static void register(MaiyaServer server) {
        server.register("active/getDetailComment", call -> detail(call, "appactive"));
        server.register("clubactive/getDetailComment", call -> detail(call, "clubactive"));
    }

    private static JsonObject detail(Call call, String contenttype) {
        JsonObject row = call.store().find("actives", "id", call.need("id", "活动不存在"));
        if (row == null || "1".equals(Store.str(row, "deleted"))) {
            throw new Failure(1, "活动不存在");
        }
        String userId = call.str("userid");
        JsonObject shown = KnowledgeEndpoints.content(call.store(), row, contenttype,
                userId == null || userId.length() == 0 ? null : userId);
        if (!shown.has("picList")) {
            JsonArray pics = new JsonArray();
            String picPath = Store.str(row, "picPath");
            if (picPath != null && picPath.length() > 0) {
                pics.add(picPath);
            }
            shown.add("picList", pics);
        }
        return shown;
    }
}
