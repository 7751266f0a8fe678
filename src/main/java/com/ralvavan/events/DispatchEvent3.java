package com.ralvavan.events;

/**
 * An event for the listeners of type T, dispatched with 3 parameter(s).
 */
public abstract class DispatchEvent3<T, Param1, Param2, Param3> extends DispatchEvent<T> {

    @Override
    public void dispatch(T listener) {
        throw new UnsupportedOperationException("DispatchEvent3 takes 3 parameter(s)");
    }

    public abstract void dispatch(T listener, Param1 param1, Param2 param2, Param3 param3);
}
