// Server stand-in: the in-memory store of one server. Tables of rows (gson JsonObjects whose
// field names are the app's bean field names), seeded from every stubs/seed/*.json, plus the
// uploaded files of the Qiniu stand-in.
package com.rensaro.maiya.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Store {
    private final Map<String, JsonArray> tables = new LinkedHashMap<String, JsonArray>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    /** Reads every *.json of the folder: an object, table name -> array of rows. */
    static Store load(File dir) throws IOException {
        Store store = new Store();
        store.reload(dir);
        return store;
    }

    /** Drops every table and file and reads the seed folder again. */
    synchronized void reload(File dir) throws IOException {
        File[] seeds = dir.listFiles();
        if (seeds == null) {
            throw new IOException("no seed folder: " + dir.getAbsolutePath());
        }
        Arrays.sort(seeds);
        tables.clear();
        files.clear();
        for (File seed : seeds) {
            if (!seed.getName().endsWith(".json")) {
                continue;
            }
            String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                table(e.getKey()).addAll(e.getValue().getAsJsonArray());
            }
        }
    }

    /** The rows of a table (an empty table is made on first use). */
    public synchronized JsonArray table(String name) {
        JsonArray rows = tables.get(name);
        if (rows == null) {
            rows = new JsonArray();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose field equals the value (as a string), or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** All rows whose field equals the value (as a string). */
    public synchronized JsonArray where(String table, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : table(table)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
                rows.add(e);
            }
        }
        return rows;
    }

    /** Adds the row; a row without "id" gets the next free number of its table as id. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            long max = 0;
            for (JsonElement e : table(table)) {
                try {
                    max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), "id")));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers take no part in numbering
                }
            }
            row.addProperty("id", String.valueOf(max + 1));
        }
        table(table).add(row);
        return row;
    }

    /** Removes the rows whose field equals the value; returns how many went. */
    public synchronized int delete(String table, String field, String value) {
        JsonArray rows = table(table);
        int removed = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (value != null && value.equals(str(rows.get(i).getAsJsonObject(), field))) {
                rows.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** The user of the id, else success:false (not signed in). */
    public JsonObject user(String id) {
        JsonObject user = id == null || id.trim().length() == 0 ? null : find("users", "id", id);
        if (user == null) {
            throw new Failure(1, "请先登录");
        }
        return user;
    }

    /** The city code for a code, a name or a name with "市"; null (every city) for none; unknown gives a failure. */
    public String cityCode(String key) {
        if (key == null || key.length() == 0) {
            return null;
        }
        for (JsonElement e : table("cities")) {
            JsonObject c = e.getAsJsonObject();
            String name = str(c, "city");
            if (key.equals(str(c, "code")) || key.equals(name) || key.equals(name + "市")) {
                return str(c, "code");
            }
        }
        throw new Failure(1, "暂未开通该城市: " + key);
    }

    /** A field of a row as a number (cast it for a whole one); 0 when the row, the field or a number in it is missing. */
    public static double number(JsonElement row, String field) {
        try {
            return Double.parseDouble(str(row.getAsJsonObject(), field));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A field of a row as a string (numbers too), or null. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public synchronized void putFile(String key, byte[] bytes) {
        files.put(key, bytes);
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }
}
