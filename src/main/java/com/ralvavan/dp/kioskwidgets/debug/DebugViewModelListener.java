/*
 * Change callbacks from DebugViewModel, each carrying the model; the model calls
 * onMonitoringChanged and onHasDatabaseChanged.
 */
package com.ralvavan.dp.kioskwidgets.debug;

public interface DebugViewModelListener {

    void onCanViewReportChanged(DebugViewModel model);

    void onCanSendDeviceId(DebugViewModel model);

    void onMonitoringChanged(DebugViewModel model);

    void onHasDatabaseChanged(DebugViewModel model);
}
