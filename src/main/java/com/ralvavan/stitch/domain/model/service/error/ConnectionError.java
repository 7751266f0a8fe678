/*
 * Immutable result of a request: a type, where NoError means success, and an optional message.
 */
package com.ralvavan.stitch.domain.model.service.error;

/**
 * The outcome of a request: NoError, or what failed.
 */
public class ConnectionError {

    public enum ConnectionErrorType {
        NoError, NotFound, StoreError
    }

    private final ConnectionErrorType _type;
    private final String _message;

    public ConnectionError(ConnectionErrorType type) {
        // No message is given, so getMessage returns null.
        this(type, null);
    }

    public ConnectionError(ConnectionErrorType type, String message) {
        _type = type;
        _message = message;
    }

    public ConnectionErrorType getType() {
        return _type;
    }

    public String getMessage() {
        return _message;
    }
}
