/*
 * An interface without members, usable only as a type marker.
 */
package com.ralvavan.storekit.controller.interfaces.detailview;

public interface StoreKitFragmentFactoryInterface {
}
