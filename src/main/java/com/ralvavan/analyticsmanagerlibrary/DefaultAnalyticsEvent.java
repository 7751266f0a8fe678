/*
 * Analytics event held as an ordered map of names to values, built by chained putProperty calls
 * that each return the event.
 */
package com.ralvavan.analyticsmanagerlibrary;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An analytics event: its properties by name.
 */
public class DefaultAnalyticsEvent {

    public enum AnalyticsPropertyKeys {
        ACTION, CATEGORY, TITLE, ISSUE, VIEW_NAME
    }

    /**
     * Keeps insertion order; putting an existing key replaces its value but keeps its first
     * position.
     */
    private final LinkedHashMap<String, String> _properties = new LinkedHashMap<>();

    public DefaultAnalyticsEvent putProperty(AnalyticsPropertyKeys key, String value) {
        // Stored under the enum's name, so ACTION and the string "ACTION" share one entry.
        return putProperty(key.name(), value);
    }

    public DefaultAnalyticsEvent putProperty(String key, String value) {
        _properties.put(key, value);
        return this;
    }

    public DefaultAnalyticsEvent putProperties(Map<String, String> properties) {
        // A null map is ignored.
        if (properties != null) {
            _properties.putAll(properties);
        }
        return this;
    }

    /**
     * Returns the map itself, not a copy, so changes made through it alter the event.
     */
    public Map<String, String> getProperties() {
        return _properties;
    }
}
