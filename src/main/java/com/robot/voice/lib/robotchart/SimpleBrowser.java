/*
 * Shows pages in one WebView laid full-screen over the activity's content. The view is built on
 * the first intoBrowser and reused for later addresses. quitBrowser destroys and removes it, so
 * the next intoBrowser builds a new one.
 */
package com.robot.voice.lib.robotchart;

import android.app.Activity;
import android.webkit.WebViewClient;

import com.robot.voice.lib.view.WebviewHolder;
import com.robot.voice.lib.view.WindowHolder;

/**
 * 内置浏览器: a WebView over the chat, in which links stay.
 */
public class SimpleBrowser {
    private final Activity mActivity;
    private WebviewHolder webviewHolder;
    private final WindowHolder windowHolder = new WindowHolder();

    public SimpleBrowser(Activity activity) {
        mActivity = activity;
    }

    public void intoBrowser(String url) {
        // Only a call that finds no view builds and adds one; later calls just load the new
        // address into the existing view.
        if (webviewHolder == null) {
            webviewHolder = new WebviewHolder(mActivity);
            webviewHolder.init(new WebViewClient());
            windowHolder.init(mActivity);
            windowHolder.addView(webviewHolder.getWebView(), null);
        }
        webviewHolder.getWebView().loadUrl(url);
    }

    public void quitBrowser() {
        if (webviewHolder != null) {
            // release leaves the destroyed view reachable through getWebView, which removeView
            // still needs. Clearing the holder afterwards is what lets a later call rebuild the
            // view.
            webviewHolder.release();
            windowHolder.removeView(webviewHolder.getWebView());
            webviewHolder = null;
        }
    }
}
