/*
 * Checked exception with only a message; InputStreamFactory treats it like a missing file.
 */
package com.ralvavan.utils.web.stream.exception;

public class NotInitializedException extends Exception {

    public NotInitializedException(String message) {
        super(message);
    }
}
