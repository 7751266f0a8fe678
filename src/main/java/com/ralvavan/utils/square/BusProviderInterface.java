/*
 * Event bus contract: subscribers register, events are posted, subscribers unregister.
 */
package com.ralvavan.utils.square;

public interface BusProviderInterface {

    void post(Object event);

    void register(Object subscriber);

    void unregister(Object subscriber);
}
