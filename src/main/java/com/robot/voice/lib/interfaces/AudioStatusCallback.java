/*
 * Receives an audio status code together with a text and an address.
 */
package com.robot.voice.lib.interfaces;

public interface AudioStatusCallback {
    void onStatus(int status, String text, String url);
}
