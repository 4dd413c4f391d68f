/*
 * Reads the app's version name from the package manager.
 */
package com.robot.voice.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionTools {
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MLog.e("getAppVersion", e);
            // When the package is not found, the error is logged first and an empty string is
            // returned.
            return "";
        }
    }
}
