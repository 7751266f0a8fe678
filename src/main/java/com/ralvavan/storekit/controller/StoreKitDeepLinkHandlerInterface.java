/*
 * Has no methods; implementers gain only the type itself.
 */
package com.ralvavan.storekit.controller;

public interface StoreKitDeepLinkHandlerInterface {
}
