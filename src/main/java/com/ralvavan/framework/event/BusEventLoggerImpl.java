/*
 * Maps each LoggerInterface priority onto a LogEvent level and posts one LogEvent per log call,
 * carrying the message, the tag and, in the four-argument form, the throwable. Whether anything
 * actually reaches the bus is decided by LogEvent's activation switch and threshold, not here.
 */
package com.ralvavan.framework.event;

import android.support.annotation.NonNull;

import com.ralvavan.utils.LoggerInterface;

import java.util.HashMap;

/**
 * Implementation of a LoggerInterface which raises a specific event
 */
public class BusEventLoggerImpl implements LoggerInterface
{

    /**
     * FATAL and ERROR both become ERROR, while TRACE and DEBUG fold into INFO, so they pass
     * whenever INFO does.
     */
    HashMap<Priority, LogEvent.Level> mapLevel = new HashMap<Priority, LogEvent.Level>() {{
        put( Priority.FATAL, LogEvent.Level.ERROR);
        put( Priority.ERROR, LogEvent.Level.ERROR);
        put( Priority.WARN, LogEvent.Level.WARN);
        put( Priority.INFO, LogEvent.Level.INFO);
        put( Priority.TRACE, LogEvent.Level.INFO);
        put( Priority.DEBUG, LogEvent.Level.INFO);
    }};

    @Override
    public void log(Priority priority, String tag, String message)
    {
        LogEvent.Level level = mapPriority(priority);

        new LogEvent.LogEventBuilder(level)
                .message(message)
                .addTag(tag)
                .build().post();
    }

    @Override
    public void log(Priority priority, String tag, String message, Throwable throwable)
    {
        LogEvent.Level level = mapPriority(priority);

        new LogEvent.LogEventBuilder(level)
                .message(message)
                .addTag(tag)
                .throwable(throwable)
                .build().post();
    }

    @NonNull
    private LogEvent.Level mapPriority(Priority priority)
    {
        // A priority absent from the map yields NONE, and LogEvent never posts a NONE event.
        LogEvent.Level level = mapLevel.get(priority);
        if(level == null)
        {
            level = LogEvent.Level.NONE;
        }
        return level;
    }


}
