/*
 * Keeps listeners of several kinds in one ordered list of type and listener pairs, with every
 * method synchronized on the instance.
 */
package com.ralvavan.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.EventListener;

/**
 * Listeners of several kinds in one list, each kept with the type it was added under.
 */
public class EventListenerList {

    private final ArrayList<Object[]> _entries = new ArrayList<>();

    /**
     * Duplicates are kept: the same pair added twice is stored twice.
     */
    public synchronized <T extends EventListener> void add(Class<T> type, T listener) {
        _entries.add(new Object[]{type, listener});
    }

    public synchronized <T extends EventListener> void remove(Class<T> type, T listener) {
        for (int i = 0; i < _entries.size(); i++) {
            // Matches by identity on both type and listener, and removes only the first match.
            if (_entries.get(i)[0] == type && _entries.get(i)[1] == listener) {
                _entries.remove(i);
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends EventListener> T[] getListeners(Class<T> type) {
        ArrayList<T> found = new ArrayList<>();
        for (Object[] entry : _entries) {
            // Exact class match: a listener added under a supertype isn't returned for a subtype.
            if (entry[0] == type) {
                found.add((T) entry[1]);
            }
        }
        // The array is created with the runtime type, so the unchecked cast holds; no match gives
        // an empty array.
        return found.toArray((T[]) Array.newInstance(type, found.size()));
    }
}
