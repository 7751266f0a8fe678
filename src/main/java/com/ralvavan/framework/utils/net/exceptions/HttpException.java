package com.ralvavan.framework.utils.net.exceptions;

/**
 * A server answered with a status outside 2xx.
 */
public class HttpException extends Exception {

    private final int _statusCode;

    public HttpException(int statusCode) {
        super("HTTP status " + statusCode);
        _statusCode = statusCode;
    }

    public int getStatusCode() {
        return _statusCode;
    }
}
