/*
 * Immutable holder of a push notification's title and message; PushReceiver uses only the message,
 * as the notification's text.
 */
package com.ralvavan.dp.kioskwidgets.push;

/**
 * What a push notification shows.
 */
public class TaskInfo {

    private final String _title;
    private final String _message;

    public TaskInfo(String title, String message) {
        _title = title;
        _message = message;
    }

    public String getTitle() {
        return _title;
    }

    public String getMessage() {
        return _message;
    }
}
