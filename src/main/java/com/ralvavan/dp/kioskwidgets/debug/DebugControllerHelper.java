/*
 * Supplies an Activity class for reporting; DebugActivity answers ReportActivity.
 */
package com.ralvavan.dp.kioskwidgets.debug;

import android.app.Activity;

public interface DebugControllerHelper {

    Class<? extends Activity> getReportingActivityClass();
}
