/*
 * Maps event names to lists of listeners and calls every listener of an event on the emitting
 * thread, in the order they registered.
 */
package com.lorriria.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Emitter {
    public interface Listener {
        void on(Object data);
    }

    private final Map<String, List<Listener>> mListeners = new ConcurrentHashMap<>();

    public void on(String event, Listener listener) {
        // computeIfAbsent creates each event's list only once, even when threads race. The
        // copy-on-write list lets emit iterate while others register. A listener registered twice
        // is called twice.
        mListeners.computeIfAbsent(event, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void emit(String event, Object data) {
        List<Listener> listeners = mListeners.get(event);
        // An event that no one has registered for is dropped without effect.
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.on(data);
            }
        }
    }
}
