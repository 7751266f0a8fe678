/*
 * Shows a single TextView built in code, with no layout: the app name and version name on one
 * line, and the device id from DeviceUtils.getOpenUDID on the next.
 */
package com.ralvavan.dp.kioskwidgets.debug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ralvavan.afdptemplatenextgen.BuildConfig;
import com.ralvavan.afdptemplatenextgen.R;
import com.ralvavan.utils.DeviceUtils;

/**
 * The report: the app's name, version and device id.
 */
public class ReportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView report = new TextView(this);
        report.setText(getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME + "\n" + DeviceUtils.getOpenUDID(this));
        setContentView(report);
    }
}
