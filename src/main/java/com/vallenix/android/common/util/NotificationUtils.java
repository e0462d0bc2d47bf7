/*
 * Posts a notification that opens a stack of activities when tapped; on Android 8.0 and above it
 * first creates the channel "default".
 */
package com.vallenix.android.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vallenix.android.uni.R;

public final class NotificationUtils {

    private static final String CHANNEL_ID = "default";

    private NotificationUtils() {
    }

    /**
     * Shows notification id; a tap starts the intents.
     */
    public static void showNotification(Context context, int id, Intent[] intents, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists makes no new one, though the name shown for
            // it becomes this title.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The id is also the request code, so a later call with the same id updates this pending
        // intent rather than adding one; FLAG_IMMUTABLE is required when targeting Android 12 and
        // above.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, id, intents,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);
        Notification notification = builder
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // The same id replaces any notification still showing under it.
        manager.notify(id, notification);
    }
}
