/*
 * Empty marker interface; it declares no members.
 */
package com.ralvavan.utils.theme;

public interface KioskThemeInterface {
}
