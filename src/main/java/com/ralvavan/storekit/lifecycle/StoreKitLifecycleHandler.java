/*
 * Class with no fields or methods beyond its default constructor.
 */
package com.ralvavan.storekit.lifecycle;

public class StoreKitLifecycleHandler {
}
