package com.ralvavan.utils;

/**
 * A logger that receives the app's log lines with their priority and tag.
 */
public interface LoggerInterface {

    enum Priority {
        FATAL, ERROR, WARN, INFO, TRACE, DEBUG
    }

    void log(Priority priority, String tag, String message);

    void log(Priority priority, String tag, String message, Throwable throwable);
}
