package com.ralvavan.dp.kioskwidgets.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralvavan.afdptemplatenextgen.activities.NextGenKioskSplashscreenActivity;
import com.ralvavan.testutil.LocalServer;
import com.ralvavan.utils.firebase.FirebaseUtils;
import com.ralvavan.utils.firebase.JsonGoogleServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application _app = RuntimeEnvironment.getApplication();

    @Test
    public void startUpRegistersAndKeepsTheTokenForTheSenderId() throws Exception {
        PushController push = PushController.getInstance(_app);
        LocalServer.idleUntil(() -> push.getToken() != null);
        FirebaseApp firebase = FirebaseUtils.getApp(_app, JsonGoogleServices.APP_NAME);
        assertEquals("000000000000", firebase.getOptions().getGcmSenderId());
        assertEquals(FirebaseInstanceId.getInstance(firebase).getToken("000000000000", "FCM"), push.getToken());
    }

    private void broadcast(HashMap<String, String> data) {
        _app.sendBroadcast(new Intent(FirebaseUtils.PUSH_INTENT_RECEIVED).setPackage(_app.getPackageName()).putExtra(FirebaseUtils.PUSH_INTENT_DATA, data));
        LocalServer.idleMainLooper();
    }

    @Test
    public void eachPushBecomesANotificationThatOpensTheSplashScreenWithItsData() throws Exception {
        NotificationManager notifications = (NotificationManager) _app.getSystemService(Context.NOTIFICATION_SERVICE);
        broadcast(new HashMap<>());
        HashMap<String, String> localytics = new HashMap<>();
        localytics.put("ll", "x");
        broadcast(localytics);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        HashMap<String, String> data = new HashMap<>();
        data.put("message", "New issue out");
        broadcast(data);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("NextGen Kiosk", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New issue out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NextGenKioskSplashscreenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(data, open.getSerializableExtra(FirebaseUtils.PUSH_INTENT_DATA));

        Thread.sleep(2);
        HashMap<String, String> second = new HashMap<>();
        second.put("message", "Another issue out");
        broadcast(second);
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        for (Notification each : shadowOf(notifications).getAllNotifications()) {
            HashMap<?, ?> opened = (HashMap<?, ?>) shadowOf(each.contentIntent).getSavedIntent().getSerializableExtra(FirebaseUtils.PUSH_INTENT_DATA);
            assertEquals(each.extras.getCharSequence(Notification.EXTRA_TEXT).toString(), opened.get("message"));
        }
    }

    @Test
    public void googleServicesReadsTheClientOfThisPackageOnly() throws Exception {
        JsonGoogleServices matching = new JsonGoogleServices(_app);
        assertEquals("placeholder-api-key", matching.getApiKey());
        assertEquals("1:000000000000:android:0000000000000000", matching.getAppId());

        JsonGoogleServices otherPackage = new JsonGoogleServices(new ContextWrapper(_app) {
            @Override
            public String getPackageName() {
                return "com.other";
            }
        });
        assertEquals("", otherPackage.getApiKey());
        assertEquals("000000000000", otherPackage.getSenderId());

        JsonGoogleServices noAsset = new JsonGoogleServices(new ContextWrapper(_app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        assertEquals("", noAsset.getSenderId());
        assertTrue(noAsset.getApiKey().isEmpty());
    }
}
