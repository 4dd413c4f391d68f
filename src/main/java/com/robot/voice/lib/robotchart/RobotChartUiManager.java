/*
 * Process-wide singleton that shows the robot chat page in a WebView added to a window over the
 * host activity. It also opens links from that page, either in an in-app SimpleBrowser or in an
 * external browser. goRobotView builds the WebviewHolder/WindowHolder pair when none exists,
 * attaches the JS bridge and loads a URL carrying app and device details. quitRobotChartUi drops
 * the pair, so the next goRobotView builds it fresh. The host activity comes from intoRobotChartUi
 * or imRobotChartUi, or else from the Cocos2d-x or Unity runtime; the shown callers post their
 * calls to the main thread.
 */
package com.robot.voice.lib.robotchart;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.robot.voice.lib.ImRobotLib;
import com.robot.voice.lib.config.UrlBuilder;
import com.robot.voice.lib.model.JumpParam;
import com.robot.voice.lib.utils.MLog;
import com.robot.voice.lib.utils.UUIDGenerator;
import com.robot.voice.lib.utils.VersionTools;
import com.robot.voice.lib.utils.network.TelephonyUtil;
import com.robot.voice.lib.view.WebviewHolder;
import com.robot.voice.lib.view.WindowHolder;
import com.unity3d.player.UnityPlayer;

import org.cocos2dx.lib.Cocos2dxActivity;

public class RobotChartUiManager {
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
    WebviewHolder webviewHolder;
    WindowHolder windowHolder;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile RobotChartUiManager instance;

    /**
     * One bridge object serves the whole singleton; each time a new web view is built it is
     * configured again to point at that view.
     */
    private RobotChartJsInterfaces robotChartJsInterfaces = new RobotChartJsInterfaces();
    private SimpleBrowser simpleBrowser;

    private ImRobotLib voiceLib;
    private Activity mActivity;
    View fullScreenView;

    public static RobotChartUiManager getInstance() {
        if (instance == null) {
            synchronized (RobotChartUiManager.class) {
                if (instance == null) {
                    instance = new RobotChartUiManager();
                }
            }
        }
        return instance;
    }





    /**
     * Only stores the activity and library; nothing is shown until goRobotView.
     */
    public void intoRobotChartUi(Activity activity, ImRobotLib imRobotLib) {
        mActivity = activity;

        voiceLib = imRobotLib;


    }

    /**
     * Returns -2 when no library instance exists, -1 when no host activity can be found, and 0
     * after the page load starts.
     */
    public int goRobotView() {
        if (voiceLib == null) {
            voiceLib = ImRobotLib.getInstance();
            if (voiceLib == null) {
                return -2;
            }
        }

        if (mActivity == null) {
            // A context whose text contains "cocos2dx" selects the Cocos2d-x activity; otherwise
            // the current Unity activity is used and also set as the library's context. The result
            // is cached in mActivity until ReleaseRobotChartUi.
            if (ImRobotLib.getInstance().getmContext().toString().contains("cocos2dx")) {
                mActivity = (Activity) Cocos2dxActivity.getContext();
            }else {
                mActivity = UnityPlayer.currentActivity;
                ImRobotLib.getInstance().setmContext(UnityPlayer.currentActivity);
            }
            if (mActivity == null) {
                return -1;
            }
        }


        // The holders are built only when no web view exists. After quitRobotChartUi nulls both,
        // the next call creates new ones and points the bridge at the new web view.
        if (webviewHolder == null) {
            MLog.i("intoRobotChar");
            webviewHolder = new WebviewHolder(mActivity);
            webviewHolder.init(null);

            webviewHolder.getWebView().addJavascriptInterface(robotChartJsInterfaces, "voiceLibRobotChartV1");


            robotChartJsInterfaces.config(webviewHolder.getWebView(), voiceLib, this);

            if (windowHolder == null) {
                windowHolder = new WindowHolder();
            }

            windowHolder.init(mActivity);


        }

        // Everything from here runs on every call, so calling goRobotView while the page is
        // already shown sets new clients and reloads the URL.
        windowHolder.addView(webviewHolder.getWebView(), null);

        webviewHolder.getWebView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // Back closes the whole robot UI and consumes the key; every other key returns
                    // false and is handled by the web view as usual.
                    case KeyEvent.KEYCODE_BACK:
                        MLog.i("webview on key back");
                        quitRobotChartUi();
                        return true;
                }
                return false;
            }
        });
        webviewHolder.getWebView().setWebChromeClient(new RobotWebChromeClient());
        webviewHolder.getWebView().setWebViewClient(new RobotWebViewClient());
        webviewHolder.getWebView().loadUrl(buildUrl());
        return 0;
    }

    /**
     * Unlike intoRobotChartUi this also shows the page at once. An exception is logged and
     * swallowed, and goRobotView's return code is dropped.
     */
    public void imRobotChartUi(Activity activity, ImRobotLib imRobotLib){
        mActivity = activity;
        voiceLib = imRobotLib;

        try {
            goRobotView();
        }catch (Exception ex){
            Log.i("ContentValues","imRobotChartUi: open robot webview faile"+ex);

        }
    }

    /**
     * Each value is percent-encoded with Uri.encode, so a space or '&' cannot split the query; a
     * model "AB 12&X" becomes AB%2012%26X in base?appid=...&model=AB%2012%26X&osversion=....
     */
    private String buildUrl() {
        StringBuilder builder = new StringBuilder(UrlBuilder.getInstance().getRobotChartWebviewUrl());
        builder.append("?");
        builder.append("appid=").append(Uri.encode(ImRobotLib.getInstance().getAppId())).append("&uuid=").append(Uri.encode(UUIDGenerator.getUUID(mActivity))).append("&appversion=")
                .append(Uri.encode(VersionTools.getAppVersion(mActivity)))
                .append("&ostype=").append(Uri.encode(TelephonyUtil.getOsType()))
                .append("&vendor=").append(Uri.encode(TelephonyUtil.getManufacturer()))
                .append("&model=").append(Uri.encode(TelephonyUtil.getTelephonyModel()))
                .append("&osversion=").append(Uri.encode(TelephonyUtil.getSystemVersionName())
                );
        return builder.toString();
    }


    /**
     * Closes any in-app browser first, then releases and removes the web view and drops both
     * holders; with no web view shown, only the browser is closed. mActivity and voiceLib are kept
     * for the next goRobotView.
     */
    public void quitRobotChartUi() {
        quitBrowser();

        if (webviewHolder != null) {
            MLog.i("quitRobotChartUi");
            webviewHolder.release();
            windowHolder.removeView(webviewHolder.getWebView());
            webviewHolder = null;
            windowHolder = null;

        }

    }


    /**
     * 跳转到指定网页
     *
     * @param jumpParam
     */
    public void intoBrowser(final JumpParam jumpParam) {
        // A null param or an empty url is logged and ignored.
        if (jumpParam == null || TextUtils.isEmpty(jumpParam.getUrl())) {
            MLog.i("jumpParam is empty");
            return;
        }
        // Skip type "1" opens the in-app SimpleBrowser. "2" asks the stock browser activity by
        // class name and, if that activity is not found, falls back to any activity that can show
        // the URL as text/html. Other types do nothing.
        if ("1".equals(jumpParam.getSkipType())) {
            intoBrowser(jumpParam.getUrl());
        } else if ("2".equals(jumpParam.getSkipType())) {

            Uri uri = Uri.parse(jumpParam.getUrl());
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            // Without a stored activity the external jump is dropped without any log.
            if (mActivity != null) {
                try {
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    MLog.e("ActivityNotFoundException e", e);
                    Intent it2 = new Intent();
                    it2.setAction(Intent.ACTION_VIEW);
                    it2.setDataAndType(uri, "text/html");
                    it2.addCategory(Intent.CATEGORY_BROWSABLE);
                    try {
                        mActivity.startActivity(it2);
                    } catch (Exception e2) {

                    }
                }
            }

        }
    }

    /**
     * The in-app browser is created once on the current activity and reused until quitBrowser.
     */
    public void intoBrowser(String url) {
        if (simpleBrowser == null) {
            simpleBrowser = new SimpleBrowser(mActivity);
        }
        simpleBrowser.intoBrowser(url);
    }

    public void quitBrowser() {
        if (simpleBrowser != null) {
            simpleBrowser.quitBrowser();
            simpleBrowser = null;
        }
    }

    /**
     * 释放所有资源
     */
    public void release() {
        // Stops recording through the bridge, then closes the browser and the web view;
        // quitRobotChartUi calls quitBrowser again, which then finds simpleBrowser null and does
        // nothing.
        robotChartJsInterfaces.release();
        quitBrowser();
        quitRobotChartUi();
        windowHolder = null;
        fullScreenView = null;
    }

    /**
     * Forgets the activity and library so the next goRobotView resolves them again; the UI itself
     * stays open.
     */
    public void ReleaseRobotChartUi() {

        voiceLib = null;
        mActivity = null;

    }

}
