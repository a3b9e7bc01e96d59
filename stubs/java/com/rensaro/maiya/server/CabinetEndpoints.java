// Server stand-in: locker areas of a club and their lockers. Tables cabinetareas (an area:
// distrinctID, clubID, distrinctName), cabinets (a locker: id, distrinctID, number) and
// cabinetbookings (a locker held by a user: cabinetid, userId, beginDate, ordered 1 = booked,
// 2 = checked in). A user holds at most one locker per club.
package com.rensaro.maiya.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CabinetEndpoints {
    private static final Random RANDOM = new Random();

    static void register(MaiyaServer server) {
        server.register("cabinet/book", CabinetEndpoints::bookAny);
        server.register("cabinet/custombook", CabinetEndpoints::bookChosen);
        server.register("cabinet/singlecustombook", CabinetEndpoints::bookNumber);
        server.register("cabinet/cancelbook", CabinetEndpoints::cancel);
        server.register("cabinet/queryBookCabinetsByUserId", CabinetEndpoints::mine);
        server.register("cabinet/queryCabinetsByAreaId", CabinetEndpoints::ofArea);
    }

    /** The areas of a club with their free count, marked where the user holds a locker (CabinetsBean). */
    static JsonArray areas(Store store, String clubId, String userId) {
        JsonArray areas = new JsonArray();
        for (JsonElement e : store.where("cabinetareas", "clubID", clubId)) {
            JsonObject area = e.getAsJsonObject();
            JsonObject bean = new JsonObject();
            bean.addProperty("id", Store.str(area, "id"));
            bean.addProperty("clubID", clubId);
            bean.addProperty("distrinctID", Store.str(area, "distrinctID"));
            bean.addProperty("distrinctName", Store.str(area, "distrinctName"));
            bean.addProperty("freeCou", free(store, area).size());
            JsonObject held = userId == null ? null : held(store, clubId, userId);
            if (held != null && Store.str(area, "distrinctID").equals(Store.str(held, "distrinctID"))) {
                bean.addProperty("ordered", 1);
                bean.addProperty("orderedDistDesc", "已预约" + Store.str(area, "distrinctName") + "区"
                        + Store.str(held, "number") + "号手牌");
            } else {
                bean.addProperty("ordered", 0);
            }
            areas.add(bean);
        }
        return areas;
    }

    /** The user's lockers in a club as the club page's MyCabinets reads them. */
    static JsonArray myCabinets(Store store, String clubId, String userId) {
        JsonArray rows = new JsonArray();
        if (userId == null) {
            return rows;
        }
        for (JsonElement e : store.where("cabinetbookings", "userId", userId)) {
            JsonObject booking = e.getAsJsonObject();
            JsonObject locker = store.find("cabinets", "id", Store.str(booking, "cabinetid"));
            JsonObject area = locker == null ? null : store.find("cabinetareas", "distrinctID", Store.str(locker, "distrinctID"));
            if (area != null && clubId.equals(Store.str(area, "clubID"))) {
                JsonObject my = new JsonObject();
                my.addProperty("orderedDistID", Store.str(area, "distrinctID"));
                my.addProperty("orderedDistName", Store.str(area, "distrinctName"));
                my.addProperty("orderedNumber", Store.str(locker, "number"));
                my.addProperty("orderedCabinetID", Store.str(locker, "id"));
                my.addProperty("beginDate", (long) Store.number(booking, "beginDate"));
                my.addProperty("ordered", (int) Store.number(booking, "ordered"));
                my.addProperty("orderedDistDesc", "已预约" + Store.str(area, "distrinctName") + "区"
                        + Store.str(locker, "number") + "号手牌");
                rows.add(my);
            }
        }
        return rows;
    }

    /** A random free locker of the area. */
    private static Object bookAny(Call call) {
        Store store = call.store();
        store.user(call.userId());
        JsonObject area = area(store, call.str("areaId"));
        List<JsonObject> free = free(store, area);
        if (free.isEmpty()) {
            throw new Failure(1, "该区域柜子已满");
        }
        return take(store, area, free.get(RANDOM.nextInt(free.size())), call.userId());
    }

    /** The locker chosen by id (the first of the ids sent). */
    private static Object bookChosen(Call call) {
        Store store = call.store();
        store.user(call.userId());
        JsonArray ids = call.content.has("cabinets") && call.content.get("cabinets").isJsonArray()
                ? call.content.getAsJsonArray("cabinets") : new JsonArray();
        if (ids.size() == 0) {
            throw new Failure(1, "请选择要预约的手牌");
        }
        JsonObject locker = store.find("cabinets", "id", ids.get(0).getAsString());
        if (locker == null) {
            throw new Failure(1, "柜子不存在");
        }
        return take(store, area(store, Store.str(locker, "distrinctID")), locker, call.userId());
    }

    /** The locker of the area with the number typed. */
    private static Object bookNumber(Call call) {
        Store store = call.store();
        store.user(call.userId());
        JsonObject area = area(store, call.str("areaId"));
        String number = call.need("number", "请输入手牌号").trim();
        for (JsonElement e : store.where("cabinets", "distrinctID", Store.str(area, "distrinctID"))) {
            if (number.equals(Store.str(e.getAsJsonObject(), "number"))) {
                return take(store, area, e.getAsJsonObject(), call.userId());
            }
        }
        throw new Failure(1, "手牌号不存在");
    }

    private static Object cancel(Call call) {
        Store store = call.store();
        store.user(call.userId());
        JsonObject locker = store.find("cabinets", "id", call.str("cabinetid"));
        JsonObject booking = locker == null ? null : booking(store, Store.str(locker, "id"));
        if (booking == null || !call.userId().equals(Store.str(booking, "userId"))) {
            throw new Failure(1, "没有预约该手牌");
        }
        if ("2".equals(Store.str(booking, "ordered"))) {
            throw new Failure(1, "已签到，不能取消");
        }
        store.delete("cabinetbookings", "id", Store.str(booking, "id"));
        return result(store, area(store, Store.str(locker, "distrinctID")), locker, 0);
    }

    /** The user's lockers of a club (of every club when none is given), as BookCabinetsBean. */
    private static Object mine(Call call) {
        Store store = call.store();
        store.user(call.userId());
        String clubId = call.str("clubId");
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.where("cabinetbookings", "userId", call.userId())) {
            JsonObject locker = store.find("cabinets", "id", Store.str(e.getAsJsonObject(), "cabinetid"));
            JsonObject area = locker == null ? null : store.find("cabinetareas", "distrinctID", Store.str(locker, "distrinctID"));
            if (area != null && (clubId == null || clubId.length() == 0 || clubId.equals(Store.str(area, "clubID")))) {
                rows.add(locker(area, locker, 1));
            }
        }
        JsonObject body = new JsonObject();
        body.add("dataList", rows);
        return body;
    }

    /** Every locker of the area, ordered 1 when someone holds it. */
    private static Object ofArea(Call call) {
        Store store = call.store();
        JsonObject area = area(store, call.str("areaId"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.where("cabinets", "distrinctID", Store.str(area, "distrinctID"))) {
            JsonObject locker = e.getAsJsonObject();
            rows.add(locker(area, locker, booking(store, Store.str(locker, "id")) == null ? 0 : 1));
        }
        JsonObject body = new JsonObject();
        body.add("dataList", rows);
        return body;
    }

    /** Books the locker for the user: refused when it is taken or the user holds one in the club. */
    private static JsonObject take(Store store, JsonObject area, JsonObject locker, String userId) {
        if (held(store, Store.str(area, "clubID"), userId) != null) {
            throw new Failure(1, "您已预约了手牌，请先取消");
        }
        if (booking(store, Store.str(locker, "id")) != null) {
            throw new Failure(1, "该柜子已被预约");
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("cabinetid", Store.str(locker, "id"));
        booking.addProperty("userId", userId);
        booking.addProperty("beginDate", System.currentTimeMillis());
        booking.addProperty("ordered", 1);
        store.insert("cabinetbookings", booking);
        return result(store, area, locker, 1);
    }

    /** CabinetBookResponse. */
    private static JsonObject result(Store store, JsonObject area, JsonObject locker, int ordered) {
        JsonObject body = new JsonObject();
        body.addProperty("clubID", Store.str(area, "clubID"));
        body.addProperty("distrinctID", Store.str(area, "distrinctID"));
        body.addProperty("number", Store.str(locker, "number"));
        body.addProperty("freeNumber", free(store, area).size());
        body.addProperty("ordered", ordered);
        return body;
    }

    /** BookCabinetsBean. */
    private static JsonObject locker(JsonObject area, JsonObject locker, int ordered) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", Store.str(locker, "id"));
        bean.addProperty("number", Store.str(locker, "number"));
        bean.addProperty("clubID", Store.str(area, "clubID"));
        bean.addProperty("distrinctID", Store.str(area, "distrinctID"));
        bean.addProperty("distrinctName", Store.str(area, "distrinctName"));
        bean.addProperty("ordered", ordered);
        return bean;
    }

    /** The locker the user holds in the club (a BookCabinetsBean-like row), or null. */
    private static JsonObject held(Store store, String clubId, String userId) {
        for (JsonElement e : store.where("cabinetbookings", "userId", userId)) {
            JsonObject locker = store.find("cabinets", "id", Store.str(e.getAsJsonObject(), "cabinetid"));
            JsonObject area = locker == null ? null : store.find("cabinetareas", "distrinctID", Store.str(locker, "distrinctID"));
            if (area != null && clubId.equals(Store.str(area, "clubID"))) {
                return locker;
            }
        }
        return null;
    }

    private static List<JsonObject> free(Store store, JsonObject area) {
        List<JsonObject> free = new ArrayList<JsonObject>();
        for (JsonElement e : store.where("cabinets", "distrinctID", Store.str(area, "distrinctID"))) {
            if (booking(store, Store.str(e.getAsJsonObject(), "id")) == null) {
                free.add(e.getAsJsonObject());
            }
        }
        return free;
    }

    private static JsonObject booking(Store store, String cabinetId) {
        return store.find("cabinetbookings", "cabinetid", cabinetId);
    }

    private static JsonObject area(Store store, String areaId) {
        JsonObject area = store.find("cabinetareas", "distrinctID", areaId);
        if (area == null) {
            throw new Failure(1, "区域不存在");
        }
        return area;
    }
}
