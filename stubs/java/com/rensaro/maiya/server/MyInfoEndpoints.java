// Server stand-in: "me" — the profile (users of AccountEndpoints: nickname, sex, birthday, sign,
// height, weight, avatar), membership cards (table memberCards as MyCardNumberBean reads them; a
// card is bound when its userID is set, and the user row then carries clubID and clubCardNum),
// a card's sign-in/locker log (signLogs: memberid, createDate, remark, usecabinet) and course log
// (courseLogs: memberid, courseName, ...), health records (healthRecords: userID, makeDate and
// MyHealBean's measures; a date shows the latest record up to that day), favourites and follows
// (CircleEndpoints' circleCollects and circles, SocialEndpoints' follows) and referral codes
// (CreditEndpoints' refercodes: userid, refercode, vailded).
package com.rensaro.maiya.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class MyInfoEndpoints {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final Random RANDOM = new Random();

    static void register(MaiyaServer server) {
        server.register("mobile/myinfo/modifiedMyInfo", call -> {
            JsonObject user = call.store().user(call.str("id"));
            String nickname = call.need("nickname", "昵称不能为空");
            user.addProperty("nickname", nickname);
            for (String field : new String[]{"sex", "birthday", "sign", "height", "weight"}) {
                user.addProperty(field, call.str(field) == null ? "" : call.str(field));
            }
            return info(user);
        });
        server.register("mobile/myinfo/modifiedMyInfoAvatar", call -> {
            JsonObject user = call.store().user(call.str("id"));
            user.addProperty("avatar", call.need("avatar", "头像不能为空"));
            return info(user);
        });
        server.register("mobile/myinfo/myCardNumber", call -> {
            String userId = call.str("userID");
            JsonArray cards = new JsonArray();
            for (JsonElement e : call.store().table("memberCards")) {
                if (!CircleEndpoints.empty(userId) && userId.equals(Store.str(e.getAsJsonObject(), "userID"))) {
                    cards.add(card(e.getAsJsonObject()));
                }
            }
            return list(cards);
        });
        server.register("mobile/myinfo/bindCardNumNew", call -> {
            JsonObject user = call.store().user(call.str("userID"));
            String userId = Store.str(user, "id");
            JsonObject bound = boundCard(call.store(), userId);
            if ("2".equals(call.str("validFlag"))) {
                if (!CircleEndpoints.empty(call.str("cardNumber"))) {
                    if (bound == null || !call.str("cardNumber").equals(Store.str(bound, "clubCardNum"))) {
                        throw new Failure(5, "您还没有会员卡信息");
                    }
                    call.checkCode(call.str("cardNumber"), "verCode");
                }
                if (bound == null) {
                    throw new Failure(5, "您还没有会员卡信息");
                }
                bound.addProperty("userID", "");
                user.addProperty("clubID", "");
                user.addProperty("clubCardNum", "");
                return card(bound);
            }
            String clubId = call.need("clubID", "请选择会所");
            String cardNumber = call.need("cardNumber", "请输入会员卡号");
            if (bound != null) {
                throw new Failure(6, "已绑定会员卡，请先解除绑定");
            }
            JsonObject card = null;
            for (JsonElement e : call.store().where("memberCards", "clubCardNum", cardNumber)) {
                if (clubId.equals(Store.str(e.getAsJsonObject(), "clubID"))) {
                    card = e.getAsJsonObject();
                }
            }
            if (card == null) {
                throw new Failure(2, "会员卡不存在");
            }
            if (!CircleEndpoints.empty(Store.str(card, "userID"))) {
                throw new Failure(3, "该会员卡已被绑定");
            }
            String refercode = call.str("refercode");
            if (!CircleEndpoints.empty(refercode)) {
                JsonObject code = call.store().find("refercodes", "refercode", refercode.trim());
                if (code == null || "0".equals(Store.str(code, "vailded")) || userId.equals(Store.str(code, "userid"))) {
                    throw new Failure(7, "推荐码无效");
                }
                card.addProperty("refercode", refercode);
            }
            call.checkCode(cardNumber, "verCode");
            card.addProperty("userID", userId);
            user.addProperty("clubID", clubId);
            user.addProperty("clubCardNum", cardNumber);
            return card(card);
        });
        server.register("mobile/myinfo/uploadMemberpic", call -> {
            JsonObject card = memberCard(call.store(), call.str("tableID"));
            if ((long) Store.number(card, "isCover") == 1) {
                throw new Failure(8, "头像已确认，请联系管理员修改");
            }
            String picPath = call.need("picPath", "图片不存在或已损坏");
            card.addProperty("avatar", picPath);
            card.addProperty("isCover", 1);
            JsonObject pic = new JsonObject();
            pic.addProperty("picPath", picPath);
            return pic;
        });
        server.register("mobile/myinfo/modifymemberinfo", call -> {
            JsonObject card = memberCard(call.store(), call.str("id"));
            card.addProperty("name", call.need("name", "姓名不能为空"));
            for (String field : new String[]{"sex", "birthday", "remark"}) {
                card.addProperty(field, call.str(field) == null ? "" : call.str(field));
            }
            return card(card);
        });
        server.register("mobile/myinfo/myHealthRecord", call -> {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(Long.parseLong(call.need("makeDate", "请选择日期")));
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            long endOfDay = day.getTimeInMillis() + DAY;
            List<JsonObject> records = new ArrayList<JsonObject>();
            for (JsonElement e : call.store().where("healthRecords", "userID", call.str("userID"))) {
                if ((long) Store.number(e.getAsJsonObject(), "makeDate") < endOfDay) {
                    records.add(e.getAsJsonObject());
                }
            }
            return list(call.page(newestFirst(records, "makeDate")));
        });
        server.register("mobile/myinfo/membersignlog", call ->
                list(call.page(newestFirst(rows(call.store().where("signLogs", "memberid", call.str("memberid"))), "createDate"))));
        server.register("mobile/myinfo/courselog", call ->
                list(call.page(newestFirst(rows(call.store().where("courseLogs", "memberid", call.str("memberid"))), "beginDate"))));
        server.register("mobile/myinfo/myFollow", call -> follows(call, "userId", "followUserId"));
        server.register("mobile/myinfo/myFun", call -> follows(call, "followUserId", "userId"));
        server.register("mobile/myinfo/myFavorites", call -> {
            JsonArray favorites = new JsonArray();
            for (JsonElement e : newestFirst(rows(call.store().where("circleCollects", "userId", call.str("userID"))), "createTime")) {
                JsonObject collect = e.getAsJsonObject();
                JsonObject circle = call.store().find("circles", "id", Store.str(collect, "friendCircleId"));
                if (circle != null) {
                    JsonObject favorite = new JsonObject();
                    favorite.addProperty("id", Store.str(circle, "id"));
                    favorite.addProperty("userID", call.str("userID"));
                    favorite.addProperty("imgUrl", Store.str(circle, "imageUrl"));
                    favorite.addProperty("content", Store.str(circle, "content"));
                    favorites.add(favorite);
                }
            }
            return list(call.page(favorites));
        });
        server.register("platcredit/getrefercode", call -> {
            String userId = call.str("userid");
            JsonObject code = call.store().find("refercodes", "userid", userId);
            if (code == null) {
                code = new JsonObject();
                code.addProperty("userid", userId);
            }
            return code;
        });
        server.register("platcredit/createtuijiancode", call -> {
            String userId = Store.str(call.store().user(call.str("userid")), "id");
            JsonObject code = call.store().find("refercodes", "userid", userId);
            if (code == null) {
                String refercode;
                do {
                    refercode = "MY" + String.format("%04d", RANDOM.nextInt(10000));
                } while (call.store().find("refercodes", "refercode", refercode) != null);
                code = new JsonObject();
                code.addProperty("userid", userId);
                code.addProperty("refercode", refercode);
                code.addProperty("vailded", "1");
                call.store().insert("refercodes", code);
            }
            return code;
        });
    }

    /** A profile as UserInfoBean reads it (the same shape as user/getInfo). */
    private static JsonObject info(JsonObject user) {
        JsonObject info = AccountEndpoints.shown(user);
        info.addProperty("numberGuanzhu", Store.str(user, "likeNum"));
        info.addProperty("numberFans", Store.str(user, "fansNum"));
        return info;
    }

    private static JsonObject memberCard(Store store, String id) {
        JsonObject card = CircleEndpoints.empty(id) ? null : store.find("memberCards", "id", id);
        if (card == null) {
            throw new Failure(2, "会员卡不存在");
        }
        return card;
    }

    private static JsonObject boundCard(Store store, String userId) {
        return store.find("memberCards", "userID", userId);
    }

    /** A card as MyCardNumberBean reads it: validTime = whole days left until delDate (negative once past). */
    private static JsonObject card(JsonObject card) {
        JsonObject shown = card.deepCopy();
        long left = (long) Store.number(card, "delDate") - System.currentTimeMillis();
        shown.addProperty("validTime", (int) Math.floor(left / (double) DAY));
        return shown;
    }

    /** The follows whose mine-field is the user, each shown with the other user's name, avatar and signature. */
    private static JsonObject follows(Call call, String mine, String other) {
        JsonArray people = new JsonArray();
        for (JsonElement e : newestFirst(rows(call.store().where("follows", mine, call.str("userID"))), "createTime")) {
            JsonObject follow = e.getAsJsonObject();
            JsonObject person = call.store().find("users", "id", Store.str(follow, other));
            if (person != null) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Store.str(follow, "id"));
                row.addProperty("userID", Store.str(follow, "userId"));
                row.addProperty("followUserID", Store.str(follow, "followUserId"));
                row.addProperty("nickname", Store.str(person, "nickname"));
                row.addProperty("avatar", Store.str(person, "avatar"));
                row.addProperty("signature", Store.str(person, "sign") == null ? "" : Store.str(person, "sign"));
                people.add(row);
            }
        }
        return list(call.page(people));
    }

    private static List<JsonObject> rows(JsonArray array) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : array) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private static JsonArray newestFirst(List<JsonObject> rows, final String dateField) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare((long) Store.number(b, dateField), (long) Store.number(a, dateField));
            }
        });
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    static JsonObject list(JsonArray rows) {
        JsonObject body = new JsonObject();
        body.add("dataList", rows);
        return body;
    }
}
