// Server stand-in: system messages (table informations: id, title, contents, createDate) and who
// has read which (informationReads: informationid, userid = the reader, registrationID). A reader
// is the signed-in user (userId), or the push registration id when nobody is signed in. Lists are newest
// first.
package com.rensaro.maiya.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageEndpoints {

    static void register(MaiyaServer server) {
        server.register("information/getInformationByReadFlag", call -> {
            boolean read = "1".equals(call.str("readFlag"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : all(call.store())) {
                if (hasRead(call, Store.str(e.getAsJsonObject(), "id")) == read) {
                    rows.add(e);
                }
            }
            return MyInfoEndpoints.list(rows);
        });
        server.register("information/getAll", call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : all(call.store())) {
                rows.add(e);
            }
            return MyInfoEndpoints.list(rows);
        });
        server.register("readinformation/read", call -> {
            String id = call.need("informationid", "消息不存在");
            if (call.store().find("informations", "id", id) == null) {
                throw new Failure(2, "消息不存在");
            }
            if (!hasRead(call, id)) {
                JsonObject row = new JsonObject();
                row.addProperty("informationid", id);
                row.addProperty("userid", reader(call));
                row.addProperty("registrationID", call.str("registrationID"));
                call.store().insert("informationReads", row);
            }
            return new JsonObject();
        });
    }

    /** The signed-in user, else the registration id the request names. */
    private static String reader(Call call) {
        String user = !CircleEndpoints.empty(call.str("userid")) ? call.str("userid") : call.userId();
        if (!CircleEndpoints.empty(user)) {
            return user;
        }
        return call.str("registrationid") != null ? call.str("registrationid") : call.str("registrationID");
    }

    private static boolean hasRead(Call call, String informationId) {
        String reader = reader(call);
        for (JsonElement e : call.store().where("informationReads", "informationid", informationId)) {
            if (reader != null && reader.equals(Store.str(e.getAsJsonObject(), "userid"))) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> all(Store store) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : store.table("informations")) {
            rows.add(e.getAsJsonObject());
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare((long) Store.number(b, "createDate"), (long) Store.number(a, "createDate"));
            }
        });
        return rows;
    }
}
