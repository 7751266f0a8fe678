/*
 * Application entry point that initializes NextGen once when the process starts and installs the
 * intent factory that the activities later read back.
 */
package com.ralvavan.afdptemplatenextgen;

import android.app.Application;

import com.ralvavan.afdptemplatenextgen.factory.NextGenIntentFactory;

/**
 * The app: starts the kiosk.
 */
public class NextGenApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NextGen.initialize(this).setIntentFactory(new NextGenIntentFactory());
    }
}
