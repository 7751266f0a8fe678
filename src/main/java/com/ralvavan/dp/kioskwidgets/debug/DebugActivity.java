/*
 * Shows the debug layout and passes DebugController a new DebugViewModel, the layout's DebugView,
 * and the activity itself twice: once as the activity and once as the DebugControllerHelper, which
 * names ReportActivity.
 */
package com.ralvavan.dp.kioskwidgets.debug;

import android.app.Activity;
import android.os.Bundle;

import com.ralvavan.afdptemplatenextgen.R;

/**
 * The debug screen.
 */
public class DebugActivity extends Activity implements DebugControllerHelper {

    private DebugController _controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        _controller = new DebugController(new DebugViewModel(this), (DebugView) findViewById(R.id.debug_view), this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so that the controller runs its own onResume work each time the activity
        // resumes.
        _controller.onResume();
    }

    @Override
    public Class<? extends Activity> getReportingActivityClass() {
        return ReportActivity.class;
    }
}
