package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase's app registry (Firebase is not served in the form the code calls): the
 * apps initialized in this process, by name.
 */
public final class FirebaseApp {

    private static final List<FirebaseApp> sApps = new ArrayList<>();

    private final Context _context;
    private final String _name;
    private final FirebaseOptions _options;

    private FirebaseApp(Context context, String name, FirebaseOptions options) {
        _context = context;
        _name = name;
        _options = options;
    }

    public static synchronized List<FirebaseApp> getApps(Context context) {
        return new ArrayList<>(sApps);
    }

    /**
     * Keeps the name as given. Firebase trims it first, so names differing only by surrounding
     * spaces clash there but not here.
     */
    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        for (FirebaseApp app : sApps) {
            if (app._name.equals(name)) {
                throw new IllegalStateException("FirebaseApp " + name + " already exists");
            }
        }
        FirebaseApp app = new FirebaseApp(context.getApplicationContext(), name, options);
        sApps.add(app);
        return app;
    }

    public String getName() {
        return _name;
    }

    public FirebaseOptions getOptions() {
        return _options;
    }

    public Context getApplicationContext() {
        return _context;
    }
}
