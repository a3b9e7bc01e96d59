// Server stand-in: the training tab. Tables: trainings (id, trainName, viewNumbers, picPath),
// trainingClasses (id, trainId, className, intro, points, length, star, videoPath, videoThupicPath).
// train/getList pages the trainings ({dataList}), train/getActionList gives the classes of one
// training (a bare array), train/view counts one view and gives the training back.
package com.rensaro.maiya.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class TrainingEndpoints {

    static void register(MaiyaServer server) {
        server.register("train/getList", call -> {
            JsonObject body = new JsonObject();
            body.add("dataList", call.page(call.store().table("trainings")));
            return body;
        });
        server.register("train/getActionList", call -> {
            JsonObject training = training(call);
            return call.store().where("trainingClasses", "trainId", Store.str(training, "id"));
        });
        server.register("train/view", call -> {
            JsonObject training = training(call);
            String views = Store.str(training, "viewNumbers");
            int count = views == null || views.length() == 0 ? 0 : Integer.parseInt(views);
            training.addProperty("viewNumbers", count + 1);
            return training;
        });
    }

    private static JsonObject training(Call call) {
        JsonObject training = call.store().find("trainings", "id", call.need("id", "训练不存在"));
        if (training == null) {
            throw new Failure(1, "训练不存在");
        }
        return training;
    }
}
