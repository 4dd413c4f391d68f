package com.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.robot.voice.lib.ImRobotLib;
import com.robot.voice.lib.RecFormc;
import com.robot.voice.lib.robotchart.RobotChartJsInterfaces;
import com.robot.voice.lib.robotchart.RobotChartUiManager;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RobotChatTest {
    private UnityTestActivity unity;

    @Before
    public void setUp() {
        unity = Robolectric.buildActivity(UnityTestActivity.class).setup().get();
        ImRobotLib.init(unity, "app-1");
        RecFormc.said = null;
    }

    @After
    public void tearDown() {
        // release closes the chat WebViews and stops recording; after ReleaseRobotChartUi,
        // goRobotView uses the newest activity. Some tests have already released, so both calls
        // must cope with being made twice.
        RobotChartUiManager.getInstance().release();
        RobotChartUiManager.getInstance().ReleaseRobotChartUi();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<WebView> webViews(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<WebView> views = new ArrayList<>();
        // Only direct children of the content view count, so a WebView nested deeper is not found.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof WebView) {
                views.add((WebView) child);
            }
        }
        return views;
    }

    private RobotChartJsInterfaces openChat() {
        ImRobotLib.getInstance().getVoiceFileService().openRobot();
        // The WebView is added through the main looper, so it exists only after idling.
        idle();
        // The chat is the first WebView, and its bridge object is registered under
        // voiceLibRobotChartV1.
        return (RobotChartJsInterfaces) shadowOf(webViews(unity).get(0)).getJavascriptInterface("voiceLibRobotChartV1");
    }

    private String pageCall() {
        idle();
        // Only the latest script is kept, so callers check it after each bridge call.
        return shadowOf(webViews(unity).get(0)).getLastEvaluatedJavascript();
    }

    @Test
    public void webViewActivityKeepsLinksInItsView() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView webView = activity.findViewById(com.yunva.im.sdk.lib.R.id.webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // A link followed from the page must load in the same WebView.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/next");
        assertEquals("http://localhost/next", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void openRobotPutsChatOverUnityActivity() {
        assertSame(unity, UnityPlayer.currentActivity);
        assertNotNull(openChat());
        List<WebView> views = webViews(unity);
        assertEquals(1, views.size());
        assertTrue(views.get(0).getSettings().getJavaScriptEnabled());
        String url = shadowOf(views.get(0)).getLastLoadedUrl();
        // e.g. the URL starts with robot_chart_url + "?appid=app-1&uuid=" and ends with the OS
        // release as osversion.
        assertTrue(url, url.startsWith(unity.getString(com.yunva.im.sdk.lib.R.string.robot_chart_url) + "?appid=app-1&uuid="));
        assertTrue(url, url.contains("&appversion=1.0&ostype=android&vendor=") && url.contains("&model=")
                && url.endsWith("&osversion=" + android.os.Build.VERSION.RELEASE));
    }

    @Test
    public void goRobotViewNeedsLibAndActivity() throws Exception {
        Field instance = ImRobotLib.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object lib = instance.get(null);
        // Clearing the static instance makes the lib look uninitialised; finally puts it back for
        // the rest of the test and the tests after it.
        instance.set(null, null);
        try {
            // -2 means there is no lib.
            assertEquals(-2, RobotChartUiManager.getInstance().goRobotView());
        } finally {
            instance.set(null, lib);
        }
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // With the lib and an explicit activity, the chat is placed on that activity, not on the
        // Unity one.
        RobotChartUiManager.getInstance().intoRobotChartUi(other, ImRobotLib.getInstance());
        assertEquals(0, RobotChartUiManager.getInstance().goRobotView());
        assertEquals(1, webViews(other).size());

        RobotChartUiManager.getInstance().release();
        RobotChartUiManager.getInstance().ReleaseRobotChartUi();
        // With the manager released and no Unity activity left, goRobotView has nowhere to show
        // the chat and answers -1.
        UnityPlayer.currentActivity = null;
        assertEquals(-1, RobotChartUiManager.getInstance().goRobotView());
    }

    @Test
    public void recordFromPage() {
        RobotChartJsInterfaces js = openChat();
        js.startVoiceRecord("");
        // Empty options still start recording, and the page is told through onRecordStart.
        assertEquals("javascript:onRecordStart()", pageCall());
        assertTrue(ImRobotLib.getInstance().getVoiceFileService().isRecording());

        RecFormc.said = "你好";
        js.stopVoiceRecord();
        // In the default mode the result carries both text and url.
        assertEquals("javascript:(onRecordFinish)('{\"text\":\"你好\",\"url\":\"url c not creat\"}')", pageCall());
        assertFalse(ImRobotLib.getInstance().getVoiceFileService().isRecording());

        // Mode 1 drops url from the result; said keeps the earlier text, so the same words come
        // back.
        js.startVoiceRecord("{\"mode\":1}");
        js.stopVoiceRecord();
        assertEquals("javascript:(onRecordFinish)('{\"text\":\"你好\"}')", pageCall());
    }

    @Test
    public void failedRecognitionIsTold() {
        RobotChartJsInterfaces js = openChat();
        js.startVoiceRecord("");
        js.stopVoiceRecord();
        assertEquals("javascript:(onRecordError)('{\"code\":-1,\"msg\":\"识别识别，请检查底层\"}')", pageCall());
    }

    @Test
    public void jumpToInAppOrDeviceBrowser() {
        RobotChartJsInterfaces js = openChat();
        // An empty argument opens no view and starts no activity.
        js.jumpTo("");
        idle();
        assertEquals(1, webViews(unity).size());
        assertNull(shadowOf(unity).getNextStartedActivity());

        // skipType 1 opens the URL in a second in-app WebView, added after the chat, so it sits at
        // index 1.
        js.jumpTo("{\"url\":\"http://localhost/help\",\"skipType\":\"1\"}");
        idle();
        List<WebView> views = webViews(unity);
        assertEquals(2, views.size());
        assertEquals("http://localhost/help", shadowOf(views.get(1)).getLastLoadedUrl());

        // skipType 2 hands the URL to the device's browser as an ACTION_VIEW intent.
        js.jumpTo("{\"url\":\"http://localhost/news\",\"skipType\":\"2\"}");
        idle();
        Intent intent = shadowOf(unity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost/news", intent.getDataString());
    }

    @Test
    public void quitFromPageOrBackKey() {
        RobotChartJsInterfaces js = openChat();
        js.jumpTo("{\"url\":\"http://localhost/help\",\"skipType\":\"1\"}");
        // Quitting must remove the jumped-to view as well as the chat.
        js.quitRobotChartUi();
        idle();
        assertTrue(webViews(unity).isEmpty());

        openChat();
        WebView chat = webViews(unity).get(0);
        // Robolectric's WebView hands keys to no listener; call the one that View would.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(chat, "mListenerInfo"), "mOnKeyListener");
        // A back key down closes the chat at once; no idling is needed before the check.
        keys.onKey(chat, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(webViews(unity).isEmpty());
    }

    @Test
    public void networkStatusForPage() {
        RobotChartJsInterfaces js = openChat();
        ConnectivityManager cm = (ConnectivityManager) unity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network gives "true" and "WiFi".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("true", js.getNetStatus());
        assertEquals("WiFi", js.currentNetworkStatus());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // A mobile network of type LTE is reported as "4G".
        assertEquals("4G", js.currentNetworkStatus());

        // With no active network the status is "false" and the type an empty string.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("false", js.getNetStatus());
        assertEquals("", js.currentNetworkStatus());
    }

    @Test
    public void releaseClosesChatAndRecording() {
        RobotChartJsInterfaces js = openChat();
        js.startVoiceRecord("");
        idle();
        // release alone closes the chat and stops the recording started above.
        RobotChartUiManager.getInstance().release();
        assertTrue(webViews(unity).isEmpty());
        assertFalse(ImRobotLib.getInstance().getVoiceFileService().isRecording());

        RobotChartUiManager.getInstance().ReleaseRobotChartUi();
        // After ReleaseRobotChartUi, the newly created activity is where goRobotView puts the
        // chat.
        UnityTestActivity next = Robolectric.buildActivity(UnityTestActivity.class).setup().get();
        assertEquals(0, RobotChartUiManager.getInstance().goRobotView());
        assertEquals(1, webViews(next).size());
    }
}
