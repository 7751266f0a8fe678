/*
 * Global log switch; AFramework.init sets it from the build's DEBUG flag.
 */
package com.ralvavan.tasks;

public class Debug {
    public static boolean LOGENABLED = false;
}
