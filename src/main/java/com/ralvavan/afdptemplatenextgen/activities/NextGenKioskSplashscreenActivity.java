/*
 * Launcher activity that at once starts the main intent from NextGen's intent factory and then
 * finishes itself.
 */
package com.ralvavan.afdptemplatenextgen.activities;

import android.app.Activity;
import android.os.Bundle;

import com.ralvavan.afdptemplatenextgen.NextGen;

/**
 * The launcher: opens the kiosk's main screen.
 */
public class NextGenKioskSplashscreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(NextGen.getInstance().getIntentFactory().getMainIntent(this));
        // Finishing takes the splash off the back stack, so Back from the main screen does not
        // come here.
        finish();
    }
}
