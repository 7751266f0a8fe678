/*
 * Empty interface: it adds no methods, only a type to implement.
 */
package com.ralvavan.stitch.presentation.service.interfaces;

public interface StitchCoordinatorInterface {
}
