package com.robot.voice.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UUIDGenerator {
    /**
     * One UUID for the install, made on the first call and kept in the app's preferences.
     */
    public static String getUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("im_robot", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
