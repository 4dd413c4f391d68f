/*
 * Keeps an ordered set of listeners for each event type and calls the matching ones for each
 * event. Registration and lookup hold the instance lock, but the listeners are called outside it,
 * on a copy of the set.
 */
package com.robot.voice.lib.common;

import com.robot.voice.lib.interfaces.MessageEventListener;
import com.robot.voice.lib.model.MessageEvent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 消息分发: hands each event to the listeners of its type.
 */
public class MessageEventSource {
    private static final MessageEventSource singleton = new MessageEventSource();

    /**
     * Keyed by event type; a type gets its set when its first listener is added.
     */
    private final Map<Integer, Set<MessageEventListener>> listeners = new HashMap<>();

    public static MessageEventSource getSingleton() {
        return singleton;
    }

    public synchronized void addListener(int type, MessageEventListener listener) {
        Set<MessageEventListener> set = listeners.get(type);
        if (set == null) {
            // LinkedHashSet calls listeners in the order they registered and ignores a listener
            // added twice for the same type.
            set = new LinkedHashSet<>();
            listeners.put(type, set);
        }
        set.add(listener);
    }

    public void notifyMessageEvent(MessageEvent messageEvent) {
        Set<MessageEventListener> set;
        synchronized (this) {
            set = listeners.get(messageEvent.getType());
            if (set == null) {
                // An event of a type that no one listens to is dropped.
                return;
            }
            // Copying under the lock lets a listener add listeners while it is being called,
            // without a ConcurrentModificationException; listeners added this way take part from
            // the next event.
            set = new LinkedHashSet<>(set);
        }
        for (MessageEventListener listener : set) {
            listener.handleMessageEvent(messageEvent);
        }
    }
}
