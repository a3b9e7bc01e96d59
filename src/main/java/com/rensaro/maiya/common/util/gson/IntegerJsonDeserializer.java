/*
 * A Gson deserializer for Integer that gives 0 instead of failing the parse when the element can't
 * be read as an int, and logs the raw JSON.
 */
package com.rensaro.maiya.common.util.gson;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 修复json里的int类型，空字符串也会解析异常
 */
public class IntegerJsonDeserializer implements JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Integer value = 0;
        try {
            // A JSON number 1.5 is cut to 1, but the string "1.5" fails Integer parsing and gives
            // 0.
            value = json.getAsInt();
        } catch (Exception e) {
            Log.i("json","IntegerJsonDeserializer-deserialize-error:"+(json!=null ? json.toString():""));
        }
        return value;
    }
}
