package com.robot.voice.lib.robotchart;

import android.webkit.WebViewClient;

/**
 * Keeps the chat page's links in its view.
 */
public class RobotWebViewClient extends WebViewClient {
}
