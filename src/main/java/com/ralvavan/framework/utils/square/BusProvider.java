package com.ralvavan.framework.utils.square;

import com.ralvavan.utils.square.BusProviderInterface;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's event bus, on Otto. Events are posted from the main thread (LogEvent hands them over).
 */
public class BusProvider implements BusProviderInterface {

    private final Bus _bus = new Bus(ThreadEnforcer.ANY);

    @Override
    public void post(Object event) {
        _bus.post(event);
    }

    @Override
    public void register(Object subscriber) {
        _bus.register(subscriber);
    }

    @Override
    public void unregister(Object subscriber) {
        _bus.unregister(subscriber);
    }
}
