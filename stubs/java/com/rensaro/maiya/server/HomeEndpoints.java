// Server stand-in: the home feed of a city (index). Reads the tables actives (mainFlag 1 = on the
// home banner), clubs (niceFlag 1 = boutique), users (by fansNum), circles (with a picture, by
// upCount) and knowledge (newest createDate first). actives, clubs and users belong to a city by
// their cityCode.
package com.rensaro.maiya.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeEndpoints {
    private static final int SHOWN = 6;

    static void register(MaiyaServer server) {
        server.register("index", call -> {
            String cityCode = call.store().cityCode(call.str("cityCode"));
            JsonObject body = new JsonObject();
            body.add("hotActives", top(inCity(call.store(), "actives", cityCode, "mainFlag"), null));
            body.add("niceClubs", top(inCity(call.store(), "clubs", cityCode, "niceFlag"), null));
            JsonArray users = new JsonArray();
            for (JsonElement e : top(inCity(call.store(), "users", cityCode, null), "fansNum")) {
                users.add(AccountEndpoints.shown(e.getAsJsonObject()));
            }
            body.add("hotUsers", users);
            JsonArray circles = new JsonArray();
            for (JsonElement e : call.store().table("circles")) {
                String image = Store.str(e.getAsJsonObject(), "imageUrl");
                if (image != null && image.length() > 0) {
                    circles.add(e);
                }
            }
            body.add("hotCicles", top(circles, "upCount"));
            body.add("knowledgeVos", top(call.store().table("knowledge"), "createDate"));
            return body;
        });
    }

    /** The rows of a table in the city (all cities when cityCode is null) whose flag is 1 (any when flag is null). */
    private static JsonArray inCity(Store store, String table, String cityCode, String flag) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if ((cityCode == null || cityCode.equals(Store.str(row, "cityCode")))
                    && (flag == null || "1".equals(Store.str(row, flag)))
                    && !"1".equals(Store.str(row, "deleted"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first SHOWN rows, highest value of the field first (seed order when field is null). */
    private static JsonArray top(JsonArray rows, final String field) {
        List<JsonElement> list = new ArrayList<JsonElement>();
        for (JsonElement e : rows) {
            list.add(e);
        }
        if (field != null) {
            Collections.sort(list, new Comparator<JsonElement>() {
                @Override
                public int compare(JsonElement a, JsonElement b) {
                    return Double.compare(Store.number(b, field), Store.number(a, field));
                }
            });
        }
        JsonArray shown = new JsonArray();
        for (int i = 0; i < list.size() && i < SHOWN; i++) {
            shown.add(list.get(i));
        }
        return shown;
    }
}
