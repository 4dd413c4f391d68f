package com.robot.voice.lib.view;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Makes and keeps a WebView with JavaScript on, as the pages call Java through it.
 */
public class WebviewHolder {
    private final Activity mActivity;
    private WebView mWebView;

    public WebviewHolder(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param webViewClient the view's client, or null to set none
     */
    public void init(WebViewClient webViewClient) {
        mWebView = new WebView(mActivity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (webViewClient != null) {
            mWebView.setWebViewClient(webViewClient);
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Stops and destroys the view; getWebView() still gives it, so that it can be taken off.
     */
    public void release() {
        mWebView.stopLoading();
        mWebView.destroy();
    }
}
