/*
 * Remembers query answers by string key and replies through a Callback before returning; a key's
 * query runs only on its first request, until clear. Both methods hold the cache's lock, so the
 * query and the callback both run under it.
 */
package com.ralvavan.dp.kioskwidgets.manager;

import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.stitch.domain.model.service.error.ConnectionError;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * The results a manager remembers, by request, answered once each with resultFlags 0.
 */
public class ResultCache {

    private final HashMap<String, Object> _results = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T> void answer(String key, Callable<T> query, Callback<T> callback) {
        if (!_results.containsKey(key)) {
            try {
                T found = query.call();
                // An empty collection is stored as null, so an empty list reaches the callback as
                // null with NotFound.
                _results.put(key, found instanceof java.util.Collection && ((java.util.Collection<?>) found).isEmpty() ? null : found);
            } catch (Exception e) {
                e.printStackTrace();
                // A failing query is remembered as null too, and it is not retried until clear.
                _results.put(key, null);
            }
        }
        T data = (T) _results.get(key);
        callback.callback(data, 0, new ConnectionError(data != null ? ConnectionError.ConnectionErrorType.NoError : ConnectionError.ConnectionErrorType.NotFound));
    }

    public synchronized void clear() {
        _results.clear();
    }
}
