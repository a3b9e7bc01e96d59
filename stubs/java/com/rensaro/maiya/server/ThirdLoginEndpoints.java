// Server stand-in: WeChat sign-in and sign-up, the clubs of a city, and the operation log.
// Tables: wxAuth (code, unionid, nickname, headimgurl: what WeChat tells the server for an
// authorisation code), wxBindings (unionid, userId), users and cities (AccountEndpoints),
// clubs (cityCode or city, clubName, ...), optLogs (the saved operation log rows).
package com.rensaro.maiya.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ThirdLoginEndpoints {

    static void register(MaiyaServer server) {
        server.register("thirdlogin/getuser", call -> {
            String code = call.need("code", "授权码不能为空");
            JsonObject wx = call.store().find("wxAuth", "code", code);
            if (wx == null) {
                throw new Failure(1, "微信授权失败，请重新授权");
            }
            String unionid = Store.str(wx, "unionid");
            JsonObject binding = call.store().find("wxBindings", "unionid", unionid);
            JsonObject user = binding == null ? null : call.store().find("users", "id", Store.str(binding, "userId"));
            if (user == null) {
                JsonObject body = new JsonObject();
                body.addProperty("exsitflag", 0);
                body.addProperty("unionid", unionid);
                body.addProperty("nickname", Store.str(wx, "nickname"));
                body.addProperty("headimgurl", Store.str(wx, "headimgurl"));
                return body;
            }
            JsonObject body = AccountEndpoints.signedIn(call.store(), user);
            body.addProperty("exsitflag", 1);
            return body;
        });
        server.register("thirdlogin/wxzhuce", call -> {
            String unionid = call.need("thirdid", "微信授权信息缺失");
            if (call.store().find("wxAuth", "unionid", unionid) == null) {
                throw new Failure(1, "微信授权失败，请重新授权");
            }
            if (call.store().find("wxBindings", "unionid", unionid) != null) {
                throw new Failure(2, "该微信已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("nickname", call.need("username", "昵称不能为空"));
            user.addProperty("avatar", call.str("useratater"));
            user.addProperty("rankTypeID", 0);
            user.addProperty("likeNum", 0);
            user.addProperty("fansNum", 0);
            user.addProperty("credit", 0);
            call.store().insert("users", user);
            JsonObject binding = new JsonObject();
            binding.addProperty("unionid", unionid);
            binding.addProperty("userId", Store.str(user, "id"));
            call.store().table("wxBindings").add(binding);
            JsonObject body = AccountEndpoints.signedIn(call.store(), user);
            body.addProperty("exsitflag", 1);
            return body;
        });
        server.register("mobile/myinfo/getClubByCity", call -> {
            String city = call.need("city", "请选择城市");
            JsonArray clubs = new JsonArray();
            for (JsonElement e : call.store().table("clubs")) {
                JsonObject club = e.getAsJsonObject();
                String code = Store.str(club, "cityCode") != null ? Store.str(club, "cityCode") : Store.str(club, "city");
                if (city.equals(code) && !"1".equals(Store.str(club, "deleted"))) {
                    JsonObject row = club.deepCopy();
                    row.addProperty("city", code);
                    clubs.add(row);
                }
            }
            JsonObject body = new JsonObject();
            body.add("dataList", clubs);
            return body;
        });
        server.register("dboptlog/save", call -> {
            call.need("pageid", "页面不能为空");
            call.need("optid", "操作不能为空");
            call.store().insert("optLogs", call.content.deepCopy());
            return "";
        });
    }
}
