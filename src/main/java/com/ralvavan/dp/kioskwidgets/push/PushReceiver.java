/*
 * Broadcast receiver that turns push data of the RALVAVAN type into a system notification. The
 * static fields must be set before a push arrives: the factory builds the message text, and the
 * name, icons and launcher activity shape the notification. Tapping the notification opens the
 * launcher activity in a new task with the push data as an extra.
 */
package com.ralvavan.dp.kioskwidgets.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.ralvavan.utils.firebase.FirebaseUtils;

import java.util.HashMap;

/**
 * Shows a RALVAVAN push as a notification that opens the app with the push's data.
 */
public class PushReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "push";

    public static String NOTIFICATION_APP_NAME;
    public static int NOTIFICATION_ICON;
    public static int NOTIFICATION_ICON_SMALL;
    public static Class NOTIFICATION_ACTIVITY_LAUNCHER_CLASS;
    public static TaskInfoPushFactory sTaskInfoFactory;
    public static HashMap<String, String> sDownloadParams;

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        HashMap<String, String> data = (HashMap<String, String>) intent.getSerializableExtra(FirebaseUtils.PUSH_INTENT_DATA);
        // Any other push type is ignored and shows nothing.
        if (FirebaseUtils.PushType.fromPushData(data) != FirebaseUtils.PushType.RALVAVAN) {
            return;
        }
        TaskInfo info = sTaskInfoFactory.createTaskInfo(data);
        Intent open = new Intent(context, NOTIFICATION_ACTIVITY_LAUNCHER_CLASS)
                .putExtra(FirebaseUtils.PUSH_INTENT_DATA, data)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The current time in milliseconds, cut to an int, is both the notification ID and the
        // pending intent's request code. Each push therefore gets its own notification and intent
        // instead of replacing an earlier one.
        int notificationId = (int) System.currentTimeMillis();
        // FLAG_UPDATE_CURRENT puts the new extras into a matching existing intent, and
        // FLAG_IMMUTABLE keeps the intent from being changed later.
        PendingIntent pending = PendingIntent.getActivity(context, notificationId, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26 a notification needs a channel; creating it again with the same ID does not
        // make a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, NOTIFICATION_APP_NAME, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The app name is used as both the title and the channel name, and auto-cancel removes the
        // notification once it is tapped.
        builder.setContentTitle(NOTIFICATION_APP_NAME)
                .setContentText(info.getMessage())
                .setSmallIcon(NOTIFICATION_ICON_SMALL)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), NOTIFICATION_ICON))
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(notificationId, builder.build());
    }
}
