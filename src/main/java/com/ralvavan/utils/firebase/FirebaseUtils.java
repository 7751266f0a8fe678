/*
 * Gets an FCM registration token in the background and hands it to a listener on the main thread.
 * getToken first looks for a FirebaseApp by name through getApp. If there is none, it builds
 * FirebaseOptions from the values JsonGoogleServices reads from google-services.json and starts
 * the app under that name. It then asks that app's instance ID for a token scoped to its sender
 * id. PushType sorts incoming push payloads by their keys.
 */
package com.ralvavan.utils.firebase;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * All concerning Firebase methods
 */
public class FirebaseUtils {

    private static final String TAG = "FirebaseUtils";

    //Push service status codes
    public static final int PUSH_SERVICE_ERROR = 1;
    public static final int PUSH_SERVICE_MISSING = 2;
    public static final int PUSH_SERVICE_VERSION_UPDATE_REQUIRED = 3;
    public static final int PUSH_SERVICE_DISABLED = 4;
    public static final int PUSH_SERVICE_INVALID = 5;
    public static final String PUSH_INTENT_DATA = "PUSH_INTENT_DATA";
    public static final String PUSH_INTENT_RECEIVED = "PUSH_INTENT_RECEIVED";


    public interface FirebaseListener {
        void onTokenReceived(String token, @Nullable FirebaseApp firebaseApp);
    }

    public enum PushType {
        RALVAVAN,
        LOCALYTICS,
        NONE;

        /**
         * Null or empty data means a local notification. An "ll" key marks a Localytics push, and
         * any other data is treated as an Ralvavan push.
         */
        public static PushType fromPushData(Map<String, String> data) {
            if (data == null || data.isEmpty()) {
                return NONE; // Not push -> Local notification
            } else if (data.containsKey("ll")) {
                return LOCALYTICS; // Localytics push
            } else {
                return RALVAVAN; // AQ push
            }
        }
    }

    /**
     * Only delegates, so registering is the same as requesting a token.
     */
    public static void registerToPush(Context context, FirebaseListener listener) {
        getToken(context, listener);
    }

    public static void getToken(final Context context, final FirebaseListener listener) {
        new AsyncTask<Void, Void, Void>() {

            // These fields are written by doInBackground and read by onPostExecute; AsyncTask
            // orders the two calls, so no extra synchronization is used.
            FirebaseApp app;
            String token = null;
            String error = null;

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Reusing the app by name matters because FirebaseApp.initializeApp throws if
                    // an app with that name already exists.
                    app = getApp(context, JsonGoogleServices.APP_NAME);
                    if (null == app) {
                        JsonGoogleServices jsonGoogleServices = new JsonGoogleServices(context);
                        // An empty API key means the asset could not be loaded or no client entry
                        // matched this package. No app is then created, and the listener later
                        // receives a null token and a null app.
                        if (!TextUtils.isEmpty(jsonGoogleServices.getApiKey())) {
                            FirebaseOptions options = new FirebaseOptions.Builder()
                                    .setApiKey(jsonGoogleServices.getApiKey())
                                    .setApplicationId(jsonGoogleServices.getAppId())
                                    .setGcmSenderId(jsonGoogleServices.getSenderId())
                                    .setStorageBucket(jsonGoogleServices.getStorageBucket())
                                    .setDatabaseUrl(jsonGoogleServices.getFirebaseUrl())
                                    .build();
                            app = FirebaseApp.initializeApp(context.getApplicationContext(), options, JsonGoogleServices.APP_NAME);
                        }
                    }

                    if (null != app) {
                        // The token is requested for the sender id stored in the app's own
                        // options, so a reused app keeps the sender it was created with.
                        token = FirebaseInstanceId.getInstance(app).
                                getToken(app.getOptions().getGcmSenderId(), "FCM");

                        Log.d(TAG, "Firebase senderId=" + app.getOptions().getGcmSenderId());
                        Log.d(TAG, "Registered token=" + token);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    error = "!! Error : can't parse google-services.json";
                } catch (IOException e) {
                    e.printStackTrace();
                    error = "Firebase error";
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Any non-empty error suppresses the callback. Without an error, the listener runs
                // even when token is null.
                if (!TextUtils.isEmpty(error)) {
                    Log.e(TAG, error);
                } else if (listener != null) {
                    listener.onTokenReceived(token, app);
                }
            }
        }.execute();
    }

    @Nullable
    public static FirebaseApp getApp(Context appContext, @NonNull String name) {
        // A linear scan by exact name. It returns null when no app has that name, which tells
        // getToken to start one.
        List<FirebaseApp> firebaseApps = FirebaseApp.getApps(appContext);
        for (FirebaseApp app : firebaseApps) {
            if (name.equals(app.getName())) {
                return app;
            }
        }
        return null;
    }


}
