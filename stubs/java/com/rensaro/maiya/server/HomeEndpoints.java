package com.rensaro.maiya.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Server stand-in: the home feed of a city (index). Reads the tables actives (mainFlag 1 = on the
 * home banner), clubs (niceFlag 1 = boutique), users (by fansNum), circles (with a picture, by
 * upCount) and knowledge (newest createDate first). actives, clubs and users belong to a city by
 * their cityCode.
 */
public class HomeEndpoints {
    private static final int SHOWN = 6;

    static void register(MaiyaServer server) {
        server.register("index", call -> {
            String cityCode = city(call.store(), call.str("cityCode"));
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

    /** The city code for a code, a name or a name with "市"; null (every city) for ""; unknown gives a failure. */
    private static String city(Store store, String key) {
        if (key == null || key.length() == 0) {
            return null;
        }
        for (JsonElement e : store.table("cities")) {
            JsonObject c = e.getAsJsonObject();
            String name = Store.str(c, "city");
            if (key.equals(Store.str(c, "code")) || key.equals(name) || key.equals(name + "市")) {
                return Store.str(c, "code");
            }
        }
        throw new Failure(1, "暂未开通该城市: " + key);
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
                    return Double.compare(number(b, field), number(a, field));
                }
            });
        }
        JsonArray shown = new JsonArray();
        for (int i = 0; i < list.size() && i < SHOWN; i++) {
            shown.add(list.get(i));
        }
        return shown;
    }

    private static double number(JsonElement row, String field) {
        try {
            return Double.parseDouble(Store.str(row.getAsJsonObject(), field));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
