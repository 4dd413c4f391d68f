package com.robot.voice.lib.model;

/**
 * A link from the page: skipType "1" opens it in the app, "2" in the device's browser.
 */
public class JumpParam {
    private String url;
    private String skipType;

    public String getUrl() {
        return url;
    }

    public String getSkipType() {
        return skipType;
    }
}
