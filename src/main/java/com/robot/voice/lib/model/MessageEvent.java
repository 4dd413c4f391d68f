/*
 * An event for MessageEventSource: its type decides which listeners receive it, and its message
 * carries the response.
 */
package com.robot.voice.lib.model;

public class MessageEvent {
    private final int type;
    private final RespInfo message;

    public MessageEvent(int type, RespInfo message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public RespInfo getMessage() {
        return message;
    }
}
