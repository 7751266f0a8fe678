/*
 * Analytics controller that logs each tracking call at info level under one tag. Each entry is
 * prefixed with the kind of call and followed by the event's property map.
 */
package com.ralvavan.afdptemplatemodule.tracking;

import android.content.Context;
import android.util.Log;

import com.ralvavan.analyticsmanagerlibrary.AnalyticsControllerInterface;
import com.ralvavan.analyticsmanagerlibrary.DefaultAnalyticsEvent;

/**
 * The app's analytics controller. No analytics service is reachable here, so each event is
 * written to the log with its properties.
 */
public class ModuleTrackingImpl implements AnalyticsControllerInterface {

    private static final String TAG = "ModuleTracking";

    public enum ModuleTrackingType {
        vl_last_read_click
    }

    /**
     * The context is not kept.
     */
    public ModuleTrackingImpl(Context context) {
    }

    @Override
    public void trackLogin(DefaultAnalyticsEvent event) {
        Log.i(TAG, "login " + event.getProperties());
    }

    @Override
    public void trackLogOut(DefaultAnalyticsEvent event) {
        Log.i(TAG, "logout " + event.getProperties());
    }

    @Override
    public void sendEvent(DefaultAnalyticsEvent event) {
        // The properties are a LinkedHashMap, so they print in insertion order: an event given
        // ACTION=open and then TITLE=news logs "event {ACTION=open, TITLE=news}".
        Log.i(TAG, "event " + event.getProperties());
    }

    @Override
    public void sendView(DefaultAnalyticsEvent event) {
        Log.i(TAG, "view " + event.getProperties());
    }
}
