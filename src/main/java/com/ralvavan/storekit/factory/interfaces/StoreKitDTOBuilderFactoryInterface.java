/*
 * Declares nothing; it serves purely as a type to implement.
 */
package com.ralvavan.storekit.factory.interfaces;

public interface StoreKitDTOBuilderFactoryInterface {
}
