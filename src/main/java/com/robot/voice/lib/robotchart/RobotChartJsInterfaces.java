/*
 * Bridges the robot chat web page and native code. RobotChartUiManager registers this object on
 * the WebView as voiceLibRobotChartV1, so page script calls the @JavascriptInterface methods.
 * Results go back to the page by evaluating the page functions onRecordStart, onRecordFinish and
 * onRecordError. config must run before any bridge call, because the methods use the web view,
 * library and UI manager it stores. Recording goes through the library's voice file service, and
 * UI actions are posted to the main looper.
 */
package com.robot.voice.lib.robotchart;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.robot.voice.lib.ImRobotLib;
import com.robot.voice.lib.common.MessageEventSource;
import com.robot.voice.lib.common.VoiceRecordUploadImpl;
import com.robot.voice.lib.interfaces.MessageEventListener;
import com.robot.voice.lib.interfaces.RecordCallback;
import com.robot.voice.lib.model.Info;
import com.robot.voice.lib.model.JumpParam;
import com.robot.voice.lib.model.MessageEvent;
import com.robot.voice.lib.model.RecordParam;
import com.robot.voice.lib.model.VoiceFileInfo;
import com.robot.voice.lib.utils.DataJsonTranslation;
import com.robot.voice.lib.utils.MLog;
import com.robot.voice.lib.utils.network.NetworkUtil;

public class RobotChartJsInterfaces implements MessageEventListener {

    private WebView mWebView;

    /**
     * JavaScript bridge calls arrive off the UI thread, so UI actions go through this main-looper
     * handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private ImRobotLib imRobotLib;
    RobotChartUiManager robotChartUiManager;

    /**
     * Each call adds another registration for STATUS_ASR events, and also replaces the web view
     * that page callbacks target.
     */
    public void config(WebView webView, ImRobotLib imRobotLib, RobotChartUiManager robotChartUiManager) {
        MessageEventSource.getSingleton().addListener(VoiceRecordUploadImpl.STATUS_ASR, this);
        MLog.d("config webview");
        this.mWebView = webView;

        this.imRobotLib = imRobotLib;
        this.robotChartUiManager = robotChartUiManager;
    }


    /**
     * With the web view gone, later page callbacks are only logged. Recording is also stopped, so
     * a result that arrives afterwards never reaches the page.
     */
    public void release() {
        mWebView = null;
        if (imRobotLib != null) {
            imRobotLib.getVoiceFileService().stopVoiceRecord();
        }
    }


    /**
     * 启动录音
     *
     * @param jsonRecordParam
     */
    @JavascriptInterface
    public void startVoiceRecord(String jsonRecordParam) {
        MLog.d("jsonRecordParam : " + jsonRecordParam);
        RecordParam recordParam = null;
        // An empty or null argument falls back to mode 3; otherwise the page's JSON is mapped onto
        // RecordParam, whose return flags decide what onRecordFinish carries.
        if (TextUtils.isEmpty(jsonRecordParam)) {
            recordParam = RecordParam.create().setMode(3).builder();
        } else {
            recordParam = (RecordParam) DataJsonTranslation.jsonToObject(jsonRecordParam, RecordParam.class);
        }
        // Each callback below forwards to the page through callbackJsFunction, except volume
        // updates, which the page never receives.
        imRobotLib.getVoiceFileService().startVoiceRecord(recordParam, new RecordCallback() {
            @Override
            public void onRecordStart(RecordParam recordParam) {
                callbackJsFunction("onRecordStart", null);
            }

            @Override
            public void onRecordFinish(final VoiceFileInfo voiceFileInfo) {
                // A null info is only logged, so in that case the page gets no finish call.
                if (voiceFileInfo != null) {
                    callbackJsFunction("onRecordFinish", DataJsonTranslation.objectToJson(voiceFileInfo));
                } else {
                    MLog.i("voiceFileInfo is null!");
                }

            }

            @Override
            public void onError(int code, String msg, RecordParam recordParam) {
                callbackJsFunction("onRecordError", DataJsonTranslation.objectToJson(new Info(code, msg)));
            }

            @Override
            public void onVoiceVolume(int volumeDb, float db) {
            }
        });
        mWebView.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 结束录音
     */
    @JavascriptInterface
    public void stopVoiceRecord() {
        imRobotLib.getVoiceFileService().stopVoiceRecord();
    }

    /**
     * 页面跳转
     *
     * @param jsonJumpParam
     */
    @JavascriptInterface
    public void jumpTo(String jsonJumpParam) {
        MLog.i("jsonJumpParam : " + jsonJumpParam);
        // Empty input is logged and ignored. Otherwise the JSON is parsed on the bridge thread,
        // and opening the page is posted to the main thread, where intoBrowser picks a browser by
        // skip type.
        if (!TextUtils.isEmpty(jsonJumpParam)) {
            final JumpParam jumpParam = (JumpParam) DataJsonTranslation.jsonToObject(jsonJumpParam, JumpParam.class);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    robotChartUiManager.intoBrowser(jumpParam);
                }
            });
        } else {
            MLog.i("jsonJumpParam cannot be null");
        }
    }

    /**
     * 关闭机器人Ui
     */
    @JavascriptInterface
    public void quitRobotChartUi() {
        // Posted because the web view is removed from its window, which has to happen on the UI
        // thread, while this call arrives on a bridge thread.
        handler.post(new Runnable() {
            @Override
            public void run() {

                robotChartUiManager.quitRobotChartUi();
            }
        });
    }

    /**
     * 获取网络状态
     */
    @JavascriptInterface
    public String getNetStatus() {
        // Returns the text "true" or "false", because the bridge hands the page a string.
        return String.valueOf(NetworkUtil.isNetworkConnected(ImRobotLib.getInstance().getmContext()));
    }

    /**
     * 获取网络类型
     */
    @JavascriptInterface
    public String currentNetworkStatus() {
        // Only the types 4G and WIFI are mapped, with WIFI returned as WiFi; every other type
        // yields an empty string.
        String type = NetworkUtil.getNetworkType(ImRobotLib.getInstance().getmContext());
        String netName = "";
        if ("4G".equals(type)) {
            netName = "4G";
        } else if ("WIFI".equals(type)) {
            netName = "WiFi";
        }
        return netName;

    }

    /***
     * 回调Js方法
     */
    private void callbackJsFunction(String functionName, String params) {
        // Without a web view the call is only logged; the value each script returns is ignored.
        if (mWebView != null) {
            if (params == null) {
                // With no params, the page function is called with no arguments, e.g.
                // onRecordStart().
                mWebView.evaluateJavascript("javascript:" + functionName + "()", new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            } else {
                // escape so the JSON stays inside the single-quoted JS string literal
                String escapedParams = params.replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are doubled before quotes are escaped, so the backslash added for a
                // quote is not doubled again; {"msg":"it's"} becomes the script
                // (onRecordError)('{"msg":"it\'s"}').
                mWebView.evaluateJavascript("javascript:(" + functionName + ")('" + escapedParams + "')", new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        } else {
            MLog.d("mWebView  null");
        }


    }


    /**
     * Package-level entry points that make the same page calls as the record callback in
     * startVoiceRecord.
     */
    void onRecordStart() {
        callbackJsFunction("onRecordStart", null);
    }


    void onRecordFinish(final VoiceFileInfo voiceFileInfo) {
        callbackJsFunction("onRecordFinish", DataJsonTranslation.objectToJson(voiceFileInfo));
    }


    void onRecordError(int code, String msg) {
        callbackJsFunction("onRecordError", DataJsonTranslation.objectToJson(new Info(code, msg)));
    }

    /**
     * Receives the STATUS_ASR events registered for in config but does nothing with them; results
     * reach the page through the record callback instead.
     */
    @Override
    public void handleMessageEvent(MessageEvent messageEvent) {
    }

}
