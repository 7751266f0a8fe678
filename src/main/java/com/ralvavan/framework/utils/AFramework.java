/*
 * One-time setup that copies the app's DEBUG build flag into three logging switches and starts
 * Fresco with the application context.
 */
package com.ralvavan.framework.utils;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralvavan.dp.connection.ConnectionHelper;

/**
 * The framework's start: the app's context, the debug switches and the image pipeline.
 */
public class AFramework {

    public static void init(Context context, Class buildConfig) {
        boolean debug = false;
        try {
            // Reads the static DEBUG field reflectively; a missing or non-boolean field leaves
            // logging off.
            debug = buildConfig.getField("DEBUG").getBoolean(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.ralvavan.utils.Debug.LOGENABLED = debug;
        com.ralvavan.tasks.Debug.LOGENABLED = debug;
        ConnectionHelper.DEBUG_ENABLE = debug;
        // This guard makes repeated init calls harmless.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
    }
}
