package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging's registration, whose servers no machine here reaches. The
 * token is computed from the app's options, the scope and an id kept per install, so the same app
 * and scope give the same token.
 */
public final class FirebaseInstanceId {

    private final FirebaseApp _app;

    private FirebaseInstanceId(FirebaseApp app) {
        _app = app;
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        return new FirebaseInstanceId(app);
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("No sender id");
        }
        String seed = getInstallId() + "|" + _app.getOptions().getApplicationId() + "|" + authorizedEntity + "|" + scope;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            return getInstallId().substring(0, 8) + ":" + String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private String getInstallId() {
        SharedPreferences prefs = _app.getApplicationContext().getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String id = prefs.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("install_id", id).commit();
        }
        return id;
    }
}
