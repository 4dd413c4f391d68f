/*
 * Checks UnityAndroidHelper against Robolectric's simulated device. Each test resets the helper's
 * one-time init flag and inits it with a fresh activity. It then sets one piece of device state
 * through a shadow or a broadcast and reads it back through the helper: assets, emulator detection
 * from the build fingerprint, window brightness, the Wi-Fi MAC address, the model string and the
 * battery level.
 */
package com.lj.dssnz.iqiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UnityAndroidHelperTest {
    private Activity activity;

    @Before
    public void init() throws Exception {
        // init takes only the first activity in a process; each test has its own.
        Field isInit = UnityAndroidHelper.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.setBoolean(null, false);
        // setup() takes the activity through create, start and resume, so its window exists when
        // the brightness test reads it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityAndroidHelper.init(activity);
    }

    @Test
    public void assetExistsOrNot() {
        // probe.txt must be among the assets Robolectric serves for this module, and missing.txt
        // must not be.
        assertTrue(UnityAndroidHelper.isFileExists("probe.txt"));
        assertFalse(UnityAndroidHelper.isFileExists("missing.txt"));
    }

    @Test
    public void emulatorFromBuild() {
        // The default Robolectric fingerprint must not count as an emulator; the next line swaps
        // in a generic SDK fingerprint that must count as one.
        assertFalse(UnityAndroidHelper.isEmulator());
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/user/test-keys");
        assertTrue(UnityAndroidHelper.isEmulator());
    }

    @Test
    public void brightnessSetOnceForTheSameValue() {
        // 51 on the 0 to 255 scale is 51 / 255 = 0.2 as a window brightness; true means the value
        // changed.
        assertTrue(UnityAndroidHelper.setScreenBrightness(51));
        // Runs any work posted to the main looper before the window attributes are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        // Asking for the value already set reports false.
        assertFalse(UnityAndroidHelper.setScreenBrightness(51));
    }

    @Test
    public void macAddressOfWifi() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("12:34:56:78:9a:bc");
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The helper must take the address from the Wi-Fi manager's connection info, so the
        // shadow's info is what it reads.
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("12:34:56:78:9a:bc", UnityAndroidHelper.getLocalMacAddress());
    }

    @Test
    public void modelAndRelease() {
        ShadowBuild.setModel("Phone 5");
        ShadowBuild.setVersionRelease("15");
        // The result is the model, "|android" and the release joined, e.g. "Phone 5" and "15" give
        // "Phone 5|android15".
        assertEquals("Phone 5|android15", UnityAndroidHelper.getModel());
    }

    @Test
    public void batteryFromBroadcast() {
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        shadowOf(Looper.getMainLooper()).idle();
        // The battery level is level divided by scale: 45 / 100 = 0.45.
        assertEquals(0.45f, UnityAndroidHelper.getBatteryValue(), 0.0001f);
    }
}
