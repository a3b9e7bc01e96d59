// Server stand-in: a club's courses and their dated classes with numbered seats. Tables courses
// (a course of a club), courseitems (a class: course courderID, coach teacherID, seats
// maxOrderNum; seeded as dayOffset from the day the server starts plus beginTime/endTime, dated
// when the server starts) and courseseats (a seat of a class taken by a user). The older booking
// (course/book) takes the lowest free seat; both bookings show in the user's list.
package com.rensaro.maiya.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CourseEndpoints {

    static void register(MaiyaServer server) {
        date(server.store());
        server.register("course/courseitem", CourseEndpoints::classesOfDay);
        server.register("course/queryBookSeatNumber", CourseEndpoints::seatsOfClass);
        server.register("course/bookcourse", CourseEndpoints::bookSeat);
        server.register("course/queryBookSeatNumberByUserid", CourseEndpoints::myBookings);
        server.register("course/canclebookcourse", CourseEndpoints::cancelBooking);
        server.register("course/detail", CourseEndpoints::courseDetail);
        server.register("course/book", CourseEndpoints::bookClass);
        server.register("course/cancelbook", CourseEndpoints::cancelClass);
        server.register("courseitem/getCoachCourses", CourseEndpoints::coachClasses);
    }

    /** Gives each seeded class its begin and end time, counted from today. */
    static void date(Store store) {
        long today = ClubEndpoints.dayStart(System.currentTimeMillis());
        for (JsonElement e : store.table("courseitems")) {
            JsonObject row = e.getAsJsonObject();
            if (row.has("dayOffset") && !row.has("beginDate")) {
                long day = ClubEndpoints.dayStart(today + row.get("dayOffset").getAsLong() * 86400000L + 43200000L);
                row.addProperty("beginDate", ClubEndpoints.at(day, Store.str(row, "beginTime")));
                row.addProperty("endDate", ClubEndpoints.at(day, Store.str(row, "endTime")));
            }
        }
    }

    /** The courses of a club (CoursesBean). */
    static JsonArray courses(Store store, String clubId) {
        return store.where("courses", "clubID", clubId);
    }

    /** The days from today on that have classes of the club (of one coach when teacherId is set), each with its classes. */
    static JsonArray dates(Store store, String clubId, String teacherId) {
        long today = ClubEndpoints.dayStart(System.currentTimeMillis());
        Map<Long, JsonArray> days = new TreeMap<Long, JsonArray>();
        for (JsonObject row : sorted(store.where("courseitems", "clubID", clubId))) {
            long day = ClubEndpoints.dayStart((long) Store.number(row, "beginDate"));
            if (day >= today && (teacherId == null || teacherId.equals(Store.str(row, "teacherID")))) {
                JsonArray classes = days.get(day);
                if (classes == null) {
                    classes = new JsonArray();
                    days.put(day, classes);
                }
                classes.add(item(store, row));
            }
        }
        JsonArray dates = new JsonArray();
        for (Map.Entry<Long, JsonArray> e : days.entrySet()) {
            JsonObject date = new JsonObject();
            date.addProperty("beginDate", e.getKey());
            date.add("data", e.getValue());
            dates.add(date);
        }
        return dates;
    }

    private static Object classesOfDay(Call call) {
        String clubId = call.need("clubID", "会所不存在");
        long day = ClubEndpoints.day(call.need("beginDate", "请选择日期"));
        JsonArray classes = new JsonArray();
        for (JsonObject row : sorted(call.store().where("courseitems", "clubID", clubId))) {
            if (ClubEndpoints.dayStart((long) Store.number(row, "beginDate")) == day) {
                classes.add(item(call.store(), row));
            }
        }
        return list("dataList", classes);
    }

    private static Object seatsOfClass(Call call) {
        JsonObject row = courseItem(call.store(), call.str("courseItemID"));
        JsonArray seats = new JsonArray();
        for (JsonElement e : call.store().where("courseseats", "courseItemID", Store.str(row, "id"))) {
            JsonObject seat = new JsonObject();
            seat.addProperty("id", Store.str(e.getAsJsonObject(), "id"));
            seat.addProperty("courseItemID", Store.str(row, "id"));
            seat.addProperty("seatNumber", Store.str(e.getAsJsonObject(), "seatNumber"));
            seat.addProperty("ordered", 1);
            seats.add(seat);
        }
        return list("dataList", seats);
    }

    private static Object bookSeat(Call call) {
        Store store = call.store();
        store.user(call.userId());
        JsonObject row = courseItem(store, call.str("id"));
        int seat;
        try {
            seat = Integer.parseInt(call.need("seatNumber", "请选择座位").trim());
        } catch (NumberFormatException e) {
            throw new Failure(1, "座位号不存在");
        }
        if (seat < 1 || seat > (int) Store.number(row, "maxOrderNum")) {
            throw new Failure(1, "座位号不存在");
        }
        take(store, row, call.userId(), String.valueOf(seat));
        return item(store, row);
    }

    private static Object myBookings(Call call) {
        Store store = call.store();
        String userId = call.str("userID") != null ? call.str("userID") : call.userId();
        store.user(userId);
        long now = System.currentTimeMillis();
        List<JsonObject> bookings = new ArrayList<JsonObject>();
        for (JsonElement e : store.where("courseseats", "userId", userId)) {
            JsonObject seat = e.getAsJsonObject();
            JsonObject row = store.find("courseitems", "id", Store.str(seat, "courseItemID"));
            if (row != null && (long) Store.number(row, "endDate") >= now) {
                bookings.add(booking(store, seat, row));
            }
        }
        Collections.sort(bookings, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(a.get("beginDate").getAsLong(), b.get("beginDate").getAsLong());
            }
        });
        JsonArray rows = new JsonArray();
        for (JsonObject b : bookings) {
            rows.add(b);
        }
        return list("dataList", rows);
    }

    private static Object cancelBooking(Call call) {
        Store store = call.store();
        store.user(call.userId());
        JsonObject seat = store.find("courseseats", "id", call.str("id"));
        if (seat == null || !call.userId().equals(Store.str(seat, "userId"))) {
            throw new Failure(1, "预约不存在");
        }
        JsonObject row = courseItem(store, Store.str(seat, "courseItemID"));
        if ((long) Store.number(row, "beginDate") <= System.currentTimeMillis()) {
            throw new Failure(1, "课程已开始，不能取消");
        }
        JsonObject bean = booking(store, seat, row);
        store.delete("courseseats", "id", Store.str(seat, "id"));
        bean.addProperty("ordered", 0);
        return bean;
    }

    /** The older course page: the classes of one course from today on, each with the caller's booking state. */
    private static Object courseDetail(Call call) {
        Store store = call.store();
        String courseId = call.need("id", "课程不存在");
        if (store.find("courses", "id", courseId) == null) {
            throw new Failure(1, "课程不存在");
        }
        long now = System.currentTimeMillis();
        JsonArray orders = new JsonArray();
        for (JsonObject row : sorted(store.where("courseitems", "courderID", courseId))) {
            if ((long) Store.number(row, "endDate") >= now) {
                orders.add(order(store, row, call.userId()));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("id", courseId);
        body.add("itemList", orders);
        return body;
    }

    private static Object bookClass(Call call) {
        Store store = call.store();
        store.user(call.userId());
        JsonObject row = courseItem(store, call.str("id"));
        int max = (int) Store.number(row, "maxOrderNum");
        String free = null;
        for (int seat = 1; seat <= max && free == null; seat++) {
            if (seatHolder(store, row, String.valueOf(seat)) == null) {
                free = String.valueOf(seat);
            }
        }
        if (free == null && mine(store, row, call.userId()) == null) {
            throw new Failure(1, "名额已满");
        }
        take(store, row, call.userId(), free);
        return order(store, row, call.userId());
    }

    private static Object cancelClass(Call call) {
        Store store = call.store();
        store.user(call.userId());
        JsonObject row = courseItem(store, call.str("id"));
        JsonObject seat = mine(store, row, call.userId());
        if (seat == null) {
            throw new Failure(1, "您没有预约该课程");
        }
        if ((long) Store.number(row, "beginDate") <= System.currentTimeMillis()) {
            throw new Failure(1, "课程已开始，不能取消");
        }
        store.delete("courseseats", "id", Store.str(seat, "id"));
        return order(store, row, call.userId());
    }

    private static Object coachClasses(Call call) {
        String clubId = call.need("clubID", "会所不存在");
        String teacherId = call.need("teacherID", "教练不存在");
        return list("dataList", dates(call.store(), clubId, teacherId));
    }

    /** Books the seat of the class for the user: refused when the class has begun, the user holds a seat of it or the seat is taken. */
    private static void take(Store store, JsonObject row, String userId, String seat) {
        if ((long) Store.number(row, "beginDate") <= System.currentTimeMillis()) {
            throw new Failure(1, "课程已开始，不能预约");
        }
        if (mine(store, row, userId) != null) {
            throw new Failure(1, "您已预约过该课程");
        }
        if (seatHolder(store, row, seat) != null) {
            throw new Failure(1, "该座位已被预约");
        }
        JsonObject taken = new JsonObject();
        taken.addProperty("courseItemID", Store.str(row, "id"));
        taken.addProperty("userId", userId);
        taken.addProperty("seatNumber", seat);
        taken.addProperty("createDate", System.currentTimeMillis());
        store.insert("courseseats", taken);
    }

    private static JsonObject seatHolder(Store store, JsonObject row, String seat) {
        for (JsonElement e : store.where("courseseats", "courseItemID", Store.str(row, "id"))) {
            if (seat.equals(Store.str(e.getAsJsonObject(), "seatNumber"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject mine(Store store, JsonObject row, String userId) {
        for (JsonElement e : store.where("courseseats", "courseItemID", Store.str(row, "id"))) {
            if (userId != null && userId.equals(Store.str(e.getAsJsonObject(), "userId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject courseItem(Store store, String id) {
        JsonObject row = store.find("courseitems", "id", id);
        if (row == null) {
            throw new Failure(1, "课程不存在");
        }
        return row;
    }

    /** A class as the app's CourseItemBean reads it. */
    private static JsonObject item(Store store, JsonObject row) {
        JsonObject course = store.find("courses", "id", Store.str(row, "courderID"));
        JsonObject coach = store.find("coaches", "id", Store.str(row, "teacherID"));
        JsonObject bean = new JsonObject();
        bean.addProperty("id", Store.str(row, "id"));
        bean.addProperty("clubID", Store.str(row, "clubID"));
        bean.addProperty("courderID", Store.str(row, "courderID"));
        if (course != null) {
            bean.addProperty("courseCode", Store.str(course, "courseCode"));
            bean.addProperty("courseName", Store.str(course, "courseName"));
            bean.addProperty("courseInfo", Store.str(course, "courseInfo"));
            bean.addProperty("picPath", Store.str(course, "picPath"));
        }
        bean.addProperty("teacherID", Store.str(row, "teacherID"));
        bean.addProperty("teacherName", coach == null ? "" : Store.str(coach, "cocalName"));
        bean.addProperty("beginDate", (long) Store.number(row, "beginDate"));
        bean.addProperty("endDate", (long) Store.number(row, "endDate"));
        bean.addProperty("orderNum", store.where("courseseats", "courseItemID", Store.str(row, "id")).size());
        bean.addProperty("maxOrderNum", (int) Store.number(row, "maxOrderNum"));
        bean.addProperty("studyplace", Store.str(row, "studyplace"));
        bean.addProperty("diffstar", Store.str(row, "diffstar"));
        return bean;
    }

    /** A class as the older course page's CourseOrderBean reads it. */
    private static JsonObject order(Store store, JsonObject row, String userId) {
        JsonObject item = item(store, row);
        JsonObject bean = new JsonObject();
        bean.addProperty("id", Store.str(row, "id"));
        bean.addProperty("courderID", Store.str(row, "courderID"));
        bean.add("teacherID", item.get("teacherID"));
        bean.add("teacherName", item.get("teacherName"));
        bean.add("beginDate", item.get("beginDate"));
        bean.add("endDate", item.get("endDate"));
        bean.addProperty("maxOrderNum", item.get("maxOrderNum").getAsString());
        bean.addProperty("orderNum", item.get("orderNum").getAsString());
        bean.addProperty("ordered", mine(store, row, userId) != null ? "true" : "false");
        bean.addProperty("deleted", "0");
        return bean;
    }

    /** A taken seat as the app's BookCourseBean reads it. */
    private static JsonObject booking(Store store, JsonObject seat, JsonObject row) {
        JsonObject item = item(store, row);
        JsonObject bean = new JsonObject();
        bean.addProperty("id", Store.str(seat, "id"));
        bean.addProperty("courseItemID", Store.str(row, "id"));
        bean.add("courseName", item.get("courseName"));
        bean.add("picPath", item.get("picPath"));
        bean.add("beginDate", item.get("beginDate"));
        bean.add("endDate", item.get("endDate"));
        bean.addProperty("seatNumber", Store.str(seat, "seatNumber"));
        bean.addProperty("ordered", 1);
        return bean;
    }

    private static List<JsonObject> sorted(JsonArray rows) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : rows) {
            list.add(e.getAsJsonObject());
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare((long) Store.number(a, "beginDate"), (long) Store.number(b, "beginDate"));
            }
        });
        return list;
    }

    private static JsonObject list(String name, JsonArray rows) {
        JsonObject body = new JsonObject();
        body.add(name, rows);
        return body;
    }
}
