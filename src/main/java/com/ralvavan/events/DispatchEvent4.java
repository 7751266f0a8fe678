package com.ralvavan.events;

/**
 * An event for the listeners of type T, dispatched with 4 parameter(s).
 */
public abstract class DispatchEvent4<T, Param1, Param2, Param3, Param4> extends DispatchEvent<T> {

    @Override
    public void dispatch(T listener) {
        throw new UnsupportedOperationException("DispatchEvent4 takes 4 parameter(s)");
    }

    public abstract void dispatch(T listener, Param1 param1, Param2 param2, Param3 param3, Param4 param4);
}
