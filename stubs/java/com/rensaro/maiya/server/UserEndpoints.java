// Server stand-in: a user's profile as UserInfoBean reads it (user/getInfo), from the users table
// (see AccountEndpoints): the user as others see it, with numberGuanzhu = likeNum (follows) and
// numberFans = fansNum.
package com.rensaro.maiya.server;

import com.google.gson.JsonObject;

public class UserEndpoints {

    static void register(MaiyaServer server) {
        server.register("user/getInfo", call -> {
            JsonObject user = call.store().find("users", "id", call.need("id", "用户不存在"));
            if (user == null) {
                throw new Failure(1, "用户不存在");
            }
            JsonObject info = AccountEndpoints.shown(user);
            info.addProperty("numberGuanzhu", Store.str(user, "likeNum"));
            info.addProperty("numberFans", Store.str(user, "fansNum"));
            // whether the calling user follows this one (the follows table of SocialEndpoints)
            info.addProperty("followed", String.valueOf(SocialEndpoints.follows(call.store(), call.userId(), Store.str(user, "id"))));
            return info;
        });
    }
}
