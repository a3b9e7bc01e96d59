/*
 * A Gson deserializer for Float that gives 0.0f instead of failing the parse when the element
 * can't be read as a number, and logs the raw JSON.
 */
package com.rensaro.maiya.common.util.gson;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 修复json里的float类型，空字符串也会解析异常
 */

public class FloatJsonDeserializer implements JsonDeserializer<Float> {

    @Override
    public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Float value = 0.0f;
        try {
            // Numeric strings parse as well, so "3.5" gives 3.5f. An empty string throws and
            // leaves 0.0f.
            value = json.getAsFloat();
        } catch (Exception e) {
            Log.i("json","FloatJsonDeserializer-deserialize-error:"+(json!=null ? json.toString():""));
        }
        return value;
    }

}
