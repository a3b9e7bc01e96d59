/*
 * A Gson deserializer for String that gives null instead of failing the parse when the element
 * can't be read as a string, such as an object, and logs the raw JSON.
 */
package com.rensaro.maiya.common.util.gson;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 修复json里的string类型，空字符串也会解析异常
 */
public class StringJsonDeserializer implements JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String value = null;
        try {
            // Numbers and booleans come back as their text, so 12 gives "12".
            value = json.getAsString();
        } catch (Exception e) {
            Log.i("json","StringJsonDeserializer-deserialize-error:"+(json!=null ? json.toString():""));
        }
        return value;
    }
}
