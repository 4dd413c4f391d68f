/*
 * Gives the chat page's address from the app's string resources, through the context that
 * ImRobotLib.init stored.
 */
package com.robot.voice.lib.config;

import com.robot.voice.lib.ImRobotLib;
import com.yunva.im.sdk.lib.R;

public class UrlBuilder {
    private static final UrlBuilder instance = new UrlBuilder();

    public static UrlBuilder getInstance() {
        return instance;
    }

    /**
     * The chat page's address, the setting robot_chart_url.
     */
    public String getRobotChartWebviewUrl() {
        // Throws NullPointerException if ImRobotLib.init has not run, since getInstance is null
        // until then.
        return ImRobotLib.getInstance().getmContext().getString(R.string.robot_chart_url);
    }
}
