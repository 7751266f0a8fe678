package com.ralvavan.events;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * An event for the listeners of type T; subclassed anonymously, T being the first type argument.
 */
public abstract class DispatchEvent<T> {

    @SuppressWarnings("unchecked")
    public Class<T> getGenericClass() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    public abstract void dispatch(T listener);
}
