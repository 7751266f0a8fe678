package com.ralvavan.stitch.presentation.view.generic;

/**
 * A view that shows one model item.
 */
public interface GenericItemObserverInterface<T> {

    void updateModel(T data);
}
