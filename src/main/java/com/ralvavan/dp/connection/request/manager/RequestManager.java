package com.ralvavan.dp.connection.request.manager;

/**
 * Names of the local broadcast that reports a failed request, and of its extras.
 */
public class RequestManager {

    public static final String INTENT_NAME_ERROR = "com.ralvavan.dp.connection.REQUEST_ERROR";
    public static final String INTENT_TYPE_ERROR = "INTENT_TYPE_ERROR";
    public static final String INTENT_VOLLEY_ERROR = "INTENT_VOLLEY_ERROR";
}
