/*
 * Holds one mutable, process-wide logging flag, off by default.
 */
package com.ralvavan.utils;

public class Debug {
    public static boolean LOGENABLED = false;
}
