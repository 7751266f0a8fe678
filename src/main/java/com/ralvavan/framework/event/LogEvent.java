/*
 * Log records that are published as events on a bus obtained from ServiceLocator. A global switch
 * and threshold, set by activate and desactivate, decide which levels are kept.
 * LogEventBuilder.build checks them first: when the level is filtered out it skips the JSON
 * callable and returns a bare NONE event. post checks them again before sending. Sending happens
 * on the main thread, directly when already there and otherwise through a Handler bound to the
 * main looper.
 */
package com.ralvavan.framework.event;

import android.os.Handler;
import android.os.Looper;

import com.ralvavan.utils.ServiceLocator;
import com.ralvavan.utils.square.BusProviderInterface;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Event oriented logging system
 */
public class LogEvent {

    public final static Level NONE = Level.NONE;
    public final static Level ERROR = Level.ERROR;
    public final static Level WARN = Level.WARN;
    public final static Level INFO = Level.INFO;
    public final static Level ALL = Level.ALL;

    public final static String DATA = "data";
    public final static String REQUEST = "request";
    public final static String SESSION = "session";

    private static boolean _isActivated;
    private static Level _filterLevel;

    /**
     * Declaration order is the severity order compared by ordinal in shouldLogEvent, so reordering
     * the constants changes what gets filtered.
     */
    public enum Level {
        NONE,
        ERROR,
        WARN,
        INFO,
        ALL,
    }

    /**
     * Created for every event, including filtered ones, so post can hop to the main thread from
     * any caller.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Level _level;
    private HashSet<String> _tags;
    private String _message;
    private String _json;
    private Throwable _throwable;

    /**
     * Used for filtered-out events, so tags, message, json and throwable stay null.
     */
    private LogEvent(Level level){
        _level = level;
    }

    private LogEvent(LogEventBuilder logEventBuilder) {
        _level = logEventBuilder._level;
        _tags = new HashSet<>(logEventBuilder._tags);
        _message = logEventBuilder._message;
        _json = logEventBuilder._json;
        _throwable = logEventBuilder._throwable;
    }

    // activation
    public static void activate() {
        activate(ALL);
    }

    public static void activate(Level level) {
        _isActivated = true;
        _filterLevel = level;
    }

    /**
     * Turns logging off but keeps the last threshold. The return value is always false.
     */
    public static boolean desactivate() {
        _isActivated = false;
        return false;
    }

    public static boolean isActivated() {
        return _isActivated;
    }

    static boolean shouldLogEvent(Level level) {
        // With threshold WARN, ERROR (1) and WARN (2) pass and INFO (3) is dropped. isActivated is
        // checked before the threshold, so the unset threshold is never read before the first
        // activate.
        return level != NONE && isActivated() && level.ordinal() <= _filterLevel.ordinal();
    }

    public Level getLevel() {
        return _level;
    }

    public Set<String> getTags() {
        return _tags;
    }

    public String getMessage() {
        return _message;
    }

    public String getJson() {
        return _json;
    }

    public Throwable getThrowable() {
        return _throwable;
    }

    public void post() {

        // Re-checked at post time, so an event built while active is dropped if logging has since
        // been turned off or the threshold lowered.
        if (!shouldLogEvent(_level)) {
            return;
        }

        // With no bus provider registered, the event is dropped without notice.
        final BusProviderInterface busProvider = ServiceLocator.getInstance().getService(BusProviderInterface.class);
        if(busProvider!=null) {
            // On the main thread the post is synchronous. Otherwise it is queued on the main
            // looper, so subscribers always receive events on the main thread.
            if(Looper.myLooper() == Looper.getMainLooper()) {
                busProvider.post(this);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        busProvider.post(LogEvent.this);
                    }
                });
            }
        }
    }

    public static class LogEventBuilder {

        private final Level _level;
        private Callable<String> _jsonCallable;
        private HashSet<String> _tags = new HashSet<String>();
        private String _message;
        private String _json;
        private Throwable _throwable;

        public LogEventBuilder(Level level) {
            _level = level;
        }

        public LogEventBuilder(Level level, String message, String... tags) {
            _level = level;
            _message = message;
            addTags(tags);
        }

        /**
         * Carries over level, tags and message only. The json, callable and throwable are not
         * copied.
         */
        public LogEventBuilder(LogEvent logEvent) {
            _level = logEvent._level;
            // events built while logging is filtered out carry no tags
            if (logEvent._tags != null) {
                _tags.addAll(logEvent._tags);
            }
            _message = logEvent._message;
        }

        public LogEventBuilder addTag(String tag) {
            _tags.add(tag);
            return this;
        }

        public LogEventBuilder addTags(String... tags) {
            _tags.addAll(Arrays.asList(tags));
            return this;
        }

        /**
         * The callable runs only in build, and only when the level passes the filter, so costly
         * JSON is never produced for dropped events. Its result replaces any value set through
         * data.
         */
        public LogEventBuilder processData(Callable<String> jsonCallable) {
            _jsonCallable = jsonCallable;
            return this;
        }

        public LogEventBuilder message(String message) {
            _message = message;
            return this;
        }

        public LogEventBuilder throwable(Throwable throwable) {
            _throwable = throwable;
            return this;
        }

        public LogEventBuilder data(String json) {
            _json = json;
            return this;
        }

        public LogEvent build() {
            LogEvent logEvent;

            if ( shouldLogEvent(_level) ) {

                try {
                    if (_jsonCallable != null) {
                        // If the callable throws, the stack trace is printed and the event keeps
                        // the earlier _json, either from data or null.
                        _json = _jsonCallable.call();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                logEvent = new LogEvent(this);

            } else {
                // Filtered events get level NONE, so calling post on them returns at once.
                logEvent = new LogEvent(NONE);
            }

            return logEvent;
        }
    }

}
