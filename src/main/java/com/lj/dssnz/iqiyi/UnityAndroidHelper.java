/*
 * Static device helpers for Unity. init stores the activity and its AssetManager once and
 * registers a battery receiver that keeps BatteryValue current. After init, callers can check
 * whether an asset exists, with results cached per path, set the window brightness on the UI
 * thread, and read the model string, MAC address, battery fraction and highest CPU frequency.
 * isEmulator works from build properties alone and needs no init.
 */
package com.lj.dssnz.iqiyi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.util.Hashtable;

public class UnityAndroidHelper {
    /**
     * Caches asset lookups per path, both hits and misses; nothing clears it, so a path's answer
     * stays fixed for the process.
     */
    private static Hashtable<String, Boolean> mFileTable = new Hashtable<>();

    public static void init(Object unityActivity) {
        // Only the first call takes effect; later calls with another activity are ignored.
        if (!isInit)
        {
            sActivity = (Activity) unityActivity;
            sAssetManager = sActivity.getAssets();
            isInit = true;
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver fires at once with the
            // current level.
            sActivity.registerReceiver(new BatteryBroadcastReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }
    public static boolean isFileExists(String path) {
        if (mFileTable.containsKey(path)) {
            return mFileTable.get(path);
        } else {
            // Before init there is no asset manager, so the answer is false and nothing is cached,
            // and a call after init looks again.
            if (sAssetManager != null) {
                try {
                    InputStream inputStream = sAssetManager.open(path);
                    mFileTable.put(path, true);
                    inputStream.close();
                    return true;
                } catch (Exception e) {
                    // not found in assets
                }
                mFileTable.put(path, false);
            }

            return false;
        }
    }
    public static boolean isEmulator() {
        // Reads only Build fields; a single match counts as an emulator, e.g. a fingerprint
        // containing "test-keys".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }
    public static boolean setScreenBrightness(int value) {
        // Returns false when value equals the last value set, skipping the UI post; the cache
        // starts at -1, so the first call passes unless value is -1.
        if (screenBrightness == value)
        {
            return false;
        } else {
            screenBrightness = value;

            // Posted to the main looper, where window attributes are changed; needs init first, as
            // sActivity is null before it.
            new Handler(sActivity.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WindowManager.LayoutParams lp = sActivity.getWindow().getAttributes();
                    // Maps 0..255 to 0.0..1.0, e.g. 128 gives about 0.502; a negative value tells
                    // the window to use the system default.
                    lp.screenBrightness = screenBrightness * (1f / 255f);
                    sActivity.getWindow().setAttributes(lp);
                }
            });

            return true;
        }
    }
    public static String getLocalMacAddress() {
        // Needs init first, as sActivity is null before it.
        WifiManager wifi = (WifiManager) sActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }
    public static String getModel() {
        // e.g. model X1 on release 12 gives "X1|android12".
        return Build.MODEL + "|android" + Build.VERSION.RELEASE;
    }
    public static float getBatteryValue() {
        // -1 until the battery receiver has fired after init; after that, level divided by scale,
        // from 0 to 1.
        return BatteryValue;
    }
    /**
     * The highest cpuinfo_max_freq of the cores, in kHz; 0 where none can be read.
     */
    public static int getCPUMaxFreqKHz() {
        int maxFreq = 0;
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            // A core that is offline or has no readable file throws, and that core is skipped.
            try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq"))) {
                maxFreq = Math.max(maxFreq, Integer.parseInt(reader.readLine().trim()));
            } catch (Exception e) {
                // no frequency for this core
            }
        }
        return maxFreq;
    }
    private static AssetManager sAssetManager;
    private static Activity sActivity;
    private static boolean isInit = false;
    private static int screenBrightness = -1;
    private static float BatteryValue = -1;

    static class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Float division: level 45 with scale 100 gives 0.45; the defaults 0 and 100 give
                // 0 when the extras are absent.
                BatteryValue = (float) intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            }
        }
    }
}
