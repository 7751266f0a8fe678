/*
 * Holds only the HTTP method enum, GET or POST.
 */
package com.ralvavan.utils.web;

public class AsyncHTTPRequest {

    public enum HTTPRequestMethodType {
        GET, POST
    }
}
