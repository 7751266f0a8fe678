package com.ralvavan.dp.kioskwidgets.manager.subscription;

import com.ralvavan.dp.kioskwidgets.manager.subscription.interfaces.SubscriptionManagerInterface;

/**
 * Subscriptions are not stored yet: there is nothing to remember or drop.
 */
public class SubscriptionManager implements SubscriptionManagerInterface {

    @Override
    public void invalidateCaches() {
    }
}
