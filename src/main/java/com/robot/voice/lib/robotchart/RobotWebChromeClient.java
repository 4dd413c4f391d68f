/*
 * A WebChromeClient that keeps all of the platform's default behaviour.
 */
package com.robot.voice.lib.robotchart;

import android.webkit.WebChromeClient;

public class RobotWebChromeClient extends WebChromeClient {
}
