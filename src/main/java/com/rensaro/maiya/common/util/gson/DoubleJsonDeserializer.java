/*
 * A Gson deserializer for Double that gives 0.0 instead of failing the parse when the element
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
 * 修复json里的double类型，空字符串也会解析异常
 */
public class DoubleJsonDeserializer implements JsonDeserializer<Double> {
    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Double value = 0.0;
        try {
            // An empty string throws NumberFormatException here, so it falls through to the 0.0
            // default.
            value = json.getAsDouble();
        } catch (Exception e) {
            Log.i("json","DoubleJsonDeserializer-deserialize-error:"+(json!=null ? json.toString():""));
        }
        return value;
    }
}
