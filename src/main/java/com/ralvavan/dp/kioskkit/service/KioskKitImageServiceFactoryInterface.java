/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.ralvavan.dp.kioskkit.service;

public interface KioskKitImageServiceFactoryInterface {
}
