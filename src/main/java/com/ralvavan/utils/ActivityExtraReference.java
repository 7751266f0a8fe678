package com.ralvavan.utils;

import java.util.HashMap;

/**
 * Objects handed to an activity that an Intent can't carry, kept by the activity's class.
 */
public class ActivityExtraReference {

    private static final ActivityExtraReference sInstance = new ActivityExtraReference();

    private final HashMap<Class<?>, Object[]> _extras = new HashMap<>();

    public static ActivityExtraReference getInstance() {
        return sInstance;
    }

    public synchronized void putExtras(Class<?> activityClass, Object... extras) {
        _extras.put(activityClass, extras);
    }

    public synchronized Object[] getExtras(Class<?> activityClass) {
        return _extras.get(activityClass);
    }
}
