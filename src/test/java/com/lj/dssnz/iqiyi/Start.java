/*
 * Plays one session from start to end and prints it instead of asserting. The splash hands over to
 * the game, and the bridge calls Login, RoleInfo, Pay, ChangeAccount and Exit in turn. Then the
 * robot chat opens over a test activity, and its page interface is driven. After each step the
 * looper advances, and every Unity message not yet printed is written out.
 */
package com.lj.dssnz.iqiyi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iqiyiuc.Extend;
import com.iqiyiuc.Platform;
import com.iqiyiuc.User;
import com.iqiyiuc.entity.UserInfo;
import com.robot.UnityTestActivity;
import com.robot.voice.lib.ImRobotLib;
import com.robot.voice.lib.RecFormc;
import com.robot.voice.lib.robotchart.RobotChartJsInterfaces;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start: `mvn -q test -Dtest=Start` launches SplashActivity on Robolectric and plays Unity's
 * scripts, printing what reaches Unity and the chat page.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Index of the next UnityPlayer message to print; step moves it to the end of the list.
     */
    private int shown;

    private void step(String what) {
        // Two seconds of looper time covers the splash's delay as well as any work posted by the
        // calls before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("> " + what);
        for (; shown < UnityPlayer.messages.size(); shown++) {
            String[] message = UnityPlayer.messages.get(shown);
            System.out.println("  Unity " + message[0] + "." + message[1] + "(" + message[2] + ")");
        }
    }

    private static void page(WebView chat, String what) {
        shadowOf(Looper.getMainLooper()).idle();
        // Prints the last JavaScript the Java side ran in the chat page.
        System.out.println("> " + what + "\n  page " + shadowOf(chat).getLastEvaluatedJavascript());
    }

    @Test
    public void run() {
        // The SDK user and channel 5 are set first, so the login message later shows UserID
        // "5|1234".
        User.getInstance().signIn(new UserInfo("1234", "player", "token-1"));
        Extend.getInstance().setChannelType(5);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        step("SplashActivity shown");
        Intent game = shadowOf(splash).getNextStartedActivity();
        System.out.println("  splash ended, opens " + game.getComponent().getShortClassName());
        // The game is built from the intent the splash started, as the device would launch it.
        Robolectric.buildActivity(GameMainActivity.class, game).setup();
        step("GameMainActivity up");
        IQYSDKBridge.Login();
        step("Login()");
        IQYSDKBridge.RoleInfo("{\"serverID\":\"s1\",\"serverName\":\"East\",\"roleID\":\"7\",\"roleName\":\"Bob\"}", true);
        step("RoleInfo(..., true)");
        System.out.println("  the SDK has " + User.getInstance().getGameRoleInfo() + " create=" + User.getInstance().isCreateRole());
        IQYSDKBridge.Pay("{\"serverId\":\"s1\",\"serverName\":\"East\",\"roleName\":\"Bob\",\"roleId\":\"7\",\"roleLevel\":\"10\","
                + "\"vipLevel\":\"2\",\"roleBalance\":\"0\",\"partyName\":\"P\",\"cpOrderId\":\"order-1\",\"goodsName\":\"Gems\","
                + "\"count\":6,\"amount\":30,\"goodsId\":\"g1\",\"extraParams\":\"\"}");
        step("Pay(order-1): billing answers unpaid, which the bridge only logs");
        IQYSDKBridge.ChangeAccount();
        step("ChangeAccount()");
        Platform.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("99", "other", "token-2"));
        step("switch account in the SDK's own UI");
        Platform.getInstance().setShowExitDialog(true);
        IQYSDKBridge.Exit();
        step("Exit() through the SDK's exit dialog");

        UnityTestActivity unity = Robolectric.buildActivity(UnityTestActivity.class).setup().get();
        // init must come before getInstance, which is null until then; the chat then opens over
        // this activity's content.
        ImRobotLib.init(unity, "app-1");
        ImRobotLib.getInstance().getVoiceFileService().openRobot();
        shadowOf(Looper.getMainLooper()).idle();
        // The chat WebView is the first view over the test activity's content.
        WebView chat = (WebView) ((ViewGroup) unity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("> openRobot(): chat page " + shadowOf(chat).getLastLoadedUrl());
        // The page calls Java through the interface registered as voiceLibRobotChartV1; the test
        // calls that same object directly.
        RobotChartJsInterfaces js = (RobotChartJsInterfaces) shadowOf(chat).getJavascriptInterface("voiceLibRobotChartV1");
        js.startVoiceRecord("");
        page(chat, "startVoiceRecord(\"\")");
        // RecFormc.said is set before stopVoiceRecord, and the step label then repeats it.
        RecFormc.said = "今天天气怎么样";
        js.stopVoiceRecord();
        page(chat, "stopVoiceRecord() after saying " + RecFormc.said);
        // skipType 1 opens the link inside the app, so the printed count shows whether a view was
        // added over the game.
        js.jumpTo("{\"url\":\"http://localhost/help\",\"skipType\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("> jumpTo(help, 1): views over the game " + ((ViewGroup) unity.findViewById(android.R.id.content)).getChildCount());
        // Quitting the chat prints the count again, showing which views it removed.
        js.quitRobotChartUi();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("> quitRobotChartUi(): views over the game " + ((ViewGroup) unity.findViewById(android.R.id.content)).getChildCount());
    }
}
