/*
 * A finished recording's text and address, filled in through setters.
 */
package com.robot.voice.lib.model;

public class VoiceFileInfo {
    private String text;
    private String url;

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
