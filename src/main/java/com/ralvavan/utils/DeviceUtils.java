/*
 * Gives the device an id that lasts across runs: a random UUID made on the first call and kept in
 * the default shared preferences.
 */
package com.ralvavan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public class DeviceUtils {

    private static final String PREF_OPEN_UDID = "pref_open_udid";

    /**
     * The device's id: made once, then kept in the preferences.
     */
    public static synchronized String getOpenUDID(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String id = prefs.getString(PREF_OPEN_UDID, null);
        // Synchronized with this check, so two first calls in one process can't make two ids;
        // apply updates memory at once and writes to disk later.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(PREF_OPEN_UDID, id).apply();
        }
        return id;
    }
}
