// Server stand-in: clubs of a city with their distance from the caller (club/getList, boutique
// clubs club/getHotList) and one club's page (club/getInfo). Reads the tables clubs (niceFlag 1 =
// boutique; lat, lng and picList on the row, or in clubplaces for clubs seeded without them),
// users (clubID = the club of a member's bound card) and actives (a club's activities), and asks
// the course, coach and cabinet stand-ins for the rest of a club's page.
package com.rensaro.maiya.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClubEndpoints {

    static void register(MaiyaServer server) {
        server.register("club/getList", call -> clubs(call, false));
        server.register("club/getHotList", call -> clubs(call, true));
        server.register("club/getInfo", ClubEndpoints::info);
    }

    /** The clubs of the city (every city when none is given), nearest first, one page of them. */
    private static Object clubs(Call call, boolean boutique) {
        Store store = call.store();
        String cityCode = store.cityCode(call.str("city"));
        final double lat = Store.number(call.content, "lat");
        final double lng = Store.number(call.content, "lng");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : store.table("clubs")) {
            JsonObject club = e.getAsJsonObject();
            if ((cityCode == null || cityCode.equals(Store.str(club, "cityCode")))
                    && (!boutique || "1".equals(Store.str(club, "niceFlag")))
                    && !"1".equals(Store.str(club, "deleted"))) {
                JsonObject bean = shown(club);
                JsonObject place = place(store, club);
                bean.addProperty("juli", place == null ? 0 : km(lat, lng, Store.number(place, "lat"), Store.number(place, "lng")));
                rows.add(bean);
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(a.get("juli").getAsDouble(), b.get("juli").getAsDouble());
            }
        });
        JsonArray all = new JsonArray();
        for (JsonObject row : rows) {
            all.add(row);
        }
        JsonObject body = new JsonObject();
        body.add("dataList", call.page(all));
        return body;
    }

    /**
     * A club's page: type 1 = the club of the caller's bound card, type 3 = the club asked for,
     * type 2 = the recommended (first boutique) club of the city.
     */
    private static Object info(Call call) {
        Store store = call.store();
        String type = call.str("type");
        String userId = call.userId();
        String clubId;
        if ("1".equals(type)) {
            JsonObject user = store.user(userId);
            clubId = Store.str(user, "clubID");
            if (clubId == null || clubId.length() == 0) {
                throw new Failure(1, "请先绑定会员卡");
            }
        } else if (call.str("clubId") != null && call.str("clubId").length() > 0) {
            clubId = call.str("clubId");
        } else {
            clubId = recommended(store, call.str("city"));
        }
        JsonObject club = club(store, clubId);
        JsonObject place = place(store, club);
        JsonObject body = new JsonObject();
        body.addProperty("clubId", clubId);
        body.addProperty("clubName", Store.str(club, "clubName"));
        body.addProperty("intro", Store.str(club, "intro"));
        body.addProperty("tel", Store.str(club, "tel"));
        body.addProperty("address", Store.str(club, "address"));
        body.addProperty("mobile", Store.str(club, "mobile"));
        body.addProperty("cabinetTime", place == null ? 4 : Store.number(place, "cabinetTime"));
        body.addProperty("courseTime", place == null ? 0 : Store.number(place, "courseTime"));
        body.add("picList", place != null && place.has("picList") ? place.get("picList") : new JsonArray());
        JsonArray actives = new JsonArray();
        for (JsonElement e : store.where("actives", "clubID", clubId)) {
            if (!"1".equals(Store.str(e.getAsJsonObject(), "deleted"))) {
                actives.add(e);
            }
        }
        body.add("actives", actives);
        body.add("courses", CourseEndpoints.courses(store, clubId));
        body.add("courserDates", CourseEndpoints.dates(store, clubId, null));
        body.add("coachs", CoachEndpoints.coaches(store, clubId));
        body.add("cabinets", CabinetEndpoints.areas(store, clubId, userId));
        JsonArray booked = CabinetEndpoints.myCabinets(store, clubId, userId);
        body.add("bookedcabinets", booked);
        if (booked.size() > 0) {
            body.add("myCabinet", booked.get(0));
        }
        body.add("appCoachOrderVos", CoachEndpoints.orders(store, userId, clubId));
        return body;
    }

    /** The first boutique club of the city, or of any city when the city is not known. */
    private static String recommended(Store store, String city) {
        String cityCode = null;
        try {
            cityCode = store.cityCode(city);
        } catch (Failure unknownCity) {
            // no such city: any boutique club will do
        }
        String any = null;
        for (JsonElement e : store.table("clubs")) {
            JsonObject club = e.getAsJsonObject();
            if ("1".equals(Store.str(club, "niceFlag")) && !"1".equals(Store.str(club, "deleted"))) {
                if (cityCode == null || cityCode.equals(Store.str(club, "cityCode"))) {
                    return Store.str(club, "id");
                }
                if (any == null) {
                    any = Store.str(club, "id");
                }
            }
        }
        if (any == null) {
            throw new Failure(1, "暂无推荐会所");
        }
        return any;
    }

    /** A club list row as the app's HuisuoBean reads it. */
    private static JsonObject shown(JsonObject club) {
        JsonObject bean = new JsonObject();
        for (String field : new String[]{"id", "clubName", "pic", "address", "tel", "mobile", "intro", "acttype"}) {
            if (club.has(field)) {
                bean.add(field, club.get(field));
            }
        }
        return bean;
    }

    static JsonObject club(Store store, String clubId) {
        JsonObject club = store.find("clubs", "id", clubId);
        if (club == null || "1".equals(Store.str(club, "deleted"))) {
            throw new Failure(1, "会所不存在");
        }
        return club;
    }

    /** Where the club is and its pictures: on the club row, or in clubplaces. */
    private static JsonObject place(Store store, JsonObject club) {
        if (club.has("lat")) {
            return club;
        }
        return store.find("clubplaces", "clubID", Store.str(club, "id"));
    }

    /** Great-circle distance in km, two decimals. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double km = 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return Math.round(km * 100) / 100.0;
    }

    /** Midnight of the day of the time, local time. */
    static long dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The time "HH:mm" on the day that starts at dayStart. */
    static long at(long dayStart, String hhmm) {
        String[] parts = hhmm.split(":");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        return c.getTimeInMillis();
    }

    /** Midnight of a "yyyy-MM-dd" day, else success:false. */
    static long day(String yyyyMMdd) {
        try {
            String[] parts = yyyyMMdd.trim().split("-");
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            return c.getTimeInMillis();
        } catch (RuntimeException e) {
            throw new Failure(1, "日期格式错误");
        }
    }
}
