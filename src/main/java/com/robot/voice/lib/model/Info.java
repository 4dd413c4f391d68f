/*
 * Holds a result code and a message, both fixed by the constructor.
 */
package com.robot.voice.lib.model;

public class Info {
    private final int code;
    private final String msg;

    public Info(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
