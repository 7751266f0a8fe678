/*
 * StoreKit controller factory contract, extended with access to the last-read controller.
 */
package com.ralvavan.afdptemplatenextgen.factory;

import android.content.Context;

import com.ralvavan.storekit.controller.StoreKitControllerFactoryInterface;

public interface NextGenControllerFactoryInterface extends StoreKitControllerFactoryInterface {

    LastReadController getLastReadController(Context context);
}
