package com.ralvavan.utils;

import java.util.HashMap;

/**
 * Process-wide registry of services, looked up by the interface they were registered under.
 */
public class ServiceLocator {

    private static final ServiceLocator sInstance = new ServiceLocator();

    private final HashMap<Class<?>, Object> _services = new HashMap<>();

    public static ServiceLocator getInstance() {
        return sInstance;
    }

    public synchronized <T> void register(Class<T> type, T service) {
        _services.put(type, service);
    }

    public synchronized <T> T getService(Class<T> type) {
        return type.cast(_services.get(type));
    }
}
