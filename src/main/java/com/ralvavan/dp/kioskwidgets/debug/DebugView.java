/*
 * Gives typed access to the debug layout's four buttons and its monitoring switch, looking each
 * one up by id on every call. A getter returns null if the id is missing from the inflated layout,
 * and a view of the wrong type fails the cast with ClassCastException.
 */
package com.ralvavan.dp.kioskwidgets.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ralvavan.afdptemplatenextgen.R;

/**
 * The debug screen's buttons and monitoring switch.
 */
public class DebugView extends LinearLayout {

    public DebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Button getShowRepportButton() {
        return (Button) findViewById(R.id.debug_show_report);
    }

    public Button getSendDeviceIdButton() {
        return (Button) findViewById(R.id.debug_send_device_id);
    }

    public Button getCrashApplicationButton() {
        return (Button) findViewById(R.id.debug_crash);
    }

    public Button getWipeDataBaseButton() {
        return (Button) findViewById(R.id.debug_wipe_database);
    }

    public CompoundButton getMonitoringCheckBox() {
        return (CompoundButton) findViewById(R.id.debug_monitoring);
    }
}
