/*
 * Declares no methods; implementing it only marks a class by type.
 */
package com.ralvavan.stitch.presentation.factory.interfaces;

public interface WidgetFactoryInterface {
}
