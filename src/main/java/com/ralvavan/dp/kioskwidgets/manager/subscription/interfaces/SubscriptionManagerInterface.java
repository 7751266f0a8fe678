/*
 * One operation, invalidateCaches; SubscriptionManager implements it with an empty body.
 */
package com.ralvavan.dp.kioskwidgets.manager.subscription.interfaces;

public interface SubscriptionManagerInterface {

    void invalidateCaches();
}
