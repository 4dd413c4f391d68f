/*
 * Converts between JSON text and objects with one shared Gson instance; jsonToObject returns
 * Object, so callers must cast the result.
 */
package com.robot.voice.lib.utils;

import com.google.gson.Gson;

public class DataJsonTranslation {
    private static final Gson gson = new Gson();

    public static Object jsonToObject(String json, Class<?> type) {
        return gson.fromJson(json, type);
    }

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }
}
