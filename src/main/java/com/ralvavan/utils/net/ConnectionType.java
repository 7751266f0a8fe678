/*
 * Kinds of network link that NetworkUtils reports as connected.
 */
package com.ralvavan.utils.net;

public enum ConnectionType {
    WIFI, MOBILE, ETHERNET, WIMAX
}
