// Server stand-in: sign-in, sign-up, verification codes, password reset and the city list.
// Tables: users (account, password, nickname, rankTypeID, avatar, likeNum, fansNum, clubID,
// clubCardNum, credit, cityCode, token), cities (id, province, city, code, hotFlag, remark),
// verCodes (account, code; written by sendVerCode).
package com.rensaro.maiya.server;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

public class AccountEndpoints {
    private static final Random RANDOM = new Random();

    static void register(MaiyaServer server) {
        server.register("mobile/login/login", call -> {
            String account = call.need("account", "手机号不能为空");
            String password = call.need("password", "密码不能为空");
            JsonObject user = call.store().find("users", "account", account);
            if (user == null) {
                throw new Failure(1, "该手机号尚未注册");
            }
            if (!password.equals(Store.str(user, "password"))) {
                throw new Failure(2, "密码错误");
            }
            return signedIn(call.store(), user);
        });
        server.register("mobile/login/sendVerCode", call -> {
            String account = call.str("account") != null ? call.str("account") : call.str("cardNum");
            if (account == null || account.length() == 0) {
                throw new Failure(1, "手机号不能为空");
            }
            call.store().delete("verCodes", "account", account);
            JsonObject row = new JsonObject();
            row.addProperty("account", account);
            row.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            call.store().insert("verCodes", row);
            return "验证码已发送";
        });
        server.register("mobile/login/signup", call -> {
            String account = call.need("account", "手机号不能为空");
            String password = call.need("password", "密码不能为空");
            call.checkCode(account, "verCode");
            if (call.store().find("users", "account", account) != null) {
                throw new Failure(3, "该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("account", account);
            user.addProperty("password", password);
            user.addProperty("nickname", account);
            user.addProperty("rankTypeID", 0);
            user.addProperty("likeNum", 0);
            user.addProperty("fansNum", 0);
            user.addProperty("credit", 0);
            if (call.str("city") != null) {
                user.addProperty("cityCode", call.str("city"));
            }
            return signedIn(call.store(), call.store().insert("users", user));
        });
        server.register("mobile/login/resetPassword", call -> {
            String account = call.need("account", "手机号不能为空");
            String password = call.need("password", "密码不能为空");
            JsonObject user = call.store().find("users", "account", account);
            if (user == null) {
                throw new Failure(1, "该手机号尚未注册");
            }
            call.checkCode(account, "verCode");
            user.addProperty("password", password);
            return signedIn(call.store(), user);
        });
        server.register("city/getList", call -> {
            JsonObject body = new JsonObject();
            body.add("dataList", call.store().table("cities"));
            return body;
        });
    }

    /** A user row as others may see it: without password and token. */
    static JsonObject shown(JsonObject user) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        shown.remove("token");
        return shown;
    }

    /** New token for the user; the body LoginResponse reads: token, user, city {code, city}. */
    static JsonObject signedIn(Store store, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.add("user", shown(user));
        JsonObject city = store.find("cities", "code", Store.str(user, "cityCode"));
        if (city != null) {
            JsonObject c = new JsonObject();
            c.addProperty("code", Store.str(city, "code"));
            c.addProperty("city", Store.str(city, "city"));
            body.add("city", c);
        }
        return body;
    }
}
