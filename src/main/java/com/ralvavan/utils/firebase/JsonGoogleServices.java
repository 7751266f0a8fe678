/*
 * Reads google-services.json from the app assets in the constructor and keeps the values needed to
 * build FirebaseOptions. The sender id, database URL and storage bucket come from project_info.
 * The app id and the first API key come from the client entry whose package name equals this
 * app's. Any missing key or wrong type throws JSONException out of the constructor.
 */
package com.ralvavan.utils.firebase;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hand made parsing of google-services.json
 */
public class JsonGoogleServices {

    private static final String TAG = "JsonGoogleServices";
    private static final String GOOGLE_SERVICES_JSON_FILENAME = "google-services.json";
    public static final String APP_NAME = "AQFirebaseApp";

    private String _apiKey;
    private String _appId;
    private String _senderId;
    private String _storageBucket;
    private String _firebaseUrl;

    public JsonGoogleServices(Context context) throws JSONException {
        // Every value starts as an empty string and stays that way if the asset is missing or no
        // client matches. FirebaseUtils relies on an empty API key to detect that case.
        _apiKey = "";
        _appId = "";
        _senderId = "";
        _storageBucket = "";
        _firebaseUrl = "";

        // load json from asset
        String json = loadJSONFromAsset(context);
        if (TextUtils.isEmpty(json)) {
            // Error: json is not loaded
            return;
        }

        // Parse json string
        JSONObject firstObject = new JSONObject(json);
        JSONObject projectInfo = firstObject.getJSONObject("project_info");

        // The project values are set before the client search. An unmatched package therefore
        // leaves them filled while the app id and API key stay empty.
        _senderId = projectInfo.getString("project_number");
        _firebaseUrl = projectInfo.getString("firebase_url");
        _storageBucket = projectInfo.getString("storage_bucket");


        JSONArray clients = firstObject.getJSONArray("client");

        // Determine index of the client matching with package_name of current application
        int currentAppIndex = -1;
        // The first client whose package_name matches wins; any later duplicates are ignored.
        for (int i = 0; i < clients.length(); i++) {
            JSONObject current = clients.getJSONObject(i);
            JSONObject clientInfo = current.getJSONObject("client_info");
            JSONObject androidClientInfo = clientInfo.getJSONObject("android_client_info");
            String packageName = androidClientInfo.getString("package_name");

            if (context.getPackageName().equals(packageName)) {
                currentAppIndex = i;
                break;
            }
        }

        if (currentAppIndex < 0) {
            // Warning: no google services json info for this android application --> keep default values
            return;
        }

        // Parse json information
        JSONObject clientObj = clients.getJSONObject(currentAppIndex);
        JSONObject clientInfo = clientObj.getJSONObject("client_info");
        _appId = clientInfo.getString("mobilesdk_app_id");
        JSONArray apiKeys = clientObj.getJSONArray("api_key");
        // Only the first api_key entry is used; an empty array makes getJSONObject(0) throw
        // JSONException.
        _apiKey = apiKeys.getJSONObject(0).getString("current_key");
    }

    private String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(GOOGLE_SERVICES_JSON_FILENAME);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // A null return takes the constructor's early exit, leaving all the defaults in place.
            return null;
        }
        return json;
    }

    public String getApiKey() {
        return _apiKey;
    }

    public String getAppId() {
        return _appId;
    }

    public String getSenderId() {
        return _senderId;
    }

    public String getStorageBucket() {
        return _storageBucket;
    }

    public String getFirebaseUrl() {
        return _firebaseUrl;
    }
}
