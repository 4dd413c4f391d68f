/*
 * Drives the bridge the way Unity's scripts do and checks what it sends back. Each test starts a
 * fresh GameMainActivity with a signed-in SDK user on channel type 5, then calls static
 * IQYSDKBridge methods. It then checks the recorded UnityPlayer messages, the SDK's state or the
 * log lines under tag leji. Messages are matched by the target _PlatformManager and a method name.
 * Most tests run the main looper after bridge calls before asserting.
 */
package com.lj.dssnz.iqiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iqiyiuc.Extend;
import com.iqiyiuc.Platform;
import com.iqiyiuc.User;
import com.iqiyiuc.entity.UserInfo;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    private static final String ROLE = "{\"serverID\":\"s1\",\"serverName\":\"East\",\"roleID\":7,\"roleName\":\"Bob\"}";
    private static final String ORDER = "{\"serverId\":\"s1\",\"serverName\":\"East\",\"roleName\":\"Bob\",\"roleId\":\"7\","
            + "\"roleLevel\":\"10\",\"vipLevel\":\"2\",\"roleBalance\":\"0\",\"partyName\":\"P\",\"cpOrderId\":\"order-1\","
            + "\"goodsName\":\"Gems\",\"count\":6,\"amount\":\"30\",\"goodsId\":\"g1\",\"extraParams\":\"x\"}";

    private GameMainActivity game;

    @Before
    public void startGame() {
        // Messages are kept in a static list, so they are cleared before each game start to keep
        // one test's callbacks out of the next.
        UnityPlayer.messages.clear();
        // The SDK state is set before the activity is built, since onCreate starts the SDK, and
        // the later bridge calls read this user, channel and exit-dialog setting.
        User.getInstance().signIn(new UserInfo("1234", "bob", "tok"));
        Extend.getInstance().setChannelType(5);
        Platform.getInstance().setShowExitDialog(false);
        game = Robolectric.buildActivity(GameMainActivity.class).setup().get();
    }

    /**
     * Returns the parameters of every message sent to _PlatformManager with the given method, in
     * the order they were sent; the list is empty when none was.
     */
    private static List<String> reached(String method) {
        List<String> params = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            if (message[0].equals("_PlatformManager") && message[1].equals(method)) {
                params.add(message[2]);
            }
        }
        return params;
    }

    /**
     * Runs the tasks queued on the main looper, so that work posted there by earlier calls has
     * finished before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when any log line under tag leji contains the text; leji is also the tag
     * CommonJSONParser uses for parse errors.
     */
    private static boolean logged(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("leji")) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void splashShowsWhiteThenOpensGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash's first view is opaque white (0xffffffff), and no activity has been started
        // before time passes.
        assertEquals(0xffffffff, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Two seconds of looper time lets the splash start the game activity and finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameStartTellsUnityInitSucceeded() {
        // Comparing with List.of("success") also proves the init callback came exactly once.
        assertEquals(List.of("success"), reached("OnInitCallBack"));
        assertTrue(IQYSDKBridge.SdkInitSuccess);
    }

    @Test
    public void initRegistersNotifiersAgain() {
        // Removing the login notifier first shows that Init registers it again; without that,
        // Login would reach Unity zero times.
        Platform.getInstance().setLoginNotifier(null);
        IQYSDKBridge.Init();
        IQYSDKBridge.Login();
        idle();
        assertEquals(1, reached("OnLoginCallBack").size());
    }

    @Test
    public void loginSendsAccountToUnity() {
        IQYSDKBridge.Login();
        idle();
        JsonObject json = JsonParser.parseString(reached("OnLoginCallBack").get(0)).getAsJsonObject();
        assertEquals("success", json.get("Success").getAsString());
        // UserID joins the channel type and the SDK user id with a bar: channel 5 and id 1234 give
        // "5|1234".
        assertEquals("5|1234", json.get("UserID").getAsString());
        assertEquals("bob", json.get("UserName").getAsString());
        assertEquals("tok", json.get("Token").getAsString());
    }

    @Test
    public void roleInfoReachesSdkAndMissingKeyIsSkipped() {
        // The first call creates role Al and the second updates it to Bob. The SDK keeps the last
        // role and create flag, while its log under iqiyiuc still shows Al sent with create=true.
        IQYSDKBridge.RoleInfo(ROLE.replace("Bob", "Al"), true);
        IQYSDKBridge.RoleInfo(ROLE, false);
        idle();
        String role = User.getInstance().getGameRoleInfo().toString();
        // roleID is the JSON number 7 here; it reaches the SDK as gameRoleID=7 because the
        // parser's values are turned into text.
        assertTrue(role, role.contains("serverID=s1") && role.contains("serverName=East")
                && role.contains("gameRoleID=7") && role.contains("gameRoleName=Bob"));
        assertFalse(User.getInstance().isCreateRole());
        assertTrue(ShadowLog.getLogsForTag("iqiyiuc").stream().anyMatch(
                item -> item.msg.contains("gameRoleName=Al,") && item.msg.endsWith("create=true")));

        // With the role cleared and roleName missing, the call sets nothing in the SDK, and the
        // bridge logs an error under RoleInfoProxy.
        User.getInstance().setGameRoleInfo(game, null, true);
        IQYSDKBridge.RoleInfo("{\"serverID\":\"s1\",\"serverName\":\"East\",\"roleID\":7}", true);
        idle();
        assertNull(User.getInstance().getGameRoleInfo());
        assertTrue(logged("sdk RoleInfoProxy"));
    }

    @Test
    public void payStartsPaymentWhichAnswersUnpaid() {
        // Two orders in a row each get their own failure log, because billing here answers every
        // payment as unpaid.
        IQYSDKBridge.Pay(ORDER);
        IQYSDKBridge.Pay(ORDER.replace("order-1", "order-2"));
        idle();
        // The order line shows the JSON number 6 arriving as count=6 and the amount text "30" as
        // amount=30.
        assertTrue(logged("OrderInfo{cpOrderID=order-1, goodsName=Gems, count=6, amount=30"));
        assertTrue(logged("pay failed,cpOrderID:order-1"));
        assertTrue(logged("pay failed,cpOrderID:order-2"));
    }

    @Test
    public void payWithFractionalCountStartsNoPayment() {
        // A count given as the text "6.0" is not a whole number, so the bridge logs the
        // NumberFormatException message and starts no payment.
        IQYSDKBridge.Pay(ORDER.replace("\"count\":6", "\"count\":\"6.0\""));
        idle();
        assertTrue(logged("sdk payProxy For input string: \"6.0\""));
        assertFalse(logged("cpOrderID:order-1"));
    }

    @Test
    public void logoutAndChangeAccount() {
        IQYSDKBridge.Logout();
        idle();
        // Logout sends OnLogoutCallBack with an empty parameter.
        assertEquals(List.of(""), reached("OnLogoutCallBack"));

        UnityPlayer.messages.clear();
        IQYSDKBridge.ChangeAccount();
        idle();
        // ChangeAccount sends a logout and then a login, in that order.
        assertEquals("OnLogoutCallBack", UnityPlayer.messages.get(0)[1]);
        assertEquals("OnLoginCallBack", UnityPlayer.messages.get(1)[1]);
    }

    @Test
    public void switchAccountFromSdkUiReachesUnity() {
        // The switch notifier is called directly, as the SDK's own UI would call it. Its message
        // is checked without idle, so it reaches Unity at once.
        Platform.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("99", "ann", "t2"));
        JsonObject json = JsonParser.parseString(reached("OnSwitchAccountCallBack").get(0)).getAsJsonObject();
        assertEquals("5|99", json.get("UserID").getAsString());
        assertEquals("ann", json.get("UserName").getAsString());
        assertEquals("t2", json.get("Token").getAsString());
        assertEquals("success", json.get("Success").getAsString());
    }

    @Test
    public void exitThroughSdkDialogOrGameConfirmation() {
        // With the SDK's exit dialog turned on, Exit reports success through the SDK's own path.
        Platform.getInstance().setShowExitDialog(true);
        IQYSDKBridge.Exit();
        idle();
        assertEquals(List.of("success"), reached("OnExitCallBack"));

        UnityPlayer.messages.clear();
        Platform.getInstance().setShowExitDialog(false);
        // With it turned off, the game shows its own AlertDialog; the negative button keeps the
        // game running and sends nothing.
        IQYSDKBridge.Exit();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(reached("OnExitCallBack").isEmpty());
        assertFalse(game.isFinishing());

        // Messages are not cleared here, so a single success afterwards shows that only the
        // positive button's press produced it.
        IQYSDKBridge.Exit();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("success"), reached("OnExitCallBack"));
    }
}
