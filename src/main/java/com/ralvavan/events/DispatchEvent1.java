package com.ralvavan.events;

/**
 * An event for the listeners of type T, dispatched with 1 parameter(s).
 */
public abstract class DispatchEvent1<T, Param1> extends DispatchEvent<T> {

    @Override
    public void dispatch(T listener) {
        throw new UnsupportedOperationException("DispatchEvent1 takes 1 parameter(s)");
    }

    public abstract void dispatch(T listener, Param1 param1);
}
