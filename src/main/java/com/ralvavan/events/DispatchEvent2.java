package com.ralvavan.events;

/**
 * An event for the listeners of type T, dispatched with 2 parameter(s).
 */
public abstract class DispatchEvent2<T, Param1, Param2> extends DispatchEvent<T> {

    @Override
    public void dispatch(T listener) {
        throw new UnsupportedOperationException("DispatchEvent2 takes 2 parameter(s)");
    }

    public abstract void dispatch(T listener, Param1 param1, Param2 param2);
}
