/*
 * Bridges Unity's C# side to the iqiyi channel SDK. The static entry points queue message codes on
 * a Handler bound to the main looper, and the handler sends each code to a proxy method that calls
 * the SDK on the UI thread. SetActivity must run first: it stores the activity, registers all SDK
 * notifiers through initProxy and creates the handler that every static call uses. Role and pay
 * data travel as parsed maps inside the message and are parked in the static Rolejson and Payjson
 * fields just before the proxy reads them. SDK results come back through the notifiers, which
 * forward init, login, switch-account, logout and exit outcomes to the Unity object
 * "_PlatformManager".
 */
package com.lj.dssnz.iqiyi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import com.iqiyiuc.Extend;
import com.iqiyiuc.Payment;
import com.iqiyiuc.Platform;
import com.iqiyiuc.Sdk;
import com.iqiyiuc.User;
import com.iqiyiuc.entity.GameRoleInfo;
import com.iqiyiuc.entity.OrderInfo;
import com.iqiyiuc.entity.UserInfo;
import com.iqiyiuc.notifier.ExitNotifier;
import com.iqiyiuc.notifier.InitNotifier;
import com.iqiyiuc.notifier.LoginNotifier;
import com.iqiyiuc.notifier.LogoutNotifier;
import com.iqiyiuc.notifier.PayNotifier;
import com.iqiyiuc.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class IQYSDKBridge {
    /**
     * Message codes; each one matches one case in the handler's switch, so a new operation needs
     * both a constant and a case.
     */
    private static final int Msg_Init=1000;
    private static final int Msg_Login=1001;
    private static final int Msg_RoleInfo=1002;
    private static final int Msg_Pay=1003;
    private static final int Msg_Logout=1004;
    private static final int Msg_Exit=1005;
    private static final int Msg_ChangeAccount=1006;

    /**
     * Static so the static entry points can reach it; it is null until SetActivity runs, so
     * calling any entry point earlier throws NullPointerException.
     */
    protected static Handler handler;

    protected Bundle bundle;

    protected Activity activity;

    private String packageID;

    /**
     * Set true once the notifiers are registered without an exception; it does not wait for the
     * SDK's init callback, which reports separately through OnInitCallBack.
     */
    public static boolean SdkInitSuccess;

    /**
     * Written only on the main thread by the handler, right before RoleInfoProxy or payProxy reads
     * them, so each proxy sees the map from the message being handled.
     */
    static Map<String, Object> Rolejson;
    static Map<String, Object> Payjson;
    /**
     * Starts true and is replaced by the flag of each RoleInfo message handled.
     */
    static boolean uporCreate=true;

    private static void sendMessage(int id)
    {
        // obtainMessage takes a pooled Message; only the code is set, so these operations carry no
        // data.
        handler.sendMessage(handler.obtainMessage(id));
    }

    /**
     * Runs initProxy again on the main thread, after the call SetActivity has already made.
     */
    public static void Init()
    {
        sendMessage(Msg_Init);
    }

    public static void Login()
    {
        sendMessage(Msg_Login);
    }

    /**
     * The role data and flag travel in the message, and the handler puts them into Rolejson and
     * uporCreate just before RoleInfoProxy runs, so each queued report keeps its own data.
     */
    public static void RoleInfo(String roleInfo,boolean type)
    {
        // The JSON is parsed here on the caller's thread, so the handler gets a ready map; for a
        // type of false, arg1 is 0.
        handler.sendMessage(handler.obtainMessage(Msg_RoleInfo, type ? 1 : 0, 0, CommonJSONParser.parse(roleInfo)));
    }

    public static void Pay(String goodInfo)
    {
        // The order travels in the message too, so a second Pay before the first is handled
        // leaves the first order as it was.
        handler.sendMessage(handler.obtainMessage(Msg_Pay, CommonJSONParser.parse(goodInfo)));
    }

    public static void Logout()
    {
        sendMessage(Msg_Logout);
    }

    public static void Exit()
    {
        sendMessage(Msg_Exit);
    }

    /**
     * Handled by ChangeAccountProxy, which logs out and then starts login again.
     */
    public static void ChangeAccount(){sendMessage(Msg_ChangeAccount);}

    /**
     * Must be called with the game's activity before any static entry point; it keeps the activity
     * for the SDK calls, registers the notifiers right away on the calling thread, then builds the
     * handler. A second call replaces the static handler, so later messages reach the newest
     * instance.
     */
    public void SetActivity(Activity _activity,Bundle _bundle)
    {
        activity= _activity;
        bundle= _bundle;
        initProxy();
        // Bound to the main looper, so handleMessage and every proxy it calls run on the UI
        // thread, whatever thread the static method was called from.
        handler=new Handler(_activity.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what)
                {
                    case Msg_Init:
                        initProxy();
                        break;
                    case Msg_Login:
                        loginProxy();
                        break;
                    case Msg_RoleInfo:
                        // Unchecked cast of the value CommonJSONParser.parse returned inside
                        // RoleInfo.
                        Rolejson=(Map<String, Object>) msg.obj;
                        // arg1 is 1 for true and 0 for false, as RoleInfo encoded it.
                        uporCreate=msg.arg1==1;
                        RoleInfoProxy();
                        break;
                    case Msg_Pay:
                        Payjson=(Map<String, Object>) msg.obj;
                        payProxy();
                        break;
                    case Msg_Logout:
                        logoutProxy();
                        break;
                    case Msg_Exit:
                        exitProxy();
                        break;
                    case Msg_ChangeAccount:
                        ChangeAccountProxy();
                        break;
                }
            }
        };
    }

    private void initProxy()
    {
        // The notifier setters are chained in one statement; any exception stops the chain, skips
        // SdkInitSuccess and is only logged.
        try {
            //初始化SDK
            LSLog.i("leji", "sdk init=====");
            Platform.getInstance().setInitNotifier(new InitNotifier() {

                @Override
                public void onSuccess() {
                    //SDK初始化成功的回调
                    sendMessageToUnity("OnInitCallBack", "success");
                }

                // Init failure is only logged, so Unity gets no OnInitCallBack.
                @Override
                public void onFailed(String message, String status) {
                    //SDK初始化失败的回调
                    LSLog.e("leji", "sdk init Failed");
                }
            }).setLoginNotifier(new LoginNotifier() {

                @Override
                public void onSuccess(UserInfo userInfo) {
                    //登录成功的回调
                    JsonObject jsonObject = new JsonObject();
                    // Unity receives Success, UserID, UserName and Token. UserID joins the channel
                    // type and the UID with a bar, e.g. channel type 2 and UID 88 give "2|88".
                    jsonObject.addProperty("Success", "success");
                    jsonObject.addProperty("UserID", Extend.getInstance().getChannelType() + "|" + userInfo.getUID());
                    jsonObject.addProperty("UserName", userInfo.getUserName());
                    jsonObject.addProperty("Token", userInfo.getToken());
                    LSLog.i("leji", "sdk getChannelType" + Extend.getInstance().getChannelType());
                    LSLog.i("leji", "sdk UserInfo" + jsonObject.get("UserID"));
                    sendMessageToUnity("OnLoginCallBack", jsonObject.toString());
                }

                // Login failure and cancel send nothing to Unity.
                @Override
                public void onFailed(String message, String status) {
                    //登录失败的回调
                }

                @Override
                public void onCancel() {
                    //登录取消的回调
                }

            }).setLogoutNotifier(new LogoutNotifier() {

                @Override
                public void onSuccess() {
                    //注销成功的回调
                    sendMessageToUnity("OnLogoutCallBack", "");
                    LSLog.i("leji", "LogoutNotifier Success");
                }

                @Override
                public void onFailed(String error, String status) {
                    //注销失败的回调
                    LSLog.i("leji", "LogoutNotifier Failed");
                }

            }).setSwitchAccountNotifier(new SwitchAccountNotifier() {

                @Override
                public void onSuccess(UserInfo userInfo) {
                    // A null user sends nothing, so Unity gets no OnSwitchAccountCallBack.
                    if (userInfo != null) {
                        // Same four fields and UserID format as the login JSON.
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("UserID", Extend.getInstance().getChannelType() + "|" + userInfo.getUID());
                        jsonObject.addProperty("UserName", userInfo.getUserName());
                        jsonObject.addProperty("Token", userInfo.getToken());
                        jsonObject.addProperty("Success", "success");
                        LSLog.i("leji", "sdk SwitchAccount" + jsonObject.get("UserID"));
                        sendMessageToUnity("OnSwitchAccountCallBack", jsonObject.toString());
                    }
                }

                @Override
                public void onFailed(String error, String status) {
                    LSLog.i("leji", "切换账号失败:" + error);
                }

                @Override
                public void onCancel() {
                    LSLog.i("leji", "取消切换账号:");
                }

            }).setPayNotifier(new PayNotifier() {

                // None of the three pay callbacks messages Unity; every pay outcome is only
                // logged.
                @Override
                public void onSuccess(String sdkOrderID, String cpOrderID, String sign) {
                    //支付成功的回调
                    LSLog.i("leji", "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
                }

                @Override
                public void onFailed(String cpOrderID, String error, String status) {
                    //支付失败的回调
                    LSLog.i("leji", "支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + error);
                }

                @Override
                public void onCancel(String cpOrderID) {
                    //支付取消的回调
                    LSLog.i("leji", "支付取消，cpOrderID:" + cpOrderID);
                }
            }).setExitNotifier(new ExitNotifier() {

                // Unity gets OnExitCallBack only on success; a failure is logged.
                @Override
                public void onSuccess() {
                    //退出游戏的回调
                    sendMessageToUnity("OnExitCallBack", "success");
                }

                @Override
                public void onFailed(String message, String status) {
                    //退出游戏失败的回调
                    LSLog.i("leji", "退出失败：" + message);
                }
            });
            SdkInitSuccess = true;
        }
        catch (Exception e)
        {
            LSLog.e("leji","sdk init "+e.getMessage());
        }
    }

    private void loginProxy()
    {
        try {
            //登录SDK
            LSLog.i("leji", "sdk loginProxy=====");
            // Only opens the SDK login; the result arrives later through the LoginNotifier set in
            // initProxy.
            User.getInstance().login(activity);
        }
        catch (Exception e)
        {
            LSLog.e("leji","sdk loginProxy "+e.getMessage());
        }
    }

    private void exitProxy()
    {
        try {
            LSLog.i("leji", "sdk exitProxy=====");
            // When the SDK shows its own exit dialog, exit is called at once. Otherwise the game
            // shows a confirm dialog and exits only on the positive button; the negative button
            // has a null listener and just closes the dialog.
            if (Platform.getInstance().isShowExitDialog()) {
                //显示SDK的退出框
                Sdk.getInstance().exit(activity);
            } else {
                //显示游戏自己的退出确认框
                new AlertDialog.Builder(activity).setTitle("退出")
                        .setMessage("是否退出游戏?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Sdk.getInstance().exit(activity);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        }
        catch (Exception e)
        {
            LSLog.e("leji","sdk exitProxy "+e.getMessage());
        }
    }

    /**
     * Logout runs before login, so an exception in logout skips the login and is logged.
     */
    public void ChangeAccountProxy()
    {
        try {
            //注销，并且登录显示登录界面
            User.getInstance().logout(activity);
            User.getInstance().login(activity);
        }
        catch (Exception e)
        {
            LSLog.e("leji","sdk ChangeAccountProxy "+e.getMessage());
        }

    }

    private void RoleInfoProxy()
    {
        try {
            //向SDK渠道上报角色数据
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            // A key missing from Rolejson makes get return null and toString throw; the catch logs
            // it and no role data is reported.
            gameRoleInfo.setServerID(Rolejson.get("serverID").toString());
            gameRoleInfo.setServerName(Rolejson.get("serverName").toString());
            gameRoleInfo.setGameRoleID(Rolejson.get("roleID").toString());
            gameRoleInfo.setGameRoleName(Rolejson.get("roleName").toString());
            LSLog.i("leji", "sdk RoleInfoProxy=====");
            // uporCreate holds the type flag of the RoleInfo call being handled and becomes the
            // third argument to setGameRoleInfo.
            if (uporCreate) {
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, true);
            } else {
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
            }
        }
        catch (Exception e)
        {
            LSLog.e("leji","sdk RoleInfoProxy "+e.getMessage());
        }
    }

    private void logoutProxy()
    {
        try {
            LSLog.i("leji", "sdk logoutProxy=====");
            User.getInstance().logout(activity);
        }
        catch (Exception e)
        {
            LSLog.e("leji","sdk logoutProxy "+e.getMessage());
        }
    }


    private void payProxy()
    {
        try
        {
            GameRoleInfo gameRoleInfo=new GameRoleInfo();
            // These keys differ in case from RoleInfo's (serverId and roleId rather than serverID
            // and roleID), so one map cannot feed both calls.
            gameRoleInfo.setServerID(Payjson.get("serverId").toString());
            gameRoleInfo.setServerName(Payjson.get("serverName").toString());
            gameRoleInfo.setGameRoleName(Payjson.get("roleName").toString());
            gameRoleInfo.setGameRoleID(Payjson.get("roleId").toString());
            gameRoleInfo.setGameUserLevel(Payjson.get("roleLevel").toString());
            gameRoleInfo.setVipLevel(Payjson.get("vipLevel").toString());
            gameRoleInfo.setGameBalance(Payjson.get("roleBalance").toString());
            gameRoleInfo.setPartyName(Payjson.get("partyName").toString());
            //支付需要的角色信息，包括服务器、vip等级等

            OrderInfo orderInfo=new OrderInfo();
            orderInfo.setCpOrderID(Payjson.get("cpOrderId").toString());
            orderInfo.setGoodsName(Payjson.get("goodsName").toString());
            // count and amount must be whole-number strings: "600" parses to 600, while "6.00"
            // throws NumberFormatException and the catch drops the order.
            orderInfo.setCount(Integer.parseInt(Payjson.get("count").toString()));
            orderInfo.setAmount(Integer.parseInt(Payjson.get("amount").toString()));
            orderInfo.setGoodsID(Payjson.get("goodsId").toString());
            orderInfo.setExtrasParams(Payjson.get("extraParams").toString());
            //支付需要的充值项信息
            LSLog.e("leji","sdk payProxy "+orderInfo);
            LSLog.e("leji","sdk payProxy "+gameRoleInfo);
            // The outcome comes back through the PayNotifier set in initProxy, which only logs it.
            Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
        }
        catch (Exception e)
        {
            LSLog.e("leji","sdk payProxy "+e.getMessage());
        }
    }

    private void sendMessageToUnity(String method, String params)
    {
        // UnitySendMessage calls the named method, with one string argument, on the GameObject
        // called "_PlatformManager"; that object must exist in the loaded scene for the call to
        // arrive.
        UnityPlayer.UnitySendMessage("_PlatformManager", method, params);
    }
}
