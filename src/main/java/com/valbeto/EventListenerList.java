package com.valbeto;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

/**
 * Keeps listeners as (class, instance) pairs in registration order, so the list reads
 * class, instance, class, instance...
 */
public class EventListenerList {
    private final List<Object> listeners = new ArrayList<Object>();

    public synchronized <T extends EventListener> void add(Class<T> type, T listener) {
        listeners.add(type);
        listeners.add(listener);
    }

    public synchronized Object[] getListenerList() {
        return listeners.toArray();
    }
}
