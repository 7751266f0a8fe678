/*
 * Factory contract with one method, which returns an analytics dispatcher.
 */
package com.ralvavan.storekit.controller;

import com.ralvavan.analyticsmanagerlibrary.AnalyticsDispatcherInterface;

public interface StoreKitControllerFactoryInterface {

    AnalyticsDispatcherInterface getAnalyticsController();
}
