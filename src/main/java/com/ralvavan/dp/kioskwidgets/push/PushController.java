/*
 * Process-wide singleton that registers the device for push through FirebaseUtils when it is first
 * created and stores the token delivered to its callback.
 */
package com.ralvavan.dp.kioskwidgets.push;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.firebase.FirebaseApp;
import com.ralvavan.utils.firebase.FirebaseUtils;

/**
 * Registers the device for push once, and keeps the token that comes back.
 */
public class PushController implements FirebaseUtils.FirebaseListener {

    private static PushController sInstance;

    private String _token;

    private PushController(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        FirebaseUtils.registerToPush(context.getApplicationContext(), this);
    }

    /**
     * Synchronized so two threads cannot create two instances and register twice.
     */
    public static synchronized PushController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushController(context);
        }
        return sInstance;
    }

    @Override
    public void onTokenReceived(String token, @Nullable FirebaseApp firebaseApp) {
        _token = token;
    }

    public String getToken() {
        // Null until onTokenReceived has run.
        return _token;
    }
}
