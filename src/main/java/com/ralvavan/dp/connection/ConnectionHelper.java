package com.ralvavan.dp.connection;

public class ConnectionHelper {

    /**
     * Debug features of the connection layer; set from the app's BuildConfig.DEBUG.
     */
    public static boolean DEBUG_ENABLE = false;
}
