// Server stand-in: coaches, their weekly duty grid and private-session bookings. Tables coaches
// (CoachsBean fields plus picList), coachduties (a weekly slot of a coach: weekday as Calendar
// numbers 1 = Sunday .. 7 = Saturday, timetype 0/1/2 = morning/afternoon/evening, beginTime,
// endTime, maxOrderNum, enableflag 1 = closed) and coachorders (a booked slot; type 0 = booked
// directly, 1 = free trial, one free trial per coach and user). A dated slot's id is
// "slotId-yyyyMMdd"; past and full slots are closed.
package com.rensaro.maiya.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CoachEndpoints {

    static void register(MaiyaServer server) {
        server.register("coach/getDetail", CoachEndpoints::detail);
        server.register("onduty/getweeklist", CoachEndpoints::week);
        server.register("coachorder/book", CoachEndpoints::book);
        server.register("coachorder/cancle", CoachEndpoints::cancel);
        server.register("coachorder/getListByUserid", call -> {
            String userId = call.str("userid") != null ? call.str("userid") : call.userId();
            call.store().user(userId);
            JsonObject body = new JsonObject();
            body.add("dataList", orders(call.store(), userId, null));
            return body;
        });
    }

    /** The coaches of a club (CoachsBean). */
    static JsonArray coaches(Store store, String clubId) {
        return store.where("coaches", "clubID", clubId);
    }

    /** The user's coming bookings (of one club when clubId is set), soonest first, as CoachDutyOrderBean. */
    static JsonArray orders(Store store, String userId, String clubId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (userId == null) {
            return new JsonArray();
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : store.where("coachorders", "userId", userId)) {
            JsonObject order = e.getAsJsonObject();
            if ((long) Store.number(order, "endDate") >= now
                    && (clubId == null || clubId.equals(Store.str(order, "clubID")))) {
                list.add(shown(store, order));
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(a.get("beginDate").getAsLong(), b.get("beginDate").getAsLong());
            }
        });
        JsonArray rows = new JsonArray();
        for (JsonObject o : list) {
            rows.add(o);
        }
        return rows;
    }

    private static Object detail(Call call) {
        JsonObject coach = coach(call.store(), call.str("id"));
        JsonObject body = new JsonObject();
        for (String field : new String[]{"id", "clubID", "cocalName", "picPath", "motto", "personIntro"}) {
            body.add(field, coach.get(field));
        }
        body.add("picList", coach.has("picList") ? coach.get("picList") : new JsonArray());
        return body;
    }

    /** The coach's slots of the week (Sunday to Saturday) that holds the given day. */
    private static Object week(Call call) {
        Store store = call.store();
        JsonObject coach = coach(store, call.str("coachid"));
        Calendar sunday = Calendar.getInstance();
        sunday.setTimeInMillis(ClubEndpoints.day(call.need("beginDate", "请选择日期")));
        sunday.add(Calendar.DATE, 1 - sunday.get(Calendar.DAY_OF_WEEK));
        JsonArray slots = new JsonArray();
        for (int d = 0; d < 7; d++) {
            Calendar day = (Calendar) sunday.clone();
            day.add(Calendar.DATE, d);
            for (JsonElement e : store.where("coachduties", "coachid", Store.str(coach, "id"))) {
                JsonObject duty = e.getAsJsonObject();
                if ((int) Store.number(duty, "weekday") == day.get(Calendar.DAY_OF_WEEK)) {
                    slots.add(slot(store, duty, ClubEndpoints.dayStart(day.getTimeInMillis()), call.userId()));
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("dataList", slots);
        return body;
    }

    private static Object book(Call call) {
        Store store = call.store();
        String userId = call.str("userid") != null ? call.str("userid") : call.userId();
        store.user(userId);
        String dutyId = call.need("dutyid", "请选择预约时段");
        JsonObject slot = dated(store, dutyId, userId);
        if ((long) Store.number(slot, "beginDate") <= System.currentTimeMillis()) {
            throw new Failure(1, "该时段已过，不能预约");
        }
        if (slot.get("bookflag").getAsInt() == 1) {
            throw new Failure(1, "您已预约该时段");
        }
        if (slot.get("enableflag").getAsInt() == 1) {
            throw new Failure(1, "该时段不可预约");
        }
        int type = (int) Store.number(call.content, "type");
        String coachId = Store.str(slot, "coachid");
        if (type == 1) {
            for (JsonElement e : store.where("coachorders", "userId", userId)) {
                JsonObject o = e.getAsJsonObject();
                if (coachId.equals(Store.str(o, "coachid")) && "1".equals(Store.str(o, "type"))) {
                    throw new Failure(1, "您已体验过该教练的课程，请直接预约");
                }
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("dutyid", dutyId);
        order.addProperty("userId", userId);
        order.addProperty("coachid", coachId);
        order.addProperty("clubID", Store.str(coach(store, coachId), "clubID"));
        order.addProperty("type", type);
        order.add("beginDate", slot.get("beginDate"));
        order.add("endDate", slot.get("endDate"));
        store.insert("coachorders", order);
        return shown(store, order);
    }

    private static Object cancel(Call call) {
        Store store = call.store();
        JsonObject order = store.find("coachorders", "id", call.str("id"));
        String userId = call.userId();
        if (order == null || (userId != null && !userId.equals(Store.str(order, "userId")))) {
            throw new Failure(1, "预约不存在");
        }
        if ((long) Store.number(order, "beginDate") <= System.currentTimeMillis()) {
            throw new Failure(1, "课程已开始，不能取消");
        }
        JsonObject bean = shown(store, order);
        store.delete("coachorders", "id", Store.str(order, "id"));
        return bean;
    }

    /** The dated slot of an id "slotId-yyyyMMdd", else success:false. */
    private static JsonObject dated(Store store, String dutyId, String userId) {
        int dash = dutyId.lastIndexOf('-');
        JsonObject duty = dash < 0 ? null : store.find("coachduties", "id", dutyId.substring(0, dash));
        if (duty == null) {
            throw new Failure(1, "该时段不存在");
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            Date date = f.parse(dutyId.substring(dash + 1));
            Calendar day = Calendar.getInstance();
            day.setTime(date);
            if (day.get(Calendar.DAY_OF_WEEK) != (int) Store.number(duty, "weekday")) {
                throw new Failure(1, "该时段不存在");
            }
            return slot(store, duty, day.getTimeInMillis(), userId);
        } catch (java.text.ParseException e) {
            throw new Failure(1, "该时段不存在");
        }
    }

    /** A weekly slot on one day as the app's CoachOnDutyBean reads it. */
    private static JsonObject slot(Store store, JsonObject duty, long dayStart, String userId) {
        String id = Store.str(duty, "id") + "-" + new SimpleDateFormat("yyyyMMdd").format(new Date(dayStart));
        long begin = ClubEndpoints.at(dayStart, Store.str(duty, "beginTime"));
        int max = (int) Store.number(duty, "maxOrderNum");
        int taken = 0;
        boolean mine = false;
        for (JsonElement e : store.where("coachorders", "dutyid", id)) {
            taken++;
            mine |= userId != null && userId.equals(Store.str(e.getAsJsonObject(), "userId"));
        }
        boolean closed = "1".equals(Store.str(duty, "enableflag")) || begin <= System.currentTimeMillis()
                || (taken >= max && !mine);
        JsonObject bean = new JsonObject();
        bean.addProperty("id", id);
        bean.addProperty("coachid", Store.str(duty, "coachid"));
        bean.addProperty("beginDate", begin);
        bean.addProperty("endDate", ClubEndpoints.at(dayStart, Store.str(duty, "endTime")));
        bean.addProperty("maxOrderNum", max);
        bean.addProperty("orderNum", taken);
        bean.addProperty("timetype", (int) Store.number(duty, "timetype"));
        bean.addProperty("bookflag", mine ? 1 : 0);
        bean.addProperty("enableflag", closed && !mine ? 1 : 0);
        bean.addProperty("deleted", 0);
        return bean;
    }

    private static JsonObject coach(Store store, String id) {
        JsonObject coach = store.find("coaches", "id", id);
        if (coach == null) {
            throw new Failure(1, "教练不存在");
        }
        return coach;
    }

    /** A booking as the app's CoachDutyOrderBean reads it. */
    private static JsonObject shown(Store store, JsonObject order) {
        JsonObject coach = store.find("coaches", "id", Store.str(order, "coachid"));
        JsonObject bean = new JsonObject();
        bean.addProperty("id", Store.str(order, "id"));
        bean.addProperty("dutyid", Store.str(order, "dutyid"));
        bean.addProperty("coachname", coach == null ? "" : Store.str(coach, "cocalName"));
        bean.addProperty("coachpicPath", coach == null ? "" : Store.str(coach, "picPath"));
        bean.addProperty("beginDate", (long) Store.number(order, "beginDate"));
        bean.addProperty("endDate", (long) Store.number(order, "endDate"));
        return bean;
    }
}
