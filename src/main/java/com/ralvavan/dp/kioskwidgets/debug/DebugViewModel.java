/*
 * Holds the monitoring flag, read once from the default shared preferences, and uses
 * KioskKitController to check for the database and to wipe it. Each change notifies the single
 * registered listener, if one is set.
 */
package com.ralvavan.dp.kioskwidgets.debug;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ralvavan.dp.kioskkit.KioskKitController;

/**
 * The debug screen's state: the monitoring switch and whether the kiosk database exists.
 */
public class DebugViewModel {

    private final Context _context;
    private boolean _monitor;
    private DebugViewModelListener _listener;

    public DebugViewModel(Context context) {
        _context = context;
        // Reads pref_request_monitor, which is false when absent; setMonitor changes only this
        // field and never writes the preference back.
        _monitor = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_request_monitor", false);
    }

    public void setModelListener(DebugViewModelListener listener) {
        _listener = listener;
    }

    public void setMonitor(boolean monitor) {
        _monitor = monitor;
        if (_listener != null) {
            _listener.onMonitoringChanged(this);
        }
    }

    public boolean isActivated() {
        return _monitor;
    }

    public void wipeDatabase() {
        KioskKitController.getInstance(_context).wipeDatabase();
        if (_listener != null) {
            _listener.onHasDatabaseChanged(this);
        }
    }

    /**
     * Asks the controller on each call rather than keeping a value.
     */
    public boolean hasDatabase() {
        return KioskKitController.hasDatabase(_context);
    }
}
